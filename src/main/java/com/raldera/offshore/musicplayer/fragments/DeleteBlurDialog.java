/*
 * Asks for confirmation and then deletes one playlist, whose name is read from the
 * "playlistdetails" preferences under "name_playlist". onCreate opens the app's SQLite database
 * read-write at MusicPLayerDBHelper.DB_PATH, and onDismiss closes it, so the db field is used only
 * between those two calls. The delete button looks up the playlist's id by name and deletes that
 * row through PlaylistAdapter. It then rebuilds the adapter, list and empty view held in static
 * fields of FragmentPlaylist and asks PhoneMediaControl to reload all songs. When that load
 * reports back and no playlist rows remain, the playing song is paused and
 * MusicPreferance.playlist is set to the full song list. Lifecycle calls go on to a
 * BlurDialogFragmentHelper set to the bg_glass color.
 */
package com.raldera.offshore.musicplayer.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.ms.square.android.etsyblur.BlurDialogFragmentHelper;
import com.raldera.offshore.musicplayer.R;
import com.raldera.offshore.musicplayer.adapter.PlaylistAdapter;
import com.raldera.offshore.musicplayer.adapter.PlaylistSongCursorAdapter;
import com.raldera.offshore.musicplayer.dbhandler.MusicPLayerDBHelper;
import com.raldera.offshore.musicplayer.manager.MediaController;
import com.raldera.offshore.musicplayer.manager.MusicPreferance;
import com.raldera.offshore.musicplayer.models.SongDetail;
import com.raldera.offshore.musicplayer.phonemidea.PhoneMediaControl;

import java.util.ArrayList;

public class DeleteBlurDialog extends DialogFragment {
    Cursor cursor;
    public static DeleteBlurDialog newInstance() {
        return new DeleteBlurDialog();
    }
    /**
     * Holds the cursor from queryName in the delete handler, which closes it there.
     */
    Cursor namesCursor;
    ArrayList<String> pnames = new ArrayList<String>();
    /**
     * Replaced by the list PhoneMediaControl hands to loadSongsComplete.
     */
    ArrayList<SongDetail> songList = new ArrayList<SongDetail>();
    PlaylistAdapter playlistAdapter;
    private static final String SELECT_SQL = "SELECT * FROM Playlist";
    /**
     * Fonts loaded from asset paths kept in string resources, one for body text, one for the
     * heading and one for the buttons.
     */
    Typeface titleTypeface,addPlaylistTypeface,boldTypeface;

    private BlurDialogFragmentHelper mHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The database is opened first because both the delete handler and the song-load callback
        // query db; if opening fails, db stays null.
        openDataBase();
        mHelper = new BlurDialogFragmentHelper(this);
        // The background color must be set before the helper's own onCreate runs.
        mHelper.setBgColorResId(R.color.bg_glass);
        mHelper.onCreate();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.modify_playlist_dialog, container, false);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Set on the fragment, so neither the back key nor a touch outside closes the dialog; only
        // the two buttons do.
        setCancelable(false);
        playlistAdapter = new PlaylistAdapter(getContext());

        titleTypeface = Typeface.createFromAsset(getContext().getAssets(), getResources().getString(R.string.titletext));
        addPlaylistTypeface = Typeface.createFromAsset(getContext().getAssets(), getResources().getString(R.string.addplaylisttext));
      boldTypeface = Typeface.createFromAsset(getContext().getAssets(), getResources().getString(R.string.boldfont));
        // Keeps the soft keyboard hidden, since the layout's name field is hidden below and
        // nothing here takes typing.
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setStyle(STYLE_NO_FRAME, android.R.style.Theme);
        final TextView editplaylist = (TextView) view.findViewById(R.id.tv_editdelete);
        editplaylist.setTypeface(addPlaylistTypeface);
        editplaylist.setText("Delete Playlist");
        final String playlistName;
        final EditText nameEditText = (EditText) view.findViewById(R.id.tv_playlist_name);
        // The modify_playlist_dialog layout is shared: for deleting, the name EditText is hidden
        // and the confirmation text is shown instead.
        nameEditText.setVisibility(View.GONE);
        final TextView textView = (TextView) view.findViewById(R.id.tv_delete_text);
        textView.setVisibility(View.VISIBLE);
        textView.setTypeface(titleTypeface);
        SharedPreferences playlistNameSharedPreferences = getActivity().getSharedPreferences("playlistdetails", Context.MODE_PRIVATE);
         // Falls back to "" when no name was saved, and the lookup below then matches only a
         // playlist whose P_NAME is empty.
         playlistName = playlistNameSharedPreferences.getString("name_playlist", "");
        nameEditText.setText(playlistName);
        nameEditText.setTypeface(addPlaylistTypeface);
        // For a playlist named "Road" this shows the confirmdeltext string, a space, "Road", a tab
        // and "?".
        textView.setText(getResources().getString(R.string.confirmdeltext)+" "+playlistName+"\t"+"?");
        final TextView createbutton = (TextView) view.findViewById(R.id.tv_edit);
        createbutton.setTypeface(boldTypeface);
        createbutton.setText(getResources().getString(R.string.deletetext));
        createbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                namesCursor = playlistAdapter.queryName();
                String PLAYLISTNAME_SELECT_SQL = "SELECT * FROM Playlist WHERE P_NAME" + " = ?";
                // The name is bound to the ? placeholder, so quotes in it cannot change the SQL.
                // The loop leaves p_id holding column 0 of the last matching row, so when two
                // playlists share a name, the later row's id is the one deleted.
                Cursor playlistnamecursor = db.rawQuery(PLAYLISTNAME_SELECT_SQL, new String[]{playlistName});
                if (playlistnamecursor != null) {
                    if (playlistnamecursor.moveToFirst()) {
                        do {
                            p_id = playlistnamecursor.getString(0);
                        } while (playlistnamecursor.moveToNext());
                    }
                    playlistnamecursor.close();
                }
                namesCursor.close();
                playlistAdapter.Close();
                // p_id is a field set only by the lookup above, and parseInt needs it to hold a
                // decimal number.
                int id = Integer.parseInt(p_id);
                playlistAdapter.deletOneRecord(id);
                // Starts a fresh load of all songs; the callback registered in populateData then
                // checks whether any playlists are left.
                populateData();
                // A new cursor taken after the delete, so the rebuilt list no longer shows the
                // removed playlist.
                playlistCursor = playlistAdapter.queryName();

                // Writes straight into FragmentPlaylist's static cursorAdapter, playlist and
                // emptyview fields, which must already be set before the delete button is pressed.
                FragmentPlaylist.cursorAdapter = new PlaylistSongCursorAdapter(getContext(), playlistCursor);
                FragmentPlaylist.cursorAdapter.swapCursor(playlistCursor);
                FragmentPlaylist.playlist.setAdapter(FragmentPlaylist.cursorAdapter);

                FragmentPlaylist.cursorAdapter.notifyDataSetChanged();
                if (FragmentPlaylist.cursorAdapter != null) {
                    // The empty view appears only when no playlist rows remain, for example after
                    // deleting the last one.
                    if (FragmentPlaylist.cursorAdapter.getCount() == 0) {
                        FragmentPlaylist.emptyview.setVisibility(View.VISIBLE);
                    } else FragmentPlaylist.emptyview.setVisibility(View.GONE);
                }
                // Dismissing calls onDismiss, which closes db.
                dismiss();
            }
        });
        final TextView cancel = (TextView) view.findViewById(R.id.tv_delete);
        cancel.setTypeface(boldTypeface);
        cancel.setText(getResources().getString(R.string.canceltext));
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });


        final View viw = view.findViewById(R.id.view_color);
        // Same theme index as in the preferences, read with default 0. Theme 0 is handled by a
        // separate if before the else-if chain; themes 0, 12 and 15 all give orange_color. Both
        // buttons get the same color, and any value outside 0 to 15 leaves the layout's colors.
        int theme=getActivity().getSharedPreferences("VALUES",Context.MODE_PRIVATE).getInt("THEME",0);

        if(theme==0){
            ((GradientDrawable) cancel.getBackground()).setColor(getResources().getColor(R.color.orange_color));
            ((GradientDrawable) createbutton.getBackground()).setColor(getResources().getColor(R.color.orange_color));
        }
        if(theme==1) {
            ((GradientDrawable) cancel.getBackground()).setColor(getResources().getColor(R.color.md_blue_500));
            ((GradientDrawable) createbutton.getBackground()).setColor(getResources().getColor(R.color.md_blue_500));
        }
        else if(theme==2) {
            ((GradientDrawable) cancel.getBackground()).setColor(getResources().getColor(R.color.md_red_500));
            ((GradientDrawable) createbutton.getBackground()).setColor(getResources().getColor(R.color.md_red_500));
        }
        else if(theme==3) {
            ((GradientDrawable) cancel.getBackground()).setColor(getResources().getColor(R.color.md_green_500));
            ((GradientDrawable) createbutton.getBackground()).setColor(getResources().getColor(R.color.md_green_500));
        }
        else if(theme==4) {
            ((GradientDrawable) cancel.getBackground()).setColor(getResources().getColor(R.color.md_orange_500));
            ((GradientDrawable) createbutton.getBackground()).setColor(getResources().getColor(R.color.md_orange_500));
        }
        else if(theme==5) {
            ((GradientDrawable) cancel.getBackground()).setColor(getResources().getColor(R.color.md_pink_500));
            ((GradientDrawable) createbutton.getBackground()).setColor(getResources().getColor(R.color.md_pink_500));
        }
        else if(theme==6){
            ((GradientDrawable) cancel.getBackground()).setColor(getResources().getColor(R.color.md_indigo_500));
            ((GradientDrawable) createbutton.getBackground()).setColor(getResources().getColor(R.color.md_indigo_500));

        } else if(theme==7) {
            ((GradientDrawable) cancel.getBackground()).setColor(getResources().getColor(R.color.md_brown_500));
            ((GradientDrawable) createbutton.getBackground()).setColor(getResources().getColor(R.color.md_brown_500));
        }
        else if(theme==8) {
            ((GradientDrawable) cancel.getBackground()).setColor(getResources().getColor(R.color.md_blue_grey_500));
            ((GradientDrawable) createbutton.getBackground()).setColor(getResources().getColor(R.color.md_blue_grey_500));
        }
        else if(theme==9) {
            ((GradientDrawable) cancel.getBackground()).setColor(getResources().getColor(R.color.md_falcon_500));
            ((GradientDrawable) createbutton.getBackground()).setColor(getResources().getColor(R.color.md_falcon_500));
        }
        else if(theme==10) {
            ((GradientDrawable) cancel.getBackground()).setColor(getResources().getColor(R.color.md_light_blue_500));
            ((GradientDrawable) createbutton.getBackground()).setColor(getResources().getColor(R.color.md_light_blue_500));
        } else if(theme==11) {
            ((GradientDrawable) cancel.getBackground()).setColor(getResources().getColor(R.color.purple));
            ((GradientDrawable) createbutton.getBackground()).setColor(getResources().getColor(R.color.purple));
        }
        else if(theme==12){
            ((GradientDrawable) cancel.getBackground()).setColor(getResources().getColor(R.color.orange_color));
            ((GradientDrawable) createbutton.getBackground()).setColor(getResources().getColor(R.color.orange_color));
        }
        else if(theme==13) {
            ((GradientDrawable) cancel.getBackground()).setColor(getResources().getColor(R.color.peacock_green));
            ((GradientDrawable) createbutton.getBackground()).setColor(getResources().getColor(R.color.peacock_green));
        }
        else if(theme==14){
            ((GradientDrawable) cancel.getBackground()).setColor(getResources().getColor(R.color.yellow));
            ((GradientDrawable) createbutton.getBackground()).setColor(getResources().getColor(R.color.yellow));
        }
        else if(theme==15){
            ((GradientDrawable) cancel.getBackground()).setColor(getResources().getColor(R.color.orange_color));
            ((GradientDrawable) createbutton.getBackground()).setColor(getResources().getColor(R.color.orange_color));
        }

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState){
        super.onActivityCreated(savedInstanceState);
        mHelper.onActivityCreated();
    }

    @Override
    public void onStart(){
        super.onStart();
        mHelper.onStart();
    }
    SQLiteDatabase db;
    Cursor playlistCursor;
    /**
     * Any exception from opening is printed and swallowed, so callers must cope with db being
     * null.
     */
    public void openDataBase() throws SQLException {
        try {
            db = SQLiteDatabase.openDatabase(MusicPLayerDBHelper.DB_PATH, null, SQLiteDatabase.OPEN_READWRITE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Row id as text, taken from column 0 by the lookup in the delete handler.
     */
    String p_id;
    private void populateData() {
        PhoneMediaControl phoneMediaControl = PhoneMediaControl.getInstance();
        // The listener is set through a static setter on PhoneMediaControl, and loadMusicList
        // below reports its results to it.
        PhoneMediaControl.setPhonemediacontrolinterface(new PhoneMediaControl.PhoneMediaControlINterface() {
            @Override
            public void loadSongsComplete(ArrayList<SongDetail> list) {
                songList = list;
                int size=songList.size();
                System.out.println("songlist length=="+size);
                String selectQuery = "SELECT * FROM Playlist";
                // Counts the remaining playlist rows; zero rows means the deleted playlist was the
                // last one.
                Cursor cursor = db.rawQuery(selectQuery, null);
                // With no playlists left, pause playback and fall back to the full song list
                if(cursor!=null&&cursor.getCount()<=0) {
                    if (MediaController.getInstance().getPlayingSongDetail() != null) {
                        MediaController.getInstance().pauseAudio(MediaController.getInstance().getPlayingSongDetail());
                        MusicPreferance.playlist = PhoneMediaControl.songsList;
                    }
                }
                cursor.close();

            }
        });
        // Asks for every song (SonLoadFor.All); the result arrives through loadSongsComplete
        // above.
        phoneMediaControl.loadMusicList(getActivity(), -1L, PhoneMediaControl.SonLoadFor.All, "");
    }

    @Override
    public void onDismiss(DialogInterface dialog){
        mHelper.onDismiss();
        super.onDismiss(dialog);
        // The database is closed only after the helper and the superclass have handled the
        // dismissal.
        if (db != null) db.close();
    }
}
