// Stand-in for the Rollout feature-flag SDK (io.rollout), whose flag values come from a hosted
// service that cannot be reached. Here the values come from this machine: the system property
// "rox.flags" (comma-separated flag names, e.g. -Drox.flags=liveV2), read by setup at each app
// start, or setOverride (e.g. from a test). Every flag is off until one of them turns it on.
package io.rollout.android;

import android.content.Context;

import io.rollout.configuration.RoxContainer;
import io.rollout.flags.RoxFlag;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class Rox {
  private static final Map<String, RoxFlag> FLAGS = new ConcurrentHashMap<>();
  private static final Map<String, Boolean> VALUES = new ConcurrentHashMap<>();

  /**
   * Keeps every public RoxFlag field of the container under its name, prefixed with
   * "namespace." unless the namespace is empty.
   */
  public static void register(String namespace, RoxContainer container) {
    for (Field field : container.getClass().getFields()) {
      if (Modifier.isStatic(field.getModifiers()) || !RoxFlag.class.isAssignableFrom(field.getType())) {
        continue;
      }
      try {
        RoxFlag flag = (RoxFlag) field.get(container);
        if (flag == null) {
          continue;
        }
        String name = namespace.isEmpty() ? field.getName() : namespace + "." + field.getName();
        FLAGS.put(name, flag);
        flag.setEnabled(Boolean.TRUE.equals(VALUES.get(name)));
      } catch (IllegalAccessException e) {
        throw new IllegalStateException(e);
      }
    }
  }

  /**
   * Starts the flag values afresh from the system property "rox.flags": the flags it names are
   * on, every other flag is off.
   */
  public static void setup(Context context) {
    VALUES.clear();
    for (String name : System.getProperty("rox.flags", "").split(",")) {
      if (!name.trim().isEmpty()) {
        VALUES.put(name.trim(), true);
      }
    }
    for (Map.Entry<String, RoxFlag> flag : FLAGS.entrySet()) {
      flag.getValue().setEnabled(Boolean.TRUE.equals(VALUES.get(flag.getKey())));
    }
  }

  /** Sets a flag's value, now and for any container registered later. */
  public static void setOverride(String name, boolean value) {
    VALUES.put(name, value);
    RoxFlag flag = FLAGS.get(name);
    if (flag != null) {
      flag.setEnabled(value);
    }
  }

  private Rox() {
  }
}
