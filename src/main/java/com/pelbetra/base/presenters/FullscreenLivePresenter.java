/*
 * Feeds a fullscreen live view with one post. On attach it records the post id, can subscribe the
 * device to that post's Firebase messaging topic, listens to Post.stream for updates to that same
 * post, and fetches the post once from PostsService. Both the stream and the fetch deliver to
 * view.onPostLoaded on the main thread, so the view may get the post more than once and in either
 * order. postId and withFirebase are kept so that onViewDestroyed can undo the topic subscription
 * made at attach.
 */
package com.pelbetra.base.presenters;

import com.google.firebase.messaging.FirebaseMessaging;
import com.pelbetra.base.contracts.FullscreenLiveContract;
import com.pelbetra.base.models.Post;
import com.pelbetra.base.services.AnalyticsService;
import com.pelbetra.base.services.PostsService;
import com.pelbetra.base.utils.TextUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;

import javax.inject.Inject;

public class FullscreenLivePresenter extends BasePresenter<FullscreenLiveContract.View> implements FullscreenLiveContract.Presenter {

  private static final String POST_TOPIC = "posts-";

  private String postId;
  private boolean withFirebase;

  private final PostsService postsService;

  @Inject
  public FullscreenLivePresenter(PostsService postsService, AnalyticsService analyticsService) {
    this.postsService = postsService;
    this.analyticsService = analyticsService;
  }

  @Override
  public void onViewAttached(FullscreenLiveContract.View view, String postId) {
    // The one-argument form always subscribes to the Firebase topic.
    onViewAttached(view, postId, true);
  }

  public void onViewAttached(FullscreenLiveContract.View view, String postId, boolean withFirebase) {
    super.onViewAttached(view);

    this.postId = postId;
    this.withFirebase = withFirebase;

    // getPostTopic concatenates postId, so postId must be non-null whenever withFirebase is true,
    // or this call throws.
    if (withFirebase) {
      // Abonujemy kanał firebase
      FirebaseMessaging.getInstance().subscribeToTopic(getPostTopic());
    }

    // Abonujemy kanał wewnętrzny postów
    addDisposable(
            Post.stream
                    .filter(workedAction -> workedAction.isUpdate() && workedAction.getVal().id.equals(postId))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            workedAction -> view.onPostLoaded(workedAction.getVal()),
                            view::onError
                    )
    );

    // Pobieramy post z serwera
    addDisposable(
            postsService.post(postId)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            view::onPostLoaded,
                            view::onError
                    )
    );
  }

  @Override
  public void onViewDestroyed() {
    super.onViewDestroyed();

    // The topic is left only when the flag was set and there is a non-empty post id to build the
    // topic from.
    if (withFirebase && !TextUtils.isEmpty(postId)) {
      FirebaseMessaging.getInstance().unsubscribeFromTopic(getPostTopic());
    }
  }

  private String getPostTopic() {
    // For postId "42" this yields "posts-42". Subscribe and unsubscribe both build the topic here,
    // so they always use the same string.
    return POST_TOPIC.concat(postId);
  }
}
