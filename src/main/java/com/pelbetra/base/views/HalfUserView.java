/*
 * A one-line text view that shows a post's author on a half-size card. Its setup method writes
 * only the name; the community and listener arguments are not used.
 */
package com.pelbetra.base.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.pelbetra.base.models.Community;
import com.pelbetra.base.models.Post;

/**
 * The author line of a half-size card: the author's display name.
 */
public class HalfUserView extends AppCompatTextView {

    public HalfUserView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // One line with an end ellipsis, so a long name is cut instead of growing the card.
        setMaxLines(1);
        setEllipsize(TextUtils.TruncateAt.END);
    }

    public void setup(Post post, Community community, PostCardView.OnInteractionListener listener) {
        // A post without a user gets null text, which a TextView shows as empty, so the call does
        // not throw.
        setText(post.getUser() == null ? null : post.getUser().getUsernameDisplay());
    }
}
