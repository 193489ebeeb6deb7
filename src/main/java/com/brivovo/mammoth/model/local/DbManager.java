/*
 * Shares one DbOpenHelper across lazily created DAOs, so every DAO handed out works on the same
 * database.
 */
package com.brivovo.mammoth.model.local;

import android.content.Context;

import com.brivovo.mammoth.m_news.channel.ChannelDao;

/**
 * 数据管理工厂，获取数据管理实体类对象
 */
public class DbManager {
    private SearchHisDao searchHisDao;


    private ChannelDao channelDao;

    private LessionsDao lessionsDao;

    private Context context;

    private DbOpenHelper databaseOpenHelper;
    private static DbManager databaseManager = null;

    /**
     * Keeps the context from the first call; later calls return the same instance and ignore the
     * context they pass.
     */
    public static DbManager getInstance(Context context) {
        if (null == databaseManager) {
            databaseManager = new DbManager(context);
        }

        return databaseManager;
    }

    private DbManager(Context context) {
        this.context = context;
        this.databaseOpenHelper = new DbOpenHelper(context);
    }

    public SearchHisDao getSearchHisDao() {
        // Each DAO is built once on first request and reused afterwards.
        if (null == searchHisDao) searchHisDao = new SearchHisDao(databaseOpenHelper);

        return searchHisDao;
    }

    public ChannelDao getChannelDao() {

        if (null == channelDao) channelDao = new ChannelDao(databaseOpenHelper);
        return channelDao;
    }

    public LessionsDao getLessionsDao() {

        if (null == lessionsDao) lessionsDao = new LessionsDao(databaseOpenHelper);

        return lessionsDao;
    }

    /**
     * Closes the helper that every DAO from this manager uses.
     */
    public void closeDB() {
        databaseOpenHelper.close();
    }

}
