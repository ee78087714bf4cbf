/*
 * Binds the live chat layout to typed fields. inflate inflates R.layout.view_live_chat and passes
 * the root to bind, which finds each required child by ID in a fixed order and builds the binding
 * only when all are present. A missing view stops the lookups and is reported as a
 * NullPointerException naming that ID. The root must be a RelativeLayout.
 */
package com.pelbetra.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.github.florent37.shapeofview.shapes.RoundRectView;
import com.pelbetra.base.R;
import com.pelbetra.base.views.EndlessRecyclerView;

/**
 * Instances come only from bind, so each public field is non-null and belongs to the view tree
 * that getRoot returns.
 */
public final class ViewLiveChatBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RoundRectView ctnrChatInput;

  @NonNull
  public final LinearLayout ctnrHeader;

  @NonNull
  public final AppCompatImageView imgIcon;

  @NonNull
  public final AppCompatEditText inptChat;

  @NonNull
  public final AppCompatImageView inptSend;

  @NonNull
  public final RoundRectView newChats;

  /**
   * This is declared as the project's EndlessRecyclerView, so the element at recycler_view must be
   * that class or a subclass, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final EndlessRecyclerView recyclerView;

  @NonNull
  public final AppCompatTextView txtChatting;

  private ViewLiveChatBinding(@NonNull RelativeLayout rootView,
      @NonNull RoundRectView ctnrChatInput, @NonNull LinearLayout ctnrHeader,
      @NonNull AppCompatImageView imgIcon, @NonNull AppCompatEditText inptChat,
      @NonNull AppCompatImageView inptSend, @NonNull RoundRectView newChats,
      @NonNull EndlessRecyclerView recyclerView, @NonNull AppCompatTextView txtChatting) {
    this.rootView = rootView;
    this.ctnrChatInput = ctnrChatInput;
    this.ctnrHeader = ctnrHeader;
    this.imgIcon = imgIcon;
    this.inptChat = inptChat;
    this.inptSend = inptSend;
    this.newChats = newChats;
    this.recyclerView = recyclerView;
    this.txtChatting = txtChatting;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewLiveChatBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewLiveChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so inflate returns the new root itself. The manual addView that
    // follows needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.view_live_chat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewLiveChatBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first so a missing view can be reported by name.
    int id;
    // A break jumps to the throw with id set to the lookup that failed. For instance, if
    // ctnr_chat_input and ctnr_header exist but img_icon does not, the message names the img_icon
    // resource.
    missingId: {
      id = R.id.ctnr_chat_input;
      RoundRectView ctnrChatInput = rootView.findViewById(id);
      if (ctnrChatInput == null) {
        break missingId;
      }

      id = R.id.ctnr_header;
      LinearLayout ctnrHeader = rootView.findViewById(id);
      if (ctnrHeader == null) {
        break missingId;
      }

      id = R.id.img_icon;
      AppCompatImageView imgIcon = rootView.findViewById(id);
      if (imgIcon == null) {
        break missingId;
      }

      id = R.id.inpt_chat;
      AppCompatEditText inptChat = rootView.findViewById(id);
      if (inptChat == null) {
        break missingId;
      }

      id = R.id.inpt_send;
      AppCompatImageView inptSend = rootView.findViewById(id);
      if (inptSend == null) {
        break missingId;
      }

      id = R.id.new_chats;
      RoundRectView newChats = rootView.findViewById(id);
      if (newChats == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      EndlessRecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.txt_chatting;
      AppCompatTextView txtChatting = rootView.findViewById(id);
      if (txtChatting == null) {
        break missingId;
      }

      // The RelativeLayout cast runs only after all eight lookups succeed, so a different root
      // type fails here with ClassCastException.
      return new ViewLiveChatBinding((RelativeLayout) rootView, ctnrChatInput, ctnrHeader, imgIcon,
          inptChat, inptSend, newChats, recyclerView, txtChatting);
    }
    // Resolves the numeric ID to its resource name for the message, so callers see a missing view
    // as a NullPointerException that names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
