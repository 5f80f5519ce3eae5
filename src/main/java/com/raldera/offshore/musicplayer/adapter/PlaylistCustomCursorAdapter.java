/*
 * Shows the rows of a playlist-songs cursor as list items and turns a tap on an item into play or
 * pause. newView inflates each row layout and opens the database on first use. bindView fills the
 * title, the duration and artist line, and the album art from fixed cursor column indices, and
 * tags the row with its cursor position. The click handler uses that position to pick the song
 * from PlaylistSongActivity.playlistsongdetail, saves it to shared preferences, hands it to the
 * base activity and then drives the shared MediaController.
 */
package com.raldera.offshore.musicplayer.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.raldera.offshore.musicplayer.R;
import com.raldera.offshore.musicplayer.activities.DMPlayerBaseActivity;
import com.raldera.offshore.musicplayer.activities.EqualizerView;
import com.raldera.offshore.musicplayer.activities.PlaylistSongActivity;
import com.raldera.offshore.musicplayer.dbhandler.MusicPLayerDBHelper;
import com.raldera.offshore.musicplayer.manager.MediaController;
import com.raldera.offshore.musicplayer.models.PlaylistSongDetail;
import com.raldera.offshore.musicplayer.models.SongDetail;
import com.raldera.offshore.musicplayer.phonemidea.DMPlayerUtility;
import com.raldera.offshore.musicplayer.phonemidea.PhoneMediaControl;

import java.util.ArrayList;

public class PlaylistCustomCursorAdapter extends CursorAdapter {


    SongDetail songDetail;
    Typeface tf, tf1;
    SharedPreferences sharedPreferences1;
    PlaylistSongAdapter playlistsongAdapter;
    SQLiteDatabase db;
    MusicPLayerDBHelper helper_ob;
    String SELECT_SQL = "SELECT * FROM Playlist_Songs";
    private DisplayImageOptions options;
    ImageView transparent_view;
    EqualizerView equalizerView;
    PlaylistSongDetail playlistSongDetail;
    /**
     * Replaced on every bind by the static list from PlaylistSongActivity, so this is the list the
     * click handler indexes into.
     */
    ArrayList<SongDetail> songDetails = new ArrayList<>();
    ArrayList<SongDetail> playlistsongs = new ArrayList<>();
    Cursor c;
    private ImageLoader imageLoader = ImageLoader.getInstance();

    public PlaylistCustomCursorAdapter(Context context, Cursor c) {
        super(context, c, 0);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        // Runs only when a row view is inflated. Recycled views go straight to bindView. The
        // database is opened for the first row only; the later rows share it.
        if (db == null) {
            openDataBase();
        }
        return LayoutInflater.from(context).inflate(R.layout.inflate_allsongsitem, parent, false);
    }


    @Override
    public void bindView(View view, final Context context, Cursor cursor) {
        // Both typefaces are reloaded from assets on every bind, using font paths held in string
        // resources.
        tf = Typeface.createFromAsset(context.getAssets(),
                context.getResources().getString(R.string.titletext));
        tf1 = Typeface.createFromAsset(context.getAssets(),
                context.getResources().getString(R.string.subtitletext));
        LinearLayout lay = (LinearLayout) view.findViewById(R.id.ll_main);
        // The cursor position stored as the tag is how the click handler later finds this row's
        // song.
        lay.setTag(cursor.getPosition());
        TextView textView_sname = (TextView) view.findViewById(R.id.inflate_allsong_textsongname);
        textView_sname.setTypeface(tf);
        TextView textView_artist = (TextView) view.findViewById(R.id.inflate_allsong_textsongArtisName_duration);
        textView_artist.setTypeface(tf1);
        sharedPreferences1 = context.getSharedPreferences("BGVALUES", Context.MODE_PRIVATE);
        // Themes 0 and 2 make only the title white, and theme 1 sets both title and subtitle
        // colors; any other value leaves the layout's own colors.
        int def = sharedPreferences1.getInt("BGTHEME", 0);
        if (def == 0) {
            textView_sname.setTextColor(context.getResources().getColor
                    (R.color.md_white_1000));
        }
        if (def == 1) {
            textView_sname.setTextColor(context.getResources().getColor
                    (R.color.titletext));
            textView_artist.setTextColor(context.getResources().getColor
                    (R.color.subtitletext));
        }

        if (def == 2) {
            textView_sname.setTextColor(context.getResources().getColor
                    (R.color.md_white_1000));
        }
        ImageView textView_img = (ImageView) view.findViewById(R.id.inflate_allsong_imgSongThumb);
        playlistsongAdapter = new PlaylistSongAdapter(context);
        equalizerView = (EqualizerView) view.findViewById(R.id.equalizer);
        equalizerView.setTag(cursor.getPosition());

        transparent_view = (ImageView) view.findViewById(R.id.transparent_view);

        //declared cursor and getting data
        final int img_id = cursor.getInt(1);
        // The indices assume the column order of PlaylistSongAdapter.queryName: 1 IMAGE_ID, 2
        // ALBUM_ID, 3 ARTIST, 4 TITLE, 5 DISPLAY_NAME, 6 DURATION, 7 PATH, 11 Playlist_name, 12
        // Playlist_id and 13 Equilizervisibilty. A cursor in any other order fills the row with
        // the wrong fields.
        final int album_id = cursor.getInt(2);
        System.out.println("albumid--" + album_id);
        final String artist = cursor.getString(3);
        System.out.println("artist==" + artist);
        final String title = cursor.getString(4);
        final String name = cursor.getString(5);
        final String audioDuration = cursor.getString(6);
        final String audio_path = cursor.getString(7);
        final String playlist_name = cursor.getString(11);
        final String playlist_id = cursor.getString(12);
        final String eview = cursor.getString(13);

        //storing playlist name in shared data
        SharedPreferences settings = context.getSharedPreferences("playlist", Context.MODE_PRIVATE);
        // This is written on every bind, so the stored name is the one from whichever row was
        // bound last.
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("pname", playlist_name);
        editor.commit();

        // The position tag indexes this list, so it must hold the same songs in the same order as
        // the cursor's rows.
        songDetails = PlaylistSongActivity.playlistsongdetail;


        //implement clicklistener for LinearLayout
        lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //get tag from that position
                int position = (int) v.getTag();
                System.out.println("pos==" + position);
                // A position past the end of songDetails throws IndexOutOfBoundsException here.
                SongDetail song = songDetails.get(position);
                SharedPreferences settings = context.getSharedPreferences("Song Details", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = settings.edit();
                long id1 = song.getId();
                int album_id = song.getAlbum_id();
                String artist = song.getArtist();
                String title = song.getTitle();
                String name = song.getDisplay_name();
                final String path = song.getPath();

                //storing song datails in shared data
                editor.putString("artist", artist);
                editor.putString("tittle", title);
                editor.putString("song_name", name);
                editor.putString("path", path);
                editor.commit();
                ((DMPlayerBaseActivity) context).loadSongsDetails(song);


                if (song != null) {
                    // Tapping the song that is playing and not paused pauses it. Any other tap,
                    // including one on a paused song, loads the whole list into MediaController
                    // starting from the tapped song.
                    if (MediaController.getInstance().isPlayingAudio(song) &&
                            !MediaController.getInstance().isAudioPaused()) {
                        MediaController.getInstance().pauseAudio(song);
                    } else {

                        MediaController.getInstance().setPlaylist(songDetails, song, PhoneMediaControl.SonLoadFor.All.ordinal(), -1);
                    }
                }

            }
        });
        textView_sname.setText(title);

        String songDuration = "";
        try {
            // A DURATION value that is not a number, such as "abc", is caught and leaves
            // songDuration empty.
            songDuration = DMPlayerUtility.getAudioDuration(Long.parseLong(audioDuration));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        // With a parsed duration the line reads duration, a bar, then artist; without one it shows
        // just the artist.
        textView_artist.setText((songDuration.isEmpty() ? "" : songDuration + " | ") + artist);
        System.out.println("audioduration=====" + songDuration);
        // Album art is fetched from the media store by IMAGE_ID; for img_id 42 the URI ends in
        // /media/42/albumart.
        String imgUri = "content://media/external/audio/media/" + img_id + "/albumart";
        imageLoader.displayImage(imgUri, textView_img, options);

    }


    public void openDataBase() throws SQLException {
        try {
            // Failures are only printed, so db stays null and the next newView call tries to open
            // it again.
            db = SQLiteDatabase.openDatabase(MusicPLayerDBHelper.DB_PATH, null, SQLiteDatabase.OPEN_READWRITE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
