// Stand-in for the mentions library's QueryTokenReceiver: told each query the MentionsEditText
// stand-in finds; returns the names of the buckets its suggestions will come in.
package mentions;

import java.util.List;

public interface QueryTokenReceiver {

    List<String> onQueryReceived(QueryToken queryToken);
}
