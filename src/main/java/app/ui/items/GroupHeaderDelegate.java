/*
 * Recycler delegate for GroupHeader items that equips each new GroupHeaderView with the listener,
 * view pool and two MediatorLiveData triggers held by this delegate. Every header created by one
 * delegate gets the same instances, so all of them share recycled views and respond to the same
 * network-state and invalidate signals. Bind only passes the header model to the view.
 */
package app.ui.items;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.ui2.RecordMenuListener;
import com.ralronex.mobile.domain.entity.GroupHeader;
import com.ralronex.mobile.domain.entity.NetworkState;
import com.ralronex.mobile.view.components.ItemDelegate;

public class GroupHeaderDelegate implements ItemDelegate<GroupHeader> {
    public final RecordMenuListener recordClickListener;
    public final RecyclerView.RecycledViewPool pool;
    /**
     * Both triggers are only handed on to created views; this delegate never posts to them itself.
     */
    public final androidx.lifecycle.MediatorLiveData<NetworkState> networkStateTrigger;
    public final androidx.lifecycle.MediatorLiveData<Integer> invalidateTrigger;

    public GroupHeaderDelegate(
            RecordMenuListener recordClickListener,
            RecyclerView.RecycledViewPool pool,
            androidx.lifecycle.MediatorLiveData<NetworkState> networkStateTrigger,
            androidx.lifecycle.MediatorLiveData<Integer> invalidateTrigger) {
        this.recordClickListener = recordClickListener;
        this.pool = pool;
        this.networkStateTrigger = networkStateTrigger;
        this.invalidateTrigger = invalidateTrigger;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        GroupHeaderView view = new GroupHeaderView(parent.getContext());
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Dependencies are set once when the holder is created, not on bind, so a recycled holder
        // keeps them across items.
        view.setInvalidateTrigger(invalidateTrigger);
        view.setNetworkStateTrigger(networkStateTrigger);
        view.setPool(pool);
        view.setRecordClickListener(recordClickListener);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public boolean matches(Object item) {
        // Matches any GroupHeader instance directly, with no ItemViewType wrapper.
        return item instanceof GroupHeader;
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder viewHolder, int position, GroupHeader item) {
        GroupHeaderView view = (GroupHeaderView) viewHolder.itemView;
        view.bindHeader(item);
    }
}
