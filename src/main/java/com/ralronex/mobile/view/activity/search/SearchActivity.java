/*
 * Searches records in the folders chosen in a backdrop menu that slides over the results list.
 * Query changes, submits, clears and folder choices all call performSearch, which does nothing
 * while no folder is selected. Results return through SearchViewModel's LiveData to
 * onSearchResultsChanged, which adds a "recent" header when the query is empty. As the
 * SearchCallback, the activity shows progress in onSearchStarted only while the list is empty.
 * MainViewModel supplies the backdrop's folders, and folderId, from the intent or saved state,
 * picks the folder checked on load. onDestroy removes the listeners onCreate added to the view
 * tree, list and backdrop.
 */
package com.ralronex.mobile.view.activity.search;

import app.viewmodel.MainViewModel;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ProgressBar;

import androidx.appcompat.widget.SearchView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.items.FolderDelegate;
import app.ui.items.FolderItemView;
import app.ui.items.HeaderItemDelegate;
import app.ui.items.ItemTitleView;
import app.ui.items.RecordItemDelegate;
import app.util.AnalyticsHelper;

import com.ralronex.mobile.R;
import com.ralronex.mobile.domain.entity.Folder;
import com.ralronex.mobile.domain.entity.Record;
import com.ralronex.mobile.domain.entity.User;
import com.ralronex.mobile.view.activity.BaseActivity;
import com.ralronex.mobile.view.activity.RecordDetailsActivity;
import com.ralronex.mobile.view.components.BackdropBehavior;
import com.ralronex.mobile.view.components.BaseDividerDecoration;
import com.ralronex.mobile.view.components.BaseListAdapter;
import com.ralronex.mobile.view.components.FolderTitleToolbar;
import com.ralronex.mobile.view.components.ItemSelectorAdapter;
import com.ralronex.mobile.view.components.PlaceholderView;
import com.ralronex.mobile.view.components.RecyclerTouchListener;
import com.ralronex.mobile.view.components.ScrollEndListener;
import com.ralronex.mobile.view.components.SearchBackDropMenu;
import com.ralronex.mobile.view.components.SearchViewLayout;
import com.ralronex.mobile.view.components.SelectableDelegateAdapter;
import com.ralronex.mobile.view.utils.ViewUtils;
import com.trello.lifecycle2.android.lifecycle.AndroidLifecycle;
import com.trello.rxlifecycle2.LifecycleProvider;

import search.SearchCallback;
import search.SearchViewModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class SearchActivity extends BaseActivity implements SearchCallback {
    public String folderId;
    public MainViewModel mainViewModel;
    public SearchViewModel searchViewModel;
    /**
     * Supplies the lifecycle binding that performSearch passes to the view model with each search
     * request.
     */
    public final LifecycleProvider<Lifecycle.Event> lifecycleProvider = AndroidLifecycle.createLifecycleProvider(this);
    /**
     * Shared pool handed to RecordItemDelegate for its row views.
     */
    public final RecyclerView.RecycledViewPool recycledViewPool = new RecyclerView.RecycledViewPool();
    public final ScrollEndListener scrollListener = new ScrollEndListener();
    public FolderTitleToolbar toolbar;
    public View rootView;
    public View container;
    public BackdropBehavior backdropBehavior;
    public RecyclerView itemList;
    public SearchViewLayout searchLayout;
    public ProgressBar progressBar;
    public PlaceholderView placeholder;
    public SearchBackDropMenu backDropMenu;
    public SearchResultsAdapter adapter;
    public Folder currentFolder;

    public static Intent createIntent(Context context, String folderId) {
        Intent intent = new Intent(context, SearchActivity.class);
        intent.putExtra("folder_id", folderId);
        return intent;
    }

    /**
     * Kept as a field so onDestroy removes the same instance that onCreate added.
     */
    public final BackdropBehavior.OnStateChangedListener backdropListener = (state, isOpen) ->
            onBackdropStateChanged(state, isOpen);

    /**
     * On every backdrop state change, the search field loses focus and the toolbar is rebound to
     * the checked folder with the new state.
     */
    private void onBackdropStateChanged(BackdropBehavior.DropState state, boolean isOpen) {
        searchLayout.getEditText().clearFocus();
        applyCheckedFolder(state);
    }

    private void closeBackdrop() {
        backdropBehavior.toggle();
    }

    /**
     * When the keyboard is showing, it is hidden first and the backdrop toggles only once the
     * keyboard is gone (the helper receives 100 as its last argument); otherwise the backdrop
     * toggles immediately.
     */
    private void onTitleClicked(View view) {
        if (ViewUtils.isKeyboardVisible(rootView)) {
            ViewUtils.hideSoftKeyboard(this);
            ViewUtils.runWhenKeyboardHidden(rootView, this::closeBackdrop, 100);
        } else {
            backdropBehavior.toggle();
        }
    }

    /**
     * The analytics event fires only when the folder changes from an earlier one, not on the first
     * check while currentFolder is null. After any check, the toolbar is refreshed, the backdrop
     * closes, the current text is searched again and the field regains focus.
     */
    private void onFolderChecked(Folder folder) {
        if (!Objects.equals(folder, currentFolder)) {
            if (currentFolder != null) {
                AnalyticsHelper.logSearchAsync("change_folder");
            }
            currentFolder = folder;
            folderId = folder.getId();
        }
        applyCheckedFolder(backdropBehavior.getState());
        backdropBehavior.closeWithAnimation();
        performSearch(searchLayout.getText());
        searchLayout.getEditText().requestFocus();
    }

    /**
     * Focusing the search field while the backdrop is open closes the backdrop and asks for focus
     * on the field again.
     */
    private void onSearchFocusChanged(View view, boolean hasFocus) {
        if (hasFocus && backdropBehavior.isOpen()) {
            backdropBehavior.closeWithAnimation();
            searchLayout.getEditText().requestFocus();
        }
    }

    // Keeps the container as tall as the root view.
    public final ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            // Assigns the height and requests layout only when it differs, so the resulting layout
            // pass does not trigger another resize.
            if (container.getLayoutParams().height
                    != rootView.getMeasuredHeight()) {
                container.getLayoutParams().height = rootView.getMeasuredHeight();
                container.requestLayout();
            }
        }
    };

    public final void applyCheckedFolder(BackdropBehavior.DropState state) {
        Folder folder = backDropMenu.getCheckedFolder();
        toolbar.bindFolder(folder, state);
    }

    private void clearQuery() {
        performSearch("");
    }


    /**
     * With an empty query and non-empty results, the list is copied before the header string is
     * inserted at index 0, so three records become four items with the header first. An empty list
     * shows the placeholder and gets no header.
     */
    private void onSearchResultsChanged(List objects) {
        if (TextUtils.isEmpty(searchLayout.getText()) && !objects.isEmpty()) {
            objects = new ArrayList(objects);
            objects.add(0, ViewUtils.getString(R.string.recent));
        }
        ViewUtils.setVisible(progressBar, false);
        ViewUtils.setVisible(placeholder, objects.isEmpty());
        adapter.replaceItems(objects);
    }

    /**
     * With no selected folders the search is skipped, so the progress bar, placeholder and list
     * keep their state. Otherwise the view model receives the folders, the query, this activity as
     * callback and the lifecycle transformer.
     */
    public final void performSearch(String query) {
        if (!backDropMenu.getSelectedFolders().isEmpty()) {
            searchViewModel.search(backDropMenu.getSelectedFolders(), query, this, lifecycleProvider.bindToLifecycle());
            AnalyticsHelper.logSearchAsync("search_request");
        }
    }


    /**
     * A null folder list is ignored; otherwise the menu gets the folders and checks the one
     * matching folderId.
     */
    private void onFoldersLoaded(List folders) {
        if (folders != null) {
            backDropMenu.setData(folders);
            backDropMenu.setCheckFolder(folderId);
        }
    }

    /**
     * Each users update resolves the current user again and stores it in the view model.
     */
    private void onUserChanged(List users) {
        User user = mainViewModel.findCurrentUser();
        mainViewModel.setCurrentUser(user);
    }

    /**
     * Any workspace update refreshes the folders, with both flags false.
     */
    private void onRefreshRequested(List workspaceInfos) {
        mainViewModel.refreshFolders(false, false);
    }

    /**
     * Back first closes an open backdrop; the activity leaves only when the backdrop is already
     * closed.
     */
    @Override
    public void onBackPressed() {
        if (backdropBehavior.isOpen()) {
            backdropBehavior.closeWithAnimation();
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_search);
        // A present savedInstanceState takes precedence over the intent extras for folderId.
        Bundle bundle = savedInstanceState == null ? getIntent().getExtras() : savedInstanceState;
        folderId = bundle.getString("folder_id");
        mainViewModel = new ViewModelProvider(this).get(MainViewModel.class);
        searchViewModel = new ViewModelProvider(this).get(SearchViewModel.class);
        rootView = findViewById(R.id.root);
        toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_back_button);
        toolbar.setTitleClickListener(this::onTitleClicked);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        searchLayout = findViewById(R.id.search_layout);
        backDropMenu = findViewById(R.id.navigation_view);
        itemList = findViewById(R.id.item_list);
        progressBar = findViewById(R.id.progress);
        placeholder = findViewById(R.id.placeholder);
        placeholder.setPlaceholderText(
                ViewUtils.getString(R.string.no_records_found),
                ViewUtils.getString(R.string.try_another_query),
                R.drawable.placeholder_search
        );
        adapter = new SearchResultsAdapter();
        adapter.addDelegates(new RecordItemDelegate(recycledViewPool), new FolderDelegate(), new HeaderItemDelegate());
        // No divider is drawn under header title rows or folder rows.
        BaseDividerDecoration divider = new BaseDividerDecoration(this) {
            @Override
            public boolean shouldSkip(RecyclerView.ViewHolder viewHolder) {
                return viewHolder.itemView instanceof ItemTitleView ||
                        viewHolder.itemView instanceof FolderItemView;
            }
        };
        divider.setDrawable(ViewUtils.getDrawable(R.drawable.list_divider));
        itemList.addItemDecoration(divider);

        itemList.setLayoutManager(new LinearLayoutManager(this));
        itemList.setHasFixedSize(true);
        itemList.setAdapter(adapter);
        // Only Record rows open details. The source is "search_recent" when the query is empty and
        // the list is not, and "search_results" otherwise.
        itemList.addOnItemTouchListener(new ItemSelectorAdapter(null,
                new RecyclerTouchListener.ItemTouchCallback() {
                    @Override
                    public void onItemClick(View view, int position) {
                        Object item = ((SelectableDelegateAdapter) itemList.getAdapter()).getItem(position);
                        if (item instanceof Record) {
                            Record record = (Record) item;
                            AnalyticsHelper.logMainAsync("open_record");
                            String source = TextUtils.isEmpty(searchLayout.getText()) && !adapter.isEmpty() ?
                                    "search_recent" : "search_results";
                            startActivity(RecordDetailsActivity.createIntent(SearchActivity.this, record, source));
                        }
                    }

                    @Override
                    public void onItemLongPress(View view, int position, MotionEvent event) {
                    }
                }
        ));
        itemList.addOnScrollListener(scrollListener);
        backDropMenu.setCheckedListener(this::onFolderChecked);
        searchLayout.getEditText().setOnFocusChangeListener(this::onSearchFocusChanged);
        searchLayout.setQueryHint(R.string.search);
        // Every text change runs a search; a submit also searches, then hides the keyboard and
        // drops focus.
        searchLayout.setQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String query) {
                performSearch(query);
                return true;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                performSearch(query);
                ViewUtils.clearFocusAndHideKeyboard(searchLayout.getEditText());
                searchLayout.getEditText().clearFocus();
                return true;
            }
        });
        searchLayout.setClearCallback(this::clearQuery);
        container = findViewById(R.id.container);
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        // The container's CoordinatorLayout behavior must be a BackdropBehavior, or this cast
        // throws.
        backdropBehavior = (BackdropBehavior) ((CoordinatorLayout.LayoutParams) container.getLayoutParams()).getBehavior();
        backdropBehavior.setTargetId(R.id.appBarLayout);
        backdropBehavior.setContainerId(R.id.back_menu_layout);
        backdropBehavior.setOpenColor(R.color.window_background);
        backdropBehavior.setClosedColor(R.color.black_on_white_3);
        backdropBehavior.addListener(backdropListener);
        searchLayout.requestFocus();
        // Observers are attached before loadUsers so they receive the data it triggers.
        searchViewModel.getSearchResults().observe(this, this::onSearchResultsChanged);
        mainViewModel.getFoldersData().observe(this, this::onFoldersLoaded);
        mainViewModel.getUsersData().observe(this, this::onUserChanged);
        mainViewModel.getWorkSpacesData().observe(this, this::onRefreshRequested);
        mainViewModel.loadUsers();
    }

    @Override
    public void onDestroy() {
        rootView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        itemList.removeOnScrollListener(scrollListener);
        backdropBehavior.removeListener(backdropListener);
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's home button acts like back; every item is reported as handled.
            case android.R.id.home: {
                onBackPressed();
            }
            break;
        }
        return true;
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Brings folderId back in step with the saved bundle after restoration.
        folderId = savedInstanceState.getString("folder_id");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("folder_id", folderId);
    }

    /**
     * Hides the placeholder when a search starts and shows progress only when nothing is listed,
     * so earlier results stay visible while a new search runs.
     */
    @Override
    public void onSearchStarted() {
        ViewUtils.setVisible(placeholder, false);
        ViewUtils.setVisible(progressBar, adapter.isEmpty());
    }

    /**
     * Both callback checks return false, so a diff built from this callback treats every old and
     * new item as different, and each replaceItems rebinds all rows instead of keeping matching
     * ones.
     */
    public static class SearchResultsAdapter extends BaseListAdapter<Object> {

        public SearchResultsAdapter() {
            super(new DiffUtil.ItemCallback<Object>() {
                @Override
                public boolean areContentsTheSame(Object oldItem, Object newItem) {
                    return false;
                }

                @Override
                public boolean areItemsTheSame(Object oldItem, Object newItem) {
                    return false;
                }
            });
        }
    }
}
