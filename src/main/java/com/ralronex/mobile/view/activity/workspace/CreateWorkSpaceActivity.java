/*
 * Runs a one-step flow: the step shows a policy fragment titled from the user's first name, back
 * asks to log out, and complete creates a workspace with that same name. Completion collapses the
 * sheet, fades the header, shows the progress layout and waits on the view model's result. Then it
 * selects the new workspace and opens the main screen in a fresh task.
 */
package com.ralronex.mobile.view.activity.workspace;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.ralronex.mobile.R;
import com.ralronex.mobile.domain.entity.User;
import com.ralronex.mobile.domain.entity.WorkSpace;
import com.ralronex.mobile.view.activity.MainActivity;
import com.ralronex.mobile.view.activity.auth.LoginActivity;
import com.ralronex.mobile.view.components.DialogColorHelper;
import com.ralronex.mobile.view.components.stepper.StepperLayout;
import com.ralronex.mobile.view.utils.ViewUtils;

import app.util.AnalyticsHelper;
import app.AppContextHolder;
import steps.SimpleStepperType;
import steps.StepConfig;
import steps.StepError;
import steps.StepPage;
import steps.StepperAdapter;
import app.viewmodel.MainViewModel;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

public class CreateWorkSpaceActivity extends BaseSelectWorkSpaces {
	/**
	 * Set when complete is pressed and cleared when the result arrives, so repeated taps make only
	 * one workspace request.
	 */
	public boolean processing = false;
	/**
	 * Puts the user under the key that the base onCreate reads.
	 */
	public static Intent newIntent(Context context, User user) {
		Intent intent = new Intent(context, CreateWorkSpaceActivity.class);
		intent.putExtra("USER_PARAM", user);
		return intent;
	}

	public static class PolicyStepperAdapter implements StepperAdapter {
		@Override
		public int getCount() {
			// One step; its labels are log out for back and confirm for complete.
			return 1;
		}
		@Override
		public StepConfig createStepConfig(int position) {
			StepConfig.Builder builder = new StepConfig.Builder(AppContextHolder.getContext());
			builder.setBackButtonLabel(R.string.log_out);
			builder.setEndButtonLabel(R.string.confirm);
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
					// Returning null means the step always passes verification.
					return null;
				}
				@Override
				public void onSelected() {
				}
			};
		}
	}
	public WorkSpacePolicyFragment policyFragment;
	@Override
	public Fragment createFragment(int position) {
		// Logs the event on every call and returns the same fragment for any position.
		AnalyticsHelper.logWorkspaceFlowAsync("privacy_on_create_view");
		return policyFragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle b = savedInstanceState == null ? getIntent().getExtras() : savedInstanceState;

		// Read into a final local so the listener below can use it.
		final User user = b.getParcelable("USER_PARAM");
		viewModel = new ViewModelProvider(this).get(MainViewModel.class);
		policyFragment = WorkSpacePolicyFragment.newInstance(ViewUtils.getFormattedString(R.string.create_your_business_workspace, user.getFirstName()));

		// The same view the base onCreate already found; it is configured here before the first
		// sync.
		stepper = findViewById(R.id.stepper);
		stepper.setStepperType(new SimpleStepperType(stepper));
		stepper.setAdapter(new PolicyStepperAdapter());
		stepper.setCurrentStepPosition(0);
		stepper.setListener(new StepperLayout.StepperListener() {
			@Override
			public void onStepSelected(int newStepPosition) {
			}
			@Override
			public void onReturn() {
				// The positive button refreshes the view model, starts login as a new task with
				// the old task cleared, and finishes this activity.
				DialogColorHelper.showColoredDialog(new MaterialAlertDialogBuilder(CreateWorkSpaceActivity.this).setMessage(R.string.log_out_message).setNegativeButton(android.R.string.cancel, (di, i) -> di.dismiss()).setPositiveButton(R.string.log_out, (di, i) -> {
					viewModel.refreshAll();
					Intent loginIntent = new Intent(CreateWorkSpaceActivity.this, LoginActivity.class);
					loginIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
					startActivity(loginIntent);
					finish();
					di.dismiss();
				}), ViewUtils.getColor(R.color.main_blue));
			}
			@Override
			public void onCompleted(View completeButton) {
				// Ignores further taps while a creation is in flight.
				if (processing) return;
				processing = true;
				AnalyticsHelper.logWorkspaceFlowAsync("privacy_on_create_view_start");
				WorkSpace ws = new WorkSpace();
				// The workspace gets the same formatted name as the fragment title.
				ws.setName(ViewUtils.getFormattedString(R.string.create_your_business_workspace, user.getFirstName()));
				runAfterSheetAnimation(() -> {
					userHeaderLayout.animate().alphaBy(1).alpha(0).start();
					// processing is true here, so the progress layout is shown while the request
					// runs.
					ViewUtils.setVisible(progressLayout, processing);

					// Each value emitted for this request, while the activity is active, leads to
					// openMainAndFinish.
					viewModel.observeWorkSpace(ws).observe(CreateWorkSpaceActivity.this, ws1 -> {
						openMainAndFinish(ws1);
					});
				});
			}
			@Override
			public void onError(StepError verificationError) {
			}
			private void openMainAndFinish(WorkSpace ws1) {
				// Clearing processing and hiding the progress layout come before the new workspace
				// is selected and the main screen opens.
				processing = false;
				ViewUtils.setInvisible(progressLayout, processing);
				viewModel.selectWorkSpace(ws1);
				Intent loginIntent = new Intent(CreateWorkSpaceActivity.this, MainActivity.class);
				loginIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(loginIntent);
				overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
				finish();
			}
		});

		// selectedStep is still -1, so the policy fragment is shown without the collapse
		// animation.
		syncStepPosition();
	}

	@Override
	public void onStart() {
		super.onStart();
		// Turns off the transition animation whenever the activity starts.
		overridePendingTransition(0, 0);
	}
}
