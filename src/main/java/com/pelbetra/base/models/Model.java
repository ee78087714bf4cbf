package com.pelbetra.base.models;

import lombok.Getter;

/**
 * Base of every server model: each one is identified by its id.
 */
public class Model {
  @Getter public String id;
}
