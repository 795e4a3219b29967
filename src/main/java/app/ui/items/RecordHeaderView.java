/*
 * Shows a record as one clickable row. The avatar sits at the start, the record name beside it,
 * and an optional more button at the end. Below the name is a wrapping, non-scrolling list of
 * column chips. Every child is built and constrained in the constructor, and bindRecord then sets
 * the avatar's visibility and image, the name, and the chip list. Children other than the more
 * button are made non-clickable, and the chip list ignores touches entirely, so taps reach the row
 * itself. The chip adapter diffs column lists so a rebind updates only the changed chips, and
 * setPool lets several headers share chip views.
 */
package app.ui.items;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.TextViewCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.ralronex.mobile.R;
import com.ralronex.mobile.domain.entity.Column;
import com.ralronex.mobile.domain.entity.Record;
import com.ralronex.mobile.view.components.AvatarView;
import com.ralronex.mobile.view.components.ItemDelegate;
import com.ralronex.mobile.view.components.SelectableDelegateAdapter;
import com.ralronex.mobile.view.components.chips.RecordChip;
import com.ralronex.mobile.view.components.flowlayoutmanager.FlowLayoutManager;
import com.ralronex.mobile.view.utils.ViewUtils;

import java.util.List;
import java.util.Objects;

import app.formatters.CellFormatter;
import app.ui.model.ChipContent;
import app.formatters.ColumnChipFormatter;

public class RecordHeaderView extends ConstraintLayout {

    public final RecyclerView chipsRecycler;
    public final AvatarView avatarView;
    public final AppCompatTextView nameView;
    public final AppCompatTextView moreButton;
    public final ColumnChipAdapter chipsAdapter;

    public RecordHeaderView(Context context) {
        super(context);

        setClickable(true);
        // The whole row is the click target and uses the theme's selectable item background as
        // touch feedback.
        setBackground(ViewUtils.getThemeAttrDrawable(context, android.R.attr.selectableItemBackground));

        avatarView = new AvatarView(getContext());
        avatarView.setId(R.id.record_image);
        addView(avatarView, new androidx.constraintlayout.widget.Constraints.LayoutParams(ViewUtils.dpToPx(32), ViewUtils.dpToPx(32)));

        nameView = new AppCompatTextView(getContext());
        nameView.setId(R.id.record_name);
        nameView.setTextAppearance(getContext(), R.style.medium);
        nameView.setTextSize(14);
        nameView.setTextColor(ViewUtils.getColor(R.color.black));
        nameView.setSingleLine();
        nameView.setEllipsize(TextUtils.TruncateAt.END);
        addView(nameView, new LayoutParams(LayoutParams.MATCH_CONSTRAINT, LayoutParams.WRAP_CONTENT));

        moreButton = new AppCompatTextView(getContext());
        moreButton.setId(R.id.more);
        ViewUtils.setIconWord(moreButton, ViewUtils.getDrawable(R.drawable.ic_more), ViewUtils.getString(R.string.more), false);
        TextViewCompat.setCompoundDrawableTintList(moreButton, ColorStateList.valueOf(ViewUtils.getColor(R.color.unknown_color_2)));
        moreButton.setBackgroundResource(ViewUtils.resolveThemeAttrResId(context, android.R.attr.selectableItemBackgroundBorderless));
        moreButton.setClickable(true);
        // Only visibility changes here, so the button starts hidden until a caller shows it.
        setMoreVisible(false);
        // With no params given, the button gets default layout params. It still passes through the
        // addView override below, which leaves it clickable because its id is R.id.more.
        addView(moreButton);

        // Every chip attached to this recycler is made non-clickable. Returning false from
        // dispatchTouchEvent means the recycler handles no touch at all, so it cannot scroll and
        // the gesture stays with the parent row.
        chipsRecycler = new RecyclerView(getContext()) {
            @Override
            public void addView(View child, int index, ViewGroup.LayoutParams params) {
                child.setClickable(false);
                super.addView(child, index, params);
            }

            @Override
            public boolean dispatchTouchEvent(MotionEvent ev) {
                return false; // NOTE: Disable scrolling on recyclerView with chips
            }
        };
        chipsRecycler.setId(R.id.chips);
        chipsRecycler.setOverScrollMode(View.OVER_SCROLL_NEVER);

        FlowLayoutManager layoutManager = new FlowLayoutManager();
        // FlowLayoutManager wraps chips onto new lines. Auto-measure lets the wrap-content
        // recycler grow to the height of all its lines, which matters because it cannot scroll.
        layoutManager.setAutoMeasureEnabled(true);
        chipsRecycler.setLayoutManager(layoutManager);
        chipsRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {

            public final int spacing = ViewUtils.dpToPx(2);

            @Override
            public void getItemOffsets(
                    Rect outRect,
                    View view,
                    RecyclerView parent,
                    RecyclerView.State state) {
                int position = parent.getChildAdapterPosition(view);
                // Views with no adapter position get no offset. Every other chip gets 2dp on all
                // four sides, so neighbouring chips end up 4dp apart.
                if (position == RecyclerView.NO_POSITION) return;
                outRect.set(spacing, spacing, spacing, spacing);
            }
        });
        chipsAdapter = new ColumnChipAdapter();
        chipsRecycler.setAdapter(chipsAdapter);

        addView(chipsRecycler, new LayoutParams(LayoutParams.MATCH_CONSTRAINT, LayoutParams.WRAP_CONTENT));

        // clone must run after all four children are added so that the resource ids set above
        // resolve to real views.
        ConstraintSet set = new ConstraintSet();
        set.clone(this);

        set.connect(avatarView.getId(), ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START, ViewUtils.dpToPx(16));
        set.connect(avatarView.getId(), ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, ViewUtils.dpToPx(22));

        set.connect(nameView.getId(), ConstraintSet.START, avatarView.getId(), ConstraintSet.END, ViewUtils.dpToPx(16));
        set.connect(nameView.getId(), ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, ViewUtils.dpToPx(22));
        // The name stretches between the avatar and the more button and is ellipsized at the end
        // when it does not fit.
        set.connect(nameView.getId(), ConstraintSet.END, moreButton.getId(), ConstraintSet.START, ViewUtils.dpToPx(8));
        set.setHorizontalBias(nameView.getId(), 0.0F);

        set.connect(moreButton.getId(), ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END, ViewUtils.dpToPx(16));
        set.connect(moreButton.getId(), ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, ViewUtils.dpToPx(20));

        set.connect(chipsRecycler.getId(), ConstraintSet.START, avatarView.getId(), ConstraintSet.END, ViewUtils.dpToPx(16));
        set.connect(chipsRecycler.getId(), ConstraintSet.TOP, nameView.getId(), ConstraintSet.BOTTOM, ViewUtils.dpToPx(8));
        set.connect(chipsRecycler.getId(), ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END, ViewUtils.dpToPx(16));
        // The chips start 16dp after the avatar, in line with the name. Their 22dp bottom link to
        // the parent sets the row's bottom padding, so the row's height follows the number of
        // wrapped chip lines.
        set.connect(chipsRecycler.getId(), ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, ViewUtils.dpToPx(22));
        set.setHorizontalBias(chipsRecycler.getId(), 0.0F);

        set.applyTo(this);

        setWillNotDraw(true);
    }

    public void bindRecord(Record record) {

        ViewUtils.setVisible(avatarView, record.visibleAvatar());
        // The image is requested at 32dp, matching the avatar's fixed size.
        avatarView.loadFolderAvatar(record.getImageUrl(), record.getIconType(), ViewUtils.dpToPx(32));
        nameView.setText(record.getViewName());
        // The new columns are diffed against the chips currently shown rather than replacing the
        // whole list.
        chipsAdapter.bindColumns(record.getColumns());
    }

    public void setMoreVisible(boolean visible) {
        ViewUtils.setVisible(moreButton, visible);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (child.getId() != R.id.more) {
            child.setClickable(false); // NOTE: Disable extra clicks on record @child
        }
        super.addView(child, index, params);
    }

    /**
     * bindViewHolder casts itemView to RecordChip, so a shared pool must hold only
     * RecordChip-backed holders for this adapter's view type.
     */
    public void setPool(RecyclerView.RecycledViewPool pool) {
        chipsRecycler.setRecycledViewPool(pool);
    }

    /**
     * Adapter for the chip list, with a single delegate that renders every Column as a RecordChip
     * 20dp high.
     */
    public static class ColumnChipAdapter extends SelectableDelegateAdapter<Column> {

        /**
         * One formatter instance is shared by all adapters.
         */
        public static final CellFormatter FORMATTER = new ColumnChipFormatter();

        public static CellFormatter getFormatter() {
            return FORMATTER;
        }

        public ColumnChipAdapter() {
            // This call has no arguments, but the override ignores its arguments anyway and always
            // registers the single column delegate.
            addDelegates();
        }

        @Override
        public void addDelegates(ItemDelegate... delegates) {
            super.addDelegates(new ItemDelegate<Column>() {
                @Override
                public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
                    RecordChip view = new RecordChip(parent.getContext());
                    view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewUtils.dpToPx(20)));
                    return new RecyclerView.ViewHolder(view) {
                    };
                }

                @Override
                public boolean matches(Object item) {
                    return item instanceof Column;
                }

                @Override
                public void bindViewHolder(RecyclerView.ViewHolder viewHolder, int position, Column item) {
                    RecordChip view = (RecordChip) viewHolder.itemView;
                    ChipContent chip = getFormatter().format(item, item.getValue(), "—");
                    view.bindChipModel(chip);
                }
            });
        }

        public void bindColumns(List<Column> items) {
            // Items count as the same when their ids are equal, and contents count as the same
            // when equals holds for the whole Column. The old side is read through getItem and
            // getItemCount, so this relies on setItems computing the diff before it replaces the
            // current list.
            super.setItems(items, new DiffUtil.Callback() {
                @Override
                public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
                    Column oldItem = getItem(oldItemPosition);
                    Column newItem = items.get(newItemPosition);
                    return Objects.equals(oldItem, newItem);
                }

                @Override
                public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
                    Column oldItem = getItem(oldItemPosition);
                    Column newItem = items.get(newItemPosition);
                    return Objects.equals(oldItem.getId(), newItem.getId());
                }

                @Override
                public int getNewListSize() {
                    // A null list counts as empty. DiffUtil then asks about no new positions, so
                    // the other callbacks never read from it.
                    return items != null ? items.size() : 0;
                }

                @Override
                public int getOldListSize() {
                    return getItemCount();
                }
            });
        }
    }
}
