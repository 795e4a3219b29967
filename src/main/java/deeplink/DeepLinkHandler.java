package deeplink;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Base64;

import androidx.core.app.TaskStackBuilder;

import com.ralronex.mobile.view.deeplinks.DeepLink;

import java.nio.charset.StandardCharsets;

import api.GsonHolder;
import app.repository.RepositoryProvider;
import deeplinks.FolderDeepLinkHandler;
import deeplinks.RecordDeepLinkHandler;
import deeplinks.TaskDeepLinkHandler;
import resolvers.DeepLinkResolver;
import util.RxSchedulers;

/**
 * Opens the screen a launch link names. The link is the one ForegroundService.buildDeepLink
 * writes: its fragment is "crm/" and the Base64 of the DeepLink as JSON. A task page opens the
 * task, a record page the record, otherwise the folder. The screens' lookups run in the
 * background while the splash screen waits for the result.
 */
public final class DeepLinkHandler {

    private static final String PATH = "crm";

    private DeepLinkHandler() {
    }

    public static void handle(Activity activity, Intent intent) throws DeepLinkException {
        Uri uri = intent.getData();
        String fragment = uri.getFragment();
        if (fragment == null || !fragment.startsWith(PATH + "/")) {
            throw new DeepLinkException("No handler for " + uri);
        }
        try {
            byte[] json = Base64.decode(fragment.substring(PATH.length() + 1), Base64.DEFAULT);
            DeepLink deepLink = GsonHolder.getPlainGson().fromJson(new String(json, StandardCharsets.UTF_8), DeepLink.class);
            TaskStackBuilder stack = resolver(deepLink).resolve(PATH, uri, deepLink)
                    .subscribeOn(RxSchedulers.io())
                    .blockingFirst();
            stack.startActivities();
        } catch (RuntimeException e) {
            throw new DeepLinkException("Cannot open " + uri + ": " + e);
        }
        activity.finish();
    }

    private static DeepLinkResolver resolver(DeepLink deepLink) {
        if (deepLink.tasksPage != null) {
            return new TaskDeepLinkHandler(RepositoryProvider.getWorkSpace(), RepositoryProvider.getFolder());
        } else if (deepLink.recordPage != null) {
            return new RecordDeepLinkHandler(RepositoryProvider.getWorkSpace(), RepositoryProvider.getFolder());
        }
        return new FolderDeepLinkHandler(RepositoryProvider.getWorkSpace(), RepositoryProvider.getFolder());
    }
}
