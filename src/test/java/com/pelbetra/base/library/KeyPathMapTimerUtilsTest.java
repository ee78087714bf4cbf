/*
 * Tests two things. KeyPathMap writes along dot-separated paths, nesting maps as it goes, and
 * returns null for a missing branch. TimerUtils formats a duration, leaving out the hour field
 * when it is zero.
 */
package com.pelbetra.base.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.pelbetra.base.utils.KeyPathMap;
import com.pelbetra.base.utils.TimerUtils;

import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class KeyPathMapTimerUtilsTest {
  @Test
  public void keyPathsWriteAndReadNestedMaps() {
    KeyPathMap map = new KeyPathMap();
    map.setKeyPath("user.profile.name", "ann");
    assertEquals("ann", map.getKeyPath("user.profile.name"));
    assertNull(map.getKeyPath("user.other.name"));
  }

  @Test
  public void aValueInThePathIsKeptAndTheWriteDropped() {
    KeyPathMap map = new KeyPathMap();
    // A plain value stored at "user" blocks the nested write below; that write is dropped and the
    // value is kept.
    map.setKeyPath("user", "plain");
    map.setKeyPath("user.name", "ann");
    assertEquals("plain", map.getKeyPath("user"));
    assertNull(map.getKeyPath("user.name"));
  }

  @Test
  public void timerShowsHoursOnlyWhenThereAreAny() {
    TimerUtils.Companion timer = TimerUtils.Companion;
    // 3725 s is 1 h 2 min 5 s, which gives "1:02:05". 9999 ms truncates to 9 s, giving "00:09".
    // 600 s gives "10:00", with no hour field.
    assertEquals("1:02:05", timer.formatTimerStringFromSeconds(3725, TimeUnit.SECONDS));
    assertEquals("02:05", timer.formatTimerStringFromSeconds(125, TimeUnit.SECONDS));
    assertEquals("00:09", timer.formatTimerStringFromSeconds(9999, TimeUnit.MILLISECONDS));
    assertEquals("10:00", timer.formatTimerStringFromSeconds(600, TimeUnit.SECONDS));
  }
}
