/*
 * Abstract Room database whose getters hand out the data access objects for users, workspaces,
 * folders, events, campaigns, contacts and account cleanup.
 */
package com.ralronex.mobile.data.local;

import androidx.room.RoomDatabase;

public abstract class AppDataBase extends RoomDatabase {
    public abstract UserDao userDao();

    public abstract WorkSpaceDao workSpaceDao();

    public abstract FolderDao folderDao();

    public abstract EventDao eventDao();

    public abstract CampaignDao campaignDao();

    public abstract ContactDao contactDao();

    public abstract ClearDao clearDao();
}
