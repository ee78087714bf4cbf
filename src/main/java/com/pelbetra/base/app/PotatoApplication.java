/*
 * On start-up builds the Dagger graph and injects this application through a fresh ViewComponent
 * to obtain the CommunitiesService. It then registers the integrations and sets up the feature
 * flags.
 */
package com.pelbetra.base.app;

import com.jakewharton.rxrelay2.PublishRelay;
import com.pelbetra.base.client.IntegrationsManager;
import com.pelbetra.base.client.integrations.SentryIntegration;
import com.pelbetra.base.component.DaggerAppComponent;
import com.pelbetra.base.module.AppModule;
import com.pelbetra.base.network.ApplicationEvent;
import com.pelbetra.base.services.CommunitiesService;
import com.pelbetra.base.utils.RolloutContainer;
import com.pelbetra.base.utils.RoxService;

import javax.inject.Inject;

/**
 * Builds the app component when the app starts, then hands the integrations their services and
 * registers the feature flags.
 */
public class PotatoApplication extends BasePotatoApplication {
  /**
   * App-wide events, e.g. CHANGED_USER.
   */
  public static final PublishRelay<ApplicationEvent> stream = PublishRelay.create();

  @Inject CommunitiesService communitiesService;

  @Override
  public void onCreate() {
    super.onCreate();
    appComponent = DaggerAppComponent.builder()
        .appModule(new AppModule(this))
        .build();
    // Injection must come before the register call below, which reads communitiesService; the
    // field would still be null at that call without this injection.
    appComponent.viewComponentBuilder().build().inject(this);

    IntegrationsManager.getInstance().register(this, communitiesService, new SentryIntegration());
    RoxService.getInstance().setup(this, new RolloutContainer());
  }
}
