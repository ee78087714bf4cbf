/*
 * Gives typed, non-null references to the views of the activity_live_streamer layout, so callers
 * do not have to look views up by ID. A caller either inflates the layout through one of the two
 * inflate methods, which both end in bind, or passes an already inflated root straight to bind.
 * bind looks up every required view once, in a fixed order. It then either builds an instance
 * holding all of them or throws an exception naming the first ID it could not find. The instance
 * keeps no other state: its fields are final and point into the same view tree that getRoot
 * returns.
 */
package com.pelbetra.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.pedro.rtplibrary.view.OpenGlView;
import com.pelbetra.base.R;
import com.pelbetra.base.views.KeyboardRelativeLayout;
import com.pelbetra.base.views.LiveChatView;
import com.pelbetra.base.views.LivePillView;

/**
 * Instances can only come from bind, because the constructor is private, so every instance has all
 * 25 child views present.
 */
public final class ActivityLiveStreamerBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot; bind supplies it by casting the view it was given,
   * so its declared type has to match the layout's root element.
   */
  @NonNull
  private final KeyboardRelativeLayout rootView;

  @NonNull
  public final AppCompatImageButton btnClose;

  @NonNull
  public final AppCompatButton btnCloseCancel;

  @NonNull
  public final AppCompatButton btnCloseNow;

  @NonNull
  public final AppCompatImageButton btnEndLive;

  @NonNull
  public final AppCompatImageButton btnFlash;

  @NonNull
  public final AppCompatImageButton btnFlip;

  @NonNull
  public final AppCompatButton btnStart;

  @NonNull
  public final LiveChatView chatView;

  @NonNull
  public final LinearLayout ctnrControls;

  @NonNull
  public final LinearLayout ctnrFooterEnd;

  @NonNull
  public final RelativeLayout ctnrFooterStart;

  @NonNull
  public final LinearLayout ctnrInfo;

  @NonNull
  public final LinearLayout ctnrInput;

  @NonNull
  public final RelativeLayout ctnrMetadata;

  @NonNull
  public final AppCompatEditText inptBody;

  @NonNull
  public final AppCompatEditText inptTitle;

  @NonNull
  public final AppCompatTextView metadataMore;

  @NonNull
  public final AppCompatTextView metadataTitle;

  @NonNull
  public final AppCompatTextView metadataViewers;

  @NonNull
  public final FrameLayout overlay;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final OpenGlView surfaceView;

  @NonNull
  public final AppCompatTextView txtCountDown;

  @NonNull
  public final AppCompatTextView txtInfo;

  @NonNull
  public final LivePillView viewLivePill;

  private ActivityLiveStreamerBinding(@NonNull KeyboardRelativeLayout rootView,
      @NonNull AppCompatImageButton btnClose, @NonNull AppCompatButton btnCloseCancel,
      @NonNull AppCompatButton btnCloseNow, @NonNull AppCompatImageButton btnEndLive,
      @NonNull AppCompatImageButton btnFlash, @NonNull AppCompatImageButton btnFlip,
      @NonNull AppCompatButton btnStart, @NonNull LiveChatView chatView,
      @NonNull LinearLayout ctnrControls, @NonNull LinearLayout ctnrFooterEnd,
      @NonNull RelativeLayout ctnrFooterStart, @NonNull LinearLayout ctnrInfo,
      @NonNull LinearLayout ctnrInput, @NonNull RelativeLayout ctnrMetadata,
      @NonNull AppCompatEditText inptBody, @NonNull AppCompatEditText inptTitle,
      @NonNull AppCompatTextView metadataMore, @NonNull AppCompatTextView metadataTitle,
      @NonNull AppCompatTextView metadataViewers, @NonNull FrameLayout overlay,
      @NonNull ScrollView scrollView, @NonNull OpenGlView surfaceView,
      @NonNull AppCompatTextView txtCountDown, @NonNull AppCompatTextView txtInfo,
      @NonNull LivePillView viewLivePill) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.btnCloseCancel = btnCloseCancel;
    this.btnCloseNow = btnCloseNow;
    this.btnEndLive = btnEndLive;
    this.btnFlash = btnFlash;
    this.btnFlip = btnFlip;
    this.btnStart = btnStart;
    this.chatView = chatView;
    this.ctnrControls = ctnrControls;
    this.ctnrFooterEnd = ctnrFooterEnd;
    this.ctnrFooterStart = ctnrFooterStart;
    this.ctnrInfo = ctnrInfo;
    this.ctnrInput = ctnrInput;
    this.ctnrMetadata = ctnrMetadata;
    this.inptBody = inptBody;
    this.inptTitle = inptTitle;
    this.metadataMore = metadataMore;
    this.metadataTitle = metadataTitle;
    this.metadataViewers = metadataViewers;
    this.overlay = overlay;
    this.scrollView = scrollView;
    this.surfaceView = surfaceView;
    this.txtCountDown = txtCountDown;
    this.txtInfo = txtInfo;
    this.viewLivePill = viewLivePill;
  }

  /**
   * Returns the root as KeyboardRelativeLayout rather than plain View, so callers can use that
   * type's own methods without a cast.
   */
  @Override
  @NonNull
  public KeyboardRelativeLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root's XML layout attributes are not resolved against any container.
   */
  @NonNull
  public static ActivityLiveStreamerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLiveStreamerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params for the root
    // from the parent's type without adding it. If inflate attached the view itself, it would
    // return the parent instead of the layout's root, and bind would then be handed the wrong
    // view.
    View root = inflater.inflate(R.layout.activity_live_streamer, parent, false);
    // attachToParent true needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLiveStreamerBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that after a break it still holds the ID whose lookup
    // failed, for use in the error message.
    int id;
    // Each step sets id and then breaks out on null, so the block is left at the first missing
    // view in this order. For example, if btn_close is found but btn_close_cancel is not, id ends
    // as R.id.btn_close_cancel and no later lookups run.
    missingId: {
      id = R.id.btn_close;
      // findViewById searches rootView and its descendants, and the result is cast to the declared
      // type. A view with this ID but of an unrelated class would throw ClassCastException here
      // rather than reach the missing-ID path.
      AppCompatImageButton btnClose = rootView.findViewById(id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btn_close_cancel;
      AppCompatButton btnCloseCancel = rootView.findViewById(id);
      if (btnCloseCancel == null) {
        break missingId;
      }

      id = R.id.btn_close_now;
      AppCompatButton btnCloseNow = rootView.findViewById(id);
      if (btnCloseNow == null) {
        break missingId;
      }

      id = R.id.btn_end_live;
      AppCompatImageButton btnEndLive = rootView.findViewById(id);
      if (btnEndLive == null) {
        break missingId;
      }

      id = R.id.btn_flash;
      AppCompatImageButton btnFlash = rootView.findViewById(id);
      if (btnFlash == null) {
        break missingId;
      }

      id = R.id.btn_flip;
      AppCompatImageButton btnFlip = rootView.findViewById(id);
      if (btnFlip == null) {
        break missingId;
      }

      id = R.id.btn_start;
      AppCompatButton btnStart = rootView.findViewById(id);
      if (btnStart == null) {
        break missingId;
      }

      id = R.id.chat_view;
      LiveChatView chatView = rootView.findViewById(id);
      if (chatView == null) {
        break missingId;
      }

      id = R.id.ctnr_controls;
      LinearLayout ctnrControls = rootView.findViewById(id);
      if (ctnrControls == null) {
        break missingId;
      }

      id = R.id.ctnr_footer_end;
      LinearLayout ctnrFooterEnd = rootView.findViewById(id);
      if (ctnrFooterEnd == null) {
        break missingId;
      }

      id = R.id.ctnr_footer_start;
      RelativeLayout ctnrFooterStart = rootView.findViewById(id);
      if (ctnrFooterStart == null) {
        break missingId;
      }

      id = R.id.ctnr_info;
      LinearLayout ctnrInfo = rootView.findViewById(id);
      if (ctnrInfo == null) {
        break missingId;
      }

      id = R.id.ctnr_input;
      LinearLayout ctnrInput = rootView.findViewById(id);
      if (ctnrInput == null) {
        break missingId;
      }

      id = R.id.ctnr_metadata;
      RelativeLayout ctnrMetadata = rootView.findViewById(id);
      if (ctnrMetadata == null) {
        break missingId;
      }

      id = R.id.inpt_body;
      AppCompatEditText inptBody = rootView.findViewById(id);
      if (inptBody == null) {
        break missingId;
      }

      id = R.id.inpt_title;
      AppCompatEditText inptTitle = rootView.findViewById(id);
      if (inptTitle == null) {
        break missingId;
      }

      id = R.id.metadata_more;
      AppCompatTextView metadataMore = rootView.findViewById(id);
      if (metadataMore == null) {
        break missingId;
      }

      id = R.id.metadata_title;
      AppCompatTextView metadataTitle = rootView.findViewById(id);
      if (metadataTitle == null) {
        break missingId;
      }

      id = R.id.metadata_viewers;
      AppCompatTextView metadataViewers = rootView.findViewById(id);
      if (metadataViewers == null) {
        break missingId;
      }

      id = R.id.overlay;
      FrameLayout overlay = rootView.findViewById(id);
      if (overlay == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      ScrollView scrollView = rootView.findViewById(id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.surface_view;
      OpenGlView surfaceView = rootView.findViewById(id);
      if (surfaceView == null) {
        break missingId;
      }

      id = R.id.txt_count_down;
      AppCompatTextView txtCountDown = rootView.findViewById(id);
      if (txtCountDown == null) {
        break missingId;
      }

      id = R.id.txt_info;
      AppCompatTextView txtInfo = rootView.findViewById(id);
      if (txtInfo == null) {
        break missingId;
      }

      id = R.id.view_live_pill;
      LivePillView viewLivePill = rootView.findViewById(id);
      if (viewLivePill == null) {
        break missingId;
      }

      // Reached only when all 25 lookups succeeded. The cast requires the given root itself to be
      // a KeyboardRelativeLayout; any other root throws ClassCastException here.
      return new ActivityLiveStreamerBinding((KeyboardRelativeLayout) rootView, btnClose,
          btnCloseCancel, btnCloseNow, btnEndLive, btnFlash, btnFlip, btnStart, chatView,
          ctnrControls, ctnrFooterEnd, ctnrFooterStart, ctnrInfo, ctnrInput, ctnrMetadata,
          inptBody, inptTitle, metadataMore, metadataTitle, metadataViewers, overlay, scrollView,
          surfaceView, txtCountDown, txtInfo, viewLivePill);
    }
    // Reached only through a break. getResourceName turns the integer ID into its full
    // package:type/entry name so the message names the view, and it throws
    // Resources.NotFoundException if the resources do not know the ID.
    String missingId = rootView.getResources().getResourceName(id);
    // Fails at bind time instead of returning a partial binding, so no caller ever sees a null
    // field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
