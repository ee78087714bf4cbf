/*
 * Signs a user in with email and password, Facebook or Twitter, then prepares the session. Each
 * sign-in method turns its credentials into an Observable of an access token and hands it to
 * authenticate. authenticate chains three steps: fetch the user for that token, store the token
 * and user id and sync push tokens, then register the user with IntegrationsManager. On the main
 * thread, success logs a logged_in event tagged with the sign-in type and calls view.onSuccess.
 * HTTP 403 calls view.onPending, and any other failure calls view.onError. When a community slug
 * is given, the email path first resolves and stores that community and its client token.
 */
package com.pelbetra.base.presenters;

import com.facebook.AccessToken;
import com.pelbetra.base.client.Config;
import com.pelbetra.base.client.IntegrationsManager;
import com.pelbetra.base.contracts.SignInContract;
import com.pelbetra.base.models.Community;
import com.pelbetra.base.models.Credentials;
import com.pelbetra.base.models.User;
import com.pelbetra.base.services.AccountsService;
import com.pelbetra.base.services.AnalyticsService;
import com.pelbetra.base.services.AuthService;
import com.pelbetra.base.services.CommunitiesService;
import com.pelbetra.base.services.PushTokensService;
import com.pelbetra.base.services.TokenService;
import com.pelbetra.base.services.TwitterService;
import com.pelbetra.base.services.UsersService;
import com.pelbetra.base.utils.Pair;
import com.pelbetra.base.utils.TextUtils;
import com.twitter.sdk.android.core.TwitterSession;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

import retrofit2.HttpException;

public class SignInPresenter extends BasePresenter<SignInContract.View> implements SignInContract.Presenter {

  /**
   * These values become the type parameter of the logged_in event.
   */
  private static final String TYPE_EMAIL = "email";
  private static final String TYPE_FACEBOOK = "facebook";
  private static final String TYPE_TWITTER = "twitter";

  private final AccountsService accountsService;
  private final AuthService authService;
  private final CommunitiesService communitiesService;
  private final PushTokensService pushTokensService;
  private final TokenService tokenService;
  private final TwitterService twitterService;
  private final UsersService usersService;
  private final Config config;

  @Inject
  public SignInPresenter(Config config, AccountsService accountsService, AuthService authService, CommunitiesService communitiesService, UsersService usersService,
                         TokenService tokenService, PushTokensService pushTokensService, TwitterService twitterService, AnalyticsService analyticsService) {
    this.config = config;
    this.accountsService = accountsService;
    this.authService = authService;
    this.communitiesService = communitiesService;
    this.usersService = usersService;
    this.tokenService = tokenService;
    this.pushTokensService = pushTokensService;
    this.twitterService = twitterService;

    this.analyticsService = analyticsService;
  }

  @Override
  public void onViewAttached(SignInContract.View view) {
    super.onViewAttached(view);
  }

  @Override
  public void authenticateUsername(String email, String password, String communitySlug) {
    Credentials credentials = new Credentials(email, password);

    // A non-empty slug switches to the community-specific authorization from
    // getAuthenticationForSlug; otherwise the default authorization from tokenService is used.
    if (!TextUtils.isEmpty(communitySlug)) {
      authenticate(
              getAuthenticationForSlug(communitySlug)
                      .flatMap(authorization -> authService.authenticate(authorization, credentials)),
              TYPE_EMAIL
      );
    } else {
      authenticate(
              authService.authenticate(tokenService.getAuthorization(), credentials),
              TYPE_EMAIL
      );
    }
  }

  @Override
  public void authenticateFacebook(AccessToken token) {
    authenticate(authService.authenticateFacebook(tokenService.getAuthorization(), token.getToken()), TYPE_FACEBOOK);
  }

  @Override
  public void authenticateTwitter(TwitterSession session) {
    // Only these two headers are read. If either one is missing, get returns null and that null is
    // passed on to authService.
    Map<String, String> headers = twitterService.getVerifyCredentialsHeaders(session);
    String serviceProvider = headers.get("X-Auth-Service-Provider");
    String verifyCredentials = headers.get("X-Verify-Credentials-Authorization");

    authenticate(authService.authenticateTwitter(tokenService.getAuthorization(), serviceProvider, verifyCredentials), TYPE_TWITTER);
  }

  @Override
  public Community getRootCommunity() {
    return communitiesService.getRootCommunity();
  }

  @Override
  public boolean withFacebook() {
    return config.isFacebookConfigured();
  }

  @Override
  public boolean withTwitter() {
    return config.isTwitterConfigured();
  }

  /**
   * subscribeOn moves the subscription to the io scheduler wherever it sits in the chain.
   * observeOn moves only what comes after it, the subscriber callbacks, to the main thread, so the
   * flatMap steps run before that switch.
   */
  private void authenticate(Observable<com.pelbetra.base.models.AccessToken> source, String type) {
    addDisposable(
            source
                    .flatMap(syncAuthorization())
                    .flatMap(syncUser())
                    .flatMap(syncAnalytics())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(
                            user  -> {
                              Map<String, Object> params = new HashMap<>();
                              params.put("type", type);

                              logEvent("logged_in", params);
                              view.onSuccess(user);
                            },
                            e -> {
                              // HTTP 403 is treated as a pending state, not an error. Every other
                              // failure, including non-HTTP ones, goes to onError.
                              if (e instanceof HttpException && ((HttpException) e).code() == 403) {
                                view.onPending();
                              } else {
                                view.onError(e);
                              }
                            }
                    )
    );
  }

  private Function<com.pelbetra.base.models.AccessToken, ObservableSource<Pair<User, com.pelbetra.base.models.AccessToken>>> syncAuthorization() {
    // Pairs the fetched user with the token that authorized the fetch, so the next step can store
    // the token under that user's id.
    return accessToken -> Observable.zip(
            usersService.getMeAuth(accessToken).toObservable(),
            Observable.just(accessToken),
            Pair::new
    );
  }

  private Function<Pair<User, com.pelbetra.base.models.AccessToken>, ObservableSource<User>> syncUser() {
    return tuple -> {
      // These three calls run as side effects inside the chain, before the switch to the main
      // thread. They run once for each user that is emitted.
      tokenService.addUserAccessToken(tuple.first.getId(), tuple.second);
      accountsService.setUserId(tuple.first.getId());
      pushTokensService.sync();

      return Observable.just(tuple.first);
    };
  }

  private Function<User, ObservableSource<User>> syncAnalytics() {
    return user -> {
      // This step only has a side effect; the user passes through unchanged.
      IntegrationsManager.getInstance().integrateUser(user);
      return Observable.just(user);
    };
  }

  @SuppressWarnings("unchecked")
  private Observable<String> getAuthenticationForSlug(String slug) {
    // Four steps run in order. First, the slug's application is requested with the root client
    // token. Next, the application's authorization is exchanged for a client token, and the
    // community is fetched with that token. Last, the community and the token are stored. The
    // value emitted is the application's authorization, not the client token.
    return communitiesService.getAuthorizationForSlug(tokenService.getRootClientAccessToken(), slug)
            .flatMap(application -> authService.clientCredentials(application.getAuthorization())
                    .flatMap(token -> {
                        Flowable<Community> source = communitiesService.getCommunityWithAuthorization(token);
                        return Flowable.zip(Flowable.just(token), source, Pair::pair);
                    })
                    .flatMap(tuple -> {
                        // The community is stored before its client token, which is keyed by the
                        // community id, and only then given to IntegrationsManager.
                        communitiesService.addCommunity(tuple.second);
                        tokenService.addClientAccessToken(tuple.second.getId(), tuple.first);

                        IntegrationsManager.getInstance().integrateCommunity(tuple.second);
                        return Flowable.just(application.getAuthorization());
                    })
            ).toObservable();
  }
}
