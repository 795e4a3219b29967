/*
 * Stand-in for Category of the TensorFlow Lite Support Library: a label with its score.
 */
package org.tensorflow.lite.support.label;

public final class Category {
    private final String label;
    private final float score;

    public Category(String label, float score) {
        this.label = label;
        this.score = score;
    }

    public String getLabel() {
        return label;
    }
}
