/*
 * Butter Knife binding for PostVideoViewHolder: the constructor finds the required video card in
 * the row and stores it on the holder, and unbind clears it. unbind may run only once.
 */
package com.pelbetra.base.adapters.delegates;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelbetra.base.R;
import com.pelbetra.base.views.VideoPostThumbnailCardView;

/**
 * Binds the video post row's card. unbind releases it.
 */
public class PostVideoDelegate$PostVideoViewHolder_ViewBinding implements Unbinder {
    private PostVideoDelegate.PostVideoViewHolder target;

    public PostVideoDelegate$PostVideoViewHolder_ViewBinding(PostVideoDelegate.PostVideoViewHolder target, View source) {
        this.target = target;

        // findRequiredViewAsType fails when the view is absent or of another type, so a broken
        // layout is caught at bind time.
        target.cardView = Utils.findRequiredViewAsType(source, R.id.delegate_post_video_card, "field 'cardView'", VideoPostThumbnailCardView.class);
    }

    @Override
    public void unbind() {
        PostVideoDelegate.PostVideoViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared before the field is, so a second unbind fails the check above.
        this.target = null;

        target.cardView = null;
    }
}
