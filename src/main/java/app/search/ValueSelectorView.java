/*
 * Drives a value picker for one column: a search bar, a row of chips for chosen values, an
 * add-value header and a result list, all added to the given ConstraintLayout by initViews. Typed
 * text goes through updateQuery into the SearchViewModel, whose QuerySource calls createLiveData
 * to pick a source by column type: records, users, contacts by phone or email, or tag suggestions.
 * showResults then sets the header title and hands the list to ValueAdapter. The selection lives
 * in ValueAdapter.selectedValues, kept beside the chips by addToChips and removeValue, and
 * getValue turns it into the column's value. initViews must run before any query, because the
 * listeners and the results observer use its views and adapter.
 */
package app.search;

import android.app.Activity;
import android.content.Context;
import android.text.InputType;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.DividerItemDecoration;

import com.ralronex.mobile.R;
import com.ralronex.mobile.domain.entity.Column;
import com.ralronex.mobile.domain.entity.Contact;
import com.ralronex.mobile.domain.entity.IdObject;
import com.ralronex.mobile.domain.entity.ItemViewType;
import com.ralronex.mobile.domain.entity.Record;
import com.ralronex.mobile.domain.entity.User;
import com.ralronex.mobile.view.activity.create.CreateRecordActivity;
import com.ralronex.mobile.view.components.ColumnHeaderView;
import com.ralronex.mobile.view.components.ItemSelectorAdapter;
import com.ralronex.mobile.view.components.RecordChipGroup;
import com.ralronex.mobile.view.components.RecyclerTouchListener;
import com.ralronex.mobile.view.components.ScrollEndListener;
import com.ralronex.mobile.view.components.SelectableDelegateAdapter;
import com.ralronex.mobile.view.components.SearchViewLayout;
import com.ralronex.mobile.view.entity.FillValues;
import com.ralronex.mobile.view.utils.ViewUtils;
import com.trello.lifecycle2.android.lifecycle.AndroidLifecycle;
import com.trello.rxlifecycle2.LifecycleProvider;

import io.reactivex.disposables.CompositeDisposable;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import app.repository.RepositoryProvider;
import app.interactor.RecordsLoader;
import app.ui.BuildChecks;
import app.ui.items.EmailContactDelegate;
import app.ui.items.HeaderItemDelegate;
import app.ui.items.ItemTitleView;
import app.ui.items.PhoneContactDelegate;
import app.ui.items.RecentlyViewedDelegate;
import app.ui.items.RecordItemDelegate;
import app.ui.items.TagColumnDelegate;
import app.ui.items.UserDelegate;

import app.AppContextHolder;
import util.RxSchedulers;

public class ValueSelectorView implements SelectionHost, EditableFieldView {
    public final Column column;
    /**
     * Created in initViews and null before it; showResults and every selection method depend on
     * it.
     */
    public ValueAdapter adapter;

    public final View rootView;
    /**
     * Held weakly so this object does not keep the activity alive; when the contacts permission is
     * requested, get() may return null if the activity is gone.
     */
    public final WeakReference<Activity> activityRef;
    /**
     * Handed to RecordItemDelegate when the adapter is built.
     */
    public final RecyclerView.RecycledViewPool recycledViewPool = new RecyclerView.RecycledViewPool();
    public final ScrollEndListener scrollListener = new ScrollEndListener();
    public RecyclerView recyclerView;
    public ProgressBar progressBar;
    public View placeholderView;

    public RecordChipGroup chipsView;
    public final RecordsLoader recordsLoader;
    /**
     * Holds the record and contact search subscriptions. resetRequests replaces it before each
     * such search, so an earlier query stops delivering results.
     */
    public CompositeDisposable disposables = new CompositeDisposable();
    public final SearchViewModel viewModel;
    /**
     * Created in initViews; the query listener, visibility checks and contact delivery all read
     * its text.
     */
    public SearchBarLayout searchBar;
    public ColumnHeaderView addValueView;
    public final FillValues fillValues;
    public final LifecycleOwner owner;
    /**
     * Only passed on to ColumnHeaderView.
     */
    public final int mode;

    /**
     * Only stores collaborators and binds the view model; no view exists until initViews. The
     * QuerySource captures the lifecycle provider, so every search subscription it starts is bound
     * to the owner's lifecycle.
     */
    public ValueSelectorView(FragmentActivity activity, View rootView, Column column, int mode, FillValues fillValues, ViewModelStore viewModelStore, LifecycleOwner owner) {
        this.owner = owner;
        final LifecycleProvider<?> lifecycleProvider = AndroidLifecycle.createLifecycleProvider(owner);
        this.recordsLoader = new RecordsLoader(RepositoryProvider.getWorkSpace(), RepositoryProvider.getFolder(), RepositoryProvider.getContact());
        this.activityRef = new WeakReference<>(activity);
        this.rootView = rootView;
        this.column = column;
        this.mode = mode;
        this.fillValues = fillValues;

        // supplies the search results for each query
        SearchViewModel.QuerySource dataSource = filter -> createLiveData(column, lifecycleProvider, fillValues, filter);
        // ViewModelProvider returns the SearchViewModel already in viewModelStore if there is one.
        // The factory, and the dataSource inside it, is used only when a new instance is created.
        this.viewModel =
                new ViewModelProvider(viewModelStore, new SearchViewModelFactory(dataSource)).get(SearchViewModel.class);
    }

    private void clearSearch() {
        searchBar.clearText();
    }

    /**
     * Chip close handler. It drops the value from the selection, then forces a re-query with the
     * current text. The results are fetched again, and because the value is no longer selected,
     * updateItems no longer filters it out.
     */
    private void removeValue(Object value) {
        adapter.deselectItem(value);
        updateQuery(searchBar.getText(), true);
    }

    /**
     * End-of-scroll action: takes focus from the search field and hides the keyboard.
     */
    private void showPhoneKeyboard() {
        ViewUtils.clearFocusAndHideKeyboard(searchBar.getEditText());
    }

    /**
     * Observer of the view model's results. For an empty list, the header gets a "none found"
     * title chosen by column type, and the placeholder's visibility follows whether the column
     * accepts a custom value. Otherwise the header gets a "select" title for the type, and the
     * placeholder is passed false.
     */
    private void showResults(List values) {
        ViewUtils.setInvisible(progressBar, false);
        ViewUtils.setInvisible(recyclerView, true);
        updateVisibility();
        if (values.isEmpty()) {
            if (column.isUserViewType()) {
                addValueView.setTitle(R.string.no_users_found);
            } else if (column.isPhoneViewType()) {
                addValueView.setTitle(R.string.no_phones_found);
            } else if (column.isEmailViewType()) {
                addValueView.setTitle(R.string.no_emails_found);
            } else if (column.isTagViewType()) {
                addValueView.setTitle(R.string.no_tags_found);
            } else {
                addValueView.setTitle(R.string.no_records_found);
            }
            ViewUtils.setInvisible(placeholderView, !column.addCustomValue());
        } else {
            ViewUtils.setInvisible(placeholderView, false);
            if (column.isUserViewType()) {
                addValueView.setTitle(R.string.select_user);
            } else if (column.isPhoneViewType()) {
                addValueView.setTitle(R.string.select_phone);
            } else if (column.isEmailViewType()) {
                addValueView.setTitle(R.string.select_email);
            } else if (column.isTagViewType()) {
                addValueView.setTitle(R.string.select_tag);
            } else {
                addValueView.setTitle(R.string.select_record);
            }
        }
        // Filters out selected values and diffs against the current rows (see
        // ValueAdapter.updateItems).
        adapter.updateItems(values);
    }

    /**
     * Wraps a recently scanned string as a list item. onItemClick treats such an item as search
     * text rather than as a value to select.
     */
    public static ItemViewType toRecentlyViewed(String it) {
        return new ItemViewType(it, ItemViewType.RECENTLY);
    }

    /**
     * Identity mapping for Transformations.map; the user list is passed through unchanged.
     */
    public static List userItems(List users) {
        return users;
    }

    /**
     * When the search field is empty and fill values exist, the recently scanned list is shown
     * instead of the contacts. If that list is empty, nothing is posted, so showResults is not
     * called for this query. Any typed text posts the contact list. postValue may be called from
     * any thread.
     */
    private void deliverPhoneResults(FillValues fillValues, MutableLiveData data, List<Contact> list) {
        if (searchBar.isTextEmpty() && fillValues != null) {
            final List<Object> recentlyViewed = recentlyScannedValues();
            if (!recentlyViewed.isEmpty()) {
                data.postValue(recentlyViewed);
            }
        } else {
            data.postValue(list);
        }
    }

    /**
     * Same rule as deliverPhoneResults, applied to the email contact search.
     */
    private void deliverEmailResults(FillValues fillValues, MutableLiveData data, List<Contact> list) {
        if (searchBar.isTextEmpty() && fillValues != null) {
            final List<Object> recentlyViewed = recentlyScannedValues();
            if (!recentlyViewed.isEmpty()) {
                data.postValue(recentlyViewed);
            }
        } else {
            data.postValue(list);
        }
    }

    /**
     * Identity mapping for tag suggestions; the list is returned unchanged.
     */
    public static List tagItems(List items) {
        return items;
    }

    /**
     * Called by the view model once per query, and returns a fresh LiveData that switchMap then
     * follows. The record, phone and email branches first cancel the previous query's
     * subscriptions through resetRequests, so a slow earlier search cannot overwrite newer
     * results. The user and tag branches reset nothing. A column of none of these types gets null.
     */
    private LiveData createLiveData(Column column, LifecycleProvider<?> lifecycleProvider, FillValues fillValues, String filter) {
        if (column.isFolderLinkViewType()) {
            resetRequests();
            // Limits the search to the first table id of the property type, or passes null when
            // the type has none.
            final List folderIds = column.getPropertyType().isTableIdsEmpty() ? null : Collections.singletonList(column.getPropertyType().getTableIds()[0]);
            final MutableLiveData data = new MutableLiveData<List<Record>>();
            // setValue is allowed only on the main thread, so this branch relies on
            // applySchedulers. The contact branches below use postValue instead.
            disposables.add(recordsLoader.observeRecordList(folderIds, filter)
                    .compose(lifecycleProvider.bindToLifecycle())
                    .compose(RxSchedulers.applySchedulers())
                    .subscribe(data::setValue));
            return data;
        } else if (column.isUserViewType()) {
            // User results come straight from the repository's LiveData for the query, so there is
            // no subscription to reset.
            return Transformations.map(RepositoryProvider.getUser().observeUsersByRole(filter), ValueSelectorView::userItems);
        } else if (column.isPhoneViewType()) {
            resetRequests();
            final MutableLiveData data = new MutableLiveData<List<Contact>>();
            disposables.add(recordsLoader.searchContacts(filter)
                    .compose(lifecycleProvider.bindToLifecycle())
                    .subscribe(list -> deliverPhoneResults(fillValues, data, list)));
            return data;
        } else if (column.isEmailViewType()) {
            resetRequests();
            final MutableLiveData data = new MutableLiveData<List<Contact>>();
            disposables.add(recordsLoader.getContacts(filter)
                    .compose(lifecycleProvider.bindToLifecycle())
                    .subscribe(list -> deliverEmailResults(fillValues, data, list)));
            return data;
        } else if (column.isTagViewType()) {
            // Tag suggestions for this column and folder; the property type's history flag is
            // passed along.
            return Transformations.map(
                    RepositoryProvider.getFolder().getFieldSuggestions(column.getId(), column.getFolderId(), filter, column.getPropertyType().getFromHistory()),
                    ValueSelectorView::tagItems
            );
        }
        return null;
    }

    public final String normalizeValue(String value) {
        if (column.isEmailViewType() && !TextUtils.isEmpty(value) && (!value.contains("@gmail.com") && !value.contains("@"))) {
            return value + "@gmail.com";
        } else if (column.isPhoneViewType() && !TextUtils.isEmpty(value)) {
            return "+" + value.replaceAll("\\+", "");
        }
        return value;
    }

    /**
     * With force false, the call goes through SearchViewModel.updateQuery, which ignores a repeat
     * of the last text. With force true, setQuery always emits and reruns the search for the same
     * text, which removeValue and single-select clicks need so the list is rebuilt around the
     * changed selection.
     */
    public final void updateQuery(String query, boolean force) {
        if (!force) {
            viewModel.updateQuery(query);
        } else {
            viewModel.setQuery(query);
        }
    }

    public void requestSearchFocus() {
        searchBar.requestFocus();
    }

    /**
     * Accepts one value or a list of them, such as a multi-select column's stored value. Each
     * element becomes a chip and a selection.
     */
    public final void addValue(Object value) {
        if (value instanceof List) {
            for (Object o : (List) value) {
                addToChips(o);
            }
        } else {
            addToChips(value);
        }
    }

    /**
     * The add-value header is hidden for preset-only tag columns. Otherwise it is shown when text
     * has been typed, when there are no fill values, when there are no recent contacts to show
     * instead, or when the header reports that access must be allowed.
     */
    public final void updateVisibility() {
        ViewUtils.setVisible(addValueView,
                !column.isTagPresetsOnly() &&
                        (!searchBar.isTextEmpty() || fillValues == null || fillValues.getAllContacts().isEmpty() || addValueView.needsAllowAccess(column))
        );
    }

    /**
     * Compares the current selection, in the shape getValue returns, with the column's stored
     * value. When both are lists, the comparison is element by element and in order, so the same
     * values in another order count as a change.
     */
    @Override
    public boolean isChanged() {
        return !Objects.equals(getValue(), column.getValue());
    }

    @Override
    public void accept(FieldVisitor visitor) {
        visitor.visit(this);
    }

    /**
     * Multi-select columns give null when nothing is selected. Email columns map each Contact or
     * User entry to its email, phone columns map Contact entries to their phone, and other entries
     * are kept. Other column types return selectedValues itself, not a copy. Single-select columns
     * use only the first selected entry, converted the same way, or give null.
     */
    @Override
    public Object getValue() {
        if (column.isMultipleSelectType()) {
            if (!adapter.selectedValues.isEmpty()) {
                ArrayList<Object> list = new ArrayList<>(adapter.selectedValues.size());
                if (column.isEmailViewType()) {
                    for (Object value : adapter.selectedValues) {
                        if (value instanceof Contact) {
                            value = ((Contact) value).getEmail();
                        } else if (value instanceof User) {
                            value = ((User) value).getEmail();
                        }
                        list.add(value);
                    }
                    return list;
                } else if (column.isPhoneViewType()) {
                    for (Object value : adapter.selectedValues) {
                        if (value instanceof Contact) {
                            value = ((Contact) value).getPhone();
                        }
                        list.add(value);
                    }
                    return list;
                }
                return adapter.selectedValues;
            } else {
                return null;
            }
        }
        if (!adapter.selectedValues.isEmpty()) {
            Object first = adapter.selectedValues.get(0);
            if (column.isEmailViewType() && (first instanceof Contact)) {
                first = ((Contact) first).getEmail();
            } else if (column.isEmailViewType() && (first instanceof User)) {
                first = ((User) first).getEmail();
            } else if (column.isPhoneViewType() && (first instanceof Contact)) {
                first = ((Contact) first).getPhone();
            }

            return first;
        }
        return null;
    }

    /**
     * In single-select columns the old chips and selection are cleared first, so at most one value
     * is selected there. selectItem also removes the value from the displayed rows.
     */
    public final void addToChips(Object item) {
        if (!column.isMultipleSelectType()) {
            chipsView.removeAllViews();
            adapter.selectedValues.clear();
        }
        chipsView.addChip(item);
        adapter.selectItem(item);
    }

    /**
     * Builds and wires the screen inside rootView, which is cast to ConstraintLayout and must
     * contain item_list, progress and placeholder. Each call adds new search bar, chip and header
     * views to it.
     */
    public void initViews() {
        ConstraintLayout fl = (ConstraintLayout) rootView;
        recyclerView = fl.findViewById(R.id.item_list);
        progressBar = rootView.findViewById(R.id.progress);
        placeholderView = rootView.findViewById(R.id.placeholder);

        searchBar = new SearchBarLayout(fl.getContext());
        // The hint, input type and icon depend on the column type. Phone columns get a phone
        // keypad and a pale plus icon that onQueryTextSubmit darkens once text is present.
        if (column.isUserViewType()) {
            searchBar.setQueryHint(R.string.search_users);
        } else if (column.isPhoneViewType()) {
            searchBar.setIcon(ViewUtils.getTintedDrawableWithColor(R.drawable.ic_plus, R.color.black_on_white_20));
            searchBar.setIconSize(ViewUtils.dpToPx(16));
            searchBar.getEditText().setInputType(InputType.TYPE_CLASS_PHONE);
            searchBar.setQueryHint(R.string.search_for_phone);
        } else if (column.isEmailViewType()) {
            searchBar.getEditText().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
            searchBar.setQueryHint(R.string.search_for_email);
        } else if (column.isFolderLinkViewType()) {
            searchBar.setQueryHint(R.string.search_for_record);
        } else {
            searchBar.setQueryHint(R.string.search_for_option);
        }

        searchBar.setQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String newText) {
                // Every text change is handled the same way as a submit, so the search runs while
                // the user types.
                onQueryTextSubmit(newText);
                return false;
            }

            @Override
            public boolean onQueryTextSubmit(String newText) {
                // Not forced, so unchanged text does not restart the search.
                updateQuery(newText, false);
                // The header always offers the normalized form of the current text as a value to
                // add.
                addValueView.setValue(normalizeValue(newText));
                if (column.isPhoneViewType()) {
                    boolean empty = TextUtils.isEmpty(newText);
                    searchBar.setIcon(ViewUtils.getTintedDrawableWithColor(R.drawable.ic_plus, empty ? R.color.black_on_white_20 : R.color.black));
                }
                return false;
            }
        });
        searchBar.setClearCallback(this::clearSearch);
        fl.addView(searchBar, new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewUtils.dpToPx(56)));

        chipsView = new RecordChipGroup(fl.getContext(), column);
        chipsView.setId(R.id.chips);
        chipsView.setPadding(ViewUtils.dpToPx(16), 0, ViewUtils.dpToPx(16), ViewUtils.dpToPx(16));
        chipsView.setClipToPadding(false);
        // Closing a chip goes through removeValue, which keeps the selection and the result list
        // in step with the chips.
        chipsView.setCloseClickListener(this::removeValue);
        fl.addView(chipsView);

        addValueView = new ColumnHeaderView(fl.getContext(), column, mode);
        addValueView.setAddValueListener(new ColumnHeaderView.AddValueListener() {
            // Result of the contacts permission request. If granted, the header is updated,
            // offered the current text again, and contacts are refreshed; if denied, a toast is
            // shown. In both cases updateVisibility runs, because the header's visibility depends
            // on needsAllowAccess.
            private void handlePermissionResult(Boolean granted) {
                if (granted) {
                    addValueView.updateVisibility(column, true);
                    addValueView.setValue(normalizeValue(searchBar.getText()));
                    RepositoryProvider.getContact().refresh();
                } else {
                    Toast.makeText(AppContextHolder.getContext(), R.string.permissions_denied_message, Toast.LENGTH_LONG).show();
                }
                updateVisibility();
            }

            @Override
            public void onAllowAccess() {
                ViewUtils.clearFocusAndHideKeyboard(searchBar.getEditText());
                // The keyboard is hidden before the permission request; activityRef.get() is null
                // if the activity has been collected.
                BuildChecks.requestContactsPermission(activityRef.get(), this::handlePermissionResult);
            }

            @Override
            public void onCreateRecord(String value) {
                final Context context = rootView.getContext();
                context.startActivity(CreateRecordActivity.createIntentForFolderId(context, value));
            }

            // Adding a typed value selects it as a chip and clears the search text.
            @Override
            public void onValueClicked(String value) {
                addToChips(value);
                searchBar.clearText();
            }
        });
        fl.addView(addValueView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // sides: 6 = start, 7 = end, 3 = top, 4 = bottom
        ConstraintSet constraintSet = new ConstraintSet();
        // clone runs after every addView above so the new children are in the copied set. The
        // connections stack the search bar under the app bar, then the chips, then the header,
        // with the list and the placeholder under the header.
        constraintSet.clone(fl);
        constraintSet.connect(searchBar.getId(), ConstraintSet.START, fl.getId(), ConstraintSet.START);
        constraintSet.connect(searchBar.getId(), ConstraintSet.END, fl.getId(), ConstraintSet.END);
        constraintSet.connect(searchBar.getId(), ConstraintSet.TOP, R.id.appBarLayout, ConstraintSet.BOTTOM);

        constraintSet.connect(chipsView.getId(), ConstraintSet.START, fl.getId(), ConstraintSet.START);
        constraintSet.connect(chipsView.getId(), ConstraintSet.END, fl.getId(), ConstraintSet.END);
        constraintSet.connect(chipsView.getId(), ConstraintSet.TOP, searchBar.getId(), ConstraintSet.BOTTOM);

        constraintSet.connect(addValueView.getId(), ConstraintSet.START, fl.getId(), ConstraintSet.START);
        constraintSet.connect(addValueView.getId(), ConstraintSet.END, fl.getId(), ConstraintSet.END);
        constraintSet.connect(addValueView.getId(), ConstraintSet.TOP, chipsView.getId(), ConstraintSet.BOTTOM);

        constraintSet.connect(recyclerView.getId(), ConstraintSet.TOP, addValueView.getId(), ConstraintSet.BOTTOM);

        constraintSet.connect(placeholderView.getId(), ConstraintSet.TOP, addValueView.getId(), ConstraintSet.BOTTOM, ViewUtils.dpToPx(37));

        constraintSet.applyTo(fl);

        recyclerView.addOnScrollListener(scrollListener);
        // Row taps select results. canTouch below excludes ItemTitleView rows, such as the
        // recently scanned header.
        recyclerView.addOnItemTouchListener(new ItemSelectorAdapter(null, new RecyclerTouchListener.ItemTouchCallback() {
            @Override
            public void onItemClick(View view, int position) {
                final Object item = ((ValueAdapter) recyclerView.getAdapter()).getItem(position);
                // A recently scanned entry is not selected; its text is placed in the search bar
                // instead.
                if (item instanceof ItemViewType) {
                    searchBar.setText((String) ((ItemViewType) item).data);
                } else {
                    addToChips(item);
                }
                // Single-select columns force a re-query with the current text so the list is
                // rebuilt around the new single selection.
                if (!column.isMultipleSelectType()) {
                    updateQuery(searchBar.getText(), true);
                }
            }

            @Override
            public void onItemLongPress(View view, int position, MotionEvent event) {

            }
        }) {
            @Override
            public boolean canTouch(RecyclerView.ViewHolder holder, boolean isActive) {
                return !(holder.itemView instanceof ItemTitleView);
            }
        });
        scrollListener.setScrollEndAction(this::showPhoneKeyboard);
        adapter = new ValueAdapter(column);
        // When rows are inserted at position 0, the list scrolls to the top so the start of the
        // new results is visible.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                if (positionStart == 0) {//show first position
                    recyclerView.getLayoutManager().scrollToPosition(0);
                }
            }
        });
        adapter.addDelegates(new UserDelegate(),
                        new RecordItemDelegate(recycledViewPool),
                        new PhoneContactDelegate(),
                        new EmailContactDelegate(),
                        new TagColumnDelegate(column),
                        new RecentlyViewedDelegate(),
                        new HeaderItemDelegate()
        );
        recyclerView.setAdapter(adapter);
        if (column.isFolderLinkViewType()) {
            DividerItemDecoration did = new DividerItemDecoration(recyclerView.getContext(), 1);
            did.setDrawable(ViewUtils.getDrawable(R.drawable.list_divider));
            recyclerView.addItemDecoration(did);
        }
        // The stored value is selected before results are observed, so updateItems filters it out
        // of the very first results.
        final Object value = column.getValue();
        if (value != null) {
            addValue(value);
        }
        // LiveData delivers to this observer only while the owner is at least started, and removes
        // it when the owner is destroyed.
        viewModel.getResults().observe(owner, this::showResults);
        searchBar.clearText();
        ViewUtils.setInvisible(progressBar, adapter.isEmpty());
        ViewUtils.setInvisible(recyclerView, !adapter.isEmpty());
    }

    /**
     * Cancels every running record and contact subscription. A disposed CompositeDisposable would
     * immediately dispose anything added later, which is why a new one replaces it.
     */
    public final void resetRequests() {
        if (!disposables.isDisposed()) {
            disposables.dispose();
            disposables = new CompositeDisposable();
        }
    }

    /**
     * Builds the recently scanned section: a header string, then one RECENTLY item per stored
     * contact. For example, contacts "111" and "222" give [header, item "111", item "222"]. The
     * list is empty when there are no fill values or no contacts.
     */
    public final List<Object> recentlyScannedValues() {
        Object value = Collections.EMPTY_LIST;
        if (fillValues != null) {
            final List<String> values = fillValues.getAllContacts();
            if (!values.isEmpty()) {
                List<Object> list = new ArrayList<>();
                list.add(ViewUtils.getString(R.string.recently_scanned));
                List<ItemViewType> collect = values.stream().map(ValueSelectorView::toRecentlyViewed).collect(Collectors.toList());
                list.addAll(collect);
                value = list;
            }
        }
        return (List<Object>) value;
    }

    /**
     * selectedValues holds the selection. The displayed items never contain a selected value once it has
     * passed through selectItem or updateItems.
     */
    public static class ValueAdapter extends SelectableDelegateAdapter<Object> {
        public final Column column;
        public final List<Object> selectedValues = new ArrayList<>();

        public ValueAdapter(Column column) {
            this.column = column;
        }

        /**
         * Adds the value unless selectedValues already holds an equal one. It then removes the
         * first displayed row that indexOfValue matches and notifies only that removal, so just
         * that row animates out.
         */
        public void selectItem(Object item) {
            if (!selectedValues.contains(item)) {
                selectedValues.add(item);
            }
            int i = indexOfValue(getItems(), item);
            if (i != -1) {
                getItems().remove(i);
                notifyItemRemoved(i);
            }
        }

        /**
         * For each selected value, removes the first matching entry from the given list in place.
         * A second match of the same value stays.
         */
        public final void removeSelectedFrom(List<Object> list) {
            if (!selectedValues.isEmpty()) {
                for (Object item : selectedValues) {
                    final int i = indexOfValue(list, item);
                    if (i != -1) {
                        list.remove(i);
                    }
                }
            }
        }

        /**
         * Returns the index of the first entry matching item, or -1. Besides plain equality, a
         * String matches an entity of the column's kind by key: a phone against Contact.getPhone,
         * an email against Contact.getEmail, a record id against Record.getId, and an email
         * against User.getEmail. Two Records also match by id. For example, in a phone column,
         * item "+123" matches a Contact whose phone is "+123".
         */
        public final int indexOfValue(List<Object> list, Object item) {
            for (int index = 0; index < list.size(); index++) {
                // phones, emails, records and users may be stored as plain strings
                Object o = list.get(index);
                if (column.isPhoneViewType()) {
                    if (item instanceof String && o instanceof Contact && Objects.equals(item, ((Contact) o).getPhone())) {
                        return index;
                    } else if (item instanceof Contact && o instanceof String && Objects.equals(((Contact) item).getPhone(), o)) {
                        return index;
                    }
                } else if (column.isEmailViewType()) {
                    if (item instanceof String && o instanceof Contact && Objects.equals(item, ((Contact) o).getEmail())) {
                        return index;
                    } else if (item instanceof Contact && o instanceof String && Objects.equals(((Contact) item).getEmail(), o)) {
                        return index;
                    }
                } else if (column.isFolderLinkViewType()) {
                    if (item instanceof String && o instanceof Record && Objects.equals(item, ((Record) o).getId())) {
                        return index;
                    } else if (item instanceof Record && o instanceof String && Objects.equals(((Record) item).getId(), o)) {
                        return index;
                    } else if (item instanceof Record && o instanceof Record && Objects.equals(((Record) item).getId(), ((Record) o).getId())) {
                        return index;
                    }
                } else if (column.isUserViewType()) {
                    if (item instanceof String && o instanceof User && Objects.equals(item, ((User) o).getEmail())) {
                        return index;
                    } else if (item instanceof User && o instanceof String && Objects.equals(((User) item).getEmail(), o)) {
                        return index;
                    }
                }
                if (Objects.equals(list.get(index), item)) {
                    return index;
                }
            }
            return -1;
        }

        /**
         * Matching through indexOfValue lets a chip holding a Contact remove a stored String and
         * the reverse. Only the first match is removed, and the displayed rows are not touched.
         */
        public void deselectItem(Object item) {
            int i = indexOfValue(ValueAdapter.this.selectedValues, item);
            if (i != -1) {
                selectedValues.remove(i);
            }
        }

        /**
         * Removes selected values from items, changing the given list, then lets setItems apply a
         * DiffUtil update. Two rows are the same item when both are IdObjects with equal ids, or
         * otherwise when they are equal. Contents match only on equality, so a changed record with
         * the same id is updated in place rather than removed and reinserted.
         */
        public void updateItems(List<Object> items) {
            removeSelectedFrom(items);
            super.setItems(items, new androidx.recyclerview.widget.DiffUtil.Callback() {
                @Override
                public int getOldListSize() {
                    return ValueAdapter.this.getItemCount();
                }

                @Override
                public int getNewListSize() {
                    return items != null ? items.size() : 0;
                }

                @Override
                public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
                    return Objects.equals(getItem(oldItemPosition), items.get(newItemPosition));
                }

                @Override
                public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
                    final Object oldItem = getItem(oldItemPosition);
                    final Object newItem = items.get(newItemPosition);
                    if (oldItem instanceof IdObject && newItem instanceof IdObject) {
                        return Objects.equals(((IdObject) oldItem).getId(), ((IdObject) newItem).getId());
                    } else {
                        return Objects.equals(oldItem, newItem);
                    }
                }
            });
        }
    }

    /**
     * Search bar that re-applies constraints to its own icon, text field and clear button after
     * the base constructor has built them. It adds fixed margins at the start, before the clear
     * button, and above and below the text field.
     */
    public static class SearchBarLayout extends SearchViewLayout {

        public SearchBarLayout(Context context) {
            super(context);
            ConstraintSet constraintSet = new ConstraintSet();
            constraintSet.clone(this);
            constraintSet.connect(com.ralronex.mobile.R.id.iconView, ConstraintSet.START, getId(), ConstraintSet.START, ViewUtils.dpToPx(16));
            constraintSet.connect(com.ralronex.mobile.R.id.searchEditText, ConstraintSet.END, com.ralronex.mobile.R.id.searchClearButton, ConstraintSet.START, ViewUtils.dpToPx(8));
            constraintSet.connect(com.ralronex.mobile.R.id.searchEditText, ConstraintSet.TOP, getId(), ConstraintSet.TOP, ViewUtils.dpToPx(16));
            constraintSet.connect(com.ralronex.mobile.R.id.searchEditText, ConstraintSet.BOTTOM, getId(), ConstraintSet.BOTTOM, ViewUtils.dpToPx(16));
            constraintSet.applyTo(this);
        }

    }
}
