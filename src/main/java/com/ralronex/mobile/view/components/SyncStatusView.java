/*
 * Shows a synced/total counter with a status icon pinned to the counter's end edge, and animates
 * that icon through a sync cycle. startSyncAnimation grows and fades in the progress icon, then
 * spins it. scheduleStatusUpdate posts a delayed message to a main-looper Handler, which swaps the
 * progress icon for the done icon and then posts a second message that fades both out.
 * setNotSynced replaces the cycle with a static not-synced icon. The flags notSynced,
 * animationEnabled and canTrigger gate each entry point until reset clears them and cancels
 * animators and pending messages.
 */
package com.ralronex.mobile.view.components;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.ralronex.mobile.R;
import com.ralronex.mobile.view.utils.ViewUtils;

public class SyncStatusView extends ConstraintLayout {

    public final AppCompatTextView countView;
    public final AppCompatImageView statusView;
    public final AppCompatImageView doneView;
    public ViewPropertyAnimator showAnimator;
    public ViewPropertyAnimator hideAnimator;

    /**
     * Once set, startSyncAnimation and scheduleStatusUpdate do nothing until reset clears it.
     */
    public boolean notSynced;
    public boolean animationEnabled = true;
    /**
     * Lets scheduleStatusUpdate post only one message until reset sets it back to true.
     */
    public boolean canTrigger = true;
    public Animation spinAnimation;
    @SuppressLint("HandlerLeak")
    public final Handler animationHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void dispatchMessage(Message msg) {
            // arg1 0 is the completion step posted by scheduleStatusUpdate. arg1 1 is the
            // follow-up that re-enables animation and fades both icons out.
            if (msg.arg1 == 0) {
                // Stops the spin started by startSyncAnimation before the progress icon shrinks.
                if (statusView.getAnimation() != null) {
                    statusView.getAnimation().cancel();
                }

                if (showAnimator != null) {
                    showAnimator.cancel();
                    showAnimator = null;
                }

                // Over 300ms the progress icon animates to 0.37 scale and zero alpha, while the
                // done icon grows to full scale and fades in.
                showAnimator = statusView.animate()
                        .setDuration(300)
                        .scaleXBy(1f)
                        .scaleYBy(1f)
                        .scaleX(0.37f / 1)
                        .scaleY(0.37f / 1)
                        .alphaBy(1f)
                        .alpha(0f);
                hideAnimator = doneView.animate()
                        .setDuration(300)
                        .scaleXBy(0.37f)
                        .scaleYBy(0.37f)
                        .scaleX(1)
                        .scaleY(1)
                        .alphaBy(0f)
                        .alpha(1f);

                Message message = new Message();
                message.arg1 = 1;

                // The fade-out step waits 1000ms past the 300ms done animation, so it runs 1300ms
                // after this message.
                animationHandler.sendMessageDelayed(message, 1000 + hideAnimator.getDuration());
            } else if(msg.arg1 == 1) {
                animationEnabled = true;
                resetStatus(300);
            }
        }
    };

    public SyncStatusView(Context context) {
        this(context, null);
    }

    public SyncStatusView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SyncStatusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        countView = new AppCompatTextView(getContext());
        countView.setId(View.generateViewId());
        countView.setBackgroundResource(R.drawable.toolbar_total_bg);
        countView.setIncludeFontPadding(false);
        countView.setTextAppearance(getContext(), R.style.regular);
        countView.setTextSize(10f);
        countView.setTextColor(ViewUtils.getColor(R.color.black_on_white_10));
        addView(countView);

        statusView = new AppCompatImageView(context);
        statusView.setId(R.id.status);
        statusView.setImageResource(R.drawable.ic_status_progress);
        addView(statusView);

        doneView = new AppCompatImageView(context);
        doneView.setId(View.generateViewId());
        doneView.setImageResource(R.drawable.ic_status_done);
        addView(doneView);

        // Both icons start at zero alpha, so only the counter is visible until an animation runs.
        resetStatus(0L);

        ConstraintSet set = new ConstraintSet();
        set.clone(this);

        set.connect(countView.getId(), ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START);
        set.connect(countView.getId(), ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP);
        set.connect(countView.getId(), ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END, ViewUtils.dpToPx(4));
        set.connect(countView.getId(), ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM);
        set.setHorizontalBias(countView.getId(), 0f);

        // Attaching both sides of each icon to the counter's end centers the icon horizontally on
        // that edge.
        set.connect(statusView.getId(), ConstraintSet.START, countView.getId(), ConstraintSet.END);
        set.connect(statusView.getId(), ConstraintSet.END, countView.getId(), ConstraintSet.END);
        set.connect(statusView.getId(), ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP);

        set.connect(doneView.getId(), ConstraintSet.START, countView.getId(), ConstraintSet.END);
        set.connect(doneView.getId(), ConstraintSet.END, countView.getId(), ConstraintSet.END);
        set.connect(doneView.getId(), ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP);

        set.applyTo(this);

        setWillNotDraw(true);
        // Starts the counter at 0/0.
        setCount(0,0);
    }

    public void setCount(int synced, int all) {
        String syncedText = String.valueOf(synced);
        String allText = String.valueOf(all);
        String value = String.format("%s/%s", syncedText, allText);
        SpannableString spannableString = new SpannableString(value);
        // Colors the synced number and the total but leaves the slash uncovered, so the slash
        // keeps the text view's own color. For synced 3 and all 12 the text is 3/12: the spans
        // cover indices 0 to 1 and 2 to 4, and the slash at index 1 is skipped.
        spannableString.setSpan(
                new ForegroundColorSpan(
                        ViewUtils.getColor(R.color.black_on_white_50)
                ),
                0,
                syncedText.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        );
        spannableString.setSpan(
                new ForegroundColorSpan(
                        ViewUtils.getColor(R.color.black_on_white_50)
                ),
                syncedText.length() + 1,
                value.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        );

        countView.setText(spannableString);
    }

    public void setNotSynced() {
        // Runs only on the first call after a reset. The reset call stops any sync cycle in
        // progress before the not-synced icon is shown.
        if (!notSynced) {
            reset();
            notSynced = true;
            statusView.setImageResource(R.drawable.ic_not_synced);
            statusView.animate()
                    .alpha(1f)
                    .scaleX(1f)
                    .scaleY(1f)
                    .setDuration(300);
        }
    }

    public final void resetStatus(long duration) {
        // Restores the progress image so the next cycle starts from it, even while the icon fades
        // out.
        statusView.setImageResource(R.drawable.ic_status_progress);
        statusView.animate().alpha(0f).setDuration(duration);
        doneView.animate().alpha(0f).setDuration(duration);
    }

    public void reset() {
        notSynced = false;
        animationEnabled = true;
        canTrigger = true;

        if (showAnimator != null) {
            showAnimator.cancel();
        }

        if (hideAnimator != null) {
            hideAnimator.cancel();
            hideAnimator = null;
        }

        if (spinAnimation != null) {
            spinAnimation.cancel();
            spinAnimation = null;
        }

        if (statusView.getAnimation() != null) {
            statusView.getAnimation().cancel();
        }

        // Both steps of the cycle are sent with what left at 0, so removeMessages(0) cancels
        // whichever step is pending.
        animationHandler.removeMessages(0);
        animationHandler.removeMessages(1);

        resetStatus(0L);
    }

    public void startSyncAnimation() {
        if (animationEnabled && !notSynced) {
            // reset cancels any earlier cycle, so calling this again restarts the animation from
            // the beginning.
            reset();
            showAnimator = statusView.animate()
                    .setDuration(300)
                    .scaleXBy(0.37f)
                    .scaleYBy(0.37f)
                    .scaleX(1)
                    .scaleY(1)
                    .alphaBy(0f)
                    .alpha(1f)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // statusView.animate() returns the same animator on every call. The
                            // listener is cleared so it does not fire again on later animations of
                            // this view.
                            showAnimator.setListener(null);
                            // If setNotSynced ran during the 300ms grow animation, the spin is not
                            // started.
                            if (!notSynced) {
                                spinAnimation = new RotateAnimation(0.0f, 360.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                                spinAnimation.setDuration(500);
                                // One turn every 500ms, repeated until reset or the completion
                                // message cancels it.
                                spinAnimation.setRepeatCount(Animation.INFINITE);

                                spinAnimation.setRepeatMode(Animation.RESTART);
                                spinAnimation.setFillAfter(false);
                                statusView.startAnimation(spinAnimation);
                            }
                        }
                    });
        }
    }

    public void setCountVisible(boolean countVisible) {
        ViewUtils.setVisible(countView, countVisible);

        ConstraintSet set = new ConstraintSet();
        set.clone(this);
        if (countVisible) {
            set.connect(statusView.getId(), ConstraintSet.START, countView.getId(), ConstraintSet.END);
            set.connect(statusView.getId(), ConstraintSet.END, countView.getId(), ConstraintSet.END);

            set.connect(doneView.getId(), ConstraintSet.START, countView.getId(), ConstraintSet.END);
            set.connect(doneView.getId(), ConstraintSet.END, countView.getId(), ConstraintSet.END);
        } else {
            // With the counter hidden, the icons are anchored to the parent's start edge instead
            // of the counter's end.
            set.connect(statusView.getId(), ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START);
            set.clear(statusView.getId(), 7);

            set.connect(doneView.getId(), ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START);
            set.clear(doneView.getId(), 7);
        }
        set.applyTo(this);
    }

    public void scheduleStatusUpdate() {
        // The completion step runs 1000ms later and only once per reset. Calls while a step is
        // pending, or after setNotSynced, are ignored.
        if (canTrigger && !notSynced) {
            canTrigger = false;
            Message message = new Message();
            message.arg1 = 0;
            animationHandler.sendMessageDelayed(message, 1000L);
        }
    }
}
