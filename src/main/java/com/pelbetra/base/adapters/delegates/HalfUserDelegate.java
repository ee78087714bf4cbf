/*
 * Draws a User as a half-size card with the display name and a follow button. The button is hidden
 * when the user equals the current user. Taps on it go to the follow listener with the tapped view
 * and the user. Views are found again on each bind, and nothing is held between binds.
 */
package com.pelbetra.base.adapters.delegates;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelbetra.base.R;
import com.pelbetra.base.adapters.DiscoverCardAdapter;
import com.pelbetra.base.models.Community;
import com.pelbetra.base.models.Model;
import com.pelbetra.base.models.User;
import com.pelbetra.base.views.PostCardView;

import java.util.List;

/**
 * Delegate implementation for half-size cards of users: name and a follow button, which the
 * current user does not get on their own card.
 */
public class HalfUserDelegate extends AdapterDelegate<Model> {
    private Community community;
    /**
     * Compared with equals on each bind. If it is null, equals returns false for any user, so the
     * follow button shows on every card.
     */
    private User currentUser;
    private PostCardView.OnInteractionListener cardListener;
    private DiscoverCardAdapter.FollowListener followListener;

    public HalfUserDelegate(Context context, Community community, User currentUser,
                            PostCardView.OnInteractionListener cardListener,
                            DiscoverCardAdapter.FollowListener followListener) {
        super(context);
        this.community = community;
        this.currentUser = currentUser;
        this.cardListener = cardListener;
        this.followListener = followListener;
    }

    @Override
    public boolean isDelegateForItem(Model item, int position, List<Model> items) {
        return item instanceof User;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = inflater.inflate(R.layout.delegate_half_user, parent, false);
        return new RecyclerView.ViewHolder(view) {};
    }

    @Override
    public void onBindViewHolder(Model item, int position, RecyclerView.ViewHolder holder) {
        User user = (User) item;
        ((TextView) holder.itemView.findViewById(R.id.delegate_half_user_name)).setText(user.getUsernameDisplay());
        View follow = holder.itemView.findViewById(R.id.delegate_half_user_follow);
        // Visibility is set both ways on every bind: a recycled row that hid the button for the
        // current user must show it again for anyone else.
        follow.setVisibility(user.equals(currentUser) ? View.GONE : View.VISIBLE);
        // The lambda captures this bind's user, and rebinding replaces it, so a tap always follows
        // the user now shown.
        follow.setOnClickListener(v -> followListener.onFollowClicked(v, user));
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {}

    @Override
    public void onDestroy() {}
}
