/*
 * Fails a call with InterruptedIOException before it reaches the network when the device has no
 * connected active network, and shows a no-internet toast on the main thread. An AtomicBoolean
 * flag limits this to one toast however many calls fail at once.
 */
package api;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import app.AppContextHolder;
import util.MainThread;
import com.ralronex.mobile.R;

public class ConnectivityInterceptor implements Interceptor {
    // Keeps the offline toast from being shown again while one is on screen
    public final AtomicBoolean toastShown = new AtomicBoolean();
    public final ConnectivityManager connectivityManager;

    public ConnectivityInterceptor() {
        // The manager is read from the app context at construction, so AppContextHolder must
        // already hold a context when ApiClient is built.
        connectivityManager = (ConnectivityManager) AppContextHolder.getContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        if (!isOnline()) {
            notifyOffline();
            // InterruptedIOException is an IOException, so this failure reaches the caller like
            // any other network error.
            throw new InterruptedIOException("No internet connection");
        }
        Request mainRequest = chain.request();
        return chain.proceed(mainRequest);
    }

    public final void notifyOffline() {
        if (toastShown.compareAndSet(false, true)) {
            MainThread.post(ConnectivityInterceptor::showNoInternetToast);
            // Only the thread that wins the compare-and-set posts the toast. The flag clears 3500
            // ms later, about as long as a LENGTH_LONG toast stays up, so offline failures in
            // between show nothing new.
            MainThread.postDelayed(this::resetToastFlag, 3500);
        }
    }

    public static void showNoInternetToast() {
        Toast.makeText(AppContextHolder.getContext(), R.string.no_internet_connection,
                Toast.LENGTH_LONG).show();
    }

    private void resetToastFlag() {
        toastShown.compareAndSet(true, false);
    }

    public final boolean isOnline() {
        // A null active network means no connection. It is queried once, so both checks see the
        // same network state.
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        return activeNetwork != null
                && activeNetwork.isConnected();
    }
}
