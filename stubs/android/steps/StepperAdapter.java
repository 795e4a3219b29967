// Stand-in for the stepper library's step adapter: the number of steps, and for each step its
// button labels (StepConfig) and its page (StepPage), read by the StepperLayout stand-in.
package steps;

public interface StepperAdapter {

    int getCount();

    StepConfig createStepConfig(int position);

    StepPage createStep(int position);
}
