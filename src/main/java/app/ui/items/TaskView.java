/*
 * Card row for one task: the constructor builds a ConstraintLayout of checkbox, title, options
 * button, due date and time chips, description, assignee chip and a group of record chips, and
 * bind fills them and shows or hides them from a Task. Because rows are recycled, bind resets
 * every piece of state it sets, including the title strike-through and the record chips it added
 * last time. The priority colour chosen in bind is shared by the checkbox tint and the paint that
 * onDraw uses for a 3dp strip along the left edge.
 */
package app.ui.items;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.TextViewCompat;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import app.ui.PaletteColors;
import app.ui.model.ChipContent;
import com.ralronex.mobile.R;
import com.ralronex.mobile.domain.entity.Folder;
import com.ralronex.mobile.domain.entity.Record;
import com.ralronex.mobile.domain.entity.Task;
import com.ralronex.mobile.domain.entity.User;
import com.ralronex.mobile.view.components.chips.RecordChip;
import com.ralronex.mobile.view.components.items.TaskCheckBox;
import com.ralronex.mobile.view.utils.ViewUtils;

public class TaskView extends CardView {

    /**
     * Due-chip text colours, read once when the class loads; bind picks overdueColor for overdue
     * tasks and grayColor otherwise.
     */
    public static int grayColor = ViewUtils.getColor(R.color.black_on_white_50);
    public static int overdueColor = ViewUtils.getColor(R.color.main_red);
    /**
     * Paints the left priority strip in onDraw; it holds the default medium palette colour until
     * the first bind.
     */
    public final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public final TaskCheckBox checkBox;
    public final AppCompatTextView titleView;
    public final RecordChip dueDateChip;
    public final RecordChip dueTimeChip;
    public final AppCompatTextView descriptionView;
    public final RecordChip assigneeChip;
    public final LabelChipGroup recordChipGroup;

    public TaskView(Context context) {
        this(context, null);
    }

    public TaskView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TaskView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setClickable(true);
        setRadius(ViewUtils.dpToPx(4));
        setElevation(ViewUtils.dpToPx(2));
        setForeground(ViewUtils.getThemeAttrDrawable(context, android.R.attr.selectableItemBackground));

        fillPaint.setColor(PaletteColors.getDefaultMediumColor());
        fillPaint.setStyle(Paint.Style.FILL);

        // The inner ConstraintLayout holds every child so one ConstraintSet can position them all;
        // it fills the card width and has a 10dp bottom margin.
        ConstraintLayout parent = new ConstraintLayout(context);
        parent.setId(generateViewId());
        addView(parent, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        ((MarginLayoutParams)parent.getLayoutParams()).bottomMargin = ViewUtils.dpToPx(10);

        checkBox = new TaskCheckBox(context);
        // Fixed resource ids, unlike the generated ones, let other code look these two clickable
        // views up by id.
        checkBox.setId(R.id.task_completed);
        checkBox.setClickable(true);
        checkBox.setBackground(null);
        parent.addView(checkBox);

        titleView = new AppCompatTextView(context);
        titleView.setId(generateViewId());
        titleView.setTextAppearance(getContext(), R.style.medium);
        titleView.setTextSize(14f);
        titleView.setTextColor(ViewUtils.getColor(R.color.black));
        titleView.setSingleLine();
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        // Width 0 in a ConstraintLayout means match constraints, so the single-line title spans
        // from the checkbox to the options button and ellipsizes at the end.
        parent.addView(titleView, new ConstraintLayout.LayoutParams(0, ConstraintLayout.LayoutParams.WRAP_CONTENT));

        AppCompatTextView options = new AppCompatTextView(getContext());
        options.setId(R.id.more);
        ViewUtils.setIconWord(options, ViewUtils.getDrawable(R.drawable.ic_more), ViewUtils.getString(R.string.more), false);
        TextViewCompat.setCompoundDrawableTintList(options, ColorStateList.valueOf(ViewUtils.getColor(R.color.unknown_color_2)));
        options.setBackgroundResource(ViewUtils.resolveThemeAttrResId(context, android.R.attr.selectableItemBackgroundBorderless));
        options.setClickable(true);
        parent.addView(options);

        dueDateChip = new RecordChip(context);
        dueDateChip.setId(generateViewId());
        parent.addView(dueDateChip);

        dueTimeChip = new RecordChip(context);
        dueTimeChip.setId(generateViewId());
        parent.addView(dueTimeChip);

        descriptionView = new AppCompatTextView(context);
        descriptionView.setId(generateViewId());
        descriptionView.setTextAppearance(getContext(), R.style.regular);
        descriptionView.setTextSize(12f);
        descriptionView.setTextColor(ViewUtils.getColor(R.color.black_on_white_40));
        descriptionView.setMaxLines(2);
        descriptionView.setEllipsize(TextUtils.TruncateAt.END);
        parent.addView(descriptionView, new ConstraintLayout.LayoutParams(0, ConstraintLayout.LayoutParams.WRAP_CONTENT));

        assigneeChip = new RecordChip(context);
        assigneeChip.setId(generateViewId());
        assigneeChip.getStyle().useVerticalPadding = false;
        parent.addView(assigneeChip, new ConstraintLayout.LayoutParams(0, ConstraintLayout.LayoutParams.WRAP_CONTENT));

        recordChipGroup = new LabelChipGroup(context);
        recordChipGroup.setId(generateViewId());
        recordChipGroup.setChipSpacingHorizontal(ViewUtils.dpToPx(4));
        recordChipGroup.setChipSpacingVertical(ViewUtils.dpToPx(4));
        parent.addView(recordChipGroup, new ConstraintLayout.LayoutParams(0, ConstraintLayout.LayoutParams.WRAP_CONTENT));


        //Constraint connections
        ConstraintSet constraintSet = new ConstraintSet();
        // Cloned after all children are added and given ids, so the set starts from their current
        // layout params.
        constraintSet.clone(parent);

        constraintSet.connect(checkBox.getId(), ConstraintSet.START, parent.getId(), ConstraintSet.START);
        constraintSet.connect(checkBox.getId(), ConstraintSet.TOP, parent.getId(), ConstraintSet.TOP);

        constraintSet.connect(titleView.getId(), ConstraintSet.START, checkBox.getId(), ConstraintSet.END);
        constraintSet.connect(titleView.getId(), ConstraintSet.TOP, parent.getId(), ConstraintSet.TOP, ViewUtils.dpToPx(14));
        // The title runs from the checkbox end to 8dp before the options button, which is pinned
        // 12dp from the top and 1dp from the end.
        constraintSet.connect(titleView.getId(), ConstraintSet.END, options.getId(), ConstraintSet.START, ViewUtils.dpToPx(8));

        constraintSet.connect(options.getId(), ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END, ViewUtils.dpToPx(1));
        constraintSet.connect(options.getId(), ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, ViewUtils.dpToPx(12));

        constraintSet.connect(dueDateChip.getId(), ConstraintSet.START, checkBox.getId(), ConstraintSet.END);
        // Date and time chips form one row 8dp under the title, with the time chip 4dp after the
        // date chip.
        constraintSet.connect(dueDateChip.getId(), ConstraintSet.TOP, titleView.getId(), ConstraintSet.BOTTOM, ViewUtils.dpToPx(8));

        constraintSet.connect(dueTimeChip.getId(), ConstraintSet.START, dueDateChip.getId(), ConstraintSet.END, ViewUtils.dpToPx(4));
        constraintSet.connect(dueTimeChip.getId(), ConstraintSet.TOP, titleView.getId(), ConstraintSet.BOTTOM, ViewUtils.dpToPx(8));

        constraintSet.connect(descriptionView.getId(), ConstraintSet.START, checkBox.getId(), ConstraintSet.END);
        // Each following block hangs 8dp under the one before: description under the date chip,
        // assignee chip under the description, record chips under the assignee chip, all starting
        // at the checkbox end.
        constraintSet.connect(descriptionView.getId(), ConstraintSet.TOP, dueDateChip.getId(), ConstraintSet.BOTTOM, ViewUtils.dpToPx(8));
        constraintSet.connect(descriptionView.getId(), ConstraintSet.END, parent.getId(), ConstraintSet.END, ViewUtils.dpToPx(12));

        constraintSet.connect(assigneeChip.getId(), ConstraintSet.START, checkBox.getId(), ConstraintSet.END);
        constraintSet.connect(assigneeChip.getId(), ConstraintSet.TOP, descriptionView.getId(), ConstraintSet.BOTTOM, ViewUtils.dpToPx(8));

        constraintSet.connect(recordChipGroup.getId(), ConstraintSet.START, checkBox.getId(), ConstraintSet.END);
        constraintSet.connect(recordChipGroup.getId(), ConstraintSet.TOP, assigneeChip.getId(), ConstraintSet.BOTTOM, ViewUtils.dpToPx(8));
        constraintSet.connect(recordChipGroup.getId(), ConstraintSet.END, parent.getId(), ConstraintSet.END, ViewUtils.dpToPx(12));

        constraintSet.applyTo(parent);
    }

    public void bind(Task data) {
        // One priority-derived colour drives both the left strip and the checkbox tint.
        int color = PaletteColors.toMediumColor(data.getPriorityColor());
        fillPaint.setColor(color);
        checkBox.setTintColor(color);
        checkBox.setChecked(data.isCompleted());

        titleView.setText(data.getValidateName());
        // Both branches set the colour and the strike-through flag explicitly, so a recycled row
        // that showed a completed task does not keep grey, struck-out text for an open one; OR
        // adds the flag and AND with its complement clears it, leaving other paint flags
        // untouched.
        if (data.isCompleted()) {
            titleView.setTextColor(ViewUtils.getColor(R.color.black_on_white_40));
            titleView.setPaintFlags(titleView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            titleView.setTextColor(ViewUtils.getColor(R.color.black));
            titleView.setPaintFlags(titleView.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
        }

        String date = data.getDueDateFormat();
        // An empty or null due date hides both chips, and the time chip also hides for all-day
        // tasks; for example, a set date with isAllDay true shows the date chip only.
        ViewUtils.setVisible(dueDateChip, !TextUtils.isEmpty(date));
        ViewUtils.setVisible(dueTimeChip, !TextUtils.isEmpty(date) && !data.isAllDay());
        dueDateChip.setText(date);
        dueTimeChip.setText(data.getDueTimeFormat());
        // Colours are set on every bind because the chips are reused across tasks.
        if (data.isOverDue()) {
            dueDateChip.setTextColor(overdueColor);
            dueTimeChip.setTextColor(overdueColor);
        } else {
            dueDateChip.setTextColor(grayColor);
            dueTimeChip.setTextColor(grayColor);
        }

        ViewUtils.setVisible(descriptionView, !TextUtils.isEmpty(data.getDesc()));
        descriptionView.setText(data.getDesc());

        // A null or empty assignee list hides the chip; otherwise a single chip carries every
        // assignee.
        if (data.getAssignee() == null || data.getAssignee().isEmpty()) {
            ViewUtils.setVisible(assigneeChip, false);
        } else {
            ViewUtils.setVisible(assigneeChip, true);
            assigneeChip.setLabel(data.getAssigneeLabel());
            //Assignee Chip Creator
            ChipContent chipContent = new ChipContent();
            chipContent.icon = ViewUtils.getDrawable(R.drawable.ic_avatar_placeholder);
            // Each assignee adds its avatar URL, and the names are joined with a comma and no
            // space, so assignees A and B give the text A,B; the placeholder drawable set above is
            // the chip's icon.
            for (int i = 0; i < data.getAssignee().size(); i++) {
                User assignee = data.getAssignee().get(i);
                chipContent.addImageUrl(assignee.getAvatarUrl());
                if (i == 0) {
                    chipContent.text = assignee.getName();
                } else if (i < data.getAssignee().size()) {
                    chipContent.text = chipContent.text + "," + assignee.getName();
                }
            }
            assigneeChip.bindChipModel(chipContent);
        }

        // Chips from the previous bind are removed first; otherwise a recycled row would append
        // the new record chips to the old ones.
        recordChipGroup.removeAllViews();
        if (data.getRecordLink() == null || data.getRecordLink().isEmpty()) {
            ViewUtils.setVisible(recordChipGroup, false);
        } else {
            ViewUtils.setVisible(recordChipGroup, true);
            recordChipGroup.setLabel(data.getRecordLinkLabel());
            // One new chip per linked record, coloured from the record's colour: the light shade
            // fills the background and the dark shade tints the icon chosen by the record's icon
            // type.
            for (Record record : data.getRecordLink()) {
                RecordChip recordChip = new RecordChip(getContext());

                ChipContent chipContent = new ChipContent();
                chipContent.backgroundColor = PaletteColors.toLightColor(record.getColor());
                Drawable icon = ViewUtils.getDrawable(Folder.getIcon(record.getIconType()));
                icon.setTint(PaletteColors.toDarkColor(record.getColor()));
                chipContent.icon = icon;
                chipContent.addImageUrl(record.getImageUrl());
                chipContent.text = record.getViewName();

                recordChip.bindChipModel(chipContent);
                recordChipGroup.addView(recordChip);

            }
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Drawn after super.onDraw so the strip sits over the card's own drawing: it spans x from
        // 0 to 3dp at full measured height, in the priority colour set by bind.
        canvas.drawRect(0, 0, ViewUtils.dpToPx(3), getMeasuredHeight(), fillPaint);
    }
}
