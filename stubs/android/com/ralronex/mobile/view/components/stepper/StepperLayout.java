// Stand-in for the stepper library's StepperLayout: a bar of back, step dots, next and complete
// buttons over the steps of a StepperAdapter. Next and complete move on only when the current
// StepPage verifies; back on the first step asks the listener to return.
package com.ralronex.mobile.view.components.stepper;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.google.android.material.button.MaterialButton;
import com.ralronex.mobile.R;

import steps.SimpleStepperType;
import steps.StepConfig;
import steps.StepError;
import steps.StepPage;
import steps.StepperAdapter;

public class StepperLayout extends LinearLayout {

    public final Button backButton, nextButton, completeButton;
    public SimpleStepperType stepperType;
    public StepperAdapter adapter;
    public StepPage[] pages = new StepPage[0];
    public int currentStepPosition;
    public StepperListener listener;

    public StepperLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        backButton = addButton(R.id.ms_stepPrevButton, v -> onBackClicked());
        nextButton = addButton(R.id.ms_stepNextButton, v -> onNextClicked());
        completeButton = addButton(R.id.ms_stepCompleteButton, v -> onCompleteClicked(v));
    }

    public final Button addButton(int id, OnClickListener onClick) {
        MaterialButton button = new MaterialButton(getContext(), null, R.attr.borderlessButtonStyle);
        button.setId(id);
        button.setOnClickListener(onClick);
        addView(button, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        return button;
    }

    /** The type's dots go between the back button and the next button. */
    public void setStepperType(SimpleStepperType type) {
        if (stepperType != null) removeView(stepperType.dots);
        stepperType = type;
        addView(type.dots, 1, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        if (adapter != null) {
            type.onNewAdapter(adapter);
            type.onStepSelected(currentStepPosition);
        }
    }

    public void setAdapter(StepperAdapter adapter) {
        this.adapter = adapter;
        pages = new StepPage[adapter.getCount()];
        for (int i = 0; i < pages.length; i++) pages[i] = adapter.createStep(i);
        if (stepperType != null) stepperType.onNewAdapter(adapter);
        setCurrentStepPosition(0);
    }

    public void setListener(StepperListener listener) {
        this.listener = listener;
    }

    public int getCurrentStepPosition() {
        return currentStepPosition;
    }

    public void setCurrentStepPosition(int position) {
        currentStepPosition = position;
        refresh();
        if (position < pages.length) pages[position].onSelected();
    }

    /** Reads the current step's labels again and shows next or complete for it. */
    public void refresh() {
        if (adapter == null) return;
        boolean last = currentStepPosition == adapter.getCount() - 1;
        StepConfig config = adapter.createStepConfig(currentStepPosition);
        backButton.setText(config.backButtonLabel != null ? config.backButtonLabel : getContext().getString(R.string.ms_back));
        nextButton.setText(config.endButtonLabel != null ? config.endButtonLabel : getContext().getString(R.string.ms_next));
        completeButton.setText(config.endButtonLabel != null ? config.endButtonLabel : getContext().getString(R.string.ms_complete));
        nextButton.setVisibility(last ? GONE : VISIBLE);
        completeButton.setVisibility(last ? VISIBLE : GONE);
        if (stepperType != null) stepperType.onStepSelected(currentStepPosition);
    }

    public void onBackClicked() {
        if (currentStepPosition == 0) {
            if (listener != null) listener.onReturn();
        } else {
            selectStep(currentStepPosition - 1);
        }
    }

    public void onNextClicked() {
        if (verifyCurrentStep()) selectStep(currentStepPosition + 1);
    }

    public void onCompleteClicked(View completeButton) {
        if (verifyCurrentStep() && listener != null) listener.onCompleted(completeButton);
    }

    public final boolean verifyCurrentStep() {
        StepPage page = pages[currentStepPosition];
        StepError error = page.verify();
        if (error == null) return true;
        page.onError(error);
        if (listener != null) listener.onError(error);
        return false;
    }

    public final void selectStep(int position) {
        setCurrentStepPosition(position);
        if (listener != null) listener.onStepSelected(position);
    }

    public void setBackButtonEnabled(boolean enabled) {
        backButton.setEnabled(enabled);
    }

    public void setNextButtonEnabled(boolean enabled) {
        nextButton.setEnabled(enabled);
    }

    public void setCompleteButtonEnabled(boolean enabled) {
        completeButton.setEnabled(enabled);
    }

    public void setBackButtonColor(int color) {
        backButton.setTextColor(color);
    }

    public void setNextButtonColor(int color) {
        nextButton.setTextColor(color);
    }

    public void setCompleteButtonColor(int color) {
        completeButton.setTextColor(color);
    }

    public interface StepperListener {
        void onStepSelected(int newStepPosition);

        void onReturn();

        void onCompleted(View completeButton);

        void onError(StepError verificationError);
    }
}
