/*
 * Records visited screens per mobile number in table RecentFilesSearch of MyDBName1.db. A row
 * holds an integer ID, a parent ID, the mobile number, an activity class name, a readable service
 * name and an activity-or-fragment flag. Two insert overloads and insertData add rows, updateData
 * renames the service of rows matching a parent ID and mobile number, and getData, numberOfRows
 * and deleteContact read, count or remove rows. All methods open the database on demand through
 * the helper.
 */
package com.peldatix.digitalmenu_salondemo;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * SQLiteOpenHelper for the RecentFilesSearch table in MyDBName1.db.
 */
public class DB_hepler_Class extends SQLiteOpenHelper {
    private static final int DATABASE_VERSION = 1;
    public static final String DATABASE_NAME = "MyDBName1.db";
    public static final String TABLE_NAME ="RecentFilesSearch";
    /**
     * Declared INTEGER PRIMARY KEY, so SQLite assigns the row id when an insert omits it, which
     * every insert here does.
     */
    public static final String ROWNo = "ID";
    public static final String COLUMN_PARENT_ID = "ParentID";
    public static final String COLUMN_MOBILE_NO = "MobileNo";
    public static final String COLUMN_READABLENAME="ServiceName";
    /**
     * The trailing space only adds whitespace in the CREATE statement, so the real column is named
     * ActivityClass.
     */
    public static final String COLUMN_ACTIVITY_CLASS = "ActivityClass ";
    /**
     * No column for this or the next two names is created in onCreate. An insert that used them
     * would return -1.
     */
    public static final String COLUMN_JSON = "ParametersInJson";
    public static final String COLUMN_SERVICENAME = "ServiceName_click";
    public static final String COLUMN_DATE = "CurrentDateTime";
    public static final String COLUMN_ACTIVITY_FRAGMENT = "IsActivityOrFragment";


    public DB_hepler_Class(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(
                "CREATE TABLE "+TABLE_NAME+"("+ROWNo+" INTEGER PRIMARY KEY,"+
                COLUMN_PARENT_ID+" INTEGER,"+
                COLUMN_MOBILE_NO+" TEXT,"+
                COLUMN_ACTIVITY_CLASS +" TEXT,"+COLUMN_READABLENAME+" TEXT,"+COLUMN_ACTIVITY_FRAGMENT+" INTEGER"+")");
    }

    @Override

    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Upgrading drops the table with all its rows and then recreates it empty.
        db.execSQL("DROP TABLE IF EXISTS "+TABLE_NAME);
        onCreate(db);
    }
    public boolean insert(String PARENT_ID,String MOBILE_NO) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(COLUMN_PARENT_ID,PARENT_ID);
        contentValues.put(COLUMN_MOBILE_NO,MOBILE_NO);
        long Row= db.insert(TABLE_NAME, null, contentValues);
        // Reports success as any row id other than -1, the value insert returns on failure.
        return Row != -1;
    }
    public void insert(String mobileNo,String readableName,String activityClass) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        // This overload always writes parent ID 24, and leaves the activity-or-fragment flag NULL.
        contentValues.put(COLUMN_PARENT_ID,24);
        contentValues.put(COLUMN_MOBILE_NO,mobileNo);
        contentValues.put(COLUMN_READABLENAME,readableName);
        contentValues.put("ActivityClass",activityClass);
        db.insert(TABLE_NAME, null, contentValues);
    }
    public boolean updateData(String PARENT_ID,String MOBILE_NO,String READABLE_NAME) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(COLUMN_READABLENAME,READABLE_NAME);
        // Only the service name changes. A row must match both the parent ID and the mobile
        // number; true means at least one row was updated.
        long Row= db.update(TABLE_NAME, contentValues, COLUMN_PARENT_ID+" = ? AND "+COLUMN_MOBILE_NO+" = ?",
                new String[] { PARENT_ID, MOBILE_NO });
        return Row > 0;
    }
    public boolean insertData(String mobileNo,String activityClass,String serviceName,Integer activityOrFragment,String parentId) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(COLUMN_PARENT_ID, parentId);
        contentValues.put(COLUMN_MOBILE_NO, mobileNo);
        contentValues.put(COLUMN_READABLENAME, serviceName);
        contentValues.put(COLUMN_ACTIVITY_CLASS, activityClass);
        // A null Integer is stored as SQL NULL.
        contentValues.put(COLUMN_ACTIVITY_FRAGMENT, activityOrFragment);

       long row =  db.insert(TABLE_NAME, null, contentValues);
        if (row == -1)
            return false;
        else
            return true;
    }
    public Cursor getData(int id){
        SQLiteDatabase db = this.getReadableDatabase();
        // SQLite column names are case-insensitive, so id here matches the ID column. The caller
        // must close the returned cursor.
        Cursor res =  db.rawQuery( "select * from "+TABLE_NAME+" where id="+id+"", null );
        return res;
    }
    public int numberOfRows(){
        SQLiteDatabase db = this.getReadableDatabase();
        int numRows = (int) DatabaseUtils.queryNumEntries(db, TABLE_NAME);
        return numRows;
    }

    public Integer deleteContact (Integer id)
    {
        SQLiteDatabase db = this.getWritableDatabase();
        // Returns the number of deleted rows: 0 when no row has that id.
        return db.delete(TABLE_NAME,
                "id = ? ",
                new String[] { Integer.toString(id) });
    }

}
