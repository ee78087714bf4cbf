/*
 * Pairs the fullscreen live screen's presenter and view: the presenter is attached with a post id,
 * and the view receives either the loaded post or an error.
 */
package com.pelbetra.base.contracts;

import com.pelbetra.base.models.Post;
import com.pelbetra.base.presenters.HoneycommbPresenter;
import com.pelbetra.base.views.BaseView;

public interface FullscreenLiveContract {
    interface Presenter extends HoneycommbPresenter<View> {
        // Presenter methods
        void onViewAttached(View view, String postId);
    }

    interface View extends BaseView {
        // View methods
        void onPostLoaded(Post post);
        void onError(Throwable e);
    }
}
