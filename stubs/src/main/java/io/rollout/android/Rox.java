// Stand-in for the Rollout feature-flag SDK (io.rollout), whose flag values come from a hosted
// service that cannot be reached. Here the values come from this machine: the system property
// "rox.flags" (comma-separated flag names, e.g. -Drox.flags=liveV2) read by setup, or
// setOverride. Every flag is off until one of them turns it on.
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
        Boolean value = VALUES.get(name);
        flag.setEnabled(value != null && value);
      } catch (IllegalAccessException e) {
        throw new IllegalStateException(e);
      }
    }
  }

  /**
   * Turns on the flags named in the system property "rox.flags".
   */
  public static void setup(Context context) {
    String names = System.getProperty("rox.flags", "");
    for (String name : names.split(",")) {
      if (!name.trim().isEmpty()) {
        setOverride(name.trim(), true);
      }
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
