/*
 * Shows the saved playlists in a list backed by a cursor from PlaylistAdapter, and offers a row
 * that opens PlaylistBlurDialog to add one. setupInitialViews opens this fragment's own read-write
 * database handle and styles the views from the stored background and accent preferences. It also
 * installs the first cursor adapter and copies every playlist name into the static names list.
 * onResume replaces the adapter with a fresh query, and onDestroy closes the handle. The list
 * view, empty-state label and cursor adapter are static, so ModifyPlaylistBlurDialog can set a new
 * adapter after a rename.
 */
package com.raldera.offshore.musicplayer.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.raldera.offshore.musicplayer.R;
import com.raldera.offshore.musicplayer.activities.DMPlayerBaseActivity;
import com.raldera.offshore.musicplayer.adapter.PlaylistAdapter;
import com.raldera.offshore.musicplayer.adapter.PlaylistSongAdapter;
import com.raldera.offshore.musicplayer.adapter.PlaylistSongCursorAdapter;
import com.raldera.offshore.musicplayer.dbhandler.MusicPLayerDBHelper;

import java.util.ArrayList;

public class FragmentPlaylist extends Fragment {
    Typeface tf, tf1, tf2;
    /**
     * Playlist names collected in setupInitialViews, cleared and refilled each time the view is
     * built; being static, the list outlives this fragment instance and any class can reach it.
     */
    public static ArrayList<String> names = new ArrayList<String>();
    SQLiteDatabase db;
    Cursor cursor;
    Cursor c;
    String android_id;
    String deviceId;
    AdRequest adRequest;
    public static boolean tag_playlist = false;
    Toolbar toolbar;
    /**
     * ModifyPlaylistBlurDialog sets a new adapter on this directly after a rename; it refers to
     * the list of whichever view was built last.
     */
    public static ListView playlist;
    String playlist_name;
    String[] from = {"P_NAME"};
    int[] to = {R.id.tv_fname};
    public int mState = 0;
    public static TextView emptyview;
    SharedPreferences sp_inapp;
    SharedPreferences.Editor editor_inapp;
    ImageView circular_imgview;
    private static final String SELECT_SQL = "SELECT * FROM Playlist";
    /**
     * Adapter over the current playlist query; it is replaced, each time with a new cursor, in
     * onResume and by ModifyPlaylistBlurDialog.
     */
    public static PlaylistSongCursorAdapter cursorAdapter;
    SharedPreferences sharedPreferences1;
    TextView Addbutton;
    Menu menu1;
    MenuItem search;
    MenuItem edit_item;
    MenuItem arrange_option;
    PlaylistAdapter adapter, adapter_ob;
    ArrayList<Integer> rowscount = new ArrayList<>();
    PlaylistSongAdapter playlistSongAdapter;
    boolean isexpand = false;
    FirebaseAnalytics mFirebaseAnalytics;


    public FragmentPlaylist() {
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so layout params on the root of fragment_playlists are not
        // resolved against the container.
        View rootView = inflater.inflate(R.layout.fragment_playlists, null);

        setupInitialViews(rootView);
        // Needed for onCreateOptionsMenu and onPrepareOptionsMenu to be called for this fragment.
        setHasOptionsMenu(true);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
        Bundle params = new Bundle();
        params.putString("id", "FragmentPlaylist");
        params.putString("FragmentPlaylist", "FragmentPlaylist");
        // Logs an analytics event named after this screen each time its view is created, with the
        // screen name in both parameters.
        mFirebaseAnalytics.logEvent("FragmentPlaylist", params);
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        // The cast requires the host to be an AppCompatActivity with a support action bar; the bar
        // is made visible whenever this view is created, whatever state another screen left it in.
        activity.getSupportActionBar().show();


        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes the handle opened by openDataBase during setupInitialViews; the cursor held by
        // the list adapter is closed separately, in onResume.
        db.close();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Requery on every resume so playlists added or renamed while this screen was hidden
        // appear without rebuilding the view. The cursor of the adapter it replaces is closed.
        Cursor cursor1 = new PlaylistAdapter(getActivity()).queryName();
        // The cast requires the list's adapter to be the PlaylistSongCursorAdapter set in
        // setupInitialViews or an earlier resume; its cursor is kept so it can be closed once the
        // list no longer uses it.
        Cursor oldCursor = ((PlaylistSongCursorAdapter) playlist.getAdapter()).getCursor();

        cursorAdapter = new PlaylistSongCursorAdapter(getActivity(), cursor1);
        playlist.setAdapter(cursorAdapter);
        // Closed only after setAdapter, so the list never reads from a closed cursor.
        oldCursor.close();
        cursorAdapter.notifyDataSetChanged();
        // The empty label shows only when the query returns no rows: for example, 0 rows make it
        // visible and 3 rows hide it.
        if (cursorAdapter != null) {
            if (cursorAdapter.getCount() == 0) {
                emptyview.setVisibility(View.VISIBLE);
            } else {
                emptyview.setVisibility(View.GONE);
            }
        }
    }


    private void setupInitialViews(View rootView) {

        // Three fonts are loaded from asset paths held in string resources; of these, only tf is
        // applied in this file, to the add-playlist label.
        tf = Typeface.createFromAsset(getActivity().getAssets(), getResources().getString(R.string.addplaylisttext));
        tf1 = Typeface.createFromAsset(getActivity().getAssets(), getResources().getString(R.string.titletext));
        tf2 = Typeface.createFromAsset(getActivity().getAssets(), getResources().getString(R.string.boldfont));
        // Must run before the rawQuery further down, which reads through db; if opening fails, db
        // stays null.
        openDataBase();
        final String[] stringArray = getResources().getStringArray(R.array.drawer);
        // The title is the first entry of the drawer string array; the toolbar and both layouts
        // are static on DMPlayerBaseActivity, so this changes the host's views, not this
        // fragment's.
        DMPlayerBaseActivity.toolbar.setTitle(stringArray[0]);
        DMPlayerBaseActivity.ll_hsc.setVisibility(View.VISIBLE);
        DMPlayerBaseActivity.ll_add.setVisibility(View.GONE);


        emptyview = (TextView) rootView.findViewById(R.id.empty);
        playlist = (ListView) rootView.findViewById(R.id.recycler_allplaylist);
        LinearLayout ll_playlist = (LinearLayout) rootView.findViewById(R.id.ll_playlist);
        Addbutton = (TextView) rootView.findViewById(R.id.add_playlist);

        Addbutton.setTypeface(tf);

        // Tapping the add row shows PlaylistBlurDialog with the tag "dialog"; this list is
        // requeried in onResume.
        ll_playlist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PlaylistBlurDialog dialogFragment = PlaylistBlurDialog.newInstance();
                dialogFragment.show(getFragmentManager(), "dialog");
            }
        });




        RelativeLayout relay=((RelativeLayout) rootView.findViewById(R.id.rl_playlist));

         sharedPreferences1 = getActivity().getSharedPreferences("BGVALUES", Context.MODE_PRIVATE);
        // BGTHEME 0 (also the default when unset) and 2 both give a black background with white
        // label text, while 1 gives grey with the title colour; any other value leaves the
        // layout's own colours.
        int bg_color = sharedPreferences1.getInt("BGTHEME", 0);
        if(bg_color==0 ) {
            relay.setBackgroundColor(getResources().getColor(R.color.blackbg));
            playlist.setBackgroundColor(getResources().getColor(R.color.blackbg));
            Addbutton.setTextColor(getResources().getColor(R.color.md_white_1000));
        }
        if (bg_color==1){
            relay.setBackgroundColor(getResources().getColor(R.color.grey));
            playlist.setBackgroundColor(getResources().getColor(R.color.grey));
            Addbutton.setTextColor(getResources().getColor(R.color.titletext));
        }
        if (bg_color==2)
        {
            relay.setBackgroundColor(getResources().getColor(R.color.blackbg));
            playlist.setBackgroundColor(getResources().getColor(R.color.blackbg));
            Addbutton.setTextColor(getResources().getColor(R.color.md_white_1000));
        }


        circular_imgview = (ImageView) rootView.findViewById(R.id.circular_imgview);

        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("VALUES", Context.MODE_PRIVATE);

        // THEME (default 0) picks the accent for the circular image; 0 has its own if, separate
        // from the else-if chain for 1 to 15, so 3 paints it green while 16 or -1 leaves the
        // drawable as inflated. Each cast requires the view's background to be a GradientDrawable.
        int color = sharedPreferences.getInt("THEME", 0);
        if (color == 0) {
            GradientDrawable draw = (GradientDrawable) circular_imgview.getBackground();
            draw.setColor(getResources().getColor(R.color.orange_color));
        }
        if (color == 1) {
            GradientDrawable draw = (GradientDrawable) circular_imgview.getBackground();
            draw.setColor(getResources().getColor(R.color.md_blue_500));
        } else if (color == 2) {
            GradientDrawable draw = (GradientDrawable) circular_imgview.getBackground();
            draw.setColor(getResources().getColor(R.color.md_red_500));
        } else if (color == 3) {
            GradientDrawable draw = (GradientDrawable) circular_imgview.getBackground();
            draw.setColor(getResources().getColor(R.color.md_green_500));
        } else if (color == 4) {
            GradientDrawable draw = (GradientDrawable) circular_imgview.getBackground();
            draw.setColor(getResources().getColor(R.color.md_orange_500));
        } else if (color == 5) {
            GradientDrawable draw = (GradientDrawable) circular_imgview.getBackground();
            draw.setColor(getResources().getColor(R.color.md_pink_500));
        } else if (color == 6) {
            GradientDrawable draw = (GradientDrawable) circular_imgview.getBackground();
            draw.setColor(getResources().getColor(R.color.md_indigo_500));
        } else if (color == 7) {
            GradientDrawable draw = (GradientDrawable) circular_imgview.getBackground();
            draw.setColor(getResources().getColor(R.color.md_brown_500));
        } else if (color == 8) {
            GradientDrawable draw = (GradientDrawable) circular_imgview.getBackground();
            draw.setColor(getResources().getColor(R.color.md_blue_grey_500));
        } else if (color == 9) {
            GradientDrawable draw = (GradientDrawable) circular_imgview.getBackground();
            draw.setColor(getResources().getColor(R.color.md_falcon_500));
        } else if (color == 10) {
            GradientDrawable draw = (GradientDrawable) circular_imgview.getBackground();
            draw.setColor(getResources().getColor(R.color.md_light_blue_500));
        } else if (color == 11) {
            GradientDrawable draw = (GradientDrawable) circular_imgview.getBackground();
            draw.setColor(getResources().getColor(R.color.md_purple_500));
        } else if (color == 12) {
            GradientDrawable draw = (GradientDrawable) circular_imgview.getBackground();
            draw.setColor(getResources().getColor(R.color.orange_color));
        } else if (color == 13) {
            GradientDrawable draw = (GradientDrawable) circular_imgview.getBackground();
            draw.setColor(getResources().getColor(R.color.peacock_green));
        } else if (color == 14) {
            GradientDrawable draw = (GradientDrawable) circular_imgview.getBackground();
            draw.setColor(getResources().getColor(R.color.yellow));
        } else if (color == 15) {
            GradientDrawable draw = (GradientDrawable) circular_imgview.getBackground();
            draw.setColor(getResources().getColor(R.color.cyan_color));
        }

        //accessing the data from the database
        adapter_ob = new PlaylistAdapter(getActivity());

        // This cursor stays with cursorAdapter, and onResume closes it through the adapter; the
        // field itself is reused below for a second query.
        cursor = adapter_ob.queryName();

        cursorAdapter = new PlaylistSongCursorAdapter(getActivity(), cursor);
        playlist.setAdapter(cursorAdapter);
        if (cursorAdapter != null) {
            if (cursorAdapter.getCount() == 0) {
                emptyview.setVisibility(View.VISIBLE);
            } else {
                emptyview.setVisibility(View.GONE);
            }
        }
        // A second, independent read of the Playlist table through this fragment's own db handle,
        // used only to rebuild names.
        cursor = db.rawQuery(SELECT_SQL, null);
        System.out.println("c 2==" + cursor);
        // Cleared first, so rebuilding the view does not duplicate names from an earlier build.
        names.clear();
        if (cursor != null && cursor.moveToFirst()) {
            do {
                // Column 0 is read and discarded, and column 1 is taken as the name: a row (4,
                // "Road trip") adds "Road trip".
                cursor.getString(0);
                String name = cursor.getString(1);

                names.add(name);
            } while (cursor.moveToNext());

        }
        // Closes only this second cursor; the adapter's cursor stays open.
        cursor.close();

    }

    /**
     * Opens the database file at MusicPLayerDBHelper.DB_PATH for reading and writing; any
     * exception is printed and swallowed, so the caller gets a null db rather than an error.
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
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        // Inflates the shared search menu, then hides search, edit and arrange on this screen.
        inflater.inflate(R.menu.search_menu, menu);

        search = menu.findItem(R.id.action_search);

        edit_item = menu.findItem(R.id.edit_option);
        arrange_option = menu.findItem(R.id.arrange_option);
        search.setVisible(false);
        edit_item.setVisible(false);
        arrange_option.setVisible(false);

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Hidden again on every prepare, so the items stay hidden each time the menu is redrawn
        // while this fragment is attached.
        menu.findItem(R.id.action_search).setVisible(false);

        menu.findItem(R.id.edit_option).setVisible(false);

        menu.findItem(R.id.arrange_option).setVisible(false);
        super.onPrepareOptionsMenu(menu);
    }

}
