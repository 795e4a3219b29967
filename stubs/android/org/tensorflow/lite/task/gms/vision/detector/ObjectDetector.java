/*
 * Stand-in for ObjectDetector of the TensorFlow Lite Task Library on Play services, which runs the app's card
 * detection model. There is neither the runtime nor the model here (the model file is not in the app's sources), so
 * the stand-in finds the card itself: the light area of the image is the card ("card") and the dark marks inside it
 * are its print ("text"); the model is named but not read.
 */
package org.tensorflow.lite.task.gms.vision.detector;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;

import org.tensorflow.lite.support.image.TensorImage;
import org.tensorflow.lite.support.label.Category;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ObjectDetector {
    private final ObjectDetectorOptions options;
    private boolean closed;

    private ObjectDetector(ObjectDetectorOptions options) {
        this.options = options;
    }

    public static ObjectDetector createFromFileAndOptions(Context context, String modelPath, ObjectDetectorOptions options) {
        return new ObjectDetector(options);
    }

    public List<Detection> detect(TensorImage image) {
        if (closed) throw new IllegalStateException("the detector is closed");
        Bitmap bitmap = image.getBitmap();
        int width = bitmap.getWidth(), height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        RectF card = box(pixels, width, null, true);
        List<Detection> found = new ArrayList<>();
        if (card == null || card.width() * card.height() < width * height / 5f) return found;
        found.add(Detection.create(card, Collections.singletonList(new Category("card", 1f))));
        RectF text = box(pixels, width, card, false);
        if (text != null) found.add(Detection.create(text, Collections.singletonList(new Category("text", 1f))));
        return found.subList(0, Math.min(found.size(), options.maxResults));
    }

    /** The box around the light (or dark) pixels within, or null when they are fewer than one in 500. */
    private static RectF box(int[] pixels, int width, RectF within, boolean light) {
        float left = Float.MAX_VALUE, top = Float.MAX_VALUE, right = -1, bottom = -1;
        int count = 0, total = 0;
        for (int i = 0; i < pixels.length; i++) {
            int x = i % width, y = i / width;
            if (within != null && !within.contains(x, y)) continue;
            total++;
            int p = pixels[i];
            int luma = (Color.red(p) * 299 + Color.green(p) * 587 + Color.blue(p) * 114) / 1000;
            if (light ? luma > 160 : luma < 96) {
                count++;
                left = Math.min(left, x);
                top = Math.min(top, y);
                right = Math.max(right, x + 1);
                bottom = Math.max(bottom, y + 1);
            }
        }
        return count * 500 < total ? null : new RectF(left, top, right, bottom);
    }

    public void close() {
        closed = true;
    }

    public static class ObjectDetectorOptions {
        final int maxResults;

        ObjectDetectorOptions(int maxResults) {
            this.maxResults = maxResults;
        }

        public static Builder builder() {
            return new Builder();
        }

        public static class Builder {
            private int maxResults = -1;

            public Builder setMaxResults(int maxResults) {
                this.maxResults = maxResults;
                return this;
            }

            public ObjectDetectorOptions build() {
                return new ObjectDetectorOptions(maxResults < 0 ? Integer.MAX_VALUE : maxResults);
            }
        }
    }
}
