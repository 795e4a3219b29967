/*
 * Handles taps in a list of records. A row tap opens that record's details screen and logs an
 * "open_record" analytics event. A tap on a record's "more" button shows a menu sheet; choosing
 * remove opens a confirmation dialog, and "yes" calls resetRecord on the FolderViewModel. Items
 * are read from the RecyclerView's adapter, which must be a SelectableDelegateAdapter, and
 * anything that is not a Record is ignored. The source string is passed along to every details
 * screen this listener opens.
 */
package app.ui2;

import android.content.Context;
import android.content.DialogInterface;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import app.menu.MenuItemFactory;
import app.menu.MenuSheetFragment;
import app.ui.PaletteColors;
import app.util.AnalyticsHelper;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.ralronex.mobile.R;
import com.ralronex.mobile.domain.entity.Record;
import com.ralronex.mobile.view.activity.RecordDetailsActivity;
import com.ralronex.mobile.view.components.DialogColorHelper;
import com.ralronex.mobile.view.components.RecyclerTouchListener;
import com.ralronex.mobile.view.components.SelectableDelegateAdapter;

public class RecordMenuListener extends RecyclerTouchListener {
    public final FolderViewModel viewModel;
    public final FragmentManager fragmentManager;
    public final String source;
    public ItemTouchCallback touchListener;

    public RecordMenuListener(FragmentManager fragmentManager, FolderViewModel viewModel, String source) {
        // By default only the "more" button is routed to onChildClicked.
        this(fragmentManager, viewModel, new Integer[]{R.id.more}, source);
    }

    public RecordMenuListener(FragmentManager fragmentManager, FolderViewModel presenter, Integer[] viewIds, String s) {
        super(viewIds, null);
        this.fragmentManager = fragmentManager;
        this.viewModel = presenter;
        this.source = s;
    }

    private void showDeleteDialog(View view, Record record, int itemId) {
        // Menu ids other than remove do nothing. The dialog is tinted with a darker shade of the
        // record's own colour.
        if (itemId == R.id.menu_id_remove) {
            DialogColorHelper.showColoredDialog(new MaterialAlertDialogBuilder(view.getContext()).setTitle(R.string.delete).setMessage(R.string.delete_record_message)
                    .setPositiveButton(android.R.string.yes, (s, x) -> this.deleteRecord(record, s, x))
                    .setNegativeButton(android.R.string.no, (s, x) -> dismissDialog(s, x)), PaletteColors.toDarkColor(record.getColor()));
        }
    }

    @Override
    public void onChildClicked(View parent, View child, int position) {
        // The cast requires the attached adapter to be a SelectableDelegateAdapter; rows holding
        // other item types are ignored by the check below.
        Object selectedItem = ((SelectableDelegateAdapter) getRecyclerView().getAdapter()).getItem(position);
        if (child.getId() == R.id.more && (selectedItem instanceof Record)) {
            Record record = (Record) selectedItem;
            // The parent view is captured so the later dialog can get its Context from it.
            MenuSheetFragment.show(fragmentManager, R.string.delete, MenuItemFactory.createRemoveItems(), menuId -> this.showDeleteDialog(parent, record, menuId));
        }
    }

    @Override
    public ItemTouchCallback getCallback() {
        // Built lazily once and then reused, so every call returns the same callback.
        if (this.touchListener == null) {
            this.touchListener = new ItemTouchCallback() {
                @Override
                public void onItemLongPress(View view, int position, MotionEvent motionEvent) {
                }

                @Override
                public void onItemClick(View view, int index) {
                    // Row taps go through openRecord, which anything holding this listener can
                    // also call directly.
                    openRecord(view, index);
                }
            };
        }
        return this.touchListener;
    }

    public void openRecord(View view, int index) {
        Object selectedItem = ((SelectableDelegateAdapter) getRecyclerView().getAdapter()).getItem(index);
        if (selectedItem instanceof Record) {
            Record record = (Record) selectedItem;
            AnalyticsHelper.logMainAsync("open_record");
            Context context = view.getContext();
            // The source string is passed to the details screen together with the record.
            context.startActivity(RecordDetailsActivity.createIntent(context, record, this.source));
        }
    }

    private void deleteRecord(Record record, DialogInterface dialog, int which) {
        // On "yes" the record's folder id and id go to resetRecord; the dialog and button index
        // are not used.
        this.viewModel.resetRecord(record.getFolderId(), record.getId());
    }

    /**
     * Static, so it can serve as the "no" button action without touching any listener state.
     */
    public static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
