/*
 * Links the user picker sheet to its presenter: search takes a query, results arrive through
 * onSearchLoaded, and the presenter also exposes a cached community and user.
 */
package com.pelbetra.base.contracts;

import com.pelbetra.base.models.Community;
import com.pelbetra.base.models.User;
import com.pelbetra.base.presenters.HoneycommbPresenter;
import com.pelbetra.base.views.BaseView;

import java.util.List;

public interface UserPickerSheetContract {
    interface Presenter extends HoneycommbPresenter<View> {
        // Presenter methods
        void search(String query);
        Community getCachedCommunity();
        User getCachedUser();
    }

    interface View extends BaseView {
        // View methods
        void onSearchLoaded(List<User> result);
    }
}
