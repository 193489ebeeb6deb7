/*
 * Data access object for SubscribeChannelDB rows, opened through a new DBInsideHelper like the
 * other DAOs.
 */
package com.brivovo.mammoth.database;

import android.content.Context;

import com.ab.db.orm.dao.AbDBDaoImpl;

public class SubscribeChannelDao extends AbDBDaoImpl<SubscribeChannelDB>{

	public SubscribeChannelDao(Context context) {
		super(new DBInsideHelper(context), SubscribeChannelDB.class);
	}

}
