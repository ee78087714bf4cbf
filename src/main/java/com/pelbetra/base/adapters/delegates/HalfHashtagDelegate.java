/*
 * Accepts only Hashtag items and inflates a plain holder from the half hashtag layout. On each
 * bind it finds the name view again and fills it. Nothing is held between binds, so recycling and
 * destroying have nothing to release.
 */
package com.pelbetra.base.adapters.delegates;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelbetra.base.R;
import com.pelbetra.base.models.Community;
import com.pelbetra.base.models.Hashtag;
import com.pelbetra.base.models.Model;
import com.pelbetra.base.views.PostCardView;

import java.util.List;

/**
 * Delegate implementation for half-size cards of hashtags, in the community's accent colour.
 */
public class HalfHashtagDelegate extends AdapterDelegate<Model> {
    /**
     * Kept because formatting the string resource needs a Context; the inherited inflater cannot
     * do it.
     */
    private final Context context;
    private Community community;
    private PostCardView.OnInteractionListener listener;

    public HalfHashtagDelegate(Context context, Community community, PostCardView.OnInteractionListener listener) {
        super(context);
        this.context = context;
        this.community = community;
        this.listener = listener;
    }

    @Override
    public boolean isDelegateForItem(Model item, int position, List<Model> items) {
        return item instanceof Hashtag;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = inflater.inflate(R.layout.delegate_half_hashtag, parent, false);
        return new RecyclerView.ViewHolder(view) {};
    }

    @Override
    public void onBindViewHolder(Model item, int position, RecyclerView.ViewHolder holder) {
        TextView name = holder.itemView.findViewById(R.id.delegate_half_hashtag_name);
        // The hashtag name is the format argument of the delegate_half_hashtag string.
        name.setText(context.getString(R.string.delegate_half_hashtag, ((Hashtag) item).name));
        // Colour is set on every bind, so a recycled row always takes this delegate's community
        // accent.
        name.setTextColor(community.getAccentColor());
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {}

    @Override
    public void onDestroy() {}
}
