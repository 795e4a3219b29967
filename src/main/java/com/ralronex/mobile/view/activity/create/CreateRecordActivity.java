/*
 * Screen for creating a record in a folder. It gets the folder from intent extras or saved state,
 * and loads it by id when only an id is given, then binds the folder's styling, builds the field
 * list adapter and asks RecordViewModel for the fields. On the create action it collects the field
 * values, the name inputs and the chosen image path, checks the required flags and sends the
 * record to RecordViewModel; the result opens the record details screen and closes this one.
 * Entered values are kept in fillValueMap so they survive reloading the field list when the
 * per-folder filter flag is toggled. Choosing a value in one column can make other columns
 * required, tracked in columnDependencies. The adapter and touch listener only exist after
 * bindFolder, so every fields load is started after it.
 */
package com.ralronex.mobile.view.activity.create;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.ralronex.mobile.Application;
import com.ralronex.mobile.R;
import com.ralronex.mobile.domain.entity.Column;
import com.ralronex.mobile.domain.entity.Folder;
import com.ralronex.mobile.domain.entity.ItemViewType;
import com.ralronex.mobile.domain.entity.Record;
import com.ralronex.mobile.domain.entity.RecordFieldsViewModel;
import com.ralronex.mobile.view.activity.BaseActivity;
import com.ralronex.mobile.view.activity.RecordDetailsActivity;
import com.ralronex.mobile.view.components.AvatarView;
import com.ralronex.mobile.view.components.CreateRecordNameLayout;
import com.ralronex.mobile.view.components.CustomTitleToolbar;
import com.ralronex.mobile.view.components.ItemDelegate;
import com.ralronex.mobile.view.components.PlaceholderView;
import com.ralronex.mobile.view.components.RecyclerItemBinder;
import com.ralronex.mobile.view.entity.FillValues;
import com.ralronex.mobile.view.utils.ViewUtils;

import ralronex.view.columns.ColumnAdapter;
import ralronex.view.columns.ColumnViewHolderBase;
import ralronex.view.columns.RecordViewModel;

import app.menu.AvatarCallbacks;
import app.menu.PhotoPickerController;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.ui.PaletteColors;
import app.ui.items.StringDelegate;
import app.ui.items.ToggleRowView;

import app.results.RecordCreatedResult;

import app.ui2.FolderViewModel;

import app.util.AnalyticsHelper;
import app.util.AppPrefs;

import app.adapter.AdapterFactory;
import util.ColumnIds;

/**
 * Also receives the image picker's avatar callbacks, because the PhotoPickerController is built
 * with this activity.
 */
public class CreateRecordActivity extends BaseActivity implements AvatarCallbacks {
    /**
     * These keys are used both for the launching intent's extras and for the saved-state bundle,
     * so onCreate can read either source with the same calls.
     */
    private static final String EXTRA_FOLDER = "folder";
    private static final String EXTRA_FILL_VALUES = "fill_values";
    private static final String EXTRA_FOLDER_ID = "folder_id";
    /**
     * Only used in saved state: the chosen image path never comes from the intent.
     */
    private static final String EXTRA_PATH = "path";

    public AvatarView recordAvatar;
    public AppCompatImageView folderIcon;
    public AppCompatTextView folderName;
    public CreateRecordNameLayout nameLayout;
    public RecyclerView fieldsList;
    public ColumnAdapter fieldsAdapter;
    /**
     * Created in bindFolder. It is registered on fieldsList and also gets every activity touch
     * first through dispatchTouchEvent.
     */
    public ColumnViewHolderBase fieldsTouchListener;
    public PlaceholderView placeholderView;
    public FloatingActionButton createButton;
    public Folder folder;
    public String folderId;
    public RecordViewModel recordViewModel;
    public PhotoPickerController imagePicker;

    /**
     * Per-folder flag persisted through AppPrefs under the folder id; it is toggled by a tap on
     * empty space in the field list and passed to every loadFields call.
     */
    public boolean filterEnabled;
    public RecordFieldsViewModel fieldsViewModel;
    /**
     * Maps the id of a column whose value was changed to the ids of the columns that value made
     * required, so those flags can be cleared when the value changes again.
     */
    public final Map<String, List<String>> columnDependencies = new HashMap<>();
    /**
     * Column id to last non-null value entered, filled by saveFieldValues before a reload and
     * written back onto the reloaded columns by applyFillValues.
     */
    public final Map<String, Object> fillValueMap = new HashMap<>();
    /**
     * Local path of the picked record image, or null when none is set; it is sent along with the
     * record on create.
     */
    public String path;
    public FillValues fillValues;

    public static Intent createIntent(Context context, Folder folder) {
        Intent intent = new Intent(context, CreateRecordActivity.class);
        intent.putExtra(EXTRA_FOLDER, folder);
        return intent;
    }

    /**
     * Same as createIntent, plus initial values (such as a full name) that are applied once the
     * fields load.
     */
    public static Intent createIntentWithValues(Context context, Folder folder, FillValues values) {
        Intent intent = createIntent(context, folder);
        intent.putExtra(EXTRA_FILL_VALUES, values);
        return intent;
    }

    /**
     * Used when only the id is known; onCreate then loads the folder through FolderViewModel
     * before binding anything.
     */
    public static Intent createIntentForFolderId(Context context, String folderId) {
        Intent intent = new Intent(context, CreateRecordActivity.class);
        intent.putExtra(EXTRA_FOLDER_ID, folderId);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_create_record);

        // On recreation the saved bundle replaces the intent extras. onSaveInstanceState does not
        // store EXTRA_FILL_VALUES, so fillValues is null after recreation and only
        // fillValueMap-free initial state is applied.
        Bundle args = savedInstanceState;
        if (savedInstanceState == null) {
            args = getIntent().getExtras();
        }

        folderId = args.getString(EXTRA_FOLDER_ID);
        folder = args.getParcelable(EXTRA_FOLDER);
        fillValues = args.getParcelable(EXTRA_FILL_VALUES);
        // A parcelled folder takes priority over a separately passed id, so folderId always
        // matches the bound folder when one is present.
        if (folder != null) {
            folderId = folder.getId();
        }

        recordViewModel = new ViewModelProvider(this).get(RecordViewModel.class);
        FolderViewModel folderViewModel = new ViewModelProvider(this).get(FolderViewModel.class);

        CustomTitleToolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.create_new_record);
        toolbar.setTitleAppearance(R.style.ToolbarTitle);
        toolbar.setTitleGravity(Gravity.CENTER);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(this::onBackClick);

        NestedScrollView rootScroll = findViewById(R.id.root_scroll);

        placeholderView = findViewById(R.id.placeholder);
        folderIcon = findViewById(R.id.folder_icon);
        folderName = findViewById(R.id.folder_name);
        recordAvatar = findViewById(R.id.record_image);
        nameLayout = findViewById(R.id.custom_fields);
        fieldsList = findViewById(R.id.fields);
        createButton = findViewById(R.id.create_record);

        // Must be read before either loadFields call below, since both pass it.
        filterEnabled = AppPrefs.getFlag(folderId);

        placeholderView.applyPlaceholder(ViewUtils.getString(R.string.tap_all), "", null, R.drawable.background_01);
        recordAvatar.setOnClickListener(this::onPickImageClick);
        createButton.setImageTintList(ColorStateList.valueOf(ViewUtils.getColor(android.R.color.white)));
        createButton.setOnClickListener(this::onCreateClick);

        imagePicker = new PhotoPickerController(this);
        recordViewModel.getFields().observe(this, this::onFieldsLoaded);
        recordViewModel.getRecordDetails().observe(this, this::onRecordCreated);
        // Scrolling the form hides the keyboard when the name input has focus, see
        // onContentScrolled.
        rootScroll.setOnScrollChangeListener(this::onContentScrolled);

        // Without a folder object, binding and the fields load wait for onFolderLoaded; with one,
        // both happen right away, bindFolder first because it creates the adapter that
        // onFieldsLoaded fills.
        if (folder == null) {
            folderViewModel.getFolder().observe(this, this::onFolderLoaded);
            folderViewModel.loadFolder(folderId);
        } else {
            bindFolder(folder);
            recordViewModel.loadFields(folderId, filterEnabled, fillValues);
        }
    }

    @Override
    public void onDestroy() {
        // Undoes the addOnItemTouchListener call made in bindFolder.
        fieldsList.removeOnItemTouchListener(fieldsTouchListener);
        super.onDestroy();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The column touch listener sees each event before the view hierarchy; when it reports the
        // event as handled, normal dispatch is skipped entirely.
        boolean consumed = fieldsTouchListener != null && fieldsTouchListener.onTouch(ev);
        return consumed || super.dispatchTouchEvent(ev);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        // Runs after onCreate. It restores the image path, which onCreate does not read, and
        // re-reads the folder and id from the same bundle.
        super.onRestoreInstanceState(savedInstanceState);

        folderId = savedInstanceState.getString(EXTRA_FOLDER_ID);
        folder = savedInstanceState.getParcelable(EXTRA_FOLDER);
        path = savedInstanceState.getString(EXTRA_PATH);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putString(EXTRA_FOLDER_ID, folderId);
        outState.putParcelable(EXTRA_FOLDER, folder);
        outState.putString(EXTRA_PATH, path);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picker checks the request itself and reports back through onAvatarPicked or
        // onAvatarRemoved.
        imagePicker.onActivityResult(requestCode, resultCode, data);
    }

    public final void bindFolder(Folder folder) {
        // The dark variant of the folder colour tints the icon, the create button background and
        // the folder name, so all three match.
        int iconColor = PaletteColors.toDarkColor(folder.getColor());

        Drawable icon = ViewUtils.getDrawable(Folder.getIcon(folder.getIconType()));
        ViewUtils.tintDrawable(icon, iconColor);
        folderIcon.setImageDrawable(icon);
        createButton.setBackgroundTintList(ColorStateList.valueOf(iconColor));

        folderName.setText(folder.getName());
        folderName.setTextColor(iconColor);

        ViewUtils.setVisible(recordAvatar, folder.visibleAvatar());
        recordAvatar.loadAvatar(null, folder.getIconType());

        // Chooses between one name field and separate first and last name fields;
        // validateRequiredFields and buildColumns branch on the same flag.
        if (folder.needShowColumnName()) {
            nameLayout.addDefaultNameField();
        } else {
            nameLayout.addFirstAndLastNameFields();
        }

        // Handles value changes and taps on empty space in the field list; it is given the folder
        // colour and the initial values.
        fieldsTouchListener = new ColumnViewHolderBase(folder.getColor(), fillValues) {
            @SuppressLint("NotifyDataSetChanged")
            @Override
            public void onValueChanged(Column column) {
                // Asks the view model which column ids the new value makes required, then updates
                // the required flags with the answer.
                recordViewModel.fetchColumnIds(folderId, column.getId(), column.getValue(), newVal -> updateDependencies(column, newVal));
            }

            // Columns listed for the selected value become required; an empty list drops the dependency
            private void updateDependencies(Column column, List<String> newIds) {
                // Cases traced: null with no entry does nothing. For a column with no entry,
                // ["a","b"] stores the list and marks a and b required. A later ["c"] clears a and
                // b first, then marks c. A later null or empty list clears c and drops the entry.
                // An empty list with no entry is stored but marks nothing.
                if (newIds == null && !columnDependencies.containsKey(column.getId())) {
                    return;
                }
                if ((newIds != null && !newIds.isEmpty()) || !columnDependencies.containsKey(column.getId())) {
                    if (columnDependencies.containsKey(column.getId())) {
                        fieldsViewModel.fields.stream().forEach(fld -> clearDependentRequiredValues(column, fld));
                    }
                    columnDependencies.put(column.getId(), newIds);
                    fieldsViewModel.fields.stream().forEach(fld -> markDependentRequired(newIds, fld));
                } else {
                    fieldsViewModel.fields.stream().forEach(fld -> clearDependentRequired(column, fld));
                    columnDependencies.remove(column.getId());
                }

                // Required flags changed on the shared column objects, so all rows are rebound to
                // show them.
                fieldsAdapter.notifyDataSetChanged();
            }

            // Reads the old list from the map, so it must run before the entry is replaced or
            // removed. Non-column rows such as headers are skipped.
            private void clearDependentRequired(Column selectCol, Object fld) {
                if (fld instanceof Column) {
                    List<String> ids = columnDependencies.get(selectCol.getId());
                    Column col = (Column) fld;
                    if (ids.contains(col.getId())) {
                        col.setRequired(false);
                    }
                }
            }

            private void clearDependentRequiredValues(Column selectCol, Object fld) {
                if (fld instanceof Column) {
                    List<String> ids = columnDependencies.get(selectCol.getId());
                    Column col = (Column) fld;
                    if (ids.contains(col.getId())) {
                        col.setRequired(false);
                    }
                }

            }

            // Sets required only on columns whose id is listed; it never clears, which is why the
            // old list is cleared first.
            public static void markDependentRequired(List<String> newIds, Object fld) {
                if (fld instanceof Column) {
                    Column col = (Column) fld;
                    if (newIds.contains(col.getId())) {
                        col.setRequired(true);
                    }
                }
            }

            @Override
            public void onEmptySpaceClick() {
                ViewUtils.hideSoftKeyboard(CreateRecordActivity.this);

                // The new state is saved per folder so the next visit to this folder starts with
                // the same choice.
                filterEnabled = !filterEnabled;

                AppPrefs.setFlag(folderId, filterEnabled);

                refreshFields();
            }
        };
        fieldsList.addOnItemTouchListener(fieldsTouchListener);
        fieldsList.setLayoutManager(new LinearLayoutManager(this));
        // The adapter gets the same initial values as the touch listener.
        fieldsAdapter = new ColumnAdapter(fillValues);
        // Application-wide interceptors for the folder colour are combined with the header, filter
        // header and divider delegates defined below.
        fieldsAdapter.setDelegates(AdapterFactory.combine(Application.createInterceptors(folder.getColor(), false),
                new ItemDelegate[]{new HeaderDelegate(), new FilterHeaderDelegate(), new DividerDelegate()}));
        fieldsList.setAdapter(fieldsAdapter);
    }

    public final void refreshFields() {
        // Values typed so far are saved before the list is reloaded, and onFieldsLoaded writes
        // them back onto the new column objects.
        saveFieldValues(fieldsAdapter.getItems());
        fieldsAdapter.setSelected(0, filterEnabled);
        recordViewModel.loadFields(folderId, filterEnabled, fillValues);

        // The create button stays hidden until onFieldsLoaded shows it again, so a record cannot
        // be created from a list that is being replaced.
        createButton.hide();
        // When the filter is turned off the current rows are cleared at once instead of waiting
        // for the load.
        if (!filterEnabled) {
            fieldsAdapter.clearItems();
        }
    }

    public final void applyInitialValues(List<?> columns, FillValues fillValues) {
        // A full name from the initial values goes into the name layout and marks it. The column
        // values are applied either way.
        if (fillValues != null) {
            String fullName = fillValues.fullName;
            if (fullName != null) {
                nameLayout.setFullName(fullName);
                nameLayout.setMarked(true);
            }
        }

        applyFillValues(columns);
    }

    public final void applyFillValues(List<?> columns) {
        // Each saved id is matched against every column row. For example, saved {c1:"x"} sets "x"
        // on the row with id c1 and leaves the others as loaded.
        if (!fillValueMap.isEmpty()) {
            for (String id : fillValueMap.keySet()) {
                for (Object col : columns) {
                    if (col instanceof Column) {
                        Column column = (Column) col;
                        if (id.equals(column.getId())) {
                            column.setValue(fillValueMap.get(id));
                        }
                    }
                }
            }
        }
    }

    // Keeps entered values so they survive reloading the field list
    public final void saveFieldValues(List<?> columns) {
        // Only non-null values are recorded. Existing entries are overwritten but never removed,
        // and non-column rows are ignored.
        for (Object col : columns) {
            if (col instanceof Column) {
                Column column = (Column) col;
                if (column.getValue() != null) {
                    fillValueMap.put(column.getId(), column.getValue());
                }
            }
        }
    }

    private void onBackClick(View view) {
        finish();
    }

    private void onPickImageClick(View view) {
        // The second argument tells the menu whether an image is currently set.
        imagePicker.showAvatarMenu(this, !TextUtils.isEmpty(path));
    }

    private void onCreateClick(View view) {
        ViewUtils.hideSoftKeyboard(this);

        // When validation passes, the record is built from the folder, the name layout and the
        // filled columns. The result arrives later through the getRecordDetails observer in
        // onRecordCreated.
        if (validateRequiredFields()) {
            Record record = new Record();
            record.setFolder(folder);
            record.setName(nameLayout.getName());
            record.setColumns(buildColumns());

            recordViewModel.loadRecordDetails(record, path);
            AnalyticsHelper.logRecordAsync("create_record");
        } else {
            Toast.makeText(this, R.string.fill_required_fields, Toast.LENGTH_LONG).show();
        }
    }

    public final boolean validateRequiredFields() {
        // The adapter checks its own required columns first. The name checks below run even if
        // that fails, so every missing field shows its error in one pass.
        boolean valid = fieldsAdapter.validateRequired();

        // Name fields are checked only in first and last name mode. Each error is set or cleared
        // on every call, so errors from an earlier attempt go away once the field is filled.
        if (!folder.needShowColumnName()) {
            if (fieldsViewModel.isFirsNameRequired && nameLayout.getFirstName() == null) {
                nameLayout.setFirstNameError(ViewUtils.getString(R.string.fill_required_fields));
                valid = false;
            } else {
                nameLayout.setFirstNameError(null);
            }

            if (fieldsViewModel.isLastNameRequired && nameLayout.getLastName() == null) {
                nameLayout.setLastNameError(ViewUtils.getString(R.string.fill_required_fields));
                valid = false;
            } else {
                nameLayout.setLastNameError(null);
            }
        }

        return valid;
    }

    private void onFolderLoaded(Folder folder) {
        // A null result is ignored and the screen stays unbound.
        if (folder != null) {
            this.folder = folder;

            bindFolder(folder);

            // Loads fields only after bindFolder has created the adapter.
            recordViewModel.loadFields(folderId, filterEnabled, fillValues);
        }
    }

    private void onFieldsLoaded(RecordFieldsViewModel fieldsViewModel) {
        if (fieldsViewModel != null) {
            this.fieldsViewModel = fieldsViewModel;

            // Loaded columns replace the rows, then the initial values and the values saved before
            // a reload are written onto them.
            fieldsAdapter.replaceItems(fieldsViewModel.fields);
            applyInitialValues(fieldsViewModel.fields, fillValues);
            // Sets the row at position 0 to the current filter state.
            fieldsAdapter.setSelected(0, filterEnabled);

            createButton.show();

            // With no columns at all, the placeholder drops the prompt text set in onCreate.
            if (fieldsViewModel.allColumns.isEmpty()) {
                placeholderView.applyPlaceholder("", "", null, R.drawable.background_01);
            }

            ViewUtils.setInvisible(placeholderView, fieldsViewModel.showPlaceholder);
        }
    }

    private void onRecordCreated(RecordCreatedResult result) {
        // Only a created record leads on. The folder id is posted through Application, the details
        // screen is opened and this screen finishes, so back does not return to the filled form.
        if (result.record != null) {
            Application.postMessage(result.record.getFolderId());
            AnalyticsHelper.logMainAsync("open_record");

            startActivity(RecordDetailsActivity.createIntentWithPermissionFlag(this, result.record, "new_record", result.permissionFlag));
            finish();
        }
    }

    private void onContentScrolled(NestedScrollView view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        if (nameLayout.hasInputFocus()) {
            ViewUtils.hideSoftKeyboard(this);
        }
    }

    public final List<Column> buildColumns() {
        // In first and last name mode, the name inputs are written into the folder's first and
        // last name columns, found by id in allColumns.
        if (!folder.needShowColumnName()) {
            Record.findColumn(ColumnIds.getFirstNameId(folder), fieldsViewModel.allColumns).setValue(nameLayout.getFirstName());
            Record.findColumn(ColumnIds.getLastNameId(folder), fieldsViewModel.allColumns).setValue(nameLayout.getLastName());
        }

        // Non-null values from the adapter rows are copied onto the matching columns in allColumns
        // by id. These are the same objects held by fieldsViewModel, so they change in place.
        for (Column templateColumn : fieldsViewModel.allColumns) {
            for (Object adapterItem : fieldsAdapter.getItems()) {
                if (adapterItem instanceof Column) {
                    Column adapterColumn = (Column) adapterItem;
                    if (adapterColumn.getValue() != null && templateColumn.getId().equals(adapterColumn.getId())) {
                        templateColumn.setValue(adapterColumn.getValue());
                    }
                }
            }
        }

        // Runs synchronously on the calling thread and keeps only columns with a value. For
        // example, if allColumns is [A,B,C] and only A was filled, the record gets [A].
        return Observable.just(fieldsViewModel.allColumns)
                .flatMapIterable(list -> list)
                .filter(CreateRecordActivity::hasValue)
                .toList()
                .blockingGet();
    }

    private static boolean hasValue(Column column) {
        return column.getValue() != null;
    }

    /**
     * A 1dp tinted line shown for divider rows; it has no data to bind.
     */
    public static class DividerDelegate implements ItemDelegate<ItemViewType> {

        @Override
        public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
            View view = new View(parent.getContext());

            view.setBackgroundColor(ViewUtils.getColor(R.color.black_on_white_5));
            view.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewUtils.dpToPx(1)));

            return new RecyclerView.ViewHolder(view) {};
        }

        @Override
        public boolean matches(Object item) {
            return item instanceof ItemViewType && ((ItemViewType) item).viewType == ItemViewType.DIVIDER;
        }

        @Override
        public void bindViewHolder(RecyclerView.ViewHolder holder, int position, ItemViewType item) {
            // do nothing
        }
    }

    /**
     * Header row with a toggle. The title is taken from item.data as a String, and the check state
     * is pushed through bindItem.
     */
    public static class FilterHeaderDelegate implements RecyclerItemBinder<ItemViewType> {

        /**
         * Uses a toggle row whose title is styled like HeaderDelegate's title.
         */
        @Override
        public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
            ToggleRowView view = new ToggleRowView(parent.getContext());

            AppCompatTextView title = view.findViewById(android.R.id.title);
            title.setTextColor(ViewUtils.getColor(R.color.black_on_white_50));
            title.setTextSize(20);

            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            return new RecyclerView.ViewHolder(view) {};
        }

        @Override
        public boolean matches(Object item) {
            return item instanceof ItemViewType && ((ItemViewType) item).viewType == ItemViewType.HEADER_WITH_FILTER_TYPE;
        }

        @Override
        public void bindViewHolder(RecyclerView.ViewHolder holder, int position, ItemViewType item) {
            ((ToggleRowView) holder.itemView).setTitle((String) item.data);
        }

        @Override
        public void bindItem(RecyclerView.ViewHolder viewHolder, ItemViewType data, boolean isChecked) {
            ((ToggleRowView) viewHolder.itemView).setChecked(isChecked);
        }
    }

    public static class HeaderDelegate extends StringDelegate {

        @Override
        public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
            RecyclerView.ViewHolder holder = super.createViewHolder(parent);

            // Reuses the StringDelegate holder and only restyles its title.
            TextView title = (AppCompatTextView) holder.itemView.findViewById(android.R.id.title);
            title.setTextColor(ViewUtils.getColor(R.color.black_on_white_50));
            title.setTextSize(20);

            return holder;
        }
    }

    @Override
    public void onAvatarPicked(String path) {
        // The stored path is sent with the record on create and saved in instance state.
        this.path = path;

        recordAvatar.loadAvatar(path, folder.getIconType());
    }

    @Override
    public void onAvatarRemoved() {
        // Clearing the path makes the create call send no image, and the avatar falls back to the
        // folder's icon type.
        path = null;

        recordAvatar.loadAvatar(null, folder.getIconType());
    }
}
