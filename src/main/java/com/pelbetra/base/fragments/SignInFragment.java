/*
 * A sign-in form that reads email, password and an optional community slug and passes them to the
 * injected SignInContract presenter. Submitting disables the button, shows the progress bar and
 * hides the previous message. The presenter answers with onSuccess, which opens the main screen,
 * or with onPending or onError, which show a message and re-enable the form.
 */
package com.pelbetra.base.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.pelbetra.base.R;
import com.pelbetra.base.activities.InjectedActivity;
import com.pelbetra.base.contracts.SignInContract;
import com.pelbetra.base.models.User;
import com.pelbetra.base.utils.IntentFactory;

import javax.inject.Inject;

/**
 * Signs in with email and password, through a community when its slug is given.
 */
public class SignInFragment extends Fragment implements SignInContract.View {

    @Inject
    SignInContract.Presenter presenter;

    private EditText email;
    private EditText password;
    private EditText community;
    private TextView message;
    private ProgressBar progressBar;
    private View submit;

    @Override
    public void onAttach(@NonNull Context context) {
        // The host must be an InjectedActivity, so the presenter is injected before onViewCreated
        // uses it.
        super.onAttach(context);
        ((InjectedActivity<?>) context).getViewComponent().inject(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_sign_in, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        email = view.findViewById(R.id.fragment_sign_in_email);
        password = view.findViewById(R.id.fragment_sign_in_password);
        community = view.findViewById(R.id.fragment_sign_in_community);
        message = view.findViewById(R.id.fragment_sign_in_message);
        progressBar = view.findViewById(R.id.fragment_sign_in_progress_bar);
        submit = view.findViewById(R.id.fragment_sign_in_submit);

        submit.setOnClickListener(v -> {
            setLoading(true);
            message.setVisibility(View.GONE);
            // The email and community are trimmed, but the password is sent exactly as typed.
            presenter.authenticateUsername(email.getText().toString().trim(), password.getText().toString(), community.getText().toString().trim());
        });
        // Attached only after the views are found and the listener is set, so callbacks find the
        // fields ready.
        presenter.onViewAttached(this);
    }

    @Override
    public void onDestroyView() {
        presenter.onViewDestroyed();
        super.onDestroyView();
    }

    @Override
    public void onSuccess(User user) {
        setLoading(false);
        startActivity(IntentFactory.main(requireContext()));
    }

    @Override
    public void onPending() {
        // The pending and error cases both go through showMessage, which also stops the loading
        // state.
        showMessage(getString(R.string.fragment_sign_in_pending));
    }

    @Override
    public void onError(Throwable e) {
        showMessage(getString(R.string.screens_error, e.getMessage()));
    }

    private void showMessage(String text) {
        setLoading(false);
        message.setText(text);
        message.setVisibility(View.VISIBLE);
    }

    private void setLoading(boolean loading) {
        progressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
        // Disabling submit while loading keeps a second tap from sending another request.
        submit.setEnabled(!loading);
    }
}
