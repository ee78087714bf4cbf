/*
 * Starts Sentry error reporting and tags its global scope with the community and user the app is
 * running for. The constructor calls Sentry.init with the Config DSN and a release tag unless the
 * device model is in FAKE_DEVICES; integrate then adds the community's id and ancestry as
 * contexts, and integrateUser attaches the user's id.
 */
package com.pelbetra.base.client.integrations;

import android.os.Build;

import com.pelbetra.base.app.PotatoApplication;
import com.pelbetra.base.client.Config;
import com.pelbetra.base.client.IntegrationsManager;
import com.pelbetra.base.models.Community;
import com.pelbetra.base.models.User;
import com.pelbetra.base.services.CommunitiesService;

import io.sentry.Sentry;

import java.util.Arrays;
import java.util.List;

public class SentryIntegration implements IntegrationsManager.Integration {

    /**
     * Compared against only the first space-separated word of Build.MODEL, so a model string
     * "XT320 Pro" counts as listed.
     */
    private static final List<String> FAKE_DEVICES = Arrays.asList(
            "XT320", "WindsongAOB"
    );

    public SentryIntegration() {
        if (!isFakeDevice()) {
            String release = String.format("com.sampleapp.android@%s", "1.50.2");
            // Global hub mode, as on Android: the user and community that sign-in sets from a
            // background thread hold for every thread. The address is a setting (Config).
            Sentry.init(options -> {
                options.setDsn(Config.getSentryDsn());
                options.setRelease(release);
            }, true);
        }
    }

    @Override
    public void integrate(PotatoApplication app, CommunitiesService communitiesService, Community community) {
        Sentry.configureScope(scope -> {
            scope.setContexts("community_id", community.getId());
            scope.setContexts("community_ancestry", community.getAncestry());
        });
    }

    @Override
    public void integrateUser(PotatoApplication app, CommunitiesService communitiesService, User user) {
        Sentry.configureScope(scope -> {
            io.sentry.protocol.User sentryUser = new io.sentry.protocol.User();
            // Replaces the scope's user with a fresh object holding only the id, so no field from
            // an earlier user carries over.
            sentryUser.setId(user.getId());
            scope.setUser(sentryUser);
        });
    }

    private boolean isFakeDevice() {
        try {
            String model = Build.MODEL.split(" ")[0];
            return FAKE_DEVICES.contains(model);
        } catch (RuntimeException err) {
            return false;
        }
    }
}
