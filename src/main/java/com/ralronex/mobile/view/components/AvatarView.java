/*
 * An image view that first shows a placeholder built for a folder type, then replaces it with an
 * image loaded by key through GlideImages. loadFolderAvatar rebuilds the placeholder only when the
 * folder type changes, then passes it to applyAvatar. applyAvatar shows the placeholder at once
 * and starts a load whose callback shows the loaded image or falls back to the placeholder. The
 * last key is remembered to skip repeat loads, and on detach it is cleared and the pending request
 * cancelled.
 */
package com.ralronex.mobile.view.components;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import app.ui.GlideImages;

import com.ralronex.mobile.R;
import com.ralronex.mobile.domain.entity.Folder;
import com.ralronex.mobile.view.utils.ViewUtils;

import java.util.Objects;

//TODO: разобраться что тут происходит и переименовать
public class AvatarView extends AppCompatImageView {

    /**
     * Folder type the placeholder was last built for, starting at 0; a first call with type 0
     * skips the build, so currentDrawable stays null.
     */
    public int folderType;

    /**
     * Fallback image. The failure callback reads this field when it fires, so a later applyAvatar
     * changes what a still-running load falls back to.
     */
    public Drawable currentDrawable;

    public String imageKey;

    /**
     * One target shared by every load of this view; passing it to cancelRequest on detach stops
     * whichever load is pending.
     */
    public final GlideImages.ImageTarget<Drawable> loadCallback = new GlideImages.ImageTarget<Drawable>() {
        @Override
        public void onResource(@NonNull Drawable resource) {
            setImageDrawable(resource);
        }

        @Override
        public void onFailed() {
            setImageDrawable(currentDrawable);
        }
    };

    public AvatarView(Context context) {
        this(context, null);
    }

    public AvatarView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAvatar(@Nullable String imageKey, int folderType) {
        loadFolderAvatar(imageKey, folderType, -1);
    }

    public void loadFolderAvatar(@Nullable String imageKey, int folderType, int resize) {
        if (this.folderType != folderType) {
            this.folderType = folderType;

            // The placeholder must be a layer list with a folder_icon layer, since it is cast
            // below and that layer is swapped for the tinted folder icon.
            currentDrawable = ViewUtils.getDrawable(R.drawable.avatar_placeholder);

            int icon = Folder.getIcon(folderType);
            Drawable folderIcon = ViewUtils.getDrawable(icon);
            @ColorInt int iconColor = ViewUtils.getColor(R.color.black_on_white_10);

            ViewUtils.tintDrawable(folderIcon , iconColor);
            LayerDrawable layerDrawable = (LayerDrawable) currentDrawable;
            layerDrawable.setDrawableByLayerId(R.id.folder_icon, folderIcon);
        }

        applyAvatar(imageKey, currentDrawable, resize);
    }

    //TODO: проверить нужна ли тут currentDrawable как параметр
    public void applyAvatar(@Nullable String imageKey, Drawable currentDrawable, int resize) {
        // Returns early only for a non-null key equal to the last one; a null key always reshows
        // the placeholder and calls the loader again.
        if (Objects.equals(imageKey, this.imageKey) && imageKey != null) {
            return;
        }

        this.imageKey = imageKey;
        this.currentDrawable = currentDrawable;

        setImageDrawable(currentDrawable);

        // Only a positive resize takes the sized path; loadAvatar passes -1, so its loads are
        // never sized.
        if (resize > 0)
            GlideImages.loadSizedImage(imageKey, resize, loadCallback);
        else
            GlideImages.loadImage(imageKey, loadCallback);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //нужно, чтобы аватар был квадратом
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }

    @Override
    public void onDetachedFromWindow() {
        // Clearing the key lets the next applyAvatar with the same key load again after the view
        // is reattached, since the cancelled request never delivered its image.
        GlideImages.cancelRequest(loadCallback);
        imageKey = null;
        super.onDetachedFromWindow();
    }
}
