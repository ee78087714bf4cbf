package com.pelbetra.base.models;

import lombok.Getter;

/**
 * A community's client application, as the server hands it out by slug: its authorization is the
 * HTTP Basic of the application's id and secret, for the token grants.
 */
public class ClientApplication {
  @Getter public String clientId;
  @Getter public String authorization;
}
