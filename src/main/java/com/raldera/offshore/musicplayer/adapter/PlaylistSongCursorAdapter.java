/*
 * Binds each playlist row from the cursor to an inflated list item showing the playlist name, its
 * song count, its total duration and the album art of its first song. newView opens a database
 * handle once, and bindView runs raw queries on Playlist_Songs through it, keyed by the row's
 * first column. Tapping a row saves the name to the "playlistdetails" preferences and starts
 * PlaylistSongActivity with the title, count, time and id as extras. The info icon opens a popup
 * whose edit or delete entry saves the same name and then shows a non-cancelable dialog. Text
 * colors follow the BGTHEME value stored in "BGVALUES".
 */
package com.raldera.offshore.musicplayer.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.CursorAdapter;
import android.support.v7.widget.PopupMenu;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.raldera.offshore.musicplayer.R;
import com.raldera.offshore.musicplayer.activities.DMPlayerBaseActivity;
import com.raldera.offshore.musicplayer.activities.PlaylistSongActivity;
import com.raldera.offshore.musicplayer.dbhandler.MusicPLayerDBHelper;
import com.raldera.offshore.musicplayer.fragments.DeleteBlurDialog;
import com.raldera.offshore.musicplayer.fragments.ModifyPlaylistBlurDialog;
import com.raldera.offshore.musicplayer.phonemidea.DMPlayerUtility;

import java.util.ArrayList;

/**
 * This is a PlaylistSongCursorAdapter class which manage cursor of playlist to custom list xml file
 */
public class PlaylistSongCursorAdapter extends CursorAdapter {
    /**
     * Holds the "BGVALUES" preferences, reloaded on every bind to pick the theme colors.
     */
    SharedPreferences sharedPreferences;
    /**
     * These fields are overwritten on each bind, so they point at the views of the row bound most
     * recently; the row click listener looks up its own views instead.
     */
    TextView tv_song_count, tv_comma;
    DisplayImageOptions options;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * namesCursor and secondNamesCursor receive the cursors from queryName and are closed before
     * bindView returns.
     */
    Cursor namesCursor, secondNamesCursor, unusedCursor;
    PlaylistSongAdapter playlistSongAdapter;
    PlaylistAdapter playlistAdapter;
    Typeface boldTypeface, titleTypeface, addPlaylistTypeface;
    MusicPLayerDBHelper helper_ob;
    /**
     * Stays null until the first newView calls openDataBase, and stays null if opening fails.
     */
    SQLiteDatabase db;
    /**
     * bindView declares a local with the same name, and its queries use that local rather than
     * this field.
     */
    String SELECT_SQL = "SELECT * FROM Playlist";
    ArrayList<String> pnames = new ArrayList<String>();

    /**
     * This is a PlaylistSongCursorAdapter class constructor that take Context,Cursor
     *
     * @param context Context
     * @param c       Cursor
     */
    public PlaylistSongCursorAdapter(Context context, Cursor c) {
        // Flags of 0 register neither auto-requery nor a content observer, so the list changes
        // only when a new cursor is supplied.
        super(context, c, 0);
    }

    /**
     * Overrider Method to new view
     *
     * @param context Context
     * @param cursor  Cursor
     * @param parent  ViewGroup
     * @return View
     */
    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        // bindView queries through db, so it depends on newView having set it first. The first
        // call opens the database and later calls reuse that handle.
        if (db == null) openDataBase();
        return LayoutInflater.from(context).inflate(R.layout.cust_playlist_list, parent, false);

    }

    /**
     * Overrider Method to bindView
     *
     * @param view    View
     * @param context Context
     * @param cursor  Cursor
     */
    @Override
    public void bindView(View view, final Context context, Cursor cursor) {
        // Each of the three typefaces is loaded from an asset path named by a string resource, and
        // this happens again on every bind.
        addPlaylistTypeface = Typeface.createFromAsset(context.getAssets(), context.getResources().getString(R.string.addplaylisttext));
        titleTypeface = Typeface.createFromAsset(context.getAssets(), context.getResources().getString(R.string.titletext));
        boldTypeface = Typeface.createFromAsset(context.getAssets(), context.getResources().getString(R.string.boldfont));
        // The default album art shows while loading, for an empty URI and on failure; RGB_565 uses
        // 2 bytes per pixel instead of the 4 that ARGB_8888 needs.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.bg_default_album_art)
                .showImageForEmptyUri(R.drawable.bg_default_album_art)
                .showImageOnFail(R.drawable.bg_default_album_art)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        playlistAdapter = new PlaylistAdapter(context);
        LinearLayout ll_playlist_layout = (LinearLayout) view.findViewById(R.id.ll_playlist_layout);
        final TextView tv_fname = (TextView) view.findViewById(R.id.tv_fname);
        tv_fname.setTypeface(addPlaylistTypeface);
        tv_comma = (TextView) view.findViewById(R.id.tv_comma);
        tv_song_count = (TextView) view.findViewById(R.id.tv_song_count);
        tv_song_count.setTypeface(titleTypeface);
        ImageView playlist_info = (ImageView) view.findViewById(R.id.playlist_info);
        // The row position is stored as the info icon's tag.
        final int pos = cursor.getPosition();
        playlist_info.setTag(Integer.valueOf(pos));
        String text = cursor.getString(cursor.getColumnIndexOrThrow("P_NAME"));
        // Column 0 is taken as the playlist id, which keys both queries below and becomes the
        // "playlist_id" extra.
        final int playlist_id = cursor.getInt(0);
        tv_fname.setText(text);
        // Writes the bound row's name and id into "playlistdls"; because every visible row is
        // bound in turn, the stored values end up belonging to the last row bound. commit writes
        // synchronously.
        SharedPreferences sharedPreferencess = context.getSharedPreferences("playlistdls",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editorr = sharedPreferencess.edit();
        editorr.putString("list_name", text);
        editorr.putInt("playid", playlist_id);
        editorr.commit();

        // Counts the songs linked to this playlist; for example, three linked rows display as "3"
        // followed by a tab and "songs".
        long count = DatabaseUtils.longForQuery(db, "SELECT Count(*) FROM Playlist_Songs WHERE Playlist_id = '"
                + playlist_id + "'", null);
        tv_song_count.setText((int) count + "\tsongs");

        playlistSongAdapter = new PlaylistSongAdapter(context);
        final TextView tv_playlisttime = (TextView) view.findViewById(R.id.tv_time_duration);
        tv_playlisttime.setTypeface(titleTypeface);

        long totalDur = 0;
        namesCursor = playlistSongAdapter.queryName();
        // Selects every song row of this playlist; the same string is reused later for the album
        // art query.
        String SELECT_SQL = "SELECT * FROM Playlist_Songs WHERE Playlist_id = '" + playlist_id + "'";
        Cursor c = db.rawQuery(SELECT_SQL, null);
        if (c != null) {
            if (c.moveToFirst()) {
                do {
                    String duration1 = "";
                    // Column 6 holds the song duration as text, which is parsed to a long.
                    String str_time = c.getString(6);
                    try {
                        duration1 = DMPlayerUtility.getAudioDuration(Long.parseLong(str_time));
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    // With exactly one song, that song's formatted duration is shown, or an empty
                    // string if parsing failed. Otherwise the running total is re-displayed after
                    // each row, so the last row leaves the full sum; durations 1000 and 2500 end
                    // as getAudioDuration(3500).
                    if (c.getCount() == 1) {
                        tv_playlisttime.setText(String.valueOf(duration1));
                    } else {
                        // A value that does not parse as a long adds nothing to the total.
                        try {
                            totalDur = totalDur + Long.parseLong(str_time);
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                        tv_playlisttime.setText(DMPlayerUtility.getAudioDuration(totalDur));
                    }
                } while (c.moveToNext());
            }
            c.close();
        }
        // Both the cursor from queryName and the helper adapter are closed once the duration loop
        // ends.
        namesCursor.close();
        playlistSongAdapter.Close();
        // Tapping a row opens that playlist's song screen.
        ll_playlist_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The name is read back from the tapped view's own TextView, not from the value
                // bound here.
                TextView tview = (TextView) v.findViewById(R.id.tv_fname);
                tview.setTypeface(addPlaylistTypeface);
                String text = tview.getText().toString();
                System.out.println("text==" + text);
                // The name is saved under "name_playlist" before launch, the same key the edit and
                // delete options write.
                SharedPreferences sharedPreferences_playlist = context.getSharedPreferences("playlistdetails", Activity.MODE_PRIVATE);
                SharedPreferences.Editor editor_playlist = sharedPreferences_playlist.edit();
                editor_playlist.putString("name_playlist", text);
                editor_playlist.commit();
                TextView tv_song_count = (TextView) v.findViewById(R.id.tv_song_count);
                TextView tv_playlisttime = (TextView) v.findViewById(R.id.tv_time_duration);
                // These layouts are static fields of DMPlayerBaseActivity: the add layout is
                // hidden and ll_hsc is shown.
                DMPlayerBaseActivity.ll_add.setVisibility(View.GONE);
                DMPlayerBaseActivity.ll_hsc.setVisibility(View.VISIBLE);
                Intent intent_playlistsong = new Intent(context, PlaylistSongActivity.class);
                Bundle extras_song = new Bundle();
                // Count and time are passed as the displayed strings, such as "3\tsongs", not as
                // numbers.
                extras_song.putString("playlist_title", tview.getText().toString());
                extras_song.putString("playlist_count", tv_song_count.getText().toString());
                extras_song.putString("playlist_time", tv_playlisttime.getText().toString());
                extras_song.putInt("playlist_id", playlist_id);
                intent_playlistsong.putExtras(extras_song);
                ((Activity) context).startActivity(intent_playlistsong);
                ((Activity) context).overridePendingTransition(R.anim.left_in, R.anim.left_out);
            }
        });
        // Themes 0 and 2 only turn the title white; theme 1 applies title and subtitle colors and
        // tints the info icon black. Any other value leaves the inflated or recycled colors.
        sharedPreferences = context.getSharedPreferences("BGVALUES", Context.MODE_PRIVATE);
        int theme = sharedPreferences.getInt("BGTHEME", 0);
        if (theme == 0) {
            tv_fname.setTextColor(context.getResources().getColor(R.color.md_white_1000));
        }
        if (theme == 1) {
            tv_fname.setTextColor(context.getResources().getColor(R.color.titletext));
            tv_song_count.setTextColor(context.getResources().getColor(R.color.subtitletext));
            tv_playlisttime.setTextColor(context.getResources().getColor(R.color.subtitletext));
            tv_comma.setTextColor(context.getResources().getColor(R.color.subtitletext));
            playlist_info.setColorFilter(Color.parseColor("#000000"));
        }
        if (theme == 2) {
            tv_fname.setTextColor(context.getResources().getColor(R.color.md_white_1000));
        }

        // The popup offers the options from R.menu.list_item_option for this row.
        playlist_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupMenu popupMenu = new PopupMenu(context, v);
                MenuInflater inflater = popupMenu.getMenuInflater();
                inflater.inflate(R.menu.list_item_option, popupMenu.getMenu());
                popupMenu.show();
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        // Items are matched by comparing their titles with the edit and delete
                        // string resources; any other item does nothing, yet still returns true,
                        // so the click counts as handled.
                        if (item.getTitle().equals(context.getResources().getString(R.string.editext))) {
                            String text = tv_fname.getText().toString();
                            SharedPreferences sharedPreferences_playlist = context.getSharedPreferences("playlistdetails", Activity.MODE_PRIVATE);
                            SharedPreferences.Editor editor_playlist = sharedPreferences_playlist.edit();
                            editor_playlist.putString("name_playlist", text);
                            editor_playlist.commit();
                            // This cast requires the adapter's context to be a FragmentActivity.
                            FragmentActivity fragmentActivity = (FragmentActivity) (context);
                            FragmentManager fm = fragmentActivity.getSupportFragmentManager();
                            ModifyPlaylistBlurDialog modifyPlaylistBlurDialog = ModifyPlaylistBlurDialog.newInstance();
                            // Both dialogs are shown under the tag "dialog" and cannot be
                            // dismissed by back or an outside touch.
                            modifyPlaylistBlurDialog.show(fm, "dialog");
                            modifyPlaylistBlurDialog.setCancelable(false);
                        } else if (item.getTitle().equals(context.getResources().getString(R.string.deletetext))) {
                            String text = tv_fname.getText().toString();
                            SharedPreferences sharedPreferences_playlist = context.getSharedPreferences("playlistdetails", Activity.MODE_PRIVATE);
                            SharedPreferences.Editor editor_playlist = sharedPreferences_playlist.edit();
                            editor_playlist.putString("name_playlist", text);
                            editor_playlist.commit();
                            FragmentActivity fragmentActivity = (FragmentActivity) (context);
                            FragmentManager fm = fragmentActivity.getSupportFragmentManager();
                            DeleteBlurDialog deleteBlurDialog = DeleteBlurDialog.newInstance();
                            deleteBlurDialog.show(fm, "dialog");
                            deleteBlurDialog.setCancelable(false);
                        }
                        return true;
                    }
                });
            }
        });
        ImageView playlist_image = (ImageView) view.findViewById(R.id.playlist_image);
        secondNamesCursor = playlistSongAdapter.queryName();
        Cursor c_image_cursor = db.rawQuery(SELECT_SQL, null);

        if (c_image_cursor != null) {
            if (c_image_cursor.moveToFirst()) {
                String img_id = c_image_cursor.getString(1);
                String albumart = "content://media/external/audio/media/" + img_id + "/" + "albumart";
                imageLoader.displayImage(albumart, playlist_image, options);
            }
            c_image_cursor.close();
        }
        // This cursor is closed without being read, and the helper adapter is closed again.
        secondNamesCursor.close();
        playlistSongAdapter.Close();
    }

    /**
     * Opens the playlist database at MusicPLayerDBHelper.DB_PATH for reading and writing
     */
    public void openDataBase() throws SQLException {
        try {
            // Opens read-write at a fixed path; any exception is printed and db is left null.
            db = SQLiteDatabase.openDatabase(MusicPLayerDBHelper.DB_PATH, null, SQLiteDatabase.OPEN_READWRITE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
