/*
 * Defines how the settings screen and its presenter talk. The view asks the presenter to link or
 * unlink sign-in providers, reset a password, change the email, export data or get a token for a
 * URL. Results come back as user, social-visibility, success or error callbacks, or as
 * openExternalURL with the URL and token.
 */
package com.pelbetra.base.contracts;

import com.pelbetra.base.models.Community;
import com.pelbetra.base.models.User;
import com.pelbetra.base.presenters.HoneycommbPresenter;
import com.pelbetra.base.views.BaseView;

public interface SettingsContract {
    interface Presenter extends HoneycommbPresenter<View> {
        // Presenter methods
        void createProviderAccount(String provider, String uid, String accessToken, String accessTokenSecret);
        void deleteProviderAccount(String provider);
        void resetPassword(String email);
        void updateEmail(String email);
        void exportData();
        void getTokenForURL(String url);
        String getDebugInfo();
        Community getCommunity();
    }

    interface View extends BaseView {
        // View methods
        void onSocialVisibilityLoaded(boolean facebook, boolean twitter);
        void onUserLoaded(User user);
        void onError(Throwable e);
        void onError(int messageId);
        void onSuccess(int messageId);
        void openExternalURL(String url, String token);
    }
}
