/*
 * Checks that each feed adapter binds its models into rows a user would see. Adapters are laid
 * into a real RecyclerView under Robolectric, and rows are read and tapped with the Feeds helpers.
 * One Recorder serves as every listener and logs each callback as a string, so tests assert
 * interactions by looking for entries such as "open t" or "paywall v". Four posts (text, image,
 * paid video, live) form the common fixture, checked by assertPostRows from a given first row.
 * Later steps rebind rows to check that animations, replaced banners and reused row views end with
 * the right content.
 */
package com.pelbetra.base.feeds;

import static com.pelbetra.base.feeds.Feeds.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import com.pelbetra.base.R;
import com.pelbetra.base.adapters.*;
import com.pelbetra.base.adapters.delegates.CreateBodyDelegate;
import com.pelbetra.base.backend.BackendComponent;
import com.pelbetra.base.models.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FeedAdaptersTest {
    /**
     * A fresh Recorder per test instance keeps one test's calls out of another's assertions.
     */
    private final Recorder recorder = new Recorder();

    /**
     * Row order is t, i, v, l, and only v is paid. That is why the third row is expected to ask
     * for the paywall.
     */
    private List<Model> posts() {
        return Arrays.asList(post("t", "text", false), post("i", "image", false),
                post("v", "video", true), post("l", "live", false));
    }

    /** Each post's row shows its title; the paid one shows no body and opens the paywall. */
    private void assertPostRows(RecyclerView list, int first) {
        // first is the row of the text post: 0 for plain feeds, 1 below a banner. Each row must
        // show its title and must have logged an impression when it was bound.
        String[] ids = {"t", "i", "v", "l"};
        for (int i = 0; i < ids.length; i++) {
            assertTrue(text(row(list, first + i)), text(row(list, first + i)).contains("Title " + ids[i]));
            assertTrue(recorder.calls.contains("seen " + ids[i]));
        }
        // The paid video row hides its body, and tapping it asks for the paywall instead of
        // opening the post. Tapping the free text row opens it.
        assertFalse(text(row(list, first + 2)).contains("Body v"));
        tapText(row(list, first + 2));
        tapText(row(list, first));
        assertTrue(recorder.calls.contains("paywall v"));
        assertFalse(recorder.calls.contains("open v"));
        assertTrue(recorder.calls.contains("open t"));
    }

    @Test
    public void postsAdapterShowsEveryPostType() {
        PostsAdapter adapter = new PostsAdapter(context(), community(), recorder);
        adapter.addAll(posts());
        RecyclerView list = layout(adapter);

        // In this adapter the text post's row also shows its body, beyond what assertPostRows
        // checks.
        assertTrue(text(row(list, 0)).contains("Body t"));
        assertPostRows(list, 0);
    }

    @Test
    public void postBannerAdapterShowsTheBannerAbovePosts() {
        PostBannerAdapter adapter = new PostBannerAdapter(context(), community(), recorder, recorder);
        adapter.setBanner(banner("b1"));
        adapter.addAll(posts());
        RecyclerView list = layout(adapter);

        // The banner takes row 0. Clicking it must be the most recent call recorded.
        assertTrue(text(row(list, 0)).contains("Banner b1"));
        row(list, 0).performClick();
        assertEquals("banner b1", recorder.calls.get(recorder.calls.size() - 1));
        assertPostRows(list, 1);

        // A banner of a new id replaces the shown one in place, with the default item animator.
        list.setItemAnimator(new DefaultItemAnimator());
        adapter.setBanner(banner("b2"));
        relayout(list);
        assertTrue(text(row(list, 0)).contains("Banner b2"));
        list.getItemAnimator().endAnimations();
        assertEquals(adapter.getItemCount(), list.getChildCount());
    }

    @Test
    public void groupFeedAdapterShowsHalfCardsAndLogsOpens() throws Exception {
        GroupFeedAdapter adapter = new GroupFeedAdapter(context(), community(), recorder);
        adapter.addAll(posts());
        adapter.add(user("u9"));
        RecyclerView list = layout(adapter);

        // Five rows: four posts plus the user u9, whose row shows no visible text.
        assertEquals(5, list.getChildCount());
        assertEquals("", text(row(list, 4)));
        assertPostRows(list, 0);
        assertTrue(recorder.calls.contains("event group_feed_card_viewed"));

        // A row rebound to a video post without a thumbnail drops the thumbnail it showed.
        File thumbnail = pngFile(48, 48);
        // Same id v as row 2, now with a thumbnail file, so set(2, shown) rebinds the existing
        // row.
        Post shown = post("v", "video", true);
        shown.attachments.add(new Attachment());
        shown.attachments.get(0).attachment = new MediaAsset();
        shown.attachments.get(0).attachment.thumbnail = Uri.fromFile(thumbnail).toString();
        adapter.set(2, shown);
        relayout(list);
        View row = row(list, 2);
        // The thumbnail loads asynchronously; await idles the main looper until a bitmap is drawn.
        BackendComponent.await(() -> thumbnail(row) instanceof BitmapDrawable);
        // Rebinding to a video post with no attachments must reuse the same row view, which no
        // longer shows the bitmap.
        adapter.set(2, post("v", "video", true));
        relayout(list);
        assertSame(row, row(list, 2));
        assertFalse(thumbnail(row) instanceof BitmapDrawable);
    }

    private static Drawable thumbnail(View row) {
        return ((ImageView) row.findViewById(R.id.delegate_half_post_video_thumbnail)).getDrawable();
    }

    @Test
    public void discoverCardAdapterShowsPostsUsersAndHashtags() {
        // me is passed as the current user: its own row (5) shows no Follow button, while u2's row
        // (4) does.
        User me = user("me");
        DiscoverCardAdapter adapter = new DiscoverCardAdapter(context(), community(), me, recorder, recorder);
        Hashtag hashtag = new Hashtag();
        hashtag.id = "h1";
        hashtag.name = "running";
        List<Model> items = new ArrayList<>(posts());
        // Rows are 0 to 3 for the posts, then 4 for u2, 5 for me, and 6 for the hashtag.
        items.addAll(Arrays.asList(user("u2"), me, hashtag));
        adapter.addAll(items);
        RecyclerView list = layout(adapter);

        assertPostRows(list, 0);
        assertTrue(text(row(list, 4)).contains("Name u2"));
        assertTrue(text(row(list, 6)).contains("#running"));
        assertFalse(text(row(list, 5)).contains("Follow"));
        row(list, 4).findViewById(R.id.delegate_half_user_follow).performClick();
        assertTrue(recorder.calls.contains("follow u2"));

        Post edited = post("t", "text", false);
        edited.title = "Edited";
        // Matched by id t, the edited post replaces the one at row 0; true means a match was
        // found.
        assertTrue(adapter.findAndUpdateModel(edited));
        relayout(list);
        assertTrue(text(row(list, 0)).contains("Edited"));
    }

    @Test
    public void postViewAdapterShowsHeaderThenComments() {
        // Header h sits at row 0, followed by comment c (depth 1) and the paid reply r (depth 2),
        // which must ask for the paywall.
        PostViewAdapter adapter = new PostViewAdapter(context(), community(), false, recorder, null);
        adapter.updateHeader(post("h", "text", false));
        Post comment = post("c", "text", false);
        comment.ancestryDepth = 1;
        Post reply = post("r", "image", true);
        reply.ancestryDepth = 2;
        adapter.addAll(Arrays.asList(comment, reply));
        RecyclerView list = layout(adapter);

        assertEquals(3, list.getChildCount());
        assertTrue(text(row(list, 0)).contains("Body h"));
        assertTrue(text(row(list, 1)).contains("Body c"));
        assertTrue(text(row(list, 2)).contains("Title r"));
        tapText(row(list, 2));
        assertTrue(recorder.calls.contains("paywall r"));

        // A new version of the header post is drawn in place, not added.
        Post edited = post("h", "text", false);
        edited.title = "Edited";
        // update returns true and the item count stays 3, so the header's edit replaced the old
        // version rather than being added.
        assertTrue(adapter.update(edited));
        assertEquals(3, adapter.getItemCount());
        assertTrue(text(row(list, 0)).contains("Edited"));

        // Clearing removes the comments' rows and leaves the header's.
        list.setItemAnimator(new DefaultItemAnimator());
        adapter.clear();
        relayout(list);
        list.getItemAnimator().endAnimations();
        assertEquals(1, list.getChildCount());
        assertTrue(text(row(list, 0)).contains("Edited"));
    }

    @Test
    public void createBodyDelegateShowsTheBodyImageRow() throws Exception {
        List<CreateItem> removed = new ArrayList<>();
        // An anonymous adapter with only this delegate, registered with 0, draws body items alone.
        // The delegate's remove callback appends to removed.
        BaseDelegateAdapter<CreateItem> adapter = new BaseDelegateAdapter<CreateItem>() {};
        adapter.addDelegate(new CreateBodyDelegate(context(), removed::add), 0);
        CreateItem item = body(pngFile(96, 24));
        adapter.add(item);
        RecyclerView list = layout(adapter);

        View row = row(list, 0);
        // The image is 96 by 24 px, so a width of 96 shows the real file has been decoded and
        // bound.
        BackendComponent.await(() -> bodyImageWidth(row) == 96);
        // The meta line must equal the app's format string filled with 0 and the item's mime type.
        assertTrue(text(row).contains(context().getString(R.string.delegate_create_body_meta, 0, "image/png")));
        assertEquals(View.VISIBLE, row.findViewById(R.id.delegate_create_body_drag_icon).getVisibility());
        row.findViewById(R.id.delegate_create_body_meta_remove).performClick();
        assertEquals(Arrays.asList(item), removed);

        // A row rebound at once to an image already shown keeps it: the load it began is dropped.
        adapter.add(body(pngFile(48, 48)));
        relayout(list);
        View second = row(list, 1);
        adapter.set(1, item);
        relayout(list);
        assertSame(second, row(list, 1));
        // A fixed 1 s of idling, not await, because the check is that the dropped 48 px load never
        // lands. The width must still be 96 afterwards.
        for (int i = 0; i < 100; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(96, bodyImageWidth(second));
    }

    private static CreateItem body(File file) {
        CreateItem item = new CreateItem();
        item.type = CreateItem.Type.BODY;
        item.file = file;
        item.mime = "image/png";
        return item;
    }

    /**
     * Returns 0 when nothing is drawn yet or the drawable is not a bitmap, so await keeps polling.
     */
    private static int bodyImageWidth(View row) {
        Drawable image = ((ImageView) row.findViewById(R.id.delegate_create_body_image_view)).getDrawable();
        return image instanceof BitmapDrawable ? ((BitmapDrawable) image).getBitmap().getWidth() : 0;
    }
}
