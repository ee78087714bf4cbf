package com.pelbetra.base.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import com.pelbetra.base.R;

/**
 * Says that a finished stream is being processed into a video; its screen shows it meanwhile.
 */
public class LiveTransmuxingView extends AppCompatTextView {

    public LiveTransmuxingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setText(R.string.view_live_transmuxing);
    }
}
