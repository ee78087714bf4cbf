/*
 * Binds the settings screen layout to typed fields so callers can reach its views without repeated
 * lookups. The inflate overloads inflate R.layout.fragment_settings and pass the root to bind.
 * bind looks up every required child by ID in a fixed order, and only when all are found does it
 * pass them to the private constructor. A missing view stops the lookups at once and becomes a
 * NullPointerException naming that ID. The object holds no other state, and its root ScrollView
 * comes back through getRoot for the caller to display or attach.
 */
package com.pelbetra.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.pelbetra.base.R;
import com.pelbetra.base.views.SettingToggleView;
import com.pelbetra.base.views.roundedimageview.AppCompatRoundedImageView;

/**
 * Instances come only from bind, since the constructor is private, so every public field is
 * non-null for the life of the binding and points into the same view tree that getRoot returns.
 */
public final class FragmentSettingsBinding implements ViewBinding {
  /**
   * This field is private and exposed only through getRoot. bind fills it by casting its argument
   * to ScrollView, so the top-level element of the layout must be a ScrollView.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * The seventeen LinearLayout fields that follow are the row containers of the layout. Each is a
   * fixed reference, so changes to a row's contents or visibility go through the view, not by
   * reassigning the field.
   */
  @NonNull
  public final LinearLayout fragmentSettingsContainer;

  @NonNull
  public final LinearLayout fragmentSettingsContainerAbout;

  @NonNull
  public final LinearLayout fragmentSettingsContainerBlocks;

  @NonNull
  public final LinearLayout fragmentSettingsContainerBrand;

  @NonNull
  public final LinearLayout fragmentSettingsContainerCardOnFile;

  @NonNull
  public final LinearLayout fragmentSettingsContainerData;

  @NonNull
  public final LinearLayout fragmentSettingsContainerEmail;

  @NonNull
  public final LinearLayout fragmentSettingsContainerExport;

  @NonNull
  public final LinearLayout fragmentSettingsContainerHelp;

  @NonNull
  public final LinearLayout fragmentSettingsContainerLicense;

  @NonNull
  public final LinearLayout fragmentSettingsContainerMemberships;

  @NonNull
  public final LinearLayout fragmentSettingsContainerNotifications;

  @NonNull
  public final LinearLayout fragmentSettingsContainerPassword;

  @NonNull
  public final LinearLayout fragmentSettingsContainerPaymentsInvoices;

  @NonNull
  public final LinearLayout fragmentSettingsContainerPrivacy;

  @NonNull
  public final LinearLayout fragmentSettingsContainerSocial;

  @NonNull
  public final LinearLayout fragmentSettingsContainerTerms;

  /**
   * These input fields are typed as TextView, so callers get only TextView methods here, even if
   * the layout declares a subclass at that ID.
   */
  @NonNull
  public final TextView fragmentSettingsInputBlocks;

  @NonNull
  public final TextView fragmentSettingsInputCardOnFile;

  @NonNull
  public final TextView fragmentSettingsInputEmail;

  @NonNull
  public final TextView fragmentSettingsInputMemberships;

  @NonNull
  public final TextView fragmentSettingsInputNotifications;

  @NonNull
  public final TextView fragmentSettingsInputPassword;

  @NonNull
  public final TextView fragmentSettingsInputPaymentsInvoices;

  /**
   * This is found with the same findViewById call as the rows. If the element at
   * fragment_settings_log_out is not a Button, bind fails with a ClassCastException rather than
   * the missing-view error.
   */
  @NonNull
  public final Button fragmentSettingsLogOut;

  @NonNull
  public final ProgressBar fragmentSettingsProgressBar;

  /**
   * SettingToggleView is a project view class, and both toggle fields need the layout to declare
   * exactly that class, or a subclass, at their IDs.
   */
  @NonNull
  public final SettingToggleView fragmentSettingsToggleFacebook;

  @NonNull
  public final SettingToggleView fragmentSettingsToggleTwitter;

  /**
   * The same type rule applies to this project type: the element at fragment_settings_user_icon
   * must be an AppCompatRoundedImageView or a subclass.
   */
  @NonNull
  public final AppCompatRoundedImageView fragmentSettingsUserIcon;

  @NonNull
  public final TextView fragmentSettingsUserName;

  @NonNull
  public final TextView fragmentSettingsUserUsername;

  /**
   * This is the last field, and its lookup is also the last in bind. When several views are
   * missing from a layout, this one is reported only if every earlier view exists.
   */
  @NonNull
  public final TextView fragmentSettingsVersion;

  /**
   * Only bind calls this, after checking each view for null. Many parameters share a type, so the
   * order here, the field assignments and the argument list in bind must stay aligned; swapping
   * two LinearLayout arguments would still compile but wire the wrong rows.
   */
  private FragmentSettingsBinding(@NonNull ScrollView rootView,
      @NonNull LinearLayout fragmentSettingsContainer,
      @NonNull LinearLayout fragmentSettingsContainerAbout,
      @NonNull LinearLayout fragmentSettingsContainerBlocks,
      @NonNull LinearLayout fragmentSettingsContainerBrand,
      @NonNull LinearLayout fragmentSettingsContainerCardOnFile,
      @NonNull LinearLayout fragmentSettingsContainerData,
      @NonNull LinearLayout fragmentSettingsContainerEmail,
      @NonNull LinearLayout fragmentSettingsContainerExport,
      @NonNull LinearLayout fragmentSettingsContainerHelp,
      @NonNull LinearLayout fragmentSettingsContainerLicense,
      @NonNull LinearLayout fragmentSettingsContainerMemberships,
      @NonNull LinearLayout fragmentSettingsContainerNotifications,
      @NonNull LinearLayout fragmentSettingsContainerPassword,
      @NonNull LinearLayout fragmentSettingsContainerPaymentsInvoices,
      @NonNull LinearLayout fragmentSettingsContainerPrivacy,
      @NonNull LinearLayout fragmentSettingsContainerSocial,
      @NonNull LinearLayout fragmentSettingsContainerTerms,
      @NonNull TextView fragmentSettingsInputBlocks,
      @NonNull TextView fragmentSettingsInputCardOnFile,
      @NonNull TextView fragmentSettingsInputEmail,
      @NonNull TextView fragmentSettingsInputMemberships,
      @NonNull TextView fragmentSettingsInputNotifications,
      @NonNull TextView fragmentSettingsInputPassword,
      @NonNull TextView fragmentSettingsInputPaymentsInvoices,
      @NonNull Button fragmentSettingsLogOut, @NonNull ProgressBar fragmentSettingsProgressBar,
      @NonNull SettingToggleView fragmentSettingsToggleFacebook,
      @NonNull SettingToggleView fragmentSettingsToggleTwitter,
      @NonNull AppCompatRoundedImageView fragmentSettingsUserIcon,
      @NonNull TextView fragmentSettingsUserName, @NonNull TextView fragmentSettingsUserUsername,
      @NonNull TextView fragmentSettingsVersion) {
    // These are plain field stores with no validation, because the null checks already happened in
    // bind.
    this.rootView = rootView;
    this.fragmentSettingsContainer = fragmentSettingsContainer;
    this.fragmentSettingsContainerAbout = fragmentSettingsContainerAbout;
    this.fragmentSettingsContainerBlocks = fragmentSettingsContainerBlocks;
    this.fragmentSettingsContainerBrand = fragmentSettingsContainerBrand;
    this.fragmentSettingsContainerCardOnFile = fragmentSettingsContainerCardOnFile;
    this.fragmentSettingsContainerData = fragmentSettingsContainerData;
    this.fragmentSettingsContainerEmail = fragmentSettingsContainerEmail;
    this.fragmentSettingsContainerExport = fragmentSettingsContainerExport;
    this.fragmentSettingsContainerHelp = fragmentSettingsContainerHelp;
    this.fragmentSettingsContainerLicense = fragmentSettingsContainerLicense;
    this.fragmentSettingsContainerMemberships = fragmentSettingsContainerMemberships;
    this.fragmentSettingsContainerNotifications = fragmentSettingsContainerNotifications;
    this.fragmentSettingsContainerPassword = fragmentSettingsContainerPassword;
    this.fragmentSettingsContainerPaymentsInvoices = fragmentSettingsContainerPaymentsInvoices;
    this.fragmentSettingsContainerPrivacy = fragmentSettingsContainerPrivacy;
    this.fragmentSettingsContainerSocial = fragmentSettingsContainerSocial;
    this.fragmentSettingsContainerTerms = fragmentSettingsContainerTerms;
    this.fragmentSettingsInputBlocks = fragmentSettingsInputBlocks;
    this.fragmentSettingsInputCardOnFile = fragmentSettingsInputCardOnFile;
    this.fragmentSettingsInputEmail = fragmentSettingsInputEmail;
    this.fragmentSettingsInputMemberships = fragmentSettingsInputMemberships;
    this.fragmentSettingsInputNotifications = fragmentSettingsInputNotifications;
    this.fragmentSettingsInputPassword = fragmentSettingsInputPassword;
    this.fragmentSettingsInputPaymentsInvoices = fragmentSettingsInputPaymentsInvoices;
    this.fragmentSettingsLogOut = fragmentSettingsLogOut;
    this.fragmentSettingsProgressBar = fragmentSettingsProgressBar;
    this.fragmentSettingsToggleFacebook = fragmentSettingsToggleFacebook;
    this.fragmentSettingsToggleTwitter = fragmentSettingsToggleTwitter;
    this.fragmentSettingsUserIcon = fragmentSettingsUserIcon;
    this.fragmentSettingsUserName = fragmentSettingsUserName;
    this.fragmentSettingsUserUsername = fragmentSettingsUserUsername;
    this.fragmentSettingsVersion = fragmentSettingsVersion;
  }

  /**
   * Narrows the View return type of ViewBinding to ScrollView, so callers can use scroll methods
   * without a cast.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * This is the same as inflate(inflater, null, false). With no parent, the root's layout
   * attributes from the XML are not resolved against a container, and the returned root is
   * detached, so the caller must add it to a hierarchy itself.
   */
  @NonNull
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so inflate returns the inflated root itself rather than
    // parent. When a parent is given, it still supplies the LayoutParams for the root.
    View root = inflater.inflate(R.layout.fragment_settings, parent, false);
    // Attachment is done by hand after inflation, so a caller that passes true must also pass a
    // non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs whether or not the root was attached. If a required view is missing, it throws
    // after the root may already have been added to parent.
    return bind(root);
  }

  /**
   * Looks up each required view under rootView in a fixed order and stops at the first one that is
   * absent, so only that one is reported, even when several are missing.
   */
  @NonNull
  public static FragmentSettingsBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first so a missing view can be reported by name.
    int id;
    // Any break leaves this labeled block and skips the return, landing on the throw below with id
    // still holding the ID that failed. For example, if fragment_settings_container exists but
    // fragment_settings_container_about does not, id is R.id.fragment_settings_container_about
    // when the break runs, and the message names that resource.
    missingId: {
      id = R.id.fragment_settings_container;
      // findViewById searches rootView and all its descendants, and rootView itself counts as a
      // match, so how deeply a view is nested in the layout does not matter.
      LinearLayout fragmentSettingsContainer = rootView.findViewById(id);
      if (fragmentSettingsContainer == null) {
        break missingId;
      }

      id = R.id.fragment_settings_container_about;
      LinearLayout fragmentSettingsContainerAbout = rootView.findViewById(id);
      if (fragmentSettingsContainerAbout == null) {
        break missingId;
      }

      id = R.id.fragment_settings_container_blocks;
      LinearLayout fragmentSettingsContainerBlocks = rootView.findViewById(id);
      if (fragmentSettingsContainerBlocks == null) {
        break missingId;
      }

      id = R.id.fragment_settings_container_brand;
      LinearLayout fragmentSettingsContainerBrand = rootView.findViewById(id);
      if (fragmentSettingsContainerBrand == null) {
        break missingId;
      }

      id = R.id.fragment_settings_container_card_on_file;
      LinearLayout fragmentSettingsContainerCardOnFile = rootView.findViewById(id);
      if (fragmentSettingsContainerCardOnFile == null) {
        break missingId;
      }

      id = R.id.fragment_settings_container_data;
      LinearLayout fragmentSettingsContainerData = rootView.findViewById(id);
      if (fragmentSettingsContainerData == null) {
        break missingId;
      }

      id = R.id.fragment_settings_container_email;
      LinearLayout fragmentSettingsContainerEmail = rootView.findViewById(id);
      if (fragmentSettingsContainerEmail == null) {
        break missingId;
      }

      id = R.id.fragment_settings_container_export;
      LinearLayout fragmentSettingsContainerExport = rootView.findViewById(id);
      if (fragmentSettingsContainerExport == null) {
        break missingId;
      }

      id = R.id.fragment_settings_container_help;
      LinearLayout fragmentSettingsContainerHelp = rootView.findViewById(id);
      if (fragmentSettingsContainerHelp == null) {
        break missingId;
      }

      id = R.id.fragment_settings_container_license;
      LinearLayout fragmentSettingsContainerLicense = rootView.findViewById(id);
      if (fragmentSettingsContainerLicense == null) {
        break missingId;
      }

      id = R.id.fragment_settings_container_memberships;
      LinearLayout fragmentSettingsContainerMemberships = rootView.findViewById(id);
      if (fragmentSettingsContainerMemberships == null) {
        break missingId;
      }

      id = R.id.fragment_settings_container_notifications;
      LinearLayout fragmentSettingsContainerNotifications = rootView.findViewById(id);
      if (fragmentSettingsContainerNotifications == null) {
        break missingId;
      }

      id = R.id.fragment_settings_container_password;
      LinearLayout fragmentSettingsContainerPassword = rootView.findViewById(id);
      if (fragmentSettingsContainerPassword == null) {
        break missingId;
      }

      id = R.id.fragment_settings_container_payments_invoices;
      LinearLayout fragmentSettingsContainerPaymentsInvoices = rootView.findViewById(id);
      if (fragmentSettingsContainerPaymentsInvoices == null) {
        break missingId;
      }

      id = R.id.fragment_settings_container_privacy;
      LinearLayout fragmentSettingsContainerPrivacy = rootView.findViewById(id);
      if (fragmentSettingsContainerPrivacy == null) {
        break missingId;
      }

      id = R.id.fragment_settings_container_social;
      LinearLayout fragmentSettingsContainerSocial = rootView.findViewById(id);
      if (fragmentSettingsContainerSocial == null) {
        break missingId;
      }

      id = R.id.fragment_settings_container_terms;
      LinearLayout fragmentSettingsContainerTerms = rootView.findViewById(id);
      if (fragmentSettingsContainerTerms == null) {
        break missingId;
      }

      // From here the lookups switch to the TextView input fields. The assignment checks the
      // declared type, so an element of the wrong class fails with ClassCastException instead of
      // taking the break.
      id = R.id.fragment_settings_input_blocks;
      TextView fragmentSettingsInputBlocks = rootView.findViewById(id);
      if (fragmentSettingsInputBlocks == null) {
        break missingId;
      }

      id = R.id.fragment_settings_input_card_on_file;
      TextView fragmentSettingsInputCardOnFile = rootView.findViewById(id);
      if (fragmentSettingsInputCardOnFile == null) {
        break missingId;
      }

      id = R.id.fragment_settings_input_email;
      TextView fragmentSettingsInputEmail = rootView.findViewById(id);
      if (fragmentSettingsInputEmail == null) {
        break missingId;
      }

      id = R.id.fragment_settings_input_memberships;
      TextView fragmentSettingsInputMemberships = rootView.findViewById(id);
      if (fragmentSettingsInputMemberships == null) {
        break missingId;
      }

      id = R.id.fragment_settings_input_notifications;
      TextView fragmentSettingsInputNotifications = rootView.findViewById(id);
      if (fragmentSettingsInputNotifications == null) {
        break missingId;
      }

      id = R.id.fragment_settings_input_password;
      TextView fragmentSettingsInputPassword = rootView.findViewById(id);
      if (fragmentSettingsInputPassword == null) {
        break missingId;
      }

      id = R.id.fragment_settings_input_payments_invoices;
      TextView fragmentSettingsInputPaymentsInvoices = rootView.findViewById(id);
      if (fragmentSettingsInputPaymentsInvoices == null) {
        break missingId;
      }

      id = R.id.fragment_settings_log_out;
      Button fragmentSettingsLogOut = rootView.findViewById(id);
      if (fragmentSettingsLogOut == null) {
        break missingId;
      }

      // Order matters only for reporting: a missing progress bar is reported only if every earlier
      // view was found.
      id = R.id.fragment_settings_progress_bar;
      ProgressBar fragmentSettingsProgressBar = rootView.findViewById(id);
      if (fragmentSettingsProgressBar == null) {
        break missingId;
      }

      id = R.id.fragment_settings_toggle_facebook;
      SettingToggleView fragmentSettingsToggleFacebook = rootView.findViewById(id);
      if (fragmentSettingsToggleFacebook == null) {
        break missingId;
      }

      id = R.id.fragment_settings_toggle_twitter;
      SettingToggleView fragmentSettingsToggleTwitter = rootView.findViewById(id);
      if (fragmentSettingsToggleTwitter == null) {
        break missingId;
      }

      id = R.id.fragment_settings_user_icon;
      AppCompatRoundedImageView fragmentSettingsUserIcon = rootView.findViewById(id);
      if (fragmentSettingsUserIcon == null) {
        break missingId;
      }

      id = R.id.fragment_settings_user_name;
      TextView fragmentSettingsUserName = rootView.findViewById(id);
      if (fragmentSettingsUserName == null) {
        break missingId;
      }

      id = R.id.fragment_settings_user_username;
      TextView fragmentSettingsUserUsername = rootView.findViewById(id);
      if (fragmentSettingsUserUsername == null) {
        break missingId;
      }

      // This is the last lookup, so reaching the return below means all views were found.
      id = R.id.fragment_settings_version;
      TextView fragmentSettingsVersion = rootView.findViewById(id);
      if (fragmentSettingsVersion == null) {
        break missingId;
      }

      // The cast to ScrollView happens only after every child lookup succeeds, so a layout whose
      // root is another type fails here with ClassCastException rather than with the missing-view
      // message.
      return new FragmentSettingsBinding((ScrollView) rootView, fragmentSettingsContainer,
          fragmentSettingsContainerAbout, fragmentSettingsContainerBlocks,
          fragmentSettingsContainerBrand, fragmentSettingsContainerCardOnFile,
          fragmentSettingsContainerData, fragmentSettingsContainerEmail,
          fragmentSettingsContainerExport, fragmentSettingsContainerHelp,
          fragmentSettingsContainerLicense, fragmentSettingsContainerMemberships,
          fragmentSettingsContainerNotifications, fragmentSettingsContainerPassword,
          fragmentSettingsContainerPaymentsInvoices, fragmentSettingsContainerPrivacy,
          fragmentSettingsContainerSocial, fragmentSettingsContainerTerms,
          fragmentSettingsInputBlocks, fragmentSettingsInputCardOnFile, fragmentSettingsInputEmail,
          fragmentSettingsInputMemberships, fragmentSettingsInputNotifications,
          fragmentSettingsInputPassword, fragmentSettingsInputPaymentsInvoices,
          fragmentSettingsLogOut, fragmentSettingsProgressBar, fragmentSettingsToggleFacebook,
          fragmentSettingsToggleTwitter, fragmentSettingsUserIcon, fragmentSettingsUserName,
          fragmentSettingsUserUsername, fragmentSettingsVersion);
    }
    // getResourceName turns the numeric ID into its package:type/entry name for the message. id is
    // always one of the R.id constants tried above, so it resolves.
    String missingId = rootView.getResources().getResourceName(id);
    // Missing views surface as NullPointerException, so callers that want to survive a mismatched
    // layout must catch that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
