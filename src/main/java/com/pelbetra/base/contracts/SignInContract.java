/*
 * Defines the sign-in screen's presenter and view. The presenter signs in by email and password
 * within a community slug, by a Facebook access token or by a Twitter session, and reports which
 * providers are offered. The view gets the user, a pending state or an error.
 */
package com.pelbetra.base.contracts;

import com.facebook.AccessToken;
import com.pelbetra.base.models.Community;
import com.pelbetra.base.models.User;
import com.pelbetra.base.presenters.HoneycommbPresenter;
import com.pelbetra.base.views.BaseView;
import com.twitter.sdk.android.core.TwitterSession;

public interface SignInContract {
    interface Presenter extends HoneycommbPresenter<View> {
        // Presenter methods
        void authenticateUsername(String email, String password, String communitySlug);
        void authenticateFacebook(AccessToken token);
        void authenticateTwitter(TwitterSession session);
        Community getRootCommunity();
        boolean withFacebook();
        boolean withTwitter();
    }

    interface View extends BaseView {
        // View methods
        void onSuccess(User user);
        void onPending();
        void onError(Throwable e);
    }
}
