/*
 * Reads and writes two SQLite tables through a shared DbOpenHelper. NEWS_VIEWS_HIS holds viewed
 * NewsItem objects serialized to JSON with GSON and keyed by NEWS_ID. SEARCH_HIS holds search
 * strings with a type and a formatted time. Inserts go through replace, listings sort newest
 * first, and deletes remove single items, batches or whole tables.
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

/**
 * 搜索记录 数据访问层
 */
public class SearchHisDao {

    private DbOpenHelper dbOpenHelper;

    public SearchHisDao(DbOpenHelper dbOpenHelper) {
        this.dbOpenHelper = dbOpenHelper;
    }

    public ArrayList<NewsItem> getViewsHis(int pageNum, int pageCount) {
        SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
        // pageNum counts from 1: pageNum 3 with pageCount 10 gives offset 20, so the limit "20,10"
        // returns rows 21 to 30 in NEWS_VIEW_TIME order, newest first.
        int offset = (pageNum-1)*pageCount;
        Cursor cursor = db.query("NEWS_VIEWS_HIS",
                null, null, null, null, null, "NEWS_VIEW_TIME DESC", offset+","+pageCount);
        ArrayList<NewsItem> list = new ArrayList<>();
        // If a row's JSON fails to parse, the loop stops and the items parsed before it are still
        // returned; the cursor is closed either way.
        try {
            while (cursor.moveToNext()) {
                NewsItem item = GSON.toObject(
                        cursor.getString(cursor.getColumnIndex("NEWS_ITEM")),NewsItem.class);
                list.add(item);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            cursor.close();
        }
        LogUtils.i("DbManager",list.size()+"--fgcyh");

        return list;
    }

    /**
     * 向views表中 插入数据 ，若id存在 则update
     */
    public long insertOrReplaceViewHis(NewsItem item){

        SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
        String itemId = item.getId();
        String itemJson = GSON.toJson(item);
        ContentValues cv = new ContentValues();
        cv.put("NEWS_ID", itemId);
        cv.put("NEWS_ITEM", itemJson);
        // The view time is stored as the epoch-millisecond count in text form, and getViewsHis
        // sorts on it.
        cv.put("NEWS_VIEW_TIME", String.valueOf(System.currentTimeMillis()));
        // replace returns the new row id, or -1 if the write fails.
        return db.replace("NEWS_VIEWS_HIS", null, cv);

    }
    public void deleteFromViewsHis(NewsItem item) {
        SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
        String[] args = new String[] {item.getId()};
        db.execSQL("DELETE FROM NEWS_VIEWS_HIS WHERE NEWS_ID = ?", args);
    }
    public void deleteFromViewList(ArrayList<NewsItem> items) {
        SQLiteDatabase db = dbOpenHelper.getReadableDatabase();

        // All deletes share one transaction. If any of them throws, setTransactionSuccessful is
        // skipped and endTransaction rolls back the whole batch; an empty list commits nothing.
        db.beginTransaction();
        try {
            for (NewsItem item : items) {
                db.delete("NEWS_VIEWS_HIS",
                        "NEWS_ID = ?", new String[] {item.getId()});
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
        } finally {
            db.endTransaction();
        }
    }

    public void deleteAllViewHis(){
        SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
        db.delete("NEWS_VIEWS_HIS",null,null);
    }
    public int getViewsHisNum(){
        SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery("select count(*) from NEWS_VIEWS_HIS",null);
        try {
            // count(*) always yields exactly one row, so moveToNext needs no check.
            cursor.moveToNext();
            return cursor.getInt(0);
        } finally {
            cursor.close();
        }
    }

    /**
     * 获取搜索记录
     */
    public List<SearchHis> getSearchHistory(int type) {
        SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
        // type is an int, so concatenating it cannot change the query's shape. The zero-padded
        // "yyyy-MM-dd HH:mm:ss" text written by insertOrReplaceSearchHis sorts chronologically, so
        // DESC puts the newest search first.
        Cursor cursor = db.rawQuery("SELECT * FROM SEARCH_HIS" +
                " WHERE SEARCH_TYPE = " + type + " ORDER BY SEARCH_TIME DESC", null);
        List<SearchHis> historyList = new ArrayList<>();
        try {
            while (cursor.moveToNext()) {
                SearchHis his = new SearchHis();
                his.setSearchItem(cursor.getString(cursor.getColumnIndex("SEARCH_STR")));
                his.setSearchTime(cursor.getString(cursor.getColumnIndex("SEARCH_TIME")));
                his.setSearchType(cursor.getInt(cursor.getColumnIndex("SEARCH_TYPE")));
                historyList.add(his);
            }
        } catch (Exception e) {
        } finally {
            cursor.close();
        }
        return historyList;
    }
    public long insertOrReplaceSearchHis(String search, int type){
        SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
        ContentValues cv = new ContentValues();
        // SimpleDateFormat uses the device's default time zone, and seconds are the finest unit
        // kept.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String time = sdf.format(new Date(System.currentTimeMillis()));
        LogUtils.i("insertOrReplacSearchHis",time);
        cv.put("SEARCH_STR",search);
        cv.put("SEARCH_TIME",time);
        cv.put("SEARCH_TYPE",type);
        return db.replace("SEARCH_HIS",null,cv);
    }
    public void deleteAllSearchHis(){
        SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
        // Clears searches of every type, whereas getSearchHistory reads only one type.
        db.execSQL("DELETE FROM SEARCH_HIS");
    }
}
