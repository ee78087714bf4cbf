/*
 * A bare host screen: super.onCreate injects the sign-in presenter, then the fragment fills
 * android.R.id.content.
 */
package com.pelbetra.base.activities;

import android.os.Bundle;

import com.pelbetra.base.contracts.SignInContract;
import com.pelbetra.base.fragments.SignInFragment;

/**
 * Shows SignInFragment, which injects its presenter through this activity's view component.
 */
public class SignInFlowActivity extends InjectedActivity<SignInContract.Presenter> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A null state means a first start; on recreation the restored fragment is kept instead of
        // being replaced.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, new SignInFragment())
                    .commit();
        }
    }
}
