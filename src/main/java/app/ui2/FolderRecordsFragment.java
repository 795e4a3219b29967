/*
 * Shows the records of one folder and keeps the host activity in step with them. onCreateView
 * reads the folder and the back-stack flag from saved state or arguments. It then builds a
 * FolderViewSwitcher on the inflated view and observes the activity-scoped MainViewModel's folder
 * views twice: once to rebind the selected view, once to republish the host's view list. The host,
 * which onAttach casts to FolderHost, gets toolbar, bottom bar and FAB visibility from the
 * orientation. The FAB opens a create screen, except in contacts folders, which get a two-item
 * speed dial whose scan item prefills a new record from a card scan.
 */
package app.ui2;

import app.viewmodel.MainViewModel;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ViewModelProvider;

import app.host.FolderHost;

import app.folders.CampaignFolderView;
import app.folders.FolderViewSwitcher;

import app.ui.BuildChecks;
import app.ui.PaletteColors;

import com.ralronex.mobile.Application;
import com.ralronex.mobile.R;
import com.ralronex.mobile.domain.entity.Folder;
import com.ralronex.mobile.domain.entity.FolderView;
import com.ralronex.mobile.domain.entity.WorkSpace;
import com.ralronex.mobile.view.activity.create.CreateRecordActivity;
import com.ralronex.mobile.view.activity.create.CreateTaskActivity;
import com.ralronex.mobile.view.components.fabmenu.FloatingActionButton;
import com.ralronex.mobile.view.entity.FillValues;
import com.ralronex.mobile.view.utils.ViewUtils;
import com.trello.lifecycle2.android.lifecycle.AndroidLifecycle;

import com.trello.rxlifecycle2.LifecycleProvider;
import app.speeddial.SpeedDialItem;
import app.speeddial.SpeedDialListener;
import app.model.FolderViewItem;
import app.cardreader.CardScanSheet;

import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

public class FolderRecordsFragment extends Fragment implements ReloadCallback {
  /**
   * Lets the message subscription made in openCreateActivity end at this fragment's ON_DESTROY.
   */
  public final LifecycleProvider<Lifecycle.Event> lifecycleProvider = AndroidLifecycle.createLifecycleProvider(this);
  public Folder folder;
  public MainViewModel folderViewModel;
  /**
   * Created in onCreateView; getCurrent() may return null, and several callers check for that
   * first.
   */
  public FolderViewSwitcher recordsAdapter;
  /**
   * Last folder view applied to recordsAdapter; onFolderViewsChanged skips rebinding when the
   * selected view compares equal to it, and saveFolderView persists it.
   */
  public FolderView currentFolderView;
  public boolean addBackStack;
  public FolderHost hostCallbacks;
  public FloatingActionButton fabMenu;
  /**
   * Set on the first openCreateActivity call so the messages stream is subscribed to at most once
   * per fragment instance.
   */
  private boolean messagesSubscribed;

  /**
   * Speed dial installed by setupFab for contacts folders only: position 0 shows a pen and opens
   * the create screen, every other position shows a scan icon and opens the card scanner.
   */
  public final SpeedDialListener fabSpeedDialAdapter =
      new SpeedDialListener() {
        @Override
        public int getItemCount() {
          return 2;
        }

        @Override
        public float getRotationAngle() {
          return 45;
        }

        @Override
        public SpeedDialItem createItem(Context context, int position) {
          if (position == 0) {
            return new SpeedDialItem(context, ViewUtils.getTintedDrawableWithColor(R.drawable.ic_pen, R.color.black_on_white_50));
          }

          return new SpeedDialItem(context, ViewUtils.getTintedDrawableWithColor(R.drawable.ic_scanned, R.color.black_on_white_50));
        }

        @Override
        public boolean onItemClick(int position) {
          if (position == 0) {
            startCreate(FolderRecordsFragment.this);
          } else {
            // Same dark variant of the folder color that setupFab gives the FAB, so the scan sheet
            // matches it.
            int color = PaletteColors.toDarkColor(getFolderOf(FolderRecordsFragment.this).getColor());
            BuildChecks.runIfAllowed(getActivity(), () -> showCardScanner(color));
          }
          return true;
        }

        @Override
        public int getItemColor(int position) {
          return ViewUtils.getColor(R.color.white);
        }

        private void showCardScanner(int color) {
          // The sheet is tied to the view lifecycle and the activity's fragment manager, and its
          // result goes to createRecordFrom.
          CardScanSheet.show(
              color,
              getViewLifecycleOwner(),
              requireActivity().getSupportFragmentManager(),
              this::createRecordFrom);
        }

        private void createRecordFrom(FillValues fillValues) {
          // A null result or a folder not yet read starts nothing; otherwise the values prefill a
          // new record in this folder.
          if ((fillValues != null) && (getFolderOf(FolderRecordsFragment.this) != null)) {
            startActivity(CreateRecordActivity.createIntentWithValues(getContext(), FolderRecordsFragment.getFolderOf(FolderRecordsFragment.this), fillValues));
          }
        }
      };
  public static Folder getFolderOf(FolderRecordsFragment fragment) {
    return fragment.folder;
  }

  public static void startCreate(FolderRecordsFragment fragment) {
    fragment.openCreateActivity();
  }

  /**
   * These keys must match the ones read in onCreateView and written in onSaveInstanceState.
   */
  public static Bundle newArguments(Folder folder, boolean addBackStack) {
    // onCreateView reads the folder's color straight away, so a null folder here fails when the
    // view is built.
    Bundle bundle = new Bundle();
    bundle.putParcelable("folder", folder);
    bundle.putBoolean("add_back_stack", addBackStack);
    return bundle;
  }

  private void refreshIfSameFolder(String folderId) {
    // Called for each value of the app-wide message stream; only an id equal to this folder's
    // refreshes the visible view, and nothing happens while the switcher has no current view.
    if (folder.getId().equals(folderId) && (recordsAdapter.getCurrent() != null)) {
      recordsAdapter.getCurrent().refresh();
    }
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // The host activity must implement FolderHost or this cast throws; the reference is needed
    // before onCreateView passes it to the switcher.
    hostCallbacks = (FolderHost) context;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Without this, onCreateOptionsMenu is not called for this fragment.
    setHasOptionsMenu(true);
  }

  private void onBackClicked(View view) {
    getActivity().onBackPressed();
  }

  private void onFolderViewsChanged(List<FolderView> folderViews) {
    // The emitted list is not read; the selected view is looked up by folder id. It is rebound and
    // saved only when it differs from currentFolderView, while the orientation-based chrome is
    // refreshed on every emission.
    WorkSpace workSpace = folderViewModel.getSelectedWorkSpace();
    FolderView folderView = folderViewModel.findSelectedFolderView(folder.getId());
    if ((folderView != null) && !folderView.compare(currentFolderView)) {

      currentFolderView = folderView;

      recordsAdapter.selectFolder(folder, currentFolderView, getResources().getConfiguration().orientation);
      recordsAdapter.getCurrent().bind(workSpace.getId(), folderView);

      saveFolderView();
    }
    updateForOrientation(getResources().getConfiguration().orientation);
  }

  private void onRecordsChanged(List<FolderView> folderViews) {
    // Observes the same LiveData as onFolderViewsChanged; the host's view list is republished only
    // while this fragment is not hidden.
    if (!isHidden()) {
      reload();
    }
  }

  private void onFabClicked(View view) {
    // Contacts folders create through the speed dial items, so a plain click does nothing there.
    if (!folder.isContacts()) {
      openCreateActivity();
    }
  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    super.onCreateOptionsMenu(menu, inflater);

    // Clearing first keeps items from earlier inflations from piling up with main_menu.
    menu.clear();
    inflater.inflate(R.menu.main_menu, menu);
    ViewUtils.showWords(menu);
    Toolbar toolbar = getActivity().findViewById(R.id.toolbar);

    // The same flag drives both the back arrow and setDisplayHomeAsUpEnabled, so up navigation
    // appears only when this screen was added with a back stack.
    if (addBackStack) {
      toolbar.setNavigationIcon(R.drawable.ic_back_button);
      toolbar.setNavigationOnClickListener(this::onBackClicked);
    }

    AppCompatActivity compatActivity = (AppCompatActivity) getActivity();
    compatActivity.getSupportActionBar().setDisplayHomeAsUpEnabled(addBackStack);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fr_records, container, false);
    // Without saved state, the bundle from getArguments() is read instead. Both bundles use the keys written
    // by newArguments and onSaveInstanceState.
    if (savedInstanceState == null) {
      savedInstanceState = getArguments();
    }
    // A null folder makes the color lookup below throw.
    folder = savedInstanceState.getParcelable("folder");
    addBackStack = savedInstanceState.getBoolean("add_back_stack");

    // Scoped to the activity, so the folder views and selected workspace are shared with the host
    // and its other fragments.
    folderViewModel = new ViewModelProvider(getActivity()).get(MainViewModel.class);
    recordsAdapter = new FolderViewSwitcher(getLifecycle(), hostCallbacks, view, folder);


    // Registered on the view lifecycle owner, so both observers stop with the view and are added
    // again when it is recreated.
    folderViewModel.getFolderViewsData().observe(getViewLifecycleOwner(), this::onFolderViewsChanged);

    int color = PaletteColors.toDarkColor(folder.getColor());

    // Must be set before setupFab and updateForOrientation, which both call into it.
    fabMenu = view.findViewById(R.id.main_fab_menu);
    setupFab(color);

    folderViewModel.getFolderViewsData().observe(getViewLifecycleOwner(), this::onRecordsChanged);

    updateForOrientation(getResources().getConfiguration().orientation);

    return view;
  }

  @Override
  public void onDestroyView() {
    // Forgetting the applied view makes the next emission compare against null rather than against
    // a view bound to the destroyed layout.
    currentFolderView = null;
    super.onDestroyView();
  }

  @Override
  public void onDetach() {
    // Restores host chrome that this fragment may have hidden in landscape and removes the folder
    // views it published in reload.
    hostCallbacks.setToolbarVisible(true);
    hostCallbacks.setBottomNavigationVisible(true);
    hostCallbacks.setFolderViews(java.util.Collections.emptyList());
    super.onDetach();
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    outState.putParcelable("folder", folder);
    outState.putBoolean("add_back_stack", addBackStack);
    super.onSaveInstanceState(outState);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    // First bind for the new view; currentFolderView is left unset here, so saveFolderView does
    // nothing until onFolderViewsChanged or onConfigurationChanged assigns it.
    WorkSpace workSpace = folderViewModel.getSelectedWorkSpace();
    FolderView folderView = folderViewModel.findSelectedFolderView(folder.getId());

    if (folderView != null) {
      recordsAdapter.selectFolder(folder, folderView, getResources().getConfiguration().orientation);
      recordsAdapter.getCurrent().bind(workSpace.getId(), folderView);
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    // Persists the applied folder view each time the screen resumes; this does nothing while no
    // view is applied.
    saveFolderView();
  }

  public final void openCreateActivity() {
    // Tasks folders open the task creator, every other folder the record creator.
    Intent intent =
        (folder.isTasks() ? CreateTaskActivity.createIntent(getContext(), folder)
            : CreateRecordActivity.createIntent(getContext(), folder));

    startActivity(intent);

    // After the first launch, messages arrive until ON_DESTROY, and each is passed as a folder id
    // to refreshIfSameFolder.
    if (!messagesSubscribed) {
      messagesSubscribed = true;
      Application.getMessages()
          .compose(lifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
          .subscribe(this::refreshIfSameFolder);
    }
  }

  @Override
  public void reload() {
    // An instance not added with a back stack turns off the host's back navigation on every
    // reload.
    if (!addBackStack) {
      hostCallbacks.setBackNavigationEnabled(false);
    }

    // Publishes only when the host's selected folder is this one and the first view in the list
    // belongs to it, which rejects a list still holding another folder's views. Example: selected
    // id f1, this folder f1, first view of folder f2 gives no update.
    if (Objects.equals(hostCallbacks.getSelectedFolderId(), folder.getId())) {
      List<FolderView> folderViews = folderViewModel.getFolderViewsData().getValue();
      if ((folderViews != null) && !folderViews.isEmpty()) {
        if (Objects.equals(hostCallbacks.getSelectedFolderId(), folderViews.get(0).getFolderId())) {

          // Shadows the field; when the lookup fails no list is published, but the label below may
          // still be set.
          Folder folder = folderViewModel.findFolder(hostCallbacks.getSelectedFolderId());

          if (folder != null) {

            // Campaign folders get items with grey and accent colors via buildItem; other folders
            // get the one-argument FolderViewItem.
            if (!folder.isCampaigns()) {
              hostCallbacks.setFolderViews(folderViews.stream()
                  .map(FolderViewItem::new)
                  .collect(Collectors.toList()));
            } else {
              int greyColor = ViewUtils.getColor(R.color.black_on_white_50);
              int accentColor = ViewUtils.getColor(R.color.main_blue_50);

              hostCallbacks.setFolderViews(folderViews.stream()
                  .map(
                      view ->
                          buildItem(greyColor, accentColor, view))
                  .collect(Collectors.toList()));
            }
          }

          // The host's label and the saved selection come from the selected view of the host's
          // folder, which equals this folder at this point.
          FolderView folderView = folderViewModel.findSelectedFolderView(hostCallbacks.getSelectedFolderId());

          if (folderView != null) {
            hostCallbacks.setSelectedFolderViewLabel(folderView.getLabel());
            saveFolderView();
          }
        }
      }
    }
  }

  /**
   * Wraps a folder view together with its title from FolderViewItem.getTitle and the two colors,
   * in that argument order.
   */
  public static FolderViewItem buildItem(int setColor, int setAccentColor, FolderView folderView) {
    return new FolderViewItem(
        folderView,
        FolderViewItem.getTitle(folderView),
        setColor,
        setAccentColor);
  }

  /**
   * Stores the folder id and view id of the applied view in the shared view model; does nothing
   * when no view is applied.
   */
  public final void saveFolderView() {
    if (currentFolderView != null) {
      folderViewModel.updateRecordsInfo(
          currentFolderView.getFolderId(), currentFolderView.getId());
    }
  }

  public final void updateForOrientation(int orientation) {
    // Portrait shows the toolbar and bottom bar, and the FAB additionally needs canCreateRecord.
    // Example: portrait on a campaign view shows both bars but hides the FAB, while landscape
    // hides all three.
    hostCallbacks.setToolbarVisible(orientation == Configuration.ORIENTATION_PORTRAIT);
    hostCallbacks.setBottomNavigationVisible(orientation == Configuration.ORIENTATION_PORTRAIT);
    setFabVisible((orientation == Configuration.ORIENTATION_PORTRAIT) && canCreateRecord());
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);

    // Skipped entirely while the switcher has no current view; otherwise the view is rebound
    // because selectFolder takes the new orientation.
    if (recordsAdapter.getCurrent() != null) {
      recordsAdapter.getCurrent().onConfigurationChanged(newConfig);
      updateForOrientation(newConfig.orientation);

      WorkSpace workSpace = folderViewModel.getSelectedWorkSpace();
      FolderView folderView = folderViewModel.findSelectedFolderView(folder.getId());

      if (folderView != null) {
        currentFolderView = folderView;
        recordsAdapter.selectFolder(folder, currentFolderView, newConfig.orientation);
        recordsAdapter.getCurrent().bind(workSpace.getId(), folderView);
      }

      saveFolderView();
    }
  }

  public final boolean canCreateRecord() {
    // Requires the folder's create-or-update permission; a current CampaignFolderView additionally
    // blocks creation, and without a current view only the permission counts.
    if (recordsAdapter.getCurrent() != null) {
      return folder.canCreateOrUpdateRecord()
          && !(recordsAdapter.getCurrent() instanceof CampaignFolderView);
    } else {
      return folder.canCreateOrUpdateRecord();
    }
  }

  public final void setFabVisible(boolean visible) {
    if (visible) {
      fabMenu.show();
    } else {
      fabMenu.hide(true);
    }

    fabMenu.setEnabled(visible);
  }

  public final void setupFab(int color) {
    // Every folder gets the click listener, but onFabClicked ignores contacts folders, which
    // create through the speed dial adapter.
    fabMenu.setButtonBackgroundColour(color);

    if (folder.isContacts()) {
      fabMenu.setSpeedDialMenuAdapter(fabSpeedDialAdapter);
    }

    fabMenu.setOnClickListener(this::onFabClicked);
  }
}
