// Stand-in for the Giphy GIF picker library (com.muehlemann.giphy), which is not served and
// searches the hosted Giphy service. This half reads the result of GiphyActivity, the stand-in
// picker, and hands the picked GIF's address to the listener.
package com.muehlemann.giphy;

import android.app.Activity;
import android.content.Intent;

public class GiphyLibrary {
  /** Receives the address of the picked GIF. */
  public interface Listener {
    void onGifPicked(String url);
  }

  public Listener listener;

  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    if (resultCode != Activity.RESULT_OK || data == null || listener == null) {
      return;
    }
    String url = data.getStringExtra(GiphyActivity.EXTRA_URL);
    if (url != null) {
      listener.onGifPicked(url);
    }
  }
}
