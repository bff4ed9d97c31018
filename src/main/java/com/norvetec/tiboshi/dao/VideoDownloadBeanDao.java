/*
 * Maps VideoDownloadBean objects to rows of one SQLite table through greenDAO, keyed by the Long
 * _id column. createTable and dropTable manage the schema. The two bindValues overloads write an
 * entity into statement parameters for inserts and updates, and the two readEntity overloads
 * rebuild an entity from a cursor row. Property ordinals, the column order in CREATE TABLE, bind
 * indexes and cursor offsets all follow the same 0–21 order, so adding or moving a column means
 * changing all four together. After an insert, updateKeyAfterInsert stores the new row id back
 * into the entity.
 */
package com.norvetec.tiboshi.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import app.db.VideoDownloadDaoSession;

import com.norvetec.tiboshi.bean.VideoDownloadBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "VIDEO_DOWNLOAD_BEAN".
 * Properties keep the table's column names: Url is videoId, DownloadStatus is downloadState,
 * TypeId is courseId, CourseWareId is bookId and GroupId is chapterId.
 */
public class VideoDownloadBeanDao extends AbstractDao<VideoDownloadBean, Long> {

    /**
     * Must match the literal table name inside createTable and dropTable, which spell it out
     * instead of using this constant.
     */
    public static final String TABLENAME = "VIDEO_DOWNLOAD_BEAN";

    /**
     * Properties of entity VideoDownloadBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property holds its ordinal, Java type, entity field name, primary-key flag and
         * column name; the ordinal equals the column's position in createTable and the cursor
         * offset used in readEntity, and Id is the only primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Url = new Property(1, String.class, "videoId", false, "URL");
        public final static Property VideoName = new Property(2, String.class, "videoName", false, "VIDEO_NAME");
        public final static Property VideoImage = new Property(3, String.class, "videoImage", false, "VIDEO_IMAGE");
        public final static Property VideoAuth = new Property(4, String.class, "videoAuth", false, "VIDEO_AUTH");
        public final static Property VideoPath = new Property(5, String.class, "videoPath", false, "VIDEO_PATH");
        /**
         * Primitive long and int types here correspond to NOT NULL columns, while String, Boolean
         * and Long types are nullable columns.
         */
        public final static Property VideoSize = new Property(6, long.class, "videoSize", false, "VIDEO_SIZE");
        public final static Property DownloadStatus = new Property(7, int.class, "downloadState", false, "DOWNLOAD_STATUS");
        public final static Property DownloadProgress = new Property(8, int.class, "downloadProgress", false, "DOWNLOAD_PROGRESS");
        public final static Property StudyProgress = new Property(9, int.class, "studyProgress", false, "STUDY_PROGRESS");
        public final static Property CourseTitle = new Property(10, String.class, "courseTitle", false, "COURSE_TITLE");
        public final static Property CourseImage = new Property(11, String.class, "courseImage", false, "COURSE_IMAGE");
        public final static Property TypeId = new Property(12, int.class, "courseId", false, "TYPE_ID");
        /**
         * A Boolean wrapper, so a row may hold NULL for this flag as well as 1 or 0.
         */
        public final static Property HasBook = new Property(13, Boolean.class, "hasBook", false, "HAS_BOOK");
        public final static Property BookTitle = new Property(14, String.class, "bookTitle", false, "BOOK_TITLE");
        public final static Property BookImage = new Property(15, String.class, "bookImage", false, "BOOK_IMAGE");
        public final static Property CourseWareId = new Property(16, int.class, "bookId", false, "COURSE_WARE_ID");
        public final static Property ChapterTitle = new Property(17, String.class, "chapterTitle", false, "CHAPTER_TITLE");
        public final static Property GroupId = new Property(18, int.class, "chapterId", false, "GROUP_ID");
        public final static Property AppId = new Property(19, int.class, "appId", false, "APP_ID");
        public final static Property UserId = new Property(20, int.class, "userId", false, "USER_ID");
        public final static Property DownloadTime = new Property(21, long.class, "downloadTime", false, "DOWNLOAD_TIME");
    }


    /**
     * Constructor without a session; the second constructor also hands the VideoDownloadDaoSession
     * to AbstractDao.
     */
    public VideoDownloadBeanDao(DaoConfig config) {
        super(config);
    }

    public VideoDownloadBeanDao(DaoConfig config, VideoDownloadDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it on
        // a database that already has the table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is INTEGER PRIMARY KEY AUTOINCREMENT, so it is the SQLite rowid and new rows never
        // reuse ids of deleted rows; primitive-typed fields get NOT NULL columns.
        db.execSQL("CREATE TABLE " + constraint + "\"VIDEO_DOWNLOAD_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"URL\" TEXT," + // 1: videoId
                "\"VIDEO_NAME\" TEXT," + // 2: videoName
                "\"VIDEO_IMAGE\" TEXT," + // 3: videoImage
                "\"VIDEO_AUTH\" TEXT," + // 4: videoAuth
                "\"VIDEO_PATH\" TEXT," + // 5: videoPath
                "\"VIDEO_SIZE\" INTEGER NOT NULL ," + // 6: videoSize
                "\"DOWNLOAD_STATUS\" INTEGER NOT NULL ," + // 7: downloadState
                "\"DOWNLOAD_PROGRESS\" INTEGER NOT NULL ," + // 8: downloadProgress
                "\"STUDY_PROGRESS\" INTEGER NOT NULL ," + // 9: studyProgress
                "\"COURSE_TITLE\" TEXT," + // 10: courseTitle
                "\"COURSE_IMAGE\" TEXT," + // 11: courseImage
                "\"TYPE_ID\" INTEGER NOT NULL ," + // 12: courseId
                "\"HAS_BOOK\" INTEGER," + // 13: hasBook
                "\"BOOK_TITLE\" TEXT," + // 14: bookTitle
                "\"BOOK_IMAGE\" TEXT," + // 15: bookImage
                "\"COURSE_WARE_ID\" INTEGER NOT NULL ," + // 16: bookId
                "\"CHAPTER_TITLE\" TEXT," + // 17: chapterTitle
                "\"GROUP_ID\" INTEGER NOT NULL ," + // 18: chapterId
                "\"APP_ID\" INTEGER NOT NULL ," + // 19: appId
                "\"USER_ID\" INTEGER NOT NULL ," + // 20: userId
                "\"DOWNLOAD_TIME\" INTEGER NOT NULL );"); // 21: downloadTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist fails inside execSQL; true
        // makes that case a no-op.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"VIDEO_DOWNLOAD_BEAN\"";
        db.execSQL(sql);
    }

    /**
     * Copies every entity field into the prepared statement's parameters in column order, for
     * greenDAO's DatabaseStatement wrapper.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, VideoDownloadBean entity) {
        // Clearing first matters because nullable fields are bound only when non-null; without it
        // a reused statement would keep the previous entity's value, instead of NULL, in any
        // parameter this entity leaves null.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves parameter 1 as NULL, so SQLite assigns the next AUTOINCREMENT value on
        // insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        // Statement parameters are 1-based, so field ordinal n binds to parameter n + 1; videoId,
        // ordinal 1, goes to parameter 2, the URL column.
        String videoId = entity.getVideoId();
        if (videoId != null) {
            stmt.bindString(2, videoId);
        }

        String videoName = entity.getVideoName();
        if (videoName != null) {
            stmt.bindString(3, videoName);
        }

        String videoImage = entity.getVideoImage();
        if (videoImage != null) {
            stmt.bindString(4, videoImage);
        }

        String videoAuth = entity.getVideoAuth();
        if (videoAuth != null) {
            stmt.bindString(5, videoAuth);
        }

        String videoPath = entity.getVideoPath();
        if (videoPath != null) {
            stmt.bindString(6, videoPath);
        }
        // Primitive fields are always bound, matching their NOT NULL columns; a zero value is
        // stored as 0, never as NULL.
        stmt.bindLong(7, entity.getVideoSize());
        stmt.bindLong(8, entity.getDownloadState());
        stmt.bindLong(9, entity.getDownloadProgress());
        stmt.bindLong(10, entity.getStudyProgress());

        String courseTitle = entity.getCourseTitle();
        if (courseTitle != null) {
            stmt.bindString(11, courseTitle);
        }

        String courseImage = entity.getCourseImage();
        if (courseImage != null) {
            stmt.bindString(12, courseImage);
        }
        stmt.bindLong(13, entity.getCourseId());

        Boolean hasBook = entity.getHasBook();
        if (hasBook != null) {
            // hasBook is stored as an integer: true becomes 1, false becomes 0, and null leaves
            // the parameter NULL.
            stmt.bindLong(14, hasBook ? 1L: 0L);
        }

        String bookTitle = entity.getBookTitle();
        if (bookTitle != null) {
            stmt.bindString(15, bookTitle);
        }

        String bookImage = entity.getBookImage();
        if (bookImage != null) {
            stmt.bindString(16, bookImage);
        }
        stmt.bindLong(17, entity.getBookId());

        String chapterTitle = entity.getChapterTitle();
        if (chapterTitle != null) {
            stmt.bindString(18, chapterTitle);
        }
        stmt.bindLong(19, entity.getChapterId());
        stmt.bindLong(20, entity.getAppId());
        stmt.bindLong(21, entity.getUserId());
        // downloadTime, ordinal 21, fills the last parameter, 22, so the statement needs exactly
        // 22 placeholders in column order.
        stmt.bindLong(22, entity.getDownloadTime());
    }

    /**
     * Same binding as the DatabaseStatement overload, for a raw Android SQLiteStatement; the two
     * bodies must stay identical so both paths write the same row.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, VideoDownloadBean entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String videoId = entity.getVideoId();
        if (videoId != null) {
            stmt.bindString(2, videoId);
        }

        String videoName = entity.getVideoName();
        if (videoName != null) {
            stmt.bindString(3, videoName);
        }

        String videoImage = entity.getVideoImage();
        if (videoImage != null) {
            stmt.bindString(4, videoImage);
        }

        String videoAuth = entity.getVideoAuth();
        if (videoAuth != null) {
            stmt.bindString(5, videoAuth);
        }

        String videoPath = entity.getVideoPath();
        if (videoPath != null) {
            stmt.bindString(6, videoPath);
        }
        stmt.bindLong(7, entity.getVideoSize());
        stmt.bindLong(8, entity.getDownloadState());
        stmt.bindLong(9, entity.getDownloadProgress());
        stmt.bindLong(10, entity.getStudyProgress());

        String courseTitle = entity.getCourseTitle();
        if (courseTitle != null) {
            stmt.bindString(11, courseTitle);
        }

        String courseImage = entity.getCourseImage();
        if (courseImage != null) {
            stmt.bindString(12, courseImage);
        }
        stmt.bindLong(13, entity.getCourseId());

        Boolean hasBook = entity.getHasBook();
        if (hasBook != null) {
            stmt.bindLong(14, hasBook ? 1L: 0L);
        }

        String bookTitle = entity.getBookTitle();
        if (bookTitle != null) {
            stmt.bindString(15, bookTitle);
        }

        String bookImage = entity.getBookImage();
        if (bookImage != null) {
            stmt.bindString(16, bookImage);
        }
        stmt.bindLong(17, entity.getBookId());

        String chapterTitle = entity.getChapterTitle();
        if (chapterTitle != null) {
            stmt.bindString(18, chapterTitle);
        }
        stmt.bindLong(19, entity.getChapterId());
        stmt.bindLong(20, entity.getAppId());
        stmt.bindLong(21, entity.getUserId());
        stmt.bindLong(22, entity.getDownloadTime());
    }

    /**
     * offset is the index of this entity's first column in the cursor, which is non-zero when
     * other columns come first in the row; the key is the column at offset + 0.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public VideoDownloadBean readEntity(Cursor cursor, int offset) {
        // Arguments are positional, so their order must match VideoDownloadBean's all-fields
        // constructor. Nullable columns are checked with isNull first so NULL becomes Java null,
        // while NOT NULL columns are read directly; for hasBook any non-zero stored value reads as
        // true, 0 as false and NULL as null.
        VideoDownloadBean entity = new VideoDownloadBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // videoId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // videoName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // videoImage
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // videoAuth
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // videoPath
            cursor.getLong(offset + 6), // videoSize
            cursor.getInt(offset + 7), // downloadState
            cursor.getInt(offset + 8), // downloadProgress
            cursor.getInt(offset + 9), // studyProgress
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // courseTitle
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // courseImage
            cursor.getInt(offset + 12), // courseId
            cursor.isNull(offset + 13) ? null : cursor.getShort(offset + 13) != 0, // hasBook
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // bookTitle
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // bookImage
            cursor.getInt(offset + 16), // bookId
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // chapterTitle
            cursor.getInt(offset + 18), // chapterId
            cursor.getInt(offset + 19), // appId
            cursor.getInt(offset + 20), // userId
            cursor.getLong(offset + 21) // downloadTime
        );
        return entity;
    }

    /**
     * Overwrites every field of an existing entity from the row instead of allocating a new one;
     * it reads the same offsets as the constructor form above and must stay in step with it.
     */
    @Override
    public void readEntity(Cursor cursor, VideoDownloadBean entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setVideoId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setVideoName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setVideoImage(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setVideoAuth(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setVideoPath(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setVideoSize(cursor.getLong(offset + 6));
        entity.setDownloadState(cursor.getInt(offset + 7));
        entity.setDownloadProgress(cursor.getInt(offset + 8));
        entity.setStudyProgress(cursor.getInt(offset + 9));
        entity.setCourseTitle(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setCourseImage(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setCourseId(cursor.getInt(offset + 12));
        // Same mapping as above: a stored 1 gives true, 0 gives false and NULL gives null.
        entity.setHasBook(cursor.isNull(offset + 13) ? null : cursor.getShort(offset + 13) != 0);
        entity.setBookTitle(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setBookImage(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setBookId(cursor.getInt(offset + 16));
        entity.setChapterTitle(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setChapterId(cursor.getInt(offset + 18));
        entity.setAppId(cursor.getInt(offset + 19));
        entity.setUserId(cursor.getInt(offset + 20));
        entity.setDownloadTime(cursor.getLong(offset + 21));
    }

    /**
     * Because _id is INTEGER PRIMARY KEY, the rowid returned by the insert equals the new _id, so
     * it is written into the entity and returned as the key.
     */
    @Override
    protected final Long updateKeyAfterInsert(VideoDownloadBean entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    /**
     * Null-safe: a null entity yields a null key rather than an exception.
     */
    @Override
    public Long getKey(VideoDownloadBean entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Requires a non-null entity, because getId is called directly; returns false whenever the id
     * is null.
     */
    @Override
    public boolean hasKey(VideoDownloadBean entity) {
        return entity.getId() != null;
    }

    /**
     * Returning true marks entities of this table as updatable by the DAO.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
