/*
 * Declares workspace queries for Room to implement and adds selection logic built on them. The
 * selected flag changes by loading a user's workspaces, setting the flag on each one and writing
 * the list back through insert. insertWorkSpace replaces a user's workspace list and keeps the
 * earlier selection when that workspace is still in the list.
 */
package com.ralronex.mobile.data.local;

import androidx.lifecycle.LiveData;

import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

public abstract class WorkSpaceDao {

    private static final String GET_WORKSPACES = "SELECT * FROM WorkSpaceEntity "
        + "WHERE userId=:userId AND status is NULL";

    public abstract WorkSpaceEntity getSelectedWorkSpace(String userId);

    public abstract String getSelectedWorkSpaceId(String userId);

    public abstract WorkSpaceEntity getWorkSpace(String id);

    public abstract List<WorkSpaceEntity> getAllWorkSpaces();

    public abstract int getWorkSpaceCount();

    public abstract List<WorkSpaceEntity> getWorkSpaces(String userId);

    public abstract LiveData<List<WorkSpaceEntity>> getAllWorkSpacesByUser(String userId);

    public abstract LiveData<List<WorkSpaceEntity>> getLiveWorkSpaces(String userId);

    public abstract long[] insert(final List<WorkSpaceEntity> workSpaceEntity);

    public abstract void removeAll(final String userId);

    public abstract void join(final String id);

    public abstract void remove(final String id);

    /**
     * Marks only the workspace whose id equals workSpaceId and clears the flag on all of the
     * user's others; Objects.equals also handles null ids, and with no match every workspace ends
     * up unselected.
     */
    public void selectedWorkSpace(final String userId, final String workSpaceId) {
        final List<WorkSpaceEntity> workSpaceEntities = getWorkSpaces(userId);
        for (final WorkSpaceEntity workSpaceEntity : workSpaceEntities) {
            workSpaceEntity.setSelected(Objects.equals(workSpaceEntity.getId(), workSpaceId));
        }
        insert(workSpaceEntities);
    }

    public void selectedWorkSpace(final String workSpaceId) {
        // Finds the owning user by scanning all workspaces; when nothing matches, a freshly
        // constructed entity stands in, and the update below runs only if its userId is non-null.
        final WorkSpaceEntity workSpaceEntity = getAllWorkSpaces().stream()
            .filter(e -> Objects.equals(e.getId(), workSpaceId))
            .findFirst()
            .orElseGet(WorkSpaceEntity::new);
        if (workSpaceEntity.getUserId() != null) {
            final List<WorkSpaceEntity> workSpaceEntities = getWorkSpaces(workSpaceEntity.getUserId());
            // collect pulls every element through the stream, so peek sets the flag on each entity
            // before insert receives the list.
            insert(workSpaceEntities.stream()
                .peek(e -> e.setSelected(Objects.equals(e.getId(), workSpaceId)))
                .collect(Collectors.toList()));
        }
    }

    public abstract void updateMigrate226(final String id);

    public abstract int pendingCount(final String userId);

    public boolean hasPending(final String userId) {
        return pendingCount(userId) > 0;
    }

    public void insertWorkSpace(
        final String userId,
        final List<WorkSpaceEntity> workSpaceEntities,
        final boolean selected
    ) {
        // Read before removeAll runs further down; after that call there would be no earlier
        // selection left to carry over.
        final WorkSpaceEntity selectedWorkSpace = getSelectedWorkSpace(userId);
        boolean selectionSet = false;
        if (selectedWorkSpace != null) {
            for (final WorkSpaceEntity entity : workSpaceEntities) {
                if (selectedWorkSpace.getId().equals(entity.getId())) {
                    entity.setSelected(true);
                    selectionSet = true;
                }
            }
        }
        // Example: with B selected before and incoming [A, B], B is marked; if B is absent and
        // selected is true, A, the first element, is marked instead. Entities not matched here
        // keep whatever flag they arrived with.
        if (selected && !selectionSet && !workSpaceEntities.isEmpty()) {
            workSpaceEntities.get(0).setSelected(true);
        }
        removeAll(userId);
        insert(workSpaceEntities);
    }
}
