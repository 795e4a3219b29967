/*
 * Extends the sign-in provider contract with activity-result forwarding and cancellation.
 */
package app.login;

import android.content.Intent;

import com.ralronex.mobile.domain.entity.auth.ISignInProvider;

public interface SignInHandler extends ISignInProvider {
    void onActivityResult(int requestCode, int resultCode, Intent data);
    void cancel();
}
