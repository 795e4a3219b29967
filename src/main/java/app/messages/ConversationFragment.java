/*
 * Shows one event's messages as a conversation, with a placeholder when there are none and reply
 * and reply-all buttons that open an email composer addressed from the newest message. The parent
 * class inflates fr_conversation, creates the adapter and feeds it messages. This subclass then
 * adds the item delegate, a divider, bottom padding and a touch listener. A second observer on the
 * same messages LiveData switches between the placeholder and the buttons. A tap marks the row in
 * ConversationAdapter and shows a loading state on its view, while the adapter hides loading on
 * the last row the first time it is bound.
 */
package app.messages;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import com.ralronex.mobile.R;
import com.ralronex.mobile.domain.entity.Event;
import com.ralronex.mobile.domain.entity.Message;
import com.ralronex.mobile.view.components.BaseListAdapter;
import com.ralronex.mobile.view.components.ItemSelectorAdapter;
import com.ralronex.mobile.view.components.PlaceholderView;
import com.ralronex.mobile.view.components.RecyclerTouchListener;
import com.ralronex.mobile.view.components.SelectableDelegateAdapter;
import com.ralronex.mobile.view.utils.ViewUtils;

import java.util.List;

import app.ui.FileOpener;
import app.ui.items.MessageItemDelegate;
import app.ui.items.MessageItemView;

public class ConversationFragment extends MessageListFragment {
    /**
     * Kept as a field so onDestroyView can remove the same listener instance it added.
     */
    public ItemSelectorAdapter touchListener;

    public ConversationFragment() {
        super();
    }

    public ConversationFragment(Event event) {
        super(event);
    }

    /**
     * An empty list shows the placeholder and hides button_layout, and any message reverses both,
     * so the reply buttons are visible only while the list has at least one item.
     */
    public static void updatePlaceholder(PlaceholderView placeholder, View fragment, List<Message> items) {
        ViewUtils.setVisible(placeholder, items.isEmpty());
        ViewUtils.setVisible(fragment.findViewById(R.id.button_layout), !items.isEmpty());
    }

    private void replyToAll(View v) {
        SelectableDelegateAdapter<Message> adapter = this.adapter;
        // The adapter's last position is taken as the newest message. This relies on the list
        // being non-empty, which the button visibility set in updatePlaceholder provides.
        Message lastMessage = adapter.getItem(adapter.getItemCount() - 1);

        List<String> participants = lastMessage.getAllParticipants();
        // Every participant of that message becomes a recipient, converted to the String array
        // composeEmail takes, with the event's title passed alongside.
        FileOpener.composeEmail(participants.toArray(new String[participants.size()]), event.getTitle());
    }

    private void replyToSender(View v) {
        SelectableDelegateAdapter<Message> adapter = this.adapter;
        Message lastMessage = adapter.getItem(adapter.getItemCount() - 1);
        // Only the sender's address is used here, with the same event title.
        FileOpener.composeEmail(new String[]{lastMessage.getFrom().getEmail()}, event.getTitle());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // By this point super has inflated the layout, created ConversationAdapter, attached it
        // and started submitting messages, so adapter and recyclerView are non-null from here on.
        View fragment = super.onCreateView(inflater, container, savedInstanceState);

        PlaceholderView placeholder = fragment.findViewById(R.id.placeholder);
        placeholder.applyPlaceholder(ViewUtils.getString(R.string.no_replies_here), "", null, R.drawable.background_01);

        adapter.addDelegates(new MessageItemDelegate());
        DividerItemDecoration decoration = new DividerItemDecoration(recyclerView.getContext(), DividerItemDecoration.VERTICAL);
        decoration.setDrawable(ViewUtils.getDrawable(R.drawable.list_divider));
        recyclerView.addItemDecoration(decoration);

        recyclerView.setClipToPadding(true);
        // Leaves 68 dp of bottom padding under the rows, and with clipping on, rows are not drawn
        // into that band.
        recyclerView.setPadding(0, 0, 0, ViewUtils.dpToPx(68));

        touchListener = new ItemSelectorAdapter(null, new RecyclerTouchListener.ItemTouchCallback() {

            // The cast holds because createAdapter returns ConversationAdapter. A tap records the
            // position in loadingHiddenPositions and puts the tapped row into its loading state.
            @Override
            public void onItemClick(View view, int position) {
                ((ConversationAdapter) recyclerView.getAdapter()).markItemSeen(position);
                ((MessageItemView) view).showLoading();
            }

            @Override
            public void onItemLongPress(View view, int position, MotionEvent ev) {
            }
        });
        recyclerView.addOnItemTouchListener(touchListener);

        fragment.findViewById(R.id.reply).setOnClickListener(this::replyToSender);
        fragment.findViewById(R.id.reply_all).setOnClickListener(this::replyToAll);

        // Registered after the parent's submitMessages observer on the same LiveData, so both run
        // for each emission and stop with the view lifecycle.
        messagesViewModel
                .getMessages()
                .observe(this.getViewLifecycleOwner(), messages -> ConversationFragment.updatePlaceholder(placeholder, fragment, messages));
        return fragment;
    }

    @Override
    public void onDestroyView() {
        // Removes the listener while recyclerView still refers to this view's list, before the
        // parent tears the view down.
        recyclerView.removeOnItemTouchListener(touchListener);
        super.onDestroyView();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fr_conversation;
    }


    @Override
    public ConversationAdapter createAdapter() {
        return new ConversationAdapter();
    }

    public static class ConversationAdapter extends BaseListAdapter<Message> {

        /**
         * Maps a position to a flag, where true means the last-row loading state has already been
         * hidden for that position.
         */
        public SparseArray<Boolean> loadingHiddenPositions = new SparseArray<>();

        public ConversationAdapter() {
            // Both callbacks return false, so DiffUtil treats every item of a new list as removed
            // and reinserted, and all rows are rebound on each replaceItems.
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

        public void markItemSeen(int position) {
            // Writes back the position's current flag, defaulting to false, so an absent position
            // gets an explicit false entry and a true flag stays true.
            loadingHiddenPositions.put(position, loadingHiddenPositions.get(position, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            // The last item is handled only the first time it is bound
            if (getItemCount() - 1 == position && !loadingHiddenPositions.get(position, false)) {
                // Example: with 5 items, the first bind of position 4 stores 4 -> true and hides
                // loading, and later binds of position 4 skip this. If the list grows to 6,
                // position 5 is new and gets the same treatment once.
                loadingHiddenPositions.append(position, true);
                ((MessageItemView) holder.itemView).hideLoading();
            }
        }
    }

}
