package com.ralronex.mobile.view.activity.workspace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;

import com.ralronex.mobile.R;
import com.ralronex.mobile.domain.entity.User;
import com.ralronex.mobile.domain.entity.WorkSpace;
import com.ralronex.mobile.view.utils.ViewUtils;

import org.junit.AfterClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import app.AppContextHolder;
import app.interactor.SessionInteractor;
import app.repository.RepositoryProvider;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import stub.server.StubServer;

/**
 * Workspace and account jobs, signed in to the stand-in server. InviteWorkSpaceActivity and
 * CreateWorkSpaceActivity do not compile yet (they open MainActivity), so the invitation step runs
 * in a host that shows WorkSpaceInviteFragment on ac_select_workspaces the way
 * InviteWorkSpaceActivity does, and the steps' confirm actions are the view model calls those
 * activities make. Own sandbox: the tests change the server's data.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, instrumentedPackages = "com.ralronex.mobile.view.activity.workspace")
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class WorkSpacesTest {
    static final ExecutorService IO = Executors.newSingleThreadExecutor();
    static String previousBaseUrl;
    static User alice;

    /** The invitation step as InviteWorkSpaceActivity shows it at position 0. */
    public static class InviteHost extends BaseSelectWorkSpaces implements WorkSpaceSelectListener {
        WorkSpace selected;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            setTheme(R.style.AppTheme);
            super.onCreate(savedInstanceState);
            syncStepPosition();
        }

        @Override
        public Fragment createFragment(int position) { return new WorkSpaceInviteFragment(); }
        @Override
        public WorkSpace getCurrentWorkSpace() { return selected; }
        @Override
        public void onPendingCountChanged() { runAfterSheetAnimation(this::attachLayoutListener); }
        @Override
        public void onWorkSpaceSelected(WorkSpace workSpace) { selected = workSpace; }
    }

    static <T> T io(Callable<T> work) throws Exception {
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
        try {
            return IO.submit(work).get(20, TimeUnit.SECONDS);
        } finally {
            RxJavaPlugins.reset();
            RxAndroidPlugins.reset();
        }
    }

    static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertTrue(condition.getAsBoolean());
    }

    static User login(String email) throws Exception {
        AppContextHolder.setContext(RuntimeEnvironment.getApplication());
        if (previousBaseUrl == null) {
            previousBaseUrl = String.valueOf(System.getProperty("ralronex.baseUrl"));
            System.setProperty("ralronex.baseUrl", StubServer.start());
        }
        return io(() -> new SessionInteractor(RepositoryProvider.getUser(), RepositoryProvider.getSession(), RepositoryProvider.getWorkSpace(),
                RepositoryProvider.getFolder()).login(email, "auth-code:" + email).blockingFirst()).user;
    }

    @AfterClass
    public static void restoreBaseUrl() {
        if ("null".equals(previousBaseUrl)) System.clearProperty("ralronex.baseUrl");
        else System.setProperty("ralronex.baseUrl", previousBaseUrl);
    }

    /** The workspaces the server lists for the signed-in user, as "name:pending". */
    static List<String> serverWorkSpaces(User user) throws Exception {
        return io(() -> RepositoryProvider.getWorkSpace().loadWorkSpaces(user.getId())).stream()
                .map(w -> w.getName() + ":" + w.isPending()).sorted().collect(Collectors.toList());
    }

    @Test
    public void a_invitationsAreListedJoinedAndDeclined() throws Exception {
        alice = login("alice@example.com");
        org.robolectric.android.controller.ActivityController<InviteHost> controller =
                Robolectric.buildActivity(InviteHost.class, new Intent().putExtra("USER_PARAM", alice)).setup();
        InviteHost host = controller.get();
        WorkSpaceInviteFragment invites = (WorkSpaceInviteFragment) host.getSupportFragmentManager().findFragmentById(R.id.content_layout);
        await(() -> invites.adapter.getItemCount() == 5);
        assertEquals(host.getString(R.string.pending), invites.adapter.getItem(0));
        assertEquals("Globex Partners", host.selected.getName());
        assertTrue(host.selected.isPending());

        // Join on the policy step, decline (row child "decline") on another invitation.
        host.viewModel.unlinkWorkSpace(host.selected.getId());
        // What the row's "decline" child runs (WorkSpaceInviteFragment.InviteSwipeListener).
        host.viewModel.deleteWorkSpace("w3");
        await(() -> {
            try {
                return serverWorkSpaces(alice).equals(List.of("Acme Sales:false", "Globex Partners:false"));
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        controller.pause().stop().destroy();
    }

    @Test
    public void b_createsTheWorkspaceNamedForTheUser() throws Exception {
        androidx.fragment.app.FragmentActivity host = Robolectric.buildActivity(androidx.fragment.app.FragmentActivity.class).setup().get();
        app.viewmodel.MainViewModel viewModel = new androidx.lifecycle.ViewModelProvider(host).get(app.viewmodel.MainViewModel.class);
        WorkSpace ws = new WorkSpace();
        ws.setName(ViewUtils.getFormattedString(R.string.create_your_business_workspace, alice.getFirstName()));
        LiveData<WorkSpace> created = viewModel.observeWorkSpace(ws);
        created.observe(host, viewModel::selectWorkSpace);
        await(() -> created.getValue() != null);
        assertEquals("Alice's business workspace", created.getValue().getName());
        assertTrue(serverWorkSpaces(alice).contains("Alice's business workspace:false"));
        assertEquals(created.getValue().getId(), io(() -> RepositoryProvider.getWorkSpace().getCurrentWorkSpaceId()));
    }
}
