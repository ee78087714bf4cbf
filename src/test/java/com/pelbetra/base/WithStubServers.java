package com.pelbetra.base;

import com.pelbetra.stubs.server.StubServers;

import org.junit.AfterClass;
import org.junit.BeforeClass;

/**
 * Base of the test classes that run against the stand-in servers: starts them on this machine
 * before the app is made, so that its Config points at them, and stops them after the class.
 */
public abstract class WithStubServers {
  protected static StubServers servers;

  @BeforeClass
  public static void startServers() throws Exception {
    servers = StubServers.start();
  }

  @AfterClass
  public static void stopServers() throws Exception {
    servers.stop();
  }
}
