/*
 * Lists users in a picker sheet, each with a checkbox and an online mark read from the
 * PresenceClient at bind time. addAll filters out the current user by id and redraws. A tap runs
 * toggle, which flips the user's id in pickedUserIds, tells the listener of the pick or unpick,
 * redraws every row, and then reports onSelectionUpdated. Because the checkbox is drawn from the
 * id set and not from the row list, refilling the rows keeps each user's checked state.
 */
package com.pelbetra.base.adapters;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.CompoundButtonCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.pelbetra.base.R;
import com.pelbetra.base.models.Community;
import com.pelbetra.base.models.User;
import com.pelbetra.base.utils.realtime.PresenceClient;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * One row a user, showing whether they are online. A tap on a row picks the user, a second tap
 * unpicks them; the listener hears of both. Picks are kept by user id, so they survive a new
 * search. The current user is never listed: nobody picks themselves.
 */
public class UserPickerSheetAdapter extends RecyclerView.Adapter<UserPickerSheetAdapter.ViewHolder> {

    public interface InteractionListener {
        void onSelectionUpdated();
        void onUserPicked(User user);
        void onUserUnpicked(User user);
    }

    private final LayoutInflater inflater;
    private final PresenceClient presence;
    private final Community community;
    private final User currentUser;
    private final InteractionListener listener;

    private final List<User> items = new ArrayList<>();
    /**
     * LinkedHashSet keeps picking order and ignores a second add of the same id. Ids are stored,
     * not User objects, so a user loaded again by a new search still matches.
     */
    private final Set<String> pickedUserIds = new LinkedHashSet<>();

    public UserPickerSheetAdapter(Context context, PresenceClient presence, Community community, User currentUser, InteractionListener listener) {
        this.inflater = LayoutInflater.from(context);
        this.presence = presence;
        this.community = community;
        this.currentUser = currentUser;
        this.listener = listener;
    }

    /**
     * The picked ids, in picking order. Changes made to it are the adapter's own.
     */
    public Set<String> getPickedUserIds() {
        return pickedUserIds;
    }

    /**
     * Empties the rows only; pickedUserIds keeps every pick.
     */
    public void clear() {
        items.clear();
    }

    public void addAll(List<User> users) {
        for (User user : users) {
            // With no current user, every user is added. Otherwise a user is skipped when their id
            // equals the current user's id.
            if (currentUser == null || !currentUser.getId().equals(user.getId())) {
                items.add(user);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ViewHolder holder = new ViewHolder(inflater.inflate(R.layout.view_user_picker_sheet_row, parent, false));
        // The pick mark wears the community's accent colour.
        CompoundButtonCompat.setButtonTintList(holder.picked, ColorStateList.valueOf(community.getAccentColor()));
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        User user = items.get(position);
        holder.name.setText(user.getUsernameDisplay());
        // Presence is read once per bind, so the mark changes only when the row is bound again.
        holder.online.setVisibility(presence.isOnline(user.getId()) ? View.VISIBLE : View.GONE);
        holder.picked.setChecked(pickedUserIds.contains(user.getId()));
        // The lambda captures this bind's user; rebinding a recycled row replaces it, so the tap
        // acts on the user now shown.
        holder.itemView.setOnClickListener(v -> toggle(user));
    }

    private void toggle(User user) {
        // remove returns true only if the id was present, so one call both tests and unpicks;
        // otherwise the id is added and the user counts as picked.
        if (pickedUserIds.remove(user.getId())) {
            listener.onUserUnpicked(user);
        } else {
            pickedUserIds.add(user.getId());
            listener.onUserPicked(user);
        }
        // Redraws every row so each checkbox follows the set. onSelectionUpdated comes after the
        // pick or unpick callback, so the set already holds the change.
        notifyDataSetChanged();
        listener.onSelectionUpdated();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView online;
        final CheckBox picked;

        ViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.view_user_picker_sheet_row_name);
            online = view.findViewById(R.id.view_user_picker_sheet_row_online);
            picked = view.findViewById(R.id.view_user_picker_sheet_row_picked);
        }
    }
}
