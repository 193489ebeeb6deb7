/*
 * Database helper that opens a fixed database file at a fixed schema version and gives its base
 * class the four table classes it manages.
 */
package com.brivovo.mammoth.database;

import android.content.Context;

import com.ab.db.orm.AbDBHelper;

public class DBInsideHelper extends AbDBHelper{
	//数据库名
    private static final String DBNAME = "mammoth.db";
    //版本
    private static final int DBVERSION = 3;
    //所有表【使用orm，必须配置此】
    private static final Class<?>[] clazz = { NewsTypeDB.class,NewsDB.class,SubscribeChannelDB.class,User.class};
	
    public DBInsideHelper(Context context) {
		super(context, DBNAME, null, DBVERSION, clazz);
	}
    
}
