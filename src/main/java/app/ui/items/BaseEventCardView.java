/*
 * Builds an event card entirely in code: a card holding a ConstraintLayout with a type icon, a
 * participants row, the time, a related-record chip, a more button, and an extra container that
 * callers fill through addToContainer. The constructor creates every child and wires its
 * constraints once. bind then fills the children from an Event and moves the extra container under
 * the chip or under the icon, so a reused card always ends up with the layout that matches its
 * current event. dispatchDraw reads the pinned flag that bind keeps and paints an accent strip
 * when it is set.
 */
package app.ui.items;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.ralronex.mobile.R;
import com.ralronex.mobile.domain.entity.Event;
import com.ralronex.mobile.domain.entity.EventType;
import com.ralronex.mobile.view.components.StatRowLayout;
import com.ralronex.mobile.view.components.chips.EventRecordChip;
import com.ralronex.mobile.view.utils.ViewUtils;

import app.util.DateFormatter;

public abstract class BaseEventCardView extends CardView {

    public final StatRowLayout participants;
    public final ConstraintLayout relatedContainer;
    public final ConstraintLayout container;
    public final AppCompatImageView iconView;
    public final AppCompatTextView moreButton;
    public final EventRecordChip relatedChip;
    public final AppCompatTextView timeView;
    /**
     * Fill colour for the pinned strip, created once in the constructor instead of on every draw.
     */
    public final Paint accentPaint;
    /**
     * Last pinned state applied by bind. dispatchDraw reads it, and bind compares against it so
     * that it invalidates only on a change.
     */
    public boolean pinned;

    public BaseEventCardView(Context context) {
        super(context);
        setClickable(true);
        setRadius(ViewUtils.dpToPx(4));
        setElevation(ViewUtils.dpToPx(2));
        // The theme ripple is set as a foreground so it shows over the children; together with
        // setClickable(true), touches produce feedback.
        setForeground(ViewUtils.getThemeAttrDrawable(context, android.R.attr.selectableItemBackground));

        container = new ConstraintLayout(context);
        // The connects below use container.getId() as their target, so this id must be set before
        // they are built.
        container.setId(R.id.item_list);
        addView(container, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        accentPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        accentPaint.setColor(ViewUtils.getColor(R.color.palette_yellow));
        accentPaint.setStyle(Paint.Style.FILL);

        iconView = new AppCompatImageView(context);
        iconView.setId(R.id.icon_type);
        container.addView(iconView);

        participants = new StatRowLayout(getContext());
        // ConstraintSet keys every constraint by view id, and the clone below fails if any child
        // has no id.
        participants.setId(View.generateViewId());
        // Width 0 means match constraints, so the row stretches from the icon to the time view as
        // wired below.
        container.addView(participants, new ConstraintLayout.LayoutParams(0, ConstraintLayout.LayoutParams.WRAP_CONTENT));

        timeView = new AppCompatTextView(context);
        timeView.setId(View.generateViewId());
        timeView.setTextAppearance(context, R.style.regular);
        timeView.setTextColor(ViewUtils.getColor(R.color.black_on_white_40));
        timeView.setTextSize(12);
        container.addView(timeView);

        moreButton = new AppCompatTextView(context);
        moreButton.setId(R.id.more);
        ViewUtils.setIconWord(moreButton, ViewUtils.getTintedDrawableWithColor(R.drawable.ic_more, R.color.black_on_white_20), ViewUtils.getString(R.string.more), false);
        moreButton.setClickable(true);
        moreButton.setBackgroundResource(ViewUtils.resolveThemeAttrResId(context, android.R.attr.selectableItemBackgroundBorderless));
        container.addView(moreButton);

        relatedChip = new EventRecordChip(context);
        relatedChip.setId(R.id.related);
        container.addView(relatedChip);

        relatedContainer = new ConstraintLayout(context);
        relatedContainer.setId(R.id.layout_container);
        container.addView(relatedContainer, new ConstraintLayout.LayoutParams(0, ConstraintLayout.LayoutParams.WRAP_CONTENT));
        ConstraintSet set = new ConstraintSet();

        // Cloning copies the layout params of the children already added, so every child must be
        // in place first; the connects below then replace those params when the set is applied.
        set.clone(container);
        set.connect(iconView.getId(), ConstraintSet.TOP, container.getId(), ConstraintSet.TOP, ViewUtils.dpToPx(8));
        set.connect(iconView.getId(), ConstraintSet.START, container.getId(), ConstraintSet.START, ViewUtils.dpToPx(7));
        // The time view is held in the top-right corner, 12dp in from the end and 12dp down from
        // the top.
        set.connect(timeView.getId(), ConstraintSet.END, container.getId(), ConstraintSet.END, ViewUtils.dpToPx(12));
        set.connect(timeView.getId(), ConstraintSet.TOP, container.getId(), ConstraintSet.TOP, ViewUtils.dpToPx(12));

        set.connect(participants.getId(), ConstraintSet.START, iconView.getId(), ConstraintSet.END, ViewUtils.dpToPx(4));
        set.connect(participants.getId(), ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, ViewUtils.dpToPx(10));
        // Ending at the start of the time view keeps long participant text from running under the
        // time.
        set.connect(participants.getId(), ConstraintSet.END, timeView.getId(), ConstraintSet.START, ViewUtils.dpToPx(8));

        set.connect(relatedChip.getId(), ConstraintSet.START, container.getId(), ConstraintSet.START, ViewUtils.dpToPx(12));
        // The chip sits 2dp under the icon and 12dp in from the start, and it is shown only for
        // events with a related record.
        set.connect(relatedChip.getId(), ConstraintSet.TOP, iconView.getId(), ConstraintSet.BOTTOM, ViewUtils.dpToPx(2));

        set.connect(relatedContainer.getId(), ConstraintSet.START, container.getId(), ConstraintSet.START);
        // This is the default position, under the icon; bind moves the container under the chip
        // when there is a related record and back here otherwise.
        set.connect(relatedContainer.getId(), ConstraintSet.TOP, iconView.getId(), ConstraintSet.BOTTOM, ViewUtils.dpToPx(10));
        set.connect(relatedContainer.getId(), ConstraintSet.END, container.getId(), ConstraintSet.END);
        set.connect(relatedContainer.getId(), ConstraintSet.BOTTOM, container.getId(), ConstraintSet.BOTTOM, ViewUtils.dpToPx(10));

        // Top and bottom are both connected, so a bias of 0 keeps the container against its top
        // anchor when the card has more height than it needs.
        set.setVerticalBias(relatedContainer.getId(), 0.0F);

        // The more button is anchored to the bottom-right corner, 1dp from the end and 6dp from
        // the bottom.
        set.connect(moreButton.getId(), ConstraintSet.END, container.getId(), ConstraintSet.END, ViewUtils.dpToPx(1));
        set.connect(moreButton.getId(), ConstraintSet.BOTTOM, container.getId(), ConstraintSet.BOTTOM, ViewUtils.dpToPx(6));

        set.applyTo(container);
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        // Children are drawn first, so the strip is painted over any child that reaches the left
        // edge.
        super.dispatchDraw(canvas);
        // Accent strip along the left edge of pinned events
        if (pinned){
            // The strip is 3dp wide from x 0 and covers the full measured height.
            canvas.drawRect(0, 0, ViewUtils.dpToPx(3), getMeasuredHeight(), accentPaint);
        }
    }

    /**
     * Adds a caller view that fills relatedContainer horizontally, with the margins given in dp;
     * for example, 16 and 16 leave dpToPx(16) on each side. The view needs its own id before the
     * call, because the clone and every connect use it. Each call ties the new view to all four
     * edges of the container, so views added by repeated calls are placed over one another, not
     * stacked.
     */
    public void addToContainer(View v, int leftMargin, int rightMargin) {
        relatedContainer.addView(v, new ConstraintLayout.LayoutParams(0, ConstraintLayout.LayoutParams.WRAP_CONTENT));

        ConstraintSet set = new ConstraintSet();
        set.clone(relatedContainer);
        set.connect(v.getId(), ConstraintSet.START, relatedContainer.getId(), ConstraintSet.START, ViewUtils.dpToPx(leftMargin));
        set.connect(v.getId(), ConstraintSet.TOP, relatedContainer.getId(), ConstraintSet.TOP);
        set.connect(v.getId(), ConstraintSet.END, relatedContainer.getId(), ConstraintSet.END, ViewUtils.dpToPx(rightMargin));
        set.connect(v.getId(), ConstraintSet.BOTTOM, relatedContainer.getId(), ConstraintSet.BOTTOM);
        set.applyTo(relatedContainer);
    }

    /**
     * actionsEnabled only controls whether the more button is visible. Every child is set on each
     * call, so a reused card keeps nothing from its previous event except the pinned flag, which
     * is compared first.
     */
    public void bind(Event event, boolean actionsEnabled){
        iconView.setImageResource(EventType.getIcon(event));
        timeView.setText(DateFormatter.format(event.getTime()));
        // The strip is drawn only in dispatchDraw, so a redraw is requested only when the flag
        // actually flips.
        if (this.pinned != event.isPinned()) {
            this.pinned = event.isPinned();
            invalidate();
        }
        ViewUtils.setVisible(this.moreButton, actionsEnabled);
        ViewUtils.setVisible(this.relatedChip, event.getRelatedRecord() != null);
        String name = event.getParticipantsName();
        // A null participant name falls back to the someone string. The third text is null unless
        // the event has more than one message.
        participants.setTexts(titleFor(event), name == null ? ViewUtils.getString(R.string.someone) : name, countSuffix(event));
        // The row order is reversed for campaign e-mails and for chat-only events.
        participants.setReverse(event.getType() == EventType.CAMPAIGN_EMAIL || event.isChatOnly());
        // The set is cloned from the live layout, so only the top link of relatedContainer
        // changes. Both branches set that link, because a reused card may still hold the other
        // position.
        ConstraintSet set = new ConstraintSet();
        set.clone(container);
        if (event.getRelatedRecord() != null) {
            set.connect(relatedContainer.getId(), ConstraintSet.TOP, relatedChip.getId(), ConstraintSet.BOTTOM, ViewUtils.dpToPx(12));
            // The chip is bound only when a related record exists; otherwise it was hidden just
            // above and keeps its old content.
            relatedChip.bindEvent(event);
        } else {
            set.connect(relatedContainer.getId(), ConstraintSet.TOP, iconView.getId(), ConstraintSet.BOTTOM, ViewUtils.dpToPx(10));
        }
        set.applyTo(container);
    }

    /**
     * Chat-only is checked before the type, so a chat-only event gets the chat title whatever its
     * type. Types not listed in the switch fall through to the comment title.
     */
    public final String titleFor(Event event) {
        if (event.isChatOnly()) return ViewUtils.getString(R.string.title_chat_with);
        switch (event.getType()) {
            case CAMPAIGN_EMAIL:
                return ViewUtils.getString(R.string.title_email_campaign);
            case EMAIL:
                return ViewUtils.getString(R.string.title_email);
            case CALL_LOG:
                return ViewUtils.getString(R.string.title_call_log);
            case G_DRIVE:
                return ViewUtils.getString(R.string.title_gdrive);
            case CALENDAR_EVENT:
                return ViewUtils.getString(R.string.title_calendar_event);
            case RECORD_CREATED:
                return ViewUtils.getString(R.string.title_created_fields);
            case RECORD_UPDATED:
                return ViewUtils.getString(R.string.title_updated_fields);
            default:
                return ViewUtils.getString(R.string.title_comment);
        }
    }

    /**
     * Returns "(n)" only for counts above one; for example, 3 gives "(3)", while 0 or 1 give null,
     * which bind passes straight to setTexts.
     */
    public final String countSuffix(Event event) {
        return event.getMessageCount() > 1 ? "(" + event.getMessageCount() + ")" : null;
    }

}
