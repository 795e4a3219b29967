/*
 * Runs as a foreground service that looks up the caller's number on each start request and shows a
 * floating popup for the matching record. onCreate posts a low-importance notification and enters
 * the foreground. onStartCommand and onStart both pass the intent to handleIncomingCall, which
 * reads the number and calls lookupPhoneNumber; the result reaches the single shared
 * lookupCallback on the main thread. From the popup, a dismiss or a tap (which first opens
 * buildDeepLink's link) ends the call. A lookup error or endCall removes the notification, and
 * onDestroy calls endCall(false).
 */
package com.ralronex.mobile.view.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.graphics.drawable.Icon;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.util.Base64;

import androidx.annotation.Nullable;

import com.ralronex.mobile.R;
import com.ralronex.mobile.domain.entity.Record;
import com.ralronex.mobile.view.components.FloatingPopupManager;
import com.ralronex.mobile.view.deeplinks.DeepLink;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;

import api.GsonHolder;

import util.RxSchedulers;
import app.interactor.RecordInteractor;
import app.repository.RepositoryProvider;

/**
 * A class represents foreground service that shows floating window over incoming call screen and waits until user
 * take action.
 */
public class ForegroundService extends Service {
    /**
     * Every lookup subscribes this same observer instance, and endCall disposes it, so the popup
     * and the lookup share one lifetime.
     */
    public final RxSchedulers.ListObserver<Record> lookupCallback = new RxSchedulers.ListObserver<Record>() {
        @Override
        public void onSuccess(Record record) {
            FloatingPopupManager.getInstance().bindRecord(record);
            FloatingPopupManager.getInstance().show(new FloatingPopupManager.PopupCallback() {
                @Override
                public void onDismiss() {
                    // keepActive true hides the popup before the lookup is disposed and the
                    // notification removed.
                    endCall(true);
                }

                @Override
                public void onClick() {
                    // FLAG_ACTIVITY_NEW_TASK is required to start an activity from a Service
                    // context; CLEAR_TASK also replaces any task already open for the link's
                    // target.
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(buildDeepLink(record));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    ForegroundService.this.startActivity(intent);
                    endCall(true);
                }
            });
        }

        @Override
        public void onError(Throwable e) {
            // On failure no popup is shown and only the foreground notification is removed; the
            // service itself keeps running.
            stopForegroundNotification();
        }
    };

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is driven only through start intents.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Notification.Builder builder;
        NotificationManager notificationManager = getSystemService(NotificationManager.class);

        // Notification channels exist from API 26, so older versions build the notification
        // without a channel id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(
                    "call_service_channel",
                    getText(R.string.call_chanel_name),
                    NotificationManager.IMPORTANCE_MIN);
            channel.enableLights(false);
            notificationManager.createNotificationChannel(channel);
            builder = new Notification.Builder(this, "call_service_channel");
        } else {
            builder = new Notification.Builder(this);
        }
        Notification notification = builder
                .setContentTitle(getText(R.string.app_name))
                .setContentText(getText(R.string.notification_message))
                .setSmallIcon(Icon.createWithResource(this, R.drawable.ic_notification))
                .build();

        // On API 26 and later a service started with startForegroundService must call
        // startForeground soon after, which happens here in onCreate; the id must be non-zero.
        startForeground(1001, notification);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // keepActive false leaves the popup on screen and switches it to outside dismissal instead
        // of hiding it.
        endCall(false);
    }

    @Override
    public void onStart(Intent intent, int startId) {
        // Both start entry points funnel into handleIncomingCall, so each start request triggers a
        // new lookup.
        handleIncomingCall(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        handleIncomingCall(intent);
        // The system does not recreate the service after killing it, since a restart would carry
        // no incoming number.
        return Service.START_NOT_STICKY;
    }

    /**
     * Removes the notification with stopForeground but does not stop the service;
     * PhoneStateReceiver stops it when the call goes idle.
     */
    public final void endCall(boolean keepActive) {
        if (keepActive) {
            FloatingPopupManager.getInstance().hide();
        } else {
            FloatingPopupManager.getInstance().enableOutsideDismiss();
        }
        lookupCallback.dispose();
        stopForegroundNotification();
    }

    public final void handleIncomingCall(Intent intent) {
        // The intent must carry extras; the "incoming_number" key is the value of
        // TelephonyManager.EXTRA_INCOMING_NUMBER, which PhoneStateReceiver copies into the start
        // intent.
        String incomingPhoneNumber = intent.getExtras().getString("incoming_number");
        lookupPhoneNumber(incomingPhoneNumber);
    }

    public final Uri buildDeepLink(Record searchedRecordResult) {
        DeepLink link = new DeepLink();
        link.workspaceId = searchedRecordResult.getFolder().getWorkspaceId();
        link.folderId = searchedRecordResult.getFolderId();
        link.recordPage = new HashMap<>();
        link.recordPage.put("recordId", searchedRecordResult.getId());

        // NO_WRAP keeps the Base64 text on one line, and encodedFragment inserts it as-is, so no
        // newlines or percent-escapes enter the fragment.
        String json = GsonHolder.getPlainGson().toJson(link);
        byte[] data = json.getBytes(StandardCharsets.UTF_8);
        return new Uri.Builder()
                .scheme("https")
                .authority("crm.example")
                .appendEncodedPath("web")
                .appendQueryParameter("u", "")
                .encodedFragment("crm/" + Base64.encodeToString(data, Base64.NO_WRAP))
                .build();
    }

    /**
     * A new interactor is built per lookup; results move to the main thread because the callback
     * touches the popup's views.
     */
    public final void lookupPhoneNumber(String phoneNumber) {
        new RecordInteractor(
                RepositoryProvider.getWorkSpace(),
                RepositoryProvider.getFolder(),
                RepositoryProvider.getSession(),
                RepositoryProvider.getUser())
                .findContactRecordAsync(phoneNumber)
                .compose(RxSchedulers.mainThread())
                .subscribe(lookupCallback);
    }

    public final void stopForegroundNotification() {
        // Passing true also removes the notification from the status bar.
        stopForeground(true);
    }
}
