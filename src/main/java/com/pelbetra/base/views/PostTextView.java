package com.pelbetra.base.views;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.pelbetra.base.models.Community;
import com.pelbetra.base.models.Post;

/**
 * Title, in bold, and body of a post card. The body of a post the user cannot access is not shown.
 */
public class PostTextView extends AppCompatTextView {

    public PostTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setShouldClip(boolean shouldClip) {
        setMaxLines(shouldClip ? 5 : Integer.MAX_VALUE);
        setEllipsize(shouldClip ? TextUtils.TruncateAt.END : null);
    }

    public void setup(Community community, Post post, boolean canAccess) {
        SpannableStringBuilder text = new SpannableStringBuilder();
        if (!TextUtils.isEmpty(post.getTitle())) {
            text.append(post.getTitle(), new StyleSpan(Typeface.BOLD), 0);
        }
        if (canAccess && !TextUtils.isEmpty(post.getBody())) {
            text.append(text.length() > 0 ? "\n" : "").append(post.getBody());
        }
        setText(text);
    }

    /**
     * The text holds no links or mentions of its own: a tap on it is a content click.
     */
    public void setTextInteractionListener(PostCardView.OnInteractionListener listener) {
    }

    public void setContentClickListener(OnClickListener listener) {
        setOnClickListener(listener);
    }
}
