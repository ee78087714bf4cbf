/*
 * Accepts only FeedBanner items and builds a plain holder from the banner layout. It looks up the
 * title and body views on each bind. The click listener is set again on every bind, so a recycled
 * row reports the banner it now shows.
 */
package com.pelbetra.base.adapters.delegates;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelbetra.base.R;
import com.pelbetra.base.models.FeedBanner;
import com.pelbetra.base.models.Model;

import java.util.List;

/**
 * Delegate implementation for the banner at the top of a feed: its title and body. A tap goes to
 * the banner listener.
 */
public class FeedBannerDelegate extends AdapterDelegate<Model> {

    public interface BannerInteractionsListener {
        void onBannerClicked(FeedBanner banner);
    }

    /**
     * May be null; taps are then ignored.
     */
    private BannerInteractionsListener listener;

    public FeedBannerDelegate(Context context, BannerInteractionsListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    public boolean isDelegateForItem(Model item, int position, List<Model> items) {
        return item instanceof FeedBanner;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = inflater.inflate(R.layout.delegate_feed_banner, parent, false);
        // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass wraps the inflated
        // view.
        return new RecyclerView.ViewHolder(view) {};
    }

    @Override
    public void onBindViewHolder(Model item, int position, RecyclerView.ViewHolder holder) {
        FeedBanner banner = (FeedBanner) item;
        ((TextView) holder.itemView.findViewById(R.id.delegate_feed_banner_title)).setText(banner.title);
        ((TextView) holder.itemView.findViewById(R.id.delegate_feed_banner_body)).setText(banner.body);
        holder.itemView.setOnClickListener(v -> {
            // Checked at tap time, so a null listener does nothing instead of throwing.
            if (listener != null) listener.onBannerClicked(banner);
        });
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {}

    @Override
    public void onDestroy() {}
}
