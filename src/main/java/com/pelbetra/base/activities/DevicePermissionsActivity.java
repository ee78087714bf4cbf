package com.pelbetra.base.activities;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.pelbetra.base.R;
import com.pelbetra.base.views.HoneyToast;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for the device permissions in its intent (see IntentFactory.devicePermissions), then starts
 * the intent it carries as EXTRA_INTENT. If one is refused, it says so and starts nothing.
 */
public class DevicePermissionsActivity extends AppCompatActivity {
  private static final String PERMISSIONS_LIST = "DevicePermissionsActivity.permissions_list";
  private static final int REQUEST_PERMISSIONS = 1;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // A recreated screen is already waiting for the answer to its request.
    if (savedInstanceState != null) return;

    List<String> missing = new ArrayList<>();
    List<String> permissions = getIntent().getStringArrayListExtra(PERMISSIONS_LIST);
    if (permissions != null) {
      for (String permission : permissions) {
        if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
          missing.add(permission);
        }
      }
    }
    if (missing.isEmpty()) {
      proceed();
    } else {
      ActivityCompat.requestPermissions(this, missing.toArray(new String[0]), REQUEST_PERMISSIONS);
    }
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    if (requestCode != REQUEST_PERMISSIONS) return;
    for (int result : grantResults) {
      if (result != PackageManager.PERMISSION_GRANTED) {
        HoneyToast.makeText(this, R.string.activity_device_permissions_denied).show();
        finish();
        return;
      }
    }
    // An empty answer means the request was cut short: nothing was granted.
    if (grantResults.length == 0) {
      finish();
      return;
    }
    proceed();
  }

  private void proceed() {
    Intent intent = getIntent().getParcelableExtra(Intent.EXTRA_INTENT);
    if (intent != null) {
      startActivity(intent);
    }
    finish();
  }
}
