/*
 * Builds the models, listener and laid-out list the feed tests share. Model factories fill ids and
 * derived display strings ("Title t", "Body t", "Name u2") so tests can find a model's row by its
 * text; post adds a LiveStream only for live posts. layout and relayout measure a RecyclerView at
 * exactly 1080 by 99999 px so that every row is bound at once. row, text and tapText then read and
 * click those rows.
 */
package com.pelbetra.base.feeds;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.pelbetra.base.adapters.DiscoverCardAdapter;
import com.pelbetra.base.adapters.delegates.FeedBannerDelegate;
import com.pelbetra.base.models.*;
import com.pelbetra.base.utils.HRN;
import com.pelbetra.base.views.*;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

/** Feed test helpers: models, a listener that records what it hears, and a laid-out list. */
class Feeds {
    /**
     * Robolectric's application serves as the context for every adapter and view built in these
     * tests.
     */
    static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    static Community community() {
        Community community = new Community();
        community.id = "c1";
        community.accentColor = "#FF8800";
        return community;
    }

    static FeedBanner banner(String id) {
        FeedBanner banner = new FeedBanner();
        banner.id = id;
        banner.title = "Banner " + id;
        return banner;
    }

    static User user(String id) {
        User user = new User();
        user.id = id;
        user.usernameDisplay = "Name " + id;
        return user;
    }

    static Post post(String id, String type, boolean paid) {
        Post post = new Post();
        post.id = id;
        post.postType = type;
        post.title = "Title " + id;
        post.body = "Body " + id;
        post.paid = paid;
        // The hrn is "hrn:posts:" plus the id, e.g. "hrn:posts:v".
        post.hrn = "hrn:posts:" + id;
        post.user = user("u1");
        // Only a post whose type equals Post.LIVE gets a LiveStream; all others keep it null.
        if (Post.LIVE.equals(type)) {
            post.liveStream = new LiveStream();
        }
        return post;
    }

    /** Paid posts are not accessible, as for every user of the stand-in server. */
    static class Recorder implements PostCardView.OnInteractionListener, DiscoverCardAdapter.FollowListener,
            FeedBannerDelegate.BannerInteractionsListener {
        final List<String> calls = new ArrayList<>();

        /**
         * False only when the ability is "access_paid" and the post is paid; every other check,
         * including read, passes.
         */
        @Override public boolean canAccess(String ability, HRN hrn, Post post) {
            return !("access_paid".equals(ability) && post.paid);
        }
        /**
         * Each callback appends a tag and an id, e.g. "open t". Tests look for entries with
         * contains, or read the last one.
         */
        @Override public void onContentClicked(Post post, View view) { calls.add("open " + post.id); }
        @Override public void onMediaClicked(Post post) { calls.add("media " + post.id); }
        @Override public void showPaywall(Post post) { calls.add("paywall " + post.id); }
        @Override public void logEvent(String event, Map<String, Object> params) { calls.add("event " + event); }
        @Override public void logImpression(View view, Post post) { calls.add("seen " + post.id); }
        @Override public void onFollowClicked(View view, User user) { calls.add("follow " + user.id); }
        @Override public void onBannerClicked(FeedBanner banner) { calls.add("banner " + banner.id); }
    }

    /** A black PNG file of the given size. */
    static File pngFile(int width, int height) throws IOException {
        // A new temp file per call, so each image has its own path.
        File file = Files.createTempFile("image", ".png").toFile();
        // A TYPE_INT_RGB image starts zero-filled, so every pixel is black.
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", file);
        return file;
    }

    static RecyclerView layout(RecyclerView.Adapter<?> adapter) {
        RecyclerView list = new RecyclerView(context());
        list.setLayoutManager(new LinearLayoutManager(context()));
        // With no item animator, changes apply on the next layout with no pending animation. Tests
        // that check animations set one again.
        list.setItemAnimator(null);
        list.setAdapter(adapter);
        relayout(list);
        return list;
    }

    static void relayout(RecyclerView list) {
        int exactly = View.MeasureSpec.EXACTLY;
        // Exactly 99999 px tall, so LinearLayoutManager lays out and binds every row, and each
        // position has a holder. 1080 is the width that row widths are compared against.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, exactly), View.MeasureSpec.makeMeasureSpec(99999, exactly));
        list.layout(0, 0, 1080, 99999);
    }

    static View row(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition gives null for a position with no bound holder, e.g.
        // after a change with no relayout, and this line then throws.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The text the user sees in a row: every shown TextView, joined. */
    static String text(View view) {
        // A hidden view adds nothing, and neither do its children. Each visible TextView adds its
        // text and a "|", so "LIVE|Title l" means two adjacent TextViews.
        if (view.getVisibility() != View.VISIBLE) return "";
        if (view instanceof TextView) return ((TextView) view).getText() + "|";
        StringBuilder text = new StringBuilder();
        // The instanceof check in the condition ends the loop at once for views that are not
        // groups.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            text.append(text(((ViewGroup) view).getChildAt(i)));
        }
        return text.toString();
    }

    /** Taps the post text of a row, as a user taps a card. */
    static boolean tapText(View view) {
        // Searches depth first and clicks the first PostTextView or HalfPostTextView found.
        // Returns false if the row has none.
        if (view instanceof PostTextView || view instanceof HalfPostTextView) return view.performClick();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (tapText(((ViewGroup) view).getChildAt(i))) return true;
        }
        return false;
    }
}
