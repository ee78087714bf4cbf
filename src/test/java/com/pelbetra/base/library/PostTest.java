/*
 * Checks values Post derives from its fields, using hand-built posts: media taken from
 * attachments, the live and streaming states, place in a thread from depth and ancestry, group
 * membership, the share URL and the featured link. The helpers set only the fields these checks
 * read.
 */
package com.pelbetra.base.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.pelbetra.base.models.Attachment;
import com.pelbetra.base.models.LiveStream;
import com.pelbetra.base.models.MediaAsset;
import com.pelbetra.base.models.Post;
import com.pelbetra.base.models.UrlMeta;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.joda.time.DateTime;
import org.junit.Test;

public class PostTest {
  private static Post post(String id, String type, int depth, String ancestry) {
    Post post = new Post();
    post.id = id;
    post.postType = type;
    post.ancestryDepth = depth;
    post.ancestry = ancestry;
    return post;
  }

  private static Attachment attachment(int position, String url, String dimensions) {
    Attachment attachment = new Attachment();
    attachment.position = position;
    attachment.attachment = new MediaAsset();
    attachment.attachment.standardResolution = url;
    attachment.attachmentDimensions = dimensions;
    return attachment;
  }

  @Test
  public void mediaComesFromTheFirstAttachmentByPosition() {
    // With no attachments there is no media, so the result is null.
    Post post = post("1", Post.IMAGE, 0, null);
    assertNull(post.getStandardMedia());

    // The attachments are added out of order. Position 1 wins over position 2, so both the URL and
    // the dimensions come from "a.jpg".
    post.attachments.add(attachment(2, "b.jpg", "20x20"));
    post.attachments.add(attachment(1, "a.jpg", "10x10"));
    assertEquals("a.jpg", post.getStandardMedia());
    assertEquals("10x10", post.getMediaDimensions());
  }

  @Test
  public void streamingIsALivePostWhoseStreamHasNotFinished() {
    Post post = post("1", Post.LIVE, 0, null);
    assertTrue(post.isLive());
    assertFalse(post.isStreaming());
    // A live post with a stream and no finishedAt is streaming. Setting finishedAt ends it, while
    // isLive stays true.
    post.liveStream = new LiveStream();
    assertTrue(post.isStreaming());
    post.liveStream.finishedAt = DateTime.now();
    assertFalse(post.isStreaming());
  }

  @Test
  public void depthAndAncestryPlaceThePost() {
    assertTrue(post("1", Post.TEXT, 0, null).isRoot());
    // Depth 0 is a root post, 1 a comment and 2 a reply. Ancestry "1/2" lists ancestor ids joined
    // by slashes, so reply 3 descends from 1 and 2 and also counts as equal to 3.
    assertTrue(post("2", Post.TEXT, 1, "1").isComment());
    Post reply = post("3", Post.TEXT, 2, "1/2");
    assertTrue(reply.isReply());

    assertTrue(reply.isEqualOrDescendantOf("1"));
    assertTrue(reply.isEqualOrDescendantOf("2"));
    assertTrue(reply.isEqualOrDescendantOf("3"));
    assertFalse(reply.isEqualOrDescendantOf("4"));
    // An empty ancestry still matches the post's own id.
    assertTrue(post("1", Post.TEXT, 0, "").isEqualOrDescendantOf("1"));
  }

  @Test
  public void groupsShareAndFeaturedUrls() {
    Post post = post("1", Post.TEXT, 0, null);
    Map<String, String> group = new HashMap<>();
    group.put("id", "g1");
    // Each group is a map, and membership is tested against its "id" entry.
    post.groups = Collections.singletonList(group);
    assertTrue(post.belongsToGroup("g1"));
    assertFalse(post.belongsToGroup("g2"));

    // With no share_url metadata the share URL is an empty string, not null.
    assertEquals("", post.getShareUrl());

    UrlMeta plain = new UrlMeta();
    UrlMeta featured = new UrlMeta();
    featured.featured = true;
    assertNull(post.getFeaturedUrl());
    // The UrlMeta marked featured is returned, and null while urls is unset.
    post.urls = Arrays.asList(plain, featured);
    assertEquals(featured, post.getFeaturedUrl());
  }
}
