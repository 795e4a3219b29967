/*
 * Runs the sign-in screen. The login button starts Google sign-in through LoginViewModel, and
 * signInCallback turns a received token into a signIn call. The view model's result stream then
 * either restores the button or routes to workspace creation, invitations or the main screen.
 * Provider results reach the view model through onActivityResult. The chosen provider is saved
 * with the instance state, so a recreated activity restarts the same sign-in.
 */
package com.ralronex.mobile.view.activity.auth;

import app.viewmodel.MainViewModel;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ViewModelProvider;

import app.util.AnalyticsHelper;

import app.login.LoginViewModel;

import com.ralronex.mobile.R;
import com.ralronex.mobile.domain.entity.LoginResult;
import com.ralronex.mobile.domain.entity.auth.ISignInProvider;
import com.ralronex.mobile.domain.entity.auth.OAuthTokenInfo;
import com.ralronex.mobile.view.activity.MainActivity;
import com.ralronex.mobile.view.activity.workspace.CreateWorkSpaceActivity;
import com.ralronex.mobile.view.activity.workspace.InviteWorkSpaceActivity;
import com.ralronex.mobile.view.utils.ViewUtils;
import com.trello.lifecycle2.android.lifecycle.AndroidLifecycle;
import com.trello.rxlifecycle2.LifecycleProvider;

import auth.signin.ProviderType;

import java.util.Objects;

public class LoginActivity extends AppCompatActivity {

  public final LifecycleProvider<Lifecycle.Event> lifecycleProvider = AndroidLifecycle.createLifecycleProvider(this);

  private static final String PARAM_PROVIDER = "PARAM_PROVIDER";

  public View progressBar;
  public View loginButton;
  public View logoView;
  public LoginViewModel viewModel;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Set before super.onCreate and setContentView, so the window already has a translucent status
    // bar when the layout is attached.
    getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    super.onCreate(savedInstanceState);
    setContentView(R.layout.ac_login);
    progressBar = findViewById(R.id.progress_layout);
    logoView = findViewById(R.id.logo);
    View closeButton = findViewById(R.id.close);
    closeButton.setOnClickListener(this::onCloseClicked);
    // The close button is shown only when launched with the "com.ralronex.mobile.AUTHORIZATION"
    // action.
    ViewUtils.setVisible(closeButton,
        getIntent() != null && Objects.equals(getIntent().getAction(), "com.ralronex.mobile.AUTHORIZATION"));
    // Scoped to this activity; it is used only to pass the launch extras to handleReferrer after a
    // successful sign-in.
    MainViewModel parentModel = new ViewModelProvider(this).get(MainViewModel.class);
    viewModel = new ViewModelProvider(this).get(LoginViewModel.class);
    loginButton = findViewById(R.id.login);
    loginButton.setOnClickListener(this::onLoginClicked);
    viewModel.getResult().observe(this, result -> this.onLoginResult(parentModel, result));
  }

  private void onCloseClicked(View view) {
    onBackPressed();
  }

  private void onLoginClicked(View view) {
    // The progress view replaces the button and logo until a callback or a null result calls
    // setLoading(false).
    setLoading(true);

    viewModel.startSignIn(this, signInCallback, ProviderType.GOOGLE);
  }

  private void onLoginResult(MainViewModel parentModel, LoginResult result) {
    if (result != null) {
      Intent intent;

      // Runs for every successful result, before choosing the next screen.
      parentModel.handleReferrer(getIntent().getExtras());

      // Order matters: workspace creation wins over invitations. For example, needCreateWorkSpace
      // true with needHandleInvites true opens CreateWorkSpaceActivity.
      if (result.needCreateWorkSpace) {
        AnalyticsHelper.logLoginAsync("login_empty");
        intent = CreateWorkSpaceActivity.newIntent(this, result.user);
      } else

      if (result.needHandleInvites || !result.hasSelected) {
        AnalyticsHelper.logLoginAsync("login_with_invites");
        intent = InviteWorkSpaceActivity.newIntent(this, result.user);
      } else {
        intent = new Intent(this, MainActivity.class);
      }
      // Clearing the task and starting a new one removes this login screen from the back stack.
      intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
      startActivity(intent);
      finish();
    } else {
      setLoading(false);
    }
  }

  /**
   * Error and cancel restore the button. A received token starts sign-in, whose result arrives
   * through getResult (null when it fails, which restores the button too).
   */
  public final ISignInProvider.ISignInCallback signInCallback = new ISignInProvider.ISignInCallback() {
    @Override
    public void onError(OAuthTokenInfo params, Exception exception) {
      setLoading(false);
    }

    @Override
    public void onTokenReceived(OAuthTokenInfo token) {
      viewModel.signIn(token.getEmail(), token.getAccessToken(), lifecycleProvider.bindToLifecycle());
    }

    @Override
    public void onCancel() {
      setLoading(false);
    }
  };

  /**
   * True and false swap the states: the button and the logo take the opposite flag to the progress
   * bar.
   */
  public final void setLoading(boolean isLoading) {
    ViewUtils.setInvisible(loginButton, !isLoading);
    ViewUtils.setInvisible(progressBar, isLoading);
    ViewUtils.setInvisible(logoView, !isLoading);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Every activity result is forwarded, so the sign-in flow started with this activity can
    // complete.
    viewModel.onActivityResult(requestCode, resultCode, data);
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);

    // Nothing is saved when no provider is set, and then onRestoreInstanceState starts no sign-in.
    if (viewModel.getProvider() != null) {
      outState.putString(PARAM_PROVIDER, viewModel.getProvider().name());
    }
  }

  @Override
  public void onRestoreInstanceState(Bundle savedInstanceState) {
    super.onRestoreInstanceState(savedInstanceState);

    String provider = savedInstanceState.getString(PARAM_PROVIDER);

    // Resume a sign-in that was in progress before the activity was recreated
    if (provider != null) {
      // The name was written with name(), so valueOf turns it back into the same constant.
      ProviderType type = ProviderType.valueOf(provider);
      viewModel.startSignIn(this, signInCallback, type);
    }
  }

  @Override
  public void onStart() {
    super.onStart();

    // Zero for both resources turns off the transition animation when the screen starts.
    overridePendingTransition(0, 0);
  }
}
