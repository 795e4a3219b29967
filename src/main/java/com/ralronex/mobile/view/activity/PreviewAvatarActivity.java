/*
 * Shows one record's avatar and lets the user replace or remove it. The record comes from the
 * "param_record" extra built by createIntent, or from saved state after recreation, and
 * onSaveInstanceState writes the current copy back. A tap opens the PhotoPickerController menu,
 * activity results are forwarded to that controller, and the AvatarCallbacks methods update the
 * repository, the in-memory record and the view in that order.
 */
package com.ralronex.mobile.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.ralronex.mobile.R;
import com.ralronex.mobile.domain.entity.Record;
import com.ralronex.mobile.view.components.AvatarView;
import com.ralronex.mobile.view.utils.ViewUtils;

import app.menu.AvatarCallbacks;
import app.menu.PhotoPickerController;

import app.repository.RepositoryProvider;

public class PreviewAvatarActivity extends BaseActivity implements AvatarCallbacks {
    public Record record;
    public AvatarView avatarView;
    public PhotoPickerController avatarPicker;

    public static Intent createIntent(Context context, Record record) {
        Intent intent = new Intent(context, PreviewAvatarActivity.class);
        intent.putExtra("param_record", record);
        return intent;
    }

    private void onBackClicked(View view) {
        onBackPressed();
    }

    @Override
    public void onAvatarRemoved() {
        // The repository entry is cleared first, then the local record, so the redraw and any
        // saved state show no image.
        RepositoryProvider.getFolder().clearRecordImage(record.getId());
        record.setImageUrl(null);
        avatarView.loadAvatar(null, record.getIconType());
    }

    private void onAvatarClicked(View view) {
        // hasAvatar is passed so the menu can tell whether the record currently has an image.
        avatarPicker.showAvatarMenu(this, record.hasAvatar());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded so the picker controller receives the results of the picking screens it
        // starts.
        avatarPicker.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_preview_avatar);
        // After recreation the saved bundle wins over the launch intent, so an avatar changed
        // before a rotation is not lost.
        final Bundle extras = savedInstanceState == null ? getIntent().getExtras()
                : savedInstanceState;
        record = extras.getParcelable("param_record");
        avatarPicker = new PhotoPickerController(this);
        Toolbar toolbar = findViewById(R.id.toolbar);
        ViewUtils.setBackWord(toolbar, this::onBackClicked);
        avatarView = findViewById(R.id.record_image);
        avatarView.loadAvatar(record.getImageUrl(), record.getIconType());
        avatarView.setOnClickListener(this::onAvatarClicked);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        record = savedInstanceState.getParcelable("param_record");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("param_record", record);
    }

    @Override
    public void onAvatarPicked(String url) {
        // The new url is stored under the record and its folder, then mirrored on the local copy
        // that onSaveInstanceState keeps.
        RepositoryProvider.getFolder().setRecordImage(record.getId(), record.getFolderId(), url);
        record.setImageUrl(url);
        avatarView.loadAvatar(url, record.getIconType());
    }
}
