/*
 * Checks which view type and delegate each adapter picks for a position. PostBannerAdapter and
 * PostViewAdapter must keep their banner or header at index 0 through adds, replacements and
 * clear. The fixture is a video post then a live post, so different view types at positions 0 and
 * 1 mean live posts got a delegate of their own. One test overrides the liveV2 flag through Rox,
 * and liveV2Off turns it off again after every test. An adapter built before the flag changes
 * keeps the delegates it had.
 */
package com.pelbetra.base.feeds;

import static com.pelbetra.base.feeds.Feeds.*;
import static org.junit.Assert.*;

import androidx.recyclerview.widget.RecyclerView;

import com.pelbetra.base.R;
import com.pelbetra.base.adapters.*;
import com.pelbetra.base.models.Model;
import com.pelbetra.base.models.Post;
import com.pelbetra.base.utils.RoxService;
import com.pelbetra.base.views.PostCardView;
import com.pelbetra.base.views.VideoPostThumbnailCardView;

import io.rollout.android.Rox;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FeedViewTypesTest {
    private final Recorder recorder = new Recorder();
    /**
     * Neither post is paid; position 0 is the video, position 1 the live one.
     */
    private final List<Model> posts = Arrays.asList(post("v", "video", false), post("l", "live", false));

    /**
     * Runs after every test, so the override set in liveV2FlagPicksTheLiveDelegates cannot carry
     * into other tests.
     */
    @After
    public void liveV2Off() {
        Rox.setOverride("liveV2", false);
    }

    @Test
    public void bannerIsKeptAtIndexZero() {
        PostBannerAdapter adapter = new PostBannerAdapter(context(), community(), recorder, recorder);
        adapter.addAll(posts);
        // A banner set after the posts still lands at index 0: one banner plus two posts makes 3
        // items.
        adapter.setBanner(banner("b1"));
        assertEquals(3, adapter.getItemCount());
        assertEquals("b1", adapter.getItem(0).id);
        assertNotEquals(adapter.getItemViewType(0), adapter.getItemViewType(1));

        // A banner with a new id replaces the old one instead of adding. The first unsponsored
        // item is then the post at index 1.
        adapter.setBanner(banner("b2"));
        assertEquals(3, adapter.getItemCount());
        assertEquals("b2", adapter.getItem(0).id);
        assertEquals(1, adapter.findFirstUnsponsoredIndex());

        // clear removes the posts but keeps the banner. Setting a null banner then removes it,
        // leaving 0 items.
        adapter.clear();
        assertEquals(1, adapter.getItemCount());
        assertEquals("b2", adapter.getItem(0).id);

        adapter.setBanner(null);
        assertEquals(0, adapter.getItemCount());
    }

    @Test
    public void headerPostIsKeptAtIndexZero() {
        PostViewAdapter adapter = new PostViewAdapter(context(), community(), false, recorder, null);
        Post header = post("h", "live", false);
        adapter.updateHeader(header);
        Post comment = post("c", "video", false);
        comment.ancestryDepth = 1;
        adapter.addAll(Arrays.asList(comment));
        // A second version of the header before any layout is not added again.
        adapter.updateHeader(post("h", "live", false));
        assertEquals(2, adapter.getItemCount());
        // No video header exists until the header row has been laid out and bound.
        assertNull(adapter.getVideoHeader());

        RecyclerView list = layout(adapter);
        assertNotEquals(adapter.getItemViewType(0), adapter.getItemViewType(1));
        assertNotNull(row(list, 0).findViewById(R.id.delegate_post_header_video_card));
        assertNotNull(adapter.getVideoHeader());

        // As with the banner, clear drops the comments and keeps header h at index 0.
        adapter.clear();
        assertEquals(1, adapter.getItemCount());
        assertEquals("h", adapter.getItem(0).id);
    }

    @Test
    public void liveV2FlagPicksTheLiveDelegates() {
        // Flags must already be registered with Rox before the override below means anything.
        assertNotNull(RoxService.getInstance().getFlags());
        PostsAdapter adapter = new PostsAdapter(context(), community(), recorder);
        adapter.addAll(posts);
        // The flag turning on after the adapter is built changes nothing in it.
        Rox.setOverride("liveV2", true);
        // Built with the flag off, live and video posts share a view type, and the live row is
        // drawn with the video thumbnail card.
        assertEquals(adapter.getItemViewType(0), adapter.getItemViewType(1));
        assertTrue(row(layout(adapter), 1).findViewById(R.id.delegate_post_video_card) instanceof VideoPostThumbnailCardView);

        adapter = new PostsAdapter(context(), community(), recorder);
        adapter.addAll(posts);
        RecyclerView list = layout(adapter);

        // Built with the flag on, the live post gets its own type. Its card is as wide as the 1080
        // px list and shows a LIVE label just before the title. Tapping it opens the post.
        assertNotEquals(adapter.getItemViewType(0), adapter.getItemViewType(1));
        assertEquals(list.getWidth(), row(list, 1).getWidth());
        PostCardView card = row(list, 1).findViewById(R.id.delegate_post_live_container);
        assertTrue(text(card).contains("LIVE|Title l"));
        tapText(card);
        assertTrue(recorder.calls.contains("open l"));

        // The discover adapter also gives the live post a type of its own once the flag is on.
        DiscoverCardAdapter discover = new DiscoverCardAdapter(context(), community(), user("me"), recorder, recorder);
        discover.addAll(posts);
        RecyclerView discoverList = layout(discover);
        assertNotEquals(discover.getItemViewType(0), discover.getItemViewType(1));
        assertTrue(text(row(discoverList, 1)).contains("Title l"));
    }
}
