/*
 * Keeps category strings in table digitalApp of MyDBName.db, at schema version 1. Each row has an
 * autoincrement id and a text category. insertdata adds one row, and getCategory runs a query over
 * every row and returns the cursor to the caller.
 */
package com.peldatix.digitalmenu_salondemo;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class DBHelper extends SQLiteOpenHelper {
    public static final String DATABASE_NAME = "MyDBName.db";
    public static final String TABLE_NAME = "digitalApp";
    public static final String COLUMN_ID = "id";
    public static final String COLUMN_NAME = "category";


    public DBHelper(Context context) {
        super(context, DATABASE_NAME, null, 1);

    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(
                "create table " + TABLE_NAME +
                        "(" + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                        COLUMN_NAME + " TEXT)");

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);

    }

    public boolean insertdata(String  category ) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();

        contentValues.put(COLUMN_NAME, category);
        // The result of insert is not checked; the method returns true whatever insert returned,
        // including -1.
        db.insert(TABLE_NAME, null, contentValues);
        // The database is closed after each single insert.
        db.close();
        return true;

    }

    public Cursor getCategory(String broadcast) {
        String selectQuery = "SELECT * FROM " + TABLE_NAME + "";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery(selectQuery, null);
        List<String> category = new ArrayList<>();
        // Walks every row, reading the category column by name.
        if (c.moveToFirst()) {
            while (c.isAfterLast() == false) {
                category.add(c.getString(c.getColumnIndex(COLUMN_NAME)));
                c.moveToNext();
            }
        }
        // When rows exist, the cursor comes back positioned after the last row. Callers must call
        // moveToFirst before reading it, and they are responsible for closing it.
        return c;

    }
}
