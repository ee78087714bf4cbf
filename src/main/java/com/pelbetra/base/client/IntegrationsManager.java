package com.pelbetra.base.client;

import com.pelbetra.base.app.PotatoApplication;
import com.pelbetra.base.models.Community;
import com.pelbetra.base.models.User;
import com.pelbetra.base.services.CommunitiesService;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands the signed-in user and the current community on to every registered integration.
 * PotatoApplication registers the integrations once it has its component.
 */
public class IntegrationsManager {

    public interface Integration {
        void integrate(PotatoApplication app, CommunitiesService communitiesService, Community community);
        void integrateUser(PotatoApplication app, CommunitiesService communitiesService, User user);
    }

    private static final IntegrationsManager INSTANCE = new IntegrationsManager();

    // Sign-in calls in from a background thread.
    private final List<Integration> integrations = new CopyOnWriteArrayList<>();

    private PotatoApplication app;
    private CommunitiesService communitiesService;

    public static IntegrationsManager getInstance() {
        return INSTANCE;
    }

    /**
     * Replaces the registered integrations with these, so an application created again (as in
     * tests) does not hand the user on twice.
     */
    public void register(PotatoApplication app, CommunitiesService communitiesService, Integration... integrations) {
        this.app = app;
        this.communitiesService = communitiesService;
        this.integrations.clear();
        this.integrations.addAll(Arrays.asList(integrations));
    }

    public void integrateUser(User user) {
        for (Integration integration : integrations) {
            integration.integrateUser(app, communitiesService, user);
        }
    }

    public void integrateCommunity(Community community) {
        for (Integration integration : integrations) {
            integration.integrate(app, communitiesService, community);
        }
    }
}
