// Stand-in under the package name the layouts and bindings use: the served shapeofview 1.4.7 ships
// the same view as io.github.florent37.shapeofview.shapes.RoundRectView, and this hands on to it.
package com.github.florent37.shapeofview.shapes;

import android.content.Context;
import android.util.AttributeSet;

public class RoundRectView extends io.github.florent37.shapeofview.shapes.RoundRectView {
  public RoundRectView(Context context) {
    super(context);
  }

  public RoundRectView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public RoundRectView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }
}
