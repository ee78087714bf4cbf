package com.pelbetra.base.activities;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

/**
 * An activity shown as a bottom sheet: the screen's layout with its footer below it, on a dimmed
 * backdrop. A tap on the backdrop or back slides the sheet out, and the activity finishes once it
 * is hidden. The presenter and view component come from InjectedActivity.
 */
public abstract class HoneySheet<P> extends InjectedActivity<P> {

  private static final int SCRIM_COLOR = 0x99000000;
  private static final int SHEET_COLOR = 0xFFFFFFFF;

  private BottomSheetBehavior<View> behavior;

  public abstract int getLayout();

  public abstract int getFooterLayout();

  /** The height, in pixels, the sheet shows while collapsed. */
  public abstract int getPeekHeight();

  public abstract boolean getDraggable();

  /** Runs once the sheet's views are in place, from onCreate. */
  public abstract void onCreateSheet(Bundle savedInstanceState);

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    CoordinatorLayout root = new CoordinatorLayout(this);
    View scrim = new View(this);
    scrim.setBackgroundColor(SCRIM_COLOR);
    scrim.setOnClickListener(view -> animateOut());
    root.addView(scrim, new CoordinatorLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

    // The screen's layout takes the room the footer leaves.
    LinearLayout sheet = new LinearLayout(this);
    sheet.setOrientation(LinearLayout.VERTICAL);
    sheet.setBackgroundColor(SHEET_COLOR);
    sheet.setClickable(true);
    LayoutInflater inflater = getLayoutInflater();
    sheet.addView(inflater.inflate(getLayout(), sheet, false), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
    inflater.inflate(getFooterLayout(), sheet, true);

    behavior = new BottomSheetBehavior<>();
    behavior.setPeekHeight(getPeekHeight());
    behavior.setDraggable(getDraggable());
    behavior.setHideable(true);
    behavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
      @Override
      public void onStateChanged(@NonNull View bottomSheet, int newState) {
        if (newState == BottomSheetBehavior.STATE_HIDDEN) {
          finish();
        }
      }

      @Override
      public void onSlide(@NonNull View bottomSheet, float slideOffset) {}
    });
    CoordinatorLayout.LayoutParams params = new CoordinatorLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    params.setBehavior(behavior);
    root.addView(sheet, params);
    setContentView(root);

    onCreateSheet(savedInstanceState);
  }

  @Override
  public void onBackPressed() {
    animateOut();
  }

  /** Slides the sheet out; the activity finishes when it is hidden. */
  public void animateOut() {
    setSheetState(BottomSheetBehavior.STATE_HIDDEN);
  }

  /** A BottomSheetBehavior state: 3 expands, 4 collapses, 5 hides (and finishes). */
  public void setSheetState(int state) {
    behavior.setState(state);
  }
}
