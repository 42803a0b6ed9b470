/*
 * Creates and seeds a single SQLite table of printable page sizes and returns its rows as a
 * cursor. The framework calls onCreate the first time the database is opened, which builds the
 * table and inserts ten fixed labels. Raising DB_VERSION makes onUpgrade drop and rebuild the
 * table, so stored rows are replaced by the defaults. Callers must call open() to set the database
 * field before fetchPrintablePageSize, which queries every column and positions the cursor on the
 * first row.
 */
package com.brisavio.photoresizerconverterapp;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {

    public static final String DB_NAME = "PhotoResApp.DB";
    public static final String PRINTABLE_PAGE_SIZE_TABLE = "printPST";
    public static final String _ID = "_id";
    public static final String PAGE_SIZE = "pSize";
    public static final String PAGE_SIZE_CAPACITY= "psCapacity";

    /**
     * _id autoincrements; pSize must be non-null, and psCapacity may be null.
     */
    private static final String CREATE_PRINTABLE_PAGE_SIZE_TABLE = "create table "+
            PRINTABLE_PAGE_SIZE_TABLE+"("+   _ID+" INTEGER PRIMARY KEY AUTOINCREMENT, "+
            PAGE_SIZE+" TEXT NOT NULL, "+PAGE_SIZE_CAPACITY+" TEXT)";

    /**
     * Raising this number on an installed database runs onUpgrade on the next open.
     */
    public static final int DB_VERSION = 2;
    /**
     * Stays null until open() is called; fetchPrintablePageSize reads it.
     */
    public SQLiteDatabase database;

    public DatabaseHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    /**
     * One ContentValues is reused and cleared between rows. On a fresh table the ids run 1 to 10
     * in insert order. Capacity is stored as an empty string, and the result of insert is not
     * checked.
     */
    public void addDefaultPageSizeList(SQLiteDatabase db) {
        ContentValues contentValue = new ContentValues();

        contentValue.put(PAGE_SIZE, "A6(width, height=10.5 cm x 14.8 cm)");
        contentValue.put(PAGE_SIZE_CAPACITY, "");
        db.insert(PRINTABLE_PAGE_SIZE_TABLE, null, contentValue);

        contentValue.clear();
        contentValue.put(PAGE_SIZE, "A5(width, height=14.8 cm x 21 cm)");
        contentValue.put(PAGE_SIZE_CAPACITY, "");
        db.insert(PRINTABLE_PAGE_SIZE_TABLE, null, contentValue);


        contentValue.clear();
        contentValue.put(PAGE_SIZE, "A4(width, height=21 cm x 29.7 cm)");
        contentValue.put(PAGE_SIZE_CAPACITY, "");
        db.insert(PRINTABLE_PAGE_SIZE_TABLE, null, contentValue);


        contentValue.clear();
        contentValue.put(PAGE_SIZE, "3R(width, height=8.9 cm x 12.7 cm)");
        contentValue.put(PAGE_SIZE_CAPACITY, "");
        db.insert(PRINTABLE_PAGE_SIZE_TABLE, null, contentValue);


        contentValue.clear();
        contentValue.put(PAGE_SIZE, "4R(width, height=10.2 cm x 15.2 cm)");
        contentValue.put(PAGE_SIZE_CAPACITY, "");
        db.insert(PRINTABLE_PAGE_SIZE_TABLE, null, contentValue);


        contentValue.clear();
        contentValue.put(PAGE_SIZE, "5R(width, height=12.7 cm x 17.8 cm)");
        contentValue.put(PAGE_SIZE_CAPACITY, "");
        db.insert(PRINTABLE_PAGE_SIZE_TABLE, null, contentValue);


        contentValue.clear();
        contentValue.put(PAGE_SIZE, "6R(width, height=15.2 cm x 20.3 cm)");
        contentValue.put(PAGE_SIZE_CAPACITY, "");
        db.insert(PRINTABLE_PAGE_SIZE_TABLE, null, contentValue);

        contentValue.clear();
        contentValue.put(PAGE_SIZE, "8R(width, height=20.3 cm x 25.4 cm)");
        contentValue.put(PAGE_SIZE_CAPACITY, "");
        db.insert(PRINTABLE_PAGE_SIZE_TABLE, null, contentValue);


        contentValue.clear();
        contentValue.put(PAGE_SIZE, "8R+(width, height=20.3 cm x 30.5 cm)");
        contentValue.put(PAGE_SIZE_CAPACITY, "");
        db.insert(PRINTABLE_PAGE_SIZE_TABLE, null, contentValue);


        contentValue.clear();
        contentValue.put(PAGE_SIZE, "10R(width, height=25.4 cm x 30.5 cm)");
        contentValue.put(PAGE_SIZE_CAPACITY, "");
        db.insert(PRINTABLE_PAGE_SIZE_TABLE, null, contentValue);

    }
    @Override
    public void onCreate(SQLiteDatabase db) {

        db.execSQL(CREATE_PRINTABLE_PAGE_SIZE_TABLE);
        addDefaultPageSizeList(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drop then create, so any rows added or changed since creation are lost and the ten
        // defaults return.
        db.execSQL("DROP TABLE IF EXISTS " + PRINTABLE_PAGE_SIZE_TABLE);
        onCreate(db);
    }

    // open database
    public DatabaseHelper open() throws SQLException {
        database = getWritableDatabase();
        return this;
    }

    @Override
    public void close() {
        // Only the superclass close runs, which closes the open database.
        super.close();
    }

    public Cursor fetchPrintablePageSize() {
        String[] columns = new String[]{_ID, PAGE_SIZE, PAGE_SIZE_CAPACITY};
        // No selection or ordering is given, so every row comes back in SQLite's natural order.
        Cursor cursor = database.query(PRINTABLE_PAGE_SIZE_TABLE, columns, null, null, null, null, null);
        // On an empty table moveToFirst returns false, and the cursor is still returned; the
        // caller owns and must close it.
        if (cursor != null) {
            cursor.moveToFirst();
        }
        return cursor;
    }

}
