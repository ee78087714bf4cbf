/*
 * Drives the settings screen. On attach it shows which social logins the config enables, loads the
 * current user, and reloads the user each time the application stream reports a user change. Each
 * remaining action starts one service request: linking or unlinking a provider account, resetting
 * the password, changing the email, exporting data or fetching a short-lived token. Each sends its
 * result to the view on the main thread and registers its subscription through addDisposable.
 * getDebugInfo and getCommunity read user and community state synchronously through the blocking
 * service calls.
 */
package com.pelbetra.base.presenters;

import com.pelbetra.base.R;
import com.pelbetra.base.app.PotatoApplication;
import com.pelbetra.base.client.Config;
import com.pelbetra.base.client.Preferences;
import com.pelbetra.base.contracts.SettingsContract;
import com.pelbetra.base.models.Community;
import com.pelbetra.base.network.ApplicationEvent;
import com.pelbetra.base.services.AnalyticsService;
import com.pelbetra.base.services.CommunitiesService;
import com.pelbetra.base.services.ProviderAccountsService;
import com.pelbetra.base.services.ShortLivedTokensService;
import com.pelbetra.base.services.UsersService;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

public class SettingsPresenter extends BasePresenter<SettingsContract.View> implements SettingsContract.Presenter {

  private Config config;
  private Preferences preferences;

  private CommunitiesService communitiesService;
  private UsersService usersService;
  private ProviderAccountsService providerAccountsService;
  private ShortLivedTokensService shortLivedTokensService;

  @Inject
  public SettingsPresenter(CommunitiesService communitiesService, UsersService usersService, ProviderAccountsService providerAccountsService, ShortLivedTokensService shortLivedTokensService,
                           Preferences preferences, Config config, AnalyticsService analyticsService) {
    this.communitiesService = communitiesService;
    this.usersService = usersService;
    this.providerAccountsService = providerAccountsService;
    this.shortLivedTokensService = shortLivedTokensService;

    this.preferences = preferences;
    this.config = config;

    this.analyticsService = analyticsService;
  }

  @Override
  public void onViewAttached(SettingsContract.View view) {
    super.onViewAttached(view);

    // This runs synchronously before any request, so the social options reflect the config even if
    // the user fetch fails.
    view.onSocialVisibilityLoaded(config.isFacebookConfigured(), config.isTwitterConfigured());

    addDisposable(
            usersService.getMe()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            view::onUserLoaded,
                            view::onError
                    )
    );

    // Only CHANGED_USER events pass the filter, and each one triggers a fresh getMe. flatMap lets
    // several fetches overlap, so results can arrive out of event order. An error from any fetch
    // ends this subscription, and later user changes are then ignored.
    addDisposable(
            PotatoApplication.stream
                    .filter(event -> event.getKey() == ApplicationEvent.Key.CHANGED_USER)
                    .flatMap(event -> usersService.getMe())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            view::onUserLoaded,
                            view::onError
                    )
    );
  }

  @Override
  public void createProviderAccount(String provider, String uid, String accessToken, String accessTokenSecret) {
    // The service takes uid before provider, which is the reverse of this method's parameters. The
    // result goes to onUserLoaded, the same callback used by the user fetch.
    addDisposable(
            providerAccountsService.create(uid, provider, accessToken, accessTokenSecret)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            view::onUserLoaded,
                            view::onError
                    )
    );
  }

  @Override
  public void deleteProviderAccount(String provider) {
    addDisposable(
            providerAccountsService.delete(provider)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            view::onUserLoaded,
                            view::onError
                    )
    );
  }

  @Override
  public void resetPassword(String email) {
    // The value the service emits is discarded. Every success emission is mapped to a fixed string
    // resource id for the view to show.
    addDisposable(
            usersService.resetPassword(email)
                    .flatMap(success -> Observable.just(R.string.reset_password_success))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            view::onSuccess,
                            view::onError
                    )
    );
  }

  @Override
  public void updateEmail(String email) {
    // Only the email key is sent, as {"email": <new value>}, so no other user field is part of
    // this update.
    Map<String, Object> params = new HashMap<>();
    params.put("email", email);

    addDisposable(
            usersService.updateUser(params)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            view::onUserLoaded,
                            view::onError
                    )
    );
  }

  @Override
  public void exportData() {
    // Both outcomes map to fixed resource ids, and the actual error is dropped, so the view cannot
    // tell one failure cause from another.
    addDisposable(
            usersService.exportData()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            success -> view.onSuccess(R.string.fragment_settings_data_export_success),
                            e -> view.onError(R.string.fragment_settings_data_export_failure)
                    )
    );
  }

  @Override
  public void getTokenForURL(String url) {
    // The token is fetched first. The success handler then resolves the URL against the current
    // community's route and passes both the URL and the token to the view.
    addDisposable(
            shortLivedTokensService.getToken()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            shortLivedToken -> view.openExternalURL(getCommunity().getRoute(url), shortLivedToken.getToken()),
                            view::onError
                    )

    );
  }

  @Override
  public String getDebugInfo() {
    // Builds one "key: value" line per item, each followed by a "---" separator line, such as
    // "user_id: <id>\n---\n". The user and community lookups block the calling thread.
    StringBuilder debugInfo = new StringBuilder();

    debugInfo.append("user_id: " + usersService.getCurrentUserBlocking().getId());
    debugInfo.append("\n---\n");
    debugInfo.append("community_id: " + getCommunity().getId());
    debugInfo.append("\n---\n");
    debugInfo.append("device_id: " + preferences.getDeviceId());
    debugInfo.append("\n---\n");
    debugInfo.append("firebase_token: " + preferences.getFirebaseToken());
    debugInfo.append("\n---\n");
    debugInfo.append("app_version: 1.50.2");
    debugInfo.append("\n---\n");
    debugInfo.append("os_version: Android " + android.os.Build.VERSION.RELEASE);
    debugInfo.append("\n---\n");

    return debugInfo.toString();
  }

  @Override
  public Community getCommunity() {
    // A blocking lookup, used both by getDebugInfo and inside the token callback.
    return communitiesService.getCurrentCommunityBlocking();
  }
}
