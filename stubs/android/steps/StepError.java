// Stand-in for the stepper library's verification error: what StepPage.verify returns when its
// step may not be left forward.
package steps;

public class StepError {

    public final String message;

    public StepError(String message) {
        this.message = message;
    }
}
