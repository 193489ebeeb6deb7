/*
 * Reads and writes the viewing-history and search-history tables through the shared DbOpenHelper.
 * Viewing history stores each NewsItem as JSON text keyed by its unique NEWS_ID and turns it back
 * into NewsItem objects on read. Search history stores the query text with a formatted timestamp
 * and a type. Writes use replace, so saving an existing id or query overwrites its row instead of
 * adding a new one.
 */
package com.brivovo.mammoth.model.local;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.brivovo.mammoth.m_common.utils.LogUtils;
import com.brivovo.mammoth.model.mybeans.NewsItem;
import com.brivovo.mammoth.pysh.GSON;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class LessionsDao {
    private DbOpenHelper dbOpenHelper;

    public LessionsDao(DbOpenHelper dbOpenHelper) {
        this.dbOpenHelper = dbOpenHelper;
    }

    /*
   浏览历史记录
    */
    public ArrayList<NewsItem> getViewsHis(int currentPage, int pageSize) {
        SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
        String orderBy = "NEWS_VIEW_TIME DESC";
        // LIMIT takes "offset,count" with 1-based pages. Page 2 with a size of 10 gives "10,10",
        // which skips the first ten rows.
        String limit = (currentPage - 1) * pageSize + "," + pageSize;
        Cursor cursor = db.query("NEWS_VIEWS_HIS", null, null, null, null, null, orderBy, limit);
        ArrayList<NewsItem> result = new ArrayList<>();
        // A row that fails to parse ends the loop, but the items parsed before it are still
        // returned.
        try {
            while (cursor.moveToNext()) {
                result.add((NewsItem) GSON
                        .toObject(cursor.getString(cursor.getColumnIndex("NEWS_ITEM")),
                                NewsItem.class));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            cursor.close();
        }
        LogUtils.i("DbManager", result.size() + "--fgcyh");

        return result;
    }

    /**
     * 插入或替换浏览历史
     */
    public long insertOrReplaceViewHis(NewsItem newsItem) {
        SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
        String id = newsItem.getId();

        String info = GSON.toJson(newsItem);

        ContentValues contentValues = new ContentValues();
        contentValues.put("NEWS_ID", id);
        contentValues.put("NEWS_ITEM", info);
        // Because NEWS_ID is UNIQUE, replace deletes any row with this id and inserts a new one.
        // The result is the new row id, or -1 on failure.
        return db.replace("NEWS_VIEWS_HIS", null, contentValues);
    }

    /*
   删除单个浏览历史
    */
    public void deleteFromViewsHis(NewsItem newsItem) {
        SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
        String sql = "DELETE FROM NEWS_VIEWS_HIS WHERE NEWS_ID = ?";
        db.execSQL(sql, new String[]{newsItem.getId()});
    }

    /*
   批量删除浏览历史
    */
    public void deleteFromViewList(ArrayList<NewsItem> list) {
        SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
        // All deletions run in one transaction. If any of them throws, the transaction is not
        // marked successful and every deletion in the batch is rolled back.
        db.beginTransaction();
        try {
            for (NewsItem item : list) {
                db.delete("NEWS_VIEWS_HIS",
                        "NEWS_ID = ?",
                        new String[]{item.getId()});
            }
            db.setTransactionSuccessful();
        } catch (Exception localException) {
        } finally {
            db.endTransaction();

        }
    }

    public void deleteAllViewHis() {
        SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
        db.delete("NEWS_VIEWS_HIS", null, null);
    }

    public int getViewsHisNum() {
        SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
        String sql = "select count(*) from NEWS_VIEWS_HIS";
        Cursor cursor = db.rawQuery(sql, null);
        try {
            // count(*) always yields exactly one row, so moving to it never fails.
            cursor.moveToNext();
            return cursor.getInt(0);
        } finally {
            cursor.close();
        }
    }

    public List<SearchHis> getSearchHistory() {
        SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
        // SEARCH_TIME is text in yyyy-MM-dd HH:mm:ss form, so sorting it as a string orders by
        // time, newest first.
        String sql = "SELECT * FROM SEARCH_HIS ORDER BY SEARCH_TIME DESC";
        List<SearchHis> result = new ArrayList<>();
        Cursor cursor = db.rawQuery(sql, null);
        try {
            while (cursor.moveToNext()) {
                SearchHis data = new SearchHis();
                data.setSearchItem(
                        cursor.getString(cursor.getColumnIndex("SEARCH_STR")));
                data.setSearchTime(
                        cursor.getString(cursor.getColumnIndex("SEARCH_TIME")));
                data.setSearchType(
                        cursor.getInt(cursor.getColumnIndex("SEARCH_TYPE")));
                result.add(data);
            }
        } catch (Exception localException) {
        } finally {
            cursor.close();
        }
        return result;
    }

    public long insertOrReplaceSearchHis(String string,int type) {
        SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
        ContentValues contentValues = new ContentValues();
        // The zero-padded, largest-unit-first format keeps string order equal to time order, which
        // getSearchHistory relies on.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String time=simpleDateFormat.format(new Date(System.currentTimeMillis()));
        LogUtils.i("insertOrReplacSearchHis",time);
        contentValues.put("SEARCH_STR", string);
        contentValues.put("SEARCH_TIME", time);
        contentValues.put("SEARCH_TYPE", type);
        // SEARCH_STR is UNIQUE, so repeating a query replaces its row, refreshes its time and
        // type, and moves it to the top of the history.
        return db.replace("SEARCH_HIS", null, contentValues);
    }

    public void deleteAllSearchHis() {
        SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
        String sql = "DELETE FROM SEARCH_HIS";
        db.execSQL(sql);
    }
}
