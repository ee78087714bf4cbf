/*
 * Shows a bottom sheet where the user searches for users and picks several of them, then returns
 * the picked ids to the caller as a string list under USER_IDS. Text typed into the chips field
 * goes to searchSubject, which throttles it and asks the presenter to search. The presenter
 * answers through onSearchLoaded, which refills the adapter. Picking a row adds a chip, and
 * removing a chip drops that id from the adapter's picked-id collection, so the chips and the list
 * share that one collection as their selection state. onCreateSheet must bind views and inject
 * before the search, adapter and keyboard listener are set up.
 */
package com.pelbetra.base.activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.pchmn.materialchips.ChipsInput;
import com.pchmn.materialchips.model.ChipInterface;
import com.pelbetra.base.R;
import com.pelbetra.base.adapters.UserPickerSheetAdapter;
import com.pelbetra.base.contracts.UserPickerSheetContract;
import com.pelbetra.base.models.User;
import com.pelbetra.base.utils.AndroidUtils;
import com.pelbetra.base.utils.UserChip;
import com.pelbetra.base.utils.realtime.PresenceClient;
import com.pelbetra.base.views.ZeroStateLayout;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;

public class UserPickerSheetActivity extends HoneySheet<UserPickerSheetContract.Presenter>
        implements UserPickerSheetContract.View, UserPickerSheetAdapter.InteractionListener, ChipsInput.ChipsListener {

    /**
     * Intent extra key for the ArrayList of picked user id strings put into the activity result.
     */
    public static final String USER_IDS = "UserPickerSheetActivity.extra_user_ids";
    private static final String TAG = "UserPickerSheetActivity";
    /**
     * Peek height in dp, which getPeekHeight converts to pixels.
     */
    private static final int PEEK_HEIGHT = 1000;

    @BindView(R.id.activity_user_picker_sheet_zero_state_layout)
    protected ZeroStateLayout zeroStateLayout;
    @BindView(R.id.activity_user_picker_sheet_search)
    protected ChipsInput textSearch;
    @BindView(R.id.view_user_picker_sheet_footer_start)
    protected Button startButton;

    @Inject protected PresenceClient presence;

    protected UserPickerSheetAdapter adapter;
    /**
     * Receives every text change from the chips field through onTextChanged, and setUpSearch
     * subscribes to it.
     */
    protected PublishSubject<String> searchSubject = PublishSubject.create();
    /**
     * Kept so that onDestroy can unsubscribe.
     */
    private Subscription searchSubscription;

    @Override
    public int getLayout() {
        return R.layout.activity_user_picker_sheet;
    }

    @Override
    public int getFooterLayout() {
        return R.layout.view_user_picker_sheet_footer;
    }

    @Override
    public int getPeekHeight() {
        return AndroidUtils.dpToPx(PEEK_HEIGHT);
    }

    @Override
    public boolean getDraggable() {
        return false;
    }

    @Override
    public void onCreateSheet(Bundle savedInstanceState) {
        // Views are bound and injection is done first, because setUpRecycler needs the injected
        // presence client and the setUp calls use the bound views.
        ButterKnife.bind(this, this);
        getViewComponent().inject(this);
        presenter.onViewAttached(this);

        setUpSearch();
        setUpRecycler();
        // An OK result with an empty list is set right away, so closing the sheet without pressing
        // start still returns RESULT_OK with no ids.
        setUpResult(new ArrayList<>());
        setUpKeyboardListener();
        // Loads the first list with an empty query directly, without waiting for the debounce.
        presenter.search("");
    }

    @OnClick(R.id.view_user_picker_sheet_footer_start)
    public void onClickStart() {
        // Replaces the empty result set in onCreateSheet with the picked ids, before the sheet
        // animates out.
        setUpResult(adapter.getPickedUserIds());
        animateOut();
    }

    @Override
    public void onSearchLoaded(List<User> result) {
        adapter.clear();
        adapter.addAll(result);
        zeroStateLayout.drawEmptyIfApplicable();
    }

    @Override
    public void onSelectionUpdated() {
        // Start is enabled only when at least one user is picked. In that case its label switches
        // to the count string, so three picks format that string with 3.
        boolean hasSelected = !adapter.getPickedUserIds().isEmpty();
        String text = getString(R.string.view_user_picker_sheet_footer_start);
        if (hasSelected) {
            text = getString(R.string.view_user_picker_sheet_footer_start_count, adapter.getPickedUserIds().size());
        }

        startButton.setEnabled(hasSelected);
        startButton.setText(text);
    }

    @Override
    public void onUserPicked(User user) {
        textSearch.addChip(new UserChip(user));
    }

    @Override
    public void onUserUnpicked(User user) {
        textSearch.removeChipById(user.getId());
    }

    @Override
    public void onChipAdded(ChipInterface chipInterface, int i) {}

    @Override
    public void onChipRemoved(ChipInterface chipInterface, int i) {
        // The chip id is turned into a String to match the picked-id collection. The full redraw
        // lets the rows show the removal, and the footer is then refreshed.
        adapter.getPickedUserIds().remove(chipInterface.getId().toString());
        adapter.notifyDataSetChanged();
        onSelectionUpdated();
    }

    @Override
    public void onTextChanged(CharSequence charSequence) {
        searchSubject.onNext(charSequence.toString());
    }

    private void setUpSearch() {
        // Only the text left after a 250 ms pause is searched, and a query equal to the previous
        // one is skipped. Results arrive on the main thread because they touch the adapter and
        // views. The subscription ends with the sheet.
        searchSubscription = searchSubject
                .debounce(250, TimeUnit.MILLISECONDS)
                .distinctUntilChanged()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((query) -> {
                    // The list is emptied and shown as loading until the presenter answers through
                    // onSearchLoaded.
                    adapter.clear();
                    adapter.notifyDataSetChanged();
                    zeroStateLayout.setState(ZeroStateLayout.State.INITIAL_LOADING);
                    presenter.search(query);
                });

        textSearch.addChipsListener(this);
    }

    @Override
    protected void onDestroy() {
        searchSubscription.unsubscribe();
        super.onDestroy();
    }

    private void setUpRecycler() {
        // The null check stops a second call from replacing an adapter that already holds picks.
        if (adapter == null) {
            adapter = new UserPickerSheetAdapter(this, presence, presenter.getCachedCommunity(), presenter.getCachedUser(), this);
            zeroStateLayout.getRecyclerView().setAdapter(adapter);
        }
    }

    private void setUpResult(Collection<String> ids) {
        Intent data = new Intent();
        // Copied into an ArrayList because putStringArrayListExtra only accepts that type.
        data.putStringArrayListExtra(USER_IDS, new ArrayList<>(ids));
        setResult(RESULT_OK, data);
    }

    private void setUpKeyboardListener() {
        EditText editText = textSearch.getEditText();
        editText.setOnFocusChangeListener((view, hasFocus) -> {
            // The cursor is visible only while the field has focus.
            editText.setCursorVisible(editText.hasFocus());

            if (hasFocus) {
                // Expand the sheet
                setSheetState(BottomSheetBehavior.STATE_EXPANDED);
            }

        });
    }
}
