/*
 * Checks the adapter's pick rules under Robolectric without opening any screen. The listener
 * records every callback as a string in heard, so a test can assert the exact order of callbacks.
 * Rows are driven by creating and binding a fresh view holder for a position, then clicking its
 * item view or reading its checkbox.
 */
package com.pelbetra.base.picker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;
import android.widget.FrameLayout;

import com.pelbetra.base.R;
import com.pelbetra.base.adapters.UserPickerSheetAdapter;
import com.pelbetra.base.models.Community;
import com.pelbetra.base.models.User;
import com.pelbetra.base.utils.realtime.PresenceClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The picker's selection rules, on the adapter alone. */
@RunWith(RobolectricTestRunner.class)
public class UserPickerSelectionTest {
  /**
   * Filled in callback order. Each "updated" entry records the picked ids at that moment.
   */
  private final List<String> heard = new ArrayList<>();
  private final User ana = user("u1", "Ana");
  private final User bruno = user("u2", "Bruno");
  private final User carla = user("u3", "Carla");
  private UserPickerSheetAdapter adapter;

  @Before
  public void setUp() {
    // The adapter gets the app context, a presence client, an empty community and ana as the
    // signed-in user.
    adapter = new UserPickerSheetAdapter(RuntimeEnvironment.getApplication(), new PresenceClient(null, null, null),
        new Community(), ana, new UserPickerSheetAdapter.InteractionListener() {
          @Override public void onSelectionUpdated() { heard.add("updated " + adapter.getPickedUserIds()); }
          @Override public void onUserPicked(User user) { heard.add("picked " + user.getId()); }
          @Override public void onUserUnpicked(User user) { heard.add("unpicked " + user.getId()); }
        });
    // All three users are added, ana included.
    adapter.addAll(Arrays.asList(ana, bruno, carla));
  }

  @Test
  public void theSignedInUserIsNotListed() {
    // Three users were added but ana is the signed-in user, which leaves two rows.
    assertEquals(2, adapter.getItemCount());
  }

  @Test
  public void aTapPicksAndASecondTapUnpicks() {
    // Position 0 is bruno and position 1 is carla, so the taps pick u2, pick u3, then unpick u2.
    // Each pick or unpick is heard before its selection update.
    tap(0);
    tap(1);
    tap(0);
    assertEquals(Arrays.asList("picked u2", "updated [u2]", "picked u3", "updated [u2, u3]", "unpicked u2", "updated [u3]"), heard);
    assertFalse(bind(0).isChecked());
    assertTrue(bind(1).isChecked());
  }

  @Test
  public void picksOutliveANewSearch() {
    // Picks carla. After clear and re-adding in reverse order she sits at position 0 and is still
    // shown as picked.
    tap(1);
    adapter.clear();
    adapter.addAll(Arrays.asList(carla, bruno));
    assertTrue(bind(0).isChecked());
    assertFalse(bind(1).isChecked());
    // The first tap after the search unpicks Carla, picked before it.
    tap(0);
    assertTrue(adapter.getPickedUserIds().isEmpty());
  }

  /**
   * Every call binds a new holder, so each tap and each read sees the adapter's current state.
   */
  private void tap(int position) {
    holder(position).itemView.performClick();
  }

  private CheckBox bind(int position) {
    return holder(position).itemView.findViewById(R.id.view_user_picker_sheet_row_picked);
  }

  private UserPickerSheetAdapter.ViewHolder holder(int position) {
    UserPickerSheetAdapter.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
    adapter.onBindViewHolder(holder, position);
    return holder;
  }

  private static User user(String id, String name) {
    User user = new User();
    user.id = id;
    user.usernameDisplay = name;
    return user;
  }
}
