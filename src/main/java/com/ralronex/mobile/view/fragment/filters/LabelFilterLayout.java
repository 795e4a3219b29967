/*
 * Builds a filter row in code: a labelled chip group on the left, a sort label and arrow icon on
 * the right, and a 1dp divider along the bottom. Each show method first sets the group label and
 * sort visibility, then clears the old chips and adds fresh ones for its data, so calls replace
 * rather than append. Every chip tap and every sort icon tap goes to the single SortListener set
 * by setClickListener. The ascending flag drives both the sort label text and the icon rotation.
 * Set the listener before the row can be tapped, since every click handler calls it directly.
 */
package com.ralronex.mobile.view.fragment.filters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.google.android.material.chip.ChipGroup;
import com.ralronex.mobile.R;
import com.ralronex.mobile.domain.entity.ColumnWrapper;
import com.ralronex.mobile.domain.entity.EventType;
import com.ralronex.mobile.domain.entity.Folder;
import com.ralronex.mobile.domain.entity.User;
import com.ralronex.mobile.view.components.chips.RecordChip;
import com.ralronex.mobile.view.utils.ViewUtils;

import app.ui.PaletteColors;
import app.ui.items.LabelChipGroup;

import java.util.Collections;
import java.util.List;

import app.ui.model.ChipContent;
import app.formatters.ColumnChipFormatter;

@Deprecated
public class LabelFilterLayout extends ConstraintLayout {

    /**
     * Holds every chip; each show method empties it before adding new ones.
     */
    public LabelChipGroup chipGroup;

    /**
     * Receives all chip taps and sort toggles; it stays null until setClickListener is called.
     */
    public SortListener clickListener;


    /**
     * The current sort direction, changed only through setAscending so the label and icon stay in
     * step with it.
     */
    public boolean ascending;

    public View divider;
    public AppCompatTextView sortLabel;
    public AppCompatImageView sortIcon;

    /**
     * onSortChanged receives the new direction after a toggle; onChipSelected fires for any chip
     * tap, with no chip data passed.
     */
    public interface SortListener {
        void onSortChanged(boolean value);

        void onChipSelected();
    }

    /**
     * Delegates with no attributes, so creation in code and XML inflation share one setup path.
     */
    public LabelFilterLayout(@NonNull Context context) {
        this(context, null);
    }

    public LabelFilterLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        // Styles the chip group big, with a 4dp vertical label offset, 16dp start padding and 4dp
        // spacing between chips in both directions.
        LabelChipGroup.LabelStyle style = LabelChipGroup.LabelStyle.bigStyle();
        style.offsetY = ViewUtils.dpToPx(4);
        chipGroup = new LabelChipGroup(getContext());
        chipGroup.setId(View.generateViewId());
        chipGroup.setStyle(style);
        chipGroup.setPadding(ViewUtils.dpToPx(16), 0, 0, 0);
        chipGroup.setChipSpacingHorizontal(ViewUtils.dpToPx(4));
        chipGroup.setChipSpacingVertical(ViewUtils.dpToPx(4));
        // A width of 0 lets the ConstraintSet stretch the group between the parent start and the
        // sort label's start.
        addView(chipGroup, new ConstraintLayout.LayoutParams(0, ConstraintLayout.LayoutParams.WRAP_CONTENT));

        sortLabel = new AppCompatTextView(getContext());
        sortLabel.setId(View.generateViewId());
        sortLabel.setTextAppearance(getContext(), R.style.medium);
        sortLabel.setTextColor(ViewUtils.getColor(R.color.black_on_white_20));
        sortLabel.setTextSize(12);

        addView(sortLabel);

        sortIcon = new AppCompatImageView(getContext());
        sortIcon.setId(View.generateViewId());
        // Uses the back arrow drawable rotated -90 degrees, the same angle setAscending uses for
        // ascending.
        sortIcon.setRotation(-90);
        sortIcon.setImageResource(R.drawable.ic_back_button);
        sortIcon.setOnClickListener(this::onSortClick);

        addView(sortIcon, new ConstraintLayout.LayoutParams(ViewUtils.dpToPx(48),
                ViewUtils.dpToPx(48)));

        divider = new View(context);
        divider.setId(View.generateViewId());
        divider.setBackgroundColor(ViewUtils.getColor(R.color.black_on_white_5));
        // Full width and 1dp tall, pinned to the bottom by the constraints below.
        addView(divider, new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ViewUtils.dpToPx(1)));

        // The clone must come after every addView, because the set copies constraints only for
        // children already added. applyTo at the end writes the new connections back.
        ConstraintSet set = new ConstraintSet();
        set.clone(this);

        int id = chipGroup.getId();

        // chips on the left, sort label and icon on the right, divider along the bottom
        set.connect(id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START);
        set.connect(id, ConstraintSet.END, sortLabel.getId(), ConstraintSet.START);
        set.connect(id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, ViewUtils.dpToPx(8));

        set.connect(sortLabel.getId(), ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END, ViewUtils.dpToPx(16));
        set.connect(sortLabel.getId(), ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, ViewUtils.dpToPx(8));

        set.connect(divider.getId(), ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START);
        set.connect(divider.getId(), ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END);
        set.connect(divider.getId(), ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM);

        // Places the icon 4dp in from the end and 20dp down from the top, independent of the sort
        // label, which sits 16dp from the end and 8dp down.
        set.connect(sortIcon.getId(), ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END, ViewUtils.dpToPx(4));
        set.connect(sortIcon.getId(), ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, ViewUtils.dpToPx(20));

        set.applyTo(this);
    }

    /**
     * Wraps one column in a singleton list so it renders through the same path as showColumns.
     */
    public void showSingleColumn(@StringRes int title, @NonNull ColumnWrapper column,
                                 boolean sortVisible, boolean ascending) {
        showColumnChips(ViewUtils.getString(title), Collections.singletonList(column), sortVisible, ascending);
    }

    /**
     * Shows one big chip with the given text; the label, sort visibility and direction are set
     * before the old chips are removed.
     */
    public void showTextChip(@StringRes int title,
                             @NonNull String text,
                             boolean sortVisible, boolean ascending) {
        chipGroup.setLabel(ViewUtils.getString(title));
        updateSortVisibility(sortVisible);
        setAscending(ascending);

        chipGroup.removeAllViews();

        RecordChip chipView = new RecordChip(getContext(), RecordChip.Style.createBigStyle());
        chipView.setText(text);
        chipView.setOnClickListener(this::onSingleChipClick);

        ChipGroup.LayoutParams params =
                new ChipGroup.LayoutParams(ChipGroup.LayoutParams.WRAP_CONTENT,
                        ViewUtils.dpToPx(32));

        chipGroup.addView(chipView, params);
    }

    public void showColumns(@StringRes int title, @NonNull List<ColumnWrapper> columns,
                            boolean sortVisible, boolean ascending) {
        showColumnChips(ViewUtils.getString(title), columns, sortVisible, ascending);
    }

    /**
     * The label may be null. The sort direction is applied even when the sort controls are hidden,
     * so a later updateSortVisibility(true) shows the right state.
     */
    public void showColumnChips(@Nullable String label, List<ColumnWrapper> columns,
                                boolean sortVisible, boolean ascending) {
        chipGroup.setLabel(label);
        updateSortVisibility(sortVisible);
        setAscending(ascending);
        chipGroup.removeAllViews();
        for (ColumnWrapper column : columns) {
            RecordChip chipView =
                    new RecordChip(getContext(),
                            RecordChip.Style.createMediumStyle(ViewUtils.dpToPx(32)));

            chipView.setText(column.getColumn().getLabel());
            // Folder styling needs both a color and an icon. A column with a color but a null icon
            // falls to the else branch and gets its column type icon in gray, with no background
            // color set.
            if (column.getFolderColor() != null && column.getFolderIcon() != null) {
                int darkColor = PaletteColors.toDarkColor(column.getFolderColor());
                Drawable tintedDrawable = ViewUtils.getTintedDrawable(column.getFolderIcon(), darkColor);
                chipView.setLeftIcon(tintedDrawable);
                chipView.setBackgroundColor(PaletteColors.toLightColor(column.getFolderColor()));
            } else {
                Drawable tintedDrawableWithColor = ViewUtils.getTintedDrawableWithColor(column.getColumn().getIconColumnType(),
                        R.color.black_on_white_30);
                chipView.setLeftIcon(tintedDrawableWithColor);
            }

            chipView.setOnClickListener(this::onColumnChipClick);

            ChipGroup.LayoutParams params =
                    new ChipGroup.LayoutParams(ChipGroup.LayoutParams.WRAP_CONTENT,
                            ViewUtils.dpToPx(32));

            chipGroup.addView(chipView, params);
        }
    }

    /**
     * Hides sorting and shows a single transparent none chip; unlike showTextChip, it leaves the
     * ascending flag unchanged.
     */
    public void showNoneChip(@StringRes int title) {
        chipGroup.setLabel(ViewUtils.getString(title));
        updateSortVisibility(false);


        chipGroup.removeAllViews();

        RecordChip noneView = new RecordChip(getContext(), RecordChip.Style.createBigStyle());
        noneView.setText(ViewUtils.getString(R.string.none));
        noneView.setOnClickListener(this::onNoneChipClick);
        noneView.setBackgroundColor(ViewUtils.getColor(R.color.transparent));
        ChipGroup.LayoutParams params =
                new ChipGroup.LayoutParams(ChipGroup.LayoutParams.WRAP_CONTENT,
                        ViewUtils.dpToPx(32));

        chipGroup.addView(noneView, params);
    }

    /**
     * Handles three cases in order. A null list gives a none chip; allFolders gives a single
     * all-folders chip even when folders are listed; otherwise there is one chip per folder. An
     * empty list with allFolders false leaves the group holding only its label.
     */
    public void showFolders(@StringRes int title, List<Folder> folders, boolean allFolders) {
        chipGroup.setLabel(ViewUtils.getString(title));
        updateSortVisibility(false);
        chipGroup.removeAllViews();

        if (folders == null) {
            RecordChip noneView = new RecordChip(getContext(), RecordChip.Style.createBigStyle());
            noneView.setText(ViewUtils.getString(R.string.none));
            noneView.setOnClickListener(this::onNoFolderChipClick);
            ChipGroup.LayoutParams params =
                    new ChipGroup.LayoutParams(ChipGroup.LayoutParams.WRAP_CONTENT,
                            ViewUtils.dpToPx(32));
            chipGroup.addView(noneView, params);
        } else if (allFolders) {
            RecordChip allView = new RecordChip(getContext(), RecordChip.Style.createBigStyle());
            allView.setText(ViewUtils.getString(R.string.all_folders));
            allView.setOnClickListener(this::onAllFoldersChipClick);
            ChipGroup.LayoutParams params =
                    new ChipGroup.LayoutParams(ChipGroup.LayoutParams.WRAP_CONTENT,
                            ViewUtils.dpToPx(32));
            chipGroup.addView(allView, params);
        } else {
            for (Folder folder : folders) {
                // Each folder's color yields a dark tint for its icon and a light chip background.
                int color = folder.getColor();
                RecordChip chipView =
                        new RecordChip(getContext(), RecordChip.Style.createBigStyle());

                int darkColor = PaletteColors.toDarkColor(color);
                Drawable tintedDrawable = ViewUtils.getTintedDrawable(folder.getIcon(), darkColor);
                chipView.setLeftIcon(tintedDrawable);
                chipView.setText(folder.getName());

                chipView.setBackgroundColor(PaletteColors.toLightColor(color));
                chipView.setOnClickListener(this::onFolderChipClick);
                ChipGroup.LayoutParams params =
                        new ChipGroup.LayoutParams(ChipGroup.LayoutParams.WRAP_CONTENT,
                                ViewUtils.dpToPx(32));

                chipGroup.addView(chipView, params);
            }
        }
    }

    /**
     * Shows a fixed single List chip under the view-as label, with sorting hidden.
     */
    public void showViewAsList() {
        chipGroup.setLabel(ViewUtils.getString(R.string.view_as));
        updateSortVisibility(false);

        chipGroup.removeAllViews();

        RecordChip listView =
                new RecordChip(getContext(), RecordChip.Style.createMediumStyle(ViewUtils.dpToPx(32)));

        listView.setText(ViewUtils.getString(R.string.list));
        listView.setLeftIcon(ViewUtils.getTintedDrawableWithColor(R.drawable.ic_list,
                R.color.black_on_white_30));
        listView.setOnClickListener(this::onListChipClick);
        ChipGroup.LayoutParams params =
                new ChipGroup.LayoutParams(ChipGroup.LayoutParams.WRAP_CONTENT,
                        ViewUtils.dpToPx(32));

        chipGroup.addView(listView, params);
    }

    /**
     * A null list shows an all-events chip. An empty list adds no chips at all, unlike showUsers,
     * which treats empty the same as null.
     */
    public void showEventTypes(@StringRes int title,
                               List<EventType> selectedTypes) {

        chipGroup.setLabel(ViewUtils.getString(title));
        updateSortVisibility(false);
        chipGroup.removeAllViews();


        if (selectedTypes != null) {
            for (EventType type : selectedTypes) {
                RecordChip chipView =
                        new RecordChip(getContext(), RecordChip.Style.createMediumStyle(ViewUtils.dpToPx(32)));
                chipView.setLeftIcon(ViewUtils.getDrawable(EventType.getIcon(type)));
                chipView.setText(ViewUtils.getString(EventType.getResName(type)));
                chipView.setOnClickListener(this::onEventTypeChipClick);
                ChipGroup.LayoutParams params =
                        new ChipGroup.LayoutParams(ChipGroup.LayoutParams.WRAP_CONTENT,
                                ViewUtils.dpToPx(32));

                chipGroup.addView(chipView, params);
            }
        } else {
            RecordChip allEventsView =
                    new RecordChip(getContext(), RecordChip.Style.createBigStyle());
            allEventsView.setText(ViewUtils.getString(R.string.all_events));
            allEventsView.setOnClickListener(this::onAllEventsChipClick);
            ChipGroup.LayoutParams params =
                    new ChipGroup.LayoutParams(ChipGroup.LayoutParams.WRAP_CONTENT,
                            ViewUtils.dpToPx(32));

            chipGroup.addView(allEventsView, params);
        }
    }

    public void showUsers(@StringRes int title, List<User> selectedUsers) {
        chipGroup.setLabel(ViewUtils.getString(title));
        updateSortVisibility(false);
        chipGroup.removeAllViews();

        // Both a null and an empty list select the all-users chip.
        if (selectedUsers != null && !selectedUsers.isEmpty()) {
            for (User user : selectedUsers) {
                RecordChip chip =
                        new RecordChip(getContext(), RecordChip.Style.createMediumStyle(ViewUtils.dpToPx(32)));

                // Each user chip starts with a placeholder avatar drawable, adds the user's avatar
                // URL as an image, and uses the user's name as text.
                ChipContent chipContent = new ChipContent();
                chipContent.icon = ViewUtils.getDrawable(R.drawable.ic_avatar_placeholder);
                chipContent.addImageUrl(user.getAvatarUrl());
                chipContent.text = user.getName();

                chip.bindChipModel(chipContent);
                chip.setOnClickListener(this::onUserChipClick);
                ChipGroup.LayoutParams params =
                        new ChipGroup.LayoutParams(ChipGroup.LayoutParams.WRAP_CONTENT,
                                ViewUtils.dpToPx(32));

                chipGroup.addView(chip, params);
            }
        } else {
            RecordChip allUsersView =
                    new RecordChip(getContext(), RecordChip.Style.createBigStyle());
            allUsersView.setText(ViewUtils.getString(R.string.all_users));
            allUsersView.setOnClickListener(this::onAllUsersChipClick);
            ChipGroup.LayoutParams params =
                    new ChipGroup.LayoutParams(ChipGroup.LayoutParams.WRAP_CONTENT,
                            ViewUtils.dpToPx(32));

            chipGroup.addView(allUsersView, params);
        }
    }

    /**
     * Each column contributes chips according to its value: a List value gives one chip per
     * element, and any other value, null included, gives a single chip. For one column holding [a,
     * b] and another holding x, the group ends with three chips: a, b, x. List chips and single
     * chips use separate click handlers.
     */
    public void showValueChips(@StringRes int title, @NonNull List<ColumnWrapper> columns) {
        chipGroup.setLabel(ViewUtils.getString(title));
        chipGroup.removeAllViews();
        updateSortVisibility(false);

        for (ColumnWrapper column : columns) {
            Object value = column.getColumn().getValue();

            if (value instanceof List<?>) {
                for (Object item : (List) value) {
                    View chip = createChip(column, item);
                    chip.setOnClickListener(this::onValueItemChipClick);

                    ChipGroup.LayoutParams params =
                            new ChipGroup.LayoutParams(ChipGroup.LayoutParams.WRAP_CONTENT,
                                    ViewUtils.dpToPx(32));

                    chipGroup.addView(chip, params);
                }
            } else {
                View chip = createChip(column, value);
                chip.setOnClickListener(this::onValueChipClick);

                ChipGroup.LayoutParams params =
                        new ChipGroup.LayoutParams(ChipGroup.LayoutParams.WRAP_CONTENT,
                                ViewUtils.dpToPx(32));

                chipGroup.addView(chip, params);
            }
        }
    }

    /**
     * Folder-link and user columns get the medium 32dp chip style and all other columns the big
     * style. ColumnChipFormatter turns the item into the chip's content, which is then bound to
     * the chip.
     */
    @NonNull
    public final RecordChip createChip(ColumnWrapper column, Object item) {

        RecordChip chip;
        if (column.getColumn().isFolderLinkViewType() || column.getColumn().isUserViewType()) {
            chip = new RecordChip(getContext(),
                    RecordChip.Style.createMediumStyle(ViewUtils.dpToPx(32))
            );
        } else {
            chip = new RecordChip(getContext(),
                    RecordChip.Style.createBigStyle());
        }


        // an em dash stands in for an empty value
        ChipContent content = new ColumnChipFormatter().format(column.getColumn(),
                item, "\u2014");

        // The folder background is set before binding. It applies only when both
        // folder color and icon are present.
        if (column.getFolderColor() != null && column.getFolderIcon() != null) {
            content.backgroundColor = PaletteColors.toLightColor(column.getFolderColor());
        }

        chip.bindChipModel(content);
        return chip;
    }

    /**
     * The sort label and the sort icon always share the same visibility.
     */
    public final void updateSortVisibility(boolean visible) {
        ViewUtils.setVisible(sortLabel, visible);
        ViewUtils.setVisible(sortIcon, visible);
    }

    public void setDividerVisible(boolean visible) {
        ViewUtils.setInvisible(divider, visible);
    }

    /**
     * Replaces any earlier listener; only one is kept.
     */
    public void setClickListener(SortListener dumbListener) {
        this.clickListener = dumbListener;
    }

    /**
     * Flips the direction through setAscending, so the label and icon update before the listener
     * receives the new value.
     */
    private void onSortClick(View view) {
        setAscending(!ascending);
        clickListener.onSortChanged(ascending);
    }

    /**
     * Every chip handler from here on forwards to onChipSelected in the same way, without passing
     * the tapped view on.
     */
    private void onValueChipClick(View view) {
        clickListener.onChipSelected();
    }

    private void onValueItemChipClick(View view) {
        clickListener.onChipSelected();
    }

    private void onAllUsersChipClick(View view) {
        clickListener.onChipSelected();
    }

    private void onUserChipClick(View view) {
        clickListener.onChipSelected();
    }

    private void onAllEventsChipClick(View view) {
        clickListener.onChipSelected();
    }

    private void onEventTypeChipClick(View view) {
        clickListener.onChipSelected();
    }

    private void onListChipClick(View view) {
        clickListener.onChipSelected();
    }

    private void onFolderChipClick(View view) {
        clickListener.onChipSelected();
    }

    private void onAllFoldersChipClick(View view) {
        clickListener.onChipSelected();
    }

    private void onNoFolderChipClick(View view) {
        clickListener.onChipSelected();
    }

    private void onNoneChipClick(View view) {
        clickListener.onChipSelected();
    }

    private void onColumnChipClick(View view) {
        clickListener.onChipSelected();
    }

    private void onSingleChipClick(View view) {
        clickListener.onChipSelected();
    }

    /**
     * True shows the ascending text with the icon at -90 degrees; false shows the descending text
     * with the icon at 90 degrees.
     */
    public void setAscending(boolean asc) {
        this.ascending = asc;
        sortLabel.setText(asc ? R.string.asc : R.string.desc);
        sortIcon.setRotation(asc ? -90 : 90);
    }
}
