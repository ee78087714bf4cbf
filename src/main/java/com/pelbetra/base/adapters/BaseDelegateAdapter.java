/*
 * Keeps the list of items behind a RecyclerView and routes each row to an AdapterDelegate by view
 * type. getItemViewType asks the registered delegates in registration order and returns the key of
 * the first one that accepts the item. onCreateViewHolder, onBindViewHolder and onViewRecycled
 * then look that delegate up again by the key. Each mutating method changes items and then fires
 * the matching notify call; changes made straight to the protected items list send no
 * notification.
 */
package com.pelbetra.base.adapters;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelbetra.base.adapters.delegates.AdapterDelegate;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds the items and hands each view type to the delegate registered under it. Without an
 * override of getItemViewType, an item goes to the first delegate registered that accepts it.
 */
public abstract class BaseDelegateAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface Predicate<T> {
        boolean test(T item);
    }

    protected List<T> items = new ArrayList<>();
    /**
     * LinkedHashMap keeps registration order, which getItemViewType depends on. Putting a delegate
     * under a view type already in use replaces the earlier delegate but keeps that key's original
     * place in the order.
     */
    private final Map<Integer, AdapterDelegate<T>> delegates = new LinkedHashMap<>();

    public void addDelegate(AdapterDelegate<T> delegate, int viewType) {
        delegates.put(viewType, delegate);
    }

    @Override
    public int getItemViewType(int position) {
        T item = getItem(position);
        for (Map.Entry<Integer, AdapterDelegate<T>> entry : delegates.entrySet()) {
            if (entry.getValue().isDelegateForItem(item, position, items)) {
                return entry.getKey();
            }
        }
        // Reached when no delegate accepts the item, for example when none are registered. A
        // catch-all such as emptyDelegate, registered last, stops this from happening.
        throw new IllegalStateException("No delegate for the item at " + position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return getDelegate(viewType).onCreateViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Takes the holder's own view type instead of asking the delegates again, so the delegate
        // that created a holder is the one that binds it.
        getDelegate(holder.getItemViewType()).onBindViewHolder(getItem(position), position, holder);
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        getDelegate(holder.getItemViewType()).onViewRecycled(holder);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public T getItem(int position) {
        return items.get(position);
    }

    public void add(T item) {
        items.add(item);
        // The new item is last, so its index is size - 1; a list of 3 becomes 4, and position 3 is
        // announced.
        notifyItemInserted(items.size() - 1);
    }

    public void add(int position, T item) {
        items.add(position, item);
        notifyItemInserted(position);
    }

    public void addAll(Collection<? extends T> newItems) {
        // The start is read before adding: with 5 items and 2 new ones, positions 5 and 6 are
        // announced as inserted.
        int start = items.size();
        items.addAll(newItems);
        notifyItemRangeInserted(start, newItems.size());
    }

    public void set(int position, T item) {
        items.set(position, item);
        notifyItemChanged(position);
    }

    /** Replaces the first item equal to the given one; false, adding nothing, if there is none. */
    public boolean update(T item) {
        // indexOf matches by T's equals, so the stored instance is swapped for the one passed in
        // even if they differ in fields that equals ignores.
        int index = items.indexOf(item);
        if (index < 0) {
            return false;
        }
        set(index, item);
        return true;
    }

    public void remove(T item) {
        // Only the first equal item is removed; if none is found, the list is unchanged and
        // nothing is announced.
        int index = items.indexOf(item);
        if (index >= 0) {
            items.remove(index);
            notifyItemRemoved(index);
        }
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    /** Index of the first item the predicate accepts, or -1. */
    public int findFirst(Predicate<T> predicate) {
        for (int i = 0; i < items.size(); i++) {
            if (predicate.test(items.get(i))) {
                return i;
            }
        }
        return -1;
    }

    private AdapterDelegate<T> getDelegate(int viewType) {
        // An unknown view type fails at once with the type in the message, rather than handing
        // back a null delegate.
        AdapterDelegate<T> delegate = delegates.get(viewType);
        if (delegate == null) {
            throw new IllegalStateException("No delegate for view type " + viewType);
        }
        return delegate;
    }
}
