/*
 * Builds explicit Intents that open the app's screens, passing arguments as string-keyed extras.
 * It also starts share choosers and live-streaming confirmation dialogs directly. Most methods are
 * stateless builders: convenience overloads fill in defaults and delegate to a fuller overload.
 * Several methods pick their target from the input, such as a root post versus a comment, or a
 * live post versus its attachments. The live-related methods read the liveV2 flag from the
 * RoxService held by the application component, so one call can open either a newer or an older
 * activity. The builders start nothing; callers pass the result to startActivity.
 */
package com.pelbetra.base.utils;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.core.app.ShareCompat;

import com.pelbetra.base.R;
import com.pelbetra.base.activities.AccountActionsActivity;
import com.pelbetra.base.activities.AccountPickerSheetActivity;
import com.pelbetra.base.activities.BlocksActivity;
import com.pelbetra.base.activities.BrowserActivity;
import com.pelbetra.base.activities.CFRecaptureActivity;
import com.pelbetra.base.activities.CommentViewActivity;
import com.pelbetra.base.activities.CommunityCreationFlowActivity;
import com.pelbetra.base.activities.CreateActivity;
import com.pelbetra.base.activities.DataPolicyActivity;
import com.pelbetra.base.activities.DevicePermissionsActivity;
import com.pelbetra.base.activities.DirectMessagingActivity;
import com.pelbetra.base.activities.DirectMessagingSettingsActivity;
import com.pelbetra.base.activities.EditPostActivity;
import com.pelbetra.base.activities.EditProfileActivity;
import com.pelbetra.base.activities.ErrorActivity;
import com.pelbetra.base.activities.FollowSheetActivity;
import com.pelbetra.base.activities.FullscreenLiveActivity;
import com.pelbetra.base.activities.FullscreenMediaActivity;
import com.pelbetra.base.activities.GroupJoinActivity;
import com.pelbetra.base.activities.GroupPermissionsActivity;
import com.pelbetra.base.activities.GroupSettingsActivity;
import com.pelbetra.base.activities.GroupViewActivity;
import com.pelbetra.base.activities.HashtagActivity;
import com.pelbetra.base.activities.InviteFlowActivity;
import com.pelbetra.base.activities.JoinClosedFlowActivity;
import com.pelbetra.base.activities.JoinOpenFlowActivity;
import com.pelbetra.base.activities.LicensesActivity;
import com.pelbetra.base.activities.LikesActivity;
import com.pelbetra.base.activities.LiveConsumerActivity;
import com.pelbetra.base.activities.LiveStreamerActivity;
import com.pelbetra.base.activities.MainActivity;
import com.pelbetra.base.activities.MobileNotificationsActivity;
import com.pelbetra.base.activities.OnboardingActivity;
import com.pelbetra.base.activities.PaymentWallActivity;
import com.pelbetra.base.activities.PaywallActivity;
import com.pelbetra.base.activities.PostSheetActivity;
import com.pelbetra.base.activities.PostViewActivity;
import com.pelbetra.base.activities.PrivacyPolicyActivity;
import com.pelbetra.base.activities.RoutingActivity;
import com.pelbetra.base.activities.SearchActivity;
import com.pelbetra.base.activities.SettingsActivity;
import com.pelbetra.base.activities.SignInFlowActivity;
import com.pelbetra.base.activities.SignInPickerSheetActivity;
import com.pelbetra.base.activities.SocialAccountsActivity;
import com.pelbetra.base.activities.StreamingActivity;
import com.pelbetra.base.activities.TermsActivity;
import com.pelbetra.base.activities.UserActivity;
import com.pelbetra.base.activities.UserIconActivity;
import com.pelbetra.base.activities.UserPickerSheetActivity;
import com.pelbetra.base.app.BasePotatoApplication;
import com.pelbetra.base.models.Attachment;
import com.pelbetra.base.models.Group;
import com.pelbetra.base.models.MediaAsset;
import com.pelbetra.base.models.Post;
import com.pelbetra.base.models.User;

import java.util.ArrayList;
import java.util.List;

import org.parceler.Parcels;

/**
 * Collection of factory methods for building Intents.
 */
public class IntentFactory {
    @NonNull
    public static Intent onboarding(Context context) {
        return new Intent(context, OnboardingActivity.class);
    }

    @NonNull
    public static Intent closedJoinFlow(Context context, String socialType) {
        // Delegates with an empty url, so the url extra is always a non-null string rather than
        // absent.
        return closedJoinFlow(context, socialType, "");
    }

    @NonNull
    public static Intent closedJoinFlow(Context context, String socialType, String url) {
        Intent intent = new Intent(context, JoinClosedFlowActivity.class);
        // The receiving activity finds each value only under this exact key string. If a key
        // changes on one side only, the value reads back as missing, which is null for strings and
        // the caller's default for booleans.
        intent.putExtra("JoinClosedFlowActivity.extra_social_type", socialType);
        intent.putExtra("JoinClosedFlowActivity.extra_url", url);
        return intent;
    }

    @NonNull
    public static Intent openJoinFlow(Context context, String socialType) {
        // Same defaulting as the closed flow: an empty url, with keys under the
        // JoinOpenFlowActivity prefix.
        return openJoinFlow(context, socialType, "");
    }

    @NonNull
    public static Intent openJoinFlow(Context context, String socialType, String url) {
        Intent intent = new Intent(context, JoinOpenFlowActivity.class);
        intent.putExtra("JoinOpenFlowActivity.extra_social_type", socialType);
        intent.putExtra("JoinOpenFlowActivity.extra_url", url);
        return intent;
    }

    @NonNull
    public static Intent registerCommunityFlow(Context context, String url) {
        Intent intent = new Intent(context, CommunityCreationFlowActivity.class);
        intent.putExtra("CommunityCreationFlowActivity.extra_url", url);
        return intent;
    }

    @NonNull
    public static Intent accountActions(Context context) {
        return new Intent(context, AccountActionsActivity.class);
    }

    @NonNull
    public static Intent inviteFlow(Context context, String url) {
        Intent intent = new Intent(context, InviteFlowActivity.class);
        intent.putExtra("InviteFlowActivity.extra_url", url);
        return intent;
    }

    @NonNull
    public static Intent main(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        // NEW_TASK with CLEAR_TASK removes every activity in the existing task before MainActivity
        // starts, so it becomes the root and Back leaves the app instead of returning to the
        // caller. NEW_TASK also lets a non-Activity context start it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        return intent;
    }

    @NonNull
    public static Intent posts(Context context, String postId, boolean showKeyboard) {
        // Defaults showFollow to false.
        return posts(context, postId, showKeyboard, false);
    }

    @NonNull
    public static Intent posts(Context context, String postId, boolean showKeyboard, boolean showFollow) {
        Intent intent = new Intent(context, PostViewActivity.class);
        intent.putExtra("PostViewActivity.extra_post_id", postId);
        intent.putExtra("PostViewActivity.extra_show_keyboard", showKeyboard);
        intent.putExtra("PostViewActivity.extra_show_follow", showFollow);
        return intent;
    }

    public static @NonNull Intent posts(Context context, Post post, boolean showKeyboard) {
        // Root posts open the post view. Any other post is treated as a comment and opened in the
        // comment view by its own id. For example, a reply with id "c9" goes to comments(context,
        // "c9", showKeyboard) with showParent false.
        if (post.isRoot()) {
            return posts(context, post.id, showKeyboard);
        } else {
            return comments(context, post.id, showKeyboard);
        }
    }

    @NonNull
    public static Intent comments(Context context, String commentId, boolean showKeyboard) {
        // Defaults showParent to false.
        return comments(context, commentId, showKeyboard, false);
    }

    @NonNull
    public static Intent comments(Context context, String commentId, boolean showKeyboard, boolean showParent) {
        Intent intent = new Intent(context, CommentViewActivity.class);
        intent.putExtra("CommentViewActivity.extra_comment_id", commentId);
        intent.putExtra("CommentViewActivity.extra_show_keyboard", showKeyboard);
        // showParent is stored under extra_spv_parent, not under a key named after the parameter.
        intent.putExtra("CommentViewActivity.extra_spv_parent", showParent);
        return intent;
    }

    @NonNull
    public static Intent create(Context context, String postType) {
        // Delegates with an empty groupId, so the group extra is always a non-null string.
        return create(context, postType, "");
    }

    @NonNull
    public static Intent create(Context context, String postType, String groupId) {
        Intent intent = new Intent(context, CreateActivity.class);
        intent.putExtra("create_activity_tag.post_type", postType);
        intent.putExtra("create_activity_tag.group_id", groupId);
        // A switch on a String calls hashCode on it, so a null postType throws
        // NullPointerException here, after both extras are already set. Each known type also sets
        // a matching action; for example, "gallery" gives com.pelbetra.base.ACTION_GALLERY. Any
        // other value falls through and leaves the action unset, though the type is still in the
        // extra.
        switch (postType) {
            case "video":
                intent.setAction("com.pelbetra.base.ACTION_VIDEO");
                break;
            case "gallery":
                intent.setAction("com.pelbetra.base.ACTION_GALLERY");
                break;
            case "text":
                intent.setAction("com.pelbetra.base.ACTION_TEXT");
                break;
            case "image":
                intent.setAction("com.pelbetra.base.ACTION_IMAGE");
                break;
        }
        return intent;
    }


    @NonNull
    public static Intent user(Context context, String userId) {
        Intent intent = new Intent(context, UserActivity.class);
        // This key has no class prefix, unlike most keys here; the reader must use this literal.
        intent.putExtra("extra_user_id", userId);
        return intent;
    }

    @NonNull
    public static Intent userIcon(Context context, String highRes) {
        Intent intent = new Intent(context, UserIconActivity.class);
        intent.putExtra("UserIconActivity.extra_high_res", highRes);
        return intent;
    }

    @NonNull
    public static Intent likes(Context context, String postId) {
        Intent intent = new Intent(context, LikesActivity.class);
        intent.putExtra("LikesActivitypost_id", postId);
        return intent;
    }

    @NonNull
    public static Intent mobileNotifications(Context context) {
        return new Intent(context, MobileNotificationsActivity.class);
    }

    @NonNull
    public static Intent terms(Context context, boolean readOnly) {
        Intent intent = new Intent(context, TermsActivity.class);
        intent.putExtra("TermsActivityREAD_ONLY", readOnly);
        return intent;
    }

    @NonNull
    public static Intent privacyPolicy(Context context) {
        return new Intent(context, PrivacyPolicyActivity.class);
    }

    @NonNull
    public static Intent dataPolicy(Context context) {
        return new Intent(context, DataPolicyActivity.class);
    }

    @NonNull
    public static Intent browser(Context context, String url) {
        Intent intent = new Intent(context, BrowserActivity.class);
        // The url is passed as given; nothing here parses or checks it.
        intent.putExtra("BrowserActivity.extra_url", url);
        return intent;
    }

    @NonNull
    public static Intent deepLink(Context context, String link) {
        // No component is set. Because setPackage limits resolution to this app's own package,
        // Android picks whichever of the app's activities declares an ACTION_VIEW filter matching
        // the link. Starting it throws ActivityNotFoundException if none matches.
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setPackage(context.getPackageName());
        // Only the scheme is lowercased, so case-sensitive ids and tokens in the path and query
        // reach the handler as given. A null link throws here.
        intent.setData(Uri.parse(link).normalizeScheme());
        return intent;
    }

    @NonNull
    public static Intent licenses(Context context) {
        return new Intent(context, LicensesActivity.class);
    }

    @NonNull
    public static Intent hashtag(Context context, String tag, boolean asTag) {
        Intent intent = new Intent(context, HashtagActivity.class);
        intent.putExtra("TAG", tag);
        intent.putExtra("AS_TAG", asTag);
        return intent;
    }

    @NonNull
    public static Intent following(Context context, String userId) {
        Intent intent = new Intent(context, FollowSheetActivity.class);
        intent.putExtra("FollowSheetActivity.extra_user_id", userId);
        // following and followers open the same sheet and differ only in this type value:
        // "following" here and "followers" below.
        intent.putExtra("FollowSheetActivity.extra_type", "following");
        return intent;
    }

    @NonNull
    public static Intent followers(Context context, String userId) {
        Intent intent = new Intent(context, FollowSheetActivity.class);
        intent.putExtra("FollowSheetActivity.extra_user_id", userId);
        intent.putExtra("FollowSheetActivity.extra_type", "followers");
        return intent;
    }

    @NonNull
    public static Intent editProfile(Context context) {
        return new Intent(context, EditProfileActivity.class);
    }

    @NonNull
    public static Intent socialAccounts(Context context) {
        return new Intent(context, SocialAccountsActivity.class);
    }

    @NonNull
    public static Intent settings(Context context) {
        return new Intent(context, SettingsActivity.class);
    }

    @NonNull
    public static Intent search(Context context) {
        // With no tab given, search opens on the VERIFIED tab.
        return search(context, SearchActivity.Tab.VERIFIED);
    }

    @NonNull
    public static Intent search(Context context, SearchActivity.Tab tab) {
        Intent intent = new Intent(context, SearchActivity.class);
        // Stores the tab's getValue() result rather than the enum itself, so the reader has to map
        // it back. A null tab throws here.
        intent.putExtra("SearchActivity.extra_tab_index", tab.getValue());
        return intent;
    }

    @Deprecated
    @NonNull
    public static Intent fullscreenImage(Context context, MediaAsset asset) {
        // Wraps the single asset in an Attachment with content type image/custom so it can use the
        // list-based fullscreenMedia path. Autoplay and position stay unset.
        final Attachment attachment = new Attachment();
        attachment.setAttachment(asset);
        attachment.setAttachmentContentType("image/custom");
        final List<Attachment> attachments = new ArrayList<>();
        attachments.add(attachment);
        return fullscreenMedia(context, attachments);
    }

    @Deprecated
    @NonNull
    public static Intent fullscreenVideo(Context context, MediaAsset asset) {
        final Attachment attachment = new Attachment();
        attachment.setAttachment(asset);
        attachment.setAttachmentContentType("video/custom");
        final List<Attachment> attachments = new ArrayList<>();
        attachments.add(attachment);
        // Videos get autoplay true and position 0L, so both extras are written.
        return fullscreenMedia(context, attachments, true, 0L);
    }

    public static Intent fullscreenMedia(Context context, Post post) {
        // Null autoplay and position mean neither of those extras is written.
        return fullscreenMedia(context, post, null, null);
    }

    public static Intent fullscreenMedia(Context context, Post post, Boolean autoplay, Long position) {
        // Live posts skip the attachment viewer and go to fullscreenLive, which ignores autoplay
        // and position. Other posts open their attachment list.
        if (post.isLive()) {
            return fullscreenLive(context, post);
        } else {
            return fullscreenMedia(context, post.getAttachments(), autoplay, position);
        }
    }

    public static Intent fullscreenMedia(Context context, Attachment attachment) {
        // A fresh one-element list lets a single attachment share the list-based path.
        final List<Attachment> attachments = new ArrayList<>();
        attachments.add(attachment);
        return fullscreenMedia(context, attachments, null, null);
    }

    public static Intent fullscreenMedia(Context context, Attachment attachment, Boolean autoplay, Long position) {
        final List<Attachment> attachments = new ArrayList<>();
        attachments.add(attachment);
        return fullscreenMedia(context, attachments, autoplay, position);
    }

    public static Intent fullscreenMedia(Context context, List<Attachment> attachments) {
        return fullscreenMedia(context, attachments, null, null);
    }

    public static Intent fullscreenMedia(Context context, List<Attachment> attachments, Boolean autoplay, Long position) {
        Intent intent = new Intent(context, FullscreenMediaActivity.class);
        // Parcels.wrap turns the list into a Parcelable wrapper so it can travel as an extra; the
        // reader has to unwrap it with Parcels.
        intent.putExtra("FullscreenMediaActivity.extra_attachments", Parcels.wrap(attachments));
        // Null Boolean and Long values are skipped rather than unboxed, so the reader can tell an
        // absent value from false or zero. For example, autoplay null with position 5000L writes
        // only the position extra.
        if (autoplay != null) {
            intent.putExtra("FullscreenMediaActivity.extra_autoplay", autoplay);
        }
        if (position != null) {
            intent.putExtra("FullscreenMediaActivity.extra_position", position);
        }
        return intent;
    }

    public static Intent fullscreenLive(Context context, Post post) {
        // The cast throws ClassCastException if the application object is not a
        // BasePotatoApplication. A null roxService is handled like a disabled flag and falls back
        // to the older activity.
        final BasePotatoApplication application = (BasePotatoApplication) context.getApplicationContext();
        final RoxService roxService = application.getAppComponent().roxService();
        if (roxService != null && roxService.getFlags().liveV2.isEnabled()) {
            // With liveV2 on, live posts open LiveConsumerActivity using post.id.
            return liveConsumer(context, post);
        } else {
            Intent intent = new Intent(context, FullscreenLiveActivity.class);
            // The older path reads the id through post.getId() and uses its own key.
            intent.putExtra("FullscreenLiveActivity.extra_post_id", post.getId());
            return intent;
        }
    }

    @NonNull
    public static Intent group(Context context, String groupId, String action) {
        Intent intent = new Intent(context, GroupViewActivity.class);
        intent.putExtra("GroupViewActivity.extra_group_id", groupId);
        // action uses a key without the extra_ prefix that the group id key has.
        intent.putExtra("GroupViewActivity.action", action);
        return intent;
    }

    @NonNull
    public static Intent groupSettings(Context context, String groupId) {
        Intent intent = new Intent(context, GroupSettingsActivity.class);
        intent.putExtra("GroupSettingsActivity.extra_group_id", groupId);
        return intent;
    }

    @NonNull
    public static Intent groupJoin(Context context, String groupId) {
        Intent intent = new Intent(context, GroupJoinActivity.class);
        intent.putExtra("GroupJoinActivity.extra_group_id", groupId);
        return intent;
    }

    @NonNull
    public static Intent groupPermissions(Context context, String groupId) {
        Intent intent = new Intent(context, GroupPermissionsActivity.class);
        intent.putExtra("GroupPermissionsActivity.extra_group_id", groupId);
        return intent;
    }

    @NonNull
    public static Intent editPost(Context context, Post post) {
        Intent intent = new Intent(context, EditPostActivity.class);
        // Only the post id is sent, under the unprefixed extra_post_id key; the Post object itself
        // is not passed.
        intent.putExtra("extra_post_id", post.id);
        return intent;
    }

    public static @NonNull Intent streaming(Context context, String postId) {
        // Defaults groupId to an empty string.
        return streaming(context, postId, "");
    }

    public static @NonNull Intent streaming(Context context, String postId, String groupId) {
        final BasePotatoApplication application = (BasePotatoApplication) context.getApplicationContext();
        final RoxService roxService = application.getAppComponent().roxService();
        // Uses the same liveV2 gate as fullscreenLive. With the flag on, the caller gets the
        // permissions screen wrapping LiveStreamerActivity rather than the streamer itself. With
        // it off, StreamingActivity opens directly with no wrapper.
        if (roxService != null && roxService.getFlags().liveV2.isEnabled()) {
            return liveStreamer(context, postId, groupId);
        } else {
            Intent intent = new Intent(context, StreamingActivity.class);
            intent.putExtra("StreamingActivity.post_id", postId);
            intent.putExtra("StreamingActivity.group_id", groupId);
            return intent;
        }
    }

    public static @NonNull Intent liveStreamer(Context context, String postId, String groupId) {
        Intent intent = new Intent(context, LiveStreamerActivity.class);
        intent.putExtra("LiveStreamerActivity.post_id", postId);
        intent.putExtra("LiveStreamerActivity.group_id", groupId);
        // The returned intent targets DevicePermissionsActivity; the streamer intent rides inside
        // it, with CAMERA and RECORD_AUDIO listed as the permissions to request.
        final List<String> permissions = new ArrayList<>();
        permissions.add(Manifest.permission.CAMERA);
        permissions.add(Manifest.permission.RECORD_AUDIO);
        return devicePermissions(context, permissions, intent);
    }

    public static @NonNull Intent liveConsumer(Context context, Post post) {
        Intent intent = new Intent(context, LiveConsumerActivity.class);
        intent.putExtra("LiveConsumerActivity.post_id", post.id);
        return intent;
    }

    public static @NonNull Intent postSheet(Context context, String postId) {
        Intent intent = new Intent(context, PostSheetActivity.class);
        intent.putExtra("PostSheetActivity.post_id", postId);
        return intent;
    }

    public static @NonNull Intent devicePermissions(Context context, List<String> permissions,  Intent intent) {
        Intent permissionsIntent = new Intent(context, DevicePermissionsActivity.class);
        // putStringArrayListExtra needs an ArrayList, so any List is copied into a new one. A null
        // list throws NullPointerException in the copy constructor.
        permissionsIntent.putStringArrayListExtra("DevicePermissionsActivity.permissions_list", new ArrayList<>(permissions));
        // The target intent is nested as a Parcelable under the standard EXTRA_INTENT key.
        permissionsIntent.putExtra(Intent.EXTRA_INTENT, intent);
        return permissionsIntent;
    }

    public static @NonNull Intent chat(Context context, String userId) {
        Intent intent = new Intent(context, DirectMessagingActivity.class);
        // The single-id and id-list overloads use different keys, so each intent carries only one
        // of the two forms.
        intent.putExtra("DirectMessagingActivity.extra_chat_user_id", userId);
        return intent;
    }

    public static @NonNull Intent chat(Context context, List<String> userIds) {
        Intent intent = new Intent(context, DirectMessagingActivity.class);
        intent.putStringArrayListExtra("DirectMessagingActivity.extra_user_ids", new ArrayList<>(userIds));
        return intent;
    }

    public static @NonNull Intent chatSettings(Context context, List<String> userIds) {
        Intent intent = new Intent(context, DirectMessagingSettingsActivity.class);
        intent.putStringArrayListExtra("DirectMessagingSettingsActivity.extra_user_ids", new ArrayList<>(userIds));
        return intent;
    }

    public static @NonNull Intent chatPicker(Context context) {
        return new Intent(context, UserPickerSheetActivity.class);
    }

    public static @NonNull Intent signIn(Context context) {
        return new Intent(context, SignInFlowActivity.class);
    }

    public static @NonNull Intent signInPicker(Context context, String title, boolean facebook, boolean twitter) {
        Intent intent = new Intent(context, SignInPickerSheetActivity.class);
        intent.putExtra("SignInPickerSheetActivity.extra_title", title);
        intent.putExtra("SignInPickerSheetActivity.extra_facebook", facebook);
        intent.putExtra("SignInPickerSheetActivity.extra_twitter", twitter);
        return intent;
    }

    public static @NonNull Intent accountPicker(Context context) {
        return new Intent(context, AccountPickerSheetActivity.class);
    }

    public static @NonNull Intent paymentWall(Context context) {
        return new Intent(context, PaymentWallActivity.class);
    }

    public static @NonNull Intent paywall(Context context, HRN hrn, String action, boolean promo) {
        Intent intent = new Intent(context, PaywallActivity.class);
        // Only hrn.toString() is sent, so the reader receives a string form. A null hrn throws
        // here.
        intent.putExtra("PaywallActivity.hrn", hrn.toString());
        intent.putExtra("PaywallActivity.action", action);
        intent.putExtra("PaywallActivity.promo", promo);
        return intent;
    }

    public static @NonNull Intent recaptureCustomFields(Context context) {
        return new Intent(context, CFRecaptureActivity.class);
    }

    public static @NonNull Intent blocks(Context context) {
        return new Intent(context, BlocksActivity.class);
    }

    public static @NonNull Intent route(Context context, String data) {
        Intent intent = new Intent(context, RoutingActivity.class);
        // The raw data string goes under the generic intent_data key, with no class prefix.
        intent.putExtra("intent_data", data);
        return intent;
    }

    public static @NonNull Intent error(Context context, String title, String detail) {
        Intent intent = new Intent(context, ErrorActivity.class);
        intent.putExtra("ErrorActivity.extra_title", title);
        intent.putExtra("ErrorActivity.extra_detail", detail);
        return intent;
    }

    /**
     * Initiate the share action for the given post.
     */
    public static void share(Activity activity, Post post) {
        // Builds and starts a text/plain share chooser at once instead of returning an Intent. The
        // post title becomes the subject and its share URL is the whole text.
        ShareCompat.IntentBuilder.from(activity)
            .setSubject(post.title)
            .setText(post.getShareUrl())
            .setType("text/plain")
            .startChooser();
    }

    /**
     * Initiate the invite action for the given user.
     */
    public static void invite(Activity activity, String inviteName, User user) {
        // The format arguments go in the order inviteName, display username, invite URL, which
        // must match the placeholders in share_invite; reordering them changes the shared text.
        ShareCompat.IntentBuilder.from(activity)
            .setText(activity.getResources().getString(R.string.share_invite, inviteName, user.getUsernameDisplay(), user.getInviteUrl()))
            .setType("text/plain")
            .startChooser();
    }

    /**
     * Initiate the invite action for the group.
     */
    public static void inviteGroup(Activity activity, String inviteName, Group group) {
        // The group string takes the group name first, then inviteName, then the invite URL, which
        // is a different order from invite's.
        ShareCompat.IntentBuilder.from(activity)
            .setText(activity.getResources().getString(R.string.share_invite_group, group.getName(), inviteName, group.getInviteUrl()))
            .setType("text/plain")
            .startChooser();
    }

    public static void streamingDialog(Context context, Intent intent) {
        final BasePotatoApplication application = (BasePotatoApplication) context.getApplicationContext();
        final RoxService roxService = application.getAppComponent().roxService();
        // With liveV2 on, the intent starts at once with no prompt. The cast and null handling
        // match fullscreenLive.
        if (roxService != null && roxService.getFlags().liveV2.isEnabled()) {
            context.startActivity(intent);
        } else {
            // Otherwise the intent starts only when the positive button is pressed. The negative
            // button has no listener, so it just dismisses. Showing a dialog needs an
            // Activity-backed context.
            new AlertDialog.Builder(context)
                    .setTitle(R.string.activity_main_live_alert_title)
                    .setMessage(R.string.activity_main_live_alert_message)
                    .setPositiveButton(R.string.activity_main_live_alert_positive, (dialog, which) -> context.startActivity(intent))
                    .setNegativeButton(R.string.activity_main_live_alert_negative, null)
                    .show();
        }
    }

    public static void streamingDialogForGroup(Context context, Intent intent, Group group) {
        final BasePotatoApplication application = (BasePotatoApplication) context.getApplicationContext();
        final RoxService roxService = application.getAppComponent().roxService();
        if (roxService != null && roxService.getFlags().liveV2.isEnabled()) {
            context.startActivity(intent);
        } else {
            final String title = context.getString(R.string.activity_group_live_alert_title);
            final String positive = context.getString(R.string.activity_group_live_alert_positive);
            final String negative = context.getString(R.string.activity_group_live_alert_negative);
            final String message;
            // The message depends on the group type. OPEN and GATED share one string and CLOSED
            // and RESTRICTED share another, both formatted with the group name. Any other type
            // gets an empty message, and a null type throws on the enum switch.
            switch (group.getGroupType()) {
                case OPEN:
                case GATED: {
                    message = context.getString(R.string.activity_group_live_alert_message_open_or_gated, group.getName());
                    break;
                }
                case CLOSED:
                case RESTRICTED: {
                    message = context.getString(R.string.activity_group_live_alert_message_closed_or_restricted, group.getName());
                    break;
                }
                default: {
                    message = "";
                    break;
                }
            }
            // Same dialog shape as streamingDialog, but built from strings resolved above so the
            // message can include the group name.
            new AlertDialog.Builder(context)
                    .setTitle(title)
                    .setMessage(message)
                    .setPositiveButton(positive, (dialog, which) -> context.startActivity(intent))
                    .setNegativeButton(negative, null)
                    .show();
        }
    }

    private IntentFactory() {
        // Throwing, rather than just being private, also stops instantiation through reflection,
        // so the class stays static-only.
        throw new AssertionError("Cannot instantiate");
    }
}
