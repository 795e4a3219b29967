/*
 * Builds an event card body in code: a ConstraintLayout inside the base card's container holds a
 * title line, a body text of up to three lines, a description chip with a duration chip beside it,
 * and a stats chip group. All views and constraints are set up once in the constructor. bind fills
 * them from an Event: it first tells the base bind whether the type is comment-like, then sets
 * each child's visibility so the constraint chain closes up around hidden views. Cards are reused,
 * so every bind sets each child's visibility and text again instead of relying on earlier state.
 */
package app.ui.items;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.ralronex.mobile.R;
import com.ralronex.mobile.domain.entity.Event;
import com.ralronex.mobile.domain.entity.EventType;
import com.ralronex.mobile.view.components.StatsChipGroup;
import com.ralronex.mobile.view.components.chips.RecordChip;
import com.ralronex.mobile.view.utils.ViewUtils;

public class EventCardView extends BaseEventCardView {

    public final AppCompatTextView titleView;
    public final AppCompatTextView bodyView;
    public final RecordChip descChip;
    public final RecordChip durationChip;
    public final StatsChipGroup statsChip;

    public EventCardView(Context context) {
        super(context);
        
        // The layout gets a generated id because the constraints below are anchored to
        // layout.getId() rather than to PARENT_ID.
        ConstraintLayout layout = new ConstraintLayout(context);
        layout.setId(View.generateViewId());
        addToContainer(layout, 0, 0);

        titleView = new AppCompatTextView(context);
        titleView.setId(View.generateViewId());
        titleView.setTextAppearance(context, R.style.bold);
        titleView.setTextSize(12);
        titleView.setSingleLine();
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setTextColor(ViewUtils.getColor(R.color.black_on_white_40));
        layout.addView(titleView, new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_CONSTRAINT, ConstraintLayout.LayoutParams.WRAP_CONTENT));
        // The title starts hidden, and bind shows it only when the event has a non-empty title.
        ViewUtils.setVisible(titleView, false);

        bodyView = new AppCompatTextView(context);
        bodyView.setId(View.generateViewId());
        bodyView.setTextAppearance(context, R.style.regular);
        bodyView.setTextSize(12);
        bodyView.setMaxLines(3);
        bodyView.setEllipsize(TextUtils.TruncateAt.END);
        bodyView.setTextColor(ViewUtils.getColor(R.color.black_on_white_40));
        layout.addView(bodyView, new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_CONSTRAINT, ConstraintLayout.LayoutParams.WRAP_CONTENT));

        descChip = new RecordChip(context);
        descChip.setId(View.generateViewId());
        descChip.setLeftIcon(ViewUtils.getDrawable(R.drawable.ic_clock_mini));
        layout.addView(descChip, new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT));

        durationChip = new RecordChip(context);
        durationChip.setId(View.generateViewId());
        layout.addView(durationChip, new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT));

        statsChip = new StatsChipGroup(context);
        statsChip.setId(View.generateViewId());
        layout.addView(statsChip, new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_CONSTRAINT, ConstraintLayout.LayoutParams.WRAP_CONTENT));

        // clone copies the layout params of the children already added, so every view must be
        // added and given its id before this point.
        ConstraintSet set = new ConstraintSet();
        set.clone(layout);
        set.connect(titleView.getId(), ConstraintSet.START, layout.getId(), ConstraintSet.START, ViewUtils.dpToPx(12));
        set.connect(titleView.getId(), ConstraintSet.END, layout.getId(), ConstraintSet.END, ViewUtils.dpToPx(12));
        // Bias 0 pins the title to the start side whenever its two horizontal constraints leave
        // slack.
        set.setHorizontalBias(titleView.getId(), 0.0F);

        set.connect(bodyView.getId(), ConstraintSet.START, layout.getId(), ConstraintSet.START, ViewUtils.dpToPx(12));
        set.connect(bodyView.getId(), ConstraintSet.TOP, titleView.getId(), ConstraintSet.BOTTOM, ViewUtils.dpToPx(4));
        set.connect(bodyView.getId(), ConstraintSet.END, layout.getId(), ConstraintSet.END, ViewUtils.dpToPx(12));
        // If the title is GONE, the body's 4dp top margin becomes 0, so an untitled card starts
        // the body at the top of the layout.
        set.setGoneMargin(bodyView.getId(), ConstraintSet.TOP, 0);
        set.setHorizontalBias(bodyView.getId(), 0.0F);

        set.connect(descChip.getId(), ConstraintSet.START, layout.getId(), ConstraintSet.START, ViewUtils.dpToPx(12));
        set.connect(descChip.getId(), ConstraintSet.TOP, bodyView.getId(), ConstraintSet.BOTTOM, ViewUtils.dpToPx(8));

        set.connect(durationChip.getId(), ConstraintSet.START, descChip.getId(), ConstraintSet.END, ViewUtils.dpToPx(4));
        set.connect(durationChip.getId(), ConstraintSet.TOP, bodyView.getId(), ConstraintSet.BOTTOM, ViewUtils.dpToPx(8));
        // durationChip keeps an explicit 8dp top gap when bodyView is GONE, which happens whenever
        // stats are shown.
        set.setGoneMargin(durationChip.getId(), ConstraintSet.TOP, ViewUtils.dpToPx(8));

        set.connect(statsChip.getId(), ConstraintSet.START, layout.getId(), ConstraintSet.START, ViewUtils.dpToPx(12));
        set.connect(statsChip.getId(), ConstraintSet.TOP, bodyView.getId(), ConstraintSet.BOTTOM, ViewUtils.dpToPx(8));
        set.connect(statsChip.getId(), ConstraintSet.END, layout.getId(), ConstraintSet.END, ViewUtils.dpToPx(12));

        set.applyTo(layout);

        // The view paints nothing itself, so onDraw is skipped.
        setWillNotDraw(true);
    }

    public void bind(Event event) {
        // Only calendar events, call logs and comments pass true to the base bind.
        super.bind(event, isCommentLikeType(event.getType()));

        ViewUtils.setVisible(titleView, !TextUtils.isEmpty(event.getTitle()));
        // setText still runs when the title is empty, so a reused card never shows text left over
        // from a previous event.
        titleView.setText(event.getTitle());

        // The body is shown here and may be hidden again by the stats check below, so its final
        // visibility depends on that check.
        ViewUtils.setVisible(bodyView, true);
        // With no computed text, the body shows the empty placeholder string. Otherwise the text
        // is stored as a Spannable.
        if (!TextUtils.isEmpty(event.getComputedText())) {
            bodyView.setText(event.getComputedText(), TextView.BufferType.SPANNABLE);
        } else {
            bodyView.setText(R.string.empty);
        }

        // The duration chip appears only next to a description. With no description, both chips
        // are hidden even if a duration exists. With one, the duration shows whenever its text is
        // non-null, so an empty string still shows an empty chip.
        if (!TextUtils.isEmpty(event.getDesc())) {
            ViewUtils.setVisible(descChip, true);
            descChip.setText(event.getDesc());
            ViewUtils.setVisible(durationChip, event.getDurationTxt() != null);
            durationChip.setText(event.getDurationTxt());
        } else {
            ViewUtils.setVisible(descChip, false);
            ViewUtils.setVisible(durationChip, false);
        }

        // Stats replace the body: when present, the body is hidden and the stats group fills the
        // space below the title. Each bind sets this visibility again, so a reused card drops
        // stats it showed before.
        ViewUtils.setVisible(statsChip, event.getStats() != null);
        if (event.getStats() != null) {
            ViewUtils.setVisible(bodyView, false);
            statsChip.setStats(event.getStats().getTrackedStat(), new RecordChip.Style());
        }
    }

    /**
     * True for exactly three types: CALENDAR_EVENT, CALL_LOG and COMMENT.
     */
    public final boolean isCommentLikeType(EventType eventType) {
        return eventType == EventType.CALENDAR_EVENT || eventType == EventType.CALL_LOG || eventType == EventType.COMMENT;
    }
}
