/*
 * Lets the welcome screen ask its presenter which social sign-ins to offer and for the root
 * community; the view has no callbacks.
 */
package com.pelbetra.base.contracts;

import com.pelbetra.base.models.Community;
import com.pelbetra.base.presenters.HoneycommbPresenter;
import com.pelbetra.base.views.BaseView;

public interface WelcomeContract {
    interface Presenter extends HoneycommbPresenter<View> {
        // Presenter methods
        boolean withFacebook();
        boolean withTwitter();
        Community getRootCommunity();
    }

    interface View extends BaseView {
    }
}
