package app.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import app.db.DaoMaster;

import c.g.a.a.a.b_2;

import com.norvetec.tiboshi.dao.VideoDownloadBeanDao;

import org.greenrobot.greendao.database.Database;

public class DatabaseUpgradeHelper extends DaoMaster.BaseOpenHelper {

    public DatabaseUpgradeHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        b_2.a(db, new b_2.a_2() {
            @Override
            public void a(Database db, boolean ifNotExists) {
                DaoMaster.createAllTables(db, ifNotExists);
            }

            @Override
            public void b(Database db, boolean ifExists) {
                DaoMaster.dropAllTables(db, ifExists);
            }
        }, new Class[]{VideoDownloadBeanDao.class});
    }
}
