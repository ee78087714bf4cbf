package com.pelbetra.base.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.pelbetra.base.models.Community;
import com.pelbetra.base.models.Post;

/**
 * The text of a half-size card: the title, or the body when there is no title. The body of a post
 * the user cannot access is not shown.
 */
public class HalfPostTextView extends AppCompatTextView {

    public HalfPostTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMaxLines(3);
        setEllipsize(TextUtils.TruncateAt.END);
    }

    public void setup(Post post, Community community, PostCardView.OnInteractionListener listener) {
        boolean canAccess = listener.canAccess("access_paid", post.getHRN(), post);
        boolean hasTitle = !TextUtils.isEmpty(post.getTitle());
        setText(hasTitle || !canAccess ? post.getTitle() : post.getBody());
    }
}
