// Stand-in for the Rollout feature-flag SDK (io.rollout), which is not served and talks to a
// hosted flag service: a class holding RoxFlag fields that Rox.register names and keeps.
package io.rollout.configuration;

public interface RoxContainer {
}
