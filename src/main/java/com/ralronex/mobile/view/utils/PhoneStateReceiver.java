/*
 * Listens to phone-state broadcasts and starts or stops ForegroundService for calls that carry a
 * number. A broadcast passes on only if it is a phone-state change, isCallServiceAllowed holds,
 * the caller feature is enabled in preferences, and the number is non-empty. A ringing state then
 * starts the service with the broadcast's extras, an idle state stops it, and any exception also
 * stops it.
 */
package com.ralronex.mobile.view.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import app.ui.BuildChecks;

import app.util.AppPrefs;

/**
 * A {@link BroadcastReceiver} implementation that tracks current native caller state and triggers our app to show
 * the floating window if an incoming call is received.
 */
public class PhoneStateReceiver extends BroadcastReceiver {
    /**
     * All three must hold: a supported build, permission to draw overlays for the popup, and an
     * exemption from battery optimizations.
     */
    public static boolean isCallServiceAllowed(Context context) {
        PowerManager manager = context.getSystemService(PowerManager.class);

        return BuildChecks.isSupportedVersion()
                && Settings.canDrawOverlays(context)
                && manager.isIgnoringBatteryOptimizations(context.getPackageName());
    }

    public final void startCallService(Context context, Intent intent) {
        Intent service = new Intent(context, ForegroundService.class);
        // Copies all broadcast extras, including the incoming number that ForegroundService reads.
        service.putExtras(intent);
        // From API 26 a background start must use startForegroundService; the service then calls
        // startForeground in its onCreate.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(service);
        } else {
            context.startService(service);
        }
    }

    public final void stopCallService(Context context) {
        context.stopService(new Intent(context, ForegroundService.class));
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String intentAction = intent.getAction();

        if (!TelephonyManager.ACTION_PHONE_STATE_CHANGED.equals(intentAction)) {
            return;
        }

        if (!isCallServiceAllowed(context)) {
            return;
        }

        if (!AppPrefs.isCallerEnabled()) {
            return;
        }

        String incomingPhoneNumber = intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);

        // Broadcasts without a number return here, so an idle broadcast that carries no number
        // does not stop the service either.
        if (incomingPhoneNumber == null || TextUtils.isEmpty(incomingPhoneNumber)) {
            return;
        }

        try {
            // The off-hook state matches neither branch, so answering a call leaves the service
            // running until the state returns to idle.
            String phoneState = intent.getStringExtra(TelephonyManager.EXTRA_STATE);

            // Track incoming call
            if (TelephonyManager.EXTRA_STATE_RINGING.equals(phoneState)) {
                startCallService(context, intent);
            }

            // Stop our services when call finished or missed
            if (TelephonyManager.EXTRA_STATE_IDLE.equals(phoneState)) {
                stopCallService(context);
            }
        } catch (Exception e) {
            stopCallService(context);
        }
    }
}
