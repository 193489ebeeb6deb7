package com.brivovo.mammoth.m_news.channel;

import android.content.ContentValues;

import com.brivovo.mammoth.model.mybeans.NewsChannel;

import java.util.List;
import java.util.Map;

/**
 * Data access for the CHANNEL table; where clauses use "?" placeholders filled in order from
 * whereValue.
 */
public interface ChannelDaoInface {
    /**
     *功能(描述)： 插入一条记录
     *@return：true 插入记录成功 false 插入记录失败
     */
    public boolean insert(NewsChannel channel);

    /**
     *功能(描述)：  更新或插入一条记录，根据主键约束条件不同会插入或更新
     *@return：true 插入或更新记录成功 false 插入或更新记录失败
     */
    public boolean insertOrUpdate(NewsChannel channel);
    /**
     *功能(描述)： 根据where语段和whereValue删除记录
     *@param：
     *            where 选择条件如"age=?" whereValue对应选择条件的值如对应"9"
     *@return：true 删除成功 false 删除失败
     */
    public boolean delete(String where, String[] whereValue);
    /**
     *功能(描述)： 根据where语段和whereValue修改相应的字段
     *@param：
     *            where 选择条件如"age=?" whereValue对应选择条件的值如对应"9"
     *@return：true 修改成功 false 修该失败
     */
    public boolean update(ContentValues contentvalu, String where, String[] whereValue);
    /**
     *功能(描述)： 根据where语段和whereValue查询相应的数据库值
     *@param：
     *            where 选择条件如"age=?" whereValue对应选择条件的值如对应"9"
     *@return：数据表中相应的字段值
     */
    public Map<String,String> viewCache(String where, String[] whereValue);
    /**
     *功能(描述)： 根据where语段和whereValue查询数据库列表数据
     *@param：
     *            where 选择条件如"age=?" whereValue对应选择条件的值如对应"9"
     *@return：数据库对应表中的对应字段值
     */
    public List<Map<String, String>> list(String where, String[] whereValue);

    /**
     * 功能(描述)： 清空频道表
     */
    void clearFeedTable();
}
