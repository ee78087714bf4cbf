package com.pelbetra.base.network.apis;

/** Built by ApiModule; no service calls it. */
public interface NotificationCountsApi {
}
