// Stand-in for the mentions library's QueryToken: the word being typed at the cursor, as the
// MentionsEditText stand-in hands it to a QueryTokenReceiver.
package mentions;

public class QueryToken {

    public final String tokenString;
    public final char explicitChar;

    /** explicitChar is the leading '@' of an explicit token, or 0 for a plain word. */
    public QueryToken(String tokenString, char explicitChar) {
        this.tokenString = tokenString;
        this.explicitChar = explicitChar;
    }

    /** The typed words without the leading explicit character. */
    public String getQuery() {
        return explicitChar != 0 ? tokenString.substring(1) : tokenString;
    }
}
