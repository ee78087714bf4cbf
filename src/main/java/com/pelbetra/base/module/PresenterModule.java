/*
 * Binds each presenter contract the screens inject to its concrete presenter, seven in all. @Binds
 * adds no factory code: Dagger builds the presenter through its own injectable constructor.
 * @AppScope keeps one presenter instance per component of that scope.
 */
package com.pelbetra.base.module;

import com.pelbetra.base.contracts.FullscreenLiveContract;
import com.pelbetra.base.contracts.SettingsContract;
import com.pelbetra.base.contracts.SignInContract;
import com.pelbetra.base.contracts.StreamingContract;
import com.pelbetra.base.contracts.UserPickerSheetContract;
import com.pelbetra.base.contracts.WelcomeContract;
import com.pelbetra.base.presenters.FullscreenLivePresenter;
import com.pelbetra.base.presenters.LiveStreamerPresenter;
import com.pelbetra.base.presenters.LiveStreamerPresenterContract;
import com.pelbetra.base.presenters.SettingsPresenter;
import com.pelbetra.base.presenters.SignInPresenter;
import com.pelbetra.base.presenters.StreamingPresenter;
import com.pelbetra.base.presenters.UserPickerSheetPresenter;
import com.pelbetra.base.presenters.WelcomePresenter;
import com.pelbetra.base.utils.dagger.AppScope;

import dagger.Binds;

/**
 * Binds each contract to its presenter. Scoped to the view component, so a screen that is
 * injected twice through the same component keeps one presenter.
 */
@dagger.Module
public abstract class PresenterModule {
  @AppScope
  @Binds
  abstract UserPickerSheetContract.Presenter userPickerSheetPresenter(UserPickerSheetPresenter presenter);

  /**
   * This contract lives in the presenters package and is bound as a whole interface, not as a
   * nested Presenter type.
   */
  @AppScope
  @Binds
  abstract LiveStreamerPresenterContract liveStreamerPresenter(LiveStreamerPresenter presenter);

  @AppScope
  @Binds
  abstract FullscreenLiveContract.Presenter fullscreenLivePresenter(FullscreenLivePresenter presenter);

  @AppScope
  @Binds
  abstract StreamingContract.Presenter streamingPresenter(StreamingPresenter presenter);

  /**
   * SettingsFragment's injected presenter field resolves through this binding.
   */
  @AppScope
  @Binds
  abstract SettingsContract.Presenter settingsPresenter(SettingsPresenter presenter);

  @AppScope
  @Binds
  abstract SignInContract.Presenter signInPresenter(SignInPresenter presenter);

  @AppScope
  @Binds
  abstract WelcomeContract.Presenter welcomePresenter(WelcomePresenter presenter);
}
