/*
 * Wraps SQLite access to the CHANNEL table for news channels. Each call opens the writable
 * database from the DbOpenHelper passed to the constructor. Generic helpers insert, update, delete
 * and read rows as string maps, and channel-level methods build NewsChannel beans from those maps
 * or write lists of beans with their order and selected flag. The selected flag is stored as the
 * string "1" or "0", and the user and other channel queries filter on that value.
 */
package com.brivovo.mammoth.m_news.channel;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.brivovo.mammoth.m_common.utils.LogUtils;
import com.brivovo.mammoth.model.local.DbOpenHelper;
import com.brivovo.mammoth.model.mybeans.NewsChannel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 订阅新闻频道数据库
 */
public class ChannelDao implements ChannelDaoInface {

    /**
     * Provides the database for every call; it must not be null, since no method checks it.
     */
    DbOpenHelper dbOpenHelper = null;
    /**
     * Set true once getUserChannel finds a selected row and never reset; getOtherChannel reads it
     * only to choose which empty list to return.
     */
    private boolean userExist = false;
    public ChannelDao(DbOpenHelper dbHelper){
        this.dbOpenHelper = dbHelper;
    }
    @Override
    public boolean insert(NewsChannel channel) {

            SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
            boolean b = false;
            try {
                ContentValues contentvalu = new ContentValues();
                contentvalu.put("CHANNEL_NAME", channel.getChannelName());
                contentvalu.put("CHANNEL_ID", channel.getChannelId());
                contentvalu.put("CHANNEL_CODE", channel.getChannelCode());
                contentvalu.put("CHANNEL_ORDERID", channel.getOrderId());
                contentvalu.put("CHANNEL_SELECTED", channel.isSelected() ? "1" : "0");

                // replace() deletes any row that clashes on a unique key and inserts the new one,
                // so saving a channel already stored overwrites it; -1 means the write failed.
                long rowId = db.replace("CHANNEL", null, contentvalu);
                if (rowId != -1) {
                    b = true;
                }
            } catch (Exception e) {
                // Failures here are logged, while the other helpers drop exceptions silently and
                // return false.
                LogUtils.i("dadksjafda", e.toString());
            }
            return b;

    }

    /**
     * 查询如果有相同的就执行更新，没有相同的就执行插入
     *
     * @param channel
     *            : 插入表数据
     * @return : true 插入成功 false 插入或更新失败
     */
    @Override
    public boolean insertOrUpdate(NewsChannel channel) {
        SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
        boolean b = false;
        try {
            ContentValues contentvalu = new ContentValues();
            contentvalu.put("CHANNEL_NAME", channel.getChannelName());
            contentvalu.put("CHANNEL_ID", channel.getChannelId());
            contentvalu.put("CHANNEL_CODE", channel.getChannelCode());
            contentvalu.put("CHANNEL_ORDERID", channel.getOrderId());
            contentvalu.put("CHANNEL_SELECTED", channel.isSelected() ? "1" : "0");

            // With CONFLICT_REPLACE this behaves like insert(): a conflicting row is replaced, and
            // -1 signals failure.
            long rowId = db.insertWithOnConflict("CHANNEL", null, contentvalu,
                    SQLiteDatabase.CONFLICT_REPLACE);
            if (rowId != -1) {
                b = true;
            }
        } catch (Exception e) {
        }
        return b;
    }

    @Override
    public boolean delete(String where, String[] whereValue) {
        SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
        boolean b = false;
        try {
            int rowId = db.delete("CHANNEL", where, whereValue);
            // Success means at least one row matched; a valid condition that matches nothing also
            // returns false.
            if (rowId > 0) {
                b = true;
            }
        } catch (Exception e) {
        }
        return b;
    }

    @Override
    public boolean update(ContentValues contentvalu, String where, String[] whereValue) {
        SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
        boolean b = false;
        try {
            int rowId = db.update("CHANNEL", contentvalu, where, whereValue);
            if (rowId > 0) {
                b = true;
            }
        } catch (Exception e) {
        }
        return b;
    }

    @Override
    public Map<String, String> viewCache(String where, String[] whereValue) {
        Cursor cursor = null;
        SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
        Map<String, String> map = new HashMap<String, String>();
        try {
            // Distinct query with no column list, so every column is read.
            cursor = db.query(true, "CHANNEL", null, where, whereValue, null, null, null, null);

            int coloumCount = cursor.getColumnCount();

            // All rows write into one map keyed by column name, so with several matches each key
            // ends up holding the last row's value; no match gives an empty map.
            while (cursor.moveToNext()) {
                for (int i = 0; i < coloumCount; i++) {
                    String coloumName = cursor.getColumnName(i);
                    String coloumValue = cursor.getString(cursor.getColumnIndex(coloumName));
                    // NULL columns come back as empty strings, so callers never see null values
                    // from a present column.
                    if (coloumValue == null) {
                        coloumValue = "";
                    }
                    map.put(coloumName, coloumValue);
                }
            }
        } catch (Exception e) {
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        return map;
    }

    @Override
    public List<Map<String, String>> list(String where, String[] whereValue) {
        Cursor cursor = null;
        SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
        List<Map<String, String>> list = new ArrayList<Map<String, String>>();
        try {
            // Unlike viewCache, each row gets its own map; the result is empty, never null, when
            // nothing matches or the query fails.
            cursor = db.query(false, "CHANNEL", null, where, whereValue, null, null, null, null);

            int coloumCount = cursor.getColumnCount();

            while (cursor.moveToNext()) {
                Map<String, String> map = new HashMap<String, String>();
                for (int i = 0; i < coloumCount; i++) {
                    String coloumName = cursor.getColumnName(i);
                    String coloumValue = cursor.getString(cursor.getColumnIndex(coloumName));
                    if (coloumValue == null) {
                        coloumValue = "";
                    }
                    map.put(coloumName, coloumValue);
                }
                list.add(map);
            }
        } catch (Exception e) {
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }

        return list;
    }


    @Override
    public void clearFeedTable() {
        String sql = "DELETE FROM CHANNEL;";

        SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
        db.execSQL(sql);
        // Resetting the sqlite_sequence entry makes AUTOINCREMENT keys count again from 1 after
        // the table is emptied.
        revertSeq();
    }

    /**
     * 每次删除之后清空自增列
     */
    private void revertSeq() {
        String sql = "update sqlite_sequence set seq=0 where name='CHANNEL'";
        SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
        db.execSQL(sql);
    }



    /**
     * 删除其中所有的频道
     */
    public void deleteAllChannel() {
        clearFeedTable();
    }

    /**
     * 已选频道
     */
    public List<NewsChannel> getUserChannel() {
        NewsChannel bean = null;
        // Rows are returned in database order; nothing here sorts by CHANNEL_ORDERID.
        List<Map<String, String>> channels = list("CHANNEL_SELECTED= ?", new String[] { "1" });
        if (null != channels && !channels.isEmpty()) {

            userExist = true;
            int size = channels.size();
            List<NewsChannel> beans = new ArrayList<NewsChannel>();
            Map<String, String> map;
            for (int i = 0; i < size; i++) {
                bean = new NewsChannel();
                map = channels.get(i);
                bean.setChannelId(map.get("CHANNEL_ID"));
                bean.setChannelCode(map.get("CHANNEL_CODE"));
                bean.setChannelName(map.get("CHANNEL_NAME"));
                // Each stored row needs a numeric CHANNEL_ORDERID, because a NULL becomes "" in
                // list() and Integer.valueOf("") throws NumberFormatException.
                bean.setOrderId(Integer.valueOf(map.get("CHANNEL_ORDERID")));
                bean.setSelected(map.get("CHANNEL_SELECTED").equals("1"));
                beans.add(bean);
            }
            return beans;
        }
        // Callers get null, not an empty list, when no channel is selected.
        return null;
    }

    /**
     * 排除已选的频道
     */
    public List<NewsChannel> getOtherChannel() {
        List<Map<String, String>> channels = list("CHANNEL_SELECTED= ?",
                new String[] { "0" });
        List<NewsChannel> beans = new ArrayList<NewsChannel>();
        if (null != channels && !channels.isEmpty()) {
            int size = channels.size();
            Map<String, String> map;
            NewsChannel bean;
            for (int i = 0; i < size; i++) {
                bean = new NewsChannel();
                map = channels.get(i);
                bean.setChannelId(map.get("CHANNEL_ID"));
                bean.setChannelName(map.get("CHANNEL_NAME"));
                bean.setChannelCode(map.get("CHANNEL_CODE"));
                bean.setOrderId(Integer.valueOf(map.get("CHANNEL_ORDERID")));
                // Boolean.valueOf("0") is false, which matches the "0" filter of this query.
                bean.setSelected(Boolean.valueOf(map.get("CHANNEL_SELECTED")));
                beans.add(bean);
            }
            return beans;
        }
        // Both branches return an empty list here, because list() never returns null.
        if(userExist)
        return beans;
        return (List) channels;
    }

    /**
     * 保存用户频道到数据库
     */
    public void saveUserChannel(List<NewsChannel> channelList) {
        // Mutates the beans passed in: each gets its list index as order and is marked selected,
        // so [X, Y] is stored as X with order 0 and Y with order 1.
        for (int i = 0; i < channelList.size(); i++) {
            NewsChannel channel = channelList.get(i);
            channel.setOrderId(i);
            channel.setSelected(true);
            insert(channel);
        }
    }

    /**
     * 保存其它频道到数据库
     */
    public void saveOtherChannel(List<NewsChannel> channelList) {
        // Same as saveUserChannel but marks every channel unselected, so the rows appear in
        // getOtherChannel.
        for (int i = 0; i < channelList.size(); i++) {
            NewsChannel channel = channelList.get(i);
            channel.setOrderId(i);
            channel.setSelected(false);
            insert(channel);

        }
    }

    /**
     * 初始化默认频道
     */
    private void initDefaultChannel() {
        deleteAllChannel();
    }
}
