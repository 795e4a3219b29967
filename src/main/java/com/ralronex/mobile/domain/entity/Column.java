/*
 * Models one column of a folder as an Android Parcelable, holding its id, folder id, a numeric
 * type with an optional sub type, a label, a value, presets and a property type. Most predicates
 * classify the column by comparing type or sub type against fixed codes. getIconColumnType,
 * getTextIcon and getValueForView build on those predicates to choose a drawable or format a value
 * for display. Static factories build ad hoc columns with empty ids. A column is sent through a
 * Parcel by writeToParcel and read back by the Parcel constructor, so both must keep the same
 * field order.
 */
package com.ralronex.mobile.domain.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.ralronex.mobile.domain.entity.types.PropertyType;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Currency;
import java.util.Locale;
import java.util.Objects;

import com.ralronex.mobile.R;

import util.CalendarUtils;
import util.ColumnIds;

public class Column implements Parcelable {
    public static final String CAMPAIGN_ID_DATE = "DATE";
    public static final String CAMPAIGN_ID_NAME = "NAME";
    public static final String CAMPAIGN_ID_OWNER = "OWNER";
    public static final String CAMPAIGN_ID_STATUS = "STATUS";
    public static final String CAMPAIGN_ID_EMAIL_SENT = "EMAIL_SENT";
    public static final String CAMPAIGN_ID_OPEN_RATE = "OPEN_RATE";
    public static final String CAMPAIGN_ID_CLICK_RATE = "CLICK_RATE";
    public static final String CAMPAIGN_ID_BOUNCE_RATE = "BOUNCE_RATE";
    public static final String CAMPAIGN_ID_UNSUBSCRIBE_RATE = "UNSUBSCRIBE_RATE";
    /**
     * These two ids are what isCustomTimeId, isCreatedColumnId and isUpdatedColumnId compare
     * against, and the created and updated factories use them as column ids.
     */
    public static final String CUSTOM_ID_CREATED = "created";
    public static final String CUSTOM_ID_UPDATED = "updated";
    public static final String CUSTOM_ID_NAME = "name";
    public static final String CUSTOM_ID_FIRST_NAME = "fname";
    public static final String CUSTOM_ID_LAST_NAME = "lname";
    /**
     * Formats timestamp values as a two-digit day, a short month name and a four-digit year in the
     * default locale.
     */
    private static final DateFormat COLUMN_VALUE_FORMAT = new SimpleDateFormat("dd MMM yyyy");

    static {
        // Static initializers run in textual order, so the format above already exists when the
        // calendar from CalendarUtils is attached to it.
        COLUMN_VALUE_FORMAT.setCalendar(CalendarUtils.getCalendar());
    }

    /**
     * Long-style date in the default locale, used only for statistic time values in
     * getValueForView.
     */
    private static final DateFormat STATISTIC_DATE_FORMAT = DateFormat.getDateInstance(DateFormat.LONG);

    private String id;
    private String folderId;
    private PropertyType propertyType;
    /**
     * Numeric kind of column: the predicates test 1 for text, 2 for drop-down, 3 for tag, 4 for
     * folder link, 5 for checkbox, 6 for formula and 7 for statistics.
     */
    private int type;
    /**
     * Nullable refinement of the type; every sub type predicate checks it for null before
     * comparing, and the parcel writes a flag byte ahead of it.
     */
    private Integer subType;
    private String label;
    private Object value;
    private Object defaultValue;
    private boolean required;
    private boolean snippet;
    private boolean uiDisabled;
    private int orders;
    /**
     * Searched by getPresetByValue; it has no default and stays unset unless it is read from a
     * parcel, copied or passed to setPresets.
     */
    private Preset[] presets;
    private boolean isHidden;

    @Deprecated
    private Folder folder;
    private String oldValue;

    public Column() {
    }

    /**
     * The presets array and the property type are shared with the source column rather than
     * copied, so changing either one affects both columns.
     */
    public Column(Column column) {
        this(column.id, column.folderId, column.type, column.label);
        this.subType = column.subType;
        this.oldValue = column.oldValue;
        this.required = column.required;
        this.snippet = column.snippet;
        this.orders = column.orders;
        this.presets = column.presets;
        this.propertyType = column.propertyType;
        this.defaultValue = column.defaultValue;
        this.value = column.value;
    }

    public Column(String id, String folderId, int type, String label) {
        setId(id);
        setFolderId(folderId);
        setType(type);
        setLabel(label);
    }

    public Column(String id, String folderId, int type, int subType, String label) {
        setId(id);
        setFolderId(folderId);
        setType(type);
        setSubType(subType);
        setLabel(label);
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them, and any change to one side
     * must be mirrored in the other.
     */
    public Column(Parcel in) {
        id = in.readString();
        folderId = in.readString();
        propertyType = in.readParcelable(PropertyType.class.getClassLoader());
        type = in.readInt();
        // A flag byte tells whether a sub type follows
        subType = in.readByte() == 0 ? null : in.readInt();
        label = in.readString();
        presets = in.createTypedArray(Preset.CREATOR);
    }

    public static final Creator<Column> CREATOR = new Creator<Column>() {
        @Override
        public Column createFromParcel(Parcel in) {
            return new Column(in);
        }

        @Override
        public Column[] newArray(int size) {
            return new Column[size];
        }
    };

    /**
     * Builds a text column (type 1) with an empty id, folder id and label, which carries a comment
     * value and a PropertyType created with true.
     */
    public static Column createColumnComment(Object value) {
        Column commentColumn = new Column("", "", 1, "");
        commentColumn.setPropertyType(new PropertyType(true));
        commentColumn.setValue(value);
        return commentColumn;
    }

    @Deprecated
    public static Column createNameColumn(Folder folder) {
        Column nameColumn = new Column(ColumnIds.getNameId(folder), folder.getId(), 8, "Name");
        nameColumn.setRequired(true);
        return nameColumn;
    }

    @Deprecated
    public static Column createCratedAtColumn(String folderId) {
        return new Column(CUSTOM_ID_CREATED, folderId, 8, "Created");
    }

    @Deprecated
    public static Column createUpdateTimeColumn(String folderId) {
        return new Column(CUSTOM_ID_UPDATED, folderId, 8, "Updated");
    }

    /**
     * The same shape as the comment column, but the label is set to the given name.
     */
    public static Column createColumnSummary(String name, Object value) {
        Column summaryColumn = new Column("", "", 1, name);
        summaryColumn.setPropertyType(new PropertyType(true));
        summaryColumn.setValue(value);
        return summaryColumn;
    }

    /**
     * Sub type 2 makes isNumberViewType true, so getValueForView formats the value with the
     * locale's plain number format.
     */
    public static Column createColumnDuration(String name, Object value) {
        Column column = new Column("", "", 1, name);
        column.setSubType(2);
        column.setValue(value);
        return column;
    }

    public static Column createFakeColumnWithType(int type) {
        return new Column("", "", type, "");
    }

    public static boolean isCustomNameId(Folder folder, String columnId) {
        return Objects.equals(columnId, ColumnIds.getNameId(folder));
    }

    /**
     * Unlike the instance method isCustomNamesId(Folder), which checks only the name id, this also
     * accepts the folder's first and last name ids.
     */
    public static boolean isCustomNamesId(Folder folder, String columnId) {
        return (Objects.equals(columnId, ColumnIds.getNameId(folder)) ||
                Objects.equals(columnId, ColumnIds.getFirstNameId(folder)) ||
                Objects.equals(columnId, ColumnIds.getLastNameId(folder)));
    }

    public static boolean isCustomTimeId(String id) {
        return CUSTOM_ID_CREATED.equals(id) || CUSTOM_ID_UPDATED.equals(id);
    }

    public static boolean isCreatedColumnId(String id) {
        return CUSTOM_ID_CREATED.equals(id);
    }

    public static boolean isUpdatedColumnId(String id) {
        return CUSTOM_ID_UPDATED.equals(id);
    }

    /**
     * Returns false for folder link columns (type 4) and for sub type 9 (what isUserViewType
     * tests), and true for every other column.
     */
    public boolean addCustomValue() {
        if (getType() == 4) {
            return false;
        }
        if (isUserViewType()) {
            return false;
        }
        return true;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;
        Column column = (Column) o;
        if (type != column.type)
            return false;
        if (!Objects.equals(id, column.id))
            return false;
        if (!Objects.equals(folderId, column.folderId))
            return false;
        if (!Objects.equals(label, column.label))
            return false;
        if (!Objects.equals(required, column.required))
            return false;
        return Objects.equals(value, column.value);
    }

    public Object getDefaultValue() {
        return defaultValue;
    }

    public String getFolderId() {
        return folderId;
    }

    @Deprecated
    public int getIconColumnType() {
        // The checks run in a fixed order and the first match wins, so a custom name or time id
        // takes priority over any type or sub type icon.
        if (isCustomNamesId(folder))
            return R.drawable.ic_title;
        else if (isCustomTimeId())
            return R.drawable.ic_clock;
        else if (isFolderLinkViewType())
            return R.drawable.ic_folder;
        else if (isNumberViewType()) {
            // isNumberViewType has already confirmed the sub type is non-null, so unboxing it here
            // cannot fail.
            int subType = getSubType();
            if (subType == 5) {
                return R.drawable.ic_currency;
            } else if (subType == 6) {
                return R.drawable.ic_percent;
            } else if (subType == 4) {
                return R.drawable.ic_auto_number;
            } else {
                return R.drawable.ic_number;
            }
        } else if (isDropDownViewType())
            return R.drawable.ic_dropdown;
        else if (isUserViewType())
            return R.drawable.ic_user;
        else if (isIconTextViewType()) {
            return getTextIcon();
        } else if (isTimeStampViewType())
            return R.drawable.ic_calendar;
        else if (isCheckBoxViewType())
            return R.drawable.ic_checkbox;
        else if (isTagViewType())
            return R.drawable.ic_tag;
        return R.drawable.ic_text;
    }

    public String getId() {
        return id;
    }

    public String getLabel() {
        return label;
    }

    public String getOldValue() {
        return oldValue;
    }

    public PropertyType.Format.Options getOptions() {
        // getPropertyType never returns null, but the format and options below it can be missing;
        // getValueForView calls hasOptions before using this.
        return getPropertyType().getFormat().getOptions();
    }

    public int getOrders() {
        return orders;
    }

    public Preset getPresetByValue(Object value) {
        // Percent columns keep fractions in their presets, so a Double of 25.0 becomes 0.25 before
        // matching. An Integer is not converted.
        if (isPercentViewType() && value instanceof Double) {
            value = ((double) value) / 100;
        }
        for (Preset preset : presets) {
            // Objects.equals is type-sensitive here, so an Integer 1 does not match a preset whose
            // value is the Double 1.0.
            if (Objects.equals(preset.value, value))
                return preset;
        }
        return null;
    }

    public Integer getPresetColor(Object value) {
        // Returns null when no preset matches or when the matching preset has no color, as with an
        // EmptyPreset.
        Preset preset = getPresetByValue(value);
        return preset != null && preset.getColor() != null ? preset.getColor().getBackground() : null;
    }

    public Preset[] getPresets() {
        return presets;
    }

    /**
     * Creates and stores a default PropertyType on first access, so callers always get a non-null
     * instance.
     */
    public PropertyType getPropertyType() {
        if (propertyType == null)
            propertyType = new PropertyType();
        return propertyType;
    }

    public Integer getSubType() {
        return subType;
    }

    /**
     * Defaults to the URL icon, so both a web URL sub type and any unmatched sub type get it. The
     * first matching social or address sub type wins.
     */
    public int getTextIcon() {
        int icon = R.drawable.ic_url;
        if (isFacebookViewType()) {
            icon = R.drawable.ic_facebook;
        } else if (isLinkedInViewType()) {
            icon = R.drawable.ic_linkedin;
        } else if (isTwitterViewType()) {
            icon = R.drawable.ic_twitter;
        } else if (isSkypeViewType()) {
            icon = R.drawable.ic_skype;
        } else if (isAddressViewType()) {
            icon = R.drawable.ic_address;
        }
        return icon;
    }

    public int getType() {
        return type;
    }

    public Object getValue() {
        return value;
    }

    public String getValueForView(Object value) {
        if (value == null) {
            return null;
        }
        // Formula columns skip number formatting even when their sub type is numeric, and fall
        // through to the later branches.
        if (!isFormulaType() && isNumberViewType()) {
            NumberFormat numberFormat;
            if (isPercentViewType()) {
                numberFormat = NumberFormat.getPercentInstance(Locale.getDefault());
                // Stored percents are whole numbers, so an Integer 25 becomes 0.25, which the
                // percent format shows as 25% in a locale such as US English. Other values are
                // cast to double.
                value = value instanceof Integer ? ((double) ((int) value)) / 100 : (double) value / 100;
            } else if (isCurrencyViewType()) {
                numberFormat = NumberFormat.getCurrencyInstance(Locale.getDefault());
                // The currency code comes from the property type options, so a currency column
                // needs those options and a valid code here.
                numberFormat.setCurrency(Currency.getInstance(getPropertyType()
                        .getFormat().getOptions().getCurrency()));
            } else {
                numberFormat = NumberFormat.getInstance(Locale.getDefault());
            }

            // The prefix and suffix are applied only to positive numbers. The cast assumes the
            // locale's NumberFormat is a DecimalFormat.
            if (hasExtension()) {
                PropertyType.Format.Extension extension = propertyType.getFormat().getExtension();
                if (!TextUtils.isEmpty(extension.getSuffix())) {
                    ((DecimalFormat) numberFormat).setPositiveSuffix(extension.getSuffix());
                }
                if (!TextUtils.isEmpty(extension.getPrefix())) {
                    ((DecimalFormat) numberFormat).setPositivePrefix(extension.getPrefix());
                }
            }
            // The maximum fraction digits are limited only when the options set them; otherwise
            // the format's own default applies.
            if (hasOptions() && getOptions().getMaximumFractionDigits() != null) {
                numberFormat.setMaximumFractionDigits(getOptions().getMaximumFractionDigits());
            }
            return numberFormat.format(value);
        } else if (isTimeStampViewType() && value instanceof Long) {
            return COLUMN_VALUE_FORMAT.format(value);
        } else if (isStatisticsType() && isStatisticTime()) {
            return STATISTIC_DATE_FORMAT.format(value);
        }
        // The fallback for text and every unmatched case; it never returns null here, because a
        // null value has already returned.
        return String.valueOf(value);
    }

    public boolean hasExtension() {
        return getPropertyType() != null && getPropertyType().getFormat() != null && getPropertyType().getFormat().getExtension() != null;
    }

    public boolean hasOptions() {
        return getPropertyType() != null && getPropertyType().getFormat() != null && getPropertyType().getFormat().getOptions() != null;
    }

    @Override
    public int hashCode() {
        // Uses a subset of the fields compared in equals, so equal columns still hash alike.
        return Objects.hash(id, folderId, type, label, value);
    }

    public boolean isAddressViewType() {
        return getSubType() != null && getSubType() == 16;
    }

    public boolean isAutoIncrement() {
        return (getSubType() != null && getSubType() == 4);
    }

    public boolean isCheckBoxViewType() {
        return getType() == 5;
    }

    public boolean isCurrencyViewType() {
        return (getSubType() != null && getSubType() == 5);
    }

    public boolean isCustomNamesId(Folder folder) {
        if (folder != null) {
            return isCustomNameId(folder, getId());
        }
        return false;
    }

    public boolean isCustomTimeId() {
        return isCustomTimeId(getId());
    }

    public boolean isDateTimeViewType() {
        return (getSubType() != null && getSubType() == 8);
    }

    public boolean isDateViewType() {
        return (getSubType() != null && getSubType() == 7);
    }

    public boolean isDropDownViewType() {
        return getType() == 2;
    }

    public boolean isEmailViewType() {
        return (getSubType() != null && getSubType() == 10);
    }

    public boolean isFacebookViewType() {
        return (getSubType() != null && getSubType() == 12);
    }

    public boolean isFolderLinkViewType() {
        return getType() == 4;
    }

    public boolean isFormulaType() {
        return getType() == 6;
    }

    public boolean isHidden() {
        return isHidden;
    }

    /**
     * Includes the address sub type, which isWebViewType leaves out.
     */
    public boolean isIconTextViewType() {
        return isFacebookViewType() || isLinkedInViewType() || isTwitterViewType() || isSkypeViewType()
                || isWebUrlViewType() || isAddressViewType();
    }

    public boolean isLinkedInViewType() {
        return (getSubType() != null && getSubType() == 14);
    }

    /**
     * A null flag from the property type counts as false. isMultipleSelectType treats its flag the
     * same way.
     */
    public boolean isMultiLine() {
        Boolean multiline = getPropertyType().getMultiline();
        return multiline != null && multiline;
    }

    public boolean isMultipleSelectType() {
        Boolean multiple = getPropertyType().getMultiple();
        return multiple != null && multiple;
    }

    /**
     * Statistics, formula and auto-increment columns all count as unsupported.
     */
    public boolean isNotSupportedViewType() {
        return isStatisticsType() || isFormulaType() || isAutoIncrement();
    }

    public boolean isNumberViewType() {
        // True for sub type 2 and for the percent (6), currency (5) and auto-increment (4) sub
        // types.
        return getSubType() != null && (getSubType() == 2 || isPercentViewType() || isCurrencyViewType() || isAutoIncrement());
    }

    /**
     * A text column with any sub type, such as email or phone, is not plain text.
     */
    public boolean isOnlyTextViewType() {
        return isTextViewType() && getSubType() == null;
    }

    public boolean isPercentViewType() {
        return getSubType() != null && getSubType() == 6;
    }

    public boolean isPhoneViewType() {
        return getSubType() != null && getSubType() == 3;
    }

    public boolean isRequired() {
        return required;
    }

    public boolean isSkypeViewType() {
        return (getSubType() != null && getSubType() == 11);
    }

    public boolean isSnippet() {
        return snippet;
    }

    public boolean isStatisticTime() {
        // True only for this fixed set of negative sub types; getValueForView uses it to pick the
        // long date format for statistics columns.
        return getSubType() != null && (getSubType() == -3 ||
                getSubType() == -4 ||
                getSubType() == -5 ||
                getSubType() == -8 ||
                getSubType() == -12 ||
                getSubType() == -13 ||
                getSubType() == -14 ||
                getSubType() == -15 ||
                getSubType() == -20 ||
                getSubType() == -21 ||
                getSubType() == -22
        );
    }

    public boolean isStatisticsType() {
        return getType() == 7;
    }

    /**
     * Requires both the tag type and sub type 17. isTagViewType checks the type alone.
     */
    public boolean isTagPresetsOnly() {
        return (getType() == 3 && getSubType() != null && getSubType() == 17);
    }

    public boolean isTagViewType() {
        return getType() == 3;
    }

    public boolean isTextViewType() {
        return getType() == 1;
    }

    public boolean isTimeStampViewType() {
        return isDateTimeViewType() || isDateViewType();
    }

    /**
     * True for the created and updated ids regardless of type, and also for any date or date-time
     * sub type.
     */
    public boolean isTimeViewType() {
        return isCustomTimeId() || isTimeStampViewType();
    }

    public boolean isTwitterViewType() {
        return (getSubType() != null && getSubType() == 13);
    }

    public boolean isUiDisabled() {
        return uiDisabled;
    }

    public boolean isUserViewType() {
        return (getSubType() != null && getSubType() == 9);
    }

    public boolean isWebUrlViewType() {
        return (getSubType() != null && getSubType() == 15);
    }

    public boolean isWebViewType() {
        return isFacebookViewType() || isLinkedInViewType()
                || isSkypeViewType() || isTwitterViewType() || isWebUrlViewType();
    }

    /**
     * Sub types 10 and 3 are the ones that isEmailViewType and isPhoneViewType test.
     */
    public boolean needContactPermission() {
        return getSubType() != null && (getSubType() == 10 || getSubType() == 3);
    }

    /**
     * Returns this so the call can be chained; setValue does the same.
     */
    public Column setDefaultValue(Object defaultValue) {
        this.defaultValue = defaultValue;
        return this;
    }

    public void setFolder(Folder folder) {
        this.folder = folder;
    }

    public void setFolderId(String folderId) {
        this.folderId = folderId;
    }

    public void setHidden(boolean hidden) {
        isHidden = hidden;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setOldValue(String oldValue) {
        this.oldValue = oldValue;
    }

    public void setOrders(int orders) {
        this.orders = orders;
    }

    public void setPresets(Preset[] presets) {
        this.presets = presets;
    }

    public void setPropertyType(PropertyType propertyType) {
        this.propertyType = propertyType;
    }

    public void setRequired(boolean required) {
        this.required = required;
    }

    public void setSnippet(boolean snippet) {
        this.snippet = snippet;
    }

    public void setSubType(Integer subType) {
        this.subType = subType;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUiDisabled(boolean uiDisabled) {
        this.uiDisabled = uiDisabled;
    }

    public Column setValue(Object value) {
        this.value = value;
        return this;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(folderId);
        dest.writeParcelable(propertyType, flags);
        dest.writeInt(type);
        // The flag byte lets the reader tell a missing sub type from a real one, because an int
        // alone cannot hold null.
        if (subType == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(subType);
        }
        dest.writeString(label);
        dest.writeTypedArray(presets, flags);
    }

    /**
     * A value paired with an optional color. Columns search an array of these with
     * getPresetByValue to color matching values.
     */
    public static class Preset implements Parcelable {
        private Object value;
        private Color color;

        public Preset() {
        }

        /**
         * Only the color is read here, matching writeToParcel below; the value stays null after a
         * parcel round trip.
         */
        public Preset(Parcel in) {
            this.color = in.readParcelable(Color.class.getClassLoader());
        }

        public Preset(Object value, Color color) {
            this.value = value;
            this.color = color;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o)
                return true;
            if (o == null || getClass() != o.getClass())
                return false;
            Preset preset = (Preset) o;
            if (!Objects.equals(value, preset.value))
                return false;
            return Objects.equals(color, preset.color);
        }

        public Color getColor() {
            return color;
        }

        public Object getValue() {
            return value;
        }

        @Override
        public int hashCode() {
            return Objects.hash(value, color);
        }

        public void setColor(Color color) {
            this.color = color;
        }

        public void setValue(Object value) {
            this.value = value;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeParcelable(this.color, flags);
        }

        public static final Creator<Preset> CREATOR = new Creator<Preset>() {
            @Override
            public Preset createFromParcel(Parcel source) {
                return new Preset(source);
            }

            @Override
            public Preset[] newArray(int size) {
                return new Preset[size];
            }
        };
    }

    /**
     * A preset whose value and color are both null. getPresetColor returns null for it.
     */
    public static class EmptyPreset extends Column.Preset {
        public EmptyPreset() {
            super(null, null);
        }
    }
}
