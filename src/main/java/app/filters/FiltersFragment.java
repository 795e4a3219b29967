/*
 * Hosts the filter panels for the folder the host has selected. onCreateView inflates the layout,
 * replaces the FolderPanelSwitcher, gets the activity-scoped MainViewModel and
 * DetailFolderViewModel and observes the folder views. Each emission runs applyFolderSelection. It
 * switches the panel when the selected folder changes, hands over any folder view kept from the
 * previous panel, and asks the panel and the view model to load the selected folder view. The host
 * is the attaching context, cast to FolderHost in onAttach, so onAttach must run before
 * onCreateView.
 */
package app.filters;

import app.viewmodel.MainViewModel;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import app.folderview.DefaultFolderPanel;
import app.folderview.FolderPanelBase;
import app.folderview.FolderPanelSwitcher;
import app.host.FolderHost;

import com.ralronex.mobile.R;
import com.ralronex.mobile.domain.entity.DetailFolderView;
import com.ralronex.mobile.domain.entity.Folder;
import com.ralronex.mobile.domain.entity.FolderView;
import com.ralronex.mobile.view.utils.ViewUtils;

import java.util.List;
import java.util.Objects;

public class FiltersFragment extends Fragment {

    public FolderPanelSwitcher filterHelper;
    public MainViewModel folderViewModel;
    public DetailFolderViewModel filtersViewModel;
    /**
     * Last folder handed to onFolderSelected; cleared in onDestroyView so the next view switches
     * panels again.
     */
    public Folder folder;
    /**
     * Folder view taken from the previous panel, kept until the next applyFolderSelection binds it
     * to the new panel once.
     */
    public DetailFolderView detailView;
    public FolderHost host;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fr_filters, container, false);
        // At this point filterHelper still holds the switcher from an earlier view, so its panel's
        // original folder view is saved before the switcher is replaced.
        if (filterHelper != null && filterHelper.getCurrentPanel() instanceof FolderPanelBase) {
            detailView = ((FolderPanelBase) filterHelper.getCurrentPanel()).getOriginalFolderView();
        }

        filterHelper = new FolderPanelSwitcher(host, getLifecycle(), v, getActivity().getSupportFragmentManager());

        filtersViewModel = new ViewModelProvider(getActivity()).get(DetailFolderViewModel.class);
        folderViewModel = new ViewModelProvider(getActivity()).get(MainViewModel.class);

        Toolbar toolbar = v.findViewById(R.id.filters_toolbar);
        toolbar.setNavigationOnClickListener(this::onToolbarNavigate);

        folderViewModel.getFolderViewsData().observe(getViewLifecycleOwner(), this::applyFolderSelection);

        return v;
    }

    private void onToolbarNavigate(View v) {
        host.closeFilters();
    }

    /**
     * The list argument is not read. The selected folder view is looked up by the host's folder
     * id, and nothing happens when none is found.
     */
    private void applyFolderSelection(List<FolderView> folderViews) {
        FolderView folderView = folderViewModel.findSelectedFolderView(host.getFolderId());
        if (folderView != null) {
            Folder newFolder = folderViewModel.findFolder(folderView.getFolderId());
            // Objects.equals treats the first call for a new view, with folder still null, as a
            // change, so that call chooses a panel.
            if (!Objects.equals(folder, newFolder)) {
                folder = newFolder;
                filterHelper.onFolderSelected(newFolder, getResources().getConfiguration().orientation);
            }

            if (detailView != null) {
                filterHelper.getCurrentPanel().bindFolder(detailView);
                detailView = null;
            }

            // Runs on every emission, after any panel switch, so the update reaches the panel that
            // is current now.
            filterHelper.getCurrentPanel().updateFilter(folderView.getId(), folderView.getFolderId());
            filtersViewModel.loadDetailFolder(folderView.getId(), folderView.getFolderId());
        }
    }

    @Override
    public void onDestroyView() {
        folder = null;
        if (filterHelper.getCurrentPanel() != null) {
            filterHelper.getCurrentPanel().destroy();
        }
        super.onDestroyView();
    }


    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The context must implement FolderHost, or this cast throws ClassCastException.
        host = (FolderHost) context;
    }

    /**
     * When the touch lands outside the title view of a FolderPanelBase panel while that title is
     * being edited, the title switches back to preview. The method always returns false.
     */
    public boolean handleTouchOutside(MotionEvent event) {
        if (filterHelper.getCurrentPanel() instanceof FolderPanelBase) {
            FolderPanelBase filterPanel = (FolderPanelBase) filterHelper.getCurrentPanel();
            if (!ViewUtils.isPointInGlobalRect(filterPanel.getTitleView(),
                    event.getX(),
                    event.getY()) &&
                    filterPanel.getTitleView().isEditing()) {
                filterPanel.getTitleView().showPreview();
            }
        }

        return false;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // After a configuration change, a DefaultFolderPanel is bound again to its own folder
        // view, if it has one.
        if (filterHelper.getCurrentPanel() instanceof DefaultFolderPanel) {
            DetailFolderView folderView = ((DefaultFolderPanel) filterHelper.getCurrentPanel()).getFolderView();
            if (folderView != null) {
                filterHelper.getCurrentPanel().bindFolder(folderView);
            }
        }
    }
}
