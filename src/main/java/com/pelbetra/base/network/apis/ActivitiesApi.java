package com.pelbetra.base.network.apis;

/**
 * Built by ApiModule; no service calls this API yet, so it declares no request.
 */
public interface ActivitiesApi {
}
