package com.weltaria.common.net;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import com.weltaria.common.UserAppHelper;
import com.weltaria.common.utils.DBTLogger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * Named tables of key/value entries, each with a tag and an expiry, kept in the app's database;
 * and URLs fetched with their answers kept in the table "ct_url_cache".
 */
public class CacheUtil {
    private static final String TAG = "DBT-CacheUtil";
    private static final String URL_TABLE = "ct_url_cache";

    /**
     * One table "cache" holds every named table; tbl tells them apart.
     */
    private final SQLiteOpenHelper mDb = new SQLiteOpenHelper(UserAppHelper.curApp(), "ct_cache.db", null, 1) {
        @Override
        public void onCreate(SQLiteDatabase db) {
            // The key (tbl, cache_key) allows one entry per key in each table; putting it again
            // replaces value, tag and expiry.
            db.execSQL("CREATE TABLE cache (tbl TEXT NOT NULL, tag TEXT, cache_key TEXT NOT NULL, cache_value TEXT, "
                    + "expire_at INTEGER NOT NULL, PRIMARY KEY (tbl, cache_key))");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    };

    /**
     * @param expire seconds the entry stays valid; 0 keeps it until it is removed
     */
    public void putToCache(String table, String tag, String key, Object value, long expire) {
        ContentValues values = new ContentValues();
        values.put("tbl", table);
        values.put("tag", tag);
        values.put("cache_key", key);
        values.put("cache_value", value == null ? null : value.toString());
        // Seconds become an absolute time in ms: expire 60 at now T gives T + 60000.
        values.put("expire_at", expire > 0 ? System.currentTimeMillis() + expire * 1000 : 0);
        mDb.getWritableDatabase().insertWithOnConflict("cache", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * The entry's value, null when there is none or it has expired.
     */
    public Object getFromCache(String table, String key) {
        // expire_at 0 never expires; other rows count only while their time is still ahead.
        try (Cursor cursor = mDb.getReadableDatabase().rawQuery(
                "SELECT cache_value FROM cache WHERE tbl = ? AND cache_key = ? AND (expire_at = 0 OR expire_at > ?)",
                new String[]{table, key, String.valueOf(System.currentTimeMillis())})) {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }

    /**
     * True when the table has any entry, expired ones included.
     */
    public boolean isTableInited(String table) {
        try (Cursor cursor = mDb.getReadableDatabase().rawQuery("SELECT 1 FROM cache WHERE tbl = ? LIMIT 1", new String[]{table})) {
            return cursor.moveToFirst();
        }
    }

    /**
     * Removes the table's entries with that tag and key; a null tag or key matches any.
     */
    public void removeFromCache(String table, String tag, String key) {
        mDb.getWritableDatabase().delete("cache", "tbl = ? AND (? IS NULL OR tag = ?) AND (? IS NULL OR cache_key = ?)",
                new String[]{table, tag, tag, key, key});
    }

    public Object executeCacheUrl(String url) {
        return executeCacheUrl(url, null);
    }

    /**
     * Fetches the URL, with the parameters in its query, and keeps the answer; when the fetch
     * fails, the answer kept last time, if any.
     */
    public Object executeCacheUrl(String url, Map<String, Object> params) {
        Uri.Builder builder = Uri.parse(url).buildUpon();
        if (params != null) {
            for (Map.Entry<String, Object> param : params.entrySet()) {
                // null values go in as the text "null".
                builder.appendQueryParameter(param.getKey(), String.valueOf(param.getValue()));
            }
        }
        // The full URL with its parameters is the cache key, so each parameter set is kept apart.
        String fullUrl = builder.build().toString();
        try {
            String answer = fetch(fullUrl);
            // Kept with no expiry; each successful fetch replaces it.
            putToCache(URL_TABLE, null, fullUrl, answer, 0);
            return answer;
        } catch (Exception e) {
            DBTLogger.LogD(TAG, "fetch failed, the kept answer serves: " + e);
            // null when this URL never fetched successfully.
            return getFromCache(URL_TABLE, fullUrl);
        }
    }

    /**
     * The body of a GET of the URL.
     */
    public static String fetch(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // Connecting and reading may each take up to 5 seconds.
        connection.setConnectTimeout(5000);
        connection.setReadTimeout(5000);
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        // For an HTTP error status getInputStream throws, so the caller sees an IOException.
        try (InputStream in = connection.getInputStream()) {
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) body.write(buffer, 0, n);
        } finally {
            connection.disconnect();
        }
        // The body is read as UTF-8 whatever the server declares.
        return body.toString("UTF-8");
    }
}
