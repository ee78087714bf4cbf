// Stand-in for the RTMP library's camera preview view (com.pedro.rtplibrary), which is not
// served: a plain SurfaceView that the RtmpCamera2 stand-in draws nothing into.
package com.pedro.rtplibrary.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

public class OpenGlView extends SurfaceView {
  public OpenGlView(Context context) {
    super(context);
  }

  public OpenGlView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }
}
