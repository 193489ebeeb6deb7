/*
 * Data access object for NewsTypeDB rows, built on a fresh DBInsideHelper for each instance.
 */
package com.brivovo.mammoth.database;

import android.content.Context;

import com.ab.db.orm.dao.AbDBDaoImpl;

public class NewsTypeDao extends AbDBDaoImpl<NewsTypeDB> {

	public NewsTypeDao(Context context) {
		super(new DBInsideHelper(context), NewsTypeDB.class);
	}

}
