/*
 * Shows a conversation for an Event passed as a Parcelable. onCreate reads the event from saved
 * state or intent extras and sets up the toolbar. It puts a ThreadListFragment into fr_content for
 * chat-only events and a ConversationFragment otherwise, and binds the event to the collapsing
 * toolbar. It then asks EventsViewModel to load messages, bound to this activity's lifecycle. The
 * messages observer has an empty body, so the delivered list is not used here.
 */
package com.ralronex.mobile.view.activity;

import app.messages.ConversationFragment;
import app.messages.ThreadListFragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import app.ui2.EventsViewModel;

import com.google.android.material.appbar.AppBarLayout;
import com.ralronex.mobile.R;
import com.ralronex.mobile.domain.entity.Event;
import com.ralronex.mobile.domain.entity.Message;
import com.ralronex.mobile.view.components.ConversationToolbarLayout;
import com.trello.lifecycle2.android.lifecycle.AndroidLifecycle;
import com.trello.rxlifecycle2.LifecycleProvider;

import java.util.List;

public class ConversationActivity extends BaseActivity {

    private static final String ID = "event";

    public Event event;
    /**
     * Built from this activity when it is constructed. Its bindToLifecycle transformer ends the
     * message stream at the lifecycle event that matches the one it was bound in.
     */
    public final LifecycleProvider<Lifecycle.Event> lifecycleProvider = AndroidLifecycle.createLifecycleProvider(this);

    public ConversationToolbarLayout toolbarLayout;

    public static Intent createIntent(Context context, Event event) {
        Intent intent = new Intent(context, ConversationActivity.class);
        // Uses the literal "event", which equals ID, so onCreate can read it back with ID.
        intent.putExtra("event", event);
        return intent;
   }

    private void onBackClicked(View v) {
        onBackPressed();
    }

    private void onAppBarOffsetChanged(AppBarLayout appBarLayout, int offset) {
        int scrollRange = appBarLayout.getTotalScrollRange();
        toolbarLayout.onOffsetChanged(offset, scrollRange);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_conversation);

        EventsViewModel eventsViewModel = new ViewModelProvider(this).get(EventsViewModel.class);

        Bundle bundle = savedInstanceState != null ? savedInstanceState : getIntent().getExtras();
        // Must yield a non-null event, because the fragment choice and toolbar binding below use
        // it right away.
        event = bundle.getParcelable(ID);

        AppBarLayout appBarLayout = findViewById(R.id.appBarLayout);
        toolbarLayout = findViewById(R.id.collapsing_layout);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        toolbar.setNavigationOnClickListener(v -> onBackClicked(v));

        // Replace runs on every onCreate, including after recreation, so a new fragment built from
        // the current event takes the container each time.
        getSupportFragmentManager().beginTransaction().replace(R.id.fr_content, event.isChatOnly() ?
                new ThreadListFragment(event) : new ConversationFragment(event)).commit();

        appBarLayout.addOnOffsetChangedListener((layout, offset) -> onAppBarOffsetChanged(layout, offset));

        toolbarLayout.bindEvent(event);

        eventsViewModel.getMessages().observe(this, new Observer<List<Message>>() {
            @Override
            public void onChanged(List<Message> deals) {

            }
        });

        eventsViewModel.loadMessages(event, lifecycleProvider.bindToLifecycle());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onSaveInstanceState(Bundle state) {
        super.onSaveInstanceState(state);
        // Saved under ID, which onCreate prefers over the intent extras when the activity is
        // recreated.
        state.putParcelable(ID, event);
    }

    @Override
    public void onRestoreInstanceState(Bundle state) {
        super.onRestoreInstanceState(state);
        event = state.getParcelable(ID);
    }
}
