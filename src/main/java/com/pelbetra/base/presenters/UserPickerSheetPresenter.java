package com.pelbetra.base.presenters;

import com.pelbetra.base.contracts.UserPickerSheetContract;
import com.pelbetra.base.models.Community;
import com.pelbetra.base.models.User;
import com.pelbetra.base.services.AnalyticsService;
import com.pelbetra.base.services.CommunitiesService;
import com.pelbetra.base.services.UsersService;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;

import javax.inject.Inject;

/**
 * Presenter for the user picker sheet. Searches the current community's users; only the latest
 * search delivers its result, on the main thread.
 */
public class UserPickerSheetPresenter extends BasePresenter<UserPickerSheetContract.View> implements UserPickerSheetContract.Presenter {

  private final CommunitiesService communitiesService;
  private final UsersService usersService;

  private Disposable searchDisposable;

  @Inject
  public UserPickerSheetPresenter(CommunitiesService communitiesService, UsersService usersService, AnalyticsService analyticsService) {
    this.communitiesService = communitiesService;
    this.usersService = usersService;
    this.analyticsService = analyticsService;
  }

  @Override
  public void search(String query) {
    // A newer query replaces the one still in flight, so a slow old answer can't overwrite it.
    if (searchDisposable != null) {
      searchDisposable.dispose();
    }

    // A failed search shows as no result, so the sheet leaves its loading state.
    searchDisposable = usersService.search(query)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                    view::onSearchLoaded,
                    e -> view.onSearchLoaded(new ArrayList<>())
            );
    addDisposable(searchDisposable);
  }

  @Override
  public Community getCachedCommunity() {
    return communitiesService.getCurrentCommunityBlocking();
  }

  @Override
  public User getCachedUser() {
    return usersService.getCurrentUserBlocking();
  }
}
