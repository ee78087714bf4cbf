/*
 * A bare host screen: super.onCreate injects the settings presenter, then the fragment fills
 * android.R.id.content.
 */
package com.pelbetra.base.activities;

import android.os.Bundle;

import com.pelbetra.base.contracts.SettingsContract;
import com.pelbetra.base.fragments.SettingsFragment;

/**
 * Shows SettingsFragment, which injects its presenter through this activity's view component.
 */
public class SettingsActivity extends InjectedActivity<SettingsContract.Presenter> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on a first start; after recreation the fragment manager restores the fragment, and
        // replacing again would build a fresh one.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, new SettingsFragment())
                    .commit();
        }
    }
}
