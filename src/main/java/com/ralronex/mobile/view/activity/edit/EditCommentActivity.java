/*
 * Shows one event's comment as a preview that can switch into an editor, and saves, pins, unpins
 * or removes it through an EventsViewModel. onCreate reads the event and folder color from the
 * launching intent or from saved state, then wires the input's listeners. It also observes two
 * LiveData streams: user suggestions for mentions while typing, and the mention-rendered preview
 * text that loadMentions fills from the event's text. Saving sends the formatted text and the
 * mentioned people's emails to the view model. Edit mode is entered only when the event allows
 * editing.
 */
package com.ralronex.mobile.view.activity.edit;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.lifecycle.ViewModelProvider;

import app.ui.FileOpener;
import app.ui.PaletteColors;
import app.menu.MenuItemFactory;
import app.menu.MenuSheetFragment;
import app.ui2.EventsViewModel;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.ralronex.mobile.R;
import com.ralronex.mobile.domain.entity.Event;
import com.ralronex.mobile.view.activity.BaseActivity;
import com.ralronex.mobile.view.components.CustomTitleToolbar;
import com.ralronex.mobile.view.components.DialogColorHelper;
import com.ralronex.mobile.view.components.RalronexEditText;
import com.ralronex.mobile.view.components.UrlClickMovementMethod;
import com.ralronex.mobile.view.components.fields.CommentInputTextView;
import com.ralronex.mobile.view.utils.ViewUtils;

import java.util.List;
import java.util.stream.Collectors;

public class EditCommentActivity extends BaseActivity {
    public EventsViewModel viewModel;
    public Event event;
    public CommentInputTextView commentInput;

    /**
     * Builds the launch intent; the "event" and "folder_color" keys must match the ones read in
     * onCreate and in the instance-state methods.
     */
    public static Intent createIntent(Context context, Event event, int folderColor) {
        Intent intent = new Intent(context, EditCommentActivity.class);
        intent.putExtra("event", event);
        intent.putExtra("folder_color", folderColor);
        return intent;
    }

    private void onBackClicked(View view) {
        finish();
    }

    private void onQueryReceived(String query) {
        viewModel.searchUsersDebounced(query);
    }

    /**
     * Handles the link sheet: the edit item enters editing, the open item opens the tapped URL,
     * and any other id does nothing.
     */
    private void onPreviewMenuItemClicked(String url, int menuId) {
        if (menuId == R.id.menu_id_edit_comment) {
            startEditing();
        } else if (menuId == R.id.menu_id_open_comment) {
            FileOpener.openLink(getApplicationContext(), url);
        }
    }

    /**
     * The URL is captured in the lambda so the chosen menu item acts on the link that was tapped;
     * the method returns true for every link.
     */
    private boolean showLinkMenu(final String url) {
        MenuSheetFragment.show(getSupportFragmentManager(), R.string.link,
                MenuItemFactory.openEditItems(), menuId -> onPreviewMenuItemClicked(url, menuId));
        return true;
    }

    private void onPreviewClicked(View view) {
        startEditing();
    }

    private void onCancelClicked(View view) {
        commentInput.toggleEditMode();
    }

    /**
     * Does nothing when the input reports no change. Otherwise it re-sets the input's own text,
     * reads the formatted text, and collects the email of each person mentioned. It passes these
     * to the view model with the event's record id and id, then leaves edit mode.
     */
    private void onSaveClicked(View view) {
        if (!commentInput.isUnchanged()) {
            commentInput.setText(commentInput.getText());
            String formattedText = commentInput.getFormattedText();
            List mentions = commentInput.getPersons()
                    .stream()
                    .map(RalronexEditText.Person::getEmail)
                    .collect(Collectors.toList());
            viewModel.createEventWithUsers(event.getRecordId(), event.getId(), formattedText, mentions);
            commentInput.toggleEditMode();
        }
    }

    /**
     * User lists from the view model's debounced search feed the mention suggestions in the input.
     */
    private void showSuggestions(List objects) {
        commentInput.setMentionUsers(objects);
    }

    /**
     * Mention-rendered text from getMentionTextLive arrives here and is shown with the text and
     * buttons tinted by the folder color.
     */
    private void setPreviewText(CharSequence text) {
        commentInput.setTextAndButtonsColor(text, folderColor);
    }

    /**
     * Color taken from the intent or saved state; it tints the preview, is passed to loadMentions,
     * and is darkened for the overflow dialogs.
     */
    public int folderColor;

    /**
     * Toggles edit mode only when event.isCanEdit() is true; otherwise it shows a long toast and
     * the preview stays as it is.
     */
    public final void startEditing() {
        if (event.isCanEdit()) {
            commentInput.toggleEditMode();
        } else {
            Toast.makeText(this, R.string.only_created, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_edit_comment);
        viewModel = new ViewModelProvider(this).get(EventsViewModel.class);
        // A present savedInstanceState takes precedence, so after recreation the event and color
        // come from onSaveInstanceState rather than from the original intent.
        Bundle bundle = savedInstanceState == null ? getIntent().getExtras() : savedInstanceState;
        event = bundle.getParcelable("event");
        folderColor = bundle.getInt("folder_color");
        CustomTitleToolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.comment);
        toolbar.setTitleAppearance(R.style.ToolbarTitle);
        toolbar.setTitleGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(this::onBackClicked);

        commentInput = findViewById(R.id.edit_text_layout);
        commentInput.setTextAppearance(R.style.comment);
        commentInput.setLineSpacing(1.5f);
        commentInput.setAutoCloseEditMode(true);
        commentInput.setQueryReceivedListener(this::onQueryReceived);
        final TextView commentPreview = (AppCompatTextView) commentInput.findViewById(R.id.edit_preview);
        // Link taps inside the preview open the link sheet instead of starting edit mode.
        commentPreview.setMovementMethod(new UrlClickMovementMethod(this::showLinkMenu));
        commentPreview.setOnClickListener(this::onPreviewClicked);
        // The preview takes only touches on links; a tap elsewhere reaches the layout around it.
        commentInput.setPreviewClickListener(this::onPreviewClicked);
        commentInput.setCancelClickListener(this::onCancelClicked);
        commentInput.setSaveClickListener(this::onSaveClicked);
        // Both observers are registered before loadMentions runs, so the preview receives the text
        // it produces.
        viewModel.getUsers().observe(this, this::showSuggestions);
        viewModel.getMentionTextLive().observe(this, this::setPreviewText);
        viewModel.loadMentions(event.getText(), folderColor);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.overflow_menu, menu);
        ViewUtils.showWords(menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.overflow) {
            // The darker dialog color is computed once when the sheet opens and captured for the
            // delete confirmation.
            final int dialogColor = PaletteColors.toDarkColor(folderColor);
            MenuSheetFragment.showWithTag(getSupportFragmentManager(), ViewUtils.getString(R.string.comment),
                    MenuItemFactory.eventItems(event), menuId -> onOverflowItemSelected(dialogColor, menuId));
        }
        return true;
    }

    /**
     * Pin and unpin share one call, with true for pin and false for unpin; remove asks for
     * confirmation in a dialog tinted with the darker color.
     */
    private void onOverflowItemSelected(int dialogColor, int menuId) {
        if (menuId == R.id.menu_id_pin || menuId == R.id.menu_id_unpin) {
            viewModel.setEventFlag(event, menuId == R.id.menu_id_pin);
        } else if (menuId == R.id.menu_id_remove) {
            DialogColorHelper.showColoredDialog(new MaterialAlertDialogBuilder(this)
                            .setTitle(R.string.delete)
                            .setMessage(ViewUtils.getFormattedString(
                                    R.string.delete_message,
                                    ViewUtils.getString(R.string.comment).toLowerCase())
                            )
                            .setPositiveButton(android.R.string.yes, this::deleteComment)
                            .setNegativeButton(android.R.string.no, EditCommentActivity::dismissDialog),
                    dialogColor);
        }
    }

    public static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * Removes the event through the view model and closes the screen straight away.
     */
    private void deleteComment(DialogInterface dialog, int which) {
        viewModel.removeEvent(event);
        finish();
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Repeats onCreate's read so the fields match the saved bundle after restoration.
        event = savedInstanceState.getParcelable("event");
        folderColor = savedInstanceState.getInt("folder_color");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("event", event);
        outState.putInt("folder_color", folderColor);
    }
}
