/*
 * Starts the stand-ins for the app's servers on 127.0.0.1 (the REST server and the realtime
 * service, see their files) and points the app's Config at them through its system properties.
 * Tests call StubServers.start() / stop(); a run starts them with main().
 */
package com.pelbetra.stubs.server;

import java.io.IOException;
import java.net.InetAddress;

import okhttp3.mockwebserver.MockWebServer;

public class StubServers {
  public final StubRestServer rest = new StubRestServer();
  public final StubRealtimeServer realtime = new StubRealtimeServer(rest);
  private final MockWebServer restServer = new MockWebServer();
  private final MockWebServer realtimeServer = new MockWebServer();

  public static StubServers start(int restPort, int realtimePort) throws IOException {
    StubServers servers = new StubServers();
    InetAddress loopback = InetAddress.getByName("127.0.0.1");
    servers.restServer.setDispatcher(servers.rest);
    servers.realtimeServer.setDispatcher(servers.realtime);
    servers.restServer.start(loopback, restPort);
    servers.realtimeServer.start(loopback, realtimePort);
    String apiUrl = servers.apiUrl();
    servers.rest.attach(apiUrl, servers.realtime);
    System.setProperty("pelbetra.api.url", apiUrl);
    System.setProperty("pelbetra.realtime.host", "127.0.0.1");
    System.setProperty("pelbetra.realtime.port", String.valueOf(servers.realtimeServer.getPort()));
    System.setProperty("pelbetra.twitter.key", "tw-key");
    System.setProperty("pelbetra.twitter.secret", "tw-secret");
    return servers;
  }

  public static StubServers start() throws IOException {
    return start(0, 0);
  }

  public void stop() throws IOException {
    realtimeServer.shutdown();
    restServer.shutdown();
  }

  public String apiUrl() {
    return "http://127.0.0.1:" + restServer.getPort() + "/";
  }

  public int realtimePort() {
    return realtimeServer.getPort();
  }

  /** java ... com.pelbetra.stubs.server.StubServers [restPort realtimePort]: 8080 and 8081 by default. */
  public static void main(String[] args) throws Exception {
    StubServers servers = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080,
        args.length > 1 ? Integer.parseInt(args[1]) : 8081);
    System.out.println("REST " + servers.apiUrl() + " realtime 127.0.0.1:" + servers.realtimePort());
    Thread.currentThread().join();
  }
}
