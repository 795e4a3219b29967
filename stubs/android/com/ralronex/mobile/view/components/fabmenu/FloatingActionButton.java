// Stand-in for the speed-dial library's FloatingActionButton: a round button that, when a
// SpeedDialListener with entries is set, opens a column of those entries above itself (its icon
// turned by the listener's angle) and otherwise passes the tap to its click listener.
package com.ralronex.mobile.view.components.fabmenu;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.ralronex.mobile.R;

import app.speeddial.SpeedDialItem;
import app.speeddial.SpeedDialListener;

public class FloatingActionButton extends LinearLayout {

    public final LinearLayout menu;
    public final CardView fabCard;
    public final TextView icon;
    public SpeedDialListener speedDialListener;
    public OnClickListener clickListener;
    public boolean open;

    public FloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);

        menu = new LinearLayout(context);
        menu.setOrientation(VERTICAL);
        menu.setGravity(Gravity.CENTER_HORIZONTAL);
        menu.setVisibility(GONE);
        addView(menu, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        icon = new TextView(context);
        icon.setText("+");
        icon.setTextColor(Color.WHITE);
        icon.setTextSize(TypedValue.COMPLEX_UNIT_SP, 28);
        icon.setGravity(Gravity.CENTER);
        fabCard = card(R.id.fab_card, R.id.fab_icon_wrapper, icon, 56);
        fabCard.setOnClickListener(v -> onButtonClick());
        addView(fabCard);
    }

    /** A round card of the given size (dp) holding the view in a wrapper. */
    public final CardView card(int cardId, int wrapperId, View content, int sizeDp) {
        int size = dp(sizeDp);
        CardView card = new CardView(getContext());
        card.setId(cardId);
        card.setRadius(size / 2f);
        card.setCardElevation(dp(6));
        card.setUseCompatPadding(true);
        FrameLayout wrapper = new FrameLayout(getContext());
        wrapper.setId(wrapperId);
        wrapper.addView(content, new FrameLayout.LayoutParams(size, size, Gravity.CENTER));
        card.addView(wrapper);
        return card;
    }

    public final int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    @Override
    public void setOnClickListener(OnClickListener listener) {
        clickListener = listener;
    }

    public void setSpeedDialMenuAdapter(SpeedDialListener listener) {
        speedDialListener = listener;
    }

    public void setButtonBackgroundColour(int color) {
        fabCard.setCardBackgroundColor(color);
    }

    public void show() {
        setVisibility(VISIBLE);
        animate().alpha(1f);
    }

    public void hide(boolean immediately) {
        closeMenu();
        if (immediately) {
            animate().cancel();
            setAlpha(0f);
            setVisibility(GONE);
        } else {
            animate().alpha(0f).withEndAction(() -> setVisibility(GONE));
        }
    }

    public final void onButtonClick() {
        if (speedDialListener != null && speedDialListener.getItemCount() > 0) {
            if (open) closeMenu();
            else openMenu();
        } else if (clickListener != null) {
            clickListener.onClick(this);
        }
    }

    public final void openMenu() {
        menu.removeAllViews();
        for (int i = 0; i < speedDialListener.getItemCount(); i++) {
            SpeedDialItem item = speedDialListener.createItem(getContext(), i);
            ImageView itemIcon = new ImageView(getContext());
            itemIcon.setImageDrawable(item.icon);
            itemIcon.setScaleType(ImageView.ScaleType.CENTER);
            CardView itemCard = card(R.id.menu_item_card, R.id.menu_item_icon_wrapper, itemIcon, 40);
            itemCard.setCardBackgroundColor(speedDialListener.getItemColor(i));
            final int position = i;
            itemCard.setOnClickListener(v -> {
                if (speedDialListener.onItemClick(position)) closeMenu();
            });
            menu.addView(itemCard);
        }
        menu.setVisibility(VISIBLE);
        icon.animate().rotation(speedDialListener.getRotationAngle());
        open = true;
    }

    public final void closeMenu() {
        menu.setVisibility(GONE);
        icon.animate().rotation(0f);
        open = false;
    }
}
