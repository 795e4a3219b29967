/*
 * Holds two mutable lists, filled in call order by addTopItem and addItem. The getters return the
 * held lists themselves, not copies.
 */
package app.model;

import com.ralronex.mobile.domain.entity.ItemViewType;

import java.util.ArrayList;
import java.util.List;

/**
 * The workspace's folder grids: the top (favourite) items and the other items.
 */
public class ItemBuilder {
    public List<ItemViewType> topItems = new ArrayList<>();
    public List<ItemViewType> items = new ArrayList<>();

    public List<ItemViewType> getTopItems() {
        return topItems;
    }

    public void setTopItems(List<ItemViewType> topItems) {
        // Replaces the list outright, so later addTopItem calls append to the list passed in.
        this.topItems = topItems;
    }

    public void addTopItem(ItemViewType item) {
        topItems.add(item);
    }

    public List<ItemViewType> getItems() {
        return items;
    }

    public void setItems(List<ItemViewType> items) {
        this.items = items;
    }

    public void addItem(ItemViewType item) {
        items.add(item);
    }
}
