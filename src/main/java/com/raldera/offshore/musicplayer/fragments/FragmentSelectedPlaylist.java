/*
 * Shows the songs of one saved playlist and lets the user play them, add or remove songs, and
 * reorder them. The playlist is chosen by the name stored in the playlistdetails preferences; its
 * id is looked up in the Playlist table, and its Playlist_Songs rows are read into the static
 * playlistsongdetail list. SongsAdapter draws that list and hands it to MediaController when a row
 * starts playback. The edit dialog lists every song on the device through AllSongsListAdapter,
 * whose checkboxes insert or delete the playlist's stored songs through PlaylistSongAdapter and
 * then reload through updateCursor. The database handle is opened in onCreateView before any query
 * and closed in onDestroyView, and every reload shares the fields p_id, songids and songtitle.
 */
package com.raldera.offshore.musicplayer.fragments;

import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.raldera.offshore.musicplayer.R;
import com.raldera.offshore.musicplayer.activities.DMPlayerBaseActivity;
import com.raldera.offshore.musicplayer.activities.EqualizerView;
import com.raldera.offshore.musicplayer.activities.ItemDragActivity;
import com.raldera.offshore.musicplayer.adapter.PlaylistAdapter;
import com.raldera.offshore.musicplayer.adapter.PlaylistCustomCursorAdapter;
import com.raldera.offshore.musicplayer.adapter.PlaylistSongAdapter;
import com.raldera.offshore.musicplayer.dbhandler.MusicPLayerDBHelper;
import com.raldera.offshore.musicplayer.manager.MediaController;
import com.raldera.offshore.musicplayer.models.PlaylistSongDetail;
import com.raldera.offshore.musicplayer.models.SongDetail;
import com.raldera.offshore.musicplayer.phonemidea.DMPlayerUtility;
import com.raldera.offshore.musicplayer.phonemidea.PhoneMediaControl;

import java.util.ArrayList;

/**
 * State is split between instance fields and static fields; the static ones (the song adapter,
 * both list views, the toolbar title and the song lists) are shared by every instance of this
 * fragment and stay reachable after its view is destroyed.
 */
public class FragmentSelectedPlaylist extends Fragment{

    /**
     * Read-write handle on the database file at MusicPLayerDBHelper.DB_PATH, used for the raw
     * SELECTs in this class; set by openDataBase and closed in onDestroyView.
     */
    SQLiteDatabase db;
    public static PlaylistCustomCursorAdapter cursorAdapter;
    /**
     * Adapter on lv_playlist; replaced by a new instance in setupInitialViews and on every
     * updateCursor call.
     */
    public static SongsAdapter songsAdapter;
    public static ListView lv_playlist;
    /**
     * A ListView inside the edit dialog; reassigned each time showcustompopup builds a dialog, and
     * the callback registered by loadAllSongs sets its adapter.
     */
    public static ListView recycler_songslist;
    public static ArrayList<PlaylistSongDetail> songdetail = new ArrayList<PlaylistSongDetail>();
    /**
     * Songs of the open playlist, rebuilt in place from Playlist_Songs by each load; SongsAdapter
     * reads this list directly for count, items and clicks, and the whole list is given to
     * MediaController.setPlaylist when a tap starts playback.
     */
    public static ArrayList<SongDetail>playlistsongdetail=new ArrayList<SongDetail>();
    Cursor c,c1,c2;
    MusicPLayerDBHelper helper_ob;
    public static TextView toolbartextview;
    TextView Addbutton;
    ImageView circular_imgview,iv_add;
    PlaylistSongAdapter adapter_ob;
    PlaylistAdapter playlist;
    /**
     * Scratch reference overwritten by every getView call of both adapters, so it holds only the
     * row bound last.
     */
    SongDetail mDetail;

    /**
     * Replaced by a new adapter each time the device song load completes.
     */
    public AllSongsListAdapter mAllSongsListAdapter;
    /**
     * Id of the open playlist as text, taken from column 0 of the Playlist row whose P_NAME equals
     * playlist_name; it keys every Playlist_Songs query, insert and delete here.
     */
    String p_id;
    String pname;
    /**
     * Every song on the device, as delivered by the loadAllSongs callback; AllSongsListAdapter
     * counts and binds rows from this field.
     */
    public ArrayList<SongDetail> songList=new ArrayList<SongDetail>();
    SharedPreferences sharedPreferences1;
    Typeface tf,tf1,tf2;
    /**
     * Name read from the playlistdetails preferences; shown in the toolbar, used to look up p_id,
     * and stored with each inserted song.
     */
    String playlist_name;
    int image_id;
    public static ArrayList<PlaylistSongDetail> tempsongs=new ArrayList<PlaylistSongDetail>();
    String[] from = {"P_NAME"};
    int[] to = {R.id.tv_fname};
    /**
     * Ids of the songs now in the playlist; the dialog's checkbox state is read from it, and
     * checkbox callbacks that agree with it are ignored.
     */
    ArrayList<Integer>songids=new ArrayList<Integer>();
    /**
     * Titles of the songs now in the playlist, used as the duplicate test before an insert.
     */
    ArrayList<String>songtitle=new ArrayList<String>();
    ArrayList<Integer>positions=new ArrayList<Integer>();
    /**
     * One flag per row of the dialog list, sized by the AllSongsListAdapter constructor and
     * indexed by row position.
     */
    boolean itemChecked[];
    boolean checked=false;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The database must be open before setupInitialViews runs, because that method queries db
        // directly.
        openDataBase();

        View view=inflater.inflate(R.layout.selected_playlist_layout, null);

        setupInitialViews(view);

        ((AppCompatActivity)getActivity()).getSupportActionBar().hide();

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // onCreateView opened it.
        db.close();
    }

    /**
     * Binds the main screen: fonts, toolbar title, the host activity's bars, the edit menu, theme
     * colours, and finally the first load of the playlist's songs into lv_playlist. That load uses
     * the same steps as showcustompopup and updateCursor: resolve p_id by name, read
     * Playlist_Songs, rebuild playlistsongdetail.
     */
    private void setupInitialViews(View view) {
        // The three typefaces come from asset paths kept as string resources; tf and tf1 style the
        // song rows in SongsAdapter, and tf2 styles the toolbar and the add button.
        tf = Typeface.createFromAsset(getActivity().getAssets(), getResources().getString(R.string.titletext));
        tf1 = Typeface.createFromAsset(getActivity().getAssets(), getResources().getString(R.string.subtitletext));
        tf2 = Typeface.createFromAsset(getActivity().getAssets(), getResources().getString(R.string.addplaylisttext));

        // The playlist to show is chosen by name through these preferences, not by an argument
        // passed to the fragment.
        SharedPreferences sp=getActivity().getSharedPreferences("playlistdetails",Context.MODE_PRIVATE);
        playlist_name=sp.getString("name_playlist","");
        System.out.println("playlist name in sp=="+playlist_name);

        // Cleared while this screen is shown; the back arrow below sets it true again.
        FragmentPlaylist.tag_playlist=false;

        toolbartextview = (TextView) view.findViewById(R.id.toolbartextview);
        toolbartextview.setTypeface(tf2);
        toolbartextview.setText(playlist_name);

        // These are static views of the host activity, so this fragment expects
        // DMPlayerBaseActivity to have created them before it is shown.
        DMPlayerBaseActivity.ll_add.setVisibility(View.VISIBLE);
        DMPlayerBaseActivity.ll_hsc.setVisibility(View.GONE);

        ImageView back=(ImageView)view.findViewById(R.id.back_arrow);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // onBackPressed runs first, and the flag is set only after it returns.
                getActivity().onBackPressed();
                FragmentPlaylist.tag_playlist=true;
            }
        });

        ImageView editdeletemenu=(ImageView)view.findViewById(R.id.editdeletemenu);
        editdeletemenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Menu items are told apart by comparing their title text with string resources,
                // so the titles in the menu file must match those strings exactly.
                PopupMenu popup = new PopupMenu(getActivity(),view);
                MenuInflater inflater = popup.getMenuInflater();
                inflater.inflate(R.menu.mainactvty_menu,popup.getMenu());
                popup.show();
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem menuItem) {

                        if(menuItem.getTitle().equals(getResources().getString(R.string.editext))){
                            showcustompopup();
                        }
else if(menuItem.getTitle().equals(getResources().getString(R.string.arrangetext))){
                            // Arranging needs at least one song, so an empty playlist gets a toast
                            // instead of the drag screen.
                            if(playlistsongdetail.size()==0){
                                Toast.makeText(getActivity(), getResources().getString(R.string.selectsongstext), Toast.LENGTH_LONG).show();
                            }
                            else {
                                Intent i = new Intent(getActivity(), ItemDragActivity.class);
                                // Request code 2 is the value onActivityResult checks before it
                                // writes back the new order.
                                startActivityForResult(i, 2);
                            }
                        }
                        return true;
                    }
                });

            }
        });

        SharedPreferences sp1=getActivity().getSharedPreferences("playlist",Context.MODE_PRIVATE);
        pname=sp1.getString("pname","");

        System.out.println("playlist name in spref=="+pname);
        lv_playlist = (ListView) view.findViewById(R.id.lv_allSongs);
        lv_playlist.setSmoothScrollbarEnabled(true);
        circular_imgview = (ImageView) view.findViewById(R.id.circular_imgview);


        // THEME picks the accent for the round image's background: 0 and 12 both give
        // orange_color, and any value outside 0 to 15 leaves the drawable's own colour. The cast
        // assumes the view's background is a GradientDrawable.
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("VALUES", Context.MODE_PRIVATE);
        int theme = sharedPreferences.getInt("THEME", 0);
        if (theme == 0) {
            ((GradientDrawable) circular_imgview.getBackground()).setColor(getResources().getColor(R.color.orange_color));
        }
        // Theme 0 is tested in its own if, but this chain starts at 1, so any theme value still
        // matches at most one branch.
        if (theme==1) {
            ((GradientDrawable) circular_imgview.getBackground()).setColor(getResources().getColor(R.color.md_blue_500));
        }
        else if (theme==2) {
            ((GradientDrawable) circular_imgview.getBackground()).setColor(getResources().getColor(R.color.md_red_500));
        }
        else if (theme==3) {
            ((GradientDrawable) circular_imgview.getBackground()).setColor(getResources().getColor(R.color.md_green_500));
        }
        else if (theme==4) {
            ((GradientDrawable) circular_imgview.getBackground()).setColor(getResources().getColor(R.color.md_orange_500));
        }
        else if (theme==5) {
            ((GradientDrawable) circular_imgview.getBackground()).setColor(getResources().getColor(R.color.md_pink_500));
        }
        else if (theme==6) {
            ((GradientDrawable) circular_imgview.getBackground()).setColor(getResources().getColor(R.color.md_indigo_500));
        }
        else if (theme==7) {
            ((GradientDrawable) circular_imgview.getBackground()).setColor(getResources().getColor(R.color.md_brown_500));
        }
        else if (theme==8) {
            ((GradientDrawable) circular_imgview.getBackground()).setColor(getResources().getColor(R.color.md_blue_grey_500));
        }
        else if (theme==9) {
            ((GradientDrawable) circular_imgview.getBackground()).setColor(getResources().getColor(R.color.md_falcon_500));
        }
        else if (theme==10) {
            ((GradientDrawable) circular_imgview.getBackground()).setColor(getResources().getColor(R.color.md_light_blue_500));
        }

        else if (theme==11) {
            ((GradientDrawable) circular_imgview.getBackground()).setColor(getResources().getColor(R.color.md_purple_500));
        }

        else if (theme==12) {
            ((GradientDrawable) circular_imgview.getBackground()).setColor(getResources().getColor(R.color.orange_color));
        }

        else if (theme==13) {
            ((GradientDrawable) circular_imgview.getBackground()).setColor(getResources().getColor(R.color.peacock_green));
        }

        else if (theme==14) {
            ((GradientDrawable) circular_imgview.getBackground()).setColor(getResources().getColor(R.color.yellow));
        }

        else if (theme==15) {
            ((GradientDrawable) circular_imgview.getBackground()).setColor(getResources().getColor(R.color.cyan_color));
        }

        LinearLayout ll=(LinearLayout)view.findViewById(R.id.ll_selected_playlist);
        ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the header opens the same edit dialog as the menu's edit item.
                showcustompopup();
            }
        });

        Addbutton=(TextView)view.findViewById(R.id.btn_playlist_songs);
        Addbutton.setTypeface(tf2);

        RelativeLayout rl=(RelativeLayout)view.findViewById(R.id.rl_selected_playlist);
        // BGTHEME 0 and 2 give a black background with white button text, and 1 gives a grey
        // background with title-coloured text; other values keep the layout's colours.
        sharedPreferences1=getActivity().getSharedPreferences("BGVALUES", Context.MODE_PRIVATE);
        int bgth = sharedPreferences1.getInt("BGTHEME", 0);
        if(bgth==0){
            rl.setBackgroundColor(getResources().getColor(R.color.blackbg));
            Addbutton.setTextColor(getResources().getColor(R.color.md_white_1000));
        }
        if(bgth==1){
            rl.setBackgroundColor(getResources().getColor(R.color.grey));
            Addbutton.setTextColor(getResources().getColor(R.color.titletext));
        }
        if(bgth==2){
            rl.setBackgroundColor(getResources().getColor(R.color.blackbg));
            Addbutton.setTextColor(getResources().getColor(R.color.md_white_1000));
        }

        // adapter_ob is used later by the dialog's delete branch and by onActivityResult, so it
        // must be set here before either can run.
        adapter_ob=new PlaylistSongAdapter(getActivity());
        playlist=new PlaylistAdapter(getActivity());
        c1 = playlist.queryName();

        // Resolves the playlist id from its name. If several rows share the name, the loop keeps
        // the id of the last row read; if none match, p_id keeps the value it had before.
        String query12 = "SELECT * FROM Playlist WHERE P_NAME = ?";
        Cursor c12 = db.rawQuery(query12, new String[]{String.valueOf(playlist_name)});
        if (c12 != null && c12.moveToFirst()) {
            do {
                p_id = c12.getString(0);

            } while (c12.moveToNext());
        }
        c12.close();

        c = adapter_ob.queryName();

        // The id is bound as a selection argument, so its text is never spliced into the SQL.
        String query = "SELECT * FROM Playlist_Songs WHERE Playlist_id = ?";

        System.out.println("query==" + query);
        Cursor c1 = db.rawQuery(query, new String[]{String.valueOf(p_id)});
        System.out.println("c 2==" + c1);
        // Emptied first because the list is static and may still hold songs from an earlier view
        // of this or another playlist.
        playlistsongdetail.clear();
        songtitle.clear();
        if (c1 != null) {
            if (c1.moveToFirst()) {
                do {
                    // Columns are read by position, so this mapping depends on Playlist_Songs
                    // keeping its column order.
                    String row_id = c1.getString(0);
                    int id = c1.getInt(1);
                    String album_id=c1.getString(2);
                    String artist=c1.getString(3);
                    String title_song=c1.getString(4);
                    String display_name=c1.getString(5);
                    String duration = c1.getString(6);
                    // The result of getAudioDuration is discarded; the call only tests that the
                    // text parses. A value such as "abc", or a null column, throws
                    // NumberFormatException and is replaced by "0", so the later parse yields 0.
                    try {
                        DMPlayerUtility.getAudioDuration(Long.parseLong(duration));
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                        duration = "0";
                    }
                    // In the SongDetail built below, column 7 is passed before column 5, and the
                    // final "no" starts every song with its equalizer flag off.
                    String path=c1.getString(7);
                    String progress=c1.getString(8);
                    String progsec=c1.getString(9);
                    String lastplaytime=c1.getString(10);
                    String playlistname=c1.getString(11);
                    String playlistid=c1.getString(12);
                    String equilizer_visibility=c1.getString(13);

                    //===Song title and id added in array====//
                    songtitle.add(title_song);
                    songids.add(id);

                    // The duration column is multiplied by 1000 before it is handed on, so a
                    // stored "215" becomes "215000".
                    playlistsongdetail.add(new SongDetail(c1.getInt(1),c1.getInt(2),c1.getString(3),
                            c1.getString(4),c1.getString(7),c1.getString(5),String.valueOf(Long.parseLong(duration)*1000),"no"));
                }while (c1.moveToNext());
            }
            c1.close();
            // An adapter is created whenever the cursor is non-null, so a playlist with no rows
            // still gets an adapter that shows nothing.
            songsAdapter = new SongsAdapter(getActivity(), playlistsongdetail);
            lv_playlist.setAdapter(songsAdapter);
        }
    }

    /**
     * Builds a new full-screen edit dialog on each call, reloads the playlist so songids and
     * songtitle match what is stored, starts the callback-based device song load that fills the
     * dialog list, and colours the dialog header and status bar from the theme.
     */
    public void showcustompopup() {


        final Dialog dialog = new Dialog(getActivity());
        // Window features must be requested before setContentView on Android, so the title bar is
        // removed first.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        dialog.setContentView(R.layout.fragment_allsongs);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        final LinearLayout ll=(LinearLayout)dialog.findViewById(R.id.ll_main);
        ll.setVisibility(View.VISIBLE);

        // The layout carries both a RecyclerView and a ListView; this dialog hides the
        // RecyclerView and uses the ListView.
        final RecyclerView recycler_allsongs = (RecyclerView) dialog.findViewById(R.id.recycler_allSongs);
        recycler_allsongs.setVisibility(View.GONE);

        RelativeLayout rel = (RelativeLayout) dialog.findViewById(R.id.ll_mainsongs);
        sharedPreferences1=getActivity().getSharedPreferences("BGVALUES", Context.MODE_PRIVATE);
        int bgth = sharedPreferences1.getInt("BGTHEME", 0);
        if(bgth==0){
            rel.setBackgroundColor(getResources().getColor(R.color.blackbg));
        }
        if(bgth==1){
            rel.setBackgroundColor(getResources().getColor(R.color.grey));
        }
        if(bgth==2){
            rel.setBackgroundColor(getResources().getColor(R.color.blackbg));
        }

        recycler_songslist = (ListView) dialog.findViewById(R.id.recycler_songs);
        recycler_songslist.setVisibility(View.VISIBLE);

        // loadAllSongs sets the dialog list's adapter only when its callback fires; each row's
        // checkbox reads songids, which the reload below refills.
        loadAllSongs();

        c1 = playlist.queryName();

        // Same id lookup as setupInitialViews, using the same playlist_name.
        String query12 = "SELECT * FROM Playlist WHERE P_NAME = ?";
        Cursor c12 = db.rawQuery(query12, new String[]{String.valueOf(playlist_name)});
        if (c12 != null && c12.moveToFirst()) {
            do {
                p_id = c12.getString(0);

            } while (c12.moveToNext());
        }
        c12.close();

        c = adapter_ob.queryName();

        String query = "SELECT * FROM Playlist_Songs WHERE Playlist_id = ?";

        System.out.println("query==" + query);
        Cursor c1 = db.rawQuery(query, new String[]{String.valueOf(p_id)});
        System.out.println("c 2==" + c1);

        // songids is cleared here as well, so after this reload it lists exactly the ids stored
        // under the current p_id.
        playlistsongdetail.clear();
        songtitle.clear();
        songids.clear();
        // Same row mapping and duration fallback as in setupInitialViews.
        if (c1 != null && c1.moveToFirst()) {
                do {
                    String row_id = c1.getString(0);
                    int id = c1.getInt(1);
                    String album_id=c1.getString(2);
                    String artist=c1.getString(3);
                    String title_song=c1.getString(4);
                    String display_name=c1.getString(5);
                    String duration = c1.getString(6);
                    try {
                        DMPlayerUtility.getAudioDuration(Long.parseLong(duration));
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                        duration = "0";
                    }
                    String path=c1.getString(7);
                    String progress=c1.getString(8);
                    String progsec=c1.getString(9);
                    String lastplaytime=c1.getString(10);
                    String playlistname=c1.getString(11);
                    String playlistid=c1.getString(12);
                    String equilizer_visibility=c1.getString(13);

                    songtitle.add(title_song);
                    songids.add(id);

                    playlistsongdetail.add(new SongDetail(c1.getInt(1),c1.getInt(2),c1.getString(3),
                            c1.getString(4),c1.getString(7),c1.getString(5),String.valueOf(Long.parseLong(duration)*1000),"no"));

                }while (c1.moveToNext());

        }
        c1.close();

        // Closing needs no save step: every checkbox change was already written and reloaded
        // through updateCursor when it happened.
        ImageView close = (ImageView) dialog.findViewById(R.id.close_btn);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        // Refreshes the playlist screen's adapter and hides its empty view; both are static fields
        // of FragmentPlaylist and are used without a null check, so that fragment must have set
        // them.
        TextView tv_save=(TextView)dialog.findViewById(R.id.tv_save);
        tv_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                FragmentPlaylist.cursorAdapter.notifyDataSetChanged();
                FragmentPlaylist.emptyview.setVisibility(View.GONE);
            }
        });

        // Same theme numbers as the round image in setupInitialViews, here applied to the dialog
        // header and, on Lollipop and later, to the activity window's status bar. Nothing in this
        // class sets the status bar back when the dialog closes.
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("VALUES", Context.MODE_PRIVATE);
        int theme = sharedPreferences.getInt("THEME", 0);
        if (theme == 0) {
            ll.setBackgroundColor(getResources().getColor(R.color.orange_color));
            // setStatusBarColor exists only from Lollipop on, and takes effect only with
            // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set on the window.
            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP) {
                Window window = getActivity().getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(getResources().getColor(R.color.orange_color));
            }
        }
        if (theme==1) {
            ll.setBackgroundColor(getResources().getColor(R.color.md_blue_500));
            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP) {
                Window window = getActivity().getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(getResources().getColor(R.color.md_blue_500));
            }
        }
        else if (theme==2) {
            ll.setBackgroundColor(getResources().getColor(R.color.md_red_500));
            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP) {
                Window window = getActivity().getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(getResources().getColor(R.color.md_red_500));
            }
        }
        else if (theme==3) {
            ll.setBackgroundColor(getResources().getColor(R.color.md_green_500));
            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP) {
                Window window = getActivity().getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(getResources().getColor(R.color.md_green_500));
            }
        }
        else if (theme==4) {
            ll.setBackgroundColor(getResources().getColor(R.color.md_orange_500));
            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP) {
                Window window = getActivity().getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(getResources().getColor(R.color.md_orange_500));
            }
        }
        else if (theme==5) {
            ll.setBackgroundColor(getResources().getColor(R.color.md_pink_500));
            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP) {
                Window window = getActivity().getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(getResources().getColor(R.color.md_pink_500));
            }
        }
        else if (theme==6) {
            ll.setBackgroundColor(getResources().getColor(R.color.md_indigo_500));
            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP) {
                Window window = getActivity().getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(getResources().getColor(R.color.md_indigo_500));
            }
        }
        else if (theme==7) {
            ll.setBackgroundColor(getResources().getColor(R.color.md_brown_500));
            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP) {
                Window window = getActivity().getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(getResources().getColor(R.color.md_brown_500));
            }
        }
        else if (theme==8) {
            ll.setBackgroundColor(getResources().getColor(R.color.md_blue_grey_500));
            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP) {
                Window window = getActivity().getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(getResources().getColor(R.color.md_blue_grey_500));
            }
        }
        else if (theme==9) {
            ll.setBackgroundColor(getResources().getColor(R.color.md_falcon_500));
            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP) {
                Window window = getActivity().getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(getResources().getColor(R.color.md_falcon_500));
            }
        }
        else if (theme==10) {
            ll.setBackgroundColor(getResources().getColor(R.color.md_light_blue_500));
            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP) {
                Window window = getActivity().getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(getResources().getColor(R.color.md_light_blue_500));
            }
        }

        else if (theme==11) {
            ll.setBackgroundColor(getResources().getColor(R.color.md_purple_500));
            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP) {
                Window window = getActivity().getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(getResources().getColor(R.color.md_purple_500));
            }
        }

        else if (theme==12) {
            ll.setBackgroundColor(getResources().getColor(R.color.orange_color));
            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP) {
                Window window = getActivity().getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(getResources().getColor(R.color.orange_color));
            }
        }

        else if (theme==13) {
            ll.setBackgroundColor(getResources().getColor(R.color.peacock_green));
            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP) {
                Window window = getActivity().getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(getResources().getColor(R.color.peacock_green));
            }
        }

        else if (theme==14) {
            ll.setBackgroundColor(getResources().getColor(R.color.yellow));
            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP) {
                Window window = getActivity().getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(getResources().getColor(R.color.yellow));
            }
        }

        else if (theme==15) {
            ll.setBackgroundColor(getResources().getColor(R.color.cyan_color));
            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP) {
                Window window = getActivity().getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(getResources().getColor(R.color.cyan_color));
            }
        }

        dialog.show();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

    }


    /**
     * Rows for lv_playlist. Besides binding title, artist, duration and album art, each bind
     * recomputes which row carries the equalizer from the song MediaController reports as playing,
     * and each row's click starts, restarts or pauses playback over the whole playlist.
     */
    public class SongsAdapter extends BaseAdapter {


        private Context context = null;
        private LayoutInflater layoutInflater;
        private DisplayImageOptions options;
        private ImageLoader imageLoader = ImageLoader.getInstance();
        /**
         * Holds the list passed in, while getCount, getItem, getView and the click handler read
         * playlistsongdetail directly; setupInitialViews and updateCursor pass that same list, so
         * both names point at one list.
         */
        ArrayList<SongDetail> songs = new ArrayList<>();
        ArrayList<Integer> positionarray = new ArrayList<>();
        int last_pos;

        public SongsAdapter(Context context, ArrayList<SongDetail> objects) {
            songs = objects;
            this.context = context;
            layoutInflater = LayoutInflater.from(context);
            // Album art shows bg_default_album_art while loading, for an empty URI and on failure;
            // images are cached in memory and on disk and decoded as RGB_565, which uses two bytes
            // per pixel.
            options = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.bg_default_album_art)
                    .showImageForEmptyUri(R.drawable.bg_default_album_art)
                    .showImageOnFail(R.drawable.bg_default_album_art)
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .considerExifParams(true)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .build();

        }

        @Override
        public int getCount() {
            return playlistsongdetail.size();
        }

        @Override
        public Object getItem(int position) {
            return playlistsongdetail.get(position);
        }

        @Override
        public long getItemId(int i) {
            // Rows have no stable id, so every item reports 0.
            return 0;
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewgroup) {
            ViewHolder holder;
            // Rows are inflated once and then reused through the ViewHolder tag; everything after
            // this block runs on each bind, so a view set in one branch of a condition below must
            // be set in the other branch too.
            if (view == null) {
                holder = new ViewHolder();
                view = layoutInflater.inflate(
                        R.layout.inflate_allsongsitem, null);
                holder.equalizerView = (EqualizerView) view.findViewById(R.id.equalizer);
                holder.transparent_view=(ImageView)view.findViewById(R.id.transparent_view);
                holder.textViewSongName = (TextView) view.findViewById(R.id.inflate_allsong_textsongname);
                holder.textViewSongName.setTypeface(tf);

                holder.textViewSongArtisNameAndDuration = (TextView) view
                        .findViewById(R.id.inflate_allsong_textsongArtisName_duration);
                holder.textViewSongArtisNameAndDuration.setTypeface(tf1);
                holder.imageSongThm = (ImageView) view
                        .findViewById(R.id.inflate_allsong_imgSongThumb);
                view.setTag(holder);
            }

            else {
                holder = (ViewHolder) view.getTag();
            }

            mDetail = playlistsongdetail.get(position);
            int id = mDetail.getId();
            int al_id = mDetail.getAlbum_id();
            String artist = mDetail.getArtist();
            String name = mDetail.getTitle();
            String display = mDetail.getDisplay_name();
            String duration = mDetail.getDuration();
            String path = mDetail.getPath();

            // If the duration text does not parse, dur_correct stays empty and the second line
            // shows the artist alone; otherwise it shows the formatted duration, a bar, then the
            // artist.
            String dur_correct = "";
            try {
                dur_correct = DMPlayerUtility.getAudioDuration(Long
                        .parseLong(mDetail.getDuration()));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            holder.textViewSongArtisNameAndDuration.setText((dur_correct.isEmpty() ? "" : dur_correct + " | ") + mDetail.getArtist());
            holder.textViewSongName.setText(mDetail.getTitle());
            // Album art is requested by the song's media id, not by its album id.
            String uri_str = "content://media/external/audio/media/" + mDetail.getId() + "/albumart";
            imageLoader.displayImage(uri_str, holder.imageSongThm, options);
            // Hidden by default; the equalizer check further down shows it again for the playing
            // song.
            holder.equalizerView.setVisibility(View.GONE);


            // Only BGTHEME 1 sets the colour of the second line; themes 0 and 2 set only the title
            // colour.
            sharedPreferences1=getActivity().getSharedPreferences("BGVALUES", Context.MODE_PRIVATE);
            int bgth = sharedPreferences1.getInt("BGTHEME", 0);
            if(bgth==0){
                holder.textViewSongName.setTextColor(getResources().getColor(R.color.md_white_1000));
            }
            if(bgth==1){
                holder.textViewSongName.setTextColor(getResources().getColor(R.color.titletext));
                holder.textViewSongArtisNameAndDuration.setTextColor(getResources().getColor(R.color.subtitletext));
            }
            if(bgth==2){
                holder.textViewSongName.setTextColor(getResources().getColor(R.color.md_white_1000));
            }

            SharedPreferences sp=context.getSharedPreferences("VALUES",Context.MODE_PRIVATE);
            int theme=sp.getInt("THEME",0);
            // Bar colour follows THEME with the same mapping as the dialog header; for a paused
            // playing song it is replaced by white further down.
            if (theme == 0) {
                holder.equalizerView.setBarColor(getResources().getColor(R.color.orange_color));
            }
            if (theme==1) {
                holder.equalizerView.setBarColor(getResources().getColor(R.color.md_blue_500));
            }
            else if (theme==2) {
                holder.equalizerView.setBarColor(getResources().getColor(R.color.md_red_500));
            }
            else if (theme==3) {
                holder.equalizerView.setBarColor(getResources().getColor(R.color.md_green_500));
            }
            else if (theme==4) {
                holder.equalizerView.setBarColor(getResources().getColor(R.color.md_orange_500));
            }
            else if (theme==5) {
                holder.equalizerView.setBarColor(getResources().getColor(R.color.md_pink_500));
            }
            else if (theme==6) {
                holder.equalizerView.setBarColor(getResources().getColor(R.color.md_indigo_500));
            }
            else if (theme==7) {
                holder.equalizerView.setBarColor(getResources().getColor(R.color.md_brown_500));
            }
            else if (theme==8) {
                holder.equalizerView.setBarColor(getResources().getColor(R.color.md_blue_grey_500));
            }
            else if (theme==9) {
                holder.equalizerView.setBarColor(getResources().getColor(R.color.md_falcon_500));
            }
            else if (theme==10) {
                holder.equalizerView.setBarColor(getResources().getColor(R.color.md_light_blue_500));
            }
            else if (theme==11) {
                holder.equalizerView.setBarColor(getResources().getColor(R.color.md_purple_500));
            }

            else if (theme==12) {
                holder.equalizerView.setBarColor(getResources().getColor(R.color.orange_color));
            }

            else if (theme==13) {
                holder.equalizerView.setBarColor(getResources().getColor(R.color.peacock_green));
            }

            else if (theme==14) {
                holder.equalizerView.setBarColor(getResources().getColor(R.color.yellow));
            }

            else if (theme==15) {
                holder.equalizerView.setBarColor(getResources().getColor(R.color.cyan_color));
            }


            // Every bind rescans the whole list: the row whose id equals the playing song's id is
            // flagged yes and all others no, and with nothing playing the flags stay as they were.
            // Example: with ids 5, 9 and 12 and song 9 playing, the flags become no, yes, no.
            final SongDetail pp = MediaController.getInstance().getPlayingSongDetail();
            if (pp!=null) {
                for (int i = 0; i < playlistsongdetail.size(); i++) {
                    if (playlistsongdetail.get(i).getId() == pp.getId()) {
                        playlistsongdetail.get(i).setEquilizerVisibilty("yes");

                    }
                    else{
                        playlistsongdetail.get(i).setEquilizerVisibilty("no");
                    }
                }
            }
            notifyDataSetChanged();

            // The flagged row shows stopped white bars when playback is paused, and animated bars
            // with the transparent overlay when it is playing; other rows hide both views.
            if(playlistsongdetail.get(position).getEquilizerVisibilty().equals("yes")){
                if (MediaController.getInstance().isAudioPaused()) {
                    holder.equalizerView.setVisibility(View.VISIBLE);
                    holder.equalizerView.setBarColor(getResources().getColor(R.color.md_white_1000));
                    holder.equalizerView.stopBars();
                }
                else {
                    holder.equalizerView.setVisibility(View.VISIBLE);
                    holder.transparent_view.setVisibility(View.VISIBLE);
                    holder.equalizerView.animateBars();
                }
            }
            else {
                holder.transparent_view.setVisibility(View.GONE);
                holder.equalizerView.setVisibility(View.GONE);
            }
            notifyDataSetChanged();

            // A new listener is attached on every bind, so it captures the position of this bind
            // rather than that of the row's earlier use.
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The key names written here, including tittle, are what any reader of the
                    // Song Details preferences must use.
                    SharedPreferences.Editor editor = context.getSharedPreferences("Song Details", Context.MODE_PRIVATE).edit();
                    editor.putInt("pos", position);

                    SongDetail songdetail = playlistsongdetail.get(position);
                    ((DMPlayerBaseActivity) getActivity()).loadSongsDetails(songdetail);
                    // The current song keeps its place, so tapping it to pause doesn't rewind it.
                    if (!MediaController.getInstance().isPlayingAudio(songdetail)) {
                        MediaController.getInstance().seekToProgress(songdetail, 0);
                    }
                    // The cover bitmap is kept in a static field of RecyclerAllSongs, and only a
                    // marker string, null or cover found, goes into the preferences.
                    RecyclerAllSongs.cover = songdetail.getCover(getActivity());
                    System.out.println("cover==" + RecyclerAllSongs.cover);
                    if (RecyclerAllSongs.cover == null) {
                        editor.putString("cover_image", "null");
                    }
                    else {
                        editor.putString("cover_image", "cover found");
                    }

                    int id = songdetail.getId();
                    int al_id = songdetail.getAlbum_id();
                    String artist = songdetail.getArtist();
                    String name = songdetail.getTitle();
                    String display = songdetail.getDisplay_name();
                    String path = songdetail.getPath();

                    editor.putString("artist", artist);
                    editor.putString("tittle", name);
                    editor.putString("song_name", display);
                    editor.putString("path", path);
                    // commit writes synchronously, so the values are stored before playback
                    // changes below.
                    editor.commit();

                    if (songdetail != null) {
                        // Trace: tapping a different song, or the current song while it is paused,
                        // hands the whole playlist to MediaController starting at that song and
                        // seeks it to 0; tapping the current song while it plays pauses it.
                        if (!MediaController.getInstance().isPlayingAudio(songdetail) || MediaController.getInstance().isAudioPaused()) {
                            System.out.println("playlist song size==="+playlistsongdetail.size());
                            MediaController.getInstance().setPlaylist(playlistsongdetail, songdetail, PhoneMediaControl.SonLoadFor.All.ordinal(), -1);
                            MediaController.getInstance().seekToProgress(songdetail, 0);
                        }
                        else {
                            System.out.println("playlist song size==="+playlistsongdetail.size());
                            MediaController.getInstance().pauseAudio(songdetail);
                        }
                    }

                    // Recomputed after the play or pause call, so the equalizer moves to the new
                    // song without waiting for the next bind.
                    final SongDetail pp = MediaController.getInstance().getPlayingSongDetail();
                    if (pp!=null) {
                        for (int i = 0; i < playlistsongdetail.size(); i++) {
                            if (playlistsongdetail.get(i).getId() == pp.getId()) {
                                playlistsongdetail.get(i).setEquilizerVisibilty("yes");

                            }
                            else{
                                playlistsongdetail.get(i).setEquilizerVisibilty("no");
                            }
                        }
                        notifyDataSetChanged();
                    }
                }
            });


            return view;
        }

    }

        /**
         * Row view cache for SongsAdapter. AllSongsListAdapter declares its own ViewHolder, which
         * hides this one inside that adapter.
         */
        public class ViewHolder {
            TextView textViewSongName;
            TextView textViewSongArtisNameAndDuration;
            ImageView imageSongThm;
            EqualizerView equalizerView;
            ImageView transparent_view;
            ImageView imagemore;
        }

    /**
     * Reloads the open playlist after any write: rereads Playlist_Songs for the current p_id,
     * refills playlistsongdetail, songtitle and songids, and puts a new SongsAdapter on
     * lv_playlist. It does not look p_id up again, so p_id must already be resolved. The dialog's
     * checkbox handlers and onActivityResult call it.
     */
    public void updateCursor(){
        // The earlier cursor is closed before it is replaced, so repeated reloads do not leave it
        // open.
        if (c != null) {
            c.close();
        }
        c = adapter_ob.queryName();

        String query = "SELECT * FROM Playlist_Songs WHERE Playlist_id = ?";
        Cursor c1 = db.rawQuery(query, new String[]{String.valueOf(p_id)});

        playlistsongdetail.clear();
        songtitle.clear();
        songids.clear();

        if (c1 != null) {
            if (c1.moveToFirst()) {
                do {

                    int id = c1.getInt(1);
                    String title_song=c1.getString(4);
                    String duration = c1.getString(6);
                    String equilizer_visibility=c1.getString(13);

                    try {
                        DMPlayerUtility.getAudioDuration(Long.parseLong(duration));
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                        duration = "0";
                    }

                    songtitle.add(title_song);
                    songids.add(id);

                    playlistsongdetail.add(new SongDetail(c1.getInt(1),c1.getInt(2),c1.getString(3),
                            c1.getString(4),c1.getString(7),c1.getString(5),String.valueOf(Long.parseLong(duration)*1000),"no"));

                }while (c1.moveToNext());
            }
            c1.close();


            // Every flag is set to no; the next bind sets the playing row's flag from
            // MediaController.
            for(int i=0;i<playlistsongdetail.size();i++){
                playlistsongdetail.get(i).setEquilizerVisibilty("no");
            }

            // A new adapter is set rather than notifying the old one, so the list view is rebound
            // from scratch.
            songsAdapter= new SongsAdapter(getActivity(), playlistsongdetail);
            lv_playlist.setAdapter(songsAdapter);
            songsAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Rows of the edit dialog, one per device song in songList, each with a checkbox that is
     * checked when the song's id is in songids. Changing a box writes the change at once and
     * reloads the playlist through updateCursor.
     */
    public class AllSongsListAdapter  extends BaseAdapter {

        private Context context = null;
        private LayoutInflater layoutInflater;
        private DisplayImageOptions options;
        private ImageLoader imageLoader = ImageLoader.getInstance();
        ArrayList<SongDetail> songs = new ArrayList<>();
        ArrayList<Integer> checkedposition = new ArrayList<>();


        public AllSongsListAdapter(Context context, ArrayList<SongDetail> objects) {
            songs = objects;
            this.context = context;
            layoutInflater = LayoutInflater.from(context);
            options = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.bg_default_album_art)
                    .showImageForEmptyUri(R.drawable.bg_default_album_art)
                    .showImageOnFail(R.drawable.bg_default_album_art)
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .considerExifParams(true)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .build();

            // itemChecked is sized from the list passed in; loadAllSongs passes songList itself,
            // so the array length matches getCount at that moment.
            itemChecked=new boolean[songs.size()];
            notifyDataSetChanged();
        }

        class ViewHolder {
            TextView textViewSongName;
            TextView textViewSongArtisNameAndDuration;
            ImageView imageSongThm;
            LinearLayout song_row;
            ImageView imagemore;
            CheckBox chkbox;
        }

        @Override
        public int getCount() {
            if (songList != null) {
                return songList.size();
            }
            return 0;
        }

        @Override
        public Object getItem(int position) {

            // No item objects are exposed; rows read songList by position instead.
            return null;
        }

        @Override
        public long getItemId(int position) {

            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = layoutInflater.inflate(R.layout.inflate_playlistsongsitem,
                        null);
                holder.chkbox = (CheckBox) convertView.findViewById(R.id.chkbox);
                holder.song_row = (LinearLayout) convertView.findViewById(R.id.inflate_allsong_row);
                holder.textViewSongName = (TextView) convertView.findViewById(R.id.inflate_allsong_textsongname);
                holder.textViewSongArtisNameAndDuration = (TextView) convertView
                        .findViewById(R.id.inflate_allsong_textsongArtisName_duration);
                holder.imageSongThm = (ImageView) convertView
                        .findViewById(R.id.inflate_allsong_imgSongThumb);
                holder.imagemore = (ImageView) convertView.findViewById(R.id.img_moreicon);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }


            // BGTHEME also picks the checkbox drawable: custom_black_checkbox on the grey theme 1,
            // custom_checkbox on 0 and 2.
            sharedPreferences1=getActivity().getSharedPreferences("BGVALUES", Context.MODE_PRIVATE);
            int bgth = sharedPreferences1.getInt("BGTHEME", 0);
            if(bgth==0){
                holder.textViewSongName.setTextColor(getResources().getColor(R.color.md_white_1000));
                holder.chkbox.setButtonDrawable(getResources().getDrawable(R.drawable.custom_checkbox));
            }
            if(bgth==1){
                holder.textViewSongName.setTextColor(getResources().getColor(R.color.titletext));
                holder.textViewSongArtisNameAndDuration.setTextColor(getResources().getColor(R.color.subtitletext));
                holder.chkbox.setButtonDrawable(getResources().getDrawable(R.drawable.custom_black_checkbox));
            }
            if(bgth==2){
                holder.textViewSongName.setTextColor(getResources().getColor(R.color.md_white_1000));
                holder.chkbox.setButtonDrawable(getResources().getDrawable(R.drawable.custom_checkbox));
            }

        // The listener is attached before the checked state is set further down, and it captures
        // this row's position. Calling setChecked on a recycled row can therefore fire it, and it
        // then does nothing, as the box already matches songids. Keep this order, or a recycled
        // row would act on the position it showed before.
        holder.chkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
                // Example: with songids holding 7, binding song 7's row calls setChecked(true);
                // the listener receives true, songids contains 7, and it returns without writing
                // anything.
                if (isChecked == songids.contains(songList.get(position).getId())) {
                    return;
                }
                if (isChecked) {

                    // A new PlaylistSongAdapter replaces adapter_ob before the insert; the delete
                    // branch uses whatever adapter_ob holds at that time.
                    itemChecked[position] = true;
                    adapter_ob = new PlaylistSongAdapter(getActivity());
                    int id = songList.get(position).getId();

                    int al_id=songList.get(position).getAlbum_id();
                    String artist = songList.get(position).getArtist();
                    String name = songList.get(position).getTitle();
                    String display = songList.get(position).getDisplay_name();
                    String duration = songList.get(position).getDuration();

                    String path = songList.get(position).getPath();

                    // Duplicates are found by title, not by id. A song whose title already appears
                    // in the playlist is never inserted, even if it is a different file.
                    if (!songtitle.contains(name)) {
                        // The row is stored with the duration text as songList holds it, the
                        // current time in milliseconds as text, the playlist's name and id, and an
                        // equalizer flag of no.
                        adapter_ob.insertDetails(id, al_id, artist, name, display, duration, path,
                                songList.get(position).audioProgress,songList.get(position).audioProgressSec, String.valueOf(System.currentTimeMillis()),
                                playlist_name, p_id,"no");

                        // Reloading puts the new song into songids and songtitle before any later
                        // checkbox event is compared with them.
                        updateCursor();
                    }

                }
                else {
                    // The flag changes here, but it is the delete and reload below that decide the
                    // box's state on its next bind.
                    itemChecked[position] = false;
                    int id = songList.get(position).getId();
                    // Unchecking deletes the song from this playlist only and then reloads.
                    adapter_ob.deletOneRecord(id, p_id);
                    updateCursor();


                }
            }
        });


        // The checked state comes from songids, so each box shows what is stored rather than what
        // was tapped.
        mDetail = songList.get(position);
            final int id = mDetail.getId();
            if(songids.contains(id))
            {
                holder.chkbox.setChecked(true);
            }
            else {
                holder.chkbox.setChecked(false);
            }


            // Same duration formatting and fallback as the playlist rows in SongsAdapter.
            String dur_correct = "";
            try {
                dur_correct = DMPlayerUtility.getAudioDuration(Long
                        .parseLong(songList.get(position).getDuration()));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

            holder.textViewSongArtisNameAndDuration.setText((dur_correct.isEmpty() ? "" : dur_correct + " | ") + songList.get(position).getArtist());
            holder.textViewSongName.setText(songList.get(position).getTitle());
            String uri_str = "content://media/external/audio/media/" + songList.get(position).getId() + "/albumart";
            imageLoader.displayImage(uri_str, holder.imageSongThm, options);

            // Tapping the row outside the checkbox only flips itemChecked for this position; it
            // neither toggles the box nor writes to the database.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    itemChecked[position] = !itemChecked[position];
                }
            });
            return convertView;
        }
    }

    /**
     * Registers a callback on PhoneMediaControl and then requests the songs; the callback stores
     * the result in songList and sets a new AllSongsListAdapter on the dialog list.
     */
    private void loadAllSongs() {

        final PhoneMediaControl instance = PhoneMediaControl.getInstance();
        // The callback is registered before loadMusicList is called, so the completed load reaches
        // this fragment.
        PhoneMediaControl.setPhonemediacontrolinterface(new PhoneMediaControl.PhoneMediaControlINterface() {

            @Override
            public void loadSongsComplete(ArrayList<SongDetail> songs) {
                // songList is replaced rather than filled in place, so the adapter and getCount
                // both see the list the loader delivered.
                songList = songs;

                mAllSongsListAdapter = new AllSongsListAdapter(getActivity(),songList);
                // recycler_songslist is static and points at the list of the dialog built last, so
                // the adapter lands there.
                recycler_songslist.setAdapter(mAllSongsListAdapter);
                mAllSongsListAdapter.notifyDataSetChanged();
            }
        });

        instance.loadMusicList(getActivity(), -1L, PhoneMediaControl.SonLoadFor.All, "");
    }
    /**
     * Opens the database file directly by path in read-write mode. Any exception, SQLException
     * included, is caught and printed, so db keeps its earlier value on failure and the declared
     * SQLException never reaches callers.
     */
    public void openDataBase() throws SQLException {


        //Open the database
        try {
            db = SQLiteDatabase.openDatabase(MusicPLayerDBHelper.DB_PATH, null, SQLiteDatabase.OPEN_READWRITE);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Handles the arrange screen started with request code 2, accepting any resultCode. The new
     * order is read from the static ItemDragActivity.sortarray, each song in that order is
     * inserted for this playlist, and updateCursor then reloads the list.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 2) {

            // The static array is copied first, so the loop works on a snapshot of it.
            ArrayList<SongDetail>temp=new ArrayList<>();

            if(ItemDragActivity.sortarray.size()!=0) {
                temp.addAll(ItemDragActivity.sortarray);

                // Songs are inserted one at a time in their new order, each stamped with
                // System.currentTimeMillis at its own insert, so a later song gets an equal or
                // larger time.
                for (int i = 0; i < temp.size(); i++) {

                    int id = temp.get(i).getId();
                    int al_id = temp.get(i).getAlbum_id();

                    String artist = temp.get(i).getArtist();
                    String name = temp.get(i).getTitle();
                    String display = temp.get(i).getDisplay_name();
                    String duration = temp.get(i).getDuration();
                    String path = temp.get(i).getPath();
                    adapter_ob.insertDetails(id, al_id, artist, name, display, duration, path,temp.get(i).audioProgress,temp.get(i).audioProgressSec, String.valueOf(System.currentTimeMillis()), playlist_name, p_id,"no");
                }
            }

            // Runs even when sortarray was empty, so the list is reloaded every time the arrange
            // screen returns.
            updateCursor();

        }
    }
}
