/*
 * Runs a two-step flow: the user selects a workspace on the invites fragment and, if it is
 * pending, confirms a policy fragment titled with its name. The activity is the
 * WorkSpaceSelectListener for its stepper adapter, so button labels follow the selected workspace
 * and are rebuilt when the selection changes. Moving forward with a workspace that is not pending
 * archives its folder and opens the main screen at once. A pending one advances to the policy
 * step, whose completion unlinks the workspace before opening the main screen; back on the first
 * step asks to log out.
 */
package com.ralronex.mobile.view.activity.workspace;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.ralronex.mobile.R;
import com.ralronex.mobile.domain.entity.User;
import com.ralronex.mobile.domain.entity.WorkSpace;
import com.ralronex.mobile.view.activity.MainActivity;
import com.ralronex.mobile.view.activity.auth.LoginActivity;
import com.ralronex.mobile.view.components.DialogColorHelper;
import com.ralronex.mobile.view.components.stepper.StepperLayout;
import com.ralronex.mobile.view.utils.ViewUtils;

import java.util.Objects;

import app.util.AnalyticsHelper;
import app.AppContextHolder;
import steps.SimpleStepperType;
import steps.StepConfig;
import steps.StepError;
import steps.StepPage;
import steps.StepperAdapter;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

public class InviteWorkSpaceActivity extends BaseSelectWorkSpaces implements WorkSpaceSelectListener {
	/**
	 * Workspace chosen through onWorkSpaceSelected; null until one is chosen, and then the stepper
	 * is hidden.
	 */
	public WorkSpace workSpace;
	public WorkSpaceInviteFragment invitesFragment;
	public WorkSpacePolicyFragment privacyFragment;
	/**
	 * Puts the user under the key that the base onCreate reads.
	 */
	public static Intent newIntent(Context context, User user) {
		Intent intent = new Intent(context, InviteWorkSpaceActivity.class);
		intent.putExtra("USER_PARAM", user);
		return intent;
	}

	public static class InviteStepperAdapter implements StepperAdapter {
		/**
		 * Asked for the selected workspace each time labels are built.
		 */
		public final WorkSpaceSelectListener host;
		public InviteStepperAdapter(WorkSpaceSelectListener listener) {
			host = listener;
		}
		@Override
		public int getCount() {
			return 2;
		}
		@Override
		public StepConfig createStepConfig(int position) {
			StepConfig.Builder builder = new StepConfig.Builder(AppContextHolder.getContext());
			// Labels are rebuilt from the selection on every call, so stepper.refresh after a
			// change updates them.
			final WorkSpace ws = host.getCurrentWorkSpace();
			// Example: a pending workspace at position 0 gets log out and join; a workspace that
			// is not pending, or none, gets log out and continue.
			if (position == 0) {
				if (ws != null && ws.isPending()) {
					builder.setBackButtonLabel(R.string.log_out);
					builder.setEndButtonLabel(R.string.join);
				} else {
					builder.setBackButtonLabel(R.string.log_out);
					builder.setEndButtonLabel(R.string.continues);
				}
			} else {
				// At position 1 labels are set only for a pending workspace; otherwise the
				// builder's defaults stay.
				if (ws != null && ws.isPending()) {
					builder.setBackButtonLabel(R.string.back);
					builder.setEndButtonLabel(R.string.confirm);
				}
			}
			return builder.build();
		}
		@Override
		public StepPage createStep(int position) {
			return new StepPage() {
				@Override
				public void onError(StepError error) {
				}
				@Override
				public StepError verify() {
					return null;
				}
				@Override
				public void onSelected() {
				}
			};
		}
	}

	@Override
	public Fragment createFragment(int position) {
		switch (position) {
			case 0:
				AnalyticsHelper.logWorkspaceFlowAsync("invites_view");
				return invitesFragment;
			case 1:
				AnalyticsHelper.logWorkspaceFlowAsync("privacy_on_invite_view");
				// The policy title is set to the selected workspace's name each time step 1 is
				// shown.
				privacyFragment.updateTitle(workSpace.getName());
				return privacyFragment;
			// Only positions 0 and 1 exist, matching the adapter's count of 2.
			default: throw new RuntimeException("Unknown position");
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		invitesFragment = new WorkSpaceInviteFragment();
		// The title is set later, in createFragment, before the fragment is shown.
		privacyFragment = WorkSpacePolicyFragment.newInstance("");

		stepper.setStepperType(new SimpleStepperType(stepper));
		stepper.setAdapter(new InviteStepperAdapter(this));
		stepper.setCurrentStepPosition(0);
		stepper.setListener(new StepperLayout.StepperListener() {
			@Override
			public void onStepSelected(int newStepPosition) {
				// Equal or higher positions count as forward moves; anything lower is a back move
				// and just syncs the fragment.
				if (newStepPosition >= previousPosition) {
					final WorkSpace workSpace = getCurrentWorkSpace();
					// A workspace that is not pending skips the policy step: its folder is
					// archived and the main screen opens after the sheet collapses.
					if (!workSpace.isPending()) {
						AnalyticsHelper.logWorkspaceFlowAsync("invites_continue");
						viewModel.archiveFolder(workSpace.getId());
						runAfterSheetAnimation(() -> openMainAndFinishAfterJoin());
					}
					else {
						// A pending workspace moves on to the policy step for position 1.
						syncStepPosition();
					}
				}
				else {
					syncStepPosition();
				}
				// Stored after each move so the next call can compare against it.
				previousPosition = newStepPosition;
			}
			@Override
			public void onReturn() {
				// The positive button refreshes the view model, starts login as a new task with
				// the old task cleared, and finishes this activity.
				DialogColorHelper.showColoredDialog(new MaterialAlertDialogBuilder(InviteWorkSpaceActivity.this).setMessage(R.string.log_out_message).setNegativeButton(android.R.string.cancel, (di, i) -> di.dismiss()).setPositiveButton(R.string.log_out, (di, i) -> {
					viewModel.refreshAll();
					Intent loginIntent = new Intent(InviteWorkSpaceActivity.this, LoginActivity.class);
					loginIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
					startActivity(loginIntent);
					finish();
					di.dismiss();
				}), ViewUtils.getColor(R.color.main_blue));
			}
			@Override
			public void onCompleted(View completeButton) {
				AnalyticsHelper.logWorkspaceFlowAsync("privacy_on_invite_view_join");
				// The selected workspace is unlinked before the sheet collapses and the main
				// screen opens.
				viewModel.unlinkWorkSpace(workSpaceOf(InviteWorkSpaceActivity.this).getId());
				runAfterSheetAnimation(() -> openMainAndFinish());
			}
			@Override
			public void onError(StepError verificationError) {
			}
			private void openMainAndFinish() {
				Intent loginIntent = new Intent(InviteWorkSpaceActivity.this, MainActivity.class);
				loginIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(loginIntent);
				overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
				finish();
			}
			private void openMainAndFinishAfterJoin() {
				Intent loginIntent = new Intent(InviteWorkSpaceActivity.this, MainActivity.class);
				loginIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(loginIntent);
				overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
				finish();
			}
		});

		syncStepPosition();
	}

	@Override
	public void onStart() {
		super.onStart();
		overridePendingTransition(0, 0);
	}

	/**
	 * Static accessor for the selected workspace, used by the listener's completion.
	 */
	public static WorkSpace workSpaceOf(InviteWorkSpaceActivity activity) {return activity.workSpace;}

	@Override
	public WorkSpace getCurrentWorkSpace() {return workSpace;}

	@Override
	public void onPendingCountChanged() {runAfterSheetAnimation(this::attachLayoutListener);}

	@Override
	public void onWorkSpaceSelected(WorkSpace workSpace) {
		// Objects.equals accepts null, so selecting nothing, or the same workspace again, does not
		// refresh the stepper.
		if (!Objects.equals(workSpace, this.workSpace)) {
			this.workSpace = workSpace;
			stepper.refresh();
		}
		// The stepper is shown only while a workspace is selected.
		ViewUtils.setVisible(stepper, this.workSpace != null);
	}
}
