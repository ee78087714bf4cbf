/*
 * Builds a horizontal row in code: a label that takes the free width and a switch at the end. The
 * label is read from the XML android:text attribute. A tap on the row toggles the switch, and user
 * changes reach the listener through one checked-change callback.
 */
package com.pelbetra.base.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;

/**
 * A settings row: a label (android:text) and a switch. The listener hears only the user's
 * changes; setChecked from code is silent.
 */
public class SettingToggleView extends LinearLayout {

    public interface OnToggleListener {
        void onToggled(boolean checked);
    }

    private final TextView label;
    private final SwitchCompat toggle;

    @Nullable
    private OnToggleListener listener;

    /**
     * Creating the view in code goes through the XML path with no attributes, which leaves the
     * label empty.
     */
    public SettingToggleView(Context context) {
        this(context, null);
    }

    public SettingToggleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        label = new TextView(context);
        toggle = new SwitchCompat(context);
        // Zero width with weight 1 makes the label take all the space the switch does not use, so
        // the switch stays at the right edge.
        addView(label, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        addView(toggle, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // Reads only android:text. When it is missing, getText returns null and the label stays
        // empty.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[] { android.R.attr.text });
        label.setText(a.getText(0));
        // The TypedArray is recycled right after its single value is read.
        a.recycle();

        toggle.setOnCheckedChangeListener(this::onCheckedChanged);
        // A tap anywhere on the row flips the switch. Because this goes through the checked-change
        // callback, the listener hears it like a direct tap on the switch.
        setOnClickListener(v -> toggle.toggle());
    }

    /**
     * With no listener set, changes are dropped and the switch still flips.
     */
    private void onCheckedChanged(CompoundButton button, boolean checked) {
        if (listener != null) {
            listener.onToggled(checked);
        }
    }

    public void setListener(@Nullable OnToggleListener listener) {
        this.listener = listener;
    }

    public boolean isChecked() {
        return toggle.isChecked();
    }

    public void setChecked(boolean checked) {
        // The callback is detached around the change and then attached again. Leaving it attached
        // would report this change as a user toggle.
        toggle.setOnCheckedChangeListener(null);
        toggle.setChecked(checked);
        toggle.setOnCheckedChangeListener(this::onCheckedChanged);
    }
}
