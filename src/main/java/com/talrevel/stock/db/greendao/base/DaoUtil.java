package com.talrevel.stock.db.greendao.base;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.talrevel.stock.db.greendao.entity.DynamicActivityCache;
import com.talrevel.stock.db.greendao.entity.MyTabActivityCache;

import java.util.ArrayList;
import java.util.List;

/**
 * The local cache of server answers, kept in an SQLite database so the pages can show the last
 * data offline. The "me" tab keeps one answer per request id and tag; the news lists keep one
 * row per page, told apart by the cursor that fetched it, and read back in the order first saved.
 * <p>
 * The database belongs to the application: {@link #init(Context)} (called by the Application,
 * or by the Context form of {@link #getMyTabActivityInstance(Context)}) opens it, and the no-arg
 * getters return null until then.
 */
public class DaoUtil {

    private static final String DB_NAME = "talrevel_cache.db";
    private static final String MY_TAB = "my_tab_cache";
    private static final String DYNAMIC = "dynamic_cache";

    private static DaoUtil instance;

    private final Context context;
    private final SQLiteOpenHelper helper;

    private DaoUtil(Context context) {
        this.context = context;
        this.helper = new CacheOpenHelper(context);
    }

    /** Binds the cache to the application of this context (again if the application changed). */
    public static void init(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.context != app) {
            instance = new DaoUtil(app);
        }
    }

    public static DaoUtil getMyTabActivityInstance(Context context) {
        init(context);
        return instance;
    }

    public static DaoUtil getMyTabActivityInstance() {
        return instance;
    }

    public static DaoUtil getDynamicActivityInstance() {
        return instance;
    }

    /** The saved answer of this request and tag, or null if there is none. */
    public MyTabActivityCache getMyTabCache(int requestId, String tag) {
        try (Cursor cursor = helper.getReadableDatabase().query(MY_TAB, new String[]{"data"},
                "request_id = ? AND tag = ?", new String[]{String.valueOf(requestId), tag},
                null, null, null)) {
            return cursor.moveToFirst() ? new MyTabActivityCache(cursor.getString(0)) : null;
        }
    }

    /** Replaces the saved answer of this request and tag. */
    public void saveMyTabCache(int requestId, String tag, String data) {
        ContentValues values = new ContentValues();
        values.put("request_id", requestId);
        values.put("tag", tag);
        values.put("data", data);
        helper.getWritableDatabase().insertWithOnConflict(MY_TAB, null, values,
                SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** Every saved page of this request and tag, in the order first saved; empty if none. */
    public List<DynamicActivityCache> getDynamicData(int requestId, String tag) {
        List<DynamicActivityCache> pages = new ArrayList<>();
        try (Cursor cursor = helper.getReadableDatabase().query(DYNAMIC, new String[]{"data"},
                "request_id = ? AND tag = ?", new String[]{String.valueOf(requestId), tag},
                null, null, "_id")) {
            while (cursor.moveToNext()) {
                pages.add(new DynamicActivityCache(cursor.getString(0)));
            }
        }
        return pages;
    }

    /**
     * Saves the page fetched with this cursor; a page saved before under the same cursor is
     * replaced in place, keeping its position.
     */
    public void saveDynamicData(int requestId, String tag, String data, String pageCursor) {
        SQLiteDatabase db = helper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("data", data);
        int updated = db.update(DYNAMIC, values, "request_id = ? AND tag = ? AND page_cursor = ?",
                new String[]{String.valueOf(requestId), tag, pageCursor});
        if (updated == 0) {
            values.put("request_id", requestId);
            values.put("tag", tag);
            values.put("page_cursor", pageCursor);
            db.insert(DYNAMIC, null, values);
        }
    }

    private static class CacheOpenHelper extends SQLiteOpenHelper {

        CacheOpenHelper(Context context) {
            super(context, DB_NAME, null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + MY_TAB + " (request_id INTEGER NOT NULL, tag TEXT NOT NULL,"
                    + " data TEXT, PRIMARY KEY (request_id, tag))");
            db.execSQL("CREATE TABLE " + DYNAMIC + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + " request_id INTEGER NOT NULL, tag TEXT NOT NULL, page_cursor TEXT NOT NULL, data TEXT,"
                    + " UNIQUE (request_id, tag, page_cursor))");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
