package com.raldera.offshore.musicplayer.dbhandler;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's database. The screens open DB_PATH directly, so ApplicationDMPlayer sets it and
 * creates the file at start. The readers index Playlist_Songs' columns by position.
 */
public class MusicPLayerDBHelper extends SQLiteOpenHelper {

    public static final String DATABASE_NAME = "MusicPlayer.db";
    public static final int DATABASE_VERSION = 1;
    public static String DB_PATH;

    public MusicPLayerDBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE Playlist (_id integer primary key autoincrement, P_NAME text)");
        db.execSQL("CREATE TABLE Playlist_Songs (_id integer primary key autoincrement, IMAGE_ID integer, ALBUM_ID integer, ARTIST text, TITLE text, DISPLAY_NAME text, DURATION text, PATH text, AUDIOPROGRESS real, AUDIOPROGRESSSEC integer, LastPlayTime text, Playlist_name text, Playlist_id integer, Equilizervisibilty text)");
        // Favourites and play counts, keyed by the song's id and holding its fields (DURATION in
        // seconds), so that the Favorite and MostPlay loads need no media-store lookup.
        db.execSQL("CREATE TABLE Song_Stats (_id integer primary key, ALBUM_ID integer, ARTIST text, TITLE text, PATH text, DISPLAY_NAME text, DURATION text, FAVORITE integer default 0, PLAY_COUNT integer default 0)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
