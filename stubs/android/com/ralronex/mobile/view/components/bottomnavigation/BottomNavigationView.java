// Stand-in for the navigation library's BottomNavigationView: Material's bottom navigation whose
// tabs are built from DrawerItems, each icon coloured with its item's colour while selected.
package com.ralronex.mobile.view.components.bottomnavigation;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Menu;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import java.util.List;

import drawer.DrawerItem;

public class BottomNavigationView extends com.google.android.material.bottomnavigation.BottomNavigationView {

    public BottomNavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setItemIconTintList(null);
    }

    public void setMenuItems(List<DrawerItem> items) {
        Menu menu = getMenu();
        menu.clear();
        for (DrawerItem item : items) {
            Drawable icon = DrawableCompat.wrap(ContextCompat.getDrawable(getContext(), item.icon).mutate());
            DrawableCompat.setTintList(icon, new ColorStateList(
                    new int[][]{{android.R.attr.state_checked}, {}}, new int[]{item.color, Color.GRAY}));
            menu.add(Menu.NONE, item.id.hashCode(), item.position, item.name).setIcon(icon);
        }
    }
}
