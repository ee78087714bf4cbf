/*
 * View binding for the live post row: inflate builds delegate_post_live and can add it to a
 * parent, and bind finds the PostCardView container under the FrameLayout root. If the container
 * is missing, bind throws with its resource name.
 */
package com.pelbetra.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.pelbetra.base.R;
import com.pelbetra.base.views.PostCardView;

/**
 * View references for the delegate_post_live layout: the live post's card.
 */
public final class DelegatePostLiveBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final PostCardView delegatePostLiveContainer;

  private DelegatePostLiveBinding(@NonNull FrameLayout rootView,
      @NonNull PostCardView delegatePostLiveContainer) {
    this.rootView = rootView;
    this.delegatePostLiveContainer = delegatePostLiveContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DelegatePostLiveBinding inflate(@NonNull LayoutInflater inflater) {
    // For callers with no parent: no parent supplies layout params, and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DelegatePostLiveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.delegate_post_live, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DelegatePostLiveBinding bind(@NonNull View rootView) {
    int id;
    // Uses the same labeled-block pattern: id is set before the lookup, so the error path below
    // can name the missing view.
    missingId: {
      id = R.id.delegate_post_live_container;
      PostCardView delegatePostLiveContainer = rootView.findViewById(id);
      if (delegatePostLiveContainer == null) {
        break missingId;
      }

      // Only the card is looked up; the root is cast, so a layout whose root is not a FrameLayout
      // fails here with ClassCastException.
      return new DelegatePostLiveBinding((FrameLayout) rootView, delegatePostLiveContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
