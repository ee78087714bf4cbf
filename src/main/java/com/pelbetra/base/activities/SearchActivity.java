package com.pelbetra.base.activities;

import androidx.appcompat.app.AppCompatActivity;

/** Named only as a type (IntentFactory, ViewComponent); its screen is not part of this code. */
public class SearchActivity extends AppCompatActivity {
  /** The tab to open; the intent carries getValue(). */
  public enum Tab {
    VERIFIED(0);

    private final int value;

    Tab(int value) {
      this.value = value;
    }

    public int getValue() {
      return value;
    }
  }
}
