// Stand-in for AndBase (com.ab.db.orm.dao.AbDBDaoImpl<T>): a DAO for one annotated model class over a
// SQLiteOpenHelper (usually an AbDBHelper); real SQLite reads and writes of the @Column fields.
package com.ab.db.orm.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ab.db.orm.AbTableInfo;

import java.util.ArrayList;
import java.util.List;

public class AbDBDaoImpl<T> {

    private final SQLiteOpenHelper dbHelper;
    private final Class<T> clazz;
    private final AbTableInfo table;
    private SQLiteDatabase db;
    private boolean inTransaction;

    public AbDBDaoImpl(SQLiteOpenHelper dbHelper, Class<T> clazz) {
        this.dbHelper = dbHelper;
        this.clazz = clazz;
        this.table = AbTableInfo.of(clazz);
    }

    /** Opens the database for reading. */
    public void startReadableDatabase() {
        db = dbHelper.getReadableDatabase();
    }

    /** Opens the database for writing; with transaction, the writes are committed by closeDatabase(). */
    public void startWritableDatabase(boolean transaction) {
        db = dbHelper.getWritableDatabase();
        if (transaction && !inTransaction) {
            db.beginTransaction();
            inTransaction = true;
        }
    }

    /** Commits an open transaction and closes the database. */
    public void closeDatabase() {
        if (db != null && db.isOpen()) {
            if (inTransaction) {
                db.setTransactionSuccessful();
                db.endTransaction();
            }
            dbHelper.close();
        }
        inTransaction = false;
        db = null;
    }

    private SQLiteDatabase db() {
        if (db == null || !db.isOpen()) {
            db = dbHelper.getWritableDatabase();
        }
        return db;
    }

    /** Inserts the entity and returns its row id (-1 on failure); an auto key is set on the entity. */
    public long insert(T entity) {
        long rowId = db().insert(AbTableInfo.quote(table.tableName), null, table.toValues(entity));
        AbTableInfo.ColumnInfo key = table.idColumn;
        if (rowId != -1 && key != null && key.isAutoId()) {
            try {
                Class<?> t = key.field.getType();
                if (t == int.class || t == Integer.class) {
                    key.field.set(entity, (int) rowId);
                } else if (t == long.class || t == Long.class) {
                    key.field.set(entity, rowId);
                }
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        return rowId;
    }

    /** Inserts every entity; returns their row ids. */
    public long[] insertList(List<T> entities) {
        long[] ids = new long[entities.size()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = insert(entities.get(i));
        }
        return ids;
    }

    /** All rows, in table order. */
    public List<T> queryList() {
        return queryList(null, null);
    }

    /** The rows matching the SQL where clause (null for all). */
    public List<T> queryList(String selection, String[] selectionArgs) {
        List<T> list = new ArrayList<T>();
        Cursor cursor = db().query(AbTableInfo.quote(table.tableName), null, selection, selectionArgs, null, null, null);
        try {
            while (cursor.moveToNext()) {
                list.add(table.fromCursor(cursor, clazz));
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    /** The row with this primary key, or null. */
    public T query(long id) {
        List<T> list = queryList(keyName() + " = ?", new String[] {String.valueOf(id)});
        return list.isEmpty() ? null : list.get(0);
    }

    /** Writes the entity's columns to the row with its primary key; returns the rows changed. */
    public long update(T entity) {
        ContentValues values = table.toValues(entity);
        Object id;
        try {
            id = table.idColumn == null ? null : table.idColumn.field.get(entity);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        if (id == null) {
            return 0;
        }
        values.remove(table.idColumn.name);
        return db().update(AbTableInfo.quote(table.tableName), values, keyName() + " = ?",
                new String[] {String.valueOf(id)});
    }

    /** Deletes the row with this primary key; returns the rows deleted. */
    public long delete(long id) {
        return db().delete(AbTableInfo.quote(table.tableName), keyName() + " = ?", new String[] {String.valueOf(id)});
    }

    /** Deletes every row; returns the rows deleted. */
    public long deleteAll() {
        return db().delete(AbTableInfo.quote(table.tableName), "1", null);
    }

    private String keyName() {
        if (table.idColumn == null) {
            throw new IllegalStateException(clazz.getName() + " has no @Id field");
        }
        return AbTableInfo.quote(table.idColumn.name);
    }
}
