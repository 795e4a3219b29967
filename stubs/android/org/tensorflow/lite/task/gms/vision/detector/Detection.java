/*
 * Stand-in for Detection of the TensorFlow Lite Task Library on Play services: one object found, its box and labels.
 */
package org.tensorflow.lite.task.gms.vision.detector;

import android.graphics.RectF;

import org.tensorflow.lite.support.label.Category;

import java.util.List;

public final class Detection {
    private final RectF boundingBox;
    private final List<Category> categories;

    private Detection(RectF boundingBox, List<Category> categories) {
        this.boundingBox = boundingBox;
        this.categories = categories;
    }

    public static Detection create(RectF boundingBox, List<Category> categories) {
        return new Detection(boundingBox, categories);
    }

    public RectF getBoundingBox() {
        return boundingBox;
    }

    public List<Category> getCategories() {
        return categories;
    }
}
