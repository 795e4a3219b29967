/*
 * Wraps scope strings as Play services Scope objects and checks whether the last signed-in account
 * already holds all of them.
 */
package auth.signin;

import android.app.Activity;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.common.api.Scope;

import java.util.Arrays;

public class GoogleScopes {

    public static boolean hasPermissions(Activity activity, String... scopeStrings) {
        return GoogleSignIn.hasPermissions(GoogleSignIn.getLastSignedInAccount(activity), toScopes(scopeStrings));
    }

    /**
     * Passed to toArray, which calls it with the stream's element count so the result is sized
     * exactly.
     */
    public static Scope[] createScopeArray(int length) {
        return new Scope[length];
    }

    public static Scope[] toScopes(String... scopeStrings) {
        return Arrays.stream(scopeStrings).map(Scope::new)
                .toArray(GoogleScopes::createScopeArray);
    }

}
