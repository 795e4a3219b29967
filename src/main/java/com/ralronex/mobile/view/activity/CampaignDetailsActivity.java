/*
 * Shows one campaign: a collapsing toolbar header, an email template preview and a list of stat
 * events. onCreate takes the campaign id from saved state or intent extras and wires the views. It
 * then observes four CampaignViewModel streams and starts three loads; swipe-to-refresh repeats
 * those loads through loadData. The loaded campaign is kept in a field because the overflow menu
 * and saved state depend on it. Choosing remove from the overflow sheet and confirming calls
 * saveSetting with the workspace and campaign ids, then closes the screen.
 */
package com.ralronex.mobile.view.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProvider;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.menu.MenuItemFactory;
import app.menu.MenuSheetFragment;
import app.ui2.CampaignViewModel;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.ralronex.mobile.R;
import com.ralronex.mobile.domain.entity.Campaign;
import com.ralronex.mobile.domain.entity.CampaignTemplate;
import com.ralronex.mobile.view.components.DialogColorHelper;
import com.ralronex.mobile.view.components.EmailCampaignToolbarLayout;
import com.ralronex.mobile.view.components.EmailPreviewView;
import com.ralronex.mobile.view.components.StatEventsView;
import com.ralronex.mobile.view.utils.ViewUtils;

import java.util.List;

public class CampaignDetailsActivity extends BaseActivity {

    /**
     * A single key for both the intent extra and the saved-state bundle, so onCreate can read the
     * id from either source.
     */
    private static final String ID = "campaign_id";

    public String campaignId;
    /**
     * Null until the campaign observer first delivers, or until it is restored from saved state.
     */
    public Campaign campaign;

    public SwipeRefreshLayout refreshLayout;
    public AppBarLayout appBarLayout;
    public EmailCampaignToolbarLayout toolbarLayout;
    public EmailPreviewView previewView;
    public StatEventsView statEventsView;

    public CampaignViewModel viewModel;

    /**
     * Stores the id under ID, the key onCreate reads back.
     */
    public static Intent createIntent(Context context, String campaignId) {
        Intent intent = new Intent(context, CampaignDetailsActivity.class);
        intent.putExtra(ID, campaignId);
        return intent;
    }

    private void onBackClicked(View v) {
        onBackPressed();
    }

    /**
     * Repeats the three loads from onCreate. Results reach the same observers, which stop the
     * refresh spinner.
     */
    private void loadData() {
        viewModel.loadCampaign(campaignId);
        viewModel.loadCampaignTemplate(campaignId);
        viewModel.loadItems(campaignId);
    }

    /**
     * AppBarLayout reports offsets from 0 when fully expanded down to minus the total scroll range
     * when collapsed. Both values are passed so the toolbar layout can relate one to the other.
     */
    private void onAppBarOffsetChanged(AppBarLayout appBarLayout, int offset) {
        int scrollRange = appBarLayout.getTotalScrollRange();
        toolbarLayout.onOffsetChanged(offset, scrollRange);
    }

    private void onPreviewClicked(View view) {
        previewView.setExpanded(true);
    }

    private void onStatEventsClicked(View view) {
        statEventsView.setExpanded(true);
    }

    /**
     * Only a selection starts a load; deselecting does nothing. The loaded data comes back through
     * getEventUpdate and then showEvent.
     */
    private void onEventSelected(Campaign.Event event, boolean selected) {
        if (selected) {
            viewModel.loadEventUserEvents(campaignId, event.getId());
        }
    }

    private void showCampaign(Campaign campaign) {
        this.campaign = campaign;
        toolbarLayout.bindCampaign(campaign);
    }

    private void showTemplate(CampaignTemplate template) {
        // The template result and the items result each stop the spinner, so whichever arrives
        // first hides it even while the other load is still running.
        refreshLayout.setRefreshing(false);
        previewView.bindTemplate(template);
    }

    private void showStatEvents(List items) {
        refreshLayout.setRefreshing(false);
        statEventsView.setItems(items);
    }

    private void showEvent(Campaign.Event event) {
        statEventsView.updateEvent(event);
    }

    /**
     * The dialog and index arguments are not used. This is reached only through the overflow
     * sheet, which opens only once campaign is non-null. finish runs right after saveSetting
     * returns.
     */
    private void deleteCampaign(DialogInterface dialog, int index) {
        viewModel.saveSetting(campaign.getWorkspaceId(), campaign.getId());
        finish();
    }

    /**
     * Called by the menu sheet with the chosen item id. Ids other than menu_id_remove are ignored.
     */
    private void showDeleteConfirmation(int id) {
        if (id == R.id.menu_id_remove) {
            DialogColorHelper.showColoredDialog(new MaterialAlertDialogBuilder(this)
                    .setTitle(R.string.delete)
                    .setMessage(R.string.delete_record_message)
                    .setPositiveButton(android.R.string.yes, (dialog, which) -> deleteCampaign(dialog, which))
                    .setNegativeButton(android.R.string.no, (dialog, which) -> dismissDialog(dialog, which)), ViewUtils.getColor(R.color.palette_blue));
        }

    }
    public static void dismissDialog(DialogInterface dialog, int index) {
        dialog.dismiss();
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
    }

    @Override
    public void onStart() {
        super.onStart();
        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_campaign_details);

        viewModel = new ViewModelProvider(this).get(CampaignViewModel.class);

        // Saved state takes priority over the launch intent. A first launch therefore needs an
        // intent carrying the id, as built by createIntent.
        Bundle bundle = savedInstanceState != null ? savedInstanceState : getIntent().getExtras();
        campaignId = bundle.getString(ID);

        appBarLayout = findViewById(R.id.appBarLayout);
        toolbarLayout = findViewById(R.id.collapsing_layout);
        previewView = findViewById(R.id.email_preview_header);
        statEventsView = findViewById(R.id.stat_events_header);
        refreshLayout = findViewById(R.id.refresh);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        toolbar.setNavigationOnClickListener(v -> onBackClicked(v));
        // The refresh listener and loadData are both parameterless, so a method reference fits
        // here.
        refreshLayout.setOnRefreshListener(this::loadData);
        appBarLayout.addOnOffsetChangedListener((appBarLayout, offset) -> onAppBarOffsetChanged(appBarLayout, offset));
        previewView.setOnClickListener(view -> onPreviewClicked(view));
        statEventsView.setOnClickListener(view -> onStatEventsClicked(view));
        statEventsView.setItemClickListener((event, selected) -> onEventSelected(event, selected));

        // Observers are tied to this activity's lifecycle, so LiveData calls them only while the
        // activity is started or resumed.
        viewModel.getCampaign().observe(this, campaign -> showCampaign(campaign));
        viewModel.getCampaignTemplate().observe(this, template -> showTemplate(template));
        viewModel.getItems().observe(this, items -> showStatEvents(items));
        viewModel.getEventUpdate().observe(this, event -> showEvent(event));

        viewModel.loadCampaign(campaignId);
        viewModel.loadCampaignTemplate(campaignId);
        viewModel.loadItems(campaignId);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Keeps the superclass result and returns it after inflating the overflow menu into the
        // same Menu.
        boolean canMutate = super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.overflow_menu, menu);
        ViewUtils.showWords(menu);
        return canMutate;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Taps are ignored until a campaign has loaded. true is returned for every item, so every
        // selection counts as handled here.
        if (item.getItemId() == R.id.overflow && campaign != null) {
            MenuSheetFragment.show(getSupportFragmentManager(), R.string.delete, MenuItemFactory.createTrashItems(),
                    id -> showDeleteConfirmation(id));
        }
        return true;
    }

    @Override
    public void onSaveInstanceState(Bundle state) {
        super.onSaveInstanceState(state);
        // The campaign is stored under the literal key "campaign", and onRestoreInstanceState
        // reads it back with that same key.
        state.putString(ID, campaignId);
        state.putParcelable("campaign", campaign);
    }

    @Override
    public void onRestoreInstanceState(Bundle state) {
        super.onRestoreInstanceState(state);
        campaignId = state.getString(ID);
        // This runs after onCreate and onStart, so it overwrites fields that onCreate already set.
        // The loads started in onCreate still replace campaign when they deliver.
        campaign = state.getParcelable("campaign");
    }
}
