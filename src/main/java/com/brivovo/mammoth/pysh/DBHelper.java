/*
 * Opens the SQLite database named chan at version 1. On first creation it builds four tables: a
 * url/time/data cache, a download thread log, a per-file progress and state table, and a url/data
 * download table.
 */
package com.brivovo.mammoth.pysh;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper {
	public static final String ID = "_id";
	public static final String CACHE = "cache";
	public static final String DATA = "data";
	public static final String URL = "url";
	public static final String TIME = "time";
	public static final String DBNAME = "chan";// "data/data/包名/databases/"文件夹下的数据库名
	public final static int version = 1;

	public DBHelper(Context context) {
		super(context, DBNAME, null, version);
	}

	public void onCreate(SQLiteDatabase db) {
		// IF NOT EXISTS makes this safe to run again from onUpgrade after the drops.
		db.execSQL("CREATE TABLE IF NOT EXISTS " + CACHE + " (" + ID
				+ " INTEGER PRIMARY KEY AUTOINCREMENT, " + URL + " TEXT, "
				+ TIME + " TEXT, " + DATA + " TEXT)");

		db.execSQL("CREATE TABLE IF NOT EXISTS filedownlog (_id integer primary key autoincrement, downpath varchar(100), "
				+ "threadid INTEGER, downlength INTEGER)");
		db.execSQL("CREATE TABLE IF NOT EXISTS isfiledown (_id integer primary key autoincrement, " +
				"fileurl varchar,  progress INTEGER,state INTEGER)");
		db.execSQL("CREATE TABLE IF NOT EXISTS filedown (_id integer primary key autoincrement, " +
				"url text,  data text)");
	}

	/**
	 * Any version change drops all four tables and rebuilds them through onCreate, so every stored
	 * row is lost.
	 */
	public void onUpgrade(SQLiteDatabase db, int arg1, int arg2) {
		db.execSQL("DROP TABLE IF EXISTS " + CACHE);

		db.execSQL("DROP TABLE IF EXISTS filedownlog");
		db.execSQL("DROP TABLE IF EXISTS isfiledown");
		db.execSQL("DROP TABLE IF EXISTS filedown");

		onCreate(db);
	}

}
