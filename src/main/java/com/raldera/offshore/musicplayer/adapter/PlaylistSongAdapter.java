/*
 * Reads and writes the Playlist_Songs table, where each row is one song placed in one playlist,
 * with its media data, playback progress and the playlist's name and id. As in PlaylistAdapter,
 * each call opens the database through a new MusicPLayerDBHelper. Writes close it before
 * returning, and queryName leaves it open for the cursor it returns.
 */
package com.raldera.offshore.musicplayer.adapter;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.raldera.offshore.musicplayer.dbhandler.MusicPLayerDBHelper;

public class PlaylistSongAdapter {

    //PLAYLIST SONG ADAPTER VARIABLE
    Context context;
    MusicPLayerDBHelper openHelper_ob;
    SQLiteDatabase database_ob;

    //PLAYLIST SONG ADAPTER CONSTRUCTOR
    public PlaylistSongAdapter(Context context) {
        this.context = context;
    }

    //This function use for datbase is open only for retrive data
    public PlaylistSongAdapter opnToRead() {
        openHelper_ob = new MusicPLayerDBHelper(context,
                MusicPLayerDBHelper.DATABASE_NAME, null,
                MusicPLayerDBHelper.DATABASE_VERSION);
        database_ob = openHelper_ob.getReadableDatabase();
        return this;
    }

    //This function use for datbase is open only for insert and update data
    public PlaylistSongAdapter opnToWrite() {
        openHelper_ob = new MusicPLayerDBHelper(context,
                MusicPLayerDBHelper.DATABASE_NAME, null,
                MusicPLayerDBHelper.DATABASE_VERSION);
        database_ob = openHelper_ob.getWritableDatabase();
        return this;
    }

    //This function use for close datbase
    public void Close() {
        // Close needs a prior open call, because database_ob is null until one of them runs.
        database_ob.close();
    }

    public long insertDetails(int img_id, int album_id, String artist, String title, String displayname, String audducration, String audiopath, float audiprogres, float audiprogresssec, String lastplaytime, String pname, String pid, String eview) {
        ContentValues values = new ContentValues();

        values.put("IMAGE_ID", img_id);
        values.put("ALBUM_ID", album_id);
        values.put("ARTIST", artist);
        values.put("TITLE", title);
        values.put("DISPLAY_NAME", displayname);
        values.put("DURATION", audducration);
        values.put("PATH", audiopath);
        values.put("AUDIOPROGRESS", audiprogres);
        values.put("AUDIOPROGRESSSEC", audiprogresssec);
        values.put("LastPlayTime", lastplaytime);
        values.put("Playlist_name", pname);
        values.put("Playlist_id", pid);
        values.put("Equilizervisibilty", eview);
        opnToWrite();

        // insert returns the new row id, or -1 if the insert fails.
        long playid = database_ob.insert("Playlist_Songs", null, values);
        Close();
        return playid;
    }

    public Cursor queryName() {
        // PlaylistCustomCursorAdapter reads its columns by these positions, so reordering them
        // shifts the fields it shows when it is given this cursor.
        String[] columns = new String[]{"_id", "IMAGE_ID", "ALBUM_ID", "ARTIST", "TITLE", "DISPLAY_NAME", "DURATION", "PATH", "AUDIOPROGRESS", "AUDIOPROGRESSSEC", "LastPlayTime", "Playlist_name", "Playlist_id", "Equilizervisibilty"};
        opnToWrite();
        // The database stays open so the cursor can be read, and the caller calls Close
        // afterwards.
        Cursor cursor = database_ob.query("Playlist_Songs", columns, null, null, null, null, null);
        return cursor;
    }

    public long updateplaylistdetail(int img_id, int album_id, String artist, String title, String displayname, String audducration, String audiopath, float audiprogres, float audiprogresssec, String lastplaytime, String pname, String pid, String eview) {
        ContentValues values = new ContentValues();
        values.put("IMAGE_ID", img_id);
        values.put("ALBUM_ID", album_id);
        values.put("ARTIST", artist);
        values.put("TITLE", title);
        values.put("DISPLAY_NAME", displayname);
        values.put("DURATION", audducration);
        values.put("PATH", audiopath);
        values.put("AUDIOPROGRESS", audiprogres);
        values.put("AUDIOPROGRESSSEC", audiprogresssec);
        values.put("LastPlayTime", lastplaytime);
        values.put("Playlist_name", pname);
        values.put("Playlist_id", pid);
        values.put("Equilizervisibilty", eview);
        opnToWrite();
        // Rows match on IMAGE_ID alone, so a song that sits in several playlists has every copy
        // overwritten, Playlist_name and Playlist_id included.
        long update = database_ob.update("Playlist_Songs", values, "IMAGE_ID" + "=" + img_id, null);
        Close();
        return update;
    }

    public int deleteallrecord() {
        opnToWrite();
        // A null where clause removes every row in every playlist.
        int updateCount = database_ob.delete("Playlist_Songs", null,null);
        Close();
        return updateCount;
    }

    public int deletOneRecord(int img_id, String playlist_id) {
        // Bound ? arguments keep playlist_id out of the SQL text. If the same song was added to
        // the playlist twice, both rows are removed.
        opnToWrite();
        // Removes the song's row from this playlist only.
        int deletCount = database_ob.delete("Playlist_Songs", "IMAGE_ID = ? AND Playlist_id = ?", new String[]{String.valueOf(img_id), playlist_id});
        Close();
        return deletCount;
    }

}
