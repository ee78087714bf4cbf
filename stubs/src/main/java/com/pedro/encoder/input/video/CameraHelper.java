// Stand-in for the RTMP library's camera helper (com.pedro.encoder), which is not served: the
// camera facing, and the rotation a stream needs for the display's rotation.
package com.pedro.encoder.input.video;

import android.content.Context;
import android.view.Surface;
import android.view.WindowManager;

public class CameraHelper {
  public enum Facing { BACK, FRONT }

  /** Degrees the camera image turns for the display's rotation (portrait: 90). */
  public static int getCameraOrientation(Context context) {
    WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    int rotation = windowManager == null ? Surface.ROTATION_0 : windowManager.getDefaultDisplay().getRotation();
    switch (rotation) {
      case Surface.ROTATION_90:
        return 0;
      case Surface.ROTATION_180:
        return 270;
      case Surface.ROTATION_270:
        return 180;
      default:
        return 90;
    }
  }
}
