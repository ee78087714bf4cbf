/*
 * Binds the sheet's search field, zero-state layout and start button by id onto the activity's
 * fields, and routes start-button clicks to onClickStart. The required-view lookups throw when a
 * view is missing or has the wrong type. The debouncing listener ignores a click that comes right
 * after another one. unbind nulls the fields and detaches the listener.
 */
package com.pelbetra.base.activities;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pchmn.materialchips.ChipsInput;
import com.pelbetra.base.R;
import com.pelbetra.base.views.ZeroStateLayout;

public class UserPickerSheetActivity_ViewBinding implements Unbinder {
    private UserPickerSheetActivity target;

    private View startButtonView;

    public UserPickerSheetActivity_ViewBinding(UserPickerSheetActivity target) {
        // Uses the window's decor view as the search root, so the activity's content must already
        // be set.
        this(target, target.getWindow().getDecorView());
    }

    public UserPickerSheetActivity_ViewBinding(final UserPickerSheetActivity target, View source) {
        this.target = target;

        View view;
        target.textSearch = Utils.findRequiredViewAsType(source, R.id.activity_user_picker_sheet_search, "field 'textSearch'", ChipsInput.class);
        target.zeroStateLayout = Utils.findRequiredViewAsType(source, R.id.activity_user_picker_sheet_zero_state_layout, "field 'zeroStateLayout'", ZeroStateLayout.class);
        view = Utils.findRequiredView(source, R.id.view_user_picker_sheet_footer_start, "field 'startButton' and method 'onClickStart'");
        target.startButton = Utils.castView(view, R.id.view_user_picker_sheet_footer_start, "field 'startButton'", Button.class);
        // Kept so unbind can detach the click listener after the activity field is cleared.
        startButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickStart();
            }
        });
    }

    @Override
    public void unbind() {
        UserPickerSheetActivity target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.textSearch = null;
        target.zeroStateLayout = null;
        target.startButton = null;

        startButtonView.setOnClickListener(null);
        startButtonView = null;
    }
}
