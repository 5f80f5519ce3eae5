/*
 * Stores playlist names in the Playlist table and reads, renames and deletes them by _id. Each
 * call opens the database itself through a fresh MusicPLayerDBHelper held in the shared fields.
 * Insert, update and delete close it again before returning, while the two queries leave it open
 * so the returned cursor stays readable.
 */
package com.raldera.offshore.musicplayer.adapter;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.raldera.offshore.musicplayer.dbhandler.MusicPLayerDBHelper;

public class PlaylistAdapter {

    //PLAYLIST ADAPTER VARIABLE
    Context context;
    MusicPLayerDBHelper openHelper_ob;
    SQLiteDatabase database_ob;

    //PLAYLIST ADAPTER CONSTRUCTOR
    public PlaylistAdapter(Context context) {
        this.context = context;
    }

    //This function use for datbase is open only for retrive data
    public PlaylistAdapter opnToRead() {
        openHelper_ob = new MusicPLayerDBHelper(context,
                MusicPLayerDBHelper.DATABASE_NAME, null,
                MusicPLayerDBHelper.DATABASE_VERSION);
        database_ob = openHelper_ob.getReadableDatabase();
        return this;
    }

    //This function use for datbase is open only for insert and update data
    public PlaylistAdapter opnToWrite() {
        openHelper_ob = new MusicPLayerDBHelper(context,
                MusicPLayerDBHelper.DATABASE_NAME, null,
                MusicPLayerDBHelper.DATABASE_VERSION);
        database_ob = openHelper_ob.getWritableDatabase();
        return this;
    }

    //This function use for close datbase
    public void Close() {
        // Close works only after one of the open methods has set database_ob; called first, it
        // throws NullPointerException.
        database_ob.close();
    }

    public long insertDetails(String p_name) {
        ContentValues values = new ContentValues();

        values.put("P_NAME", p_name);
        opnToWrite();

        // insert returns the new row id, or -1 if SQLite rejects the row.
        long Id = database_ob.insert("Playlist", null, values);
        Close();
        return Id;
    }

    public Cursor queryName() {
        String[] columns = new String[]{"_id", "P_NAME"};
        opnToWrite();
        // There is no Close here because the cursor reads from the open database, so the caller
        // must finish with the cursor before calling Close.
        Cursor cursor = database_ob.query("Playlist", columns, null, null, null, null, null);
        return cursor;
    }

    public Cursor queryAll(int Id) {
        String[] columns = new String[]{"_id", "P_NAME"};
        opnToWrite();
        // Id is an int, so joining it into the where clause gives a plain number such as _id=7,
        // with no quoting needed.
        Cursor cursor = database_ob.query("Playlist", columns, "_id" + "=" + Id, null, null, null, null);
        return cursor;
    }


    public long updateldetail(int Id, String p_name) {
        ContentValues values = new ContentValues();
        values.put("P_NAME", p_name);
        opnToWrite();
        // update returns an int row count, widened here to long; 0 means no playlist had that _id.
        long updateCount = database_ob.update("Playlist", values, "_id" + "=" + Id, null);
        Close();
        return updateCount;
    }

    public int deletOneRecord(int Id) {
        opnToWrite();
        int deletCount = database_ob.delete("Playlist", "_id" + "=" + Id, null);
        Close();
        return deletCount;
    }
}
