/*
 * Stores favourites in a SQLite table. Each public method opens its own helper on the application
 * context, does one operation and closes the helper, so no connection is held between calls.
 * Queries go through read, which maps the columns, in QUERY's select order, onto PersonCollection
 * objects with the highest id first.
 */
package com.nordevik.client.database.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.nordevik.client.NordeVikApplicationLike;
import com.nordevik.client.database.PersonCollection;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 我的收藏的数据库操作，结果按新到旧排列
 */
public class PersonCollectionRepository {

    private static final String DB_NAME = "nordevik.db";
    private static final String TABLE = "person_collection";
    /**
     * Ordering by the autoincrement id puts the most recently inserted rows first. getDatas
     * appends LIMIT to this same text.
     */
    private static final String QUERY = "SELECT id, title, url, icon_path, create_date, update_date FROM " + TABLE
            + " ORDER BY id DESC";

    public static void insert(PersonCollection collection) {
        ContentValues values = new ContentValues();
        values.put("title", collection.getTitle());
        values.put("url", collection.getUrl());
        values.put("icon_path", collection.getIconPath());
        // Dates are saved as millisecond integers, and null becomes 0.
        values.put("create_date", collection.getCreateDate() == null ? 0 : collection.getCreateDate().getTime());
        values.put("update_date", collection.getUpdateDate() == null ? 0 : collection.getUpdateDate().getTime());
        DbHelper helper = new DbHelper(NordeVikApplicationLike.getContext());
        try {
            // SQLite's insert returns the new row id, or -1 if the insert fails. That value is
            // written back into the passed object.
            collection.setId(helper.getWritableDatabase().insert(TABLE, null, values));
        } finally {
            helper.close();
        }
    }

    public static List<PersonCollection> getAllData() {
        return read(QUERY, null);
    }

    public static List<PersonCollection> getDatas(int limit) {
        // The limit is bound as a query argument. For example, limit 5 returns the five newest
        // favourites.
        return read(QUERY + " LIMIT ?", new String[]{String.valueOf(limit)});
    }

    public static void deleteById(long id) {
        DbHelper helper = new DbHelper(NordeVikApplicationLike.getContext());
        try {
            // Deleting an id that has no row changes nothing and throws nothing.
            helper.getWritableDatabase().delete(TABLE, "id = ?", new String[]{String.valueOf(id)});
        } finally {
            helper.close();
        }
    }

    private static ArrayList<PersonCollection> read(String sql, String[] args) {
        ArrayList<PersonCollection> list = new ArrayList<>();
        DbHelper helper = new DbHelper(NordeVikApplicationLike.getContext());
        // The query runs before the try block, but the cursor and helper are closed in finally
        // once iteration has started.
        Cursor cursor = helper.getReadableDatabase().rawQuery(sql, args);
        try {
            while (cursor.moveToNext()) {
                PersonCollection collection = new PersonCollection();
                // Indexes 0 to 5 follow the column order in QUERY, so reordering that select list
                // means changing these reads too.
                collection.setId(cursor.getLong(0));
                collection.setTitle(cursor.getString(1));
                collection.setUrl(cursor.getString(2));
                collection.setIconPath(cursor.getString(3));
                collection.setCreateDate(new Date(cursor.getLong(4)));
                collection.setUpdateDate(new Date(cursor.getLong(5)));
                list.add(collection);
            }
        } finally {
            cursor.close();
            helper.close();
        }
        return list;
    }

    private static class DbHelper extends SQLiteOpenHelper {

        DbHelper(Context context) {
            // Database version 1. onCreate builds the table the first time the database file is
            // opened.
            super(context, DB_NAME, null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, url TEXT,"
                    + " icon_path TEXT, create_date INTEGER, update_date INTEGER)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
