package com.pelbetra.base.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.pelbetra.base.R;
import com.pelbetra.base.utils.AndroidUtils;

/**
 * Marks content that the user has to pay for. The delegates show it where access is denied.
 */
public class PremiumPillView extends AppCompatTextView {

    public PremiumPillView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText(R.string.view_premium_pill);
        setTextColor(Color.WHITE);
        setBackgroundColor(Color.DKGRAY);
        int padding = AndroidUtils.dpToPx(4);
        setPadding(padding * 2, padding, padding * 2, padding);
    }
}
