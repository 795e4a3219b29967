/*
 * Hosts a stepper-driven flow where each step's fragment is shown in a bottom sheet under a user
 * header, and animates the sheet around step changes. When showFragment places a fragment, a
 * one-shot global layout listener waits until that step reports ready. It then fades the progress
 * layout, sizes the sheet to its content, capped by the space left above the peek height, and
 * raises the sheet while shrinking the header frame by frame. runAfterSheetAnimation reverses
 * this: it drops the sheet to zero peek, grows the header back to root height, resets both layouts
 * and runs the given action. The shared animating flag keeps the two animations apart, and stepper
 * buttons stay disabled while either runs.
 */
package com.ralronex.mobile.view.activity.workspace;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.ralronex.mobile.R;
import com.ralronex.mobile.domain.entity.User;
import com.ralronex.mobile.view.activity.BaseActivity;
import com.ralronex.mobile.view.components.stepper.StepperLayout;
import com.ralronex.mobile.view.utils.ViewUtils;

import androidx.core.view.ViewCompat;
import app.viewmodel.MainViewModel;

public abstract class BaseSelectWorkSpaces extends BaseActivity {

    public View bottomSheetLayout, rootLayout, progressLayout, userHeaderLayout;
    public FrameLayout contentLayout;
    /**
     * Fragment last placed by showFragment; the layout listener polls its isReady before sizing
     * the sheet.
     */
    public ReadinessCheckable currentStep;
    public StepperLayout stepper;
    public User user;
    /**
     * Last position reported by the stepper listener, kept for subclasses to tell forward moves
     * from backward ones.
     */
    public int previousPosition = 0;
    /**
     * Position of the fragment being shown; -1 until the first sync, which makes syncStepPosition
     * show that first step without the collapse animation.
     */
    public int selectedStep = -1;
    /**
     * True while either sheet animation runs; both the layout listener and runAfterSheetAnimation
     * refuse to start while it is set.
     */
    public boolean animating;
    /**
     * Built during activity construction, so it posts to that thread's looper, the main looper for
     * an activity.
     */
    public final Handler handler = new Handler(Looper.myLooper());
    /**
     * Peek height converted from dp to pixels once, when the class is loaded.
     */
    public static final int sheetPeekHeight = ViewUtils.dpToPx(228);
    public MainViewModel viewModel;

    public final ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            // The listener can fire on many layout passes before the fragment is ready, so it
            // waits; once it acts it unregisters itself and runs once per attachLayoutListener
            // call.
            if (!animating && currentStep.isReady()) {
                animating = true;
                contentLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // The size changes are posted rather than done inline, so they run after this
                // layout callback returns.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        progressLayout.animate().alphaBy(1).alpha(0).setDuration(200).setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                // Alpha is put back to 1 after the fade, so the next time the
                                // progress layout is shown it is opaque again.
                                progressLayout.setAlpha(1);
                                ViewUtils.setInvisible(progressLayout, false);
                            }
                        });

                        // determine bottom sheet height
                        int suggestedHeight = ((View) userHeaderLayout.getParent()).getHeight() - sheetPeekHeight;
                        // Example: if the header's parent is 2000 px and the peek is 600 px, the
                        // cap is 1400; content measuring 900 gives a sheet of 900, while content
                        // of 1800 is cut to 1400.
                        int contentHeight = contentLayout.getChildAt(0).getMeasuredHeight();
                        int height = Math.min(contentHeight, suggestedHeight);
                        ViewGroup.LayoutParams layoutParams = userHeaderLayout.getLayoutParams();
                        // The header first takes the full root height; the per-frame loop below
                        // then shrinks it as the sheet rises.
                        layoutParams.height = rootLayout.getMeasuredHeight();
                        userHeaderLayout.setLayoutParams(layoutParams);
                        layoutParams = findViewById(R.id.bottom_sheet_layout).getLayoutParams();
                        layoutParams.height = height;
                        findViewById(R.id.bottom_sheet_layout).setLayoutParams(layoutParams);
                        userHeaderLayout.animate().alphaBy(0).alpha(1).setDuration(200);

                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // resize the header on every frame until the sheet has reached the top
                                ViewCompat.postOnAnimation(userHeaderLayout, new Runnable() {
                                    @Override
                                    public void run() {
                                        if (contentLayout.getTop() != 0) {
                                            ViewGroup.LayoutParams lp = userHeaderLayout.getLayoutParams();
                                            // Header height is the root height minus the part of
                                            // the sheet above its top edge; with root 2000, sheet
                                            // 900 and top 300 the header is 1400, and it ends at
                                            // 1100 when top reaches 0.
                                            lp.height = rootLayout.getMeasuredHeight() - (contentLayout.getMeasuredHeight() - contentLayout.getTop());
                                            userHeaderLayout.requestLayout();
                                            ViewCompat.postOnAnimation(userHeaderLayout, this);
                                        } else {
                                            // Only here, once the sheet is fully up, are the
                                            // buttons disabled by attachLayoutListener enabled
                                            // again.
                                            animating = false;
                                            enableStepperButtons();
                                        }
                                    }
                                });
                                BottomSheetBehavior b = BottomSheetBehavior.from(contentLayout);
                                b.setState(BottomSheetBehavior.STATE_COLLAPSED);
                                // Raising the peek to the computed height with animation is what
                                // moves the sheet up and drives the loop above.
                                b.setPeekHeight(height, true);
                            }
                        }, 100);
                    }
                });
            }
        }
    };

    @Override
    public void onRestoreInstanceState(Bundle bundle) {
        super.onRestoreInstanceState(bundle);
        // Reads the same key that onCreate and the subclasses' newIntent use.
        user = bundle.getParcelable("USER_PARAM");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("USER_PARAM", user);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The window flag is added before super.onCreate and setContentView.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_select_workspaces);
        // After recreation the saved bundle holds the user; on first launch it comes from the
        // launching intent's extras.
        Bundle b = savedInstanceState == null ? getIntent().getExtras() : savedInstanceState;
        user = b.getParcelable("USER_PARAM");
        rootLayout = findViewById(R.id.root_layout);
        progressLayout = findViewById(R.id.progress_layout);
        userHeaderLayout = findViewById(R.id.user_header_layout);
        contentLayout = findViewById(R.id.content_layout);
        bottomSheetLayout = findViewById(R.id.bottom_sheet_layout);
        UserHeaderView userHeader = findViewById(R.id.user_header);
        userHeader.bindUser(user);
        viewModel = new ViewModelProvider(this).get(MainViewModel.class);

        stepper = findViewById(R.id.stepper);
        applyStepperColors();
    }

    /**
     * Returns the fragment for a stepper position; showFragment casts it to ReadinessCheckable, so
     * any other fragment type throws ClassCastException.
     */
    public abstract Fragment createFragment(int position);

    private void showCurrentStep() {
        Fragment fragment = createFragment(selectedStep);
        showFragment(fragment);
    }

    public final void showFragment(Fragment fragment) {
        // Showing the same instance again is skipped, so no replace happens and no listener is
        // attached.
        if (currentStep != fragment) {
            currentStep = (ReadinessCheckable) fragment;
            // commitNow replaces the fragment at once, so its view is in contentLayout before the
            // layout listener looks at the first child.
            getSupportFragmentManager().beginTransaction().replace(R.id.content_layout, fragment).commitNow();
            attachLayoutListener();
        }
    }

    public void attachLayoutListener() {
        disableStepperButtons();
        // Removing first means the shared listener is never registered twice.
        contentLayout.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        contentLayout.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    // collapses the sheet and grows the header back to full height, then runs the action
    public void runAfterSheetAnimation(Runnable r) {
        // While an animation runs the call returns at once and the action is not run later.
        if (animating) return;
        animating = true;
        disableStepperButtons();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ViewCompat.postOnAnimation(userHeaderLayout, new Runnable() {
                    @Override
                    public void run() {
                        // The loop ends only when the header's measured height equals the root's,
                        // that is, after the sheet has dropped fully.
                        if (userHeaderLayout.getMeasuredHeight() != rootLayout.getMeasuredHeight()) {
                            ViewGroup.LayoutParams lp = userHeaderLayout.getLayoutParams();
                            lp.height = rootLayout.getMeasuredHeight() - contentLayout.getMeasuredHeight() + contentLayout.getTop();
                            userHeaderLayout.requestLayout();
                            ViewCompat.postOnAnimation(userHeaderLayout, this);
                        } else {
                            animating = false;
                            enableStepperButtons();
                            // Fresh ConstraintLayout params replace the per-frame sizes: the
                            // header is fixed at root height, and the sheet wraps its content.
                            ConstraintLayout.LayoutParams lp = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            lp.height = rootLayout.getMeasuredHeight();
                            userHeaderLayout.setLayoutParams(lp);
                            lp = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            // Top and bottom are tied to the parent, id 0, and a vertical bias of
                            // 1 keeps the sheet at the bottom.
                            lp.topToTop = 0;
                            lp.bottomToBottom = 0;
                            lp.verticalBias = 1f;
                            bottomSheetLayout.setLayoutParams(lp);
                            r.run();
                        }
                    }
                });
                BottomSheetBehavior b = BottomSheetBehavior.from(contentLayout);
                b.setState(BottomSheetBehavior.STATE_COLLAPSED);
                // A peek of 0, animated, moves the collapsed sheet out of view and starts the loop
                // above.
                b.setPeekHeight(0, true);
            }
        }, 100);
    }
    public void enableStepperButtons() {
        stepper.setNextButtonEnabled(true);
        stepper.setBackButtonEnabled(true);
        stepper.setCompleteButtonEnabled(true);
    }
    public void disableStepperButtons() {
        stepper.setNextButtonEnabled(false);
        stepper.setBackButtonEnabled(false);
        stepper.setCompleteButtonEnabled(false);
        // Button colors are applied again after the buttons are disabled.
        applyStepperColors();
    }
    public void syncStepPosition() {
        int newStep = stepper.getCurrentStepPosition();
        if (newStep != selectedStep) {
            // Example: at -1 with stepper position 0 the fragment is shown directly; a later move
            // from 0 to 1 first collapses the sheet.
            boolean showWithAnimation = selectedStep != -1;
            // selectedStep is updated before the deferred call, so showCurrentStep reads the new
            // position.
            selectedStep = newStep;
            if (showWithAnimation) {
                runAfterSheetAnimation(() -> BaseSelectWorkSpaces.this.showCurrentStep());
            }
            else {
                Fragment newStepFragment = createFragment(selectedStep);
                showFragment(newStepFragment);
            }
        }
    }
    public void applyStepperColors() {
        stepper.setBackButtonColor(ViewUtils.getColor(R.color.black_on_white_30));
        stepper.setNextButtonColor(ViewUtils.getColor(R.color.main_blue));
        stepper.setCompleteButtonColor(ViewUtils.getColor(R.color.main_blue));
    }
}
