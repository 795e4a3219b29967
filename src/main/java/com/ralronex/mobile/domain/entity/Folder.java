/*
 * Holds one folder's metadata as an Android Parcelable and answers questions about it: display
 * name and icon, role-based kind, access rights, field id mapping and per-field visibility.
 * Instances cross component boundaries through writeToParcel and the Parcel constructor, which
 * must handle the same fields in the same order. The nested FieldGroup and AccessRights parcel
 * their own parts the same way. Visibility checks combine fieldsVisibility, the optional fieldMap
 * that translates field ids to column ids, and a record's columns. getHiddenFieldIds asks
 * checkRecordByRules about each field, and that method asks checkRecordByRule about each rule.
 */
package com.ralronex.mobile.domain.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;

import com.ralronex.mobile.R;

import app.AppContextHolder;

public class Folder implements Parcelable {
    public static final String CAMPAIGNS_ID = "campaigns";

    /**
     * Returns the color's background value, or the fixed constant -16777216 when no color is set,
     * so callers always get an int even for a folder without a color.
     */
    public static int getColor(Color color) {
        return color != null ? color.getBackground() : -16777216;
    }

    /**
     * Maps a numeric icon type to a drawable resource id. Case 16 resolves to defaultfoldericon,
     * and so does any value without a case, such as 0, a negative number or anything above 66, so
     * an unknown type from data still yields a drawable. getName also treats type 17 and type 5
     * specially.
     */
    public static int getIcon(int iconType) {

        int icon;

        switch (iconType) {
            case 1: {
                icon = R.drawable.dealsfoldericon;
                break;
            }
            case 2: {
                icon = R.drawable.companiesfoldericon;
                break;
            }
            case 3: {
                icon = R.drawable.contactsfoldericon;
                break;
            }
            case 4: {
                icon = R.drawable.supportcasesfoldericon;
                break;
            }
            case 5: {
                icon = R.drawable.tasksfoldericon;
                break;
            }
            case 6: {
                icon = R.drawable.phonefoldericon;
                break;
            }
            case 7: {
                icon = R.drawable.personfoldericon;
                break;
            }
            case 8: {
                icon = R.drawable.checkfoldericon;
                break;
            }
            case 9: {
                icon = R.drawable.lockfoldericon;
                break;
            }
            case 10: {
                icon = R.drawable.photocamerafoldericon;
                break;
            }
            case 11: {
                icon = R.drawable.calendarfoldericon;
                break;
            }
            case 12: {
                icon = R.drawable.favoritefoldericon;
                break;
            }
            case 13: {
                icon = R.drawable.accountbalancefoldericon;
                break;
            }
            case 14: {
                icon = R.drawable.visibilityfoldericon;
                break;
            }
            case 15: {
                icon = R.drawable.barchartfoldericon;
                break;
            }
            case 16: {
                icon = R.drawable.defaultfoldericon;
                break;
            }
            case 17: {
                icon = R.drawable.ic_campaigns;
                break;
            }
            case 18: {
                icon = R.drawable.folderspecialfoldericon;
                break;
            }
            case 19: {
                icon = R.drawable.categoryfoldericon;
                break;
            }
            case 20: {
                icon = R.drawable.verifiedfoldericon;
                break;
            }
            case 21: {
                icon = R.drawable.vpnkeyfoldericon;
                break;
            }
            case 22: {
                icon = R.drawable.emojiemotionsfoldericon;
                break;
            }
            case 24: {
                icon = R.drawable.hubfoldericon;
                break;
            }
            case 25: {
                icon = R.drawable.imagefoldericon;
                break;
            }
            case 26: {
                icon = R.drawable.localfirefoldericon;
                break;
            }
            case 27: {
                icon = R.drawable.workfoldericon;
                break;
            }
            case 28: {
                icon = R.drawable.emojieventsfoldericon;
                break;
            }
            case 29: {
                icon = R.drawable.schoolfoldericon;
                break;
            }
            case 30: {
                icon = R.drawable.insertdrivefilefoldericon;
                break;
            }
            case 31: {
                icon = R.drawable.gradefoldericon;
                break;
            }
            case 32: {
                icon = R.drawable.extensionfoldericon;
                break;
            }
            case 33: {
                icon = R.drawable.offlineboltfoldericon;
                break;
            }
            case 34: {
                icon = R.drawable.assistantphotofoldericon;
                break;
            }
            case 35: {
                icon = R.drawable.workspacesfoldericon;
                break;
            }
            case 36: {
                icon = R.drawable.bookmarkfoldericon;
                break;
            }
            case 37: {
                icon = R.drawable.savingsfoldericon;
                break;
            }
            case 38: {
                icon = R.drawable.accountbalancewalletfoldericon;
                break;
            }
            case 39: {
                icon = R.drawable.lightbulbfoldericon;
                break;
            }
            case 40: {
                icon = R.drawable.shoppingcartfoldericon;
                break;
            }
            case 41: {
                icon = R.drawable.casinofoldericon;
                break;
            }
            case 42: {
                icon = R.drawable.sellfoldericon;
                break;
            }
            case 43: {
                icon = R.drawable.fmdgoodfoldericon;
                break;
            }
            case 44: {
                icon = R.drawable.calculatefoldericon;
                break;
            }
            case 45: {
                icon = R.drawable.rocketfoldericon;
                break;
            }
            case 46: {
                icon = R.drawable.confirmationfoldericon;
                break;
            }
            case 47: {
                icon = R.drawable.brightnesshighfoldericon;
                break;
            }
            case 48: {
                icon = R.drawable.donotdisturbonfoldericon;
                break;
            }
            case 49: {
                icon = R.drawable.errorfoldericon;
                break;
            }
            case 50: {
                icon = R.drawable.cloudfoldericon;
                break;
            }
            case 51: {
                icon = R.drawable.precisionmanufacturingfoldericon;
                break;
            }
            case 52: {
                icon = R.drawable.lunchdiningfoldericon;
                break;
            }
            case 53: {
                icon = R.drawable.directionscarfoldericon;
                break;
            }
            case 54: {
                icon = R.drawable.localhospitalfoldericon;
                break;
            }
            case 55: {
                icon = R.drawable.flightfoldericon;
                break;
            }
            case 56: {
                icon = R.drawable.localcafefoldericon;
                break;
            }
            case 57: {
                icon = R.drawable.localgasstationfoldericon;
                break;
            }
            case 58: {
                icon = R.drawable.localbarfoldericon;
                break;
            }
            case 59: {
                icon = R.drawable.icecreamfoldericon;
                break;
            }
            case 60: {
                icon = R.drawable.emergencyfoldericon;
                break;
            }
            case 61: {
                icon = R.drawable.directionsboatfoldericon;
                break;
            }
            case 62: {
                icon = R.drawable.forestfoldericon;
                break;
            }
            case 63: {
                icon = R.drawable.factoryfoldericon;
                break;
            }
            case 64: {
                icon = R.drawable.hourglasstopfoldericon;
                break;
            }
            case 65: {
                icon = R.drawable.gpsfixedfoldericon;
                break;
            }
            case 66: {
                icon = R.drawable.diamondfoldericon;
                break;
            }
            // Fallback for every unlisted icon type; the local must be assigned on every path for
            // the return below to compile.
            default: {
                icon = R.drawable.defaultfoldericon;
            }
        }

        return icon;
    }

    /**
     * Android reads this static field to rebuild a Folder from a parcel; it delegates to the
     * Parcel constructor.
     */
    public static final Creator<Folder> CREATOR = new Creator<Folder>() {
        @Override
        public Folder createFromParcel(Parcel in) {
            return new Folder(in);
        }

        @Override
        public Folder[] newArray(int size) {
            return new Folder[size];
        }
    };
    private String id;
    private String name;
    private String workspaceId;
    private long createdAt;
    private long updateTime;
    /**
     * Selects the drawable in getIcon and, for 5 and 17, the localized name returned by getName.
     */
    private int iconType;
    private Color folderColor;
    /**
     * Ids of columns that checkSnippetColumns flags as snippets; null or empty leaves columns
     * untouched.
     */
    private String[] displayedFieldIds;
    private Column[] columns;
    /**
     * Nullable so that "no role" differs from every number; the predicates below test for 1, 2, 3
     * and 4, and the parcel writes a presence byte before it.
     */
    private Integer folderRoleType;
    private String defaultViewId;
    private List<FieldGroup> fieldGroups;
    /**
     * When null, canCreateOrUpdateRecord allows edits and canUpdateOnlyAssignedRecords reports no
     * limit.
     */
    private AccessRights accessRights;
    private int recordsCount;
    private boolean favorite;

    /**
     * Part of equality and hashCode together with id, workspaceId and favorite.
     */
    private int orders;

    private TaskDefaultValues taskDefaultValues;

    private Map<String, List<RequiredPresetFields>> requiredPresetFields;

    /**
     * Translates a field id to a column id; when null, both getMappedId overloads return their
     * first argument unchanged.
     */
    private Map<String, String> fieldMap;

    public Map<String, List<VisibilityRules>> getFieldsVisibility() {
        return fieldsVisibility;
    }

    /**
     * Keys are field ids and values the rules that can show that field; a null map means no field
     * is hidden.
     */
    private Map<String, List<VisibilityRules>> fieldsVisibility;

    public Folder() {
    }

    /**
     * Sets only the id; other references stay null and numbers stay zero.
     */
    public Folder(String id) {
        this.id = id;
    }

    /**
     * Reads in exactly the order writeToParcel writes; swapping any two reads shifts every later
     * field. folderRoleType comes after a presence byte where 0 means null, and favorite is a byte
     * where any non-zero value means true.
     */
    public Folder(Parcel in) {
        id = in.readString();
        name = in.readString();
        workspaceId = in.readString();
        createdAt = in.readLong();
        updateTime = in.readLong();
        iconType = in.readInt();
        folderColor = in.readParcelable(Color.class.getClassLoader());
        displayedFieldIds = in.createStringArray();
        columns = in.createTypedArray(Column.CREATOR);
        folderRoleType = in.readByte() == 0 ? null : in.readInt();
        defaultViewId = in.readString();
        fieldGroups = in.createTypedArrayList(FieldGroup.CREATOR);
        accessRights = in.readParcelable(AccessRights.class.getClassLoader());
        recordsCount = in.readInt();
        favorite = in.readByte() != 0;
        orders = in.readInt();
    }

    public String getId() {
        return id;
    }

    /**
     * @param originalFieldId Field id returned when no mapping exists
     * @param param           Field id to look up in the field map
     * @return id mapped from {@code param} if possible. Else {@code originalFieldId}
     */
    public String getMappedId(String originalFieldId, String param) {
        // Example: with fieldMap {"a": "col7"}, getMappedId("x", "a") returns "col7" while
        // getMappedId("x", "b") returns "x".
        if (getFieldMap() != null) {
            String mappedId = getFieldMap().get(param);
            if (mappedId != null) {
                originalFieldId = mappedId;
            }
        }
        return originalFieldId;
    }

    /**
     * @param originalFieldId Field id
     * @return mapped id (null if unmapped) when a field map exists. Else same {@code originalFieldId}
     */
    public String getMappedId(String originalFieldId) {
        // Example: with fieldMap {"a": "col7"}, "a" gives "col7" and "b" gives null, whereas with
        // no map "b" comes back as "b".
        if (getFieldMap() != null) {
            originalFieldId = getFieldMap().get(originalFieldId);
        }
        return originalFieldId;
    }

    public String getName() {
        // The icon type wins over the stored name: 17 returns the email_campaigns string and 5 the
        // tasks string from the app context, so setName has no visible effect on those folders.
        if (getIconType() == 17) {
            return AppContextHolder.getContext().getString(R.string.email_campaigns);
        }
        if (getIconType() == 5) {
            return AppContextHolder.getContext().getString(R.string.tasks);
        }
        return name;
    }

    public String getWorkspaceId() {
        return workspaceId;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public int getIcon() {
        return getIcon(iconType);
    }

    public int getIconType() {
        return iconType;
    }

    public int getColor() {
        return getColor(getFolderColor());
    }

    public Color getFolderColor() {
        return folderColor;
    }

    public String[] getDisplayedFieldIds() {
        return displayedFieldIds;
    }

    public Column[] getColumns() {
        return columns;
    }

    public Integer getFolderRoleType() {
        return folderRoleType;
    }

    /**
     * The role checks unbox only after the null test, so a folder with no role is none of
     * contacts, tasks or campaigns.
     */
    public boolean isContacts() {
        Integer roleType = getFolderRoleType();
        return roleType != null && roleType == 1;
    }

    public boolean isCampaigns() {
        Integer roleType = getFolderRoleType();
        return roleType != null && roleType == 4;
    }

    public boolean isTasks() {
        Integer roleType = getFolderRoleType();
        return roleType != null && roleType == 3;
    }

    /**
     * True for role 3 or 4; contacts, role 1, is not included.
     */
    public boolean isCustomFolders() {
        return isTasks() || isCampaigns();
    }

    public String getDefaultViewId() {
        return defaultViewId;
    }

    public List<FieldGroup> getFieldGroups() {
        return fieldGroups;
    }

    public Map<String, String> getFieldMap() {
        return fieldMap;
    }

    public void setFieldMap(Map<String, String> fieldMap) {
        this.fieldMap = fieldMap;
    }

    public void setFieldsVisibility(Map<String, List<VisibilityRules>> fieldsVisibility) {
        this.fieldsVisibility = fieldsVisibility;
    }

    /**
     * True for any role other than 1, including no role at all, so it is always the opposite of
     * isContacts.
     */
    public boolean needShowColumnName() {
        Integer roleType = getFolderRoleType();
        return roleType == null || roleType != 1; // Not contacts
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setWorkspaceId(String workspaceId) {
        this.workspaceId = workspaceId;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public void setIconType(int iconType) {
        this.iconType = iconType;
    }

    public void setFolderColor(Color folderColor) {
        this.folderColor = folderColor;
    }

    public void setDisplayedFieldIds(String[] displayedFieldIds) {
        this.displayedFieldIds = displayedFieldIds;
    }

    public void setColumns(Column[] columns) {
        this.columns = columns;
    }

    public void setFolderRoleType(Integer folderRoleType) {
        this.folderRoleType = folderRoleType;
    }

    public void setDefaultViewId(String defaultViewId) {
        this.defaultViewId = defaultViewId;
    }

    public void setFieldGroups(List<FieldGroup> fieldGroups) {
        this.fieldGroups = fieldGroups;
    }

    public AccessRights getAccessRights() {
        return accessRights;
    }

    public void setAccessRights(AccessRights accessRights) {
        this.accessRights = accessRights;
    }

    public int getRecordsCount() {
        return recordsCount;
    }

    public void setRecordsCount(int recordsCount) {
        this.recordsCount = recordsCount;
    }

    /**
     * Permissive default: a missing AccessRights object or a null flag allows create and update;
     * only an explicit false denies it.
     */
    public boolean canCreateOrUpdateRecord() {
        return getAccessRights() == null || getAccessRights().canCreateUpdateRecords == null || getAccessRights().canCreateUpdateRecords;
    }

    public boolean canUpdateOnlyAssignedRecords() {
        // Restrictive only when set explicitly: null rights or a null flag mean the assigned-only
        // limit does not apply, and the flag is unboxed only after both null tests.
        return getAccessRights() != null && getAccessRights().canUpdateOnlyAssignedRecords != null && getAccessRights().canUpdateOnlyAssignedRecords;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    public int getOrders() {
        return orders;
    }

    public void setOrders(int orders) {
        this.orders = orders;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;
        Folder folder = (Folder) obj;
        // Equality uses only id, workspaceId, favorite and orders, so two folders with different
        // names or columns but these four values equal are equal. Changing favorite or orders
        // while a folder is a hash key or set member makes it unfindable.
        return Objects.equals(id, folder.getId()) && Objects.equals(workspaceId, folder.workspaceId) && Objects.equals(favorite, folder.favorite) && Objects.equals(orders, folder.orders);
    }

    @Override
    public int hashCode() {
        // Hashes the same four fields as equals to keep the equals and hashCode contract.
        return Objects.hash(id, workspaceId, favorite, orders);
    }

    public Map<String, List<RequiredPresetFields>> getRequiredPresetFields() {
        return requiredPresetFields;
    }

    public void setRequiredPresetFields(Map<String, List<RequiredPresetFields>> requiredPresetFields) {
        this.requiredPresetFields = requiredPresetFields;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * True only for roles 1 and 2; a null or other role hides the avatar.
     */
    public boolean visibleAvatar() {
        Integer roleType = getFolderRoleType();
        return roleType != null && (roleType == 1 || roleType == 2);
    }

    /**
     * Sets the snippet flag on each column whose id appears in displayedFieldIds and leaves the
     * others as they are, so a flag set earlier is never cleared here. Example: displayed ["a",
     * "c"] and columns a, b, c marks a and c. Cost grows with columns times displayed ids.
     */
    public void checkSnippetColumns(List<Column> columns) {
        if (getDisplayedFieldIds() != null && getDisplayedFieldIds().length > 0) {
            // count() is the terminal operation that makes peek() run
            columns.stream()
                    .filter(column -> Arrays.stream(getDisplayedFieldIds()).anyMatch(s -> s.equals(column.getId())))
                    .peek(column -> column.setSnippet(true)).count();
        }
    }

    /**
     * Returns the inverse of the overload below, so true means the field is not blocked by role.
     * No entry for the field returns true. A present but empty rule list returns false, because 0
     * failed rules equals a size of 0. A folder without visibility rules blocks no field.
     */
    public boolean checkAllRulesFailedByUserRole(User user, String fieldId) {
        List<VisibilityRules> visibilityRulesList = getFieldsVisibility() == null ? null : getFieldsVisibility().get(fieldId);
        boolean allRulesFailedByUserRole = false;
        if (visibilityRulesList != null) {
            allRulesFailedByUserRole = checkAllRulesFailedByUserRole(user, visibilityRulesList);
        }
        return !allRulesFailedByUserRole;
    }

    /**
     * A rule counts as failed only when it lists at least one role and the user's role id is not
     * among them. Rules with null or empty role lists never count, so one such rule makes the
     * result false. Example: rules [roles [r1], roles [r2]] with user role r3 gives 2 failed of 2,
     * true; with the second changed to roles [] it gives 1 of 2, false.
     */
    public boolean checkAllRulesFailedByUserRole(User user, List<VisibilityRules> rules) {
        long rulesFailedByUserRole = rules.stream().filter(visibilityRules -> visibilityRules.userRoles != null && !visibilityRules.userRoles.isEmpty() && !visibilityRules.userRoles.contains(user.getRoleId())).count();
        return rulesFailedByUserRole == rules.size();
    }

    public boolean checkRecordByRules(User user, List<Column> columns, List<VisibilityRules> rules) {
        // A field passes if any one rule passes; an empty list passes none and returns false, so
        // getHiddenFieldIds hides a field whose rule list is empty.
        return rules.stream().anyMatch(rule -> checkRecordByRule(user, columns, rule));
    }

    public boolean checkRecordByRule(User user, List<Column> columns, VisibilityRules rule) {
        // По ролям пользователя
        if (rule.userRoles != null && !rule.userRoles.isEmpty()) {
            return rule.userRoles.contains(user.getRoleId());
        }

        // По значению пользователя в поле
        if (rule.userFields != null && !rule.userFields.isEmpty()) {
            // Lower-casing both sides makes the email match case-insensitive.
            final String email = user.getEmail().toLowerCase();
            return rule.userFields.stream().anyMatch(fieldId -> {
                // Each listed field id is mapped through fieldMap, falling back to itself, then
                // matched to the first record column with that id.
                String mappedId = getMappedId(fieldId, fieldId);
                Optional<Column> columnFound = columns.stream().filter(column -> column.getId().equals(mappedId)).findFirst();
                if (columnFound.isPresent()) {
                    Object userRecordValue = columnFound.get().getValue();
                    // Only a List value can match, and its elements are cast to User, so the
                    // column must hold User objects. A missing column or a non-list value fails
                    // only that field id, and anyMatch still tries the next one.
                    if (userRecordValue instanceof List) {
                        //среди выбранных пользователей в записи ищем такого же, что и текущий user
                        boolean exists = ((List<?>) userRecordValue).stream().anyMatch(userRecord -> ((User) userRecord).getEmail().toLowerCase().equals(email));
                        return exists;
                    }
                }
                return false;
            });
        }

        // A rule with neither roles nor user fields never passes.
        return false;
    }

    public List<String> getHiddenFieldIds(User user, List<Column> recordColumns) {
        // No visibility map means nothing is hidden; a new empty list is returned on each call.
        if (getFieldsVisibility() == null) return new ArrayList<>(0);
        // Collects each field id for which no rule passes for this user and record. Example:
        // {"f1": [roles [r1]], "f2": [roles [r2]]} for a user with role r2 returns ["f1"]. The
        // order follows the map's key iteration order.
        return getFieldsVisibility().keySet().stream().filter(key ->
                        !checkRecordByRules(user, recordColumns, getFieldsVisibility().get(key)))
                .collect(Collectors.toList());
    }

    public TaskDefaultValues getTaskDefaultValues() {
        return taskDefaultValues;
    }

    public void setTaskDefaultValues(TaskDefaultValues taskDefaultValues) {
        this.taskDefaultValues = taskDefaultValues;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must mirror the Parcel constructor. fieldMap, fieldsVisibility,
        // requiredPresetFields and taskDefaultValues are not written, so a folder rebuilt from a
        // parcel has them null.
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(workspaceId);
        dest.writeLong(createdAt);
        dest.writeLong(updateTime);
        dest.writeInt(iconType);
        dest.writeParcelable(folderColor, flags);
        dest.writeStringArray(displayedFieldIds);
        dest.writeTypedArray(columns, flags);
        // Writes presence byte 0 for null, or 1 followed by the int, matching the read that maps 0
        // back to null.
        if (folderRoleType == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(folderRoleType);
        }
        dest.writeString(defaultViewId);
        dest.writeTypedList(fieldGroups);
        dest.writeParcelable(accessRights, flags);
        dest.writeInt(recordsCount);
        dest.writeByte((byte) (favorite ? 1 : 0));
        dest.writeInt(orders);
    }

    /**
     * A named group of field ids, parcelled as the name and then the id array, in the same order
     * on both sides.
     */
    public static class FieldGroup implements Parcelable {
        private String name;
        private String[] fieldIds;

        public FieldGroup(Parcel in) {
            name = in.readString();
            fieldIds = in.createStringArray();
        }

        public String getName() {
            return name;
        }

        public String[] getFieldIds() {
            return fieldIds;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setFieldIds(String[] fieldIds) {
            this.fieldIds = fieldIds;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(name);
            dest.writeStringArray(fieldIds);
        }

        public static final Creator<FieldGroup> CREATOR = new Creator<FieldGroup>() {
            @Override
            public FieldGroup createFromParcel(Parcel in) {
                return new FieldGroup(in);
            }

            @Override
            public FieldGroup[] newArray(int size) {
                return new FieldGroup[size];
            }
        };
    }

    /**
     * Nine nullable permission flags; the constructor and writeToParcel must handle the nine bytes
     * in the same field order.
     */
    public static class AccessRights implements Parcelable {
        public Boolean canUpdateFolder;
        public Boolean canCreateUpdateDeleteSharedViews;

        public Boolean canCreateUpdateRecords;
        public Boolean canDeleteRecords;
        public Boolean canLink;
        public Boolean canUnlink;
        public Boolean canExportRecords;
        public Boolean canReadAllRecords;
        public Boolean canUpdateOnlyAssignedRecords;

        public AccessRights(Parcel in) {
            // Each flag is a tri-state byte: 0 reads as null, 1 as true, and any other value,
            // including the 2 written for false, as false.
            byte canUpdateFolderInt = in.readByte();
            this.canUpdateFolder = canUpdateFolderInt == 0 ? null : (canUpdateFolderInt == 1);

            byte canCreateUpdateDeleteSharedViewsInt = in.readByte();
            this.canCreateUpdateDeleteSharedViews = canCreateUpdateDeleteSharedViewsInt == 0 ? null : (canCreateUpdateDeleteSharedViewsInt == 1);

            byte canCreateUpdateRecordsInt = in.readByte();
            this.canCreateUpdateRecords = canCreateUpdateRecordsInt == 0 ? null : (canCreateUpdateRecordsInt == 1);

            byte canDeleteRecordsInt = in.readByte();
            this.canDeleteRecords = canDeleteRecordsInt == 0 ? null : (canDeleteRecordsInt == 1);

            byte canLinkInt = in.readByte();
            this.canLink = canLinkInt == 0 ? null : (canLinkInt == 1);

            byte canUnlinkInt = in.readByte();
            this.canUnlink = canUnlinkInt == 0 ? null : (canUnlinkInt == 1);

            byte canExportRecordsInt = in.readByte();
            this.canExportRecords = canExportRecordsInt == 0 ? null : (canExportRecordsInt == 1);

            byte canReadAllRecordsInt = in.readByte();
            this.canReadAllRecords = canReadAllRecordsInt == 0 ? null : (canReadAllRecordsInt == 1);

            byte canUpdateOnlyAssignedRecordsInt = in.readByte();
            this.canUpdateOnlyAssignedRecords = canUpdateOnlyAssignedRecordsInt == 0 ? null : (canUpdateOnlyAssignedRecordsInt == 1);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Encodes null as 0, true as 1 and false as 2, so null survives the round trip instead
            // of collapsing to false.
            dest.writeByte((byte) (canUpdateFolder == null ? 0 : (canUpdateFolder ? 1 : 2)));
            dest.writeByte((byte) (canCreateUpdateDeleteSharedViews == null ? 0 : (canCreateUpdateDeleteSharedViews ? 1 : 2)));
            dest.writeByte((byte) (canCreateUpdateRecords == null ? 0 : (canCreateUpdateRecords ? 1 : 2)));
            dest.writeByte((byte) (canDeleteRecords == null ? 0 : (canDeleteRecords ? 1 : 2)));
            dest.writeByte((byte) (canLink == null ? 0 : (canLink ? 1 : 2)));
            dest.writeByte((byte) (canUnlink == null ? 0 : (canUnlink ? 1 : 2)));
            dest.writeByte((byte) (canExportRecords == null ? 0 : (canExportRecords ? 1 : 2)));
            dest.writeByte((byte) (canReadAllRecords == null ? 0 : (canReadAllRecords ? 1 : 2)));
            dest.writeByte((byte) (canUpdateOnlyAssignedRecords == null ? 0 : (canUpdateOnlyAssignedRecords ? 1 : 2)));
        }

        public static final Creator<AccessRights> CREATOR = new Creator<AccessRights>() {
            @Override
            public AccessRights createFromParcel(Parcel in) {
                return new AccessRights(in);
            }

            @Override
            public AccessRights[] newArray(int size) {
                return new AccessRights[size];
            }
        };
    }

    /**
     * One rule for showing a field. A non-empty userRoles decides by role id; otherwise userFields
     * names record fields whose user lists must contain the current user. The class is not
     * Parcelable.
     */
    public static class VisibilityRules {
        public List<String> userFields;
        public List<String> userRoles;
    }


    public static class RequiredPresetFields {
        public List<String> fieldIds;
        public FiledValue value;

        /**
         * Dispatches on the argument's runtime type. IUser and UserSimple match when any entry in
         * value.ap has an exactly equal emailAddress, case included, unlike the lower-cased check
         * in checkRecordByRule. String, Double and Integer arguments use equals against value.s,
         * value.n and value.d. Boxed equals also requires the same type, so Integer 5 never equals
         * Double 5.0. Null input, a null value, a null ap list or any other type returns false.
         */
        public boolean compare(Object user) {
            if (user != null && value != null) {
                if (user instanceof IUser) {
                    if (value.ap != null) {
                        return value.ap.stream()
                                .anyMatch(p -> p.emailAddress.equals(((IUser) user).getEmail()));
                    }
                } else if (user instanceof UserSimple) {
                    if (value.ap != null) {
                        return value.ap.stream()
                                .anyMatch(p -> p.emailAddress.equals(((UserSimple) user).getEmail()));
                    }
                } else if (user instanceof String) {
                    return user.equals(value.s);
                } else if (user instanceof Double) {
                    return user.equals(value.n);
                } else if (user instanceof Integer) {
                    return user.equals(value.d);
                }
            }
            return false;
        }
    }

    /**
     * Parcels only the test string; map is not written, so it is null after a round trip.
     */
    public static class A implements Parcelable {
        public Map<String, List<RequiredPresetFields>> map;

        public String test;

        public A(final Parcel in) {
            test = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(final Parcel dest, final int i) {
            dest.writeString(test);
        }

        public static final Creator<A> CREATOR = new Creator<A>() {
            @Override
            public A createFromParcel(final Parcel in) {
                return new A(in);
            }

            @Override
            public A[] newArray(final int size) {
                return new A[size];
            }
        };
    }
}
