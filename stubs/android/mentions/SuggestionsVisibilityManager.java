// Stand-in for the mentions library's SuggestionsVisibilityManager: shows or hides the list of
// mention suggestions for the MentionsEditText stand-in and MentionsHelper.
package mentions;

public interface SuggestionsVisibilityManager {

    void setSuggestionsVisible(boolean visible);

    boolean isSuggestionsVisible();
}
