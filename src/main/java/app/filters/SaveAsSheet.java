/*
 * Bottom sheet that asks for a view name and hands it to a SaveListener. The host context, cast to
 * FolderHost in onAttach, supplies the folder id whose colour tints the apply button. Applying
 * with a name calls the listener and dismisses the sheet. An empty field instead switches the hint
 * to an error state, which the text watcher reverts once text is typed. When the activity is
 * created the sheet is forced open and the keyboard is requested.
 */
package app.filters;

import app.viewmodel.MainViewModel;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import app.host.FolderHost;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.textfield.TextInputEditText;
import com.ralronex.mobile.R;
import com.ralronex.mobile.domain.entity.Folder;
import com.ralronex.mobile.view.components.ApplyButton;
import com.ralronex.mobile.view.components.BaseBottomSheetDialogFragment;
import com.ralronex.mobile.view.components.CustomTitleToolbar;
import com.ralronex.mobile.view.utils.ViewUtils;

public class SaveAsSheet extends BaseBottomSheetDialogFragment {

    public TextInputEditText nameInput;
    /**
     * True while the error hint is shown, so the watcher restores the normal hint only once per
     * error.
     */
    public boolean errorShown;

    public SaveListener listener;
    public FolderHost host;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.save_as_bottom_sheet, container);

        CustomTitleToolbar mTopToolbar = view.findViewById(R.id.toolbar);
        mTopToolbar.setNavigationOnClickListener(this::onCloseClicked);
        mTopToolbar.setTitleAppearance(R.style.ToolbarTitle);
        mTopToolbar.setTitleGravity(Gravity.CENTER);
        mTopToolbar.setTitle(getToolbarTitle());

        nameInput = view.findViewById(R.id.folder_view_name);

        nameInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Resets only after an error and only for non-empty text, so ordinary typing never
                // touches the hint.
                if (errorShown && !TextUtils.isEmpty(charSequence)) {
                    showNormalHint();
                    errorShown = false;
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        nameInput.requestFocus();

        // Uses the activity-scoped MainViewModel; host is already set here because onAttach runs
        // before onCreateView.
        Folder f = new ViewModelProvider(getActivity()).get(MainViewModel.class).findFolder(host.getFolderId());

        ApplyButton applyButton = view.findViewById(R.id.apply_button);
        applyButton.setColor(f.getColor());

        applyButton.setOnClickListener(this::onApplyClicked);

        return view;
    }

    /**
     * Must be called before the apply button is pressed, since onApplyClicked calls the listener
     * without a null check.
     */
    public void setSaveListener(SaveListener l) {
        this.listener = l;
    }

    @Override
    public String getToolbarTitle() {
        return ViewUtils.getString(R.string.save_as);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        ((BottomSheetDialog) getDialog()).getBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);
        // Together with requestFocus in onCreateView, this asks for the soft keyboard as soon as
        // the window shows.
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The attaching context must implement FolderHost; any other context fails here with a
        // ClassCastException.
        host = (FolderHost) context;
    }

    /**
     * Only an empty field is rejected; otherwise the listener gets the raw text and the sheet
     * closes.
     */
    private void onApplyClicked(View view) {
        if (!TextUtils.isEmpty(nameInput.getText())) {
            listener.onSave(nameInput.getText().toString());
            dismiss();
        } else {
            errorShown = true;
            showErrorHint();
        }
    }

    public final void showNormalHint() {
        nameInput.setHintTextColor(ViewUtils.getColor(R.color.black_on_white_50));
        nameInput.setHint(R.string.view_name);
    }

    public final void showErrorHint() {
        nameInput.setHintTextColor(ViewUtils.getColor(R.color.main_red));
        nameInput.setHint(R.string.enter_view_name);
    }

    private void onCloseClicked(View view) {
        dismiss();
    }

    public interface SaveListener {
        void onSave(String viewName);
    }
}
