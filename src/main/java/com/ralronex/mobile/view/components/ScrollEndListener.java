package com.ralronex.mobile.view.components;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Runs the scroll-end action each time a scroll of the list comes to rest.
 */
public class ScrollEndListener extends RecyclerView.OnScrollListener {

    public Runnable scrollEndAction;

    public void setScrollEndAction(Runnable scrollEndAction) {
        this.scrollEndAction = scrollEndAction;
    }

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        if (newState == RecyclerView.SCROLL_STATE_IDLE && scrollEndAction != null) {
            scrollEndAction.run();
        }
    }
}
