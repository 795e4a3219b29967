/*
 * Shows an event's messages in a vertical RecyclerView fed by the activity-scoped EventsViewModel.
 * onCreateView inflates the layout from getLayoutId, builds the adapter from createAdapter and
 * replaces the adapter's items on each messages emission. Subclasses override those two hooks and
 * add to the view after calling super. The event travels in the arguments Bundle and, across state
 * saves, in the saved Bundle, both under the key "event".
 */
package app.messages;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralronex.mobile.R;
import com.ralronex.mobile.domain.entity.Event;
import com.ralronex.mobile.domain.entity.Message;
import com.ralronex.mobile.view.components.BaseListAdapter;

import java.util.List;

import app.ui2.EventsViewModel;

public class MessageListFragment extends Fragment {
    public EventsViewModel messagesViewModel;
    public RecyclerView recyclerView;
    public Event event;
    public BaseListAdapter<Message> adapter;

    public MessageListFragment() {
    }

    /**
     * The event goes into the arguments so it survives recreation, because the framework rebuilds
     * fragments with the no-argument constructor and restores their arguments.
     */
    public MessageListFragment(Event event) {
        this.event = event;
        Bundle args = new Bundle();
        args.putParcelable("event", event);
        this.setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragment = inflater.inflate(getLayoutId(), container, false);
        // Scoped to the activity, so every fragment of that activity shares one EventsViewModel
        // and the same messages LiveData.
        messagesViewModel = new ViewModelProvider(getActivity()).get(EventsViewModel.class);
        // Requires arguments to have been set. A fragment made with the no-argument constructor
        // and given no arguments has none here.
        event = getArguments().getParcelable("event");

        recyclerView = fragment.findViewById(R.id.recycler_view);

        adapter = createAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);

        messagesViewModel
                .getMessages()
                .observe(this.getViewLifecycleOwner(), this::submitMessages);

        return fragment;
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("event", event);
    }

    private void submitMessages(List<Message> messages) {
        adapter.replaceItems(messages);
    }

    public BaseListAdapter<Message> createAdapter() {
        return new MessageAdapter();
    }

    public int getLayoutId() {
        return R.layout.fr_message;
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);

        if (savedInstanceState != null) {
            // Runs after onCreateView, so a saved event replaces the one read from the arguments.
            event = savedInstanceState.getParcelable("event");
        }
    }


    public static class MessageAdapter extends BaseListAdapter<Message> {

        public MessageAdapter() {
            // Returning false from both callbacks means every list passed to replaceItems is
            // diffed as entirely new.
            super(new DiffUtil.ItemCallback<Message>() {
                @Override
                public boolean areContentsTheSame(Message oldItem, Message newItem) {
                    return false;
                }

                @Override
                public boolean areItemsTheSame(Message oldItem, Message newItem) {
                    return false;
                }
            });
        }
    }


}
