/*
 * The settings screen that shows the signed-in user and sends each row's action to the injected
 * SettingsContract presenter, then shows the answer through the View callbacks. Most taps show the
 * progress bar and call the presenter. The presenter answers through onUserLoaded, onSuccess,
 * onError or openExternalURL, and each of these hides the bar again. The user kept from
 * onUserLoaded is what the Facebook and Twitter toggles are reset to after a failed or refused
 * link. Rows that need a signed-in web page ask the presenter for a token first, then open the
 * browser with it.
 */
package com.pelbetra.base.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.facebook.AccessToken;
import com.facebook.FacebookSdk;
import com.pelbetra.base.R;
import com.pelbetra.base.activities.InjectedActivity;
import com.pelbetra.base.contracts.SettingsContract;
import com.pelbetra.base.databinding.FragmentSettingsBinding;
import com.pelbetra.base.models.User;
import com.pelbetra.base.utils.IntentFactory;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;
import io.reactivex.schedulers.Schedulers;

import javax.inject.Inject;

/**
 * The settings screen: each row hands on to the presenter or opens the screen it names. The
 * progress bar shows while a request runs.
 */
public class SettingsFragment extends Fragment implements SettingsContract.View {

    private static final String VERSION = "1.50.2";
    private static final String FACEBOOK = "facebook";
    private static final String TWITTER = "twitter";

    // The community's pages that open with a short-lived token.
    private static final String ROUTE_MEMBERSHIPS = "settings/memberships";
    /**
     * Each route goes to presenter.getTokenForURL, and the finished address comes back through
     * openExternalURL.
     */
    private static final String ROUTE_PAYMENTS_INVOICES = "settings/payments";
    private static final String ROUTE_CARD_ON_FILE = "settings/card";

    /**
     * Filled in onAttach, so it is set before onViewCreated uses it.
     */
    @Inject
    SettingsContract.Presenter presenter;

    private FragmentSettingsBinding binding;
    private User user;
    /**
     * Starts out disposed, so the first dispose in showDebugInfo or onDestroyView has nothing to
     * cancel.
     */
    private Disposable debugInfo = Disposables.disposed();

    /**
     * The host must be an InjectedActivity, or the cast fails. Injection runs here, before any
     * view callback reads the presenter.
     */
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        ((InjectedActivity<?>) context).getViewComponent().inject(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Passing false inflates the layout against the container's layout params but leaves
        // adding it to the fragment machinery.
        binding = FragmentSettingsBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        binding.fragmentSettingsVersion.setText(getString(R.string.fragment_settings_version, VERSION));

        binding.fragmentSettingsContainerEmail.setOnClickListener(v -> editEmail());
        // The reset goes to the address now in the email field. That field is filled only by
        // onUserLoaded, so a new address from the edit dialog is used only once the user has been
        // loaded again.
        binding.fragmentSettingsContainerPassword.setOnClickListener(v -> {
            setLoading(true);
            presenter.resetPassword(binding.fragmentSettingsInputEmail.getText().toString());
        });
        binding.fragmentSettingsContainerExport.setOnClickListener(v -> {
            setLoading(true);
            presenter.exportData();
        });
        // Both toggles go through toggleProvider: unchecking unlinks, and checking tries to link.
        binding.fragmentSettingsToggleFacebook.setListener(checked -> toggleProvider(FACEBOOK, checked));
        binding.fragmentSettingsToggleTwitter.setListener(checked -> toggleProvider(TWITTER, checked));

        binding.fragmentSettingsContainerMemberships.setOnClickListener(v -> openWithToken(ROUTE_MEMBERSHIPS));
        binding.fragmentSettingsContainerPaymentsInvoices.setOnClickListener(v -> openWithToken(ROUTE_PAYMENTS_INVOICES));
        binding.fragmentSettingsContainerCardOnFile.setOnClickListener(v -> openWithToken(ROUTE_CARD_ON_FILE));

        binding.fragmentSettingsContainerNotifications.setOnClickListener(v -> startActivity(IntentFactory.mobileNotifications(requireContext())));
        binding.fragmentSettingsContainerBlocks.setOnClickListener(v -> startActivity(IntentFactory.blocks(requireContext())));
        binding.fragmentSettingsContainerTerms.setOnClickListener(v -> startActivity(IntentFactory.terms(requireContext(), true)));
        binding.fragmentSettingsContainerPrivacy.setOnClickListener(v -> startActivity(IntentFactory.privacyPolicy(requireContext())));
        binding.fragmentSettingsContainerData.setOnClickListener(v -> startActivity(IntentFactory.dataPolicy(requireContext())));
        binding.fragmentSettingsContainerLicense.setOnClickListener(v -> startActivity(IntentFactory.licenses(requireContext())));
        // Tapping the version line fetches debug info and shows it in a dialog.
        binding.fragmentSettingsVersion.setOnClickListener(v -> showDebugInfo());
        binding.fragmentSettingsLogOut.setOnClickListener(v -> startActivity(IntentFactory.accountActions(requireContext())));

        // The presenter fetches the user as it attaches.
        setLoading(true);
        presenter.onViewAttached(this);
    }

    @Override
    public void onDestroyView() {
        // Cancels a pending debug-info request, so its dialog cannot open after the view is gone.
        debugInfo.dispose();
        presenter.onViewDestroyed();
        // Cleared after the presenter is told the view is gone. Any later callback that reaches
        // setLoading or binding would hit null.
        binding = null;
        super.onDestroyView();
    }

    @Override
    public void onSocialVisibilityLoaded(boolean facebook, boolean twitter) {
        binding.fragmentSettingsToggleFacebook.setVisibility(facebook ? View.VISIBLE : View.GONE);
        binding.fragmentSettingsToggleTwitter.setVisibility(twitter ? View.VISIBLE : View.GONE);
        // The social section hides when neither provider is offered. For example, facebook true
        // and twitter false shows the section with only the Facebook toggle.
        binding.fragmentSettingsContainerSocial.setVisibility(facebook || twitter ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onUserLoaded(User user) {
        setLoading(false);
        binding.fragmentSettingsUserName.setText(user.getUsernameDisplay());
        // A username "ann" shows as "@ann".
        binding.fragmentSettingsUserUsername.setText("@" + user.getUsername());
        binding.fragmentSettingsInputEmail.setText(user.getEmail());
        // Stored before showLinkedProviders, which reads this field to set the toggles.
        this.user = user;
        showLinkedProviders();
        Glide.with(this).load(user.getSquareIcon()).into(binding.fragmentSettingsUserIcon);
    }

    @Override
    public void onError(Throwable e) {
        setLoading(false);
        // A toggle that failed to link or unlink goes back to what the user has.
        showLinkedProviders();
        toast(getString(R.string.screens_error, e.getMessage()));
    }

    @Override
    public void onError(int messageId) {
        setLoading(false);
        toast(getString(messageId));
    }

    @Override
    public void onSuccess(int messageId) {
        setLoading(false);
        toast(getString(messageId));
    }

    @Override
    public void openExternalURL(String url, String token) {
        setLoading(false);
        Uri page = Uri.parse(url).buildUpon().appendQueryParameter("token", token).build();
        startActivity(new Intent(Intent.ACTION_VIEW, page));
    }

    private void showLinkedProviders() {
        // With no user yet, or a user with a null providers list, both toggles show unchecked.
        boolean loaded = user != null && user.getProviders() != null;
        binding.fragmentSettingsToggleFacebook.setChecked(loaded && user.getProviders().contains(FACEBOOK));
        binding.fragmentSettingsToggleTwitter.setChecked(loaded && user.getProviders().contains(TWITTER));
    }

    private void editEmail() {
        EditText input = new EditText(requireContext());
        input.setText(binding.fragmentSettingsInputEmail.getText());
        new AlertDialog.Builder(requireContext())
                .setTitle(R.string.fragment_settings_email_title)
                .setView(input)
                .setPositiveButton(R.string.fragment_settings_save, (dialog, which) -> {
                    setLoading(true);
                    // The address is trimmed before it is sent. Cancel just closes the dialog
                    // without calling the presenter.
                    presenter.updateEmail(input.getText().toString().trim());
                })
                .setNegativeButton(R.string.fragment_settings_cancel, null)
                .show();
    }

    /**
     * Linking needs the provider's own token; the provider's sign-in is not part of this screen,
     * so only a Facebook session the SDK already holds can be linked.
     */
    private void toggleProvider(String provider, boolean checked) {
        if (!checked) {
            setLoading(true);
            presenter.deleteProviderAccount(provider);
            return;
        }
        // A token is looked up only for Facebook, and only once the SDK is initialized. For
        // Twitter the token is always null, so checking that toggle always takes the branch below.
        AccessToken token = FACEBOOK.equals(provider) && FacebookSdk.isInitialized() ? AccessToken.getCurrentAccessToken() : null;
        if (token == null) {
            // Puts the toggle back to the linked state the user really has, then says which
            // provider's session is missing.
            showLinkedProviders();
            toast(getString(R.string.fragment_settings_provider_missing, getString(FACEBOOK.equals(provider) ? R.string.fragment_settings_facebook : R.string.fragment_settings_twitter)));
            return;
        }
        setLoading(true);
        presenter.createProviderAccount(provider, token.getUserId(), token.getToken(), null);
    }

    private void openWithToken(String route) {
        setLoading(true);
        // The token comes back through openExternalURL, which adds it to the page address.
        presenter.getTokenForURL(route);
    }

    /**
     * getDebugInfo waits on the network, so it runs off the main thread.
     */
    private void showDebugInfo() {
        debugInfo.dispose();
        // Disposing the previous request first means repeated taps leave only the latest request
        // running. A failure goes to onError like other presenter errors.
        debugInfo = Single.fromCallable(presenter::getDebugInfo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        info -> new AlertDialog.Builder(requireContext())
                                .setTitle(R.string.fragment_settings_debug_info)
                                .setMessage(info)
                                .setPositiveButton(android.R.string.ok, null)
                                .show(),
                        this::onError
                );
    }

    private void setLoading(boolean loading) {
        // One visibility flag, not a count: if two requests overlap, the first answer hides the
        // bar.
        binding.fragmentSettingsProgressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
    }

    private void toast(String text) {
        Toast.makeText(requireContext(), text, Toast.LENGTH_SHORT).show();
    }
}
