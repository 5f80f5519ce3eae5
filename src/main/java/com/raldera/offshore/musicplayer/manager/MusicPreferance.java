/*
 * Holds the play queue in memory as two static lists and keeps the queue, last song, shuffle flag
 * and repeat mode in one SharedPreferences file. MediaController assigns and shuffles the lists
 * and calls the package-private save methods. The get methods rebuild SongDetail objects from the
 * stored JSON.
 */
package com.raldera.offshore.musicplayer.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.raldera.offshore.musicplayer.models.SongDetail;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The play queue, the last song, shuffle and repeat, kept in the "MusicPreferance"
 * SharedPreferences. Songs are stored as JSON.
 */
public class MusicPreferance {

    /**
     * The queue in its given order, which MediaController replaces when a new list starts playing.
     */
    public static ArrayList<SongDetail> playlist = new ArrayList<>();
    /**
     * A shuffled copy of playlist, made by MediaController.shuffleList and walked while shuffle is
     * on.
     */
    public static ArrayList<SongDetail> shuffledPlaylist = new ArrayList<>();

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("MusicPreferance", Context.MODE_PRIVATE);
    }

    /** The saved play queue, empty before any was saved. */
    public static ArrayList<SongDetail> getPlaylist(Context context) {
        ArrayList<SongDetail> list = new ArrayList<>();
        try {
            // The default "[]" makes a missing key parse to an empty list.
            JSONArray array = new JSONArray(prefs(context).getString("playlist", "[]"));
            for (int i = 0; i < array.length(); i++) {
                list.add(fromJson(array.getJSONObject(i)));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    static void savePlaylist(Context context, ArrayList<SongDetail> list) {
        JSONArray array = new JSONArray();
        for (SongDetail song : list) {
            array.put(toJson(song));
        }
        // apply writes in the background, while the in-memory edit is visible at once.
        prefs(context).edit().putString("playlist", array.toString()).apply();
    }

    /** Null before any song has played. */
    public static SongDetail getLastSong(Context context) {
        String json = prefs(context).getString("lastsong", null);
        try {
            // A missing key and unparsable JSON both return null.
            return json == null ? null : fromJson(new JSONObject(json));
        } catch (JSONException e) {
            return null;
        }
    }

    static void saveLastSong(Context context, SongDetail song) {
        prefs(context).edit().putString("lastsong", toJson(song).toString()).apply();
    }

    public static boolean getShuffel(Context context) {
        return prefs(context).getBoolean("shuffle", false);
    }

    public static void setShuffel(Context context, boolean shuffle) {
        prefs(context).edit().putBoolean("shuffle", shuffle).apply();
    }

    public static int getRepeat(Context context) {
        return prefs(context).getInt("repeat", 0);
    }

    public static void setRepeat(Context context, int repeat) {
        prefs(context).edit().putInt("repeat", repeat).apply();
    }

    private static JSONObject toJson(SongDetail song) {
        JSONObject json = new JSONObject();
        // If a put fails, the partly filled object is still returned.
        try {
            json.put("id", song.getId()).put("album_id", song.getAlbum_id()).put("artist", song.getArtist())
                    .put("title", song.getTitle()).put("path", song.getPath())
                    .put("display_name", song.getDisplay_name()).put("duration", song.getDuration());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /** The stored duration is in seconds; the constructor takes milliseconds. */
    private static SongDetail fromJson(JSONObject json) throws JSONException {
        // For example, a stored duration of "215" becomes "215000". Every restored song gets "no"
        // as its last argument.
        return new SongDetail(json.getInt("id"), json.getInt("album_id"), json.getString("artist"),
                json.getString("title"), json.getString("path"), json.getString("display_name"),
                (Long.parseLong(json.getString("duration")) * 1000) + "", "no");
    }
}
