package com.pelbetra.base.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelbetra.base.R;

/**
 * A list with its two other faces: a spinner while the first page loads, and a message when there
 * is nothing to show. Exactly one of the three is visible at a time.
 */
public class ZeroStateLayout extends FrameLayout {

    public enum State { INITIAL_LOADING, EMPTY, LIST }

    private final RecyclerView recyclerView;
    private final ProgressBar progressBar;
    private final TextView emptyView;

    public ZeroStateLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        progressBar = new ProgressBar(context);
        addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        emptyView = new TextView(context);
        emptyView.setText(R.string.zero_state_layout_empty);
        emptyView.setGravity(Gravity.CENTER);
        addView(emptyView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        setState(State.INITIAL_LOADING);
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public void setState(State state) {
        recyclerView.setVisibility(state == State.LIST ? View.VISIBLE : View.INVISIBLE);
        progressBar.setVisibility(state == State.INITIAL_LOADING ? View.VISIBLE : View.GONE);
        emptyView.setVisibility(state == State.EMPTY ? View.VISIBLE : View.GONE);
    }

    /**
     * Shows the empty message when the list's adapter holds no item, and the list otherwise.
     */
    public void drawEmptyIfApplicable() {
        RecyclerView.Adapter<?> adapter = recyclerView.getAdapter();
        setState(adapter == null || adapter.getItemCount() == 0 ? State.EMPTY : State.LIST);
    }
}
