// Stand-in for the Giphy GIF picker screen (com.muehlemann.giphy), which searches the hosted
// Giphy service that cannot be reached here. This screen takes the GIF's address from the user:
// "Pick" returns it as the result; back cancels. Without the "api_key" extra it cancels at once,
// as the real picker cannot search without a key.
package com.muehlemann.giphy;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

public class GiphyActivity extends Activity {
  public static final String EXTRA_API_KEY = "api_key";
  public static final String EXTRA_URL = "gif_url";

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    String apiKey = getIntent().getStringExtra(EXTRA_API_KEY);
    if (apiKey == null || apiKey.isEmpty()) {
      setResult(RESULT_CANCELED);
      finish();
      return;
    }

    LinearLayout layout = new LinearLayout(this);
    layout.setOrientation(LinearLayout.VERTICAL);
    EditText address = new EditText(this);
    address.setHint("GIF address");
    Button pick = new Button(this);
    pick.setText("Pick");
    pick.setOnClickListener(v -> {
      String url = address.getText().toString().trim();
      if (!url.isEmpty()) {
        setResult(RESULT_OK, new Intent().putExtra(EXTRA_URL, url));
        finish();
      }
    });
    layout.addView(address);
    layout.addView(pick);
    setContentView(layout);
  }
}
