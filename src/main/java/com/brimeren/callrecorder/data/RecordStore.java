/*
 * Opens records.db through one shared helper with two identically shaped tables, inbox and
 * save_record. It reads one phone number's recordings from either table as CallRecords, newest
 * first.
 */
package com.brimeren.callrecorder.data;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.brimeren.callrecorder.model.CallRecord;

import java.util.ArrayList;

public class RecordStore extends SQLiteOpenHelper {
    private static RecordStore instance;

    private RecordStore(Context context) {
        super(context, "records.db", null, 1);
    }

    /**
     * synchronized prevents racing threads from making two instances. The application context
     * keeps the shared instance from holding the first caller's activity.
     */
    public static synchronized RecordStore getInstance(Context context) {
        if (instance == null) {
            instance = new RecordStore(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        for (String table : new String[]{"inbox", "save_record"}) {
            db.execSQL("CREATE TABLE " + table + " (_id INTEGER PRIMARY KEY, phone_number TEXT, date INTEGER, duration INTEGER)");
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** Newest first. */
    public ArrayList<CallRecord> getRecords(String table, String phoneNumber) {
        ArrayList<CallRecord> records = new ArrayList<>();
        // A null number returns an empty list without touching the database.
        if (phoneNumber == null) {
            return records;
        }
        // The table name is not bound as an argument, so callers must pass one of the two names.
        // The cursor closes after reading, and indexes 0 and 1 follow the date, duration
        // projection.
        try (Cursor cursor = getReadableDatabase().query(table, new String[]{"date", "duration"}, "phone_number = ?", new String[]{phoneNumber}, null, null, "date DESC")) {
            while (cursor.moveToNext()) {
                records.add(new CallRecord(cursor.getLong(0), cursor.getLong(1)));
            }
        }
        return records;
    }
}
