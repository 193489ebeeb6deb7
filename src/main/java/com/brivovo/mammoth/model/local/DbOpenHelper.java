/*
 * Creates and migrates the app's SQLite database. On first open, onCreate builds the
 * viewing-history, search-history and channel tables; later version bumps run onUpgrade. The
 * UNIQUE columns NEWS_ID, SEARCH_STR and CHANNEL_ID let the DAOs use replace to overwrite an
 * existing row instead of adding a duplicate.
 */
package com.brivovo.mammoth.model.local;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DbOpenHelper extends SQLiteOpenHelper {

    private String CREATE_VIEW_HIS = String.format(
            "CREATE TABLE %s(%s integer PRIMARY KEY AUTOINCREMENT,%s varchar NOT NULL UNIQUE,%s BLOB,%s varchar)",
            "NEWS_VIEWS_HIS", "_ID",
            "NEWS_ID", "NEWS_ITEM", "NEWS_VIEW_TIME");

    private String CREATE_SEARCHHIS = String.format(
            "CREATE TABLE %s(%s integer PRIMARY KEY AUTOINCREMENT,%s varchar NOT NULL UNIQUE,%s varchar,%s integer)",
            "SEARCH_HIS", "_ID",
            "SEARCH_STR", "SEARCH_TIME", "SEARCH_TYPE");
    private String ALTER_2_TEMP_NEWS_VIEW_HIS = "alter table NEWS_VIEWS_HIS rename to TEMP_NEWS_VIEWS_HIS";
    private String COPY_OLD_NEWS_VIEW_HIS = "insert into NEWS_VIEWS_HIS select * from TEMP_NEWS_VIEWS_HIS";
    private String DROP_TEMP_NEWS_VIEW_HIS = "drop table TEMP_NEWS_VIEWS_HIS";

    private String ALTER_2_TEMP_SEARCHHIS = "alter table SEARCH_HIS rename to TEMP_SEARCH_HIS";
    private String COPY_OLD_SEARCHHIS_DATA = "insert into SEARCH_HIS select SEARCH_STR,SEARCH_TIME '' from TEMP_SEARCH_HIS";
    private String DROP_TEMP_SEARCHHIS = "drop table TEMP_SEARCH_HIS";

    public DbOpenHelper(Context context) {
        // Database version 3. Raising it requires a matching case in onUpgrade.
        super(context, "mammoth_db", null, 3);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_VIEW_HIS);//浏览歷史表
        db.execSQL(CREATE_SEARCHHIS);//搜索历史表
        db.execSQL("create table if not exists CHANNEL(" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT, CHANNEL_ID varchar UNIQUE, " +
                "CHANNEL_NAME TEXT , " +
                "CHANNEL_CODE TEXT , " +
                "CHANNEL_ORDERID INTEGER , " +
                "CHANNEL_SELECTED varchar)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Branches on the target version. Going from 1 to 3 adds SEARCH_TYPE and rebuilds CHANNEL;
        // going from 2 to 3 only rebuilds CHANNEL, since the column already exists.
        switch (newVersion){
            case 2:
                if(oldVersion==1)db.execSQL("alter table SEARCH_HIS add column SEARCH_TYPE integer default 0");
                break;
            case 3:
                if(oldVersion==1)db.execSQL("alter table SEARCH_HIS add column SEARCH_TYPE integer default 0");
                // Dropping CHANNEL discards all saved channel rows. The table comes back empty,
                // with the same layout onCreate uses.
                db.execSQL("drop table CHANNEL");
                db.execSQL("create table if not exists CHANNEL("
                        + "_id INTEGER PRIMARY KEY AUTOINCREMENT, CHANNEL_ID varchar UNIQUE, "
                        + "CHANNEL_NAME TEXT , "
                        + "CHANNEL_CODE TEXT , "
                        + "CHANNEL_ORDERID INTEGER , "
                        + "CHANNEL_SELECTED varchar)");


                break;
            default:
                break;
        }
    }

    /**
     * Overridden with an empty body, so a downgrade keeps the current schema instead of the base
     * class throwing.
     */
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
