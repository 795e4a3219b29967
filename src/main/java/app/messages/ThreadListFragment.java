/*
 * Lists an event's messages by reusing MessageListFragment's setup and registering MessageDelegate
 * to render the rows.
 */
package app.messages;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralronex.mobile.domain.entity.Event;

import app.ui.items.MessageDelegate;

public class ThreadListFragment extends MessageListFragment {
    public ThreadListFragment() {
        super();
    }

    public ThreadListFragment(Event event) {
        super(event);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragment = super.onCreateView(inflater, container, savedInstanceState);
        // Must come after super, which creates the adapter this delegate is added to.
        adapter.addDelegates(new MessageDelegate());
        return fragment;
    }
}
