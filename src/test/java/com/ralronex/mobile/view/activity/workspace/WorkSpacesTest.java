/*
 * Runs the invitation and create-workspace flows, which share a signed-in user kept in a static
 * field. The name-ascending method order therefore matters: the a_ test signs in and sets the
 * user, and the b_ test reuses it. A local await advances the main looper and sleeps in 50 ms
 * steps, up to 200 times (about ten seconds), and then asserts the condition. serverWorkSpaces
 * lists the server's workspaces as sorted name:pending strings, and opened peeks at the next
 * started activity. Activities are built directly with Robolectric and driven through their
 * steppers' buttons.
 */
package com.ralronex.mobile.view.activity.workspace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;


import com.ralronex.mobile.R;
import com.ralronex.mobile.domain.entity.User;
import com.ralronex.mobile.domain.entity.WorkSpace;
import com.ralronex.mobile.view.activity.MainActivity;
import com.ralronex.mobile.view.activity.ScreenTests;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import app.repository.RepositoryProvider;

/**
 * The invitation and create-workspace screens, signed in to the stand-in server, driven through
 * their steppers. Own sandbox: the tests change the server's data.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, instrumentedPackages = "com.ralronex.mobile.view.activity.workspace")
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class WorkSpacesTest {
    /**
     * Set by the first test and read by the second, so running the second test alone leaves it
     * null.
     */
    static User alice;

    static <T> T io(Callable<T> work) throws Exception {
        return ScreenTests.syncIo(work);
    }

    static void await(BooleanSupplier condition) throws InterruptedException {
        // Each round runs 50 ms of main-looper time and then sleeps 50 ms of real time, giving
        // other threads time to finish.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            // The screens' transitions run on frame callbacks and delays: the clock moves on.
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        // The condition is checked once more after the loop, so one that never held fails here
        // instead of the test going on.
        assertTrue(condition.getAsBoolean());
    }

    /** The workspaces the server lists for the signed-in user, as "name:pending". */
    static List<String> serverWorkSpaces(User user) throws Exception {
        // Sorting makes the result comparable to a fixed list whatever order the server returns.
        return io(() -> RepositoryProvider.getWorkSpace().loadWorkSpaces(user.getId())).stream()
                .map(w -> w.getName() + ":" + w.isPending()).sorted().collect(Collectors.toList());
    }

    static boolean opened(android.app.Activity host, Class<?> screen) {
        Intent next = Shadows.shadowOf(host).peekNextStartedActivity();
        // peekNextStartedActivity does not consume the intent, so repeated polls see the same one.
        return next != null && next.getComponent().getClassName().equals(screen.getName());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void a_invitationsAreListedJoinedAndDeclined() throws Exception {
        // On a phone's screen the list fits in the sheet. Frames run only as await moves the clock
        // on, so a sheet animation that never ends fails await instead of spinning.
        ShadowChoreographer.setPaused(true);
        // signIn's result carries the user, which is kept for the second test.
        alice = ScreenTests.signIn("alice@example.com").user;
        InviteWorkSpaceActivity host = Robolectric.buildActivity(InviteWorkSpaceActivity.class, new Intent().putExtra("USER_PARAM", alice)).setup().get();
        WorkSpaceInviteFragment invites = host.invitesFragment;
        // Five adapter items, the pending header at position 0, must all be laid out before a
        // row's child can be tapped. The enabled next button means an invitation is selected.
        await(() -> invites.adapter.getItemCount() == 5 && invites.recyclerView.getChildCount() == 5 && host.stepper.nextButton.isEnabled());
        assertEquals(host.getString(R.string.pending), invites.adapter.getItem(0));
        // host.workSpace is the preselected invitation, which is still pending.
        assertEquals("Globex Partners", host.workSpace.getName());
        assertTrue(host.workSpace.isPending());

        // Decline (the row's "decline" child) on Initech: the sheet drops and rises again.
        int initech = IntStream.range(0, 5).filter(i -> invites.adapter.getItem(i) instanceof WorkSpace
                && ((WorkSpace) invites.adapter.getItem(i)).getName().equals("Initech")).findFirst().getAsInt();
        // The row is found by the WorkSpace item's name, skipping items that are not workspaces,
        // such as headers.
        View row = invites.recyclerView.findViewHolderForAdapterPosition(initech).itemView;
        View decline = row.findViewById(R.id.decline);
        long t = SystemClock.uptimeMillis();
        // The decline view's left and top are relative to the row, so both offsets are added to
        // land inside it in list coordinates.
        float x = row.getLeft() + decline.getLeft() + 5, y = row.getTop() + decline.getTop() + 5;
        invites.recyclerView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        invites.recyclerView.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, x, y, 0));
        // The list has one item fewer after the decline, and the re-enabled next button shows the
        // sheet is back.
        await(() -> invites.adapter.getItemCount() == 4 && host.stepper.nextButton.isEnabled());

        // Join on Globex: the policy step, then its confirm opens the main screen.
        ScreenTests.tap(host.stepper, host.stepper.nextButton);
        // currentStep moves to the privacy fragment, and its complete button must be enabled
        // before it is tapped.
        await(() -> host.currentStep == host.privacyFragment && host.stepper.completeButton.isEnabled());
        ScreenTests.tap(host.stepper, host.stepper.completeButton);
        await(() -> opened(host, MainActivity.class));
        // A BooleanSupplier cannot throw checked exceptions, so a failure of serverWorkSpaces is
        // rethrown as an AssertionError.
        await(() -> {
            try {
                // Both workspaces end up not pending and the declined one is gone, which shows the
                // join was accepted.
                return serverWorkSpaces(alice).equals(List.of("Acme Sales:false", "Globex Partners:false"));
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        // The joined workspace has become the current one.
        assertEquals("Globex Partners", io(() -> RepositoryProvider.getWorkSpace().getCurrentWorkSpace()).getName());
    }

    @Test
    public void b_createsTheWorkspaceNamedForTheUser() throws Exception {
        CreateWorkSpaceActivity host = Robolectric.buildActivity(CreateWorkSpaceActivity.class, new Intent().putExtra("USER_PARAM", alice)).setup().get();
        // No name is typed before complete is enabled, so the workspace name has to come from the
        // user passed in.
        await(() -> host.stepper.completeButton.isEnabled());
        host.stepper.completeButton.performClick();
        await(() -> opened(host, MainActivity.class));
        // The new workspace is listed as not pending and becomes the current one.
        assertTrue(serverWorkSpaces(alice).contains("Alice's business workspace:false"));
        assertEquals("Alice's business workspace", io(() -> RepositoryProvider.getWorkSpace().getCurrentWorkSpace()).getName());
    }
}
