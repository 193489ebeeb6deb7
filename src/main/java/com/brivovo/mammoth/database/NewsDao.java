/*
 * Data access object for NewsDB rows; each instance builds its own DBInsideHelper.
 */
package com.brivovo.mammoth.database;

import android.content.Context;

import com.ab.db.orm.dao.AbDBDaoImpl;

public class NewsDao extends AbDBDaoImpl<NewsDB>{

	public NewsDao(Context context) {
		super(new DBInsideHelper(context), NewsDB.class);
	}

}
