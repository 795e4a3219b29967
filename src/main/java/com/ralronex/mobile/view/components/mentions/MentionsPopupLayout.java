/*
 * RecyclerView that lists a header row followed by user suggestions. Tapping a user row inserts
 * that user as a mention into the linked MentionsEditText. setUsers rebuilds the list as a header
 * string plus the users, and SuggestionAdapter applies the change by diff. setInputLayout must be
 * called before any user row is clicked, because the click handler uses inputLayout directly.
 */
package com.ralronex.mobile.view.components.mentions;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.items.HeaderItemDelegate;
import app.ui.items.ItemTitleView;
import app.ui.items.UserViewDelegate;

import com.ralronex.mobile.R;
import com.ralronex.mobile.domain.entity.IUser;
import com.ralronex.mobile.domain.entity.User;
import com.ralronex.mobile.view.components.ItemSelectorAdapter;
import com.ralronex.mobile.view.components.RalronexEditText;
import com.ralronex.mobile.view.components.RecyclerTouchListener;
import com.ralronex.mobile.view.components.SelectableDelegateAdapter;
import com.ralronex.mobile.view.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class MentionsPopupLayout extends RecyclerView {

    /**
     * Holds the header string as well as User objects, hence its Object item type.
     */
    public final SuggestionAdapter adapter;
    public final RecyclerTouchListener touchListener;
    /**
     * Receives chosen mentions; null until setInputLayout is called.
     */
    public MentionsEditText inputLayout;

    public MentionsPopupLayout(Context context) {
        this(context, null);
    }

    public MentionsPopupLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MentionsPopupLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setBackgroundColor(Color.WHITE);
        setLayoutManager(new LinearLayoutManager(context));
        // With no item animator, list changes show at once.
        setItemAnimator(null);

        setHasFixedSize(false);

        adapter = new SuggestionAdapter();
        // The header delegate makes its own holder: an ItemTitleView that fills the width at a
        // fixed 40dp height.
        adapter.addDelegates(new HeaderItemDelegate() {

            @Override
            public ViewHolder createViewHolder(ViewGroup parent) {
                final ItemTitleView titleView = new ItemTitleView(parent.getContext());
                titleView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewUtils.dpToPx(40)));
                return new ViewHolder(titleView) {
                };
            }
        }, new UserViewDelegate());
        setAdapter(adapter);

        // Only clicks act; long presses do nothing.
        touchListener = new ItemSelectorAdapter(null, new RecyclerTouchListener.ItemTouchCallback() {
            @Override
            public void onItemLongPress(View v, int position, MotionEvent event) {

            }

            @Override
            public void onItemClick(View v, int position) {
                // Position 0 is the header row
                if (position > 0) {
                    // The clicked item is cast to IUser and wrapped in a Person for insertMention.
                    final IUser user = (IUser) adapter.getItem(position);
                    inputLayout.insertMention(new RalronexEditText.Person(user));
                }
            }
        });
        addOnItemTouchListener(touchListener);
    }

    /**
     * Item 0 is always the R.string.select header, so user i lands at position i + 1, matching the
     * position > 0 check in the click handler.
     */
    public void setUsers(final List<User> users) {
        final List<Object> items = new ArrayList<>();
        items.add(ViewUtils.getString(R.string.select));
        items.addAll(users);
        adapter.updateItems(items);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The constructor already added the listener, so removing it first keeps it from being
        // registered twice when the view attaches.
        removeOnItemTouchListener(touchListener);
        addOnItemTouchListener(touchListener);
    }

    @Override
    public void onDetachedFromWindow() {
        removeOnItemTouchListener(touchListener);
        super.onDetachedFromWindow();
    }

    public void setInputLayout(@NonNull MentionsEditText inputLayout) {
        this.inputLayout = inputLayout;
    }

    /**
     * Replaces its list through a DiffUtil callback that compares old and new items with
     * Objects.equals.
     */
    public static class SuggestionAdapter extends SelectableDelegateAdapter<Object> {

        public void updateItems(final List<Object> items) {
            super.setItems(items, new androidx.recyclerview.widget.DiffUtil.Callback() {
                @Override
                public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
                    // Because areItemsTheSame reuses this check, an equal item at a new position
                    // counts as moved, and a changed item as removed plus inserted.
                    return Objects.equals(getItem(oldItemPosition), items.get(newItemPosition));
                }

                @Override
                public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
                    return areContentsTheSame(oldItemPosition, newItemPosition);
                }

                @Override
                public int getNewListSize() {
                    return items != null ? items.size() : 0;
                }

                @Override
                public int getOldListSize() {
                    // getItemCount and getItem read the adapter's current list, which this
                    // callback treats as the old list.
                    return getItemCount();
                }
            });
        }
    }
}
