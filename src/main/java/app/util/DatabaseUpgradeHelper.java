/*
 * Opens the video-download database and handles schema upgrades by handing the
 * VideoDownloadBeanDao table to MigrationHelper, supplying the create and drop routines it calls
 * to rebuild the tables.
 */
package app.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import app.db.VideoDownloadDaoMaster;

import com.github.yuweiguocn.library.greendao.MigrationHelper;

import com.norvetec.tiboshi.dao.VideoDownloadBeanDao;

import org.greenrobot.greendao.database.Database;

public class DatabaseUpgradeHelper extends VideoDownloadDaoMaster.BaseOpenHelper {

    public DatabaseUpgradeHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        // The same migration runs for every version pair, since neither version number is
        // inspected.
        MigrationHelper.migrate(db, new MigrationHelper.ReCreateAllTableListener() {
            @Override
            public void onCreateAllTables(Database db, boolean ifNotExists) {
                VideoDownloadDaoMaster.createAllTables(db, ifNotExists);
            }

            @Override
            public void onDropAllTables(Database db, boolean ifExists) {
                VideoDownloadDaoMaster.dropAllTables(db, ifExists);
            }
        }, new Class[]{VideoDownloadBeanDao.class});
    }
}
