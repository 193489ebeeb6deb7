// Stand-in for AndBase (com.ab.db.orm.AbDBHelper): a SQLiteOpenHelper that creates one table for each
// given model class from its @Table/@Column/@Id annotations; on a version change the tables are dropped
// and created again.
package com.ab.db.orm;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;

public class AbDBHelper extends SQLiteOpenHelper {

    private final Class<?>[] modelClasses;

    public AbDBHelper(Context context, String name, CursorFactory factory, int version, Class<?>[] modelClasses) {
        super(context, name, factory, version);
        this.modelClasses = modelClasses != null ? modelClasses.clone() : new Class<?>[0];
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        for (Class<?> c : modelClasses) {
            db.execSQL(AbTableInfo.of(c).createTableSql());
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        for (Class<?> c : modelClasses) {
            db.execSQL(AbTableInfo.of(c).dropTableSql());
        }
        onCreate(db);
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        onUpgrade(db, oldVersion, newVersion);
    }
}
