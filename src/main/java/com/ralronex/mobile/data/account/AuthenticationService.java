/*
 * Android service that creates an AccountAuthenticator when the service starts and hands that
 * authenticator's binder to each client that binds.
 */
package com.ralronex.mobile.data.account;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import auth.AccountAuthenticator;

public class AuthenticationService extends Service {
    public AccountAuthenticator authenticator;

    @Override
    public IBinder onBind(Intent intent) {
        new StringBuilder().append("getBinder()...  returning the AccountAuthenticator binder for intent ")
                .append(intent);
        // Android calls onCreate before onBind, so the authenticator set there is in place by this
        // point.
        return authenticator.getIBinder();
    }

    @Override
    public void onCreate() {
        authenticator = new AccountAuthenticator(this);
    }

    @Override
    public void onDestroy() {
    }
}
