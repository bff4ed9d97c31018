/*
 * Sets up the greenDAO database that holds video download records. The master registers the single
 * VideoDownloadBeanDao at schema version 1 and hands out VideoDownloadDaoSession objects built
 * from that registered config. The open helpers create the table on first open, and DevOpenHelper
 * drops and recreates it on any upgrade, so stored rows are lost when schemaVersion rises.
 * openSession chains these steps from a context and a database name.
 */
package app.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.norvetec.tiboshi.dao.VideoDownloadBeanDao;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class VideoDownloadDaoMaster extends AbstractDaoMaster {
    /**
     * Raising this makes DevOpenHelper's onUpgrade run on existing databases, which deletes every
     * download record.
     */
    public static final int schemaVersion = 1;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        VideoDownloadBeanDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        VideoDownloadBeanDao.dropTable(db, ifExists);
    }

    public static abstract class BaseOpenHelper extends DatabaseOpenHelper {
        public BaseOpenHelper(Context context, String name) {
            super(context, name, schemaVersion);
        }

        public BaseOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, schemaVersion);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + schemaVersion);
            // false creates the table without IF NOT EXISTS, because onCreate only runs for a
            // newly created database.
            createAllTables(db, false);
        }
    }

    /** Drops all tables on upgrade. */
    public static class DevOpenHelper extends BaseOpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);

        }

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // The drop comes first. With ifExists true it tolerates a missing table, and onCreate
            // then rebuilds the table empty at the new version.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    public VideoDownloadDaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    public VideoDownloadDaoMaster(Database db) {
        super(db, schemaVersion);
        // Registration puts the DAO's config into daoConfigMap, which each new session clones.
        // Without it the session constructor finds no config.
        registerDaoClass(VideoDownloadBeanDao.class);
    }

    @Override
    public VideoDownloadDaoSession newSession() {
        return new VideoDownloadDaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public VideoDownloadDaoSession newSession(IdentityScopeType type) {
        return new VideoDownloadDaoSession(db, type, daoConfigMap);
    }

    public static VideoDownloadDaoSession openSession(Context context, String dbName) {
        // Each call builds a new helper and a writable database, and the returned session uses the
        // Session identity scope from newSession().
        Database database = new VideoDownloadDaoMaster.DevOpenHelper(context, dbName).getWritableDb();
        VideoDownloadDaoMaster master = new VideoDownloadDaoMaster(database);
        return master.newSession();
    }

}
