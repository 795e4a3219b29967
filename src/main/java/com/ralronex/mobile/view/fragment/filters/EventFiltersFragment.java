/*
 * Shows the event filter screen: one filter row for event types and one for folders, both redrawn
 * whenever the activity-scoped DetailFolderViewModel publishes EventFilters. Tapping a chip in
 * either row stacks the matching detail filter fragment on top. That fragment receives the folder
 * color that came in through newInstance, which is kept across state saves. The toolbar's
 * navigation button asks the host activity, which must implement FiltersNavigator, to close the
 * filters.
 */
package com.ralronex.mobile.view.fragment.filters;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import navigation.FiltersNavigator;

import com.ralronex.mobile.R;
import com.ralronex.mobile.domain.entity.EventFilters;
import com.ralronex.mobile.view.components.CustomTitleToolbar;
import com.ralronex.mobile.view.components.EditTextLayout;
import com.ralronex.mobile.view.utils.ViewUtils;

import app.filters.DetailFolderViewModel;
import app.filters.EventTypeFilterFragment;
import app.filters.FolderFilterFragment;

public class EventFiltersFragment extends Fragment {


    private static final String FOLDER_COLOR = "folder_color";
    public FiltersNavigator callback;
    public int folderColor;
    public DetailFolderViewModel viewModel;
    public CustomTitleToolbar toolbar;
    public LabelFilterLayout typeFilterLayout;
    public LabelFilterLayout folderFilterLayout;

    /**
     * The color is only stored in the arguments here; onCreateView reads it back under
     * FOLDER_COLOR.
     */
    public static EventFiltersFragment newInstance(int color) {

        Bundle args = new Bundle();

        EventFiltersFragment fragment = new EventFiltersFragment();
        args.putInt(FOLDER_COLOR, color);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fr_event_filters, container, false);
        // When the fragment is recreated, saved state wins over the original arguments. Both carry
        // the color under the same key, and with neither present folderColor stays 0.
        Bundle args = savedInstanceState != null ? savedInstanceState : getArguments();
        if (args != null) {
            folderColor = args.getInt(FOLDER_COLOR);
        }

        // Scoped to the activity rather than the fragment, so the detail filter fragments opened
        // from here can get the same instance.
        viewModel = new ViewModelProvider(getActivity()).get(DetailFolderViewModel.class);

        toolbar = view.findViewById(R.id.filters_toolbar);
        toolbar.setTitleGravity(Gravity.CENTER);
        toolbar.setNavigationOnClickListener(this::onNavigationClick);

        EditTextLayout filtersTitle = view.findViewById(R.id.filters_title);
        filtersTitle.setText(ViewUtils.getString(R.string.filters));
        filtersTitle.setClickable(false);
        typeFilterLayout = view.findViewById(R.id.events_by_type);
        // This row does not use sorting; only chip taps matter, and each tap opens the event type
        // filter with this screen's folder color.
        typeFilterLayout.setClickListener(new LabelFilterLayout.SortListener() {
            @Override
            public void onSortChanged(boolean value) {

            }

            @Override
            public void onChipSelected() {
                EventFiltersFragment.navigateTo(EventFiltersFragment.this,
                        EventTypeFilterFragment.newInstance(
                                getFolderColor(EventFiltersFragment.this)
                        ));
            }
        });

        folderFilterLayout = view.findViewById(R.id.events_by_folders);

        folderFilterLayout.setClickListener(new LabelFilterLayout.SortListener() {
            @Override
            public void onSortChanged(boolean value) {

            }

            @Override
            public void onChipSelected() {
                EventFiltersFragment.navigateTo(EventFiltersFragment.this,
                        FolderFilterFragment.newInstance(
                                getFolderColor(EventFiltersFragment.this)
                        ));
            }
        });

        // The observer is tied to the view lifecycle and is attached before observeEventFilters is
        // called. onFiltersChanged ignores null filters.
        viewModel.getEventFilters().observe(getViewLifecycleOwner(), this::onFiltersChanged);
        viewModel.observeEventFilters();

        return view;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the color across recreation; onCreateView and onViewStateRestored both read it
        // back.
        outState.putInt(FOLDER_COLOR, folderColor);
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (savedInstanceState != null) {
            folderColor = savedInstanceState.getInt(FOLDER_COLOR);
        }
    }

    /**
     * Static helpers let the anonymous listeners reach the outer instance's color and navigation.
     */
    public static int getFolderColor(EventFiltersFragment eventFiltersFragment) {
        return eventFiltersFragment.folderColor;
    }

    public static void navigateTo(EventFiltersFragment eventFiltersFragment,
                                  Fragment nextScreen) {

        eventFiltersFragment.replaceFragment(nextScreen);
    }

    private void onNavigationClick(View view) {
        // callback is set in onAttach, so it is present while the view can be tapped.
        callback.closeFilters();
    }

    private void onFiltersChanged(EventFilters eventFilters) {
        if (eventFilters != null) {
            applyFilters(eventFilters);
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The host activity must implement FiltersNavigator, or this cast throws
        // ClassCastException.
        callback = (FiltersNavigator) context;
    }

    public final void replaceFragment(Fragment nextScreen) {
        // Adds rather than replaces, so this screen stays underneath the new one; pressing back
        // pops the detail screen and returns here.
        getActivity().getSupportFragmentManager().beginTransaction()
                .add(R.id.navigation_filters, nextScreen)
                .addToBackStack(null)
                .commit();
    }

    public final void applyFilters(@NonNull EventFilters eventFilters) {
        // The type row shows a chip per selected type, or an all-events chip when the list is
        // null. The folder row shows a none chip, an all-folders chip or the selected folders, and
        // its divider flag is set to false.
        typeFilterLayout.showEventTypes(R.string.show, eventFilters.getSelectedTypes());
        folderFilterLayout.showFolders(R.string.show_related_events, eventFilters.getSelectedFolders(),
                eventFilters.isAllFolders());
        folderFilterLayout.setDividerVisible(false);
    }
}
