/*
 * Lets the user write a comment with @-mentions on a record and sends it, with the mentioned
 * users' emails, through EventsViewModel.updateEventUsers. The activity acts as both the query
 * token receiver and the suggestions visibility manager for the edit text. Each query starts a
 * debounced user search, and the users LiveData then fills the mention popup and shows it when the
 * list is non-empty. MentionsHelper is registered as a global layout listener on the popup in
 * onCreate and removed in onDestroy. The create button shows only while the text is non-empty.
 */
package com.ralronex.mobile.view.activity.create;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProvider;

import app.ui.PaletteColors;
import app.ui2.EventsViewModel;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.ralronex.mobile.R;
import com.ralronex.mobile.view.activity.BaseActivity;
import com.ralronex.mobile.view.components.CustomTitleToolbar;
import com.ralronex.mobile.view.components.RalronexEditText;
import com.ralronex.mobile.view.components.mentions.MentionsPopupLayout;
import com.ralronex.mobile.view.utils.ViewUtils;

import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import mentions.MentionsHelper;
import mentions.QueryToken;
import mentions.QueryTokenReceiver;
import mentions.SuggestionsVisibilityManager;

public class CreateCommentActivity extends BaseActivity
        implements SuggestionsVisibilityManager, QueryTokenReceiver {
    public EventsViewModel viewModel;

    public FloatingActionButton createButton;
    public RalronexEditText editText;
    public MentionsPopupLayout mentionsLayout;

    /**
     * Built from the root layout, popup and edit text. It stays registered on the popup's view
     * tree observer until onDestroy.
     */
    public MentionsHelper mentionsHelper;

    public String recordId;
    public int folderColor;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.ac_create_comment);
        viewModel = new ViewModelProvider(this).get(EventsViewModel.class);

        if (savedInstanceState == null) {
            savedInstanceState = getIntent().getExtras();
        }
        recordId = savedInstanceState.getString("record_id");
        folderColor = savedInstanceState.getInt("folder_color");

        CustomTitleToolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.add_comment);
        toolbar.setTitleAppearance(R.style.ToolbarTitle);
        toolbar.setTitleGravity(Gravity.CENTER);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(this::onNavigationClick);

        int folderColorDark = PaletteColors.toDarkColor(folderColor);

        createButton = findViewById(R.id.create_comment);
        createButton.setBackgroundTintList(ColorStateList.valueOf(folderColorDark));
        createButton.setImageTintList(ColorStateList.valueOf(ViewUtils.getColor(android.R.color.white)));
        createButton.setOnClickListener(this::onCreateClick);

        editText = findViewById(R.id.edit_text);
        editText.setQueryTokenReceiver(this);
        editText.setSuggestionsVisibilityManager(this);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Re-checks the button after every text change, including text inserted for a
                // mention.
                updateCreateButton();
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        editText.requestFocus();

        ConstraintLayout root = findViewById(R.id.root);

        mentionsLayout = findViewById(R.id.mentions);
        mentionsLayout.setInputLayout(editText);
        mentionsHelper = new MentionsHelper(root, mentionsLayout, this, editText);
        // Paired with the removal in onDestroy. Both calls must use the same observer and helper
        // instance.
        mentionsLayout.getViewTreeObserver().addOnGlobalLayoutListener(mentionsHelper);

        // Search results arrive here, not from onQueryReceived. With this activity as lifecycle
        // owner, updates stop once it is destroyed.
        viewModel.getUsers().observe(this, this::showMentionSuggestions);

        // The text starts empty, so this first call hides the button.
        updateCreateButton();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("record_id", recordId);
        outState.putInt("folder_color", folderColor);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        recordId = savedInstanceState.getString("record_id");
        folderColor = savedInstanceState.getInt("folder_color");
    }

    @Override
    public void onDestroy() {
        mentionsLayout.getViewTreeObserver().removeOnGlobalLayoutListener(mentionsHelper);

        super.onDestroy();
    }

    public final void updateCreateButton() {
        if (TextUtils.isEmpty(editText.getText())) {
            createButton.hide();
        } else {
            createButton.show();
        }
    }

    private void onNavigationClick(View view) {
        finish();
    }

    private void onCreateClick(View view) {
        String comment = editText.getFormattedText();
        // Emails are collected from the persons the edit text tracks, in the order of its list.
        List<String> userEmails = editText.getPersons()
                .stream()
                .map(RalronexEditText.Person::getEmail)
                .collect(Collectors.toList());

        // The comment and emails are sent, and the screen closes at once without waiting for a
        // result.
        viewModel.updateEventUsers(recordId, comment, userEmails);

        finish();
    }

    /**
     * The list is passed on even when null. The popup is shown only for a non-null list with at
     * least one user.
     */
    private void showMentionSuggestions(List users) {
        mentionsLayout.setUsers(users);
        setSuggestionsVisible(users != null && users.size() > 0);
    }

    @Override
    public boolean isSuggestionsVisible() {
        // Both INVISIBLE and GONE count as not visible.
        return mentionsLayout.getVisibility() == View.VISIBLE;
    }

    @Override
    public void setSuggestionsVisible(boolean visible) {
        ViewUtils.setVisible(mentionsLayout, visible);
    }

    @Override
    public List<String> onQueryReceived(QueryToken queryToken) {
        // Returns the single bucket name right away. The matching users come later through the
        // getUsers observer.
        List<String> buckets = Collections.singletonList("workspace_people");
        viewModel.searchUsersDebounced(queryToken.getQuery());

        return buckets;
    }

    public static Intent createIntent(Context context, String recordId, int folderColor) {
        Intent intent = new Intent(context, CreateCommentActivity.class);
        intent.putExtra("record_id", recordId);
        intent.putExtra("folder_color", folderColor);

        return intent;
    }
}
