// Stand-in for the stepper library's per-step settings: the labels of the back button and of the
// end (next or complete) button; a null label keeps the StepperLayout stand-in's default.
package steps;

import android.content.Context;

import androidx.annotation.StringRes;

public class StepConfig {

    public final CharSequence backButtonLabel;
    public final CharSequence endButtonLabel;

    public StepConfig(CharSequence backButtonLabel, CharSequence endButtonLabel) {
        this.backButtonLabel = backButtonLabel;
        this.endButtonLabel = endButtonLabel;
    }

    public static class Builder {
        public final Context context;
        public CharSequence backButtonLabel;
        public CharSequence endButtonLabel;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setBackButtonLabel(@StringRes int label) {
            backButtonLabel = context.getString(label);
            return this;
        }

        public Builder setEndButtonLabel(@StringRes int label) {
            endButtonLabel = context.getString(label);
            return this;
        }

        public StepConfig build() {
            return new StepConfig(backButtonLabel, endButtonLabel);
        }
    }
}
