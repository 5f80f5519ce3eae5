/*
 * Hosts the main screen and keeps its shared player panel in step with playback. onCreate applies
 * the saved colour theme, builds the drawer and binds the panel and volume bar, then opens All
 * songs on a fresh start. After that, each drawer tap goes through displayView, which swaps a
 * fragment into the container or opens a dialog or the skins screen. While resumed, the activity
 * observes five NotificationManager events; a start, play-state change or reset redraws the panel
 * from MediaController's playing song and re-marks the playing row in the All songs, Favourites
 * and Most played lists through their static lists and adapters. Panel buttons call
 * MediaController directly and save shuffle and repeat choices to MusicPreferance.
 */
package com.raldera.offshore.musicplayer.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.raldera.offshore.musicplayer.R;
import com.raldera.offshore.musicplayer.childfragment.ChildFragmentMostPlay;
import com.raldera.offshore.musicplayer.fragments.BlurDialogFragment;
import com.raldera.offshore.musicplayer.fragments.FragmentFevorite;
import com.raldera.offshore.musicplayer.fragments.FragmentPlaylist;
import com.raldera.offshore.musicplayer.fragments.RecyclerAllSongs;
import com.raldera.offshore.musicplayer.fragments.StorageBlurDialog;
import com.raldera.offshore.musicplayer.manager.MediaController;
import com.raldera.offshore.musicplayer.manager.MusicPreferance;
import com.raldera.offshore.musicplayer.manager.NotificationManager;
import com.raldera.offshore.musicplayer.models.SongDetail;
import com.raldera.offshore.musicplayer.phonemidea.DMPlayerUtility;
import com.raldera.offshore.musicplayer.slidinguppanelhelper.SlidingUpPanelLayout;
import com.raldera.offshore.musicplayer.uicomponent.PlayPauseView;
import com.raldera.offshore.musicplayer.uicomponent.Slider;
import com.raldera.offshore.musicplayer.utility.BackgroundDialog;

import java.util.ArrayList;

/**
 * Main screen: the drawer's screens replace one another in R.id.frame_container, over the player
 * panel that PlaylistSongActivity also shows (layout player_panel).
 */
public class DMPlayerBaseActivity extends AppCompatActivity implements View.OnClickListener, Slider.OnValueChangedListener, NotificationManager.NotificationCenterDelegate, BackgroundDialog.OnItemChoose {
    /**
     * Static, and reassigned by each onCreate, so it holds the views of the most recently created
     * instance.
     */
    public static Toolbar toolbar;
    /**
     * ll_add is the ad row: hidden for good once the removal purchase is recorded, otherwise shown
     * or hidden by loadAdd's listener.
     */
    public static View ll_add, ll_hsc;
    private DrawerLayout drawerLayout;
    private ListView drawerList;
    private SlidingUpPanelLayout mLayout;
    private ImageView songAlbumbg, img_bottom_slideone, img_bottom_slidetwo, img_Favorite, imgbtn_toggle, volume_img;
    private TextView txt_playesongname, txt_songartistname, txt_playesongname_slidetoptwo, txt_songartistname_slidetoptwo, txt_timeprogress, txt_timetotal;
    private View slidepanelchildtwo_topviewone, slidepanelchildtwo_topviewtwo;
    private PlayPauseView btn_playpause, btn_playpausePanel;
    private Slider audio_progress;
    private SeekBar time_seekbar;
    /**
     * Set in initializeControls; onKeyDown and onResume read the stream volume through it.
     */
    private AudioManager audioManager;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Built at the end of initiSlidingUpPanel and used by loadSongsDetails for every album art
     * image.
     */
    private DisplayImageOptions options;
    /** BGTHEME shown now: the saved one, or the one a swatch of BackgroundDialog previews. */
    private int bgShown;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Applied before super.onCreate and setContentView, so the layout is inflated under the
        // saved THEME, which is 0 when none is stored.
        DMPlayerUtility.settingTheme(this, getSharedPreferences("VALUES", Context.MODE_PRIVATE).getInt("THEME", 0));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dmplayer_base);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // A title set through the action bar keeps the window title from replacing the one the screens give the toolbar.
        getSupportActionBar().setTitle(getTitle());
        ll_hsc = findViewById(R.id.ll_hsc);
        ll_add = findViewById(R.id.ll_add);
        // Only the exact string "yes" counts as purchased; a missing key reads as "no", and an ad
        // is loaded.
        if (getSharedPreferences("Inapp_Purchase", MODE_PRIVATE).getString("removead_purchased", "no").equals("yes")) {
            ll_add.setVisibility(View.GONE);
        } else {
            loadAdd();
        }
        // Starts as the saved background, so the first swatch preview knows which colour to
        // replace.
        bgShown = getSharedPreferences("BGVALUES", Context.MODE_PRIVATE).getInt("BGTHEME", 0);

        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawerList = (ListView) findViewById(R.id.left_drawer);
        // Row positions in R.array.drawer are the position codes that displayView switches on.
        drawerList.setAdapter(new ArrayAdapter<>(this, R.layout.drawer_list_item, getResources().getStringArray(R.array.drawer)));
        drawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                displayView(position);
            }
        });
        // The toggle listens to the drawer so the toolbar icon follows it; syncState sets that
        // icon to the drawer's current state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.drawer_open, R.string.drawer_close);
        drawerLayout.addDrawerListener(toggle);
        toggle.syncState();

        // Both binders look views up with findViewById, so they must run after setContentView.
        initiSlidingUpPanel();
        initializeControls();
        // Hardware volume keys act on the music stream while this screen is in front.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        // After recreate() the fragment manager brings back the screen that was open.
        if (savedInstanceState == null) {
            displayView(1);
        }
    }

    /** Opens drawer entry position: 0 Playlists, 1 All songs, 2 Background, 3 Storage, 4 Player skins, 5 Most played, 6 Favourites. */
    private void displayView(int position) {
        // Stays null for entries that open a dialog or another activity, and for any position
        // outside 0 to 6, so the screen in the container is left as it is.
        Fragment fragment = null;
        switch (position) {
            case 0:
                fragment = new FragmentPlaylist();
                break;
            case 1:
                fragment = RecyclerAllSongs.newInstance(position, this);
                break;
            case 2:
                BackgroundDialog backgroundDialog = new BackgroundDialog();
                backgroundDialog.setOnItemChoose(this);
                backgroundDialog.show(getSupportFragmentManager(), "background");
                break;
            case 3:
                StorageBlurDialog.newInstance().show(getSupportFragmentManager(), "storage");
                break;
            case 4:
                startActivity(new Intent(this, PlayerSkins.class));
                break;
            case 5:
                fragment = new ChildFragmentMostPlay();
                break;
            case 6:
                fragment = FragmentFevorite.newInstance(position, this);
                break;
        }
        // replace drops whatever fragment filled frame_container; the transaction is not added to
        // the back stack, so Back does not return to the earlier screen.
        if (fragment != null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.frame_container, fragment).commit();
        }
        drawerLayout.closeDrawer(drawerList);
    }

    /** A swatch tap: the views painted in the shown background colour take the chosen one. */
    @Override
    public void onClick(int theme) {
        // Example: with black saved (0), swatch 1 turns every black-backed view under the sliding
        // layout grey, and a later swatch 0 or 2 turns them black again; 0 and 2 map to the same
        // colour, so moving between them changes nothing.
        repaint(mLayout, bgColor(bgShown), bgColor(theme));
        bgShown = theme;
    }

    @Override
    public void onSaveChange() {
        // Written before recreate, so the new instance's onCreate and initiSlidingUpPanel read the
        // chosen BGTHEME; without Save, the preview lasts only until the activity is next
        // recreated.
        getSharedPreferences("BGVALUES", Context.MODE_PRIVATE).edit().putInt("BGTHEME", bgShown).commit();
        recreate();
    }

    /** The background colour of BGTHEME theme, as the lists set it: 1 grey, else black. */
    private int bgColor(int theme) {
        // Any theme number other than 1, including ones outside 0 to 2, gives black.
        return getResources().getColor(theme == 1 ? R.color.grey : R.color.blackbg);
    }

    /**
     * Walks the whole tree under view, depth first; only plain ColorDrawable backgrounds of
     * exactly the from colour change, so images, gradients and other colours keep theirs.
     */
    private void repaint(View view, int from, int to) {
        if (view.getBackground() instanceof ColorDrawable && ((ColorDrawable) view.getBackground()).getColor() == from) {
            view.setBackgroundColor(to);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                repaint(((ViewGroup) view).getChildAt(i), from, to);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes the drawer, then collapses an expanded panel, and only after both
        // leaves the activity.
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else if (mLayout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED) {
            mLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        } else {
            super.onBackPressed();
        }
    }

    /** Binds the player panel as PlaylistSongActivity.initiSlidingUpPanel does. */
    private void initiSlidingUpPanel() {
        mLayout = (SlidingUpPanelLayout) findViewById(R.id.sliding_layout);
        songAlbumbg = (ImageView) findViewById(R.id.image_songAlbumbg_mid);
        img_bottom_slideone = (ImageView) findViewById(R.id.img_bottom_slideone);
        img_bottom_slidetwo = (ImageView) findViewById(R.id.img_bottom_slidetwo);
        txt_timeprogress = (TextView) findViewById(R.id.slidepanel_time_progress);
        txt_timetotal = (TextView) findViewById(R.id.slidepanel_time_total);
        ImageView imgbtn_backward = (ImageView) findViewById(R.id.btn_backward);
        ImageView imgbtn_forward = (ImageView) findViewById(R.id.btn_forward);
        imgbtn_toggle = (ImageView) findViewById(R.id.btn_toggle);
        ImageView imgbtn_suffel = (ImageView) findViewById(R.id.btn_suffel);
        ImageView imgbtn_back_progress = (ImageView) findViewById(R.id.btn_back_progress);
        ImageView imgbtn_forward_progress = (ImageView) findViewById(R.id.btn_forward_progress);
        btn_playpause = (PlayPauseView) findViewById(R.id.btn_play);
        btn_playpause.setBackgroundColor(Color.parseColor("#323232"));
        btn_playpausePanel = (PlayPauseView) findViewById(R.id.bottombar_play);
        img_Favorite = (ImageView) findViewById(R.id.bottombar_img_Favorite);
        audio_progress = (Slider) findViewById(R.id.audio_progress_control);
        audio_progress.setBackgroundColor(getResources().getColor(R.color.md_white_1000));
        // The slider's range is 0 to 100; its listener is onValueChanged, which seeks the playing
        // song.
        audio_progress.setValue(0);
        audio_progress.setOnValueChangedListener(this);
        // All these views share onClick(View), which switches on the view id.
        for (View v : new View[]{imgbtn_backward, imgbtn_forward, imgbtn_toggle, imgbtn_suffel, imgbtn_forward_progress,
                imgbtn_back_progress, img_Favorite, findViewById(R.id.bottombar_moreicon), btn_playpause, btn_playpausePanel}) {
            v.setOnClickListener(this);
        }
        // Both play buttons start in the paused look; updateTitle switches them once a song is
        // playing.
        btn_playpausePanel.Pause();
        btn_playpause.Pause();

        // Backgrounds from BGTHEME (0 and 2 black, 1 grey with dark controls), as on the playlist screen.
        int bg = getSharedPreferences("BGVALUES", Context.MODE_PRIVATE).getInt("BGTHEME", 0);
        // Any other BGTHEME value keeps the colours and shuffle icon given in the layout.
        if (bg == 0 || bg == 1 || bg == 2) {
            findViewById(R.id.ll_player_layout).setBackgroundColor(bgColor(bg));
            findViewById(R.id.ll_home).setBackgroundColor(bgColor(bg));
            imgbtn_suffel.setImageResource(bg == 1 ? R.drawable.ic_black_selector_shuffle : R.drawable.ic_selector_shuffle);
        }
        if (bg == 1) {
            for (ImageView v : new ImageView[]{imgbtn_backward, imgbtn_forward, imgbtn_forward_progress, imgbtn_back_progress}) {
                v.setColorFilter(Color.BLACK);
            }
            txt_timeprogress.setTextColor(getResources().getColor(R.color.titletext));
            txt_timetotal.setTextColor(getResources().getColor(R.color.titletext));
        }
        // The accent of the THEME that settingTheme applied tints the strip, the ring and the slider row.
        TypedValue typedValue = new TypedValue();
        getTheme().resolveAttribute(R.attr.colorAccent, typedValue, true);
        Drawable strip = getResources().getDrawable(R.drawable.strip);
        strip.setColorFilter(typedValue.data, PorterDuff.Mode.SRC_ATOP);
        findViewById(R.id.ll_demo).setBackground(strip);
        ((GradientDrawable) findViewById(R.id.circular_imageview).getBackground()).setStroke(15, typedValue.data);
        findViewById(R.id.ll_slider).setBackgroundColor(typedValue.data);

        imgbtn_suffel.setSelected(MusicPreferance.getShuffel(this));
        // Example: saved repeat 0 shows the dark repeat icon greyed with #B2B2B2, 1 the plain
        // icon, and any other value the selected one; the last two are tinted black on the grey
        // background and white otherwise.
        int rmode = MusicPreferance.getRepeat(this);
        // MediaController gets the saved mode now, so playback follows it before the repeat button
        // is touched.
        MediaController.getInstance().repeatMode = rmode;
        imgbtn_toggle.setImageResource(rmode == 0 ? R.drawable.ic_black_repeat_dark : rmode == 1 ? R.drawable.ic_repeat_dark : R.drawable.ic_repeat_dark_select);
        imgbtn_toggle.setColorFilter(Color.parseColor(rmode == 0 ? "#B2B2B2" : bg == 1 ? "#000000" : "#ffffff"));
        MediaController.getInstance().shuffleList(MusicPreferance.playlist);

        // Font files named by string resources are loaded from assets: song titles take the first,
        // artist lines the second.
        Typeface tf = Typeface.createFromAsset(getAssets(), getResources().getString(R.string.titletext));
        Typeface tf1 = Typeface.createFromAsset(getAssets(), getResources().getString(R.string.subtitletext));
        txt_playesongname = (TextView) findViewById(R.id.txt_playesongname);
        txt_playesongname.setTypeface(tf);
        txt_songartistname = (TextView) findViewById(R.id.txt_songartistname);
        txt_songartistname.setTypeface(tf1);
        txt_playesongname_slidetoptwo = (TextView) findViewById(R.id.txt_playesongname_slidetoptwo);
        txt_playesongname_slidetoptwo.setTypeface(tf);
        txt_songartistname_slidetoptwo = (TextView) findViewById(R.id.txt_songartistname_slidetoptwo);
        txt_songartistname_slidetoptwo.setTypeface(tf1);

        slidepanelchildtwo_topviewone = findViewById(R.id.slidepanelchildtwo_topviewone);
        slidepanelchildtwo_topviewtwo = findViewById(R.id.slidepanelchildtwo_topviewtwo);
        // Starts in the collapsed look; INVISIBLE keeps the hidden row's space in the layout.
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
        // Fully collapsed shows the bottom bar on top, fully expanded the panel's own top row.
        mLayout.setPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
            @Override
            public void onPanelSlide(View panel, float slideOffset) {
                // Offsets strictly between 0 and 1 leave both rows as they are, so the swap
                // happens only at the two ends of a slide.
                if (slideOffset == 0.0f) {
                    slidepanelchildtwo_topviewone.setVisibility(View.VISIBLE);
                    slidepanelchildtwo_topviewtwo.setVisibility(View.INVISIBLE);
                } else if (slideOffset >= 1.0f) {
                    slidepanelchildtwo_topviewone.setVisibility(View.INVISIBLE);
                    slidepanelchildtwo_topviewtwo.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPanelCollapsed(View panel) {
            }

            @Override
            public void onPanelExpanded(View panel) {
            }

            @Override
            public void onPanelAnchored(View panel) {
            }

            @Override
            public void onPanelHidden(View panel) {
            }
        });

        // RGB_565 uses two bytes per pixel instead of four; art is cached in memory and on disk,
        // and considerExifParams honours the EXIF orientation of the image.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.bg_default_album_art)
                .showImageForEmptyUri(R.drawable.bg_default_album_art)
                .showImageOnFail(R.drawable.bg_default_album_art)
                .cacheInMemory(true).cacheOnDisk(true)
                .considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    /** The volume bar: one step of the music stream per value, 0 mute icon, 15 full icon. */
    private void initializeControls() {
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        volume_img = (ImageView) findViewById(R.id.volume_img);
        time_seekbar = (SeekBar) findViewById(R.id.time_seekbar);
        // The bar's range is the stream's own volume steps, so a progress value can be used as a
        // volume index as it is.
        time_seekbar.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
        time_seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Runs for user drags and for the setProgress calls in onKeyDown and onResume
                // alike; flag 0 sets the volume without showing the system volume panel.
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
                // Example: progress 0 shows the mute icon, exactly 15 the full icon, and any other
                // value the normal one.
                volume_img.setImageResource(progress == 0 ? R.drawable.ic_vol_mute : progress == 15 ? R.drawable.ic_vol_full : R.drawable.ic_vol);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Volume keys step the bar from the stream's current level, and the bar's listener then
        // sets the volume. Example: level 7 and volume up sets progress 8. setProgress clamps to
        // the bar's range, and an unchanged value fires no listener.
        int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            time_seekbar.setProgress(currentVolume + 1);
            return false;
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            time_seekbar.setProgress(currentVolume - 1);
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        // Null when no song is loaded; every button except repeat, shuffle, the seek skips and the
        // more icon then does nothing.
        SongDetail playing = MediaController.getInstance().getPlayingSongDetail();
        switch (v.getId()) {
            case R.id.bottombar_img_Favorite:
                if (playing != null) {
                    // A selected heart marks a favourite: a tap stores 0 for it, otherwise 1, and
                    // then the heart and the large like icon flip to match.
                    MediaController.getInstance().storeFavoritePlay(this, playing, v.isSelected() ? 0 : 1);
                    v.setSelected(!v.isSelected());
                    DMPlayerUtility.animateHeartButton(v);
                    findViewById(R.id.ivLike).setSelected(v.isSelected());
                    DMPlayerUtility.animatePhotoLike(findViewById(R.id.vBgLike), findViewById(R.id.ivLike));
                }
                break;
            case R.id.bottombar_play:
            case R.id.btn_play:
                if (playing != null) {
                    // Only the tapped PlayPauseView changes here; updateTitle sets both buttons
                    // when it next runs.
                    if (MediaController.getInstance().isAudioPaused()) {
                        MediaController.getInstance().playAudio(playing);
                        ((PlayPauseView) v).Play();
                    } else {
                        MediaController.getInstance().pauseAudio(playing);
                        ((PlayPauseView) v).Pause();
                    }
                }
                break;
            case R.id.btn_toggle:
                // RepeatButton has already moved state on.
                MusicPreferance.setRepeat(this, RepeatButton.state);
                MediaController.getInstance().repeatMode = RepeatButton.state;
                break;
            case R.id.btn_backward:
                if (playing != null) {
                    MediaController.getInstance().playPreviousSong();
                }
                break;
            case R.id.btn_forward:
                if (playing != null) {
                    MediaController.getInstance().playNextSong();
                }
                break;
            case R.id.btn_suffel:
                // The button's selected state is the shuffle flag: it is flipped first, then
                // copied to MediaController and saved. The old shuffled order is always dropped,
                // and it is rebuilt only when shuffle is now on.
                v.setSelected(!v.isSelected());
                MediaController.shuffleMusic = v.isSelected();
                MusicPreferance.setShuffel(this, v.isSelected());
                MusicPreferance.shuffledPlaylist.clear();
                if (MediaController.shuffleMusic) {
                    MediaController.getInstance().shuffleList(MusicPreferance.playlist);
                }
                Toast.makeText(getApplicationContext(), getResources().getString(MediaController.shuffleMusic ? R.string.shuffleontext : R.string.shuffleofftext), Toast.LENGTH_SHORT).show();
                break;
            case R.id.btn_forward_progress:
                // Moves 10 ahead on the 0 to 100 slider and seeks there: 85 becomes 95, a seek to
                // 0.95. Above 90 nothing happens, so the value never passes 100.
                if (audio_progress.getValue() <= 90) {
                    audio_progress.setValue(audio_progress.getValue() + 10);
                    MediaController.getInstance().seekToProgress(playing, (float) audio_progress.getValue() / 100);
                }
                break;
            case R.id.btn_back_progress:
                // Moves 10 back: 15 becomes 5. Below 15 nothing happens, so a skip back never
                // takes the value under 5.
                if (audio_progress.getValue() >= 15) {
                    audio_progress.setValue(audio_progress.getValue() - 10);
                    MediaController.getInstance().seekToProgress(playing, (float) audio_progress.getValue() / 100);
                }
                break;
            case R.id.bottombar_moreicon:
                BlurDialogFragment.newInstance().show(getSupportFragmentManager(), "dialog");
                break;
        }
    }

    @Override
    public void onValueChanged(int value) {
        // value is the slider's 0 to 100 position, turned into a fraction: 30 seeks to 0.3 of the
        // playing song.
        MediaController.getInstance().seekToProgress(MediaController.getInstance().getPlayingSongDetail(), (float) value / 100);
    }

    /** Shows song in the panel; the lists call it before they play it. getDuration() is seconds. */
    public void loadSongsDetails(SongDetail song) {
        // Album art is read from the media store by song id; the same URI fills the large art and
        // both bottom-bar thumbnails.
        String songimageuri = "content://media/external/audio/media/" + song.getId() + "/albumart";
        imageLoader.displayImage(songimageuri, songAlbumbg, options);
        imageLoader.displayImage(songimageuri, img_bottom_slideone, options);
        imageLoader.displayImage(songimageuri, img_bottom_slidetwo, options);
        txt_playesongname.setText(song.getTitle());
        txt_songartistname.setText(song.getArtist());
        txt_playesongname_slidetoptwo.setText(song.getTitle());
        txt_songartistname_slidetoptwo.setText(song.getArtist());
        // Example: 185 seconds shows 3:05, and 0 shows -:-- as unknown.
        long val = Long.valueOf(song.getDuration());
        txt_timetotal.setText(val != 0 ? String.format("%d:%02d", val / 60, val % 60) : "-:--");
        updateProgress(song);
    }

    private void updateProgress(SongDetail song) {
        // With no song, the slider and elapsed time keep their values.
        if (song != null) {
            // audioProgress is a 0 to 1 fraction scaled to the slider, so 0.42 sets 42.
            audio_progress.setValue((int) (song.audioProgress * 100));
            // Elapsed seconds in m:ss, so 75 prints 1:15.
            txt_timeprogress.setText(String.format("%d:%02d", song.audioProgressSec / 60, song.audioProgressSec % 60));
        }
    }

    /** Panel and lists follow the current song and its play state. */
    private void updateTitle() {
        SongDetail song = MediaController.getInstance().getPlayingSongDetail();
        if (song == null) {
            return;
        }
        // Both play buttons follow MediaController's paused flag, whichever button or notification
        // changed it.
        if (MediaController.getInstance().isAudioPaused()) {
            btn_playpausePanel.Pause();
            btn_playpause.Pause();
        } else {
            btn_playpausePanel.Play();
            btn_playpause.Play();
        }
        loadSongsDetails(song);
        // The playing-row marks in the three lists are refreshed after the panel.
        audioinfo();
        favaudioinfo();
        mostplayaudioinfo();
    }

    @Override
    public void didReceivedNotification(int id, Object... args) {
        // A start, a play-state change or a reset redraws everything; progress ticks only move the
        // slider and the elapsed time.
        if (id == NotificationManager.audioDidStarted || id == NotificationManager.audioPlayStateChanged || id == NotificationManager.audioDidReset) {
            updateTitle();
        } else if (id == NotificationManager.audioProgressDidChanged) {
            updateProgress(MediaController.getInstance().getPlayingSongDetail());
        }
    }

    @Override
    public void newSongLoaded(Object... args) {
        // args[0] is the newly loaded song; the heart is set from that song's favourite status.
        MediaController.getInstance().checkIsFavorite(this, (SongDetail) args[0], img_Favorite);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-reads the system volume, which can change while the activity is not in front.
        time_seekbar.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
        // Observers are registered only between onResume and onPause; onPause removes the same
        // five ids.
        for (int id : new int[]{NotificationManager.audioDidReset, NotificationManager.audioPlayStateChanged,
                NotificationManager.audioDidStarted, NotificationManager.audioProgressDidChanged, NotificationManager.newaudioloaded}) {
            NotificationManager.getInstance().addObserver(this, id);
        }
        // Catches up on anything that changed while no observer was registered.
        updateTitle();
        MediaController.getInstance().checkIsFavorite(this, MediaController.getInstance().getPlayingSongDetail(), img_Favorite);
    }

    @Override
    protected void onPause() {
        super.onPause();
        for (int id : new int[]{NotificationManager.audioDidReset, NotificationManager.audioPlayStateChanged,
                NotificationManager.audioDidStarted, NotificationManager.audioProgressDidChanged, NotificationManager.newaudioloaded}) {
            NotificationManager.getInstance().removeObserver(this, id);
        }
    }

    /** The ad row shows only once an ad has loaded. */
    private void loadAdd() {
        AdView mAdView = (AdView) findViewById(R.id.adView);
        mAdView.loadAd(new AdRequest.Builder().build());
        // Until one of these callbacks runs, ll_add keeps the visibility the layout gives it.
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
     * Public and static, so these can be called without this activity's instance.
     */
    public static void audioinfo() {
        markPlaying(RecyclerAllSongs.songList, RecyclerAllSongs.mAllSongsListAdapter);
    }

    public static void favaudioinfo() {
        markPlaying(FragmentFevorite.songList, FragmentFevorite.mAllSongsListAdapter);
    }

    public static void mostplayaudioinfo() {
        markPlaying(ChildFragmentMostPlay.songList, ChildFragmentMostPlay.mAllSongsListAdapter);
    }

    /** Equalizer flag "yes" on the playing song's rows, "no" on the rest, where the list exists. */
    private static void markPlaying(ArrayList<SongDetail> songs, RecyclerView.Adapter adapter) {
        SongDetail playing = MediaController.getInstance().getPlayingSongDetail();
        // A null adapter, or no song playing, leaves the list untouched.
        if (adapter == null || playing == null) {
            return;
        }
        for (SongDetail song : songs) {
            // Rows match on id, so every copy of the playing song in a list is marked "yes".
            song.setEquilizerVisibilty(song.getId() == playing.getId() ? "yes" : "no");
        }
        adapter.notifyDataSetChanged();
    }
}
