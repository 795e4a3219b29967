/*
 * Drives login for a screen. A password sign-in goes through a SessionInteractor, and its
 * LoginResult is published on a LiveData, where null stands for failure. A provider sign-in goes
 * through a SignInHandler that startSignIn builds for the current activity. That handler asks for
 * sign-in on the main thread and later receives the activity results that the screen forwards. The
 * handler is the shared state: onActivityResult expects startSignIn to have set it, and onCleared
 * cancels it and drops it.
 */
package app.login;

import android.app.Activity;
import android.content.Intent;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.ralronex.mobile.domain.entity.LoginResult;
import com.ralronex.mobile.domain.entity.auth.ISignInProvider;

import auth.signin.GoogleSignInProvider;
import auth.signin.ProviderType;

import com.trello.rxlifecycle2.LifecycleTransformer;

import app.repository.RepositoryProvider;

import app.interactor.SessionInteractor;

import util.MainThread;

public class LoginViewModel extends ViewModel {

    public final MutableLiveData<LoginResult> result;
    public final SessionInteractor repository;
    public ProviderType provider;
    public SignInHandler signInHandler;

    {
        result = new MutableLiveData<>();
        // Built once per ViewModel from the four repositories that RepositoryProvider supplies.
        repository = new SessionInteractor(
                RepositoryProvider.getUser(),
                RepositoryProvider.getSession(),
                RepositoryProvider.getWorkSpace(),
                RepositoryProvider.getFolder()
        );
    }

    public void onError(Throwable throwable) {
        // Observers of result see a failed login as a null value rather than as an exception.
        result.setValue(null);
    }

    private void requestSignIn(ISignInProvider.ISignInCallback callback) {
        signInHandler.onRequestSignIn(callback);
    }

    @Override
    public void onCleared() {
        // The check covers a ViewModel whose startSignIn was never called, so there is no handler
        // to cancel.
        if(signInHandler != null)
            signInHandler.cancel();
        signInHandler = null;
        super.onCleared();
    }

    public LiveData<LoginResult> getResult() {
        return result;
    }

    public ProviderType getProvider() {
        return provider;
    }

    /**
     * The transformer parameter shadows the field name and ties the subscription to the caller's
     * lifecycle; both success and failure are written to the field result.
     */
    public void signIn(String login, String password, LifecycleTransformer<LoginResult> result) {
        repository.login(login, password)
                .compose(result)
                .subscribe(this.result::setValue, this::onError);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Expects startSignIn to have run first, because signInHandler is only assigned there.
        signInHandler.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * A handler is created when the provider type changes, and created again on a repeat call so it
     * is bound to the current activity. Only GOOGLE is accepted. Any other type
     * throws after provider has already been updated.
     */
    public void startSignIn(Activity activity, ISignInProvider.ISignInCallback callback, ProviderType type) {
        if(provider != type || signInHandler != null) {
            provider = type;
            if(type != ProviderType.GOOGLE) {
                throw new IllegalStateException("Unknown provider type");
            }
            signInHandler = new GoogleSignInProvider(activity);
        }

        // Skipped when the type is unchanged and no handler exists, for example after onCleared,
        // so no sign-in is requested in that case.
        if(signInHandler != null) {
            // Posts the request to the main thread instead of calling the handler from the current
            // thread.
            MainThread.execute(() -> requestSignIn(callback));
        }
    }
}
