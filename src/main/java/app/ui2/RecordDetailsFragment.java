/*
 * Shows one record's fields in a RecyclerView and lets the user switch between all fields and only
 * assigned ones. The FolderViewModel is shared with the host activity. Its details LiveData drives
 * onFieldsLoaded, which swaps adapter items, updates the placeholder and syncs the filter row's
 * checked state. The assigned-only choice is stored per folder in AppPrefs and restored before the
 * first load. A pre-draw listener shows a one-time hint on the first row. A KeyboardAwareScroller
 * keeps edited fields above the keyboard and is unregistered in onDestroyView. The record arrives
 * through arguments and is carried across recreation in the saved state under the "record" key.
 */
package app.ui2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.AdapterFactory;
import app.common.FieldsResult;
import app.ui.items.RelatedDelegate;
import app.ui.items.StringDelegate;
import app.ui.items.ToggleRowView;
import app.util.AppPrefs;

import com.ralronex.mobile.Application;
import com.ralronex.mobile.R;
import com.ralronex.mobile.domain.entity.Column;
import com.ralronex.mobile.domain.entity.ItemViewType;
import com.ralronex.mobile.domain.entity.Record;
import com.ralronex.mobile.view.activity.RecordDetailsActivity;
import com.ralronex.mobile.view.components.AllFieldsHintViewFactory;
import com.ralronex.mobile.view.components.BaseListAdapter;
import com.ralronex.mobile.view.components.ItemDelegate;
import com.ralronex.mobile.view.components.PlaceholderView;
import com.ralronex.mobile.view.components.RecyclerItemBinder;
import com.ralronex.mobile.view.utils.ViewUtils;
import com.trello.lifecycle2.android.lifecycle.AndroidLifecycle;

import java.util.List;
import java.util.Objects;

public class RecordDetailsFragment extends Fragment {
    /**
     * Used in onActivityCreated so that the loadRecord stream is bound to this fragment's
     * lifecycle.
     */
    public final com.trello.rxlifecycle2.LifecycleProvider<Lifecycle.Event> lifecycleProvider = AndroidLifecycle.createLifecycleProvider(this);
    public FolderViewModel viewModel;
    public RecyclerView fieldsList;
    public PlaceholderView placeholder;
    public Record record;
    public FieldsAdapter adapter;
    public KeyboardAwareScroller layoutListener;
    public app.tooltip.Builder tutorial;
    /**
     * Last result from the view model. It stays null until the first delivery, which the click
     * handler checks for.
     */
    public FieldsResult fieldsData;

    /**
     * The only place the "record" argument is set; onCreateView reads it when no saved state
     * exists.
     */
    public static RecordDetailsFragment newInstance(Record record) {
        RecordDetailsFragment fragment = new RecordDetailsFragment();
        Bundle args = new Bundle();
        args.putParcelable("record", record);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fr_record_details, container, false);
        // Scoped to the activity, so other screens in the same activity share this view model and
        // its loaded data.
        this.viewModel = new ViewModelProvider(getActivity()).get(FolderViewModel.class);
        // Saved state wins over arguments, so a recreated fragment uses the record it last held.
        this.record = savedInstanceState == null ? getArguments().getParcelable("record") : savedInstanceState.getParcelable("record");
        this.fieldsList = view.findViewById(R.id.fields);
        this.placeholder = view.findViewById(R.id.placeholder);
        this.fieldsList.setLayoutManager(new LinearLayoutManager(getContext()));
        this.fieldsList.setHasFixedSize(false);
        this.adapter = new FieldsAdapter();
        // The app-wide interceptors built for the record's colour are combined with this class's
        // four renderers: header, filter header, divider and related items.
        this.adapter.setDelegates(AdapterFactory.combine(Application.createInterceptors(this.record.getColor(), true), new ItemDelegate[]{new HeaderItemRenderer(), new FilterHeaderRenderer(), new DividerRenderer(), new RelatedDelegate()}));
        this.fieldsList.setAdapter(this.adapter);
        ViewTreeObserver observer = this.fieldsList.getViewTreeObserver();
        observer.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

            @Override
            public boolean onPreDraw() {
                if (RecordDetailsFragment.tryShowTutorial(RecordDetailsFragment.this)) {
                    // Removed only once tryShowTutorial returns true; while the list has no rows
                    // it stays registered and tries again on the next frame.
                    RecordDetailsFragment.getFieldsList(RecordDetailsFragment.this).getViewTreeObserver().removeOnPreDrawListener(this);
                }
                return true;
            }
        });
        // Registered on the root view's observer and removed in onDestroyView.
        this.layoutListener = new KeyboardAwareScroller(view, this.fieldsList);
        observer = view.getViewTreeObserver();
        observer.addOnGlobalLayoutListener(this.layoutListener);
        // Anonymous subclass of app.ui2.FieldsAdapter, registered as an item touch listener, not
        // the nested list adapter of the same simple name.
        this.fieldsList.addOnItemTouchListener(new app.ui2.FieldsAdapter((AppCompatActivity) this.getActivity(), this.viewModel, this.record.getId(), this.record.getColor(), this.fieldsList) {
            @Override
            public void onRetryClick() {
                // Flips the assigned-only filter, stores it for this folder, updates the checked
                // state of row 0 right away and reloads the details with the new filter.
                boolean assignedOnly = !RecordDetailsFragment.getViewModel(RecordDetailsFragment.this).isAssignedOnly();
                RecordDetailsFragment.getViewModel(RecordDetailsFragment.this).setAssignedOnly(assignedOnly);
                AppPrefs.setFlag(RecordDetailsFragment.getRecord(RecordDetailsFragment.this).getFolderId(), assignedOnly);
                RecordDetailsFragment.getAdapter(RecordDetailsFragment.this).setSelected(0, assignedOnly);
                RecordDetailsFragment.getViewModel(RecordDetailsFragment.this).loadDetails(RecordDetailsFragment.getRecord(RecordDetailsFragment.this).getId(), RecordDetailsFragment.getRecord(RecordDetailsFragment.this).getFolderId());
            }

            @Override
            public void onItemClick(View view, int index) {
                // A Column row cannot be opened when the loaded data says it is not editable; a
                // long toast (duration 1 is LENGTH_LONG) is shown instead. Before any data has
                // loaded the click goes to the default handler.
                if ((getItem(index) instanceof Column) && RecordDetailsFragment.getFieldsData(RecordDetailsFragment.this) != null && !RecordDetailsFragment.getFieldsData(RecordDetailsFragment.this).isEditable()) {
                    Toast.makeText(RecordDetailsFragment.this.getContext(), R.string.not_permission_to_edit, 1).show();
                } else {
                    super.onItemClick(view, index);
                }
            }
        });
        // Bound to the view lifecycle owner, so observation stops when the view is destroyed and
        // restarts with the new view.
        this.viewModel.getDetails().observe(getViewLifecycleOwner(), df -> this.onFieldsLoaded(df));
        // Set before loadDetails so that the first load already uses the stored filter for this
        // folder.
        this.viewModel.setAssignedOnly(AppPrefs.getFlag(this.record.getFolderId()));
        this.viewModel.loadDetails(this.record.getId(), this.record.getFolderId());
        return view;
    }

    @Override
    public void onDestroyView() {
        // Undoes the registration from onCreateView; without it the old root view would keep
        // calling the scroller after the view is gone.
        this.getView().getViewTreeObserver().removeOnGlobalLayoutListener(this.layoutListener);
        super.onDestroyView();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back in onCreateView and onViewStateRestored.
        outState.putParcelable("record", this.record);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (savedInstanceState != null) {
            // Runs after onCreateView and reads the same key again, so record ends up holding the
            // saved copy.
            this.record = savedInstanceState.getParcelable("record");
        }
    }

    private void onFieldsLoaded(FieldsResult details) {
        // Stored before updatePlaceholder runs, because that method reads fieldsData.
        fieldsData = details;
        List<Object> items = details.items;
        this.updatePlaceholder();
        if (items != null) {
            // Only unfiltered results are reported; the host must be a RecordDetailsActivity or
            // this cast fails.
            if (!this.viewModel.isAssignedOnly()) {
                ((RecordDetailsActivity) this.getActivity()).trackSourceOnce(items.size());
            }
            // Skipped when items is null, so the previous list stays on screen.
            this.adapter.replaceItems(items);
        }
        // Row 0 is the filter header, and its checked state mirrors the filter even when no items
        // arrived.
        this.adapter.setSelected(0, this.viewModel.isAssignedOnly());
    }

    public final void updatePlaceholder() {
        // With all fields shown and an empty result, the "tap all" placeholder is used and its
        // visibility follows isEmpty. Otherwise the "no fields" placeholder is used, and its
        // visibility follows whether any Column is present. For example, an assigned-only list
        // holding just a header and a divider counts as having no columns.
        if (!this.viewModel.isAssignedOnly() && this.fieldsData.isEmpty()) {
            this.placeholder.applyPlaceholder(ViewUtils.getString(R.string.tap_all), "", null, R.drawable.background_01);
            ViewUtils.setInvisible(this.placeholder, this.fieldsData.isEmpty());
        } else {
            this.placeholder.applyPlaceholder(ViewUtils.getString(R.string.no_fields_here), ViewUtils.getString(R.string.sorry_you_can_add), R.drawable.placeholder_fields, null);
            ViewUtils.setInvisible(this.placeholder, this.hasNoColumns(this.fieldsData.items));
        }
    }

    public static boolean tryShowTutorial(RecordDetailsFragment recordDetailsFragment) {
        return recordDetailsFragment.showFieldsTutorial();
    }

    public static RecyclerView getFieldsList(RecordDetailsFragment recordDetailsFragment) {
        return recordDetailsFragment.fieldsList;
    }

    // Shows the hint for the all-fields switcher once; returns whether it has been shown.
    public final boolean showFieldsTutorial() {
        // Needs at least one laid-out row, because the hint is anchored on the all_fields_switcher
        // inside the first row.
        if (this.fieldsList.getChildCount() >= 1 && !AppPrefs.getAllFieldsHint()) {
            // Set before building the showcase, so later calls return true and the hint is not
            // built twice.
            AppPrefs.setAllFieldsHint(true);
            showcase.ShowcaseConfig config = new showcase.ShowcaseConfig();
            config.setPadding(ViewUtils.dpToPx(14));
            View v = this.fieldsList.getChildAt(0);
            this.tutorial = new app.tooltip.Builder(this.getActivity().getWindow().getDecorView().getRootView()).show(v.findViewById(R.id.all_fields_switcher), config, false).setBackground(this.getResources().getColor(R.color.black_80)).setAnimators(new animator.ShowcaseAnimator(), app.tooltip.ShapeAnimatorSpec.NONE).setViewCreator(new AllFieldsHintViewFactory());
            this.tutorial.dismiss();
            return true;
        } else {
            // Returns true when the hint was already shown. It returns false only when no row has
            // been laid out yet, which keeps the pre-draw listener active.
            return AppPrefs.getAllFieldsHint();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // record has been set in onCreateView by this point, and bindToLifecycle ties the load to
        // this fragment's lifecycle.
        this.viewModel.loadRecord(this.record.getFolderId(), this.record.getId(), this.lifecycleProvider.bindToLifecycle());
    }

    public final boolean hasNoColumns(List<?> fields) {
        // Null and empty lists count as having no columns. Otherwise any single Column element
        // gives false, so [header, Column] returns false.
        if (fields == null || fields.isEmpty()) {
            return true;
        }
        for (Object vm : fields) {
            if (vm instanceof Column) {
                return false;
            }
        }
        return true;
    }

    /**
     * Static accessors let the anonymous listeners above reach this fragment's fields.
     */
    public static FolderViewModel getViewModel(RecordDetailsFragment recordDetailsFragment) {
        return recordDetailsFragment.viewModel;
    }

    public static Record getRecord(RecordDetailsFragment recordDetailsFragment) {
        return recordDetailsFragment.record;
    }

    public static FieldsResult getFieldsData(RecordDetailsFragment recordDetailsFragment) {
        return recordDetailsFragment.fieldsData;
    }

    public static FieldsAdapter getAdapter(RecordDetailsFragment recordDetailsFragment) {
        return recordDetailsFragment.adapter;
    }

    /**
     * Draws a 1 dp full-width line (-1 is MATCH_PARENT) for items whose view type is DIVIDER.
     */
    public static class DividerRenderer implements ItemDelegate<ItemViewType> {

        @Override
        public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {

            View view = new View(parent.getContext());
            view.setBackgroundColor(ViewUtils.getColor(R.color.black_on_white_5));
            ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(-1, ViewUtils.dpToPx(1));
            view.setLayoutParams(layoutParams);

            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public boolean matches(Object vm) {
            return vm instanceof ItemViewType && ((ItemViewType) vm).viewType == ItemViewType.DIVIDER;
        }

        /**
         * Every divider looks the same, so there is nothing to bind.
         */
        @Override
        public void bindViewHolder(RecyclerView.ViewHolder holder, int position, ItemViewType vm) {

        }
    }

    /**
     * Renders the filter header row as a ToggleRowView, with the item's data used as the title and
     * the checked state set in bindItem.
     */
    public static class FilterHeaderRenderer implements RecyclerItemBinder<ItemViewType> {

        @Override
        public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {

            ToggleRowView view = new ToggleRowView(parent.getContext());
            AppCompatTextView title = view.findViewById(android.R.id.title);
            title.setTextColor(ViewUtils.getColor(R.color.black_on_white_50));
            title.setTextSize(20.0F);
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public boolean matches(Object vm) {
            return vm instanceof ItemViewType && ((ItemViewType) vm).viewType == ItemViewType.HEADER_WITH_FILTER_TYPE;
        }

        @Override
        public void bindViewHolder(RecyclerView.ViewHolder holder, int position, ItemViewType vm) {
            ((ToggleRowView) holder.itemView).setTitle((String) vm.data);
        }

        @Override
        public void bindItem(RecyclerView.ViewHolder holder, ItemViewType item, boolean checked) {
            ((ToggleRowView) holder.itemView).setChecked(checked);
        }
    }

    /**
     * Uses the StringDelegate row but restyles its title with the same grey 20 sp look as the
     * filter header.
     */
    public static class HeaderItemRenderer extends StringDelegate {

        @Override
        public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {

            RecyclerView.ViewHolder holder = super.createViewHolder(parent);
            AppCompatTextView title = holder.itemView.findViewById(android.R.id.title);
            title.setTextColor(ViewUtils.getColor(R.color.black_on_white_50));
            title.setTextSize(20.0F);
            return holder;
        }
    }

    /**
     * List adapter whose diff uses equals for both item identity and contents. An item whose
     * equals result changes is therefore diffed as one removal plus one insertion, not as an
     * in-place change.
     */
    public static class FieldsAdapter extends BaseListAdapter<Object> {
        public FieldsAdapter() {
            super(new DiffUtil.ItemCallback<Object>() {
                @Override
                public boolean areContentsTheSame(Object oldItem, Object newItem) {
                    return Objects.equals(oldItem, newItem);
                }

                @Override
                public boolean areItemsTheSame(Object oldItem, Object newItem) {
                    return Objects.equals(oldItem, newItem);
                }
            });
        }
    }
}
