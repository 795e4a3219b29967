/*
 * Provides user queries for a workspace. The concrete methods build SQL text with positional
 * parameters and pass it to abstract query methods that a subclass implements. insert replaces a
 * workspace's users by deleting the old ones before adding the new.
 */
package com.ralronex.mobile.data.local;

import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.sqlite.db.SimpleSQLiteQuery;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;

public abstract class UserDao {
    public abstract List<UserEntity> getUsersByEmails(String workspaceId, List<String> emails, int length);

    /**
     * Deletes the workspace's users before inserting, so the given list replaces them and an empty
     * list leaves the workspace with no users. Running the steps the other way round could remove
     * rows that were just added.
     */
    public void insert(String workspaceId, List<UserEntity> users) {
        removeUsers(workspaceId);
        insertInternal(users);
    }

    public LiveData<List<UserEntity>> searchUsers(String workspaceId, String nameFilter) {
        StringBuilder query = new StringBuilder("SELECT * FROM UserEntity WHERE workspaceId=? AND status=?");
        List<Object> params = new ArrayList<>();
        params.add(workspaceId);
        params.add("ACCEPTED");
        // Parameters are added in the same order as the ? marks: workspace, status, then the same
        // pattern for name and email. A filter of "jo" therefore matches either field through
        // "%jo%".
        if (!TextUtils.isEmpty(nameFilter)) {
            query.append(" AND (name LIKE ? OR email LIKE ?)");
            params.add(QueryUtils.escapeSearchQuery(nameFilter));
            params.add(QueryUtils.escapeSearchQuery(nameFilter));
        }
        query.append("ORDER BY name");

        return searchUsers(new SimpleSQLiteQuery(query.toString(), params.toArray()));
    }

    public List<UserEntity> _searchUsers(String workspaceId, String nameFilter) {
        // Unlike searchUsers, this also requires fake IS NULL and returns a plain list rather than
        // LiveData.
        StringBuilder query = new StringBuilder("SELECT * FROM UserEntity WHERE fake IS NULL AND workspaceId=? AND status=?");
        List<Object> params = new ArrayList<>();
        params.add(workspaceId);
        params.add("ACCEPTED");
        if (!TextUtils.isEmpty(nameFilter)) {
            query.append(" AND (name LIKE ? OR email LIKE ?)");
            params.add(QueryUtils.escapeSearchQuery(nameFilter));
            params.add(QueryUtils.escapeSearchQuery(nameFilter));
        }
        query.append("ORDER BY name");

        return _searchUsers(new SimpleSQLiteQuery(query.toString(), params.toArray()));
    }

    public abstract void insertInternal(List<UserEntity> users);

    public abstract void insert(UserEntity user);

    @Deprecated
    public abstract LiveData<List<UserEntity>> getUsers(String workspaceId);

    public abstract Flowable<List<UserEntity>> _getUsers(final String workspaceId);

    public abstract void removeUsers(String workspaceId);

    public abstract LiveData<List<UserEntity>> searchUsers(SimpleSQLiteQuery query);

    public abstract List<UserEntity> _searchUsers(SimpleSQLiteQuery query);

    public abstract UserEntity getCurrentUser();
}
