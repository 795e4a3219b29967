/*
 * Wraps a campaign's recipient count so that Android components can pass it as a Parcelable and
 * compare it by value.
 */
package com.ralronex.mobile.domain.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

/**
 * The totals of a campaign; total is the number of its recipients.
 */
public class Totals implements Parcelable {

    public static final Parcelable.Creator<Totals> CREATOR = new Parcelable.Creator<Totals>() {
        @Override
        public Totals createFromParcel(Parcel source) {
            return new Totals(source);
        }

        @Override
        public Totals[] newArray(int size) {
            return new Totals[size];
        }
    };

    private int total;

    public Totals() {
    }

    /**
     * Reads the single int that writeToParcel writes. If fields are added, both methods must
     * handle them in the same order.
     */
    public Totals(Parcel source) {
        this.total = source.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.total);
    }

    /**
     * Equal totals make equal objects, so an instance rebuilt from a parcel equals the one that
     * was written.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        return total == ((Totals) o).total;
    }

    @Override
    public int hashCode() {
        return Objects.hash(total);
    }

    public int getTotal() {
        return total;
    }
}
