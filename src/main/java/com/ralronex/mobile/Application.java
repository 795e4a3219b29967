/*
 * Holds app-wide startup and helpers: a static string relay that any code can post to through
 * postMessage and observe through getMessages, two factories that build arrays of item delegates,
 * and an onCreate that prepares shared services once per process.
 */
package com.ralronex.mobile;

import app.AppContextHolder;
import util.MainThread;
import app.res.StartupMigrator;
import app.util.LoggerProvider;
import app.viewmodel.StartupSyncTask;

import com.ralronex.mobile.view.components.ItemDelegate;

import delegates.CheckboxAdapter;
import recordfields.DateTimeAdapter;
import recordfields.DropDownAdapter;
import recordfields.FolderLinkAdapter;
import recordfields.IconTextAdapter;
import delegates.ItemViewHolder;
import recordfields.NotSupportedAdapter;
import recordfields.PhoneEmailAdapter;
import delegates.SwitchAdapter;
import delegates.TextAdapter;
import delegates.UrlAdapter;

import logging.ForwardingLogger;
import logging.Logger;

import relay.EventRelay;

import stream.EventStream;

public class Application extends android.app.Application {
    public static EventRelay<String> messages = EventRelay.create();

    /**
     * Returns the same relay as messages, but typed only as an EventStream.
     */
    public static EventStream<String> getMessages() {
        return messages;
    }

    /**
     * Builds a fresh array on each call, so no delegate instance is shared between two callers;
     * readonly goes to each adapter that takes a flag, and height goes to the view holder and the
     * icon-text delegate.
     */
    public static ItemDelegate<?>[] createInterceptors(int height, boolean readonly) {
        return new ItemDelegate[]{
                new ItemViewHolder(height),
                new CheckboxAdapter(readonly),
                new SwitchAdapter(readonly),
                new PhoneEmailAdapter(readonly),
                new FolderLinkAdapter(readonly),
                new UrlAdapter(readonly),
                new DropDownAdapter(readonly),
                new TextAdapter(),
                new NotSupportedAdapter(),
                new IconTextAdapter(height)
        };
    }

    /**
     * Like createInterceptors but with a smaller fixed set: every adapter that takes a flag gets
     * false, and it adds a DateTimeAdapter that the other array lacks.
     */
    public static ItemDelegate<?>[] createDefaultInterceptors(int height) {
        return new ItemDelegate[]{
                new ItemViewHolder(height),
                new CheckboxAdapter(false),
                new FolderLinkAdapter(false),
                new DateTimeAdapter(),
                new DropDownAdapter(false),
                new UrlAdapter(false)
        };
    }

    public static void postMessage(String message) {
        messages.emit(message);
    }

    @Override
    public void onCreate() {
        // Startup runs in this order: the application context is stored, then the forwarding
        // logger is planted, then StartupMigrator.migrateAppVersion runs, and last a
        // StartupSyncTask is handed to MainThread.execute.
        super.onCreate();
        AppContextHolder.setContext(this);
        Logger.plant(new ForwardingLogger(LoggerProvider.getInstance().getLogger()));
        StartupMigrator.migrateAppVersion();
        MainThread.execute(new StartupSyncTask());
    }

    @Override
    public void onTerminate() {
        messages = null;
        super.onTerminate();
    }
}
