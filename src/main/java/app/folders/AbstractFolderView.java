/*
 * Base for the folder content views that share one root layout: the constructor finds the refresh
 * layout, content container, placeholder and progress bar inside the given root view, and
 * subclasses fill the container with their own list. A view is first attached, which creates a new
 * lifecycle, moves it to STARTED and notifies the owner. It is then resumed, which moves that
 * lifecycle to RESUMED. Finally destroy empties the container, resets the shared widgets and sends
 * ON_DESTROY, ending every observer tied to that attach cycle.
 */
package app.folders;

import android.content.res.Configuration;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.host.FolderHost;

import com.ralronex.mobile.R;
import com.ralronex.mobile.domain.entity.Folder;
import com.ralronex.mobile.domain.entity.FolderView;
import com.ralronex.mobile.view.components.PlaceholderView;
import com.ralronex.mobile.view.utils.ViewUtils;

import java.lang.ref.WeakReference;

public abstract class AbstractFolderView implements FolderComponent {
    public final FrameLayout container;
    public final PlaceholderView placeholder;
    public final SwipeRefreshLayout refreshLayout;
    /**
     * Held weakly, so getHost can return null once the host object has been collected.
     */
    public final WeakReference<FolderHost> host;
    public final View rootView;
    public final Folder folder;
    public boolean attached;
    /**
     * Null until the first attach and replaced on each attach; destroy and resume both read it, so
     * they need an attach to have run.
     */
    public RegistryLifecycleOwner lifecycle;
    public final Lifecycle lifecycleOwner;
    public FolderView folderView;
    public final ViewModelStoreOwner viewModelStoreOwner = ViewModelStore::new;
    public ProgressBar progressBar;

    public AbstractFolderView(Lifecycle lifecycleOwner, FolderHost host, View rootView, Folder folder) {
        this.lifecycleOwner = lifecycleOwner;
        this.host = new WeakReference<>(host);
        this.rootView = rootView;
        this.folder = folder;

        refreshLayout = rootView.findViewById(R.id.refresh);
        container = rootView.findViewById(R.id.container);
        placeholder = rootView.findViewById(R.id.placeholder);
        progressBar = rootView.findViewById(R.id.progress);
    }

    @Override
    public void destroy() {
        attached = false;

        // The container, refresh layout and progress bar belong to the shared root view, so they
        // are reset here for whichever folder view attaches next.
        container.removeAllViews();
        refreshLayout.setOnRefreshListener(null);
        refreshLayout.setRefreshing(false);
        getHost().clearLoadState();
        ViewUtils.setVisible(progressBar, false);
        // Moving the registry to DESTROYED makes LiveData drop every observer registered with this
        // lifecycle.
        getLifecycle().getLifecycleRegistry().handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
    }

    @Override
    public void resume() {
        getLifecycle().getLifecycleRegistry().handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
    }

    @Override
    public boolean isAttached() {
        return attached;
    }

    public void bind(final String query, FolderView folderView) {
        this.folderView = folderView;
    }

    public void attach(FolderComponentOwner owner) {
        attached = true;

        // A fresh owner per attach starts from the initial state, so the previous cycle's
        // DESTROYED state does not carry over.
        lifecycle = new RegistryLifecycleOwner();

        getLifecycle().getLifecycleRegistry().handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
        getLifecycle().getLifecycleRegistry().handleLifecycleEvent(Lifecycle.Event.ON_START);

        // FolderViewSwitcher answers this callback by calling resume, which is where subclasses
        // build and register their views and observers.
        owner.onComponentAttached(this);
    }

    public void addToContainer(View view) {
        // Fills the container in both directions.
        addToContainer(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }

    public void addToContainer(View view, FrameLayout.LayoutParams layoutParams) {
        container.addView(view, layoutParams);
    }

    public FragmentManager getFragmentManager() {
        // Requires the host to be a FragmentActivity; any other host type throws
        // ClassCastException here.
        return ((FragmentActivity) getHost()).getSupportFragmentManager();
    }

    public Folder getFolder() {
        return folder;
    }

    public FolderView getFolderView() {
        return folderView;
    }

    public RegistryLifecycleOwner getLifecycle() {
        return lifecycle;
    }

    public ViewModelStoreOwner getViewModelStoreOwner() {
        return viewModelStoreOwner;
    }

    public FolderHost getHost() {
        return host.get();
    }

    public View getRootView() {
        return rootView;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Folder views are not recreated on configuration changes.
    }
}
