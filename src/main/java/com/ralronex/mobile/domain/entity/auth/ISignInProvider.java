package com.ralronex.mobile.domain.entity.auth;

/**
 * Starts a sign-in and reports its outcome through the callback.
 */
public interface ISignInProvider {
    void onRequestSignIn(ISignInCallback signInCallback);

    interface ISignInCallback {
        void onTokenReceived(OAuthTokenInfo tokenInfo);

        void onError(OAuthTokenInfo tokenInfo, Exception exception);

        void onCancel();
    }

    interface IRequestScopesListener {
        void onGrantedScopes();

        void onDeniedScopes();
    }
}
