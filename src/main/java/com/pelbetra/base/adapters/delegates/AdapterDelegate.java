/*
 * Sets out what each row type supplies to BaseDelegateAdapter: isDelegateForItem picks the type,
 * onCreateViewHolder makes the row, onBindViewHolder fills it, and onViewRecycled and onDestroy
 * are the release points. emptyDelegate gives a ready-made delegate that accepts anything and
 * draws a zero-size view.
 */
package com.pelbetra.base.adapters.delegates;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Creates and binds the rows of one view type for a BaseDelegateAdapter.
 */
public abstract class AdapterDelegate<T> {
    /**
     * Built from the constructor's context and shared with subclasses for inflating their row
     * layouts.
     */
    protected LayoutInflater inflater;

    public AdapterDelegate(Context context) {
        this.inflater = LayoutInflater.from(context);
    }

    public abstract boolean isDelegateForItem(T item, int position, List<T> items);

    public abstract RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent);

    public abstract void onBindViewHolder(T item, int position, RecyclerView.ViewHolder holder);

    public abstract void onViewRecycled(RecyclerView.ViewHolder holder);

    public abstract void onDestroy();

    /**
     * Takes any item and draws nothing: an empty row, for items no other delegate knows.
     */
    public static <T> AdapterDelegate<T> emptyDelegate(Context context) {
        return new AdapterDelegate<T>(context) {
            @Override
            public boolean isDelegateForItem(T item, int position, List<T> items) {
                // Because it accepts every item, it must be registered after the other delegates;
                // BaseDelegateAdapter uses the first delegate that accepts.
                return true;
            }

            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
                View view = new View(parent.getContext());
                // Width and height of 0 make the row take no space in the list.
                view.setLayoutParams(new RecyclerView.LayoutParams(0, 0));
                return new RecyclerView.ViewHolder(view) {};
            }

            @Override
            public void onBindViewHolder(T item, int position, RecyclerView.ViewHolder holder) {}

            @Override
            public void onViewRecycled(RecyclerView.ViewHolder holder) {}

            @Override
            public void onDestroy() {}
        };
    }
}
