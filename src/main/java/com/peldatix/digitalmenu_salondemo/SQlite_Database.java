/*
 * Keeps recent searches in one SQLite table, one row per search, holding a readable name, a mobile
 * number, a JSON parameter string, an activity or fragment value and an activity class name.
 * SQLiteOpenHelper creates the table the first time the database is opened and drops and recreates
 * it on a version change. The methods insert, update, delete and read rows through the handles it
 * opens.
 */
package com.peldatix.digitalmenu_salondemo;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;

public class SQlite_Database extends SQLiteOpenHelper {
    /**
     * The helper is opened at version 1; raising that number runs onUpgrade, which discards every
     * saved row.
     */
    public static final String DATABASE_NAME = "MY104.db";
    public static final String TABLE_NAME = "RecentSearch1";
    public static final String COL_1 = "ROWNO";
    public static final String COL_2 = "READABLENAME";
    public static final String COL_3 = "MOBILENO";
    public static final String COL_4 = "PARAMETERSINJSON";
    public static final String COL_5 = "ACTIVITY_FRAGMENT";
    public static final String COL_6 = "ACTIVITYCLASS";


    public SQlite_Database(Context context) {
        super(context, DATABASE_NAME, null, 1);

    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // ACTIVITY_FRAGMENT is declared INTEGER but is inserted as a String, so SQLite affinity
        // stores text such as "1" as the integer 1 and keeps non-numeric text as text.
        db.execSQL("create table " + TABLE_NAME + " (ROWNO INTEGER PRIMARY KEY AUTOINCREMENT,READABLENAME TEXT,MOBILENO TEXT ,PARAMETERSINJSON TEXT,ACTIVITY_FRAGMENT INTEGER,ACTIVITYCLASS TEXT)");

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int i, int i1) {
        // The old table and all its rows are dropped before onCreate recreates an empty one.
        db.execSQL("DROP TABLE IF EXISTS "+TABLE_NAME);
        onCreate(db);
    }

    /**
     * Inserts one row with all five data columns; SQLite assigns ROWNO.
     */
    public boolean insertData(String readableName,String mobileNo,String parametersInJson,String activityFragment,String activityClass){

        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentvalues = new ContentValues();
        contentvalues.put(COL_2,readableName);
        contentvalues.put(COL_3,mobileNo);
        contentvalues.put(COL_4,parametersInJson);
        contentvalues.put(COL_5,activityFragment);
        contentvalues.put(COL_6,activityClass);

        long r = 0;
        try{
            // insertOrThrow reports a failure by throwing SQLException, which is logged here.
            r =  db.insertOrThrow(TABLE_NAME,null,contentvalues);
        }
        catch(SQLException s){
            Log.e("Exception","SQLException"+s.getMessage());
            s.printStackTrace();
        }
        if (r==-1)
            return false;
        else
            return true;

    }

    /**
     * Inserts with the same columns and the same steps as insertData.
     */
    public boolean insertDatamutiple(String readableName,String mobileNo,String parametersInJson,String activityFragment,String activityClass){

        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentvalues = new ContentValues();
        contentvalues.put(COL_2,readableName);
        contentvalues.put(COL_3,mobileNo);
        contentvalues.put(COL_4,parametersInJson);
        contentvalues.put(COL_5,activityFragment);
        contentvalues.put(COL_6,activityClass);

        long r = 0;
        try{
            r =  db.insertOrThrow(TABLE_NAME,null,contentvalues);
        }
        catch(SQLException s){
            Log.e("Exception","SQLException"+s.getMessage());
            s.printStackTrace();
        }

        if (r==-1)
            return false;
        else
            return true;
    }


    /**
     * A null where clause deletes every row; the return value is the number of rows removed.
     */
    public Integer deleteData (){
        SQLiteDatabase db = this.getWritableDatabase();
        return db.delete(TABLE_NAME,null,null);

    }

    /**
     * Collects the READABLENAME of every row; an empty table gives an empty list, because the
     * cursor is already after the last row.
     */
    public ArrayList<String> getAllCotacts() {
        ArrayList<String> array_list = new ArrayList<String>();
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor res = db.rawQuery( "select * from "+TABLE_NAME, null );
        res.moveToFirst();

        while(res.isAfterLast() == false){
            array_list.add(res.getString(res.getColumnIndex(COL_2)));
            res.moveToNext();
        }
        return array_list;
    }
    /**
     * Sets ROWNO, READABLENAME and MOBILENO on the row whose ROWNO equals id, and returns true
     * when at least one row changed.
     */
    public boolean updateData (String id,String name,String phone,Integer cost,String desc  ){

        SQLiteDatabase db =  this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(COL_1, id);
        contentValues.put(COL_2, name);
        contentValues.put(COL_3, phone);

        return db.update(TABLE_NAME,contentValues,COL_1 + " = ?",  new String[]{id}  ) > 0;
    }

    /**
     * The caller owns the returned cursor and must close it.
     */
    public Cursor getAllData () {
        SQLiteDatabase db =  this.getWritableDatabase();
        return db.rawQuery("select * from "+TABLE_NAME,null);

    }
}
