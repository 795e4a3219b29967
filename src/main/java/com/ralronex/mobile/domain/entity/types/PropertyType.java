/*
 * Holds a property's type metadata: table ids, an optional Format made of number Options and
 * prefix/suffix Extension, and three nullable flags. Each class is Parcelable and Serializable.
 * Every Parcelable class reads its fields in its Parcel constructor in exactly the order its
 * writeToParcel writes them. Nested objects are written with writeParcelable, so each nested
 * CREATOR rebuilds its own part. Nullable values are encoded with marker bytes so null survives
 * the trip: one tri-state byte per Boolean, and a presence byte before the Integer in Options.
 */
package com.ralronex.mobile.domain.entity.types;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class PropertyType implements Parcelable, Serializable {

    private String[] tableIds;
    private Format format;
    private Boolean fromHistory;
    private Boolean multiline;
    private Boolean multiple;

    public PropertyType() {

    }

    public PropertyType(Boolean multiline) {
        this.multiline = multiline;
    }

    /**
     * Collapses null to false. getMultiline and getMultiple instead return the raw Boolean, which
     * can be null.
     */
    public boolean getFromHistory() {
        return fromHistory != null && fromHistory;
    }

    public void setFromHistory(Boolean fromHistory) {
        this.fromHistory = fromHistory;
    }

    /**
     * May return null when the flag was never set, so callers that unbox must check first.
     */
    public Boolean getMultiline() {
        return multiline;
    }

    public void setMultiline(Boolean multiline) {
        this.multiline = multiline;
    }

    public Boolean getMultiple() {
        return multiple;
    }

    public void setMultiple(Boolean multiple) {
        this.multiple = multiple;
    }

    public String[] getTableIds() {
        return tableIds;
    }

    /**
     * True both for a null array and for a zero-length one.
     */
    public boolean isTableIdsEmpty() {
        return getTableIds() == null || getTableIds().length == 0;
    }

    public Format getFormat() {
        return format;
    }

    /**
     * Mirrors writeToParcel: string array, Format, then three tri-state bytes. For example, byte 2
     * gives a non-zero value that is not 1, so the field becomes Boolean false.
     */
    public PropertyType(Parcel in) {
        tableIds = in.createStringArray();
        // Format was written with writeParcelable, so a null format comes back as null here.
        format = in.readParcelable(Format.class.getClassLoader());
        byte tmpFromHistory = in.readByte();
        fromHistory = tmpFromHistory == 0 ? null : tmpFromHistory == 1;
        byte tmpMultiline = in.readByte();
        multiline = tmpMultiline == 0 ? null : tmpMultiline == 1;
        byte tmpMultiple = in.readByte();
        multiple = tmpMultiple == 0 ? null : tmpMultiple == 1;
    }

    /**
     * Used by the Parcelable framework to rebuild instances from the constructor above.
     */
    public static final Creator<PropertyType> CREATOR = new Creator<PropertyType>() {
        @Override
        public PropertyType createFromParcel(Parcel in) {
            return new PropertyType(in);
        }

        @Override
        public PropertyType[] newArray(int size) {
            return new PropertyType[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringArray(tableIds);
        dest.writeParcelable(format, flags);
        // nullable booleans: 0 = null, 1 = true, 2 = false
        dest.writeByte((byte) (fromHistory == null ? 0 : fromHistory ? 1 : 2));
        dest.writeByte((byte) (multiline == null ? 0 : multiline ? 1 : 2));
        dest.writeByte((byte) (multiple == null ? 0 : multiple ? 1 : 2));
    }

    public static class Format implements Parcelable, Serializable {
        private Extension extension;
        private Options options;

        /**
         * Options is read before Extension to match writeToParcel; changing the order on only one
         * side would misread the parcel.
         */
        public Format(Parcel in) {
            options = in.readParcelable(Options.class.getClassLoader());
            extension = in.readParcelable(Extension.class.getClassLoader());
        }

        public Extension getExtension() {
            return extension;
        }

        public Options getOptions() {
            return options;
        }
        public static final Creator<Format> CREATOR = new Creator<Format>() {
            @Override
            public Format createFromParcel(Parcel in) {
                return new Format(in);
            }

            @Override
            public Format[] newArray(int size) {
                return new Format[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeParcelable(options, flags);
            dest.writeParcelable(extension, flags);
        }

        public static class Options implements Parcelable, Serializable {
            private String style;
            private String currency;
            private Integer maximumFractionDigits;

            public Options(Parcel in) {
                style = in.readString();
                currency = in.readString();
                // The int is read only when the presence byte is non-zero, which keeps the reads
                // aligned with writeToParcel. It writes the int only when the value is non-null.
                maximumFractionDigits = in.readByte() == 0 ? null : in.readInt();
            }

            public static final Creator<Options> CREATOR = new Creator<Options>() {
                @Override
                public Options createFromParcel(Parcel in) {
                    return new Options(in);
                }

                @Override
                public Options[] newArray(int size) {
                    return new Options[size];
                }
            };

            @Override
            public int describeContents() {
                return 0;
            }

            public String getCurrency() {
                return currency;
            }

            public Integer getMaximumFractionDigits() {
                return maximumFractionDigits;
            }

            public String getStyle() {
                return style;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(style);
                dest.writeString(currency);
                // Null is written as a lone 0 byte; a value such as 2 is written as byte 1
                // followed by int 2.
                if (maximumFractionDigits == null) {
                    dest.writeByte((byte) 0);
                } else {
                    dest.writeByte((byte) 1);
                    dest.writeInt(maximumFractionDigits);
                }
            }
        }

        public static class Extension implements Parcelable, Serializable {
            private String prefix;
            private String suffix;

            /**
             * Prefix is read before suffix, matching the write order in writeToParcel.
             */
            public Extension(Parcel in) {
                prefix = in.readString();
                suffix = in.readString();
            }

            public static final Creator<Extension> CREATOR = new Creator<Extension>() {
                @Override
                public Extension createFromParcel(Parcel in) {
                    return new Extension(in);
                }

                @Override
                public Extension[] newArray(int size) {
                    return new Extension[size];
                }
            };

            @Override
            public int describeContents() {
                return 0;
            }

            public String getPrefix() {
                return prefix;
            }

            public String getSuffix() {
                return suffix;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(prefix);
                dest.writeString(suffix);
            }
        }
    }
}
