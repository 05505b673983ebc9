/*
 * Defines the Room database stored as "hdp.db" at schema version 8, holding channel, channel type
 * and schedule task tables and exposing one DAO for each. getDatabase builds it with migrations
 * that chain from version 2 up to 8, each adding a column or a table. The 4→5, 5→6 and 6→7
 * migrations are created per call with the Application. The 4→5 migration also calls
 * onDatabaseUpgrade on it.
 */
package com.lansatec.app.data.dao;

import android.app.Application;

import com.mirono.tvutils.BaseApplication;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.lansatec.app.model.entity.ChannelModel;
import com.lansatec.app.model.entity.ChannelTypeModel;
import com.lansatec.app.model.entity.ScheduleTaskModel;

import dao.ChannelDao;
import dao.ChannelTypeDao;
import dao.ScheduleTaskDao;

@Database(entities = {ChannelModel.class, ChannelTypeModel.class, ScheduleTaskModel.class}, version = 8, exportSchema = false)
public abstract class AppDatabase extends RoomDatabase {

    // SQLite needs a default when adding a NOT NULL column, so existing channel_type rows get
    // weigh 0.
    public static final Migration MIGRATION_2_3 = new Migration(2, 3) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE channel_type ADD COLUMN weigh INTEGER NOT NULL DEFAULT 0");
        }
    };

    public static final Migration MIGRATION_3_4 = new Migration(3, 4) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // Existing channels get collectTime 0.
            database.execSQL("ALTER TABLE channel ADD COLUMN collectTime INTEGER NOT NULL DEFAULT 0");
        }
    };

    /**
     * Migration that keeps a reference to the application.
     */
    public abstract static class ContextMigration extends Migration {
        public Application application;

        /**
         * The version pair tells Room which upgrade step this migration covers.
         */
        public ContextMigration(Application application, int startVersion, int endVersion) {
            super(startVersion, endVersion);
            this.application = application;
        }

        public Application getApplication() {
            return application;
        }
    }

    public static class PlaybackMigration extends ContextMigration {

        public PlaybackMigration(Application application) {
            super(application, 4, 5);
        }

        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // The cast requires the Application given to getDatabase to be a BaseApplication, or
            // the upgrade throws ClassCastException.
            final BaseApplication app = (BaseApplication) getApplication();
            app.onDatabaseUpgrade();
            // playback is nullable TEXT, so old rows need no default and hold NULL.
            database.execSQL("ALTER TABLE channel ADD COLUMN playback TEXT");
        }
    }

    public static class ScheduleTaskMigration extends ContextMigration {

        public ScheduleTaskMigration(Application application) {
            super(application, 5, 6);
        }

        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // The columns must match ScheduleTaskModel, or Room's schema check fails when the
            // database opens.
            database.execSQL("CREATE TABLE schedule_task (scheduleTime TEXT,channelName TEXT,channelNum INTEGER NOT NULL, sid INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        }
    }

    public static class ManualHideMigration extends ContextMigration {

        public ManualHideMigration(Application application) {
            super(application, 6, 7);
        }

        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // Existing channels start with manualHide 0.
            database.execSQL("ALTER TABLE channel ADD COLUMN manualHide INTEGER NOT NULL default 0");
        }
    }

    public static final Migration MIGRATION_7_8 = new Migration(7, 8) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // Existing channels get specifyAspectRatio -1.
            database.execSQL("ALTER TABLE channel ADD COLUMN specifyAspectRatio INTEGER NOT NULL default -1");
        }
    };

    // Builds a new database instance on each call. Room chains the registered steps in order; a
    // file at version 5 runs 5→6, 6→7, then 7→8. A start version with no path, such as 1, has its
    // tables dropped and recreated empty, losing all data.
    public static AppDatabase getDatabase(Application application) {
        return Room.databaseBuilder(application,
                AppDatabase.class, "hdp.db")
                .addMigrations(MIGRATION_2_3)
                .addMigrations(MIGRATION_3_4)
                .addMigrations(new PlaybackMigration(application))
                .addMigrations(new ScheduleTaskMigration(application))
                .addMigrations(new ManualHideMigration(application))
                .addMigrations(MIGRATION_7_8)
                .fallbackToDestructiveMigration()
                .build();
    }

    // Room generates the implementations of these DAO accessors.
    public abstract ChannelDao channelDao();

    public abstract ChannelTypeDao channelTypeDao();

    public abstract ScheduleTaskDao scheduleTaskDao();
}
