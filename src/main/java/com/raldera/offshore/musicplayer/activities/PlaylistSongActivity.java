/*
 * Shows one saved playlist's songs and lets the user play them, change which songs it holds and
 * reorder them, with a sliding mini player bound to the shared MediaController. onCreate wires the
 * header and list and opens the SQLite database, then getBundleValuse reads the playlist from the
 * Playlist and Playlist_Songs tables into the static playlistsongdetail, which SongsAdapter
 * renders directly. Edits in the showcustompopup dialog and the arrange result go through
 * PlaylistSongAdapter inserts and deletes and are read back from the database, so the lists are
 * rebuilt after each change rather than patched. Player events arrive through NotificationManager
 * callbacks and flow into updateTitle and updateProgress, which refresh the play buttons, artwork,
 * times and slider. Colours come from the THEME and BGTHEME values in SharedPreferences.
 */
package com.raldera.offshore.musicplayer.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.ecloud.pulltozoomview.PullToZoomScrollViewEx;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.raldera.offshore.musicplayer.R;
import com.raldera.offshore.musicplayer.adapter.PlaylistSongAdapter;
import com.raldera.offshore.musicplayer.dbhandler.MusicPLayerDBHelper;
import com.raldera.offshore.musicplayer.fragments.BlurDialogFragment;
import com.raldera.offshore.musicplayer.fragments.FragmentPlaylist;
import com.raldera.offshore.musicplayer.manager.MediaController;
import com.raldera.offshore.musicplayer.manager.MusicPreferance;
import com.raldera.offshore.musicplayer.manager.NotificationManager;
import com.raldera.offshore.musicplayer.models.SongDetail;
import com.raldera.offshore.musicplayer.observablelib.ObservableScrollView;
import com.raldera.offshore.musicplayer.observablelib.ObservableScrollViewCallbacks;
import com.raldera.offshore.musicplayer.observablelib.ScrollState;
import com.raldera.offshore.musicplayer.phonemidea.DMPlayerUtility;
import com.raldera.offshore.musicplayer.phonemidea.PhoneMediaControl;
import com.raldera.offshore.musicplayer.slidinguppanelhelper.SlidingUpPanelLayout;
import com.raldera.offshore.musicplayer.uicomponent.ExpandableHeightListView;
import com.raldera.offshore.musicplayer.uicomponent.PlayPauseView;
import com.raldera.offshore.musicplayer.uicomponent.Slider;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * Acts as its own click listener for the player buttons, its Slider listener for seeking, and a
 * NotificationCenterDelegate so MediaController events reach didReceivedNotification and
 * newSongLoaded. Many views and lists are static so the nested static SongsAdapter can reach them;
 * they hold whatever the most recently created instance assigned.
 */
public class PlaylistSongActivity extends AppCompatActivity implements View.OnClickListener, ObservableScrollViewCallbacks, Slider.OnValueChangedListener, NotificationManager.NotificationCenterDelegate {
    private static final String TAG = "ActivityDMPlayerBase";
    public static Typeface tf, tf1, tf2;
    private static ViewFlipper mPager;
    /**
     * Songs of the open playlist in database row order. SongsAdapter and the fab handler read this
     * list directly; getBundleValuse, showcustompopup, its save handler and updateCursor clear and
     * refill it in place rather than replacing the object.
     */
    public static ArrayList<SongDetail> playlistsongdetail=new ArrayList<>();
    /**
     * Song ids whose artwork fills the header ViewFlipper; init rebuilds it on each call and puts
     * the single entry 0 in it when the playlist is empty.
     */
    public static ArrayList<Integer> finalimagearray=new ArrayList<>();
    public static TextView tv_title_fst,tv_songs_time,tv_title_sec,tv_albumname,tv_comma;
    public static SharedPreferences sp_inapp;
    public static SongsAdapter songsAdapter;
    public static ExpandableHeightListView recycler_songslist;
    /**
     * Set true when playback starts from this screen through the fab or a row tap, and set by
     * getBundleValuse from comparing this playlist with the stored queue. updateTitle syncs the
     * fab icon and count only while it is true.
     */
    public static boolean initial=false;
    public static AllSongsListAdapter mAllSongsListAdapter;
    public static SharedPreferences sharedPreferences1;
    LinearLayout ll_selected_playlist, ll_optionsmenu, ll_add,ll_main;
    public ListView lv_songs;
    ImageView iv_back, iv_optionmenu;
    private ImageView banner;
    SQLiteDatabase db;
    PlaylistSongAdapter adapter_ob;
    /**
     * playlist_id is the id passed in the intent extras, kept apart from p_id, which is looked up
     * by playlist name.
     */
    int playlist_id, vol;
    /**
     * p_id holds column 0 of the last Playlist row whose P_NAME equals playlist_name; the
     * Playlist_Songs reloads, inserts and deletes for checkbox edits use it.
     */
    String playlist_name = "", playlist_time = "", p_id = "",playlist_songs_count="";
    Animation rotate_forward, rotate_backward;
    private FloatingActionButton fab_button;
    private static PullToZoomScrollViewEx scrollView;
    private String albumname = "";
    private String title_one = "", title_sec = "";
    /**
     * Makes the fab's first play load this playlist into MediaController; later fab taps only
     * pause or resume the controller's current song.
     */
    public boolean isfirst=true;
    public ArrayList<SongDetail> songList = new ArrayList<>();
    private int color = 0xffffff;
    private ImageView songAlbumbg;
    ImageView volume_img;
    private RelativeLayout slidepanelchildtwo_topviewone,slidepanelchildtwo_topviewtwo;
    private TextView txt_playesongname, txt_songartistname, txt_playesongname_slidetoptwo, txt_songartistname_slidetoptwo,txt_timeprogress,txt_timetotal;
    private ImageView img_Favorite,img_bottom_slideone,img_bottom_slidetwo,imgbtn_toggle,imgbtn_suffel,imgbtn_backward,imgbtn_forward,imgbtn_forward_progress,imgbtn_back_progress;
    private PlayPauseView btn_playpause,btn_playpausePanel;
    private Slider audio_progress;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * The fab's two-state toggle: 0 means the fab shows play and the next tap starts playback, 1
     * means it shows pause and the next tap pauses. updateTitle keeps it in step with the player
     * while initial is true.
     */
    int count = 0;
    private SeekBar time_seekbar = null;
    String finalalbum="";
    long reservedLong = 0;
    boolean isfabopen = false;
    private long id = -1;
    private long tagFor = -1;
    /**
     * songids and songtitle mirror the ids and titles of playlistsongdetail; the edit dialog reads
     * membership from songids and skips inserts whose title is already in songtitle.
     */
    ArrayList<Integer> songids = new ArrayList<>();
    ArrayList<String> songtitle = new ArrayList<>();
    /**
     * One flag per row of the all-songs list, sized when AllSongsListAdapter is built; checkbox
     * changes and row taps write it.
     */
    boolean[] itemChecked;
    String from = "";
    private static int NUM_PAGES = 0;
    AudioManager audioManager;
    Integer[] IMAGES;
    private static int currentPage = 0;
    private ObservableScrollView mScrollView;
    private SlidingUpPanelLayout mLayout;
    private View mToolbarView;
    private int mParallaxImageHeight;
    int startIndex = 0;
    int endIndex = 0;
    int currentIndex = 0;
    /**
     * True while the sliding player panel is expanded; onBackPressed collapses the panel instead
     * of leaving while it is set.
     */
    private boolean isExpand = false;
    private SharedPreferences sharedPreferences;
    private Context context;
    private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
    private DisplayImageOptions options;
    AdRequest adRequest;
    String android_id;
    String deviceId;
    /**
     * While true, updateProgress leaves the slider value alone so a drag in progress isn't
     * overwritten by progress notifications.
     */
    private boolean isDragingStart = false;
    SharedPreferences.Editor editor_inapp;
    ImageView playlist_info;
    private int TAG_Observer;


    /**
     * Setup order matters: theme runs before super.onCreate and setContentView so any theme
     * settingTheme applies covers the inflated layout; loadViewForCode attaches the header and
     * content layouts before initialize looks views up; openDataBase must precede getBundleValuse,
     * which queries db; and initiSlidingUpPanel must find the player views before loadAlreadyPaing
     * and the observers fill them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        context = this;
        theme();
        audioManager = (AudioManager) getSystemService(context.AUDIO_SERVICE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.playlistsongslist);
        adapter_ob = new PlaylistSongAdapter(PlaylistSongActivity.this);
        // The three typefaces are static so SongsAdapter rows and the player texts share them;
        // their asset paths come from string resources.
        tf = Typeface.createFromAsset(getAssets(), context.getResources().getString(R.string.titletext));
        tf1 = Typeface.createFromAsset(getAssets(), context.getResources().getString(R.string.subtitletext));
        tf2 = Typeface.createFromAsset(getAssets(), context.getResources().getString(R.string.addplaylisttext));
        loadViewForCode();
        initialize();
        openDataBase();
        getBundleValuse();
        // The saved row belongs to this list only once one of its songs is tapped, so Play starts
        // from the first song until then.
        getSharedPreferences("playsong_position", MODE_PRIVATE).edit().putInt("playsongpos", 0).commit();
        initiSlidingUpPanel();
        loadAlreadyPaing();
        addObserver();
        rotate_forward = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotate_forward);
        rotate_backward = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotate_backward);
        // Routes the hardware volume keys to the music stream while this activity is in front.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        initializeControls();
        ll_main = (LinearLayout) findViewById(R.id.ll_main);
        // BGTHEME 0 and 2 give the black background and 1 the grey one; any other stored value
        // leaves the layout's own background.
        sharedPreferences1=getSharedPreferences("BGVALUES", Context.MODE_PRIVATE);
        int item_pos = sharedPreferences1.getInt("BGTHEME", 0);
        if (item_pos == 0) {
            ll_main.setBackgroundColor(getResources().getColor(R.color.blackbg));
        }if (item_pos == 1) {
            ll_main.setBackgroundColor(getResources().getColor(R.color.grey));
        }if (item_pos == 2) {
            ll_main.setBackgroundColor(getResources().getColor(R.color.blackbg));
        }
        ll_add = (LinearLayout) findViewById(R.id.ll_add);
        // A stored removead_purchased value of yes hides the ad strip; otherwise loadAdd requests
        // a banner and its listener decides the strip's visibility.
        sp_inapp=getSharedPreferences("Inapp_Purchase",MODE_PRIVATE);
        editor_inapp=sp_inapp.edit();
        if (sp_inapp.getString("removead_purchased","no").equals("yes")) {
            ll_add.setVisibility(View.GONE);

        } else {
            loadAdd();
        }

    }

    /**
     * Builds the pull-to-zoom header from three separately inflated layouts and attaches them to
     * the scroll view, so views inside them can be found by id only after this has run.
     */
    private void loadViewForCode() {
        scrollView = (PullToZoomScrollViewEx) findViewById(R.id.scroll_view);
        View headView = LayoutInflater.from(this).inflate(R.layout.profile_head_view, null, false);
        View zoomView = LayoutInflater.from(this).inflate(R.layout.profile_zoom_view, null, false);
        View contentView = LayoutInflater.from(this).inflate(R.layout.profile_content_view, null, false);
        scrollView.setHeaderView(headView);
        scrollView.setZoomView(zoomView);
        scrollView.setScrollContentView(contentView);
        DisplayMetrics screen = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(screen);
        int mScreenHeight = screen.heightPixels;
        int mScreenWidth = screen.widthPixels;
        // Header height is three quarters of the screen width: on a 1080 px wide screen, 1080 / 12
        // × 9 = 810 px. The float arithmetic keeps the fraction until the final cast.
        LinearLayout.LayoutParams headerParams = new LinearLayout.LayoutParams(mScreenWidth, (int) ((mScreenWidth / 12.0F) * 9.0F));
        scrollView.setHeaderLayoutParams(headerParams);
        // With FOCUS_BEFORE_DESCENDANTS the scroll view is offered focus ahead of its children,
        // such as the song list inside it.
        scrollView.setFocusableInTouchMode(true);
        scrollView.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
    }

    /**
     * Turns time_seekbar into a music-volume control: its range is 0 to the stream's maximum, and
     * each progress change, whether from the user or from setProgress in onKeyDown and onResume,
     * sets the stream volume.
     */
    private void initializeControls() {
        time_seekbar = (SeekBar) findViewById(R.id.time_seekbar);
        volume_img = (ImageView) findViewById(R.id.volume_img);
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        time_seekbar.setMax(audioManager.getStreamMaxVolume(audioManager.STREAM_MUSIC));
        try {
            time_seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Change the volume by using the audioManager's setStreamVolume

                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
                            progress, 0);
                    System.out.println("progress==" + progress);

                    // Flag 0 on setStreamVolume asks for no system volume UI. Icon choice: 0 shows
                    // mute, exactly 15 shows full, and every other level shows the normal icon,
                    // levels above 15 included.
                    if (progress == 0) {
                        volume_img.setImageResource(R.drawable.ic_vol_mute);
                    } else if (progress == 15) {
                        volume_img.setImageResource(R.drawable.ic_vol_full);

                    } else {
                        volume_img.setImageResource(R.drawable.ic_vol);

                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home arrow goes through onBackPressed so the panel-collapse rule and the
        // exit animation apply to it too.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Back first collapses an expanded player panel. Only with the panel collapsed does the
        // activity finish, with the right-slide animation, after hiding ll_add and showing ll_hsc
        // on DMPlayerBaseActivity's static views.
        if (isExpand) {
            mLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        } else {
            super.onBackPressed();
            overridePendingTransition(R.anim.right_in, R.anim.right_out);
            DMPlayerBaseActivity.ll_add.setVisibility(View.GONE);
            DMPlayerBaseActivity.ll_hsc.setVisibility(View.VISIBLE);
            this.finish();
        }

    }

    @Override
    protected void onDestroy() {
        // Unregisters the five notification observers so MediaController events stop reaching this
        // destroyed activity.
        super.onDestroy();
        removeObserver();
    }


    @Override
    public void onClick(View v) {


        // Routes the player buttons registered in initiSlidingUpPanel. Most cases end by notifying
        // songsAdapter so each row's equalizer reflects the new state.
        switch (v.getId()) {
            case R.id.bottombar_img_Favorite:
                // Nothing happens without a current song. storeFavoritePlay gets 0 when the heart
                // was selected and 1 when it wasn't, then the selection flips and the large like
                // icon copies it; an unselected heart stores 1 and becomes selected.
                if (MediaController.getInstance().getPlayingSongDetail() != null) {
                    MediaController.getInstance().storeFavoritePlay(context, MediaController.getInstance().getPlayingSongDetail(), v.isSelected() ? 0 : 1);
                    v.setSelected(!v.isSelected());
                    DMPlayerUtility.animateHeartButton(v);
                    findViewById(R.id.ivLike).setSelected(v.isSelected());
                    DMPlayerUtility.animatePhotoLike(findViewById(R.id.vBgLike), findViewById(R.id.ivLike));
                }
                break;
            case R.id.bottombar_play:
                // Play and pause act only when a song is loaded; the list is refreshed either way.
                if (MediaController.getInstance().getPlayingSongDetail() != null)
                    PlayPauseEvent(v);
                songsAdapter.notifyDataSetChanged();
                break;
            case R.id.btn_play:
                if (MediaController.getInstance().getPlayingSongDetail() != null)
                    PlayPauseEvent(v);
                songsAdapter.notifyDataSetChanged();
                break;
            case R.id.btn_toggle:
                // Saves RepeatButton.state as the new preference, then loads it into
                // MediaController.
                MusicPreferance.setRepeat(context, RepeatButton.state);
                MediaController.getInstance().repeatMode = MusicPreferance.getRepeat(context);
                songsAdapter.notifyDataSetChanged();
                break;
            case R.id.btn_backward:
                if (MediaController.getInstance().getPlayingSongDetail() != null) {
                    MediaController.getInstance().playPreviousSong();
                }
                // After the skip, a cover_image holding the text null or an artist equal to
                // unknowntext puts the default art on all three image views; updateTitle, run from
                // player notifications, loads artwork again through loadSongsDetails.
                String artist=getSharedPreferences("Song Details", MODE_PRIVATE).getString("artist", "");
                String imageuri=getSharedPreferences("Song Details", MODE_PRIVATE).getString("cover_image", "");
                if(imageuri.equals("null")){
                    songAlbumbg.setImageResource(R.drawable.bg_default_album_art);
                    img_bottom_slideone.setImageResource(R.drawable.bg_default_album_art);
                    img_bottom_slidetwo.setImageResource(R.drawable.bg_default_album_art);
                }
                if(artist.equals(context.getResources().getString(R.string.unknowntext))){
                    songAlbumbg.setImageResource(R.drawable.bg_default_album_art);
                    img_bottom_slideone.setImageResource(R.drawable.bg_default_album_art);
                    img_bottom_slidetwo.setImageResource(R.drawable.bg_default_album_art);
                }
                songsAdapter.notifyDataSetChanged();
                break;

            case R.id.btn_forward:
                // Same steps as the backward case, but any exception from the skip or the artwork
                // lookup is printed and swallowed instead of propagating.
                try{
                    if (MediaController.getInstance().getPlayingSongDetail() != null) {
                        MediaController.getInstance().playNextSong();
                    }
                    String artist1=getSharedPreferences("Song Details", MODE_PRIVATE).getString("artist", "");
                    String imageuri1=getSharedPreferences("Song Details", MODE_PRIVATE).getString("cover_image", "");
                    if(imageuri1.equals("null")){
                        songAlbumbg.setImageResource(R.drawable.bg_default_album_art);
                        img_bottom_slideone.setImageResource(R.drawable.bg_default_album_art);
                        img_bottom_slidetwo.setImageResource(R.drawable.bg_default_album_art);
                    }
                    if(artist1.equals(context.getResources().getString(R.string.unknowntext))){
                        songAlbumbg.setImageResource(R.drawable.bg_default_album_art);
                        img_bottom_slideone.setImageResource(R.drawable.bg_default_album_art);
                        img_bottom_slidetwo.setImageResource(R.drawable.bg_default_album_art);
                    }

                    songsAdapter.notifyDataSetChanged();
                }catch (Exception e){
                    System.out.println("exception="+e);
                }
                break;
            case R.id.btn_suffel:
                // The button's selected state is the shuffle flag, written to
                // MediaController.shuffleMusic and the stored preference together.
                // shuffledPlaylist is cleared both ways; turning shuffle on then passes
                // MusicPreferance.playlist to shuffleList.
                v.setSelected(!v.isSelected());
                MediaController.shuffleMusic = v.isSelected();
                MusicPreferance.setShuffel(context, v.isSelected());
                if (!MediaController.shuffleMusic) {
                    Toast.makeText(getApplicationContext(), context.getResources().getString(R.string.shuffleofftext), Toast.LENGTH_SHORT).show();
                    MusicPreferance.shuffledPlaylist.clear();
                } else {
                    Toast.makeText(getApplicationContext(), context.getResources().getString(R.string.shuffleontext), Toast.LENGTH_SHORT).show();
                    MusicPreferance.shuffledPlaylist.clear();

                    MediaController.getInstance().shuffleList(MusicPreferance.playlist);
                }
                songsAdapter.notifyDataSetChanged();
                break;
            case R.id.btn_forward_progress:
                System.out.println("faudioval==" + audio_progress.getValue());
                // The slider runs 0 to 100. Forward adds 10 only while the value is 90 or less, so
                // it never passes 100, and the new value over 100 is the seek fraction: 40 becomes
                // 50 and seeks to 0.5.
                if (audio_progress.getValue() > 90) {
                } else {
                    audio_progress.setValue(audio_progress.getValue() + 10);
                    MediaController.getInstance().seekToProgress(MediaController.getInstance().getPlayingSongDetail(), (float) audio_progress.getValue() / 100);
                }
                break;
            case R.id.btn_back_progress:
                System.out.println("audioprogressval==" + audio_progress.getValue());
                // Backward subtracts 10 only from 15 upward, so the value never drops below 5: 15
                // becomes 5 and seeks to 0.05.
                if (audio_progress.getValue() < 15) {
                } else {
                    audio_progress.setValue(audio_progress.getValue() - 10);
                    MediaController.getInstance().seekToProgress(MediaController.getInstance().getPlayingSongDetail(), (float) audio_progress.getValue() / 100);
                }
                break;
            case R.id.bottombar_moreicon:

                BlurDialogFragment.newInstance().show(getSupportFragmentManager(), "dialog");
                break;

        }
    }

    /**
     * Reads the stored THEME index, default 0, and hands it to DMPlayerUtility.settingTheme;
     * onCreate calls this before setContentView.
     */
    public void theme() {
        sharedPreferences = getSharedPreferences("VALUES", Context.MODE_PRIVATE);
        int position = sharedPreferences.getInt("THEME", 0);
        DMPlayerUtility.settingTheme(context, position);
    }


    /**
     * Wires the header, the song list and the play button.
     */
    private void initialize() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // colorPrimary is resolved from the activity's current theme, so it reflects whatever
        // theme() applied.
        TypedValue typedValue = new TypedValue();
        PlaylistSongActivity.this.getTheme().resolveAttribute(R.attr.colorPrimary, typedValue, true);
        color = typedValue.data;
        banner = (ImageView) findViewById(R.id.banner);
        tv_albumname = (TextView) findViewById(R.id.tv_albumname);
        tv_albumname.setTypeface(tf2);
        tv_albumname.setVisibility(View.GONE);
        ll_optionsmenu = (LinearLayout) findViewById(R.id.ll_optionmenu);
        ll_optionsmenu.setVisibility(View.VISIBLE);
        iv_optionmenu = (ImageView) findViewById(R.id.iv_optionmenu);
        tv_albumname.setTypeface(tf2);
        tv_title_fst = (TextView) findViewById(R.id.tv_title_frst);
        tv_title_fst.setTypeface(tf);
        tv_title_sec = (TextView) findViewById(R.id.tv_title_sec);
        tv_title_sec.setTypeface(tf1);
        tv_songs_time = (TextView) findViewById(R.id.tv_songs_time);
        tv_songs_time.setTypeface(tf1);
        tv_comma = (TextView) findViewById(R.id.tv_comma);
        tv_songs_time.setTypeface(tf1);

        RelativeLayout mRelImageHeader = (RelativeLayout) findViewById(R.id.albumrl);
        recycler_songslist = (ExpandableHeightListView) findViewById(R.id.recycler_allSongs);
        LinearLayout ll_fabbutton = (LinearLayout) findViewById(R.id.ll_fabbtnlayout);
        RelativeLayout ll_albums_layout = (RelativeLayout) findViewById(R.id.ll_albums_layout);

        // Same BGTHEME rule as the main layout: 0 and 2 black, 1 grey, anything else unchanged.
        sharedPreferences1=getSharedPreferences("BGVALUES", Context.MODE_PRIVATE);
        int item_pos = sharedPreferences1.getInt("BGTHEME", 0);
        if (item_pos == 0) {
            recycler_songslist.setBackgroundColor(getResources().getColor(R.color.blackbg));
        }if (item_pos == 1) {
            recycler_songslist.setBackgroundColor(getResources().getColor(R.color.grey));
        }if (item_pos == 2) {
            recycler_songslist.setBackgroundColor(getResources().getColor(R.color.blackbg));
        }
        // Album art falls back to the default image while loading, for an empty URI and on
        // failure. Results are cached in memory and on disk, and RGB_565 uses two bytes per pixel
        // instead of the four of ARGB_8888.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.bg_default_album_art)
                .showImageForEmptyUri(R.drawable.bg_default_album_art)
                .showImageOnFail(R.drawable.bg_default_album_art)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();


        try{
            fab_button = (FloatingActionButton) findViewById(R.id.fab_button);
            fab_button.setColorFilter(getResources().getColor(R.color.md_white_1000));
            // setImageAlpha exists from API 16; older devices fall back to setAlpha.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                fab_button.setImageAlpha(255);
            } else {
                fab_button.setAlpha(255);
            }
            fab_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A saved position of 0 (the default) or one past the end of a list that has
                    // since shrunk starts from the first song. Otherwise the saved row index is
                    // used against the current list.
                    if (playlistsongdetail.size() != 0) {
                        initial = true;
                        SharedPreferences sharedPreferences = getSharedPreferences("playsong_position", MODE_PRIVATE);
                        int item_pos = sharedPreferences.getInt("playsongpos", 00);
                        SongDetail songDetail = null;
                        if (item_pos == 0) {
                            songDetail = playlistsongdetail.get(0);
                        } else if (item_pos >= playlistsongdetail.size()) {
                            songDetail = playlistsongdetail.get(0);
                        } else {
                            songDetail = playlistsongdetail.get(item_pos);
                        }

                        // count 0: show pause and start playback. If this exact song is already
                        // playing unpaused it is paused; otherwise the first tap loads
                        // playlistsongdetail into MediaController starting at songDetail and seeks
                        // it to 0, and later taps resume or pause whatever song the controller
                        // holds.
                        if (count == 0) {
                            fab_button.setImageResource(R.drawable.ic_pause);
                            btn_playpausePanel.Play();
                            btn_playpause.Play();
                            songsAdapter.notifyDataSetChanged();
                            if (songDetail != null) {
                                if (MediaController.getInstance().isPlayingAudio(songDetail) && !MediaController.getInstance().isAudioPaused()) {
                                    MediaController.getInstance().pauseAudio(songDetail);
                                } else {
                                    if(isfirst){
                                        isfirst=false;
                                        // tagFor and id keep their initial -1 in this class's code
                                        // and are cast to int for setPlaylist.
                                        MediaController.getInstance().setPlaylist(playlistsongdetail, songDetail, (int) tagFor, (int) id);
                                        MediaController.getInstance().seekToProgress(songDetail, 0);
                                    }else {
                                        if(MediaController.getInstance().isAudioPaused()){
                                            MediaController.getInstance().playAudio(MediaController.getInstance().getPlayingSongDetail());
                                        }else {
                                            MediaController.getInstance().pauseAudio(MediaController.getInstance().getPlayingSongDetail());
                                        }
                                    }

                                }
                            }
                            count = 1;
                        } else if (count == 1) {
                            fab_button.setImageResource(R.drawable.ic_play);
                            MediaController.getInstance().pauseAudio(songDetail);
                            songsAdapter.notifyDataSetChanged();
                            btn_playpausePanel.Pause();
                            btn_playpause.Pause();
                            count = 0;
                        }
                    } else {
                        // An empty playlist only shows a toast; count and isfirst stay as they
                        // were.
                        Toast.makeText(PlaylistSongActivity.this, "Select songs to play", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        iv_optionmenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Menu items are told apart by title text, so they must match the editext and
                // arrangetext strings exactly. Arrange opens ItemDragActivity with request code 2,
                // which onActivityResult handles, and is refused for an empty playlist.
                PopupMenu popup = new PopupMenu(PlaylistSongActivity.this, view);
                //Inflating the Popup using xml file
                popup.getMenuInflater().inflate(R.menu.mainactvty_menu, popup.getMenu());
                popup.show();
                //registering popup with OnMenuItemClickListener
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    public boolean onMenuItemClick(MenuItem item) {
                        if(item.getTitle().equals(context.getResources().getString(R.string.editext))){
                            showcustompopup();
                        }
                        else if(item.getTitle().equals(context.getResources().getString(R.string.arrangetext))){
                            if (playlistsongdetail.size() == 0) {
                                Toast.makeText(PlaylistSongActivity.this, getResources().getString(R.string.selectsongstext), Toast.LENGTH_LONG).show();
                            }else {
                                Intent intent = new Intent(PlaylistSongActivity.this, ItemDragActivity.class);
                                startActivityForResult(intent, 2);
                            }
                        }

                        return true;
                    }
                });
            }
        });

    }

    /**
     * Fills the header texts from the intent extras, resolves p_id by playlist name, reloads the
     * playlist's songs from the database into playlistsongdetail, builds the header flipper and
     * list adapter, then compares the result with the stored play queue. With no extras at all,
     * the name, count and time stay empty and the id 0.
     */
    private void getBundleValuse() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            playlist_name = bundle.getString("playlist_title");
            playlist_songs_count = bundle.getString("playlist_count");
            playlist_time = bundle.getString("playlist_time");
            playlist_id = bundle.getInt("playlist_id", 0);
        }
        tv_title_fst.setText(playlist_name);
        tv_title_sec.setText(playlist_songs_count);
        tv_songs_time.setText(playlist_time);


        String songquery = "SELECT * FROM Playlist_Songs WHERE Playlist_id = '" + playlist_id + "'";
        String query1 = "SELECT * FROM Playlist WHERE P_NAME = ?";

        // The name is bound as a query argument. Each matching row overwrites p_id, so with
        // duplicate names the last row's column 0 wins; with no match p_id keeps its earlier
        // value.
        Cursor c = db.rawQuery(query1, new String[]{String.valueOf(playlist_name)});
        if (c != null) {
            if (c.moveToFirst()) {
                do {
                    p_id = c.getString(0);
                } while (c.moveToNext());
            }
            c.close();
        }


        // Columns are read by index; the SongDetail takes columns 1, 2, 3, 4, 7 and 5 in that
        // order plus the duration, and the remaining columns only fill locals.
        String query = "SELECT * FROM Playlist_Songs WHERE Playlist_id = '" + p_id + "'";

        Cursor c1 = db.rawQuery(query, null);
        System.out.println("c 2==" + c1);
        playlistsongdetail.clear();
        songtitle.clear();
        if (c1 != null) {
            if (c1.moveToFirst()) {
                do {
                    String row_id = c1.getString(0);
                    int songId = c1.getInt(1);
                    String album_id = c1.getString(2);
                    String artist = c1.getString(3);
                    String title = c1.getString(4);
                    String display_name = c1.getString(5);
                    String duration = c1.getString(6);
                    String totaldura = "";
                    // A duration that doesn't parse, including a null column, is replaced with 0
                    // so the Long.parseLong in the SongDetail call below can't throw.
                    try {
                        totaldura = DMPlayerUtility.getAudioDuration(Long.parseLong(duration));
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                        duration = "0";
                    }
                    String path = c1.getString(7);
                    String audioprogress = c1.getString(8);
                    String audioprogresssec = c1.getString(9);
                    String time = c1.getString(10);
                    String playlist_name = c1.getString(11);
                    String playlist_id = c1.getString(12);
                    String equalshow = c1.getString(13);
                    songtitle.add(title);
                    songids.add(songId);
                    // The SongDetail duration is the stored value times 1000 as text: a stored 215
                    // becomes 215000 and an unparsable one 0. The equalizer flag starts as no.
                    SongDetail songDetail = new SongDetail(c1.getInt(1), c1.getInt(2), c1.getString(3), c1.getString(4), c1.getString(7), c1.getString(5), ((Long.parseLong(duration)*1000)+""), "no");
                    playlistsongdetail.add(songDetail);
                } while (c1.moveToNext());
            }
            c1.close();
            // init rebuilds the header flipper from the freshly loaded list, then a new
            // SongsAdapter is attached; it reads playlistsongdetail itself. Both happen only when
            // the cursor isn't null.
            init();
            songsAdapter = new SongsAdapter(PlaylistSongActivity.this,playlistsongdetail );
            recycler_songslist.setAdapter(songsAdapter);


        }
        // With this playlist's songs loaded, initial tells whether they match the playlist stored in
        // MusicPreferance, the play queue.
        ArrayList<Integer> playliserializeList = new ArrayList<>();
        ArrayList<Integer> getplaylistadapterList = new ArrayList<>();
        ArrayList<SongDetail> songListin = new ArrayList<>();
        songListin = MusicPreferance.getPlaylist(PlaylistSongActivity.this);
        playliserializeList.clear();
        for (int i = 0; i < songListin.size(); i++) {
            playliserializeList.add(songListin.get(i).getId());
        }

        getplaylistadapterList.clear();
        for (int i = 0; i < playlistsongdetail.size(); i++) {
            getplaylistadapterList.add(playlistsongdetail.get(i).getId());
        }

        // Lists of different length count as a mismatch. For equal lengths each index sets initial
        // in turn, so the value left after the loop comes from the final pair; two empty lists run
        // no pass and leave initial unchanged. Queue ids 4, 7 against playlist ids 4, 7 give true.
        if (playliserializeList.size() == getplaylistadapterList.size()) {
            for (int i = 0; i < playliserializeList.size(); i++) {
                // Ids are boxed Integers, so equals compares values; == would compare references,
                // which differ outside the small cached range.
                if (getplaylistadapterList.get(i).equals(playliserializeList.get(i))) {
                    initial = true;
                } else {
                    initial = false;
                }
            }
        } else {
            initial = false;
        }
    }



    /**
     * Opens a full-screen editor listing every song on the device with a checkbox per song; each
     * check or uncheck is written straight to Playlist_Songs by AllSongsListAdapter. Before
     * showing, it reloads this playlist so songids reflects current membership, which the
     * checkboxes read. Save rebuilds the header totals, the list and the player queue; close only
     * dismisses, the edits being already stored.
     */
    public void showcustompopup() {


        final Dialog dialog = new Dialog(PlaylistSongActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        dialog.setContentView(R.layout.fragment_allsongs);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                Color.TRANSPARENT));
        final LinearLayout ll_main = (LinearLayout) dialog.findViewById(R.id.ll_main);
        ll_main.setVisibility(View.VISIBLE);
        // The dialog layout is shared with the all-songs screen; its RecyclerView is hidden and
        // the ListView below is used instead.
        RecyclerView recycler_allSongs= (RecyclerView) dialog.findViewById(R.id.recycler_allSongs);
        recycler_allSongs.setVisibility(View.GONE);
        RelativeLayout ll_mainsongs = (RelativeLayout) dialog.findViewById(R.id.ll_mainsongs);
        sharedPreferences1=getSharedPreferences("BGVALUES", Context.MODE_PRIVATE);
        int item_pos = sharedPreferences1.getInt("BGTHEME", 0);
        if (item_pos == 0) {
            ll_mainsongs.setBackgroundColor(getResources().getColor(R.color.blackbg));
        }if (item_pos == 1) {
            ll_mainsongs.setBackgroundColor(getResources().getColor(R.color.grey));
        }if (item_pos == 2) {
            ll_mainsongs.setBackgroundColor(getResources().getColor(R.color.blackbg));
        }

        final ImageView img_close = (ImageView) dialog.findViewById(R.id.close_btn);
        final TextView tv_save = (TextView) dialog.findViewById(R.id.tv_save);
        lv_songs = (ListView) dialog
                .findViewById(R.id.recycler_songs);
        lv_songs.setVisibility(View.VISIBLE);
        // loadAllSongs attaches lv_songs's adapter from the loadSongsComplete callback.
        loadAllSongs();

        String query = "SELECT * FROM Playlist WHERE P_NAME = ?";

        Cursor c = db.rawQuery(query, new String[]{String.valueOf(playlist_name)});
        if (c != null) {
            if (c.moveToFirst()) {
                do {
                    p_id = c.getString(0);
                } while (c.moveToNext());
            }
            c.close();
        }

        String query1 = "SELECT * FROM Playlist_Songs WHERE Playlist_id = '" + p_id + "'";
        System.out.println("query==" + query1);
        Cursor c1 = db.rawQuery(query1, null);
        System.out.println("c 2==" + c1);
        // songids is cleared and refilled here, so checkboxes bound afterwards mark exactly the
        // songs now stored under p_id.
        playlistsongdetail.clear();
        songtitle.clear();
        songids.clear();

        if (c1 != null) {
            if (c1.moveToFirst()) {
                do {
                    String row_id = c1.getString(0);
                    int songId = c1.getInt(1);
                    String album_id = c1.getString(2);
                    String artist = c1.getString(3);
                    String title = c1.getString(4);
                    String display_name = c1.getString(5);
                    String duration = c1.getString(6);
                    String totaldura = "";
                    try {
                        totaldura = DMPlayerUtility.getAudioDuration(Long.parseLong(duration));
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                        duration = "0";
                    }
                    String path = c1.getString(7);
                    String audioprogress = c1.getString(8);
                    String audioprogresssec = c1.getString(9);
                    String time = c1.getString(10);
                    String playlist_name = c1.getString(11);
                    String playlist_id = c1.getString(12);
                    String equalshow = c1.getString(13);
                    songids.add(songId);
                    songtitle.add(title);
                    SongDetail songDetail = new SongDetail(c1.getInt(1), c1.getInt(2), c1.getString(3), c1.getString(4), c1.getString(7), c1.getString(5), ((Long.parseLong(duration)*1000)+""), "no");
                    playlistsongdetail.add(songDetail);

                } while (c1.moveToNext());
            }
            c1.close();
        }


        img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        tv_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses first, then recomputes everything from the database: the header's song
                // count and total time, the song list, and the player's queue.
                dialog.dismiss();

                FragmentPlaylist.cursorAdapter.notifyDataSetChanged();
                String query = "SELECT Count(*) FROM Playlist_Songs WHERE Playlist_id = '" + playlist_id + "'";
                // DatabaseUtils.longForQuery returns the single Count(*) value; the header then
                // reads, for example, 3 followed by a tab and songs.
                int count_ = (int) DatabaseUtils.longForQuery(db, query, null);

                tv_title_sec.setText(count_ + "\t" + "songs");

                String query1 = "SELECT * FROM Playlist_Songs WHERE Playlist_id = '" + playlist_id + "'";
                Cursor cc = db.rawQuery(query1, null);

                long sum = 0;
                String nedDuration = "";
                if (cc != null) {
                    if (cc.moveToFirst()) {
                        do {
                            String duration = cc.getString(6);
                            try {
                                nedDuration = DMPlayerUtility.getAudioDuration(Long.parseLong(duration));
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                                nedDuration = "";
                                duration = "0";
                            }
                            // With one row, that row's formatted duration is shown. Otherwise
                            // durations are summed and the header rewritten after each row, so the
                            // last write is the total: rows of 200 and 300 show
                            // getAudioDuration(500). An unparsable row adds 0, and a single
                            // unparsable row shows an empty time.
                            if (cc.getCount() == 1) {

                                tv_songs_time.setText(nedDuration);

                            } else {
                                sum = sum + Long.parseLong(duration);
                                String totladuration = DMPlayerUtility.getAudioDuration((sum));
                                tv_songs_time.setText(totladuration);
                            }
                        } while (cc.moveToNext());
                    }
                    cc.close();
                }

                String query2 = "SELECT * FROM Playlist_Songs WHERE Playlist_id = '" + playlist_id + "'";
                Cursor c2 = db.rawQuery(query2, null);
                playlistsongdetail.clear();
                songtitle.clear();
                songids.clear();

                if (c2 != null) {
                    if (c2.moveToFirst()) {
                        do {
                            String row_id = c2.getString(0);
                            int songId = c2.getInt(1);
                            String album_id = c2.getString(2);
                            String artist = c2.getString(3);
                            String title = c2.getString(4);
                            String display_name = c2.getString(5);
                            String duration = c2.getString(6);
                            String totaldura = "";
                            try {
                                totaldura = DMPlayerUtility.getAudioDuration(Long.parseLong(duration));
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                                duration = "0";
                            }
                            String path = c2.getString(7);
                            String audioprogress = c2.getString(8);
                            String audioprogresssec = c2.getString(9);
                            String time = c2.getString(10);
                            String playlist_name = c2.getString(11);
                            String playlist_id = c2.getString(12);
                            String equalshow = c2.getString(13);
                            songtitle.add(title);
                            songids.add(songId);
                            SongDetail songDetail = new SongDetail(c2.getInt(1), c2.getInt(2), c2.getString(3), c2.getString(4), c2.getString(7), c2.getString(5), ((Long.parseLong(duration)*1000)+""), "no");
                            playlistsongdetail.add(songDetail);

                        } while (c2.moveToNext());
                    }
                    c2.close();
                }
                System.out.println("play list size in save===="+playlistsongdetail.size());

                // A new SongsAdapter is attached and notified so the list redraws from the
                // reloaded rows.
                songsAdapter= new SongsAdapter(PlaylistSongActivity.this,playlistsongdetail);
                recycler_songslist.setAdapter(songsAdapter);
                songsAdapter.notifyDataSetChanged();
                // With songs in the playlist, MediaController is handed the queue stored in
                // MusicPreferance, with the current song as its position, the All load type and id
                // -1.
                if (playlistsongdetail.size() != 0) {
                        ArrayList<SongDetail> songListing = new ArrayList<>();
                        songListing = MusicPreferance.getPlaylist(PlaylistSongActivity.this);
                        MediaController.getInstance().setPlaylist(songListing, MediaController.getInstance().getPlayingSongDetail(), PhoneMediaControl.SonLoadFor.All.ordinal(), -1);
                        System.out.println("playlist list size===" + songListing.size());
                }

                // init redraws the header flipper; then any current song is paused.
                init();
                if (MediaController.getInstance().getPlayingSongDetail()!=null){
                    MediaController.getInstance().pauseAudio(MediaController.getInstance().getPlayingSongDetail());
                }



                // FragmentPlaylist.cursorAdapter and emptyview are static and must already be set
                // when Save runs, or these calls throw.
                FragmentPlaylist.emptyview.setVisibility(View.GONE);



            }
        });


        // THEME picks the dialog header colour and, from Lollipop on, the status bar colour; 0 and
        // 12 both use orange_color, and values outside 0 to 15 change neither. getWindow here is
        // the activity's window, not the dialog's.
        int positon = getSharedPreferences("VALUES", MODE_PRIVATE).getInt("THEME", 0);

        if (positon == 0) {

            ll_main.setBackgroundColor(getResources().getColor(R.color.orange_color));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(getResources().getColor(R.color.orange_color));
            }

        } if (positon == 1) {

            ll_main.setBackgroundColor(getResources().getColor(R.color.md_blue_500));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(getResources().getColor(R.color.md_blue_500));
            }

        } else if (positon == 2) {

            ll_main.setBackgroundColor(getResources().getColor(R.color.md_red_500));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(getResources().getColor(R.color.md_red_500));
            }

        } else if (positon == 3) {

            ll_main.setBackgroundColor(getResources().getColor(R.color.md_green_500));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(getResources().getColor(R.color.md_green_500));
            }

        } else if (positon == 4) {

            ll_main.setBackgroundColor(getResources().getColor(R.color.md_orange_500));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(getResources().getColor(R.color.md_orange_500));
            }

        } else if (positon == 5) {

            ll_main.setBackgroundColor(getResources().getColor(R.color.md_pink_500));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(getResources().getColor(R.color.md_pink_500));
            }

        }else if (positon == 6) {

            ll_main.setBackgroundColor(getResources().getColor(R.color.md_indigo_500));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(getResources().getColor(R.color.md_indigo_500));
            }

        }else if (positon == 7) {

            ll_main.setBackgroundColor(getResources().getColor(R.color.md_brown_500));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(getResources().getColor(R.color.md_brown_500));
            }

        }else if (positon == 8) {

            ll_main.setBackgroundColor(getResources().getColor(R.color.md_blue_grey_500));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(getResources().getColor(R.color.md_blue_grey_500));
            }

        }else if (positon == 9) {

            ll_main.setBackgroundColor(getResources().getColor(R.color.md_falcon_500));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(getResources().getColor(R.color.md_falcon_500));
            }

        }else if (positon == 10) {

            ll_main.setBackgroundColor(getResources().getColor(R.color.md_light_blue_500));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(getResources().getColor(R.color.md_light_blue_500));
            }

        }else if (positon == 11) {

            ll_main.setBackgroundColor(getResources().getColor(R.color.md_purple_500));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(getResources().getColor(R.color.md_purple_500));
            }

        }else if (positon == 12) {

            ll_main.setBackgroundColor(getResources().getColor(R.color.orange_color));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(getResources().getColor(R.color.orange_color));
            }

        }
        else if (positon == 13) {

            ll_main.setBackgroundColor(getResources().getColor(R.color.peacock_green));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(getResources().getColor(R.color.peacock_green));
            }

        }
        else if (positon == 14) {

            ll_main.setBackgroundColor(getResources().getColor(R.color.yellow));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(getResources().getColor(R.color.yellow));
            }

        }
        else if (positon == 15) {

            ll_main.setBackgroundColor(getResources().getColor(R.color.cyan_color));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(getResources().getColor(R.color.cyan_color));
            }

        }

        dialog.show();
        dialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(android.graphics.Color.TRANSPARENT));

    }


    /**
     * Fades an image in over 500 ms only the first time its URI loads successfully. The seen-URI
     * list is static and synchronized, so it is shared by every listener and image-loader thread
     * and lasts for the process; later loads of the same URI appear without the fade, and failed
     * loads add no entry.
     */
    private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

        static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            if (loadedImage != null) {
                ImageView imageView = (ImageView) view;
                boolean firstDisplay = !displayedImages.contains(imageUri);
                if (firstDisplay) {
                    FadeInBitmapDisplayer.animate(imageView, 500);
                    displayedImages.add(imageUri);
                }
            }
        }
    }

    /**
     * Registers the completion callback before starting the load so the result reaches this
     * dialog. On completion songList is replaced and a new AllSongsListAdapter, which sizes
     * itemChecked from that list, is attached to lv_songs.
     */
    private void loadAllSongs() {


        final PhoneMediaControl phoneMediaControl = PhoneMediaControl.getInstance();

        phoneMediaControl.setPhonemediacontrolinterface(new PhoneMediaControl.PhoneMediaControlINterface() {
            @Override
            public void loadSongsComplete(ArrayList<SongDetail> songLists) {
                songList = songLists;
                mAllSongsListAdapter = new AllSongsListAdapter(PlaylistSongActivity.this, songList);
                lv_songs.setAdapter(mAllSongsListAdapter);
                mAllSongsListAdapter.notifyDataSetChanged();
            }

        });
        phoneMediaControl.loadMusicList(PlaylistSongActivity.this, -1, PhoneMediaControl.SonLoadFor.All, "");


    }


    /**
     * Renders the playlist rows. Being static, it reaches the activity's static fields: count,
     * items and binding all read playlistsongdetail rather than the songs list passed in, and the
     * typefaces come from tf and tf1. Each bind refreshes every song's equalizer flag from the
     * playing song.
     */
    public static class SongsAdapter extends BaseAdapter
    {
        private LayoutInflater layoutInflater;
        private Context context = null;
        int last_pos;
        SongDetail mDetail;
        ArrayList<SongDetail> songs = new ArrayList<>();
        ArrayList<Integer> positionarray = new ArrayList<>();
        private ImageLoader imageLoader = ImageLoader.getInstance();
        private DisplayImageOptions options;


        public SongsAdapter(Context context,ArrayList<SongDetail> songs) {
            this.songs=songs;
            this.context=context;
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

        }
        @Override

        public int getCount() {
            // Size of the shared static list, not of the songs field, so reloading
            // playlistsongdetail in place changes what this reports.
            return playlistsongdetail.size();
        }

        @Override
        public Object getItem(int i)
        {
            return playlistsongdetail.get(i);
        }

        @Override
        public long getItemId(int i)
        {
            // Rows have no stable id; the adapter works by position.
            return 0;
        }


        @Override
        public View getView(final int position, View view, ViewGroup viewGroup)
        {
            // View-holder pattern: a row inflated once keeps its child views in its tag, and
            // recycled rows reuse them instead of searching again.
            final ViewHolder holder;
            if (view == null)
            {
                holder = new ViewHolder();
                view = layoutInflater.inflate(R.layout.inflate_allsongsitem, null);
                holder.equalizerView = (EqualizerView) view.findViewById(R.id.equalizer);
                holder.transparent_view = (ImageView) view.findViewById(R.id.transparent_view);
                holder.textViewSongName = (TextView) view.findViewById(R.id.inflate_allsong_textsongname);
                holder.textViewSongName.setTypeface(tf);
                holder.textViewSongArtisNameAndDuration = (TextView) view.findViewById(R.id.inflate_allsong_textsongArtisName_duration);
                holder.textViewSongArtisNameAndDuration.setTypeface(tf1);
                holder.imageSongThm = (ImageView) view.findViewById(R.id.inflate_allsong_imgSongThumb);
                view.setTag(holder);
            } else
            {
                holder = (ViewHolder) view.getTag();
            }

            mDetail = playlistsongdetail.get(position);
            int songId = mDetail.getId();
            int album_id = mDetail.getAlbum_id();
            String songartistname = mDetail.getArtist();
            String songTitle = mDetail.getTitle();
            String display_name = mDetail.getDisplay_name();
            mDetail.getDuration();
            String songPath = mDetail.getPath();
            String duration = "";
            try {
                // A duration that doesn't parse leaves the text empty, so the subtitle is just the
                // artist; otherwise it reads time | artist.
                duration = DMPlayerUtility.getAudioDuration(Long.parseLong(mDetail.getDuration()));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            holder.textViewSongArtisNameAndDuration.setText((duration.isEmpty() ? "" : (duration + " | ")) + mDetail.getArtist());
            holder.textViewSongName.setText(songTitle);

            // Artwork is loaded by song id from the media store's album-art URI; the image loader
            // shows the default art while loading or when the song has none.
            String imageuri = "content://media/external/audio/media/" + songId + "/albumart";
            imageLoader.displayImage(imageuri, holder.imageSongThm, options);
            System.gc();

            // The equalizer starts hidden on every bind so a recycled row doesn't keep an earlier
            // row's indicator.
            holder.equalizerView.setVisibility(View.GONE);
            sharedPreferences1 = context.getSharedPreferences("BGVALUES", Context.MODE_PRIVATE);
            int item_pos = sharedPreferences1.getInt("BGTHEME", 0);
            if (item_pos == 0) {
                holder.textViewSongName.setTextColor(context.getResources().getColor(R.color.md_white_1000));
            }if (item_pos == 1) {
                holder.textViewSongName.setTextColor(context.getResources().getColor(R.color.titletext));
                holder.textViewSongArtisNameAndDuration.setTextColor(context.getResources().getColor(R.color.subtitletext));
            }if (item_pos == 2) {
                holder.textViewSongName.setTextColor(context.getResources().getColor(R.color.md_white_1000));
            }

            // THEME chooses the equalizer bar colour; 0 sets orange_color through its own if, the
            // else-if chain covers 1 to 15, and 12 reuses orange_color.
            int positon = context.getSharedPreferences("VALUES", MODE_PRIVATE).getInt("THEME", 0);
            if (positon == 0) {
                holder.equalizerView.setBarColor(context.getResources().getColor(R.color.orange_color));
            }
            if (positon == 1) {
                holder.equalizerView.setBarColor(context.getResources().getColor(R.color.md_blue_500));

            } else if (positon == 2) {

                holder.equalizerView.setBarColor(context.getResources().getColor(R.color.md_red_500));
            } else if (positon == 3) {

                holder.equalizerView.setBarColor(context.getResources().getColor(R.color.md_green_500));
            } else if (positon == 4) {

                holder.equalizerView.setBarColor(context.getResources().getColor(R.color.md_orange_500));
            } else if (positon == 5) {

                holder.equalizerView.setBarColor(context.getResources().getColor(R.color.md_pink_500));
            }else if (positon == 6) {

                holder.equalizerView.setBarColor(context.getResources().getColor(R.color.md_indigo_500));
            }else if (positon == 7) {

                holder.equalizerView.setBarColor(context.getResources().getColor(R.color.md_brown_500));
            }else if (positon == 8) {

                holder.equalizerView.setBarColor(context.getResources().getColor(R.color.md_blue_grey_500));
            }else if (positon == 9) {

                holder.equalizerView.setBarColor(context.getResources().getColor(R.color.md_falcon_500));
            }else if (positon == 10) {

                holder.equalizerView.setBarColor(context.getResources().getColor(R.color.md_light_blue_500));
            }else if (positon == 11) {

                holder.equalizerView.setBarColor(context.getResources().getColor(R.color.md_purple_500));
            }else if (positon == 12) {
                holder.equalizerView.setBarColor(context.getResources().getColor(R.color.orange_color));
            }
            else if (positon == 13) {
                holder.equalizerView.setBarColor(context.getResources().getColor(R.color.peacock_green));
            }
            else if (positon == 14) {
                holder.equalizerView.setBarColor(context.getResources().getColor(R.color.yellow));
            }
            else if (positon == 15) {
                holder.equalizerView.setBarColor(context.getResources().getColor(R.color.cyan_color));
            }
            // Every bind re-marks all songs: yes for the one whose id equals the playing song's
            // id, no for the rest. With no song playing the flags are left as they are.
            SongDetail songDetail = MediaController.getInstance().getPlayingSongDetail();
            if (songDetail != null) {
                for (int i = 0; i < playlistsongdetail.size(); i++) {
                    if (playlistsongdetail.get(i).getId() == songDetail.getId()) {
                        playlistsongdetail.get(i).setEquilizerVisibilty("yes");
                    } else {
                        playlistsongdetail.get(i).setEquilizerVisibilty("no");
                    }
                }
            }
            this.notifyDataSetChanged();

            // A marked row shows the equalizer: when paused, with white stopped bars; when
            // playing, with animated bars over the transparent overlay. Unmarked rows hide both.
            if (playlistsongdetail.get(position).getEquilizerVisibilty().equals("yes")) {
                if (MediaController.getInstance().isAudioPaused()) {
                    holder.equalizerView.setVisibility(View.VISIBLE);
                    holder.equalizerView.setBarColor(context.getResources().getColor(R.color.md_white_1000));
                    holder.equalizerView.stopBars();
                } else {
                    holder.equalizerView.setVisibility(View.VISIBLE);
                    holder.transparent_view.setVisibility(View.VISIBLE);
                    holder.equalizerView.animateBars();

                }
            } else {
                holder.transparent_view.setVisibility(View.GONE);
                holder.equalizerView.setVisibility(View.GONE);
            }

            this.notifyDataSetChanged();
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tapping a row records it as the fab's resume position and stores the song's
                    // artist, title, display name and path under Song Details, which the skip
                    // buttons read.
                    initial = true;
                    SongDetail songDetail = playlistsongdetail.get(position);
                    // The current song keeps its place, so tapping it to pause doesn't rewind it.
                    if (!MediaController.getInstance().isPlayingAudio(songDetail)) {
                        MediaController.getInstance().seekToProgress(songDetail, 0);
                    }
                    SharedPreferences sharedPreferences = context.getSharedPreferences("playsong_position", MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putInt("playsongpos", position);
                    editor.commit();
                    SharedPreferences sp_songdetails = context.getSharedPreferences("Song Details", MODE_PRIVATE);
                    SharedPreferences.Editor editor1 = sp_songdetails.edit();
                    int songId = songDetail.getId();
                    int album_id = songDetail.getAlbum_id();
                    String songartistname = songDetail.getArtist();
                    String songTitle = songDetail.getTitle();
                    String display_name = songDetail.getDisplay_name();
                    String songPath = songDetail.getPath();
                    editor1.putString("artist", songartistname);
                    editor1.putString("tittle", songTitle);
                    editor1.putString("song_name", display_name);
                    editor1.putString("path", songPath);
                    editor1.commit();
                    if (songDetail != null) {
                        // A song already playing and unpaused is paused; anything else makes this
                        // playlist the queue starting at the tapped song and seeks it to 0.
                        if (MediaController.getInstance().isPlayingAudio(songDetail) && !MediaController.getInstance().isAudioPaused()) {
                            MediaController.getInstance().pauseAudio(songDetail);
                        } else {
                            MediaController.getInstance().setPlaylist(playlistsongdetail, songDetail, PhoneMediaControl.SonLoadFor.All.ordinal(), -1);
                            MediaController.getInstance().seekToProgress(songDetail, 0);
                        }
                    }

                    // The flags are then recomputed from whatever the controller reports as
                    // playing, and the list redraws.
                    SongDetail songDetail1 = MediaController.getInstance().getPlayingSongDetail();
                    for (int i = 0; i < playlistsongdetail.size(); i++) {

                        if (playlistsongdetail.get(i).getId() == songDetail1.getId()) {
                            playlistsongdetail.get(i).setEquilizerVisibilty("yes");
                        } else {
                            playlistsongdetail.get(i).setEquilizerVisibilty("no");
                        }
                    }
                    notifyDataSetChanged();
                }
            });

            return view;
        }

    }

    /**
     * Holds one playlist row's child views between binds.
     */
    public static class ViewHolder{
        TextView textViewSongName;
        TextView textViewSongArtisNameAndDuration;
        ImageView imageSongThm,transparent_view,imagemore;
        EqualizerView equalizerView;
    }

    /**
     * Lists every device song with a checkbox for membership in this playlist. As an inner class
     * it reads and writes the activity's songList, songids, songtitle, itemChecked and p_id, and a
     * checkbox change writes to the database at once.
     */
    public class AllSongsListAdapter extends BaseAdapter {


        private LayoutInflater layoutInflater;
        private Context context = null;
        private ImageLoader imageLoader = ImageLoader.getInstance();
        private DisplayImageOptions options;
        SongDetail mDetail;
        ArrayList<Integer> checkedposition = new ArrayList<>();
        ArrayList<SongDetail> songs = new ArrayList<>();
        public AllSongsListAdapter(Context context,ArrayList<SongDetail>songs) {
            this.songs = songs;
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

            // itemChecked gets one false slot per song passed in; rows index it by position, so
            // its length follows the list this adapter was built with.
            itemChecked = new boolean[this.songs.size()];
            notifyDataSetChanged();

        }

        @Override
        public int getCount() {
            // Counts the activity's songList, which loadSongsComplete sets to the same list passed
            // here; a null list shows no rows.
            return (songList != null) ? songList.size() : 0;
        }

        @Override
        public Object getItem(int position) {

            // getItem returns null; rows are read by position from songList instead.
            return null;
        }

        @Override
        public long getItemId(int position) {

            return 0;

        }

        @Override
        public View getView(final int position, View view, ViewGroup parent) {

            final ViewHolder viewHolder;
            if (view == null) {
                viewHolder = new ViewHolder();
                view = layoutInflater.inflate(R.layout.inflate_playlistsongsitem, null);
                viewHolder.chkbox = (CheckBox) view.findViewById(R.id.chkbox);
                viewHolder.song_row = (LinearLayout) view.findViewById(R.id.inflate_allsong_row);
                viewHolder.textViewSongName = (TextView) view.findViewById(R.id.inflate_allsong_textsongname);
                viewHolder.textViewSongArtisNameAndDuration = (TextView) view.findViewById(R.id.inflate_allsong_textsongArtisName_duration);
                viewHolder.imageSongThm = (ImageView) view.findViewById(R.id.inflate_allsong_imgSongThumb);
                viewHolder.imagemore = (ImageView) view.findViewById(R.id.img_moreicon);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }

            // BGTHEME colours the texts and picks the checkbox drawable: the black variant on grey
            // (1), the light one on 0 and 2.
            sharedPreferences1 = getSharedPreferences("BGVALUES", Context.MODE_PRIVATE);
            int item_pos = sharedPreferences1.getInt("BGTHEME", 0);
            if (item_pos == 0) {
                viewHolder.textViewSongName.setTextColor(getResources().getColor(R.color.md_white_1000));
                viewHolder.chkbox.setButtonDrawable(getResources().getDrawable(R.drawable.custom_checkbox));
            }if (item_pos == 1) {
                viewHolder.textViewSongName.setTextColor(getResources().getColor(R.color.titletext));
                viewHolder.textViewSongArtisNameAndDuration.setTextColor(getResources().getColor(R.color.subtitletext));
                viewHolder.chkbox.setButtonDrawable(getResources().getDrawable(R.drawable.custom_black_checkbox));

            }if (item_pos == 2) {
                viewHolder.textViewSongName.setTextColor(getResources().getColor(R.color.md_white_1000));
                viewHolder.chkbox.setButtonDrawable(getResources().getDrawable(R.drawable.custom_checkbox));
            }


            // The listener is attached before setChecked below, and a CompoundButton reports a
            // change only when its state actually flips. Binding a recycled row whose box differs
            // from that row's membership therefore runs this callback, which then does nothing,
            // as the box already matches songids. Checking inserts the song unless its title is
            // already listed. Unchecking deletes the song from this playlist only. Both paths
            // reload the playlist through updateCursor.
            viewHolder.chkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked == songids.contains(songList.get(position).getId())) {
                        return;
                    }
                    if (isChecked) {
                        itemChecked[position] = true;
                        int songid = songList.get(position).getId();
                        int album_id = songList.get(position).getAlbum_id();
                        String artistname = songList.get(position).getArtist();
                        String song_title = songList.get(position).getTitle();
                        String display_name = songList.get(position).getDisplay_name();
                        String duration = songList.get(position).getDuration();
                        String path = songList.get(position).getPath();
                        // A song whose title is already in songtitle is not inserted, even with a
                        // different id, and from keeps its previous value.
                        if (!songtitle.contains(song_title)) {
                            // The new row stores the current time in milliseconds as text,
                            // playlist_name, p_id and the equalizer flag no.
                            adapter_ob.insertDetails(songid, album_id, artistname, song_title, display_name, duration, path, songList.get(position).audioProgress, songList.get(position).audioProgressSec, (System.currentTimeMillis()) + "", playlist_name, p_id, "no");
                            updateCursor();
                            from = "edit";

                        }
                    } else if(!isChecked){
                        itemChecked[position] = false;
                        int songid = songList.get(position).getId();
                        // Deletes by song id within p_id only, so the same song in other playlists
                        // stays.
                        adapter_ob.deletOneRecord(songid, p_id);
                        updateCursor();
                        from = "delete";
                    }
                }
            });

            mDetail = songList.get(position);
            int songId = mDetail.getId();
            // The box follows songids, the membership read from the database, not itemChecked.
            if (songids.contains(songId)) {
                viewHolder.chkbox.setChecked(true);
            } else {
                viewHolder.chkbox.setChecked(false);
            }
            SongDetail songDetail = songList.get(position);
            String duration = "";
            try {
                duration = DMPlayerUtility.getAudioDuration(Long.parseLong(songDetail.getDuration()));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            viewHolder.textViewSongArtisNameAndDuration.setText((duration.isEmpty() ? "" : (duration + " | ")) + songDetail.getArtist());
            viewHolder.textViewSongName.setText(songDetail.getTitle());

            String imageuri = "content://media/external/audio/media/" + songDetail.getId() + "/albumart";
            imageLoader.displayImage(imageuri, viewHolder.imageSongThm, options);
            System.gc();


            // A tap on the row body only flips itemChecked; it leaves the checkbox and the
            // database untouched.
            view.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    itemChecked[position] = !itemChecked[position];

                }
            });

            return view;
        }


        class ViewHolder {
            TextView textViewSongName;
            TextView textViewSongArtisNameAndDuration;
            ImageView imageSongThm,imagemore;
            CheckBox chkbox;
            LinearLayout song_row;
        }
    }


    /**
     * Handles request code 2 from the arrange menu, whatever the resultCode. The reordered songs
     * in ItemDragActivity.sortarray are inserted into Playlist_Songs under p_id in their new
     * order, the banner shows the first song's art, and MusicPreferance.playlist becomes a copy of
     * that order. An empty sortarray changes nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2) {

            ArrayList<SongDetail> arr_sort = new ArrayList<>();
            arr_sort.clear();


            if ( ItemDragActivity.sortarray.size() != 0) {

                final List<SongDetail> passedCards = ItemDragActivity.sortarray;
                if (passedCards.size() != 0) {
                    for (int i = 0; i < passedCards.size(); i++) {

                        // Each insert gets its own current-time string; every row carries
                        // playlist_name, p_id and the equalizer flag no.
                        adapter_ob.insertDetails(passedCards.get(i).getId(), passedCards.get(i).getAlbum_id(), passedCards.get(i).getArtist(), passedCards.get(i).getTitle(), passedCards.get(i).getDisplay_name(), passedCards.get(i).getDuration(), passedCards.get(i).getPath(), passedCards.get(i).audioProgress, passedCards.get(i).audioProgressSec, (System.currentTimeMillis()) + "", playlist_name, p_id, "no");


                    }
                }

                String songimageuri = "content://media/external/audio/media/" + passedCards.get(0).getId() + "/albumart";
                imageLoader.displayImage(songimageuri, banner, options);
                System.gc();
                ArrayList<SongDetail> playList = new ArrayList<>();
                playList.clear();
                playList.addAll(passedCards);
                MusicPreferance.playlist = playList;
            }

        }
    }


    /**
     * Refills the header ViewFlipper from playlistsongdetail. A song adds its id only when
     * getCover returns non-null; a null result makes the equals call throw, and the empty catch
     * skips that song. Flipping every 3500 ms with a fade-in starts only with more than one song;
     * an empty playlist puts the single id 0 in finalimagearray.
     */
    private void init() {
        finalimagearray.clear();
        mPager = (ViewFlipper) findViewById(R.id.pager);
        if(playlistsongdetail.size()!=0) {
            for (int i = 0; i <playlistsongdetail.size(); i++) {

                try {
                    if (!playlistsongdetail.get(i).getCover(this).equals(null)) {
                        finalimagearray.add(playlistsongdetail.get(i).getId());
                    }
                }catch (Exception e){

                }

            }
            if(playlistsongdetail.size() >1) {
                mPager.setAutoStart(true);
                mPager.setFlipInterval(3500);
                mPager.startFlipping();
                mPager.setInAnimation(this, R.anim.fade_in);
            }
        }else {
            finalimagearray.add(0);
        }
        try {
            // Earlier pages are removed before adding new ones so repeated calls don't stack
            // images.
            mPager.removeAllViews();
        }catch (Exception e){

        }
        // Each id becomes a page only when there are at least two; with zero or one entry a single
        // page is loaded from a null URI, which showImageForEmptyUri turns into the default album
        // art.
        if (finalimagearray.size() > 1) {

            for (int i = 0; i < finalimagearray.size(); i++) {
                setFlipperImage(finalimagearray.get(i));
            }

        }else {
            ImageView imageView = new ImageView(getApplicationContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            String imageuri = null;
            imageLoader.displayImage(imageuri, imageView, options);
            mPager.addView(imageView);
        }

    }

    /**
     * Adds one centre-cropped page showing the album art of song id res, loaded asynchronously by
     * the image loader.
     */
    private void setFlipperImage(int res) {

        ImageView imageView = new ImageView(getApplicationContext());
        String imageuri = "content://media/external/audio/media/" + res + "/albumart";
        System.out.println("content uri--->" + imageuri);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageLoader.displayImage(imageuri, imageView, options);
        mPager.addView(imageView);
    }

    /**
     * Re-reads Playlist_Songs for p_id after a checkbox insert or delete and rebuilds
     * playlistsongdetail, songtitle and songids together, so all three stay in row order. Every
     * equalizer flag is reset to no and a new SongsAdapter is attached; the header flipper and
     * totals aren't touched here.
     */
    public void updateCursor() {

        String query22 = "SELECT * FROM Playlist_Songs WHERE Playlist_id = '" + p_id + "'";
        Cursor c22 = db.rawQuery(query22, null);
        playlistsongdetail.clear();
        songtitle.clear();
        songids.clear();
        if (c22 != null) {
            if (c22.moveToFirst()) {
                do {
                    int songId = c22.getInt(1);
                    String title = c22.getString(4);
                    String duration = c22.getString(6);
                    String equalshow = c22.getString(13);
                    String totaldura = "";
                    // Same duration rule as getBundleValuse: an unparsable value becomes 0 before
                    // the SongDetail is built.
                    try {
                        totaldura = DMPlayerUtility.getAudioDuration(Long.parseLong(duration));
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                        duration = "0";
                    }
                    songtitle.add(title);
                    songids.add(songId);
                    SongDetail songDetail = new SongDetail(c22.getInt(1), c22.getInt(2), c22.getString(3), c22.getString(4), c22.getString(7), c22.getString(5), ((Long.parseLong(duration)*1000)+""), "no");
                    playlistsongdetail.add(songDetail);
                } while (c22.moveToNext());
            }
            c22.close();
            for (int i = 0; i < playlistsongdetail.size(); i++) {
                playlistsongdetail.get(i).setEquilizerVisibilty("no");
            }
            songsAdapter= new SongsAdapter(PlaylistSongActivity.this,playlistsongdetail);
            recycler_songslist.setAdapter(songsAdapter);
            songsAdapter.notifyDataSetChanged();
        }
    }


    /**
     * Looks up the sliding player's views, colours them from BGTHEME and THEME, points the button
     * clicks at this activity's onClick, restores shuffle and repeat state from MusicPreferance,
     * and listens to panel slides to swap the collapsed and expanded top bars. Both play buttons
     * start in the paused look until updateTitle reports otherwise.
     */
    private void initiSlidingUpPanel() {
        mLayout = (SlidingUpPanelLayout) findViewById(R.id.sliding_layout);
        songAlbumbg = (ImageView) findViewById(R.id.image_songAlbumbg_mid);
        img_bottom_slideone = (ImageView) findViewById(R.id.img_bottom_slideone);


        img_bottom_slidetwo = (ImageView) findViewById(R.id.img_bottom_slidetwo);

        txt_timeprogress = (TextView) findViewById(R.id.slidepanel_time_progress);
        txt_timetotal = (TextView) findViewById(R.id.slidepanel_time_total);
        imgbtn_backward = (ImageView) findViewById(R.id.btn_backward);
        imgbtn_forward = (ImageView) findViewById(R.id.btn_forward);
        imgbtn_toggle = (ImageView) findViewById(R.id.btn_toggle);
        imgbtn_suffel = (ImageView) findViewById(R.id.btn_suffel);
        btn_playpause = (PlayPauseView) findViewById(R.id.btn_play);
        imgbtn_back_progress = (ImageView) findViewById(R.id.btn_back_progress);
        imgbtn_forward_progress = (ImageView) findViewById(R.id.btn_forward_progress);
        int grey_color = Color.parseColor("#323232");
        btn_playpause.setBackgroundColor(grey_color);
        audio_progress = (Slider) findViewById(R.id.audio_progress_control);
        final LinearLayout ll_player_layout = (LinearLayout) findViewById(R.id.ll_player_layout);
            final LinearLayout ll_home = (LinearLayout) findViewById(R.id.ll_home);
        sharedPreferences1=context.getSharedPreferences("BGVALUES", Context.MODE_PRIVATE);
        int item_pos = sharedPreferences1.getInt("BGTHEME", 0);
        // The grey background (1) also tints the skip and seek buttons black, darkens the time
        // texts and uses the black shuffle selector; 0 and 2 keep light controls.
        if (item_pos == 0) {
            ll_player_layout.setBackgroundColor(getResources().getColor(R.color.blackbg));
            ll_home.setBackgroundColor(getResources().getColor(R.color.blackbg));
            imgbtn_suffel.setImageResource(R.drawable.ic_selector_shuffle);
        }if (item_pos == 1) {
            ll_player_layout.setBackgroundColor(getResources().getColor(R.color.grey));
            ll_home.setBackgroundColor(getResources().getColor(R.color.grey));
            int bcolor = Color.parseColor("#000000");
            imgbtn_backward.setColorFilter(bcolor);
            imgbtn_forward.setColorFilter(bcolor);
            imgbtn_forward_progress.setColorFilter(bcolor);
            imgbtn_back_progress.setColorFilter(bcolor);
            txt_timeprogress.setTextColor(getResources().getColor(R.color.titletext));
            txt_timetotal.setTextColor(getResources().getColor(R.color.titletext));
            imgbtn_suffel.setImageResource(R.drawable.ic_black_selector_shuffle);
        }if (item_pos == 2) {
            ll_player_layout.setBackgroundColor(getResources().getColor(R.color.blackbg));
            ll_home.setBackgroundColor(getResources().getColor(R.color.blackbg));
            imgbtn_suffel.setImageResource(R.drawable.ic_selector_shuffle);
        }
        volume_img = (ImageView) findViewById(R.id.volume_img);

        btn_playpausePanel = (PlayPauseView) findViewById(R.id.bottombar_play);
        img_Favorite = (ImageView) findViewById(R.id.bottombar_img_Favorite);
        playlist_info = (ImageView) findViewById(R.id.bottombar_moreicon);
        TypedValue typedValue = new TypedValue();
        PlaylistSongActivity.this.getTheme().resolveAttribute(R.attr.colorAccent, typedValue, true);
        int color = typedValue.data;
        audio_progress.setBackgroundColor(getResources().getColor(R.color.md_white_1000));
        audio_progress.setValue(0);
        audio_progress.setOnValueChangedListener(this);
        imgbtn_backward.setOnClickListener(this);
        imgbtn_forward.setOnClickListener(this);
        imgbtn_toggle.setOnClickListener(this);
        imgbtn_suffel.setOnClickListener(this);
        imgbtn_forward_progress.setOnClickListener(this);
        imgbtn_back_progress.setOnClickListener(this);
        img_Favorite.setOnClickListener(this);
        playlist_info.setOnClickListener(this);
        btn_playpausePanel.Pause();
        btn_playpause.Pause();


        txt_playesongname = (TextView) findViewById(R.id.txt_playesongname);
        txt_playesongname.setTypeface(tf);
        txt_songartistname = (TextView) findViewById(R.id.txt_songartistname);
        txt_songartistname.setTypeface(tf1);

        txt_playesongname_slidetoptwo = (TextView) findViewById(R.id.txt_playesongname_slidetoptwo);
        txt_playesongname_slidetoptwo.setTypeface(tf);
        txt_songartistname_slidetoptwo = (TextView) findViewById(R.id.txt_songartistname_slidetoptwo);
        txt_songartistname_slidetoptwo.setTypeface(tf1);

        slidepanelchildtwo_topviewone = (RelativeLayout) findViewById(R.id.slidepanelchildtwo_topviewone);
        slidepanelchildtwo_topviewtwo = (RelativeLayout) findViewById(R.id.slidepanelchildtwo_topviewtwo);
        slidepanelchildtwo_topviewone.setVisibility(View.VISIBLE);
        slidepanelchildtwo_topviewtwo.setVisibility(View.INVISIBLE);

        slidepanelchildtwo_topviewone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mLayout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
            }
        });

        slidepanelchildtwo_topviewtwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
            }
        });

        PlayPauseView start_pause = (PlayPauseView) findViewById(R.id.bottombar_play);
        start_pause.setOnClickListener(this);
        start_pause=(PlayPauseView)findViewById(R.id.btn_play);
        start_pause.setOnClickListener(this);
        sharedPreferences = getSharedPreferences("VALUES", Context.MODE_PRIVATE);
        int position = sharedPreferences.getInt("THEME", 0);
        LinearLayout ll_demo = (LinearLayout) findViewById(R.id.ll_demo);
        ImageView circular_imageview = (ImageView) findViewById(R.id.circular_imageview);
        LinearLayout ll_slider = (LinearLayout) findViewById(R.id.ll_slider);
        Drawable progressDrawable;
        // THEME sets the strip drawable's tint, a 15 px ring on the round artwork's background and
        // the slider bar colour; the cast requires that background to be a GradientDrawable. 0 and
        // 12 both use orange_color.
        if (position == 0) {
            progressDrawable = getResources().getDrawable(R.drawable.strip);
            progressDrawable.setColorFilter(getResources().getColor(R.color.orange_color), PorterDuff.Mode.SRC_ATOP);
            ll_demo.setBackground(progressDrawable);
            ((GradientDrawable) circular_imageview.getBackground()).setStroke(15, getResources().getColor(R.color.orange_color));
            ll_slider.setBackgroundColor(getResources().getColor(R.color.orange_color));
        }

         if (position == 1) {
            progressDrawable = getResources().getDrawable(R.drawable.strip);
            progressDrawable.setColorFilter(getResources().getColor(R.color.md_blue_500), PorterDuff.Mode.SRC_ATOP);
            ll_demo.setBackground(progressDrawable);
            ((GradientDrawable) circular_imageview.getBackground()).setStroke(15, getResources().getColor(R.color.md_blue_500));
            ll_slider.setBackgroundColor(getResources().getColor(R.color.md_blue_500));
        } else if (position == 2) {
            progressDrawable = getResources().getDrawable(R.drawable.strip);
            progressDrawable.setColorFilter(getResources().getColor(R.color.md_red_500), PorterDuff.Mode.SRC_ATOP);
            ll_demo.setBackground(progressDrawable);
            ((GradientDrawable) circular_imageview.getBackground()).setStroke(15, getResources().getColor(R.color.md_red_500));
            ll_slider.setBackgroundColor(getResources().getColor(R.color.md_red_500));
        } else if (position == 3) {
            progressDrawable = getResources().getDrawable(R.drawable.strip);
            progressDrawable.setColorFilter(getResources().getColor(R.color.md_green_500), PorterDuff.Mode.SRC_ATOP);
            ll_demo.setBackground(progressDrawable);
            ((GradientDrawable) circular_imageview.getBackground()).setStroke(15, getResources().getColor(R.color.md_green_500));
            ll_slider.setBackgroundColor(getResources().getColor(R.color.md_green_500));
        } else if (position == 4) {
            progressDrawable = getResources().getDrawable(R.drawable.strip);
            progressDrawable.setColorFilter(getResources().getColor(R.color.md_orange_500), PorterDuff.Mode.SRC_ATOP);
            ll_demo.setBackground(progressDrawable);
            ((GradientDrawable) circular_imageview.getBackground()).setStroke(15, getResources().getColor(R.color.md_orange_500));
            ll_slider.setBackgroundColor(getResources().getColor(R.color.md_orange_500));
        } else if (position == 5) {
            progressDrawable = getResources().getDrawable(R.drawable.strip);
            progressDrawable.setColorFilter(getResources().getColor(R.color.md_pink_500), PorterDuff.Mode.SRC_ATOP);
            ll_demo.setBackground(progressDrawable);
            ((GradientDrawable) circular_imageview.getBackground()).setStroke(15, getResources().getColor(R.color.md_pink_500));
            ll_slider.setBackgroundColor(getResources().getColor(R.color.md_pink_500));
        }
        else if (position == 6) {
            progressDrawable = getResources().getDrawable(R.drawable.strip);
            progressDrawable.setColorFilter(getResources().getColor(R.color.md_indigo_500), PorterDuff.Mode.SRC_ATOP);
            ll_demo.setBackground(progressDrawable);
            ((GradientDrawable) circular_imageview.getBackground()).setStroke(15, getResources().getColor(R.color.md_indigo_500));
            ll_slider.setBackgroundColor(getResources().getColor(R.color.md_indigo_500));
        }
        else if (position == 7) {
            progressDrawable = getResources().getDrawable(R.drawable.strip);
            progressDrawable.setColorFilter(getResources().getColor(R.color.md_brown_500), PorterDuff.Mode.SRC_ATOP);
            ll_demo.setBackground(progressDrawable);
            ((GradientDrawable) circular_imageview.getBackground()).setStroke(15, getResources().getColor(R.color.md_brown_500));
            ll_slider.setBackgroundColor(getResources().getColor(R.color.md_brown_500));
        }
        else if (position == 8) {
            progressDrawable = getResources().getDrawable(R.drawable.strip);
            progressDrawable.setColorFilter(getResources().getColor(R.color.md_blue_grey_500), PorterDuff.Mode.SRC_ATOP);
            ll_demo.setBackground(progressDrawable);
            ((GradientDrawable) circular_imageview.getBackground()).setStroke(15, getResources().getColor(R.color.md_blue_grey_500));
            ll_slider.setBackgroundColor(getResources().getColor(R.color.md_blue_grey_500));
        }
        else if (position == 9) {
            progressDrawable = getResources().getDrawable(R.drawable.strip);
            progressDrawable.setColorFilter(getResources().getColor(R.color.md_falcon_500), PorterDuff.Mode.SRC_ATOP);
            ll_demo.setBackground(progressDrawable);
            ((GradientDrawable) circular_imageview.getBackground()).setStroke(15, getResources().getColor(R.color.md_falcon_500));
            ll_slider.setBackgroundColor(getResources().getColor(R.color.md_falcon_500));
        }
        else if (position == 10) {
            progressDrawable = getResources().getDrawable(R.drawable.strip);
            progressDrawable.setColorFilter(getResources().getColor(R.color.md_light_blue_500), PorterDuff.Mode.SRC_ATOP);
            ll_demo.setBackground(progressDrawable);
            ((GradientDrawable) circular_imageview.getBackground()).setStroke(15, getResources().getColor(R.color.md_light_blue_500));
            ll_slider.setBackgroundColor(getResources().getColor(R.color.md_light_blue_500));
        }
        else if (position == 11) {
            progressDrawable = getResources().getDrawable(R.drawable.strip);
            progressDrawable.setColorFilter(getResources().getColor(R.color.md_purple_500), PorterDuff.Mode.SRC_ATOP);
            ll_demo.setBackground(progressDrawable);
            ((GradientDrawable) circular_imageview.getBackground()).setStroke(15, getResources().getColor(R.color.md_purple_500));
            ll_slider.setBackgroundColor(getResources().getColor(R.color.md_purple_500));
        }
        else if (position == 12) {
            progressDrawable = getResources().getDrawable(R.drawable.strip);
            progressDrawable.setColorFilter(getResources().getColor(R.color.orange_color), PorterDuff.Mode.SRC_ATOP);
            ll_demo.setBackground(progressDrawable);
            ((GradientDrawable) circular_imageview.getBackground()).setStroke(15, getResources().getColor(R.color.orange_color));
            ll_slider.setBackgroundColor(getResources().getColor(R.color.orange_color));
        }
        else if (position == 13) {
            progressDrawable = getResources().getDrawable(R.drawable.strip);
            progressDrawable.setColorFilter(getResources().getColor(R.color.peacock_green), PorterDuff.Mode.SRC_ATOP);
            ll_demo.setBackground(progressDrawable);
            ((GradientDrawable) circular_imageview.getBackground()).setStroke(15, getResources().getColor(R.color.peacock_green));
            ll_slider.setBackgroundColor(getResources().getColor(R.color.peacock_green));
        }

        else if (position == 14) {
            progressDrawable = getResources().getDrawable(R.drawable.strip);
            progressDrawable.setColorFilter(getResources().getColor(R.color.yellow), PorterDuff.Mode.SRC_ATOP);
            ll_demo.setBackground(progressDrawable);
            ((GradientDrawable) circular_imageview.getBackground()).setStroke(15, getResources().getColor(R.color.yellow));
            ll_slider.setBackgroundColor(getResources().getColor(R.color.yellow));
        }
        else if (position == 15) {
            progressDrawable = getResources().getDrawable(R.drawable.strip);
            progressDrawable.setColorFilter(getResources().getColor(R.color.cyan_color), PorterDuff.Mode.SRC_ATOP);
            ll_demo.setBackground(progressDrawable);
            ((GradientDrawable) circular_imageview.getBackground()).setStroke(15, getResources().getColor(R.color.cyan_color));
            ll_slider.setBackgroundColor(getResources().getColor(R.color.cyan_color));
        }

        // The shuffle button's selection and MediaController.repeatMode are restored from stored
        // preferences before the repeat icon is chosen.
        imgbtn_suffel.setSelected(MusicPreferance.getShuffel(context));
        MediaController.getInstance().repeatMode = MusicPreferance.getRepeat(context);
        int rmode = MusicPreferance.getRepeat(context);
        // Repeat mode 0 shows the plain repeat icon with the same grey tint on every background; 1
        // shows ic_repeat_dark and any other value the selected icon, each tinted black on the
        // grey background (1) and white otherwise.
        if (rmode == 0) {
            imgbtn_toggle.setImageResource(R.drawable.ic_black_repeat_dark);
            if(item_pos == 0){
                int black = Color.parseColor("#B2B2B2");
                imgbtn_toggle.setColorFilter(black);
            }else if(item_pos == 1){
                int black = Color.parseColor("#B2B2B2");
                imgbtn_toggle.setColorFilter(black);
            }else {
                int black = Color.parseColor("#B2B2B2");
                imgbtn_toggle.setColorFilter(black);
            }
        } else if (rmode == 1) {
            imgbtn_toggle.setImageResource(R.drawable.ic_repeat_dark);
            if(item_pos == 0){
                int white = Color.parseColor("#ffffff");
                imgbtn_toggle.setColorFilter(white);
            }else if(item_pos == 1){
                int black = Color.parseColor("#000000");
                imgbtn_toggle.setColorFilter(black);
            }else {
                int white = Color.parseColor("#ffffff");
                imgbtn_toggle.setColorFilter(white);
            }
        } else {
            imgbtn_toggle.setImageResource(R.drawable.ic_repeat_dark_select);
            if(item_pos == 0){
                int white = Color.parseColor("#ffffff");
                imgbtn_toggle.setColorFilter(white);
            }else if(item_pos == 1){
                int black = Color.parseColor("#000000");
                imgbtn_toggle.setColorFilter(black);
            }else {
                int white = Color.parseColor("#ffffff");
                imgbtn_toggle.setColorFilter(white);
            }
        }
        // The stored queue is passed to shuffleList each time this panel is built.
        MediaController.getInstance().shuffleList(MusicPreferance.playlist);
        // add PanelSlideListener to monitor the panel slide
        mLayout.setPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {


            @Override
            public void onPanelSlide(View panel, float slideOffset) {
                Log.i(TAG, "onPanelSlide, offset " + slideOffset);
                // An offset of exactly 0 means collapsed: show the first top bar and clear
                // isExpand. An offset not strictly between 0 and 1, such as 1, counts as expanded
                // and shows the second bar. Offsets in between change nothing, so the bars swap
                // only at the ends.
                if (slideOffset == 0.0f) {
                    isExpand = false;
                    slidepanelchildtwo_topviewone.setVisibility(View.VISIBLE);
                    slidepanelchildtwo_topviewtwo.setVisibility(View.INVISIBLE);

                } else if (slideOffset > 0 && slideOffset < 1.0f) {
                    if (!isExpand) {

                    }
                } else {
                    isExpand = true;
                    slidepanelchildtwo_topviewone.setVisibility(View.INVISIBLE);
                    slidepanelchildtwo_topviewtwo.setVisibility(View.VISIBLE);

                }
            }

            @Override
            public void onPanelExpanded(View panel) {
                Log.i(TAG, "onPanelExpanded");
                isExpand = true;
            }

            @Override
            public void onPanelCollapsed(View panel) {
                Log.i(TAG, "onPanelCollapsed");
                isExpand = false;
            }

            @Override
            public void onPanelAnchored(View panel) {
                Log.i(TAG, "onPanelAnchored");
            }

            @Override
            public void onPanelHidden(View panel) {
                Log.i(TAG, "onPanelHidden");
            }
        });


    }

    /**
     * When MediaController already holds a song, fills the panel's texts, art and progress and
     * marks the favourite icon; with none the panel keeps its defaults.
     */
    private void loadAlreadyPaing() {
        SongDetail playingSongDetail = MediaController.getInstance().getPlayingSongDetail();
        if (playingSongDetail != null) {
            loadSongsDetails(playingSongDetail);
            updateTitle(false);
            MediaController.getInstance().checkIsFavorite(context, playingSongDetail, img_Favorite);
        }
    }

    @Override
    public void onScrollChanged(int i, boolean b, boolean b1) {

    }

    @Override
    public void onDownMotionEvent() {

    }

    @Override
    public void onUpOrCancelMotionEvent(ScrollState scrollState) {

    }

    /**
     * Subscribes this activity to five player events; onCreate and onResume both call it, and
     * TAG_Observer gets a fresh tag from MediaController.
     */
    public void addObserver() {
        {
            TAG_Observer = MediaController.getInstance().generateObserverTag();
            NotificationManager.getInstance().addObserver(this, NotificationManager.audioDidReset);
            NotificationManager.getInstance().addObserver(this, NotificationManager.audioPlayStateChanged);
            NotificationManager.getInstance().addObserver(this, NotificationManager.audioDidStarted);
            NotificationManager.getInstance().addObserver(this, NotificationManager.audioProgressDidChanged);
            NotificationManager.getInstance().addObserver(this, NotificationManager.newaudioloaded);
        }
    }

    /**
     * Unsubscribes the same five events; onDestroy calls it.
     */
    public void removeObserver() {
        {
            NotificationManager.getInstance().removeObserver(this, NotificationManager.audioDidReset);
            NotificationManager.getInstance().removeObserver(this, NotificationManager.audioPlayStateChanged);
            NotificationManager.getInstance().removeObserver(this, NotificationManager.audioDidStarted);
            NotificationManager.getInstance().removeObserver(this, NotificationManager.audioProgressDidChanged);
            NotificationManager.getInstance().removeObserver(this, NotificationManager.newaudioloaded);
        }
    }

    /**
     * Runs on every resume: refreshes the panel through updateTitle when a last song is stored,
     * and checks the favourite icon for that stored song.
     */
    private void loadAlreadyPlayng() {

        SongDetail lastSong = MusicPreferance.getLastSong(context);
        ArrayList<SongDetail> songListing = MusicPreferance.getPlaylist(context);
        if (lastSong != null) {
            updateTitle(false);
        }

        MediaController.getInstance().checkIsFavorite(context, lastSong, img_Favorite);
    }


    /**
     * Shows a song on the panel: artwork by song id on the three image views, title and artist on
     * both top bars, total time and progress. The Song Details checks put the default art in place
     * first; the image loader then runs regardless and shows its own default on failure.
     */
    public void loadSongsDetails(SongDetail currentPlayingSong) {


        String songimageuri = "content://media/external/audio/media/" + currentPlayingSong.getId() + "/albumart";
        SharedPreferences sharedPreferences = context.getSharedPreferences("Song Details", MODE_PRIVATE);
        String artist_test=sharedPreferences.getString("artist", "");
        String imageuri_test=sharedPreferences.getString("cover_image", "");
        if(imageuri_test.equals("null")){
            songAlbumbg.setImageResource(R.drawable.bg_default_album_art);
            img_bottom_slideone.setImageResource(R.drawable.bg_default_album_art);
            img_bottom_slidetwo.setImageResource(R.drawable.bg_default_album_art);
        }
        if(artist_test.equals("<unknown>")){
            songAlbumbg.setImageResource(R.drawable.bg_default_album_art);
            img_bottom_slideone.setImageResource(R.drawable.bg_default_album_art);
            img_bottom_slidetwo.setImageResource(R.drawable.bg_default_album_art);
        }
        imageLoader.displayImage(songimageuri, songAlbumbg, options, animateFirstListener);
        imageLoader.displayImage(songimageuri, img_bottom_slideone, options, animateFirstListener);
        imageLoader.displayImage(songimageuri, img_bottom_slidetwo, options, animateFirstListener);
        System.gc();
        txt_playesongname.setText(currentPlayingSong.getTitle());
        txt_songartistname.setText(currentPlayingSong.getArtist());
        txt_playesongname_slidetoptwo.setText(currentPlayingSong.getTitle());
        txt_songartistname_slidetoptwo.setText(currentPlayingSong.getArtist());
        if (txt_timetotal != null) {
            // The duration is parsed as a whole number and split into minutes and seconds: 245
            // gives 4:05, and 0 shows -:--. A non-numeric duration throws here.
            long val = Long.valueOf(currentPlayingSong.getDuration());
            String timeTotal = val != 0 ? String.format("%d:%02d", val / 60, val % 60) : "-:--";
            txt_timetotal.setText(timeTotal );
        }
        updateProgress(currentPlayingSong);

    }

    /**
     * Start, play-state change and reset refresh the whole panel through updateTitle; for a reset
     * args[1] must be a Boolean and becomes the shutdown flag, otherwise false is passed. Progress
     * events only move the slider and elapsed time. Other ids, such as newaudioloaded, fall
     * through.
     */
    @Override
    public void didReceivedNotification(int id, Object... args) {
        {
            if (id == NotificationManager.audioDidStarted || id == NotificationManager.audioPlayStateChanged || id == NotificationManager.audioDidReset) {
                updateTitle(id == NotificationManager.audioDidReset && (Boolean) args[1]);
            } else if (id == NotificationManager.audioProgressDidChanged) {
                SongDetail songDetail = MediaController.getInstance().getPlayingSongDetail();
                updateProgress(songDetail);
            }
        }
    }

    /**
     * args[0] must be the new SongDetail; only the favourite icon is refreshed.
     */
    @Override
    public void newSongLoaded(Object... args) {
        SongDetail songDetail = (SongDetail) args[0];
        MediaController.getInstance().checkIsFavorite(context, songDetail, img_Favorite);
    }

    /**
     * Syncs the panel with MediaController: progress, both play/pause views and, while initial is
     * true, the fab icon and its count toggle. It then reloads the song details and total time.
     */
    private void updateTitle(boolean shutdown) {

        SongDetail songDetail = MediaController.getInstance().getPlayingSongDetail();
        // With no current song, nothing is updated.
        if (songDetail == null) {
            return;
        }
        // Strips every -, +, ^, : and , character: Song: Part-1 becomes Song Part1. The album name
        // gets the same treatment into finalalbum.
        final String songtitle = songDetail.getTitle().replaceAll("[-+^:,]" , "");




        finalalbum=albumname.replaceAll("[-+^:,]" , "");

        updateProgress(songDetail);

        // Paused sets count 0 so the next fab tap plays; playing sets 1 so the next tap pauses.
        if (MediaController.getInstance().isAudioPaused()) {
            btn_playpausePanel.Pause();
            btn_playpause.Pause();
            if(initial){
                fab_button.setImageResource(R.drawable.ic_play);
                count = 0;
            }
        } else {
            btn_playpausePanel.Play();
            btn_playpause.Play();
            if(initial){
                fab_button.setImageResource(R.drawable.ic_pause);
                count = 1;
            }

        }
        SongDetail currentPlayingSong = MediaController.getInstance().getPlayingSongDetail();
        loadSongsDetails(currentPlayingSong);
        if (txt_timetotal != null) {
            long val = Long.valueOf(currentPlayingSong.getDuration());
            String timeTotal = val != 0 ? String.format("%d:%02d", val / 60, val % 60) : "-:--";
            txt_timetotal.setText(timeTotal );
        }
    }

    /**
     * audioProgress is a fraction of 1 scaled to the 0 to 100 slider, so 0.374 becomes 37;
     * audioProgressSec of 125 shows 2:05. A null song or slider leaves everything as is.
     */
    private void updateProgress(SongDetail songDetail) {
        if (audio_progress != null && songDetail != null) {
            if (!isDragingStart)
                audio_progress.setValue((int) (songDetail.audioProgress * 100));
            String timeProgress = String.format("%d:%02d", songDetail.audioProgressSec / 60, songDetail.audioProgressSec % 60);
            txt_timeprogress.setText(timeProgress);

        }
    }

    /**
     * Toggles the controller on its paused flag and switches the tapped view's icon to match;
     * callers check that a song is loaded first.
     */
    private void PlayPauseEvent(View v) {
        if (MediaController.getInstance().isAudioPaused()) {
            MediaController.getInstance().playAudio(MediaController.getInstance().getPlayingSongDetail());
            ((PlayPauseView) v).Play();
        } else {
            MediaController.getInstance().pauseAudio(MediaController.getInstance().getPlayingSongDetail());
            ((PlayPauseView) v).Pause();
        }
    }

    /**
     * Slider values 0 to 100 become a seek fraction: 25 seeks to 0.25 of the current song.
     */
    @Override
    public void onValueChanged(int value) {
        MediaController.getInstance().seekToProgress(MediaController.getInstance().getPlayingSongDetail(), (float) value / 100);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event ) {
        AudioManager audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        int currentVolume = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
        // Moving the bar runs onProgressChanged, which sets the stream volume. SeekBar clamps to
        // 0..max, so 0 − 1 stays 0. Returning true consumes the event, so the system doesn't step
        // the volume again.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {

            time_seekbar.setProgress(currentVolume + 1);
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {

            time_seekbar.setProgress(currentVolume - 1);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Sets the volume bar to the current music volume (onProgressChanged runs only if the value
     * changed), then registers the observers and reloads the stored last song.
     */
    @Override
    protected void onResume() {
        super.onResume();
        time_seekbar.setProgress(audioManager.getStreamVolume(audioManager.STREAM_MUSIC));
        addObserver();
        loadAlreadyPlayng();
    }

    /**
     * The ad strip is shown only after a banner loads and hidden when loading fails. deviceId
     * holds the upper-case MD5 hex of the device's ANDROID_ID; the request itself is built with
     * default settings.
     */
    private void loadAdd() {
        AdView mAdView = (AdView) findViewById(R.id.adView);
        android_id = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        deviceId = md5(android_id).toUpperCase();
        adRequest = new AdRequest.Builder()
                .build();
        mAdView.loadAd(adRequest);
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {

                ll_add.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(int i) {
                ll_add.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Hashes the string's bytes in the platform default charset and returns 32 lower-case hex
     * digits, each byte padded to two, so a byte of 0x0A becomes 0a. If MD5 is unavailable it
     * returns an empty string.
     */
    public static final String md5(final String s) {
        try {
            // Create MD5 Hash
            MessageDigest digest = java.security.MessageDigest
                    .getInstance("MD5");
            digest.update(s.getBytes());
            byte messageDigest[] = digest.digest();

            // Create Hex String
            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < messageDigest.length; i++) {
                String h = Integer.toHexString(0xFF & messageDigest[i]);
                while (h.length() < 2)
                    h = "0" + h;
                hexString.append(h);
            }
            return hexString.toString();

        } catch (NoSuchAlgorithmException e) {
        }
        return "";
    }

    /**
     * Alternates the fab between the forward and backward rotation animations, recording which ran
     * last in isfabopen.
     */
    public void animateFAB() {


        if (isfabopen) {

            fab_button.startAnimation(rotate_backward);
            isfabopen = false;
        } else {

            fab_button.startAnimation(rotate_forward);
            isfabopen = true;
        }
    }

    /**
     * Opens the database file at MusicPLayerDBHelper.DB_PATH for reading and writing. A failure is
     * printed and leaves db null, and onCreate runs the queries in getBundleValuse right after
     * this.
     */
    public void openDataBase() throws SQLException {

        try {
            db = SQLiteDatabase.openDatabase(MusicPLayerDBHelper.DB_PATH, null, SQLiteDatabase.OPEN_READWRITE);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
