/*
 * Holds one feed post: its content, counters, place in a thread and the current user's activity on
 * it, plus queries derived from those fields. Media helpers read the attachments list after
 * sorting it; thread helpers use ancestryDepth and the "/"-separated ancestry string. Identity
 * rests on id alone, so equality and hashing ignore every other field. The static relay stream is
 * shared by all posts and carries Action events about them.
 */
package com.pelbetra.base.models;

import com.jakewharton.rxrelay2.PublishRelay;
import com.pelbetra.base.rx.Action;
import com.pelbetra.base.utils.HRN;
import com.pelbetra.base.utils.ListUtils;
import com.pelbetra.base.utils.TextUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.Getter;

import org.joda.time.DateTime;

import rx.Observable;

public class Post extends Model {
  public static final String TEXT = "text";
  public static final String IMAGE = "image";
  public static final String LIVE = "live";
  public static final String VIDEO = "video";

  /**
   * One relay for the whole app; being a PublishRelay it replays nothing, so subscribers only get
   * events emitted after they subscribe.
   */
  public static final PublishRelay<Action<Post>> stream = PublishRelay.create();

  @Getter public String postType;
  @Getter public String title;
  @Getter public String body;
  @Getter public DateTime createdAt;
  @Getter public boolean featured;
  @Getter public boolean sponsored;
  @Getter public boolean actionable;
  @Getter public boolean paid;
  /**
   * Boxed, so null is a third state separate from false.
   */
  @Getter public Boolean subscribed;
  @Getter public int likesCount;
  @Getter public int childrenCount;
  @Getter public int descendantsCount;
  @Getter public int flagsCount;
  @Getter public int ancestryDepth;
  @Getter public String ancestry;
  @Getter public String parentId;
  @Getter public String userId;
  @Getter public User user;
  @Getter public MediaAsset sponsorLogo = new MediaAsset();
  public List<Attachment> attachments = new ArrayList<>();
  @Getter public boolean mediaProcessing;
  @Getter public LiveStream liveStream;
  @Getter public Map<String, String> userActivity = new HashMap<>();
  @Getter public Map<String, String> verifiedActivity = new HashMap<>();
  @Getter public List<Post> latestComments;
  @Getter public List<Map<String, String>> groups;
  @Getter public List<UrlMeta> urls;
  @Getter public Map<String, String> metadata = new HashMap<>();
  @Getter public String source;
  @Getter public String sourceId;
  @Getter public String sourceLink;

  /**
   * Kept as the raw string and parsed again by HRN.fromString on each getHRN call.
   */
  public String hrn;

  public List<Attachment> getAttachments() {
    // Sorts the field's list in place, so the new order is seen by anything else holding this
    // list; Attachment must be Comparable.
    Collections.sort(attachments);
    return attachments;
  }

  public HRN getHRN() {
    return HRN.fromString(hrn);
  }

  public boolean hasComments() {
    return ListUtils.notEmpty(getLatestComments());
  }

  public boolean hasUserLike() {
    // Boolean.valueOf(String) is true only for "true" in any case, so a missing key gives false
    // and "TRUE" gives true, but "1" gives false.
    return Boolean.valueOf(getUserActivity().get("like"));
  }

  public boolean hasUserFlag() {
    return Boolean.valueOf(getUserActivity().get("flag"));
  }

  public boolean hasUserComment() {
    return Boolean.valueOf(getUserActivity().get("comment"));
  }

  public boolean hasVerifiedLike() {
    // Here any value that TextUtils.isEmpty does not reject counts; the value itself is the one
    // getVerifiedCommentUser returns for comments.
    return !TextUtils.isEmpty(getVerifiedActivity().get("like"));
  }

  public boolean hasVerifiedComment() {
    return !TextUtils.isEmpty(getVerifiedActivity().get("comment"));
  }

  public String getVerifiedCommentUser() {
    return getVerifiedActivity().get("comment");
  }

  public boolean hasMedia() {
    String postType = getPostType();
    // Decided by postType alone, so an image post with no attachments still counts as having
    // media.
    return IMAGE.equals(postType) || VIDEO.equals(postType) || LIVE.equals(postType);
  }

  public MediaAsset getMedia() {
    // Returns an empty MediaAsset rather than null when there are no attachments.
    if(hasAttachment()) {
      return getFirstAttachment().getAttachment();
    }

    return new MediaAsset();
  }

  /**
   * Stays null when there is no attachment, unlike getMedia.
   */
  public String getStandardMedia() {
    String standardMedia = null;

    if(hasAttachment()) {
      MediaAsset media = getMedia();
      standardMedia = media.getStandardResolution();
    }

    return standardMedia;
  }

  public String getMediaDimensions() {
    String dimensions = null;

    if(hasAttachment()) {
      dimensions = getFirstAttachment().getAttachmentDimensions();
    }

    return dimensions;
  }

  public boolean isLive() {
    // Calls equals on postType, so postType must be non-null here, while hasMedia tolerates null.
    return getPostType().equals("live");
  }

  public boolean isStreaming() {
    // Needs all three: a live post, a liveStream object, and that stream not finished.
    return isLive() && getLiveStream() != null && !getLiveStream().isFinished();
  }

  public boolean hasAttachment() {
    return ListUtils.notEmpty(attachments);
  }

  public Attachment getFirstAttachment() {
    if(hasAttachment()) {
      // Sorting first makes "first" the lowest attachment in Attachment's ordering, not the first
      // received.
      Collections.sort(attachments);
      return ListUtils.first(attachments);
    }
    return null;
  }

  public boolean isRoot() {
    // Depth 0 is a root, 1 a comment, 2 a reply; any deeper post matches none of these three
    // checks.
    return getAncestryDepth() == 0;
  }

  public boolean isComment() {
    return getAncestryDepth() == 1;
  }

  public boolean isReply() {
    return getAncestryDepth() == 2;
  }

  /**
   * The post's own id is compared, and with an ancestry its ancestor ids too, e.g. ancestry "a/b"
   * matches "a" or "b".
   */
  public boolean isEqualOrDescendantOf(String id) {
    // With no ancestry the post has no ancestors, so only its own id can match.
    if (TextUtils.isEmpty(getAncestry())) {
      return this.id.equals(id);
    }

    // ancestry is a "/"-separated list of ancestor post ids
    return this.id.equals(id) || Arrays.asList(getAncestry().split("/")).contains(id);
  }

  public boolean isFree() {
    return !isPaid();
  }

  public boolean belongsToGroup(String groupId) {
    return getGroupIds().contains(groupId);
  }

  public List<String> getGroupIds() {
    // Maps each group map to its "id" value and blocks to collect them, e.g. [{id:"g1"},{id:"g2"}]
    // gives ["g1","g2"]; groups must be non-null.
    return Observable
        .from(getGroups())
        .map(g -> g.get("id"))
        .toList()
        .toBlocking()
        .first();
  }

  public Map<String, String> getGroup() {
    // The first group in the list, or an empty immutable map when the list is empty.
    if(getGroups().size() > 0) {
      return getGroups().get(0);
    }
    return Collections.emptyMap();
  }

  public String getShareUrl() {
    String shareUrl = getMetadata().get("share_url");
    // Returns "" instead of null so callers can use the value directly.
    return shareUrl == null ? "" : shareUrl;
  }

  public UrlMeta getFeaturedUrl() {
    // The first featured entry in list order; null when urls is null, empty, or has none featured.
    if(getUrls() != null && !getUrls().isEmpty()) {
      for(UrlMeta urlMeta : getUrls()) {
        if(urlMeta.isFeatured()) {
          return urlMeta;
        }
      }
    }

    return null;
  }

  @Override
  public int hashCode() {
    // Matches equals: both use only id, so two Post objects with the same id but different content
    // are equal and hash alike.
    return id.hashCode();
  }

  @Override
  public boolean equals(Object obj) {
    return obj instanceof Post && ((Post) obj).id.equals(id);
  }

  @Retention(RetentionPolicy.SOURCE)
  public @interface PostType {}
}
