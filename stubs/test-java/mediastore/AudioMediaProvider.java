// Test-only stand-in for the device's media store (MediaStore.Audio.Media, authority "media"):
// one row per .wav file of a folder, named "Artist - Title.wav", answered from an in-memory
// SQLite table. No album art: albumart URIs fail to open.
package mediastore;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.Arrays;

public class AudioMediaProvider extends ContentProvider {
    private static File folder;
    private SQLiteDatabase db;

    /** Registers the store on the folder's .wav files and tells ShadowMediaPlayer their durations. */
    public static void register(File folder) {
        AudioMediaProvider.folder = folder;
        Robolectric.setupContentProvider(AudioMediaProvider.class, "media");
        for (File f : songs()) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(f.getAbsolutePath()),
                    new ShadowMediaPlayer.MediaInfo(durationMs(f), 0));
        }
    }

    private static File[] songs() {
        File[] files = folder.listFiles((dir, name) -> name.endsWith(".wav"));
        Arrays.sort(files);
        return files;
    }

    /** Duration of the WAV's data chunk at the header's byte rate. */
    private static int durationMs(File f) {
        try {
            ByteBuffer b = ByteBuffer.wrap(Files.readAllBytes(f.toPath())).order(ByteOrder.LITTLE_ENDIAN);
            int pos = 12;
            while (b.getInt(pos) != 0x61746164) pos += 8 + b.getInt(pos + 4); // "data"
            // The loop walks the chunks from offset 12 to the data chunk. Its size is then divided
            // by the byte rate at header offset 28: 176400 bytes at 176400 bytes per second gives
            // 1000 ms.
            return (int) (b.getInt(pos + 4) * 1000L / b.getInt(28));
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE audio (_id INTEGER PRIMARY KEY, album_id INTEGER, artist TEXT, title TEXT,"
                + " _data TEXT, _display_name TEXT, duration INTEGER, is_music INTEGER)");
        File[] files = songs();
        for (int i = 0; i < files.length; i++) {
            String name = files[i].getName();
            String[] artistTitle = name.substring(0, name.length() - 4).split(" - ", 2);
            db.execSQL("INSERT INTO audio VALUES (?, ?, ?, ?, ?, ?, ?, 1)", new Object[]{i + 1, i + 1,
                    artistTitle[0], artistTitle[1], files[i].getAbsolutePath(), name, durationMs(files[i])});
        }
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // The URI is ignored, so every query on this authority reads the one audio table, albumart
        // URIs included. The real media store chooses a table by URI.
        return db.query("audio", projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
