package com.pelbetra.base.models;

import lombok.Getter;

/**
 * A one-off token that signs the user in on a web page.
 */
public class ShortLivedToken {
  @Getter public String token;
}
