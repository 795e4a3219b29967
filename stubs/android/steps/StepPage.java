// Stand-in for the stepper library's step: checked by the StepperLayout stand-in before it moves
// on, told of its error, and told when it becomes the current step.
package steps;

public interface StepPage {

    /** Null when the step may be left forward, else the error. */
    StepError verify();

    void onSelected();

    void onError(StepError error);
}
