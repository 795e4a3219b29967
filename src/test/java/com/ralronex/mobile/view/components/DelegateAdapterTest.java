/*
 * Checks that a SelectableDelegateAdapter built from the record field delegates gives each column
 * type its own row view, that only editable checkboxes change their column's value when tapped,
 * that the first matching delegate is used, and that a selection stays with its item when the list
 * is replaced. Each test adds delegates to an empty Adapter subclass and passes a list of Column
 * items to show. show also lays out a RecyclerView, so row can fetch the bound views that the test
 * then asserts on. Lists are replaced through setItems with a Diff that matches items by identity,
 * so the selection test can follow one object as it moves.
 */
package com.ralronex.mobile.view.components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.ralronex.mobile.domain.entity.Column;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.AppContextHolder;
import delegates.CheckboxAdapter;
import delegates.SwitchAdapter;
import delegates.TextAdapter;
import recordfields.CheckboxFieldView;
import recordfields.DateFieldView;
import recordfields.DateTimeAdapter;
import recordfields.DropDownAdapter;
import recordfields.DropDownFieldView;
import recordfields.FolderLinkAdapter;
import recordfields.LinkFieldView;
import recordfields.NotSupportedAdapter;
import recordfields.NotSupportedFieldView;

/** Record field rows bound through SelectableDelegateAdapter, as the field lists bind them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DelegateAdapterTest {

    /**
     * An empty subclass, so the tests run SelectableDelegateAdapter's own behaviour with items of
     * any type.
     */
    static class Adapter extends SelectableDelegateAdapter<Object> {
    }

    /**
     * A fresh, resumed activity for each test; it hosts the lists and gives them their context.
     */
    private AppCompatActivity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // Set before any delegate creates a row, since rows are only created later, when show lays
        // a list out.
        AppContextHolder.setContext(activity);
    }

    /**
     * Application.createInterceptors(color, readonly), in its order, without the delegates whose
     * rows do not compile yet: ItemViewHolder and IconTextAdapter (TextFieldView waits for the
     * mentions edit text), PhoneEmailAdapter and UrlAdapter (their chips open values through
     * FileOpener, which waits for the record details screen).
     */
    private static ItemDelegate<?>[] interceptors(boolean readonly) {
        // Kept in the order the app uses, since the adapter picks the first delegate that matches
        // an item, as firstMatchingDelegateWins expects.
        return new ItemDelegate[]{
                new CheckboxAdapter(readonly),
                new SwitchAdapter(readonly),
                new FolderLinkAdapter(readonly),
                new DropDownAdapter(readonly),
                new TextAdapter(),
                new NotSupportedAdapter()
        };
    }

    private static Column column(int type, Integer subType, Object value) {
        // The id joins type and sub type, so column(1, 7, 0L) gets "c17" and column(5, null, true)
        // gets "c5null"; several columns can share an id, and the Diff tells them apart by
        // identity only.
        Column column = new Column("c" + type + subType, "folder", type, "Label");
        column.setSubType(subType);
        column.setPresets(new Column.Preset[0]);
        column.setValue(value);
        return column;
    }

    private RecyclerView show(SelectableDelegateAdapter<Object> adapter, List<Object> items) {
        // Items go in before the adapter is attached, so the Diff's old list, read from the still
        // empty adapter, has no rows.
        adapter.setItems(items, new Diff(adapter, items));
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        activity.setContentView(list);
        // A fixed width and a 10000-pixel height are measured and laid out by hand, so every row
        // of these short lists is bound at once and has a view holder without waiting for a frame.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 10000);
        return list;
    }

    private static View row(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition gives null for a row that is not laid out, so asking
        // for a row that was not shown throws a NullPointerException here.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point, 10 ms apart, make a tap; View posts its click to the
        // main looper on the up, so the idle below runs the click before the test checks the
        // result.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, 1, 1, 0));
        org.robolectric.Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void eachFieldTypeGetsItsRowAndOnlyEditableCheckboxesToggle() {
        List<Object> items = Arrays.asList(
                column(5, null, true),            // checkbox
                column(4, null, "record-1"),      // folder link
                column(2, null, "Hot"),           // drop-down
                column(1, 7, 0L),                 // date
                column(6, null, "=A1"));          // formula: not supported
        // In the read-only list each column type must get its own row class, in the order of the
        // items.
        Adapter readonlyAdapter = new Adapter();
        readonlyAdapter.addDelegates(interceptors(true));
        RecyclerView readonly = show(readonlyAdapter, items);
        Class<?>[] expected = {CheckboxFieldView.class, LinkFieldView.class, DropDownFieldView.class,
                DateFieldView.class, NotSupportedFieldView.class};
        for (int i = 0; i < expected.length; i++) {
            assertEquals(expected[i], row(readonly, i).getClass());
        }
        // In the read-only list a checkbox column shows as a SwitchMaterial, and a tap leaves both
        // the switch and the column's value true.
        CheckboxFieldView switchRow = (CheckboxFieldView) row(readonly, 0);
        assertTrue(switchRow.button instanceof SwitchMaterial);
        assertTrue(switchRow.button.isChecked());
        tap(switchRow.button);
        assertTrue(switchRow.button.isChecked());
        assertEquals(true, ((Column) items.get(0)).getValue());

        // A null value starts unchecked; in the editable list the tap checks the plain checkbox
        // and writes true back into the column.
        List<Object> editableItems = Arrays.asList(column(5, null, null));
        Adapter editableAdapter = new Adapter();
        editableAdapter.addDelegates(interceptors(false));
        RecyclerView editable = show(editableAdapter, editableItems);
        CheckboxFieldView checkboxRow = (CheckboxFieldView) row(editable, 0);
        assertFalse(checkboxRow.button instanceof SwitchMaterial);
        assertFalse(checkboxRow.button.isChecked());
        tap(checkboxRow.button);
        assertTrue(checkboxRow.button.isChecked());
        assertEquals(true, ((Column) editableItems.get(0)).getValue());
    }

    @Test
    public void firstMatchingDelegateWins() {
        // Type 1 with sub type 8 is matched by DateTimeAdapter, yet TextAdapter is added ahead of
        // it and must be the delegate chosen, while the row is still a DateFieldView.
        Column dateTime = column(1, 8, 0L);
        assertTrue(new DateTimeAdapter().matches(dateTime));
        Adapter adapter = new Adapter();
        adapter.addDelegates(new TextAdapter(), new DateTimeAdapter());
        RecyclerView list = show(adapter, Arrays.asList(dateTime));
        assertEquals(DateFieldView.class, row(list, 0).getClass());
        assertEquals(TextAdapter.class, adapter.getDelegateForHolder(list.findViewHolderForAdapterPosition(0)).getClass());
    }

    @Test
    public void selectionFollowsItsItemThroughSetItems() {
        Adapter adapter = new Adapter();
        adapter.addDelegates(new TextAdapter());
        Object a = column(1, 7, 1L), b = column(1, 7, 2L), c = column(1, 7, 3L);
        show(adapter, Arrays.asList(a, b, c));
        adapter.setSelected(1, true);

        // Selecting position 1 picked b; a new column at the front moves b to position 2, and the
        // selection must move with it.
        List<Object> inserted = Arrays.asList(column(1, 7, 4L), a, b, c);
        adapter.setItems(inserted, new Diff(adapter, inserted));
        assertEquals(new ArrayList<>(Arrays.asList(2)), new ArrayList<>(adapter.getSelectedPositions()));

        // b is dropped, so its selection goes with it and nothing stays selected.
        List<Object> removed = Arrays.asList(a, c);
        adapter.setItems(removed, new Diff(adapter, removed));
        assertFalse(adapter.hasSelection());
    }

    /** Items are the same when they are the same object. */
    static class Diff extends DiffUtil.Callback {
        /**
         * The old list is read from the adapter, not kept here, so this callback is only right
         * while the adapter still holds its old items when DiffUtil asks for them.
         */
        final SelectableDelegateAdapter<Object> adapter;
        final List<Object> items;

        Diff(SelectableDelegateAdapter<Object> adapter, List<Object> items) {
            this.adapter = adapter;
            this.items = items;
        }

        @Override
        public int getOldListSize() {
            return adapter.getItemCount();
        }

        @Override
        public int getNewListSize() {
            return items.size();
        }

        @Override
        public boolean areItemsTheSame(int oldPosition, int newPosition) {
            // Identity, not equals: the columns in these tests can share an id, so only the same
            // object counts as the same item.
            return adapter.getItem(oldPosition) == items.get(newPosition);
        }

        @Override
        public boolean areContentsTheSame(int oldPosition, int newPosition) {
            // Contents are never reported changed, so a matched item is only moved and its row is
            // not bound again.
            return true;
        }
    }
}
