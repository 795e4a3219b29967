/*
 * Gives access to the campaign table: the fixed lookups stay abstract, and two concrete methods
 * build a paged folder-view listing. One private query joins view record ids to campaigns for a
 * workspace and view, then gets wrapped either in a COUNT or in a LIMIT/OFFSET select and passed
 * to the matching abstract raw-query method.
 */
package com.ralronex.mobile.data.local;

import android.annotation.SuppressLint;

import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SimpleSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteQuery;

import java.util.List;

abstract public class CampaignDao {
    abstract public CampaignEntity get(String id);

    abstract public void remove(String workspaceId, String campaignId);

    abstract public void insert(List<CampaignEntity> data);

    /**
     * Rows come back in the view's stored order column; workspaceId and folderViewId bind to the
     * two placeholders in that order.
     */
    private SimpleSQLiteQuery getCampaignsQuery(String workspaceId, String folderViewId) {
        StringBuilder sb = new StringBuilder();
        sb.append("SELECT * FROM ViewRecordIdsEntity e JOIN CampaignEntity c on e.recordId=c.id WHERE e.workspaceId=? AND e.folderViewId=? ORDER BY e.orders");
        return new SimpleSQLiteQuery(sb.toString(), new Object[]{workspaceId, folderViewId});
    }

    abstract public int getCampaignCount(SupportSQLiteQuery query);

    @SuppressLint("RestrictedApi")
    public int getCampaignCount(String workspaceId, String folderViewId) {
        SimpleSQLiteQuery query = getCampaignsQuery(workspaceId, folderViewId);
        // The inner select becomes a subquery, so COUNT sees the same join and filter; the two
        // bound arguments are copied across unchanged.
        RoomSQLiteQuery roomQuery = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM ( " + query.getSql() + " )", query.getArgCount());
        roomQuery.copyArgumentsFrom(RoomSQLiteQuery.copyFrom(query));
        return getCampaignCount(roomQuery);
    }

    abstract public List<CampaignEntity> getCampaigns(SupportSQLiteQuery query);

    @SuppressLint("RestrictedApi")
    public List<CampaignEntity> getCampaigns(String workspaceId, String folderViewId, int limit, int offset) {
        SimpleSQLiteQuery query = getCampaignsQuery(workspaceId, folderViewId);
        // With the two base arguments this query has four slots: 1 and 2 take the workspace and
        // view ids, 3 takes limit and 4 takes offset; for example, limit 20 and offset 40 return
        // joined rows 41 to 60.
        RoomSQLiteQuery roomQuery = RoomSQLiteQuery.acquire("SELECT * FROM ( " + query.getSql() + " ) LIMIT ? OFFSET ?", query.getArgCount() + 2);
        roomQuery.copyArgumentsFrom(RoomSQLiteQuery.copyFrom(query));
        // limit and offset take the last two argument slots
        roomQuery.bindLong(roomQuery.getArgCount() - 1, limit);
        roomQuery.bindLong(roomQuery.getArgCount(), offset);
        return getCampaigns(roomQuery);
    }

}
