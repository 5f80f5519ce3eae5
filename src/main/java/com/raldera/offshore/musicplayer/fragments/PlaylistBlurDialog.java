/*
 * Shows a dialog over a blurred background where the user names a new playlist, saves it to the
 * SQLite Playlist table and then opens that playlist's song screen. onCreate opens a read-write
 * database handle and the blur helper, and onCreateView builds the form, tints its buttons from a
 * saved theme index and wires Save and Cancel. On Save the handler rebuilds FragmentPlaylist.names
 * from the table, rejects blank or already-used names, inserts through PlaylistAdapter, reads back
 * the new row's id and starts PlaylistSongActivity. Each lifecycle callback is passed on to the
 * blur helper, and onDismiss closes the database handle.
 */
package com.raldera.offshore.musicplayer.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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
import com.raldera.offshore.musicplayer.activities.PlaylistSongActivity;
import com.raldera.offshore.musicplayer.adapter.PlaylistAdapter;
import com.raldera.offshore.musicplayer.adapter.PlaylistSongCursorAdapter;
import com.raldera.offshore.musicplayer.dbhandler.MusicPLayerDBHelper;

public class PlaylistBlurDialog extends DialogFragment {

    /**
     * Blur helper; it receives the onCreate, onActivityCreated, onStart and onDismiss calls of
     * this fragment, in that order.
     */
    private BlurDialogFragmentHelper mHelper;
    Typeface tf,tf1, tf2;
    /**
     * Opened in onCreate through openDataBase and closed in onDismiss; it stays null if opening
     * throws.
     */
    SQLiteDatabase db;
    /**
     * Rows are read by position: column 0 as the playlist id and column 1 as its name.
     */
    private static final String SELECT_SQL = "SELECT * FROM Playlist";
    /**
     * Filled by the Save handler; p_id holds the id of the newly inserted playlist as text and is
     * later parsed to an int.
     */
    String id="",name="",p_id="";
    /**
     * Cursor over every playlist, opened on each Save click that passes the blank check and closed
     * at the end of that click.
     */
    Cursor cursor;


    PlaylistAdapter adapter_ob;

    public PlaylistBlurDialog() {

    }

    /**
     * Takes no arguments, so the dialog carries no state from its caller.
     */
    public static PlaylistBlurDialog newInstance() {
        PlaylistBlurDialog fragment = new PlaylistBlurDialog();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The database is opened before the view exists, so the Save handler can query it.
        openDataBase();
        mHelper = new BlurDialogFragmentHelper(this);
        mHelper.onCreate();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.playlist_dialog, container, false);

        // A window feature must be requested before the dialog's content is set, which has not yet
        // happened while the view is being inflated.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // With both flags off, the back key and taps outside do not close the dialog; only Save
        // and Cancel do.
        getDialog().setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);

        tf = Typeface.createFromAsset(getContext().getAssets(), getResources().getString(R.string.titletext));
        tf1 = Typeface.createFromAsset(getContext().getAssets(), getResources().getString(R.string.addplaylisttext));
        tf2 = Typeface.createFromAsset(getContext().getAssets(), getResources().getString(R.string.boldfont));

        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setStyle(STYLE_NO_FRAME, android.R.style.Theme);

        TextView tv_createplaylist = (TextView) view.findViewById(R.id.tv_createplaylist);
        tv_createplaylist.setTypeface(tf1);

        final EditText et_playlist_name = (EditText) view.findViewById(R.id.et_playlist_name);
        et_playlist_name.setTypeface(tf);

        TextView tv_save = (TextView) view.findViewById(R.id.tv_save);
        tv_save.setTypeface(tf2);

        TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
        tv_cancel.setTypeface(tf2);

        View view_color = view.findViewById(R.id.view_color);

        // Theme index read from the "VALUES" preferences; 0 is used when none was saved.
        SharedPreferences prf = getActivity().getSharedPreferences("VALUES", Context.MODE_PRIVATE);
        int theme = prf.getInt("THEME", 0);

        // Index 0 and index 12 both give orange. Any index outside 0 to 15 leaves the buttons in
        // their layout colour. Each cast expects the button background to be a GradientDrawable
        // shape.
        if(theme==0){
            ((GradientDrawable )tv_cancel.getBackground()).setColor(getResources().getColor(R.color.orange_color));
            ((GradientDrawable )tv_save.getBackground()).setColor(getResources().getColor(R.color.orange_color));
        }

        if(theme==1){
            ((GradientDrawable )tv_cancel.getBackground()).setColor(getResources().getColor(R.color.md_blue_500));
            ((GradientDrawable )tv_save.getBackground()).setColor(getResources().getColor(R.color.md_blue_500));
        }
        else if(theme==2){
            ((GradientDrawable )tv_cancel.getBackground()).setColor(getResources().getColor(R.color.md_red_500));
            ((GradientDrawable )tv_save.getBackground()).setColor(getResources().getColor(R.color.md_red_500));
        }
        else if(theme==3){
            ((GradientDrawable )tv_cancel.getBackground()).setColor(getResources().getColor(R.color.md_green_500));
            ((GradientDrawable )tv_save.getBackground()).setColor(getResources().getColor(R.color.md_green_500));
        }
        else if(theme==4){
            ((GradientDrawable )tv_cancel.getBackground()).setColor(getResources().getColor(R.color.md_orange_500));
            ((GradientDrawable )tv_save.getBackground()).setColor(getResources().getColor(R.color.md_orange_500));
        } else if(theme==5){
            ((GradientDrawable )tv_cancel.getBackground()).setColor(getResources().getColor(R.color.md_pink_500));
            ((GradientDrawable )tv_save.getBackground()).setColor(getResources().getColor(R.color.md_pink_500));
        }
        else if(theme==6){
            ((GradientDrawable )tv_cancel.getBackground()).setColor(getResources().getColor(R.color.md_indigo_500));
            ((GradientDrawable )tv_save.getBackground()).setColor(getResources().getColor(R.color.md_indigo_500));
        }  else if(theme==7){
            ((GradientDrawable )tv_cancel.getBackground()).setColor(getResources().getColor(R.color.md_brown_500));
            ((GradientDrawable )tv_save.getBackground()).setColor(getResources().getColor(R.color.md_brown_500));
        }
        else if(theme==8){
            ((GradientDrawable )tv_cancel.getBackground()).setColor(getResources().getColor(R.color.md_blue_grey_500));
            ((GradientDrawable )tv_save.getBackground()).setColor(getResources().getColor(R.color.md_blue_grey_500));
        }
        else if(theme==9){
            ((GradientDrawable )tv_cancel.getBackground()).setColor(getResources().getColor(R.color.md_falcon_500));
            ((GradientDrawable )tv_save.getBackground()).setColor(getResources().getColor(R.color.md_falcon_500));
        }
        else if(theme==10){
            ((GradientDrawable )tv_cancel.getBackground()).setColor(getResources().getColor(R.color.md_light_blue_500));
            ((GradientDrawable )tv_save.getBackground()).setColor(getResources().getColor(R.color.md_light_blue_500));
        }
        else if(theme==11){
            ((GradientDrawable )tv_cancel.getBackground()).setColor(getResources().getColor(R.color.purple));
            ((GradientDrawable )tv_save.getBackground()).setColor(getResources().getColor(R.color.purple));
        }
        else if(theme==12){
            ((GradientDrawable )tv_cancel.getBackground()).setColor(getResources().getColor(R.color.orange_color));
            ((GradientDrawable )tv_save.getBackground()).setColor(getResources().getColor(R.color.orange_color));
        }
        else if(theme==13){
            ((GradientDrawable )tv_cancel.getBackground()).setColor(getResources().getColor(R.color.peacock_green));
            ((GradientDrawable )tv_save.getBackground()).setColor(getResources().getColor(R.color.peacock_green));
        }
        else if(theme==14){
            ((GradientDrawable )tv_cancel.getBackground()).setColor(getResources().getColor(R.color.yellow));
            ((GradientDrawable )tv_save.getBackground()).setColor(getResources().getColor(R.color.yellow));
        }
        else if(theme==15){
            ((GradientDrawable )tv_cancel.getBackground()).setColor(getResources().getColor(R.color.cyan_color));
            ((GradientDrawable )tv_save.getBackground()).setColor(getResources().getColor(R.color.cyan_color));
        }
        tv_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(et_playlist_name.getText().toString().trim().equals("")){
                    Toast.makeText(getActivity(),getResources().getString(R.string.enternametext), Toast.LENGTH_SHORT).show();
                }
                else{
                    // This local shadows the name field, which is why the loop below writes the
                    // field through PlaylistBlurDialog.this.
                    String name = et_playlist_name.getText().toString();

                    cursor = db.rawQuery(SELECT_SQL, null);
                    System.out.println("c 2=="+cursor);

                    // The shared list is emptied and refilled from the table on every Save, so the
                    // duplicate check sees the current rows and not older entries.
                    FragmentPlaylist.names.clear();

                    if (cursor != null) {

                        // loop through all rows and adding to list
                        if (cursor.moveToFirst()) {
                            do {
                                id = cursor.getString(0);
                                PlaylistBlurDialog.this.name = cursor.getString(1);
                                FragmentPlaylist.names.add(PlaylistBlurDialog.this.name);
                            } while (cursor.moveToNext());

                        }
                    }
                    // contains uses exact String equality, so "Rock" and "rock" count as different
                    // names, and so do "Rock" and "Rock ".
                    if(FragmentPlaylist.names.contains(name)){
                        Toast.makeText(getActivity(),getResources().getString(R.string.nameexisttext), Toast.LENGTH_SHORT).show();
                    }
                    else{
                        adapter_ob = new PlaylistAdapter(getActivity());
                        // Inserts the new row through the adapter; the cursor opened above was
                        // read before this insert and does not hold the new row.
                        adapter_ob.insertDetails(name);
                        FragmentPlaylist.cursorAdapter = new PlaylistSongCursorAdapter(getActivity(), cursor);
                        FragmentPlaylist.cursorAdapter.swapCursor(cursor);

                        // Clears the blur first, then dismisses the dialog itself.
                        mHelper.onDismiss();
                        dismiss();

                        // Stores the latest playlist name under "playlistdetails"/"name_playlist";
                        // commit writes it synchronously.
                        SharedPreferences sharedPreferences=getContext().getSharedPreferences("playlistdetails", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor=sharedPreferences.edit();
                        editor.putString("name_playlist",name);
                        editor.commit();

                        // The name is passed as a bound argument, so quotes in it cannot break the
                        // SQL.
                        String query = "SELECT * FROM Playlist WHERE P_NAME = ?";

                        Cursor cur1 = db.rawQuery(query, new String[]{name});

                        if (cur1 != null) {
                            // If several rows share the name, the loop leaves p_id at the id of
                            // the last row returned.
                            if (cur1.moveToFirst()){
                                do {
                                    p_id = cur1.getString(0);
                                } while (cur1.moveToNext());
                            }
                            cur1.close();
                        }

                        System.out.println("id is=="+p_id);

                        Intent i = new Intent(getActivity(),PlaylistSongActivity.class);
                        Bundle b = new Bundle();
                        b.putString("playlist_title",name);
                        // A newly created playlist opens with fixed zero counts, because no songs
                        // have been added yet.
                        b.putString("playlist_count","0 songs");
                        b.putString("playlist_time","0 min");
                        // Expects p_id to hold the numeric id found above; Integer.parseInt throws
                        // NumberFormatException if it is still empty.
                        b.putInt("playlist_id",Integer.parseInt(p_id));
                        i.putExtras(b);
                        getActivity().startActivity(i);
                        // The slide animation must come right after startActivity to apply to that
                        // transition.
                        getActivity().overridePendingTransition(R.anim.left_in, R.anim.left_out);

                    }
                    // Reached on both the duplicate path and the insert path, so the all-playlists
                    // cursor is closed either way.
                    cursor.close();
                }
            }
        });

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only dismisses; onDismiss then releases the blur and closes the database.
                dismiss();
            }
        });
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Passes the activity-created step on to the blur helper, which runs only after the host
        // activity exists.
        mHelper.onActivityCreated();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Lets the blur helper act when the dialog window starts.
        mHelper.onStart();
    }

    /**
     * Any exception during opening is caught and printed, so callers continue with db left null
     * rather than seeing the declared SQLException.
     */
    public void openDataBase() throws SQLException {

        try {
            db= SQLiteDatabase.openDatabase(MusicPLayerDBHelper.DB_PATH, null, SQLiteDatabase.OPEN_READWRITE);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The blur is removed before the fragment's own dismissal, and the null check covers a
        // database that failed to open.
        mHelper.onDismiss();
        super.onDismiss(dialog);
        if (db != null) db.close();
    }
}
