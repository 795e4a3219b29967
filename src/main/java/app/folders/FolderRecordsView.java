package app.folders;

import android.content.res.Configuration;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.PagerSnapHelper;

import app.host.FolderHost;

import com.google.android.material.snackbar.Snackbar;
import com.ralronex.mobile.R;
import com.ralronex.mobile.domain.entity.Folder;
import com.ralronex.mobile.domain.entity.FolderView;
import com.ralronex.mobile.domain.entity.GroupHeader;
import com.ralronex.mobile.domain.entity.NetworkState;
import com.ralronex.mobile.view.components.BaseListAdapter;
import com.ralronex.mobile.view.components.DefaultItemDecorationSpec;
import com.ralronex.mobile.view.components.ItemSelectorAdapter;
import com.ralronex.mobile.view.components.RecordListHolder;
import com.ralronex.mobile.view.components.RecyclerTouchListener;
import com.ralronex.mobile.view.utils.ViewUtils;
import com.trello.lifecycle2.android.lifecycle.AndroidLifecycle;

import app.menu.MenuItemFactory;
import app.menu.MenuSheetFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import app.ui.items.GroupHeaderDelegate;
import app.ui.items.GroupHeaderView;
import app.ui.items.RecordCardAdapter;

import app.ui2.FolderViewModel;
import app.ui2.GroupHeadersViewModel;
import app.ui2.RecordMenuListener;

public class FolderRecordsView extends AbstractFolderView {
    /**
     * Evaluated once, when the class is first loaded, and shared by every instance, so it keeps
     * whatever value it had at that moment.
     */
    public static final int spacing = ViewUtils.dpToPx(4);
    /**
     * Final, so each view owns exactly one instance for its whole lifetime and the field can never
     * be pointed at another object.
     */
    public final PagerSnapHelper snapHelper = new PagerSnapHelper();
    public final RecyclerView.RecycledViewPool recycledPool = new RecyclerView.RecycledViewPool();
    /**
     * Starts false, as every boolean field does in Java, until something sets it.
     */
    public boolean initialized;
    /**
     * These references are null right after construction; read them only after they have been
     * assigned.
     */
    public RecyclerView recyclerView;
    public FrameLayout container2;
    public RecordListHolder emptyView;
    public i1ViewModelHolder unusedPlaceholderNeverDeclared;
}
