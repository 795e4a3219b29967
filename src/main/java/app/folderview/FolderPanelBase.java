/*
 * Shared base for folder filter panels built on one root view. It finds the toolbar, title,
 * filters layout and save button, and owns a view model and a lifecycle that it drives by hand.
 * attach creates a fresh lifecycle owner and moves it to started, then the listener calls resume,
 * which moves it to resumed and observes the loaded folder. destroy clears the filter rows and
 * moves the owner to destroyed, which drops that observer. Each loaded folder is kept as the
 * original and copied into a working folder that subclass listeners edit, and saveFolder stores
 * the copy only when it differs from the original.
 */
package app.folderview;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.ViewModelStoreOwner;

import com.ralronex.mobile.R;
import com.ralronex.mobile.domain.entity.DetailFolderView;
import com.ralronex.mobile.view.components.CustomTitleToolbar;
import com.ralronex.mobile.view.components.FiltersTitleView;
import com.ralronex.mobile.view.fragment.filters.LabelFilterLayout;

import app.folders.RegistryLifecycleOwner;
import app.filters.DetailFolderViewModel;
import app.filters.SaveAsSheet;
import app.menu.MenuItemFactory;
import app.menu.MenuSheetFragment;

import java.util.Objects;

public abstract class FolderPanelBase implements FolderPanel {

    public final View rootView;
    public final FragmentManager fragmentManager;

    // hands out a new store on every request
    public final ViewModelStoreOwner viewModelStoreOwner = ViewModelStore::new;
    public final DetailFolderViewModel viewModel;

    public final CustomTitleToolbar toolbar;
    public final FiltersTitleView titleView;
    public final LinearLayout filtersLayout;
    public final Button saveButton;

    public RegistryLifecycleOwner lifecycleHolder;
    // правки, несохраненные в данный момент
    public DetailFolderView folderView;
    // загруженное состояние, используется в сравнении
    public DetailFolderView originalFolderView;
    // attached/detached
    public boolean attached;

    public FolderPanelBase(View rootView, FragmentManager fragmentManager) {
        this.rootView = rootView;
        this.fragmentManager = fragmentManager;
        // The view model lives in a store that no other provider call can reach, so each panel
        // gets its own instance.
        this.viewModel = new ViewModelProvider(viewModelStoreOwner).get(DetailFolderViewModel.class);
        this.toolbar = rootView.findViewById(R.id.filters_toolbar);
        this.titleView = rootView.findViewById(R.id.folder_view_name);
        this.filtersLayout = rootView.findViewById(R.id.filters_layout);
        this.saveButton = rootView.findViewById(R.id.save_btn);
    }

    /**
     * Edits go to a copy so that the original stays the comparison point for saveFolder, while the
     * views are bound from the original, not from the copy.
     */
    private void onFolderLoaded(DetailFolderView folderView) {
        this.originalFolderView = folderView;
        this.folderView = new DetailFolderView(getOriginalFolderView());
        bindFolder(getOriginalFolderView());
        bindMenu(getOriginalFolderView());
    }

    private void onLabelChanged(String label) {
        getFolderView().label = label;
        viewModel.deleteFolder(getFolderView());
    }

    private void onMenuItemSelected(int menuId) {
        if (menuId == R.id.menu_id_save) {
            viewModel.removeColumn(getOriginalFolderView().id, getOriginalFolderView().folder.getId());
        } else if (menuId == R.id.menu_id_save_as) {
            showSaveAsDialog(fragmentManager);
        }
    }

    public void showNavigationFragment(Fragment fragment) {
        // Replaces the fragment tagged navigation and adds the transaction to the back stack, so
        // pressing back reverses it with the second pair of animations.
        Fragment activeFragment = fragmentManager.findFragmentByTag("navigation");
        fragmentManager.beginTransaction()
                .setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right)
                .remove(activeFragment)
                .add(R.id.navigation_filters, fragment)
                .addToBackStack(null).commit();
    }

    public final void showSaveAsDialog(FragmentManager fragmentManager) {
        SaveAsSheet fragment = new SaveAsSheet();
        fragment.setSaveListener(this::onLabelChanged);
        fragment.show(fragmentManager, SaveAsSheet.class.getName());
    }

    public void onSaveClicked() {
        // Saved user folders offer save or save-as through a menu sheet, and default folders go
        // straight to the save-as sheet.
        if (!getOriginalFolderView().isDefaultId()) {
            MenuSheetFragment.show(fragmentManager, R.string.save, MenuItemFactory.saveItems(), this::onMenuItemSelected);
        } else {
            showSaveAsDialog(fragmentManager);
        }
    }

    public void onLabelEdited() {
        // Takes the typed label, writes it back to the title, closes the editor and saves the
        // label on the working copy.
        String label = titleView.getText();
        titleView.setText(label);
        titleView.toggleEditor();
        getFolderView().label = label;
        saveFolder(getFolderView());
    }

    /**
     * Turns on the divider of every visible LabelFilterLayout; other child views and hidden rows
     * are skipped.
     */
    public void expandFilters() {
        for (int i=0; i<filtersLayout.getChildCount(); i++) {
            View v = filtersLayout.getChildAt(i);
            if (v instanceof LabelFilterLayout && v.getVisibility() == View.VISIBLE) {
                ((LabelFilterLayout)v).setDividerVisible(true);
            }
        }
    }

    public void collapseFilters() {
        // Walks from the bottom and turns off the divider of only the first visible
        // LabelFilterLayout it finds. For rows A, B and C with C hidden, B loses its divider.
        for (int i=filtersLayout.getChildCount()-1; i>=0; i--) {
            View v = filtersLayout.getChildAt(i);
            if (v instanceof LabelFilterLayout && v.getVisibility() == View.VISIBLE) {
                ((LabelFilterLayout)v).setDividerVisible(false);
                break;
            }
        }
    }

    @Override
    public void destroy() {
        // Clearing the rows lets the next panel add its own rows to the same shared layout.
        attached = false;
        filtersLayout.removeAllViews();
        getLifecycleHolder().getLifecycleRegistry().handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
    }

    @Override
    public void resume() {
        getLifecycleHolder().getLifecycleRegistry().handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
        viewModel.getDetailFolder().observe(getLifecycleHolder(), this::onFolderLoaded);
    }

    @Override
    public boolean isAttached() {
        return attached;
    }

    @Override
    public void updateFilter(String userId, String folderId) {
        viewModel.loadDetailFolder(userId, folderId);
    }

    @Override
    public void attach(PanelAttachListener listener) {
        attached = true;
        // A new owner on each attach means observers from an earlier attach, which destroy ended,
        // are not carried over.
        lifecycleHolder = new RegistryLifecycleOwner();
        getLifecycleHolder().getLifecycleRegistry().handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
        getLifecycleHolder().getLifecycleRegistry().handleLifecycleEvent(Lifecycle.Event.ON_START);
        listener.attachPanel(this);
    }

    public void resetTitleEdit() {
        titleView.toggleEditor();
    }

    public DetailFolderView getFolderView() {
        return folderView;
    }

    public Context getContext() {
        return rootView.getContext();
    }

    public DetailFolderView getOriginalFolderView() {
        return originalFolderView;
    }

    public FiltersTitleView getTitleView() {
        return titleView;
    }

    public DetailFolderViewModel getViewModel() {
        return viewModel;
    }

    public RegistryLifecycleOwner getLifecycleHolder() {
        return lifecycleHolder;
    }

    public void saveFolder(DetailFolderView folderView) {
        // Equality is whatever DetailFolderView defines; an unchanged copy is neither flagged nor
        // saved.
        if (!Objects.equals(originalFolderView, folderView))
        {
            folderView.changed = true;
            viewModel.saveDetailFolder(folderView);
        }
    }

    public void addFilter(View view) {
        addFilterView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    public void addFilterView(View view, LinearLayout.LayoutParams params) {
        filtersLayout.addView(view, params);
    }

    public Button getSaveButton() {
        return saveButton;
    }

    public CustomTitleToolbar getToolbar() {
        return toolbar;
    }
}
