// Stand-in for the materialchips library's ChipsInput (not served by Maven Central): a small working
// widget. Chips sit in a row above a text field; tapping a chip removes it. Listeners hear of every
// added or removed chip and of every change of the text.
package com.pchmn.materialchips;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pchmn.materialchips.model.ChipInterface;

import java.util.ArrayList;
import java.util.List;

public class ChipsInput extends LinearLayout {

    public interface ChipsListener {
        void onChipAdded(ChipInterface chip, int newSize);
        void onChipRemoved(ChipInterface chip, int newSize);
        void onTextChanged(CharSequence text);
    }

    private final List<ChipInterface> chips = new ArrayList<>();
    private final List<ChipsListener> listeners = new ArrayList<>();
    private final LinearLayout chipRow;
    private final EditText editText;

    public ChipsInput(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);

        HorizontalScrollView scroll = new HorizontalScrollView(context);
        chipRow = new LinearLayout(context);
        scroll.addView(chipRow);
        addView(scroll, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        editText = new EditText(context);
        editText.setSingleLine(true);
        // The hint comes from android:hint on the ChipsInput.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[] { android.R.attr.hint });
        editText.setHint(a.getText(0));
        a.recycle();
        editText.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override public void afterTextChanged(Editable s) {}
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
                for (ChipsListener listener : new ArrayList<>(listeners)) listener.onTextChanged(s);
            }
        });
        addView(editText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void addChip(ChipInterface chip) {
        chips.add(chip);
        TextView view = new TextView(getContext());
        view.setText(chip.getLabel() + "  \u00d7");
        view.setPadding(24, 12, 24, 12);
        // The tag is the chip's id, so a chip can be found again by it.
        view.setTag(chip.getId());
        view.setOnClickListener(v -> removeChipById(chip.getId()));
        chipRow.addView(view);
        for (ChipsListener listener : new ArrayList<>(listeners)) listener.onChipAdded(chip, chips.size());
    }

    public void removeChipById(Object id) {
        for (int i = 0; i < chips.size(); i++) {
            ChipInterface chip = chips.get(i);
            if (chip.getId().equals(id)) {
                chips.remove(i);
                chipRow.removeViewAt(i);
                for (ChipsListener listener : new ArrayList<>(listeners)) listener.onChipRemoved(chip, chips.size());
                return;
            }
        }
    }

    public void addChipsListener(ChipsListener listener) {
        listeners.add(listener);
    }

    public EditText getEditText() {
        return editText;
    }
}
