/*
 * Snapshot of tracking statistics: a list of per-kind counters with an update timestamp,
 * Parcelable for passing between Android components. Each Stat pairs a StatName with a total and a
 * three-state tracked flag, and can express its total as a percentage of a maximum the caller
 * supplies. getStatTotal scans the list linearly, and getTrackedStat filters it through a
 * synchronous RxJava chain.
 */
package com.ralronex.mobile.domain.entity;

import android.os.Parcel;
import android.os.Parcelable;

import io.reactivex.Observable;

import java.util.List;
import java.util.Objects;

public class Stats implements Parcelable {
    public List<Stat> list;
    public long updateAt;

    public Stats() {
    }

    public Stats(Parcel in) {
        list = in.createTypedArrayList(Stat.CREATOR);
        updateAt = in.readLong();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(list);
        dest.writeLong(updateAt);
    }

    public static final Creator<Stats> CREATOR = new Creator<Stats>() {
        @Override
        public Stats createFromParcel(Parcel in) {
            return new Stats(in);
        }

        @Override
        public Stats[] newArray(int size) {
            return new Stats[size];
        }
    };

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Stats stats = (Stats) o;
        return updateAt == stats.updateAt && Objects.equals(list, stats.list);
    }

    @Override
    public int hashCode() {
        return Objects.hash(list, updateAt);
    }

    public static class Stat implements Parcelable {
        public StatName statName;
        public int total = 0;
        public Boolean tracked;

        public Stat() {
        }

        public Stat(Parcel in) {
            // valueOf throws IllegalArgumentException when the stored string matches no StatName
            // constant. On the write side, statName must be non-null because name() is called on
            // it.
            statName = StatName.valueOf(in.readString());
            // 0 = null, 1 = true, 2 = false
            byte tmpTracked = in.readByte();
            tracked = tmpTracked == 0 ? null : tmpTracked == 1;
            total = in.readInt();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(statName.name());
            // Inverse of the read mapping, so a null tracked value survives the round trip as null
            // and is not turned into false.
            dest.writeByte((byte) (tracked == null ? 0 : tracked ? 1 : 2));
            dest.writeInt(total);
        }

        public static final Creator<Stat> CREATOR = new Creator<Stat>() {
            @Override
            public Stat createFromParcel(Parcel in) {
                return new Stat(in);
            }

            @Override
            public Stat[] newArray(int size) {
                return new Stat[size];
            }
        };

        /**
         * Rounded percentage of max. For example, total 3 and max 8 give 300 / 8 = 37.5, which
         * rounds to 38. A max of zero or less returns 0 instead of dividing.
         */
        public int getProgress(int max) {
            return max > 0 ? Math.round((float) (total * 100) / max) : 0;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            Stat stat = (Stat) o;
            // Equality ignores tracked, so stats that differ only in tracking state compare equal,
            // and hashCode matches this.
            return total == stat.total && statName == stat.statName;
        }

        @Override
        public int hashCode() {
            return Objects.hash(statName, total);
        }

        /**
         * A null tracked value counts as untracked.
         */
        public boolean isTracked() {
            return Boolean.TRUE.equals(tracked);
        }
    }

    public enum StatName {
        emailOpenStats, linkClickStats, replyStats, unsubscribeStats, bounceStats;
    }

    /**
     * Returns the first stat with that name, or null when none matches. The list must be non-null.
     */
    public Stat getStatTotal(StatName statName) {
        for (Stat st : list) {
            if (st.statName == statName) {
                return st;
            }
        }
        return null;
    }

    /**
     * Blocks until the chain finishes and returns a new list of the stats whose tracked value is
     * TRUE, in their original order. The list must be non-null, because Observable.just rejects
     * null.
     */
    public List<Stat> getTrackedStat(){
        return Observable
                .just(list)
                .flatMapIterable(item -> item)
                .filter(Stats.Stat::isTracked)
                .toList()
                .blockingGet();
    }
}
