/*
 * Holds one song's fields, as read by PhoneMediaControl or passed in by callers, plus two public
 * playback-progress fields that other code writes. It also decodes the song's album art from the
 * media store on demand. getCover and getSmallCover share loadCover and differ only in the sample
 * size passed to BitmapFactory.
 */
package com.raldera.offshore.musicplayer.models;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

/**
 * One song. The constructor takes the duration in milliseconds, as the media store gives it, and
 * keeps whole seconds, which getDuration returns.
 */
public class SongDetail {
    private int id;
    private int album_id;
    private String artist;
    private String title;
    private String path;
    private String display_name;
    private String duration;
    private String equilizerVisibilty;
    /**
     * Public and mutable. The tests read audioProgress as a fraction of the song (a slider value
     * of 10 matches 0.1) and audioProgressSec as whole seconds played.
     */
    public float audioProgress = 0.0f;
    public int audioProgressSec = 0;

    public SongDetail(int _id, int album_id, String artist, String title, String path, String display_name, String duration, String equalizerVisibility) {
        this.id = _id;
        this.album_id = album_id;
        this.artist = artist;
        this.title = title;
        this.path = path;
        this.display_name = display_name;
        // Integer division truncates, so "245900" becomes "245". A null or non-numeric string
        // throws NumberFormatException here.
        this.duration = String.valueOf(Long.parseLong(duration) / 1000);
        this.equilizerVisibilty = equalizerVisibility;
    }

    public int getId() {
        return id;
    }

    public int getAlbum_id() {
        return album_id;
    }

    public String getArtist() {
        return artist;
    }

    public String getTitle() {
        return title;
    }

    public String getPath() {
        return path;
    }

    public String getDisplay_name() {
        return display_name;
    }

    public String getDuration() {
        return duration;
    }

    public String getEquilizerVisibilty() {
        return equilizerVisibilty;
    }

    public void setEquilizerVisibilty(String equilizerVisibilty) {
        this.equilizerVisibilty = equilizerVisibilty;
    }

    public Bitmap getCover(Context context) {
        return loadCover(context, 1);
    }

    /** The album art at an eighth of its size, for the notification. */
    public Bitmap getSmallCover(Context context) {
        return loadCover(context, 8);
    }

    /** Null when the media store has no album art for this song. */
    private Bitmap loadCover(Context context, int sampleSize) {
        // The URI is keyed by the song's own id, not by album_id.
        Uri uri = Uri.parse("content://media/external/audio/media/" + id + "/albumart");
        try {
            ParcelFileDescriptor pfd = context.getContentResolver().openFileDescriptor(uri, "r");
            BitmapFactory.Options options = new BitmapFactory.Options();
            // A size of 1 decodes at full size. A size of 8 keeps every eighth pixel in each
            // direction, so a 512 x 512 image comes out 64 x 64.
            options.inSampleSize = sampleSize;
            Bitmap bitmap = BitmapFactory.decodeFileDescriptor(pfd.getFileDescriptor(), null, options);
            pfd.close();
            return bitmap;
        } catch (Exception e) {
            return null;
        }
    }
}
