// Stand-in for the Rollout feature-flag SDK (io.rollout): a flag that is off until the stand-in
// flag service (io.rollout.android.Rox) turns it on.
package io.rollout.flags;

public class RoxFlag {
  private volatile boolean enabled;

  public boolean isEnabled() {
    return enabled;
  }

  /** Called by Rox when the flag's value is set. */
  public void setEnabled(boolean enabled) {
    this.enabled = enabled;
  }
}
