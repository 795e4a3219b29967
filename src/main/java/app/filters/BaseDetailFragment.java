/*
 * Base for detail-folder option screens that report a chosen value of type Result through a
 * ResultCallback. onCreateView binds the activity-scoped MainViewModel and DetailFolderViewModel,
 * resolves the folder from the host's folder id and observes the folder views. When the detail
 * folder view changes from the one first seen, the screen pops itself off the back stack.
 * Subclasses supply getSelection, which applyFilters hands to the callback.
 */
package app.filters;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProvider;

import app.host.FolderHost;

import com.ralronex.mobile.domain.entity.DetailFolderView;
import com.ralronex.mobile.domain.entity.Folder;
import com.ralronex.mobile.domain.entity.FolderView;

import java.util.List;
import java.util.Objects;

import app.viewmodel.MainViewModel;

import app.common.ResultCallback;

public abstract class BaseDetailFragment<Result> extends FiltersListFragment {

    /**
     * Must be set through setResultCallback before applyFilters runs, because applyFilters calls
     * it without a null check.
     */
    public ResultCallback<Result> resultCallback;
    public DetailFolderViewModel viewModel;
    public MainViewModel mainViewModel;
    /**
     * First non-null detail folder view seen while the view exists. It is cleared in
     * onDestroyView, so a recreated view starts comparing afresh.
     */
    public DetailFolderView cachedFolderView;
    public Folder folder;
    public FolderHost host;

    public abstract Result getSelection();

    public void setResultCallback(ResultCallback<Result> resultCallback) {
        this.resultCallback = resultCallback;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The hosting activity must implement FolderHost; any other context fails this cast.
        host = (FolderHost) context;
    }

    @Override
    public void applyFilters() {
        resultCallback.onResult(getSelection());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mainViewModel = new ViewModelProvider(requireActivity()).get(MainViewModel.class);
        viewModel = new ViewModelProvider(requireActivity()).get(DetailFolderViewModel.class);
        folder = mainViewModel.findFolder(getFolderId());
        mainViewModel.getFolderViewsData().observe(getViewLifecycleOwner(), this::onFolderChanged);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        cachedFolderView = null;
        super.onDestroyView();
    }

    /**
     * The list argument is unused; the comparison reads the detail folder from viewModel. Example:
     * the first call sees view X, caches it and does not pop; a later call that sees Y pops this
     * screen; a call that sees null resets the cache to null and nothing pops.
     */
    private void onFolderChanged(List<FolderView> folderViews) {
        DetailFolderView folderView = getFolderView();
        if (folderView == null || cachedFolderView == null) {
            cachedFolderView = folderView;
        }
        if (!Objects.equals(folderView, cachedFolderView)) {
            requireActivity().getSupportFragmentManager().popBackStack();
        }
    }

    public String getFolderId() {
        return host.getFolderId();
    }

    public DetailFolderView getFolderView() {
        return viewModel.getDetailFolder().getValue();
    }

    @Override
    public int getApplyColor() {
        // Falls back to black when MainViewModel found no folder for the host's id.
        return folder != null ? folder.getColor() : Color.BLACK;
    }

    /**
     * Requires the detail folder to be loaded already; a null value fails here.
     */
    public String getDetailFolderId() {
        return getFolderView().id;
    }
}
