// Stand-in for GreenDaoUpgradeHelper's MigrationHelper
// (com.github.yuweiguocn.library.greendao.MigrationHelper): on a schema upgrade it keeps the rows
// of each given DAO's table. The old rows are copied aside, the tables are dropped and created
// anew through the listener, and the rows are copied back for the columns both versions have.
package com.github.yuweiguocn.library.greendao;

import android.database.Cursor;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.ArrayList;
import java.util.List;

public final class MigrationHelper {

    private static final String TEMP_SUFFIX = "_TEMP";

    private MigrationHelper() {
    }

    public interface ReCreateAllTableListener {

        void onCreateAllTables(Database db, boolean ifNotExists);

        void onDropAllTables(Database db, boolean ifExists);
    }

    @SafeVarargs
    public static void migrate(Database db, ReCreateAllTableListener listener,
                               Class<? extends AbstractDao<?, ?>>... daoClasses) {
        List<String> tables = new ArrayList<>();
        for (Class<? extends AbstractDao<?, ?>> daoClass : daoClasses) {
            tables.add(new DaoConfig(db, daoClass).tablename);
        }

        // 1. 旧表数据复制到临时表
        List<String> copied = new ArrayList<>();
        for (String table : tables) {
            if (tableExists(db, table)) {
                db.execSQL("DROP TABLE IF EXISTS " + quote(table + TEMP_SUFFIX));
                db.execSQL("CREATE TEMPORARY TABLE " + quote(table + TEMP_SUFFIX)
                        + " AS SELECT * FROM " + quote(table));
                copied.add(table);
            }
        }

        // 2. 删除旧表，按新结构建表
        listener.onDropAllTables(db, true);
        listener.onCreateAllTables(db, false);

        // 3. 数据写回新表：两边都有的列照抄，新增的非空列取 0 或空串
        for (String table : copied) {
            String temp = table + TEMP_SUFFIX;
            List<String> oldColumns = columnNames(db, temp);
            List<String> insertColumns = new ArrayList<>();
            List<String> selectColumns = new ArrayList<>();
            List<Object> defaults = new ArrayList<>();
            Cursor cursor = db.rawQuery("PRAGMA table_info(" + quote(table) + ")", null);
            try {
                int nameIndex = cursor.getColumnIndex("name");
                int typeIndex = cursor.getColumnIndex("type");
                int notNullIndex = cursor.getColumnIndex("notnull");
                while (cursor.moveToNext()) {
                    String name = cursor.getString(nameIndex);
                    if (oldColumns.contains(name)) {
                        insertColumns.add(quote(name));
                        selectColumns.add(quote(name));
                    } else if (cursor.getInt(notNullIndex) == 1) {
                        insertColumns.add(quote(name));
                        selectColumns.add("?");
                        String type = cursor.getString(typeIndex);
                        defaults.add(type != null && type.toUpperCase().contains("TEXT") ? "" : (Object) 0L);
                    }
                }
            } finally {
                cursor.close();
            }
            if (!insertColumns.isEmpty()) {
                db.execSQL("INSERT INTO " + quote(table) + " (" + join(insertColumns) + ") SELECT "
                        + join(selectColumns) + " FROM " + quote(temp), defaults.toArray());
            }
            db.execSQL("DROP TABLE " + quote(temp));
        }
    }

    private static boolean tableExists(Database db, String table) {
        Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM sqlite_master WHERE type = 'table' AND name = ?",
                new String[]{table});
        try {
            return cursor.moveToFirst() && cursor.getInt(0) > 0;
        } finally {
            cursor.close();
        }
    }

    private static List<String> columnNames(Database db, String table) {
        List<String> names = new ArrayList<>();
        Cursor cursor = db.rawQuery("PRAGMA table_info(" + quote(table) + ")", null);
        try {
            int nameIndex = cursor.getColumnIndex("name");
            while (cursor.moveToNext()) {
                names.add(cursor.getString(nameIndex));
            }
        } finally {
            cursor.close();
        }
        return names;
    }

    private static String quote(String name) {
        return "\"" + name + "\"";
    }

    private static String join(List<String> parts) {
        StringBuilder sb = new StringBuilder();
        for (String part : parts) {
            if (sb.length() > 0) {
                sb.append(", ");
            }
            sb.append(part);
        }
        return sb.toString();
    }
}
