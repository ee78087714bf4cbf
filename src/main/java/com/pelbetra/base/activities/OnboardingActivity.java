package com.pelbetra.base.activities;

import androidx.appcompat.app.AppCompatActivity;

/** Named only as a type (IntentFactory, ViewComponent); its screen is not part of this code. */
public class OnboardingActivity extends AppCompatActivity {
}
