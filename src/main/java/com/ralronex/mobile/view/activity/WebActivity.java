/*
 * Shows one web page under a centered toolbar title. The title and the URL are read in onCreate
 * from saved state, or from the launching intent's extras on a fresh start. They are saved under
 * the same keys, so a recreated activity loads the same page again. The toolbar's back control
 * finishes the activity.
 */
package com.ralronex.mobile.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import com.ralronex.mobile.R;
import com.ralronex.mobile.view.components.CustomTitleToolbar;
import com.ralronex.mobile.view.components.CustomWebView;
import com.ralronex.mobile.view.utils.ViewUtils;

public class WebActivity extends BaseActivity {

  private static final String EXTRA_TITLE = "title";
  private static final String EXTRA_URL = "url";

  public CustomWebView webView;

  public String title;
  public String url;

  public static Intent createWebIntent(Context context, String title, String url) {
    Intent intent = new Intent(context, WebActivity.class);
    intent.putExtra(EXTRA_TITLE, title);
    intent.putExtra(EXTRA_URL, url);
    return intent;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.ac_web);
    // Without saved state, the intent extras built by createWebIntent supply both values.
    if (savedInstanceState == null) {
      savedInstanceState = getIntent().getExtras();
    }
    title = savedInstanceState.getString(EXTRA_TITLE);
    url = savedInstanceState.getString(EXTRA_URL);
    CustomTitleToolbar toolbar = findViewById(R.id.toolbar);
    toolbar.setTitle(title);
    toolbar.setTitleAppearance(R.style.ToolbarTitle);
    toolbar.setTitleGravity(Gravity.CENTER);
    setSupportActionBar(toolbar);
    // Back goes through onNavigationClicked, which finishes rather than using the default back
    // handling.
    ViewUtils.setBackWord(toolbar, this::onNavigationClicked);
    webView = findViewById(R.id.web);
    // The page is loaded again on every creation, including after recreation.
    webView.loadUrl(url);
  }

  @Override
  public void onRestoreInstanceState(Bundle savedInstanceState) {
    super.onRestoreInstanceState(savedInstanceState);
    title = savedInstanceState.getString(EXTRA_TITLE);
    url = savedInstanceState.getString(EXTRA_URL);
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putString(EXTRA_TITLE, title);
    outState.putString(EXTRA_URL, url);
  }

  private void onNavigationClicked(View view) {
    finish();
  }
}
