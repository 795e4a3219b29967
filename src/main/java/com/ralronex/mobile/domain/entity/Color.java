/*
 * Stores a pair of int colour values, one for background and one for text. It carries them across
 * Android Parcels and compares them by value.
 */
package com.ralronex.mobile.domain.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

public class Color implements Parcelable {

    public static final Parcelable.Creator<Color> CREATOR = new Parcelable.Creator<Color>() {
        @Override
        public Color createFromParcel(Parcel source) {
            return new Color(source);
        }

        @Override
        public Color[] newArray(int size) {
            return new Color[size];
        }
    };

    private int background;
    private int text;

    /**
     * Leaves both values at 0 when no arguments are given.
     */
    public Color() {
    }

    public Color(int background, int text) {
        this.background = background;
        this.text = text;
    }

    /**
     * Reads background, then text, the same order writeToParcel writes them; swapping either side
     * would exchange the two values.
     */
    public Color(Parcel source) {
        this.background = source.readInt();
        this.text = source.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.background);
        dest.writeInt(this.text);
    }

    /**
     * Two colours are equal exactly when both ints match. hashCode combines the same two values
     * through Objects.hash, so equal colours hash alike.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Color color = (Color) o;
        return background == color.background &&
                text == color.text;
    }

    @Override
    public int hashCode() {
        return Objects.hash(background, text);
    }

    public int getBackground() {
        return background;
    }

    public int getText() {
        return text;
    }

    public void setBackground(int background) {
        this.background = background;
    }

    public void setText(int text) {
        this.text = text;
    }
}
