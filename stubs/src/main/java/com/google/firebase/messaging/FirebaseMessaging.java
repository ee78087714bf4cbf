// Stand-in for Firebase Cloud Messaging (com.google.firebase.messaging). The real client talks
// only to Google's push servers, which no setting can point at this machine; this one keeps the
// app's topic subscriptions and sends nothing.
package com.google.firebase.messaging;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class FirebaseMessaging {
  private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

  private final Set<String> topics = new CopyOnWriteArraySet<>();

  public static FirebaseMessaging getInstance() {
    return INSTANCE;
  }

  public void subscribeToTopic(String topic) {
    topics.add(topic);
  }

  public void unsubscribeFromTopic(String topic) {
    topics.remove(topic);
  }
}
