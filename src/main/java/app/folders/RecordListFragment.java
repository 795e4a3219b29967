/*
 * Shows a folder's records as a scrollable table inside the folder screen, with each record's
 * first column pinned as a row header and its remaining columns shown as chip cells. On each
 * resume it gets a RecordsViewModel and builds the table, the progress indicator and their
 * constraint layout only on the first call. It then attaches them to the container and subscribes
 * to the view model's empty, refresh, network and paged-list streams. bind asks the view model to
 * load records, and each paged list that arrives is split into column titles, row-header items and
 * per-row cells for the nested adapter. Network states drive host callbacks, the pull-to-refresh
 * spinner and a bottom progress row.
 */
package app.folders;

import android.content.Context;
import android.content.Intent;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.resources.TableView;
import app.ui.items.ProgressView;
import app.ui2.RecordsViewModel;

import app.host.FolderHost;

import com.ralronex.mobile.R;
import com.ralronex.mobile.domain.entity.Column;
import com.ralronex.mobile.domain.entity.Folder;
import com.ralronex.mobile.domain.entity.FolderView;
import com.ralronex.mobile.domain.entity.NetworkState;
import com.ralronex.mobile.domain.entity.Record;
import com.ralronex.mobile.view.activity.RecordDetailsActivity;
import com.ralronex.mobile.view.components.EllipsizingLengthFilter;
import com.ralronex.mobile.view.components.chips.RecordChip;
import com.ralronex.mobile.view.utils.ViewUtils;

import androidx.paging.PagedList;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import tableadapter.TableViewAdapter;

import app.formatters.CellFormatter;
import app.ui.model.ChipContent;
import cells.ColumnCell;
import app.formatters.ColumnChipFormatter;
import cells.ColumnTitle;
import app.model.RecordItem;

import tableholder.TableViewHolder;

import tablelistener.TableViewListener;

public class RecordListFragment extends AbstractFolderView {

    public RecordTableAdapter tableAdapter;
    public TableView tableView;
    public ProgressView progressIndicator;
    public RecordsViewModel viewModel;
    /**
     * Holds the table above the progress indicator; it is created once and added to the host
     * container again on every resume.
     */
    public ConstraintLayout container3;
    /**
     * Guards the one-time view construction in resume, so later resumes reuse the same table,
     * adapter and container.
     */
    public boolean initialized = false;

    public RecordListFragment(Lifecycle lifecycle, FolderHost host, View view, Folder folder) {
        super(lifecycle, host, view, folder);
    }

    /**
     * The spinner stays on for any status other than SUCCESS, FAILED or CANCEL, so RUNNING keeps
     * it spinning; only SUCCESS also clears the host's load state.
     */
    private void updateRefreshing(NetworkState status) {
        if (status.status == NetworkState.Status.SUCCESS) getHost().clearLoadState();
        refreshLayout.setRefreshing(status.status != NetworkState.Status.SUCCESS && status.status != NetworkState.Status.FAILED && status.status != NetworkState.Status.CANCEL);
    }

    /**
     * Sends FAILED, RUNNING and SUCCESS to the matching host callback and hides the central
     * progress bar on failure; every status, including others, then reaches updateProgress.
     */
    private void handleNetworkState(NetworkState status) {
        if (status.status == NetworkState.Status.FAILED) {
            getHost().onLoadFailed();
            ViewUtils.setInvisible(progressBar, false);
        } else if (status.status == NetworkState.Status.RUNNING) {
            getHost().onLoadStarted();
        } else if (status.status == NetworkState.Status.SUCCESS) {
            getHost().onLoadSucceeded();
        }
        updateProgress(status);
    }

    /**
     * Asks the folder of the first loaded record whether all rules fail for that record's user on
     * column c, and keeps the column when this returns true; the first item supplies folder and
     * user for every row, so the list must hold at least one item.
     */
    private static boolean isColumnFilteredByRole(PagedList<RecordItem> r, Column c) {
        return r.get(0).getDisplayRecord().getFolder().checkAllRulesFailedByUserRole(r.get(0).user, c.getId());
    }

    /**
     * Runs the same check as isColumnFilteredByRole; when rows share the first record's column
     * list, the cells then keep the same columns as the titles.
     */
    private static boolean isColumnHiddenByRole(PagedList<RecordItem> r, Column c) {
        return r.get(0).getDisplayRecord().getFolder().checkAllRulesFailedByUserRole(r.get(0).user, c.getId());
    }

    /**
     * Builds one row of cells: it drops the first column, which goes to the row header, keeps the
     * columns that pass isColumnHiddenByRole, and wraps each in a ColumnCell collected into an
     * ArrayList.
     */
    private static ArrayList<ColumnCell<Column>> getVisibleColumnCells(PagedList<RecordItem> r, RecordItem ri) {
        return new ArrayList<>(ri.getDisplayRecord().getColumns().stream().skip(1).filter(c -> isColumnHiddenByRole(r, c)).map(ColumnCell::new).collect(Collectors.toList()));
    }

    /**
     * Receives each new paged list: it hides the placeholder when there are records, always sets
     * the central progress bar off, and rebuilds the whole table only when at least one item is
     * loaded.
     */
    private void updateTable(PagedList<RecordItem> records) {
        if (records != null && !records.isEmpty())
            ViewUtils.setInvisible(placeholder, false);
        ViewUtils.setInvisible(progressBar, false);
        if (records.getLoadedCount() > 0) {
            // The first column is shown in the row headers, so it is skipped here
            List<ColumnTitle> columnTitles = records.get(0).getDisplayRecord().getColumns().stream().skip(1).filter(c -> isColumnFilteredByRole(records, c)).map(Column::getLabel).map(ColumnTitle::new).collect(Collectors.toList());
            // One cell row per record, filtered like the titles; for example, a record with
            // columns Name, Status and Due yields two cells when Status and Due both pass the
            // check.
            List<List<ColumnCell<Column>>> cells = records.stream().map(ri -> getVisibleColumnCells(records, ri)).collect(Collectors.toList());
            // Titles, row headers (the paged list itself) and cells are replaced together, and the
            // adapter registers its corner observer again here.
            tableAdapter.setAllItems(columnTitles, records, cells);
        }
    }

    /**
     * Passes the view model's empty flag straight to the placeholder's visibility call.
     */
    private void setLoadingVisible(Boolean empty) {
        ViewUtils.setInvisible(placeholder, empty);
    }

    /**
     * While RUNNING, the bottom indicator is shown only if the cell list is already scrolled to
     * its end; otherwise it keeps its current visibility. Any other status hides it.
     */
    public final void updateProgress(NetworkState status) {
        if (status.status == NetworkState.Status.RUNNING) {
            if (!ViewUtils.isListAtEnd(tableView.getCellRecyclerView())) return;
            ViewUtils.setVisible(progressIndicator, true);
        } else {
            ViewUtils.setVisible(progressIndicator, false);
        }
    }

    /**
     * Releases the table before the base class tears down the rest of the view.
     */
    @Override
    public void destroy() {
        tableView.release();
        super.destroy();
    }

    @Override
    public void resume() {
        super.resume();
        // Fetched from the shared store on every resume; ViewModelProvider returns the same
        // instance for this class while the store owner lives.
        viewModel = new ViewModelProvider(getViewModelStoreOwner()).get(RecordsViewModel.class);

        if (!initialized) {
            initialized = true;
            container3 = new ConstraintLayout(getRootView().getContext());

            tableView = new TableView(getRootView().getContext(), false);
            tableView.setId(R.id.record_list);

            tableView.setShowVerticalSeparators(false);
            tableView.setShowHorizontalSeparators(false);

            tableView.setPadding(0, ViewUtils.dpToPx(4), 0, 0);

            tableView.setSelectedColor(ViewUtils.getColor(R.color.selected_table_view));

            tableView.setup();

            tableView.setHasFixedWidth(false);

            container3.addView(tableView, new ConstraintLayout.LayoutParams(
                    ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT));

            // Placeholder texts and image are set only once, together with the rest of the
            // one-time build.
            placeholder.setPlaceholderText(ViewUtils.getString(R.string.no_records_here), ViewUtils.getString(R.string.add_new_or_change), R.drawable.placeholder_records);

            tableAdapter = new RecordTableAdapter();
            tableView.setAdapter(tableAdapter);

            progressIndicator = new ProgressView(getRootView().getContext());
            progressIndicator.setId(View.generateViewId());
            ViewUtils.setVisible(progressIndicator, false);
            // The progress row is full width and rowHeight (68 dp) tall, and it starts hidden.
            container3.addView(progressIndicator, new ConstraintLayout.LayoutParams(
                    ConstraintLayout.LayoutParams.MATCH_PARENT, rowHeight));

            // Table fills the space above the progress indicator, which sits at the bottom
            ConstraintSet constraintSet = new ConstraintSet();
            constraintSet.clone(container3);
            constraintSet.connect(tableView.getId(), ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START);
            constraintSet.connect(tableView.getId(), ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP);
            constraintSet.connect(tableView.getId(), ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END);
            constraintSet.connect(tableView.getId(), ConstraintSet.BOTTOM, progressIndicator.getId(), ConstraintSet.TOP);
            // A bias of 0 pins the table to the top, and the constrained height keeps it within
            // its top and bottom constraints, so it stays above the indicator.
            constraintSet.setVerticalBias(tableView.getId(), 0.0F);
            constraintSet.constrainedHeight(tableView.getId(), true);

            constraintSet.connect(progressIndicator.getId(), ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START);
            constraintSet.connect(progressIndicator.getId(), ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM);
            constraintSet.connect(progressIndicator.getId(), ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END);
            constraintSet.applyTo(container3);
        }

        // Attached on every resume, after the optional one-time build.
        addToContainer(container3);

        // This listener, the table listener and the observers below are added on every resume, not
        // only the first.
        tableView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // Pull-to-refresh is enabled only when the first item is fully visible or the list
                // is empty, so scrolling up inside the list does not start a refresh.
                refreshLayout.setEnabled(layoutManager.findFirstCompletelyVisibleItemPosition() == 0 || layoutManager.getItemCount() == 0);
                // Only downward scrolls check the bottom indicator again, and only once a network
                // state exists.
                if (dy > 0 && viewModel.getNetworkState().getValue() != null) {
                    updateProgress(viewModel.getNetworkState().getValue());
                }
            }
        });

        // A cell tap, a row-header tap and a cell long press each select a whole row; for cells
        // the second index, i1, is passed as the row.
        tableView.setTableViewListener(new TableViewListener() {
            @Override
            public void onCellClicked(RecyclerView.ViewHolder holder, int i, int i1) {
                tableView.setSelectedRow(i1);
            }

            @Override
            public void onRowHeaderClicked(RecyclerView.ViewHolder holder, int i) {
                tableView.setSelectedRow(i);
            }

            @Override
            public void onCellLongPressed(RecyclerView.ViewHolder holder, int i, int i1) {
                tableView.setSelectedRow(i1);
            }
        });

        // The progress bar and placeholder get their initial states before the paged-list observer
        // is attached; updateTable later sets the progress bar the other way.
        refreshLayout.setOnRefreshListener(this::refresh);

        viewModel.getIsEmpty().observe(getLifecycle(), this::setLoadingVisible);
        viewModel.getRefreshState().observe(getLifecycle(), this::updateRefreshing);
        viewModel.getNetworkState().observe(getLifecycle(), this::handleNetworkState);
        ViewUtils.setInvisible(progressBar, true);
        ViewUtils.setInvisible(placeholder, false);
        viewModel.getPagedList().observe(getLifecycle(), this::updateTable);
    }

    /**
     * Loads using the folder's own workspace id, and the workspaceId argument only goes to the
     * base class; resume must run first, because viewModel is assigned there.
     */
    @Override
    public void bind(String workspaceId, FolderView view) {
        super.bind(workspaceId, view);
        viewModel.loadRecords(getFolder().getWorkspaceId(), view);
    }

    /**
     * Also serves as the pull-to-refresh handler set in resume.
     */
    @Override
    public void refresh() {
        viewModel.refresh();
    }

    /**
     * Feeds the table: column headers are ColumnTitle, row headers are the RecordItem paged list,
     * and cells are per-row ColumnCell lists. The corner shows the first record's first-column
     * label and is kept current by dataObserver on the row-header adapter.
     */
    public static class RecordTableAdapter extends TableViewAdapter<ColumnTitle, RecordItem, ColumnCell<Column>> {
        /**
         * Both are static, so every adapter shares them; the filter is an EllipsizingLengthFilter
         * built with 15 and is attached to every cell's chip content.
         */
        public static final CellFormatter valueFormatter = new ColumnChipFormatter();
        public static final InputFilter maxLengthFilter = new EllipsizingLengthFilter(15);
        /**
         * Set once dataObserver has been registered on the row-header adapter, so that setAllItems
         * unregisters it before registering it again.
         */
        public boolean observerRegistered;

        /**
         * Reads the label of row 0's first column, so at least one row-header item must exist; the
         * 16 dp start padding matches the first column header.
         */
        @Override
        public View onCreateCornerView(ViewGroup parent) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.table_view_corner_layout, parent, false);
            TextView textView = view.findViewById(R.id.column_header_textView);
            textView.setPadding(ViewUtils.dpToPx(16), textView.getPaddingTop(), textView.getPaddingRight(), textView.getPaddingBottom());
            textView.setText(getRowHeaderItem(0).getDisplayRecord().getColumns().get(0).getLabel());
            return view;
        }

        @Override
        public TableViewHolder onCreateColumnHeaderViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.table_view_column_header_layout, parent, false);
            return new ColumnHeaderViewHolder(view);
        }

        /**
         * View type 0 comes from getRowHeaderItemViewType when the first column is a custom-names
         * column and gets a bold single-line text view; any other type gets a RecordChip. Both use
         * the id row_header_content, so the holders find them the same way.
         */
        @Override
        public TableViewHolder onCreateRowHeaderViewHolder(ViewGroup parent, int viewType) {
            View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.table_view_row_header_layout, parent, false);
            LinearLayout container = inflate.findViewById(R.id.row_header_container);
            if (viewType == 0) {
                AppCompatTextView tv = new AppCompatTextView(parent.getContext());
                tv.setId(R.id.row_header_content);
                tv.setTextAppearance(parent.getContext(), R.style.bold);
                tv.setTextSize(12f);
                tv.setSingleLine();
                container.addView(tv, new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                return new RowHeaderTextViewHolder(inflate);
            } else {
                RecordChip chipView = new RecordChip(parent.getContext());
                chipView.setId(R.id.row_header_content);
                container.addView(chipView, new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                return new RowHeaderChipViewHolder(inflate);
            }
        }

        @Override
        public TableViewHolder onCreateCellViewHolder(ViewGroup parent, int viewType) {
            View layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.table_view_cell_layout, parent, false);
            return new CellViewHolder(layout);
        }

        /**
         * The first column header gets 16 dp start padding and the others 8 dp, the same rule the
         * cells use.
         */
        @Override
        public void onBindColumnHeaderViewHolder(TableViewHolder holder, ColumnTitle cellItemModel, int columnPosition) {
            ColumnHeaderViewHolder columnHolder = (ColumnHeaderViewHolder) holder;
            columnHolder.headerText.setText(cellItemModel.getTitle());
            columnHolder.headerText.setPadding(ViewUtils.dpToPx(columnPosition == 0 ? 16 : 8),
                    columnHolder.headerText.getPaddingTop(),
                    columnHolder.headerText.getPaddingRight(),
                    columnHolder.headerText.getPaddingBottom());
        }

        /**
         * Chooses the chip content in order: a hidden column shows the hidden label and a null
         * value the none label, both on a transparent background with their own styles; otherwise
         * valueFormatter builds the chip.
         */
        @Override
        public void onBindCellViewHolder(TableViewHolder holder, ColumnCell<Column> cellItemModel, int columnPosition, int rowPosition) {
            CellViewHolder cellHolder = (CellViewHolder) holder;
            Column column = cellItemModel.getData();
            String noneLabel = ViewUtils.getString(R.string.none);
            ChipContent value;
            if (column.isHidden()) {
                value = new ChipContent();
                value.text = ViewUtils.getString(R.string.hidden);
                value.backgroundColor = ViewUtils.getColor(R.color.transparent);
                cellHolder.chip.setTextAppearance(R.style.hiddenSmallRecordChip);
            } else if (column.getValue() == null) {
                value = new ChipContent();
                value.text = noneLabel;
                value.backgroundColor = ViewUtils.getColor(R.color.transparent);
                cellHolder.chip.setTextAppearance(R.style.noneSmallRecordChip);
            } else {
                value = valueFormatter.format(column, column.getValue(), noneLabel);
                // Restores the chip's own text appearance, so a recycled holder does not keep the
                // hidden or none style from an earlier bind.
                cellHolder.chip.setTextAppearance(cellHolder.chip.getStyle().textAppearance);
            }

            // The filter and the unpadded style are applied on every bind, before the model
            // is bound.
            value.textFilter = maxLengthFilter;
            cellHolder.chip.getStyle().useVerticalPadding = false;
            cellHolder.chip.bindChipModel(value);

            // Uses the same 16 dp or 8 dp start padding as the column headers, so cells line up
            // under them.
            cellHolder.cellWrap.setPadding(ViewUtils.dpToPx(columnPosition == 0 ? 16 : 8),
                    cellHolder.cellWrap.getPaddingTop(),
                    cellHolder.cellWrap.getPaddingRight(),
                    cellHolder.cellWrap.getPaddingBottom());
        }

        /**
         * The title comes from the underlying record's first column through getRecord, while the
         * corner and the view type read getDisplayRecord; text holders get only the formatted
         * text, and chip holders get the full chip model.
         */
        @Override
        public void onBindRowHeaderViewHolder(TableViewHolder holder, RecordItem rowHeaderItemModel, int rowPosition) {
            RowHeaderViewHolder rowHolder = (RowHeaderViewHolder) holder;
            // Applies the shadow and button visibility for the current selection state, since
            // holders are reused across rows.
            rowHolder.updateShadow();
            Record r = rowHeaderItemModel.getRecord();
            Column titleColumn = r.getColumns().get(0);
            ChipContent titleContent = valueFormatter.format(titleColumn, titleColumn.getValue(), ViewUtils.getString(R.string.none));

            if (rowHolder instanceof RowHeaderTextViewHolder) {
                ((RowHeaderTextViewHolder) rowHolder).titleText.setText(titleContent.text);
            } else if (rowHolder instanceof RowHeaderChipViewHolder) {
                ((RowHeaderChipViewHolder) rowHolder).chip.bindChipModel(titleContent);
            }
            // The button opens details for the record bound now, and updateShadow shows it only on
            // a selected row.
            rowHolder.openRecordButton.setOnClickListener(v -> openRecordDetails(r, v));
        }

        /**
         * Every column header and every cell uses one view type, 0.
         */
        @Override
        public int getColumnHeaderItemViewType(int columnPosition) {
            return 0;
        }

        @Override
        public int getCellItemViewType(int rowPosition) {
            return 0;
        }

        /**
         * Returns 1, a chip header, for rows whose first column is not a custom-names column, and
         * 0, plain text, otherwise.
         */
        @Override
        public int getRowHeaderItemViewType(int rowPosition) {
            RecordItem recordItem = getRowHeaderItem(rowPosition);
            Column column = recordItem.getDisplayRecord().getColumns().get(0);
            return !Column.isCustomNamesId(recordItem.getRecord().getFolder(), column.getId()) ? 1 : 0;
        }

        /**
         * Reads the label from row 0 again and requests layout, so the corner resizes to fit the
         * new text.
         */
        @Override
        public void updateCornerView(View cornerView) {
            ((AppCompatTextView) cornerView.findViewById(R.id.column_header_textView)).setText(getRowHeaderItem(0).getDisplayRecord().getColumns().get(0).getLabel());
            cornerView.requestLayout();
        }

        /**
         * Unregisters dataObserver from the row-header adapter if it was registered.
         */
        @Override
        public void finalize() throws Throwable {
            if (getRowHeaderAdapter() != null && observerRegistered) {
                getRowHeaderAdapter().unregisterAdapterDataObserver(dataObserver);
            }
            super.finalize();
        }

        /**
         * After the base class replaces the items, the observer is unregistered if it was
         * registered before and then registered again, so repeated calls do not stack
         * registrations on the same row-header adapter.
         */
        @Override
        public void setAllItems(List<ColumnTitle> columnHeaderItems, PagedList<RecordItem> recordItems, List<List<ColumnCell<Column>>> cellItems) {
            super.setAllItems(columnHeaderItems, recordItems, cellItems);
            if (getRowHeaderAdapter() != null && observerRegistered) {
                getRowHeaderAdapter().unregisterAdapterDataObserver(dataObserver);
            }
            observerRegistered = true;
            getRowHeaderAdapter().registerAdapterDataObserver(dataObserver);
        }

        // Keeps the corner header text in sync with any change of the row data
        public final RecyclerView.AdapterDataObserver dataObserver = new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                // Insertions, like every other change kind below, go to onChanged.
                onChanged();
            }

            @Override
            public void onChanged() {
                // The corner may not exist yet when rows change early, so it is updated only when
                // present.
                View corner = getCornerView();
                if (corner != null) updateCornerView(corner);
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                onChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                onChanged();
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                onChanged();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                onChanged();
            }
        };

        /**
         * Holds the cell root, the wrap that gets the start padding, and the chip that shows the
         * value.
         */
        public static class CellViewHolder extends TableViewHolder {
            public final LinearLayout cellContainer;
            public final LinearLayout cellWrap;
            public final RecordChip chip;

            public CellViewHolder(View itemView) {
                super(itemView);
                cellContainer = (LinearLayout) itemView;
                cellWrap = cellContainer.findViewById(R.id.cell_wrap);
                chip = cellContainer.findViewById(R.id.chip);
            }
        }

        public static class ColumnHeaderViewHolder extends TableViewHolder {
            public final TextView headerText;
            public final LinearLayout headerContainer;

            public ColumnHeaderViewHolder(View itemView) {
                super(itemView);
                headerContainer = itemView.findViewById(R.id.column_header_container);
                headerText = itemView.findViewById(R.id.column_header_textView);
            }
        }

        /**
         * Base for both row-header kinds: it owns the open-record button and a shadow whose look
         * follows selection.
         */
        public abstract static class RowHeaderViewHolder extends TableViewHolder {
            public final ImageView openRecordButton;
            public final View shadow;

            public RowHeaderViewHolder(View itemView) {
                super(itemView);
                openRecordButton = itemView.findViewById(R.id.open_record);
                shadow = itemView.findViewById(R.id.shadow);
            }

            /**
             * Every selection change applies the shadow and button visibility again.
             */
            @Override
            public void setSelected(TableViewHolder.ViewHolderState state) {
                super.setSelected(state);
                updateShadow();
            }

            public void updateShadow() {
                // Selected rows get the selected shadow and show the open button; unselected rows
                // hide it.
                shadow.setBackgroundResource(isSelected() ? R.drawable.row_header_shadow_selected : R.drawable.row_header_shadow);
                ViewUtils.setVisible(openRecordButton, isSelected());
            }
        }

        public static class RowHeaderTextViewHolder extends RowHeaderViewHolder {
            public final TextView titleText;

            public RowHeaderTextViewHolder(View itemView) {
                super(itemView);
                titleText = itemView.findViewById(R.id.row_header_content);
            }
        }

        public static class RowHeaderChipViewHolder extends RowHeaderViewHolder {
            public final RecordChip chip;

            public RowHeaderChipViewHolder(View itemView) {
                super(itemView);
                chip = itemView.findViewById(R.id.row_header_content);
            }
        }


        /**
         * Uses the button's own context, so it needs no reference to the fragment.
         */
        private static void openRecordDetails(Record r, View openRecordButton) {
            Context context = openRecordButton.getContext();
            Intent intent = RecordDetailsActivity.createIntent(context, r, null);
            context.startActivity(intent);
        }
    }

    /**
     * 68 dp in pixels, computed once when the class loads and used as the progress row height.
     */
    public static final int rowHeight = ViewUtils.dpToPx(68);
}
