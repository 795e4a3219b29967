/*
 * Opens the app's Room database once per process and hands it out through a lazily created
 * singleton, with schema migrations from version 78 up to 81 registered on the builder.
 */
package com.ralronex.mobile.data.local;

import androidx.annotation.NonNull;
import androidx.room.Room;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import app.AppContextHolder;

/**
 * Process-wide holder of the Room database stored in ralronex.db.
 */
public class DBManager {
    private static DBManager instance;
    private final AppDataBase dataBase;

    /**
     * Version 78 to 79 adds uiDisabled to ColumnEntity; the DEFAULT 0 gives existing rows a value,
     * which NOT NULL requires.
     */
    public static final Migration MIGRATION_78_79 = new Migration(78, 79) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE 'ColumnEntity' ADD COLUMN 'uiDisabled' INTEGER DEFAULT 0 NOT NULL");
        }
    };

    public static final Migration MIGRATION_79_80 = new Migration(79, 80) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE 'FolderEntity' ADD COLUMN 'requiredFields' TEXT");
        }
    };

    /**
     * Both column additions run in one step, so a database at version 80 gets them together.
     */
    public static final Migration MIGRATION_80_81 = new Migration(80, 81) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE 'FolderEntity' ADD COLUMN 'fieldsVisibility' TEXT");
            database.execSQL("ALTER TABLE 'UserEntity' ADD COLUMN 'roleId' TEXT");
        }
    };

    /**
     * Room chains the registered steps, so a file at version 78 goes 78 to 79 to 80 to 81 when
     * opened. With no fallback set, a start version that has no registered path makes Room fail
     * the open.
     */
    private DBManager() {
        dataBase = Room.databaseBuilder(AppContextHolder.getContext(), AppDataBase.class, "ralronex.db")
                .addMigrations(MIGRATION_78_79)
                .addMigrations(MIGRATION_79_80)
                .addMigrations(MIGRATION_80_81)
                .build();
    }

    /**
     * Builds the manager on the first call, taking the class lock only while instance is still
     * null.
     */
    public static DBManager getInstance() {
        if(instance == null)
            synchronized(DBManager.class) {
                if(instance == null)
                    instance = new DBManager();
            }
        return instance;
    }

    public AppDataBase getDataBase(){
        return dataBase;
    }

}
