package resolvers;

import android.net.Uri;

import androidx.core.app.TaskStackBuilder;

import com.ralronex.mobile.view.deeplinks.DeepLink;

import io.reactivex.Flowable;

/**
 * Turns a decoded launch link into the stack of screens it opens.
 */
public interface DeepLinkResolver {
    Flowable<TaskStackBuilder> resolve(String path, Uri uri, DeepLink deepLink);
}
