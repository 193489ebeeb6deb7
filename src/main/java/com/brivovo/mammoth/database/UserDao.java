/*
 * Data-access object for the user table; its queries, inserts and deletes all come from
 * AbDBDaoImpl for the User type.
 */
package com.brivovo.mammoth.database;

import android.content.Context;

import com.ab.db.orm.dao.AbDBDaoImpl;

public class UserDao extends AbDBDaoImpl<User> {

    public UserDao(Context context) {
        // Same helper as the other DAOs; User is listed in DBInsideHelper, so its table exists.
        super(new DBInsideHelper(context), User.class);
    }

}
