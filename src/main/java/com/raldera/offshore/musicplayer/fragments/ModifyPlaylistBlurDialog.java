/*
 * Renames a playlist in a dialog shown over a blurred background. The old name comes from the
 * "name_playlist" preference and prefills the text field. Pressing the edit button reloads all
 * playlist names and rejects a name already present with a toast. Otherwise it finds the old
 * name's row id, updates the row through PlaylistAdapter and installs a fresh adapter on
 * FragmentPlaylist's static list before dismissing. A read-write database handle lives from
 * onCreate to onDismiss, and BlurDialogFragmentHelper receives the matching lifecycle callbacks;
 * the cancel button only dismisses.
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
import android.widget.Toast;

import com.ms.square.android.etsyblur.BlurDialogFragmentHelper;
import com.raldera.offshore.musicplayer.R;
import com.raldera.offshore.musicplayer.adapter.PlaylistAdapter;
import com.raldera.offshore.musicplayer.adapter.PlaylistSongCursorAdapter;
import com.raldera.offshore.musicplayer.dbhandler.MusicPLayerDBHelper;

import java.util.ArrayList;

public class ModifyPlaylistBlurDialog extends DialogFragment {
    SQLiteDatabase db;
    Cursor cursor;
    private BlurDialogFragmentHelper mHelper;
    /**
     * Row id, as a string, of the playlist being renamed; the lookup in the edit handler sets it,
     * and it is parsed to int for the update.
     */
    String p_id;
    Cursor c, c1, c2;
    Typeface tf;
    Typeface tf1, tf2;
    PlaylistAdapter playlistAdapter;
    private static final String SELECT_SQL = "SELECT * FROM Playlist";
    /**
     * Names of all playlists, rebuilt on each edit press for the duplicate check.
     */
    ArrayList<String>pnames=new ArrayList<String>();

    /**
     * Takes no arguments; the playlist to rename is passed through shared preferences instead.
     */
    public static ModifyPlaylistBlurDialog newInstance() {
        ModifyPlaylistBlurDialog dialog = new ModifyPlaylistBlurDialog();
        return dialog;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Opened before the view exists because the edit handler queries db; onDismiss releases
        // it.
        openDataBase();
        // The helper is driven through onCreate, onActivityCreated, onStart and onDismiss, each
        // forwarded by the matching override in this class.
        mHelper = new BlurDialogFragmentHelper(this);
        mHelper.onCreate();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.modify_playlist_dialog, container, false);
        // Requested while the view is built, before the dialog's content is set, as window
        // features must be requested before content is added.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Only the two buttons close the dialog; touches outside it are ignored.
        getDialog().setCanceledOnTouchOutside(false);
        // Serves the update and the name queries in the edit handler; it is separate from this
        // dialog's db handle.
        playlistAdapter = new PlaylistAdapter(getContext());
        tf = Typeface.createFromAsset(getContext().getAssets(), getResources().getString(R.string.titletext));
        tf1 = Typeface.createFromAsset(getContext().getAssets(), getResources().getString(R.string.addplaylisttext));
        tf2 = Typeface.createFromAsset(getContext().getAssets(), getResources().getString(R.string.boldfont));
        // The keyboard stays hidden when the dialog opens, even though the text field is
        // prefilled.
        getDialog().getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        // A transparent window, so only the layout's own shapes show over the blur.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setStyle(STYLE_NO_FRAME, android.R.style.Theme);


        TextView tvEditDelete = (TextView) mView.findViewById(R.id.tv_editdelete);
        tvEditDelete.setTypeface(tf);

        final EditText pname = (EditText) mView.findViewById(R.id.tv_playlist_name);
        SharedPreferences sharedPreferences=getActivity().getSharedPreferences("playlistdetails",Context.MODE_PRIVATE);
        // The old playlist name, empty when the preference is unset; it prefills the field and is
        // the key for the row lookup on edit.
        final String nameplay=sharedPreferences.getString("name_playlist","");

        SharedPreferences sharedPreferences1=getContext().getSharedPreferences("playlistdls",Context.MODE_PRIVATE);
        Integer playlistId=sharedPreferences1.getInt("playid",0);

        pname.setText(nameplay);
        pname.setTypeface(tf1);

        final TextView tvedit = (TextView) mView.findViewById(R.id.tv_edit);
        tvedit.setTypeface(tf2);
        tvedit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Names are reloaded on each press, so the check reflects the table at that
                // moment.
                Cursor playlistCursor = db.rawQuery(SELECT_SQL, null);
                System.out.println("c 2==" + cursor);
                pnames.clear();
                if (playlistCursor != null && playlistCursor.moveToFirst()) {
                    do {
                        playlistCursor.getString(0);
                        // Column 1 is taken as the name; column 0 is read and dropped.
                        String name = playlistCursor.getString(1);

                        pnames.add(name);
                    } while (playlistCursor.moveToNext());

                }
                playlistCursor.close();

                //=======checking whether playlist name already exist.=====if exist it shows a toast..========
                if (pnames.contains(pname.getText().toString())) {

                    Toast.makeText(getContext(),getResources().getString(R.string.nameexisttext), Toast.LENGTH_SHORT).show();
                } else {

                    //--------perform update query--------
                    c1 = playlistAdapter.queryName();
                    String query="SELECT * FROM Playlist WHERE P_NAME = ?";
                    // Finds the row whose P_NAME equals the old name; if several rows share it,
                    // the loop keeps the id of the last one.
                    Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(nameplay)});
                    if (cursor != null && cursor.moveToFirst()) {
                        do {
                            p_id = cursor.getString(0);

                        } while (cursor.moveToNext());

                    }
                    cursor.close();
                    c1.close();
                    playlistAdapter.Close();

                    // The field's text is written as typed, with no trimming, to the row whose id
                    // came from the lookup.
                    playlistAdapter.updateldetail(Integer.parseInt(p_id), pname.getText().toString());
                    c = playlistAdapter.queryName();

                    // The new cursor c goes both to the constructor and to swapCursor, and the
                    // adapter is then set on the static list, so the fragment shows the new name
                    // at once without waiting for its onResume.
                    FragmentPlaylist.cursorAdapter = new PlaylistSongCursorAdapter(getContext(),c );
                    FragmentPlaylist.cursorAdapter.swapCursor(c);
                    FragmentPlaylist.playlist.setAdapter(FragmentPlaylist.cursorAdapter);
                    FragmentPlaylist.cursorAdapter.notifyDataSetChanged();
                    // Dismissing leads to onDismiss, which closes db; cursor c stays open with the
                    // adapter that now owns it.
                    dismiss();

                }

            }
        });

        TextView deleteList = (TextView) mView.findViewById(R.id.tv_delete);
        deleteList.setTypeface(tf2);
        // This button is relabelled with the cancel text, and its handler only dismisses the
        // dialog.
        deleteList.setText(getResources().getString(R.string.canceltext));

        deleteList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

                View view_color = mView.findViewById(R.id.view_color);
        SharedPreferences sharedPreferences2 = getActivity().getSharedPreferences("VALUES", Context.MODE_PRIVATE);

        // The same THEME accent colours both buttons' GradientDrawable backgrounds: 0 has its own
        // if, and 1 to 15 form the else-if chain, so 2 paints both red, 15 gives the same orange
        // as 0 and 12, and values outside 0 to 15 leave the inflated colours.
        int color = sharedPreferences2.getInt("THEME", 0);
        if (color == 0) {
            GradientDrawable draw = (GradientDrawable) deleteList.getBackground();
            draw.setColor(getResources().getColor(R.color.orange_color));

            GradientDrawable drawableedit = (GradientDrawable)  tvedit.getBackground();
            drawableedit.setColor(getResources().getColor(R.color.orange_color));
        }
        if (color == 1) {
            GradientDrawable draw = (GradientDrawable) deleteList.getBackground();
            draw.setColor(getResources().getColor(R.color.md_blue_500));

            GradientDrawable drawableedit = (GradientDrawable)  tvedit.getBackground();
            drawableedit.setColor(getResources().getColor(R.color.md_blue_500));
        } else if (color == 2) {
            GradientDrawable draw = (GradientDrawable) deleteList.getBackground();
            draw.setColor(getResources().getColor(R.color.md_red_500));


            GradientDrawable drawableedit = (GradientDrawable)  tvedit.getBackground();
            drawableedit.setColor(getResources().getColor(R.color.md_red_500));
        } else if (color == 3) {
            GradientDrawable draw = (GradientDrawable) deleteList.getBackground();
            draw.setColor(getResources().getColor(R.color.md_green_500));

            GradientDrawable drawableedit= (GradientDrawable)  tvedit.getBackground();
            drawableedit.setColor(getResources().getColor(R.color.md_green_500));
        } else if (color == 4) {
            GradientDrawable draw = (GradientDrawable) deleteList.getBackground();
            draw.setColor(getResources().getColor(R.color.md_orange_500));

            GradientDrawable drawableedit = (GradientDrawable)  tvedit.getBackground();
            drawableedit.setColor(getResources().getColor(R.color.md_orange_500));
        } else if (color == 5) {
            GradientDrawable draw = (GradientDrawable) deleteList.getBackground();
            draw.setColor(getResources().getColor(R.color.md_pink_500));


            GradientDrawable drawableedit = (GradientDrawable)  tvedit.getBackground();
            drawableedit.setColor(getResources().getColor(R.color.md_pink_500));
        } else if (color == 6) {
            GradientDrawable draw = (GradientDrawable) deleteList.getBackground();
            draw.setColor(getResources().getColor(R.color.md_indigo_500));
            GradientDrawable drawableedit = (GradientDrawable)  tvedit.getBackground();
            drawableedit.setColor(getResources().getColor(R.color.md_indigo_500));
        } else if (color == 7) {
            GradientDrawable draw = (GradientDrawable) deleteList.getBackground();
            draw.setColor(getResources().getColor(R.color.md_brown_500));

            GradientDrawable drawableedit = (GradientDrawable)  tvedit.getBackground();
            drawableedit.setColor(getResources().getColor(R.color.md_brown_500));
        } else if (color == 8) {
            GradientDrawable draw = (GradientDrawable) deleteList.getBackground();
            draw.setColor(getResources().getColor(R.color.md_blue_grey_500));

            GradientDrawable drawableedit = (GradientDrawable)  tvedit.getBackground();
            drawableedit.setColor(getResources().getColor(R.color.md_blue_grey_500));
        } else if (color == 9) {
            GradientDrawable draw = (GradientDrawable) deleteList.getBackground();
            draw.setColor(getResources().getColor(R.color.md_falcon_500));

            GradientDrawable drawableedit = (GradientDrawable)  tvedit.getBackground();
            drawableedit.setColor(getResources().getColor(R.color.md_falcon_500));
        } else if (color == 10) {
            GradientDrawable draw = (GradientDrawable) deleteList.getBackground();
            draw.setColor(getResources().getColor(R.color.md_light_blue_500));

            GradientDrawable drawableedit = (GradientDrawable)  tvedit.getBackground();
            drawableedit.setColor(getResources().getColor(R.color.md_light_blue_500));
        } else if (color == 11) {
            GradientDrawable draw = (GradientDrawable) deleteList.getBackground();
            draw.setColor(getResources().getColor(R.color.purple));

            GradientDrawable drawableedit = (GradientDrawable)  tvedit.getBackground();
            drawableedit.setColor(getResources().getColor(R.color.purple));

        } else if (color == 12) {
            GradientDrawable draw = (GradientDrawable) deleteList.getBackground();
            draw.setColor(getResources().getColor(R.color.orange_color));

            GradientDrawable drawableedit = (GradientDrawable)  tvedit.getBackground();
            drawableedit.setColor(getResources().getColor(R.color.orange_color));
        } else if (color == 13) {
            GradientDrawable draw = (GradientDrawable) deleteList.getBackground();
            draw.setColor(getResources().getColor(R.color.peacock_green));

            GradientDrawable drawableedit = (GradientDrawable)  tvedit.getBackground();
            drawableedit.setColor(getResources().getColor(R.color.peacock_green));
        } else if (color == 14) {
            GradientDrawable draw = (GradientDrawable) deleteList.getBackground();
            draw.setColor(getResources().getColor(R.color.yellow));

            GradientDrawable drawableedit = (GradientDrawable)  tvedit.getBackground();
            drawableedit.setColor(getResources().getColor(R.color.yellow));
        } else if (color == 15) {
            GradientDrawable draw = (GradientDrawable) deleteList.getBackground();
            draw.setColor(getResources().getColor(R.color.orange_color));

            GradientDrawable drawableedit = (GradientDrawable)  tvedit.getBackground();
            drawableedit.setColor(getResources().getColor(R.color.orange_color));
        }
        return mView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mHelper.onActivityCreated();
    }

    @Override
    public void onStart() {
        super.onStart();
        mHelper.onStart();
    }

    /**
     * Any failure is printed and leaves db null, which the null check in onDismiss allows for.
     */
    public void openDataBase() throws SQLException {
        //Open the database
        try {
            db = SQLiteDatabase.openDatabase(MusicPLayerDBHelper.DB_PATH,
                    null, SQLiteDatabase.OPEN_READWRITE);
        } catch (Exception e) {

            e.printStackTrace();

        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The helper is told first and then the fragment dismisses; db is closed last, guarded
        // because a failed open leaves it null.
        mHelper.onDismiss();
        super.onDismiss(dialog);
        if (db != null) db.close();

    }

}
