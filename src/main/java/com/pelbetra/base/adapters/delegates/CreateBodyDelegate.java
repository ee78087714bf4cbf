/*
 * Draws one body attachment row in a creation list. The row shows a caption with the row's
 * position and MIME type, a remove action forwarded to the listener, a bitmap preview decoded from
 * the item's local file, and a grey drag handle. isDelegateForItem takes only BODY items whose
 * file passes the inherited isValidDelegateForFile check. onBindViewHolder then runs the view
 * holder's meta, image and drag-icon steps for each bind.
 */
package com.pelbetra.base.adapters.delegates;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.pelbetra.base.R;
import com.pelbetra.base.models.CreateItem;
import com.pelbetra.base.utils.AndroidUtils;

import java.util.List;

public class CreateBodyDelegate extends AbstractCreateDelegate {
    private Listener listener;
    /**
     * This holds the application context, not the one passed in, and it serves string lookups, the
     * drag drawable and every Glide request.
     */
    private Context context;

    public CreateBodyDelegate(Context context, Listener listener) {
        super(context);
        this.context = context.getApplicationContext();
        this.listener = listener;
    }

    @Override
    public boolean isDelegateForItem(CreateItem item, int position, List<CreateItem> items) {
        // Both conditions must hold, so a BODY item whose file fails the inherited check is left
        // for another delegate.
        return item.getType().equals(CreateItem.Type.BODY)
                && isValidDelegateForFile(item.getFile());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = inflater.inflate(R.layout.delegate_create_body, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CreateItem item, int position, RecyclerView.ViewHolder holder) {
        ViewHolder viewHolder = (ViewHolder) holder;

        viewHolder.setUpMeta(item);
        viewHolder.setUpImage(item);
        viewHolder.setUpDragIcon();
    }

    /**
     * Nothing is released here; the pending image load is instead cleared at the start of the
     * row's next setUpImage.
     */
    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {

    }

    @Override
    public void onDestroy() {

    }

    protected class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.delegate_create_body_meta_title) protected TextView metaTitle;
        @BindView(R.id.delegate_create_body_meta_remove) protected TextView metaRemove;
        @BindView(R.id.delegate_create_body_image_view) protected ImageView imageView;
        @BindView(R.id.delegate_create_body_drag_icon) protected ImageView dragIcon;
        /**
         * This is the Glide target of this row's latest load, kept so the next bind can cancel it;
         * it is null until the first bind.
         */
        private Target<Bitmap> imageTarget;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        void setUpMeta(CreateItem item) {
            // The caption uses the holder's adapter position read at bind time, together with the
            // item's MIME type.
            metaTitle.setText(context.getString(R.string.delegate_create_body_meta,
                    getAdapterPosition(), item.getMime()));

            // remove
            metaRemove.setText(context.getString(R.string.delegate_create_body_remove));
            // The lambda captures the item of this bind, and each rebind replaces it, so a click
            // removes the item currently shown; with a null listener the click does nothing.
            metaRemove.setOnClickListener(v -> {
                if (listener != null) listener.remove(item);
            });
        }

        void setUpImage(CreateItem item) {
            // With DiskCacheStrategy.NONE, Glide writes no disk cache entry for these local files,
            // and a failed decode shows ic_error.
            RequestOptions options = RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE)
                    .error(R.drawable.ic_error);

            // The row's earlier load is cancelled, so its bitmap can't land after this one.
            Glide.with(context).clear(imageTarget);
            // A SimpleTarget built without a size asks Glide for the original size, and the bitmap
            // is set on imageView by hand rather than through Glide's view target.
            imageTarget = Glide.with(context)
                    .asBitmap()
                    .apply(options)
                    .load(Uri.fromFile(item.getFile()))
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                            imageView.setImageBitmap(bitmap);

                            // images load after the view is measured, so ensure proper size after
                            imageView.post(() -> {
                                int intrinsicWidth = bitmap.getWidth();
                                int intrinsicHeight = bitmap.getHeight();

                                int scaledWidth = imageView.getWidth();
                                // This keeps the bitmap's aspect ratio at the view's measured
                                // width, multiplying before dividing to avoid truncation; for
                                // example, 1200×800 at 600 px wide gives 800*600/1200 = 400.
                                int scaledHeight = (intrinsicHeight * scaledWidth) / intrinsicWidth;

                                // The cast requires imageView's parent to be a FrameLayout; any
                                // other parent type throws a ClassCastException.
                                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)
                                        imageView.getLayoutParams();
                                layoutParams.width = scaledWidth;
                                // Tall images are capped at 280 dp converted to pixels, so a
                                // 1000×3000 bitmap at 600 px wide, which would be 1800 px tall,
                                // stops at that cap.
                                layoutParams.height = Math.min(scaledHeight, AndroidUtils.dpToPx(280));
                                imageView.setLayoutParams(layoutParams);
                                imageView.requestLayout();
                                // The row is laid out again as well, so the list item's height
                                // follows the new image height.
                                itemView.requestLayout();
                            });
                        }
                    });
        }

        void setUpDragIcon() {
            Drawable drawable = ContextCompat.getDrawable(context, R.drawable.ic_sort_drag);
            // SRC_ATOP keeps the icon's shape and alpha while replacing its colour with light
            // grey.
            drawable.setColorFilter(Color.LTGRAY, PorterDuff.Mode.SRC_ATOP);
            dragIcon.setImageDrawable(drawable);
        }
    }
}
