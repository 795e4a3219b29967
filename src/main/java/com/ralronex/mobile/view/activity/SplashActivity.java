/*
 * Shows a splash layout and, after a 1.5 second delay, routes the user. Without a session the user
 * goes to login. Otherwise, once pending workspaces load, the user goes to a deep link target, the
 * main screen or the workspace invite screen. The delayed check is removed in onDestroy, so it
 * does not run after the activity is destroyed.
 */
package com.ralronex.mobile.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.WindowManager;

import androidx.lifecycle.Lifecycle;

import com.ralronex.mobile.R;
import com.ralronex.mobile.domain.entity.PendingWorkspaces;
import com.ralronex.mobile.view.activity.auth.LoginActivity;
import com.ralronex.mobile.view.activity.workspace.InviteWorkSpaceActivity;
import com.trello.lifecycle2.android.lifecycle.AndroidLifecycle;
import com.trello.rxlifecycle2.LifecycleProvider;

import app.repository.RepositoryProvider;
import app.ui2.FoldersViewModel;

import deeplink.DeepLinkException;
import deeplink.DeepLinkHandler;

import util.MainThread;
import util.RxSchedulers;

public class SplashActivity extends BaseActivity {

    /**
     * Supplies the lifecycle binding for the workspace load, so that load is unsubscribed when the
     * activity's lifecycle ends.
     */
    public final LifecycleProvider<Lifecycle.Event> lifecycleProvider = AndroidLifecycle.createLifecycleProvider(this);
    public FoldersViewModel workspaceLoader;
    private final Handler sessionCheckHandler = new Handler(Looper.getMainLooper());
    private final Runnable sessionCheck = this::checkSessionAndLoad;

    /**
     * When logged out, copies the launch intent's extras onto the LoginActivity intent and closes
     * the splash.
     */
    public void checkSessionAndLoad() {
        if (RepositoryProvider.getSession().isLoggedIn()) {
            workspaceLoader.loadPendingWorkspaces(lifecycleProvider.bindToLifecycle(), new RxSchedulers.ListObserver<PendingWorkspaces>() {
                @Override
                public void onResult(PendingWorkspaces pendingWorkspaces) {
                    continueWithWorkspaces(SplashActivity.this, pendingWorkspaces, getIntent());
                }
            }, false);
        } else {
            Intent loginIntent = new Intent(this, LoginActivity.class);
            loginIntent.putExtras(getIntent());
            startActivity(loginIntent);
            finish();
        }
    }

    public static void continueWithWorkspaces(final SplashActivity activity, PendingWorkspaces result, Intent intent) {
        activity.navigateAfterLoad(result, intent);
    }

    /**
     * Without a data URI, MainActivity is chosen only when there are no pending workspaces and one
     * is selected; otherwise the invite screen opens for the user. With a data URI the deep link
     * handler takes over, and this method does not finish the splash itself. If the handler
     * throws, the method retries with a null intent and so takes the first branch.
     */
    public final void navigateAfterLoad(PendingWorkspaces result, Intent intent) {
        if (intent == null || intent.getData() == null) {
            startActivity(!result.hasPending && result.hasSelected
                    ? new Intent(this, MainActivity.class)
                    : InviteWorkSpaceActivity.newIntent(this, result.user));
            finish();
        } else {
            try {
                DeepLinkHandler.handle(this, intent);
            } catch (DeepLinkException e) {
                navigateAfterLoad(result, null);
            }

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the window is translucent from the start.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.ac_splash);

        workspaceLoader = new FoldersViewModel();

        sessionCheckHandler.postDelayed(sessionCheck, 1500);
    }

    @Override
    public void onDestroy() {
        sessionCheckHandler.removeCallbacks(sessionCheck);
        super.onDestroy();
    }
}
