/*
 * Declares two Rollout feature flags, membershipV2 and liveV2, each a default RoxFlag.
 */
package com.pelbetra.base.utils;

import io.rollout.configuration.RoxContainer;
import io.rollout.flags.RoxFlag;

public class RolloutContainer implements RoxContainer {
  public RoxFlag membershipV2 = new RoxFlag();
  public RoxFlag liveV2 = new RoxFlag();
}
