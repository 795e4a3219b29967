/*
 * Handles touches on a list of campaigns. A tap on a row opens that campaign's detail screen. A
 * tap on the child view with id more opens a menu sheet, and its remove entry leads to a
 * confirmation dialog. Both paths read the row's ItemViewType from the recycler view's adapter at
 * the touched position. Confirming the dialog passes the campaign's workspace id and id to the
 * view model's saveSetting, and header rows are excluded through canTouch.
 */
package app.ui2;

import android.content.Context;
import android.content.DialogInterface;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import app.menu.MenuItemFactory;
import app.menu.MenuSheetFragment;
import app.ui.items.HeaderView;

import com.ralronex.mobile.R;
import com.ralronex.mobile.domain.entity.Campaign;
import com.ralronex.mobile.domain.entity.ItemViewType;
import com.ralronex.mobile.view.activity.CampaignDetailsActivity;
import com.ralronex.mobile.view.components.DialogColorHelper;
import com.ralronex.mobile.view.components.RecyclerTouchListener;
import com.ralronex.mobile.view.components.SelectableDelegateAdapter;
import com.ralronex.mobile.view.utils.ViewUtils;

public class CampaignMenuListener extends RecyclerTouchListener {
    public final FragmentManager fragmentManager;
    public final CampaignViewModel presenter;
    public final RecyclerView recyclerView;
    public ItemTouchCallback touchListener;

    public CampaignMenuListener(FragmentManager fragmentManager, CampaignViewModel presenter, RecyclerView recyclerView) {
        // The more id is the only child id given to the superclass, matching the one id
        // onChildClicked acts on; the second argument is null.
        super(new Integer[]{R.id.more}, null);
        this.fragmentManager = fragmentManager;
        this.presenter = presenter;
        this.recyclerView = recyclerView;
    }

    /**
     * Only the remove menu id opens the dialog; any other id from the menu sheet is ignored. The
     * dialog uses the row view's context and is tinted with the blue palette colour.
     */
    private void showDeleteDialog(View view, Campaign campaign, int id) {
        if (id == R.id.menu_id_remove) {
            DialogColorHelper.showColoredDialog(
                    new MaterialAlertDialogBuilder(view.getContext())
                            .setTitle(R.string.delete)
                            .setMessage(R.string.delete_campaign_message)
                            .setPositiveButton(android.R.string.yes, (dialog, which) -> deleteCampaign(campaign, dialog, which))
                            .setNegativeButton(android.R.string.no, (dialog, which) -> dismissDialog(dialog, which)),
                    ViewUtils.getColor(R.color.palette_blue));
        }
    }

    /**
     * Used as the negative button handler; the which argument is not read.
     */
    public static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * Neither dialog nor which is read; the only effect is the saveSetting call with the
     * campaign's workspace id and id.
     */
    private void deleteCampaign(Campaign campaign, DialogInterface dialog, int which) {
        presenter.saveSetting(campaign.getWorkspaceId(), campaign.getId());
    }

    @Override
    public boolean canTouch(RecyclerView.ViewHolder vh, boolean isSwipe) {
        return !(vh.itemView instanceof HeaderView);
    }

    @Override
    public void onChildClicked(View itemView, View childView, int itemPosition) {
        // Casts assume a SelectableDelegateAdapter whose item at the position is an ItemViewType;
        // for the more child its data must be a Campaign, or a ClassCastException is thrown.
        SelectableDelegateAdapter adapter = (SelectableDelegateAdapter) recyclerView.getAdapter();
        ItemViewType viewHolder = (ItemViewType) adapter.getItem(itemPosition);
        if (childView.getId() == R.id.more) {
            Campaign campaign = (Campaign) viewHolder.data;
            MenuSheetFragment.show(fragmentManager, R.string.delete, MenuItemFactory.createRemoveItems(),
                    id -> showDeleteDialog(itemView, campaign, id));
        }
    }

    /**
     * Unlike onChildClicked, the data is type-checked first, so a row whose data is not a Campaign
     * opens nothing.
     */
    public void openCampaignDetails(View view, int itemPosition) {
        Context context = view.getContext();
        Object item = ((ItemViewType) ((SelectableDelegateAdapter) recyclerView.getAdapter()).getItem(itemPosition)).data;
        if (item instanceof Campaign) {
            Campaign campaign = (Campaign) item;
            context.startActivity(CampaignDetailsActivity.createIntent(context, campaign.getId()));
        }
    }

    @Override
    public ItemTouchCallback getCallback() {
        // Built once and cached in touchListener, so every later call returns the same instance.
        if (touchListener == null) {
            touchListener = new ItemTouchCallback() {
                @Override
                public void onItemClick(View view, int position) {
                    CampaignMenuListener.this.openCampaignDetails(view, position);
                }

                @Override
                public void onItemLongPress(View view, int position, MotionEvent event) {
                }
            };
        }
        return touchListener;
    }
}
