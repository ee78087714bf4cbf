/*
 * Fills the six view fields of a HalfPostVideoDelegate.ViewHolder from the row's view by id,
 * checking each for presence and type. unbind sets all six back to null and drops the target, so a
 * second call throws.
 */
package com.pelbetra.base.adapters.delegates;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelbetra.base.R;
import com.pelbetra.base.views.HalfPostTextView;
import com.pelbetra.base.views.HalfUserView;
import com.pelbetra.base.views.LiveBadgeView;
import com.pelbetra.base.views.MultiMediaIconView;
import com.pelbetra.base.views.PremiumPillView;

/**
 * Binds the half-size video card's text, thumbnail, user, badges and premium pill. unbind releases
 * them.
 */
public class HalfPostVideoDelegate$ViewHolder_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; that null is how a repeated unbind is detected.
     */
    private HalfPostVideoDelegate.ViewHolder target;

    public HalfPostVideoDelegate$ViewHolder_ViewBinding(HalfPostVideoDelegate.ViewHolder target, View source) {
        this.target = target;

        // The text view and thumbnail found here are the fields that HalfPostLiveDelegate gives
        // click handlers and whose parent HalfPostTextDelegate hides.
        target.postTextView = Utils.findRequiredViewAsType(source, R.id.delegate_half_post_video_text_view, "field 'postTextView'", HalfPostTextView.class);
        target.image = Utils.findRequiredViewAsType(source, R.id.delegate_half_post_video_thumbnail, "field 'image'", AppCompatImageView.class);
        target.userView = Utils.findRequiredViewAsType(source, R.id.delegate_half_post_video_user_view, "field 'userView'", HalfUserView.class);
        target.liveBadge = Utils.findRequiredViewAsType(source, R.id.delegate_half_post_video_live_badge, "field 'liveBadge'", LiveBadgeView.class);
        target.multiBadge = Utils.findRequiredViewAsType(source, R.id.delegate_half_post_video_multi_badge, "field 'multiBadge'", MultiMediaIconView.class);
        target.premiumPill = Utils.findRequiredViewAsType(source, R.id.delegate_half_post_video_premium_pill, "field 'premiumPill'", PremiumPillView.class);
    }

    @Override
    public void unbind() {
        HalfPostVideoDelegate.ViewHolder target = this.target;
        // Clearing twice throws instead of passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.postTextView = null;
        target.image = null;
        target.userView = null;
        target.liveBadge = null;
        target.multiBadge = null;
        target.premiumPill = null;
    }
}
