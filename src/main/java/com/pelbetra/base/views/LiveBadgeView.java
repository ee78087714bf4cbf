/*
 * A small white-on-red text badge that starts hidden and is shown or hidden from a post's
 * streaming flag. It has two sizes, set through setSmall.
 */
package com.pelbetra.base.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

import com.pelbetra.base.R;
import com.pelbetra.base.models.Post;
import com.pelbetra.base.utils.AndroidUtils;

/**
 * The "LIVE" badge, shown only while the post's stream runs.
 */
public class LiveBadgeView extends AppCompatTextView {

    public LiveBadgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText(R.string.view_live_badge);
        setTextColor(Color.WHITE);
        setBackgroundColor(Color.RED);
        // Starts at the large size, so a badge that never calls setSmall still has its padding and
        // text size.
        setSmall(false);
        // Stays hidden until setPost finds a running stream.
        setVisibility(GONE);
    }

    public void setPost(Post post) {
        setVisibility(post.isStreaming() ? VISIBLE : GONE);
    }

    public void setSmall(boolean small) {
        // Small gives 10sp text, 4dp at the sides and half that in pixels, rounded down, above and
        // below. Large gives 14sp, 8dp at the sides and 4dp above and below.
        setTextSize(TypedValue.COMPLEX_UNIT_SP, small ? 10 : 14);
        int padding = AndroidUtils.dpToPx(small ? 4 : 8);
        setPadding(padding, padding / 2, padding, padding / 2);
    }
}
