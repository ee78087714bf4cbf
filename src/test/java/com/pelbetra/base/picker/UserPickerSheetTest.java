/*
 * Opens the real picker activity against the stub servers with the signed-in user u1. Setup
 * authenticates through the auth service and stores the token for u1. It makes u1 the current
 * account, opens the sheet through IntentFactory.chatPicker, and waits until the list shows the
 * two other users. The tests click rows and chips and type into the search field, then read the
 * result code and the id list the activity sets on finish. The helpers read only rows attached to
 * the zero-state layout's recycler view, and await advances the main looper while the test waits.
 */
package com.pelbetra.base.picker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pchmn.materialchips.ChipsInput;
import com.pelbetra.base.R;
import com.pelbetra.base.WithStubServers;
import com.pelbetra.base.activities.UserPickerSheetActivity;
import com.pelbetra.base.app.BasePotatoApplication;
import com.pelbetra.base.component.AppComponent;
import com.pelbetra.base.models.AccessToken;
import com.pelbetra.base.models.Credentials;
import com.pelbetra.base.utils.IntentFactory;
import com.pelbetra.base.views.ZeroStateLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The sheet as IntentFactory.chatPicker opens it, for Ana signed in to the runners' community. */
@RunWith(RobolectricTestRunner.class)
public class UserPickerSheetTest extends WithStubServers {
  private Activity activity;
  private ChipsInput chips;
  private ZeroStateLayout zeroState;
  private Button start;

  @Before
  public void openSignedIn() throws Exception {
    AppComponent component = ((BasePotatoApplication) RuntimeEnvironment.getApplication()).getAppComponent();
    // Builds a Basic authorization header from the client pair. NO_WRAP keeps Base64 from adding a
    // line break inside the header.
    String runners = "Basic " + Base64.encodeToString("runners-app:runners-secret".getBytes(), Base64.NO_WRAP);
    // blockingFirst waits for the first token the auth call emits.
    AccessToken token = component.authService()
        .authenticate(runners, new Credentials("ana@example.com", "ana-pass-1"))
        .blockingFirst();
    // The token is kept under u1 and u1 is made the current account before the activity is built,
    // so the sheet's requests are made as that user.
    component.tokenService().addUserAccessToken("u1", token);
    component.accountsService().setUserId("u1");

    activity = Robolectric.buildActivity(UserPickerSheetActivity.class, IntentFactory.chatPicker(RuntimeEnvironment.getApplication())).setup().get();
    chips = activity.findViewById(R.id.activity_user_picker_sheet_search);
    zeroState = activity.findViewById(R.id.activity_user_picker_sheet_zero_state_layout);
    start = activity.findViewById(R.id.view_user_picker_sheet_footer_start);
    // The list loads asynchronously. The signed-in user is expected to be absent.
    await("the community's users listed", () -> names().equals(Arrays.asList("Bruno Costa", "Carla Dias")));
  }

  @Test
  public void picksSearchesAndReturnsThePickedIds() throws Exception {
    // Start stays disabled while nothing is picked.
    assertFalse(start.isEnabled());
    row("Bruno Costa").performClick();
    row("Carla Dias").performClick();
    // Each picked user gets a chip tagged with their id.
    assertTrue(chips.findViewWithTag("u2") != null && chips.findViewWithTag("u3") != null);
    assertTrue(start.isEnabled());
    // The button label carries the pick count through a format string.
    assertEquals(activity.getString(R.string.view_user_picker_sheet_footer_start_count, 2), start.getText().toString());

    // Removing Carla's chip unpicks her.
    chips.findViewWithTag("u3").performClick();
    // The chip removal reaches the row asynchronously, so the test waits for the checkbox to
    // clear.
    await("Carla unpicked", () -> !((CheckBox) row("Carla Dias").findViewById(R.id.view_user_picker_sheet_row_picked)).isChecked());
    assertEquals(activity.getString(R.string.view_user_picker_sheet_footer_start_count, 1), start.getText().toString());

    // A query that matches nobody hides the list and shows the zero-state empty message.
    chips.getEditText().setText("zzz");
    await("empty state", () -> zeroState.getRecyclerView().getVisibility() != View.VISIBLE && emptyShown());
    chips.getEditText().setText("carl");
    await("search result", () -> names().equals(Collections.singletonList("Carla Dias")));

    // Bruno stays picked even though the search hides his row, so the result holds only u2.
    start.performClick();
    ShadowActivity shadow = shadowOf(activity);
    assertEquals(Activity.RESULT_OK, shadow.getResultCode());
    assertEquals(Collections.singletonList("u2"), shadow.getResultIntent().getStringArrayListExtra(UserPickerSheetActivity.USER_IDS));
    await("sheet gone", activity::isFinishing);
  }

  @Test
  public void closingWithoutStartReturnsNoIds() throws Exception {
    row("Bruno Costa").performClick();
    // Backing out still gives RESULT_OK, but with an empty id list rather than a missing extra,
    // even though Bruno was picked.
    activity.onBackPressed();
    await("sheet gone", activity::isFinishing);
    ShadowActivity shadow = shadowOf(activity);
    assertEquals(Activity.RESULT_OK, shadow.getResultCode());
    assertEquals(new ArrayList<String>(), shadow.getResultIntent().getStringArrayListExtra(UserPickerSheetActivity.USER_IDS));
  }

  /**
   * Returns an empty list while the recycler view is hidden. It reads only the rows currently
   * attached as children.
   */
  private List<String> names() {
    List<String> names = new ArrayList<>();
    RecyclerView list = zeroState.getRecyclerView();
    if (list.getVisibility() != View.VISIBLE) return names;
    for (int i = 0; i < list.getChildCount(); i++) {
      names.add(((TextView) list.getChildAt(i).findViewById(R.id.view_user_picker_sheet_row_name)).getText().toString());
    }
    return names;
  }

  /**
   * Fails the test with an AssertionError when no attached row shows the given name.
   */
  private View row(String name) {
    RecyclerView list = zeroState.getRecyclerView();
    for (int i = 0; i < list.getChildCount(); i++) {
      View row = list.getChildAt(i);
      if (name.equals(((TextView) row.findViewById(R.id.view_user_picker_sheet_row_name)).getText().toString())) return row;
    }
    throw new AssertionError("no row " + name);
  }

  /**
   * Finds the empty message by scanning the zero-state layout's children for a visible TextView
   * with that text.
   */
  private boolean emptyShown() {
    for (int i = 0; i < zeroState.getChildCount(); i++) {
      View child = zeroState.getChildAt(i);
      if (child instanceof TextView && child.getVisibility() == View.VISIBLE
          && ((TextView) child).getText().toString().equals(activity.getString(R.string.zero_state_layout_empty))) return true;
    }
    return false;
  }

  /**
   * Polls up to 400 times. Each round sleeps 25 ms to let background work finish, then advances
   * the main looper by 25 ms so posted and delayed tasks run. That gives roughly 10 s before the
   * last check fails with the given message.
   */
  private static void await(String what, BooleanSupplier done) throws InterruptedException {
    for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
      Thread.sleep(25);
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
    }
    assertTrue(what, done.getAsBoolean());
  }
}
