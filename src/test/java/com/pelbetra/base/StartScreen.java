/*
 * Runs one session: it optionally signs in through the form, chooses an intent by the screen
 * property, opens it as a visible activity and lets the main looper settle. If that activity
 * finishes while starting another one, the next activity is opened once. The run then prints the
 * visible text tree and renders the decor view to a PNG. Activities are built from their intents'
 * component class names, and every wait polls in 50 ms steps.
 */
package com.pelbetra.base;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.pelbetra.base.models.Post;
import com.pelbetra.base.utils.IntentFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app under Robolectric, its host: PotatoApplication from the manifest, the stand-in
 * servers on this machine, then the screen named by -Dscreen opened through its IntentFactory
 * intent. Prints the screen's visible text and saves a PNG of it as target/screen-NAME.png.
 * -Dsignin=EMAIL:PASSWORD signs in through the sign-in screen first; -Drox.flags=liveV2 turns the
 * flag on. Not a test (surefire runs it only when named): see the README.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartScreen extends WithStubServers {
  @Test
  public void start() throws Exception {
    Context context = RuntimeEnvironment.getApplication();
    // Defaults: screen "signin", post "p3", and no sign-in when the property is empty.
    String screen = System.getProperty("screen", "signin");
    String post = System.getProperty("post", "p3");
    String signIn = System.getProperty("signin", "");
    if (!signIn.isEmpty()) {
      Activity activity = open(IntentFactory.signIn(context));
      // Limit 2 keeps any further ':' inside the password. The value needs at least one ':', so
      // that parts[1] exists.
      String[] parts = signIn.split(":", 2);
      ((EditText) activity.findViewById(R.id.fragment_sign_in_email)).setText(parts[0]);
      ((EditText) activity.findViewById(R.id.fragment_sign_in_password)).setText(parts[1]);
      activity.findViewById(R.id.fragment_sign_in_submit).performClick();
      // Polls up to 200 times at 50 ms each, about 10 seconds, until the sign-in screen starts
      // another activity.
      for (int i = 0; i < 200 && shadowOf(activity).peekNextStartedActivity() == null; i++) {
        settle(50);
      }
      // Prints true only if that activity was started before the polling ran out.
      System.out.println("signed in: " + (shadowOf(activity).peekNextStartedActivity() != null));
    }
    Intent intent;
    // Any unrecognized name falls back to the sign-in screen.
    switch (screen) {
      case "settings": intent = IntentFactory.settings(context); break;
      case "picker": intent = IntentFactory.chatPicker(context); break;
      // The streamer screens are opened with null for both extra arguments.
      case "streamer": intent = IntentFactory.liveStreamer(context, null, null); break;
      case "streaming": intent = IntentFactory.streaming(context, null, null); break;
      // The viewer screens get a Post built locally by load, not one fetched from a server.
      case "viewer": intent = IntentFactory.liveConsumer(context, load(post)); break;
      case "live": intent = IntentFactory.fullscreenLive(context, load(post)); break;
      default: intent = IntentFactory.signIn(context);
    }
    // Camera and microphone are granted before the screen opens, so its permission checks find
    // them granted.
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
    Activity activity = open(intent);
    // 3000 ms means 60 sleeps of 50 ms, with the main looper idled after each one.
    settle(3000);
    // A screen that only hands on (the permission gate) is followed to the one it starts.
    Intent next = shadowOf(activity).peekNextStartedActivity();
    // The hand-off is followed only once, and only when the first activity is finishing and
    // started an explicit component.
    if (activity.isFinishing() && next != null && next.getComponent() != null) {
      activity = open(next);
      settle(3000);
    }
    View root = activity.getWindow().getDecorView();
    System.out.println("screen " + screen + ": " + activity.getClass().getSimpleName());
    print(root);
    // Math.max of 1 keeps an unlaid-out decor view from asking for a zero-size bitmap, which
    // Bitmap.createBitmap rejects.
    Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
    root.draw(new Canvas(bitmap));
    File png = new File("target", "screen-" + screen + ".png");
    // Creates target if it is missing, so the stream below can open the file.
    png.getParentFile().mkdirs();
    try (FileOutputStream out = new FileOutputStream(png)) {
      // PNG is lossless, so the quality value of 100 has no effect on the output.
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    System.out.println("saved " + png.getAbsolutePath());
  }

  /**
   * Sets only the id and the LIVE type. Any other field keeps whatever value the Post constructor
   * gives it.
   */
  private static Post load(String id) {
    Post post = new Post();
    post.id = id;
    post.postType = Post.LIVE;
    return post;
  }

  /**
   * Builds the activity class named by the intent's component, so an intent without a component
   * fails here. setup runs the create, start and resume steps, and visible attaches the window,
   * which lets the later draw have a size.
   */
  private static Activity open(Intent intent) throws ClassNotFoundException {
    Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
    return Robolectric.buildActivity(type, intent).setup().visible().get();
  }

  /**
   * Rounds up to whole 50 ms steps: 3000 gives 60 steps and 70 gives 2. Each step sleeps in real
   * time so background work can finish, then runs the tasks queued on the paused main looper.
   */
  private static void settle(long millis) throws InterruptedException {
    for (long waited = 0; waited < millis; waited += 50) {
      Thread.sleep(50);
      shadowOf(Looper.getMainLooper()).idle();
    }
  }

  /**
   * Walks the tree depth-first. A view that is not shown, on its own or through an ancestor, is
   * skipped with all its children.
   */
  private static void print(View view) {
    if (!view.isShown()) {
      return;
    }
    if (view instanceof TextView) {
      TextView text = (TextView) view;
      // Text wins over the hint. An empty field with the hint "Email" prints "[Email]", and an
      // empty field with no hint prints nothing.
      String shown = text.getText().length() > 0 ? text.getText().toString()
          : text.getHint() == null ? "" : "[" + text.getHint() + "]";
      if (!shown.isEmpty()) {
        System.out.println("  " + shown);
      }
    }
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        print(((ViewGroup) view).getChildAt(i));
      }
    }
  }
}
