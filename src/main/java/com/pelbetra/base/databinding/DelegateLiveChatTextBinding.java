/*
 * View binding for one live chat row: inflate builds the row from delegate_live_chat_text, and
 * bind looks up the icon, body and meta views under its root. bind checks each id in turn and
 * throws at the first missing one, naming that resource. A layout change therefore surfaces when
 * the row is first bound, not as a later null.
 */
package com.pelbetra.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.pelbetra.base.R;

/**
 * View references for the delegate_live_chat_text layout: one row of the live chat.
 */
public final class DelegateLiveChatTextBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView imgIcon;

  @NonNull
  public final AppCompatTextView txtBody;

  @NonNull
  public final AppCompatTextView txtMeta;

  private DelegateLiveChatTextBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView imgIcon, @NonNull AppCompatTextView txtBody,
      @NonNull AppCompatTextView txtMeta) {
    this.rootView = rootView;
    this.imgIcon = imgIcon;
    this.txtBody = txtBody;
    this.txtMeta = txtMeta;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DelegateLiveChatTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The row is inflated with attachToParent false and added afterwards, so the method returns
    // the row and not the parent while the parent still supplies layout params. parent must be
    // non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.delegate_live_chat_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DelegateLiveChatTextBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any failed lookup break out to the shared error path, with id still
    // holding the missing view's id.
    missingId: {
      id = R.id.img_icon;
      AppCompatImageView imgIcon = rootView.findViewById(id);
      if (imgIcon == null) {
        break missingId;
      }

      id = R.id.txt_body;
      AppCompatTextView txtBody = rootView.findViewById(id);
      if (txtBody == null) {
        break missingId;
      }

      id = R.id.txt_meta;
      AppCompatTextView txtMeta = rootView.findViewById(id);
      if (txtMeta == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a LinearLayout; any other root type throws
      // ClassCastException.
      return new DelegateLiveChatTextBinding((LinearLayout) rootView, imgIcon, txtBody, txtMeta);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
