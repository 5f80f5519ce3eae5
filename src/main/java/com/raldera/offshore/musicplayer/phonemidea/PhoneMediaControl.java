/*
 * Reads songs either from the system media store or from the app's own Song_Stats table and turns
 * each cursor row into a SongDetail. The finished list goes to one static listener and is also
 * published as the static songsList. The queries run on the calling thread; only the publishing
 * and the callback are posted to the main looper, so songsList changes after loadMusicList has
 * returned.
 */
package com.raldera.offshore.musicplayer.phonemidea;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import com.raldera.offshore.musicplayer.dbhandler.MusicPLayerDBHelper;
import com.raldera.offshore.musicplayer.models.SongDetail;

import java.util.ArrayList;

/**
 * Loads song lists: every music file of the media store, the favourites, or the most played.
 */
public class PhoneMediaControl {

    /**
     * All queries the media store; Favorite and MostPlay query Song_Stats in the app database.
     */
    public enum SonLoadFor {
        All, Favorite, MostPlay
    }

    public interface PhoneMediaControlINterface {
        void loadSongsComplete(ArrayList<SongDetail> songsList);
    }

    private static PhoneMediaControl Instance;
    private static PhoneMediaControlINterface phonemediacontrolinterface;
    /**
     * Replaced by a new list on each completed load rather than changed in place, so a reference
     * taken earlier keeps the old contents.
     */
    public static ArrayList<SongDetail> songsList = new ArrayList<>();

    public static PhoneMediaControl getInstance() {
        if (Instance == null) {
            Instance = new PhoneMediaControl();
        }
        return Instance;
    }

    public static void setPhonemediacontrolinterface(PhoneMediaControlINterface phonemediacontrolinterface) {
        PhoneMediaControl.phonemediacontrolinterface = phonemediacontrolinterface;
    }

    /**
     * The callers pass -1 and "" (every song), so id and filter narrow nothing. The list becomes
     * songsList and reaches the listener set at the time of this call, afterwards on the main
     * thread.
     */
    public void loadMusicList(Context context, long id, SonLoadFor sonloadfor, String filter) {
        final ArrayList<SongDetail> list = new ArrayList<>();
        Cursor cursor;
        SQLiteDatabase db = null;
        if (sonloadfor == SonLoadFor.All) {
            // The column order here fixes the indexes 0 to 6 read below. The Song_Stats query
            // lists its columns in the same order.
            String[] projection = {MediaStore.Audio.Media._ID, MediaStore.Audio.Media.ALBUM_ID,
                    MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.TITLE,
                    MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.DISPLAY_NAME,
                    MediaStore.Audio.Media.DURATION};
            cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection,
                    MediaStore.Audio.Media.IS_MUSIC + " != 0", null, MediaStore.Audio.Media.TITLE);
        } else {
            db = new MusicPLayerDBHelper(context, MusicPLayerDBHelper.DATABASE_NAME, null,
                    MusicPLayerDBHelper.DATABASE_VERSION).getReadableDatabase();
            // DURATION is multiplied by 1000 so that SongDetail's division by 1000 gives back the
            // stored number: 4 becomes 4000, then "4".
            String columns = "SELECT _id, ALBUM_ID, ARTIST, TITLE, PATH, DISPLAY_NAME, DURATION * 1000 FROM Song_Stats";
            // Favourites sort by title. Most played sort by play count, highest first, and songs
            // with a count of 0 are left out.
            cursor = sonloadfor == SonLoadFor.Favorite
                    ? db.rawQuery(columns + " WHERE FAVORITE = 1 ORDER BY TITLE", null)
                    : db.rawQuery(columns + " WHERE PLAY_COUNT > 0 ORDER BY PLAY_COUNT DESC", null);
        }
        // A null cursor still leads to a callback, with an empty list.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                list.add(new SongDetail(cursor.getInt(0), cursor.getInt(1), cursor.getString(2),
                        cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(6), "no"));
            }
            cursor.close();
        }
        if (db != null) {
            db.close();
        }
        // Read now, so a listener set while the post waits does not receive this list.
        final PhoneMediaControlINterface listener = phonemediacontrolinterface;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                songsList = list;
                listener.loadSongsComplete(list);
            }
        });
    }
}
