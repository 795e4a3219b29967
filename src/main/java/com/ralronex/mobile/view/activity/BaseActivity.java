package com.ralronex.mobile.view.activity;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

/**
 * Base of the app's activities: an AppCompatActivity whose toolbar serves as its action bar.
 */
public class BaseActivity extends AppCompatActivity {

    public void setupToolbar(Toolbar toolbar) {
        setSupportActionBar(toolbar);
    }

    /**
     * Rebuilds the action bar's menu.
     */
    public void refreshActionBar() {
        invalidateOptionsMenu();
    }
}
