/*
 * Stand-in for the device camera behind CameraAdapter (the phone's back camera that the card scanner opens). There is
 * no camera here: the picture comes from an image file of a business card that ships with the stand-in,
 * stubs/camera/business_card.png (the setting "ralronex.cameraImage" names another file), and is delivered upright
 * (rotation 0) as a frame ten times a second while the screen is resumed; the preview view shows it centre-cropped.
 * The picture's own size is its one resolution; it has no torch and a fixed focus.
 */
package com.ralronex.mobile.view.components.cardreader;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.os.Handler;
import android.os.Looper;
import android.util.Size;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import i9.CameraFrame;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class CameraAdapter extends BaseCameraAdapter<CameraFrame<Bitmap>> {
    static final long FRAME_MILLIS = 100;

    private final Activity activity;
    private final ViewGroup previewView;
    private final Function1<? super Throwable, Unit> errorCallback;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable nextFrame = this::nextFrame;
    private Bitmap picture;

    public CameraAdapter(Activity activity, ViewGroup previewView, Size minimumResolution, Function1<? super Throwable, Unit> errorCallback) {
        this.activity = activity;
        this.previewView = previewView;
        this.errorCallback = errorCallback;
    }

    @Override
    public void onResume(@NonNull LifecycleOwner owner) {
        if (picture == null) {
            String file = System.getProperty("ralronex.cameraImage", "stubs/camera/business_card.png");
            try (InputStream in = new FileInputStream(file)) {
                picture = BitmapFactory.decodeStream(in);
            } catch (IOException e) {
                errorCallback.invoke(e);
                return;
            }
            ImageView preview = new ImageView(activity);
            preview.setScaleType(ImageView.ScaleType.CENTER_CROP);
            preview.setImageBitmap(picture);
            previewView.addView(preview, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        handler.post(nextFrame);
    }

    private void nextFrame() {
        sendImageToStream(new CameraFrame<>(picture, 0));
        handler.postDelayed(nextFrame, FRAME_MILLIS);
    }

    @Override
    public void onPause(@NonNull LifecycleOwner owner) {
        handler.removeCallbacks(nextFrame);
    }

    @Override
    public void withFlashSupport(Function1<? super Boolean, Unit> task) {
        task.invoke(false);
    }

    @Override
    public void setTorchState(boolean on) {
    }

    @Override
    public void setFocus(PointF point) {
    }
}
