/*
 * Shows the user's favourite songs in a list and plays or pauses a song when its row is tapped.
 * onCreateView first finds the views, then asks PhoneMediaControl to load the Favorite list. The
 * loadSongsComplete callback stores that list in the static songList, builds the adapter and marks
 * the row of the song now playing. The adapter binds and counts rows from the static songList, not
 * from its own field. A row tap saves the position and a cover flag to "Song Details" preferences,
 * then hands the list to MediaController. The state shared through static fields is songList,
 * recycler_songslist, mAllSongsListAdapter and FragmentPlaylist.emptyview.
 */
package com.raldera.offshore.musicplayer.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.raldera.offshore.musicplayer.R;
import com.raldera.offshore.musicplayer.activities.DMPlayerBaseActivity;
import com.raldera.offshore.musicplayer.activities.EqualizerView;
import com.raldera.offshore.musicplayer.activities.SimpleDividerItemDecoration;
import com.raldera.offshore.musicplayer.manager.MediaController;
import com.raldera.offshore.musicplayer.models.SongDetail;
import com.raldera.offshore.musicplayer.phonemidea.DMPlayerUtility;
import com.raldera.offshore.musicplayer.phonemidea.PhoneMediaControl;

import java.util.ArrayList;

public class FragmentFevorite extends Fragment {

    AdRequest adRequest;
    private Context context;
    /**
     * Static, so every instance and the adapter share it. loadSongsComplete replaces it with a new
     * list object instead of filling it, and it keeps its last contents after the fragment is
     * gone.
     */
    public static ArrayList<SongDetail> songList = new ArrayList();
    public static RecyclerView recycler_songslist;
    public static SongsRecyclerAdapter mAllSongsListAdapter;
    private FirebaseAnalytics mFirebaseAnalytics;
    String deviceId;
    String android_id;
    private final static String TAG = "FragmentFevorite";
    SharedPreferences sharedPreferences1;
    SharedPreferences.Editor editor_inapp;
    SharedPreferences sp_inapp;
    Typeface tf, tf1;


    public FragmentFevorite() {
        // Required empty public constructor
    }


    /**
     * The context goes into the new instance's own field.
     */
    public static FragmentFevorite newInstance(int position, Context context1) {
        FragmentFevorite fragment = new FragmentFevorite();

        fragment.context = context1;

        return fragment;
    }

    //>>>>>>>>>>>>>> Methods >>>>>>>>>>>>>>>>>>>>>>
    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragmentchild_mostplay, null);


        // The load callback uses recycler_songslist and FragmentPlaylist.emptyview, so
        // setupInitialViews must find them before loadAllSongs is called.
        setupInitialViews(rootView);
        loadAllSongs();

        // Without this call onCreateOptionsMenu is never invoked for this fragment.
        setHasOptionsMenu(true);

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
        Bundle bundle = new Bundle();
        bundle.putString("id", "Favourites");
        bundle.putString("FragmentFavourites", "FragmentFavourites");
        mFirebaseAnalytics.logEvent("FragmentFavourites", bundle);

        return rootView;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

    }



    private void setupInitialViews(View rootview) {

        // Both typefaces are loaded from asset paths held in string resources. The ViewHolder
        // constructor applies them, so they must be set before the adapter creates its first row.
        tf = Typeface.createFromAsset(getActivity().getAssets(), getResources().getString(R.string.titletext));
        tf1 = Typeface.createFromAsset(getActivity().getAssets(), getResources().getString(R.string.subtitletext));

        recycler_songslist = (RecyclerView) rootview.findViewById(R.id.recycler_allSongs);
        // The empty-state view is stored in FragmentPlaylist's static field, so both classes work
        // on whichever view was found last.
        FragmentPlaylist.emptyview = (TextView) rootview.findViewById(R.id.empty);

        FragmentPlaylist.tag_playlist = false;

        String[] navMenuTitles = getResources().getStringArray(R.array.drawer);

        // Entry 6 of the drawer title array is used as the toolbar title; the array must have at
        // least seven entries.
        DMPlayerBaseActivity.toolbar.setTitle(navMenuTitles[6]);

        recycler_songslist.setLayoutManager(new LinearLayoutManager(getActivity()));
        recycler_songslist.addItemDecoration(new SimpleDividerItemDecoration(getActivity()));


        RelativeLayout layout = (RelativeLayout) rootview.findViewById(R.id.ll_mainsongs);

        sharedPreferences1 = getActivity().getSharedPreferences("BGVALUES", Context.MODE_PRIVATE);
        // BGTHEME defaults to 0 when it has never been saved.
        int bgTheme = sharedPreferences1.getInt("BGTHEME", 0);

        // This check runs before the new load finishes, so it uses the list left from the previous
        // load. On a first open the list is empty, so the "nofav" text is shown.
        if (songList.size() == 0) {
            FragmentPlaylist.emptyview.setVisibility(View.VISIBLE);
            FragmentPlaylist.emptyview.setText(getResources().getString(R.string.nofav));
        } else {
            FragmentPlaylist.emptyview.setVisibility(View.GONE);
        }


        RelativeLayout ll_favlaylist = (RelativeLayout) rootview.findViewById(R.id.ll_favmostplay);

        // Themes 0 and 2 both give a black background and theme 1 gives grey. Any other value
        // leaves the layout's own background in place.
        if (bgTheme == 0) {
            ll_favlaylist.setBackgroundColor(getResources().getColor(R.color.blackbg));
            recycler_songslist.setBackgroundColor(getResources().getColor(R.color.blackbg));

        }
        if (bgTheme == 1) {
            ll_favlaylist.setBackgroundColor(getResources().getColor(R.color.grey));
            recycler_songslist.setBackgroundColor(getResources().getColor(R.color.grey));
        }
        if (bgTheme == 2) {
            ll_favlaylist.setBackgroundColor(getResources().getColor(R.color.blackbg));
            recycler_songslist.setBackgroundColor(getResources().getColor(R.color.blackbg));
        }


    }


    /**
     * Registers the result callback first and only then asks for the load, so the callback is
     * ready when the list comes back.
     */
    private void loadAllSongs() {
        final PhoneMediaControl mediaControl = PhoneMediaControl.getInstance();

        mediaControl.setPhonemediacontrolinterface(new PhoneMediaControl.PhoneMediaControlINterface() {


            @Override
            public void loadSongsComplete(ArrayList<SongDetail> songdetails) {

                 // The static list is replaced by the loaded list. The adapter built below wraps
                 // this same object, so songList and the adapter's songs field stay the same list.
                 songList = songdetails;
                System.out.println("songlist length==" + songList.size());
                // The screen may be gone before the list arrives; there is then no activity to
                // build the adapter with.
                if (getActivity() == null) return;

                 mAllSongsListAdapter = new SongsRecyclerAdapter(getActivity(), songList);

                // Whether rows or the empty text are shown depends on PhoneMediaControl.songsList,
                // not on the songdetails just passed in.
                if (PhoneMediaControl.songsList.size() != 0) {
                    recycler_songslist.setAdapter(mAllSongsListAdapter);
                    FragmentPlaylist.emptyview.setVisibility(View.GONE);
                } else {
                    FragmentPlaylist.emptyview.setVisibility(View.VISIBLE);
                }

                SongDetail currentPlayingSong = MediaController.getInstance().getPlayingSongDetail();

                if (currentPlayingSong != null) {


                    // Songs before the match are set to "no", the match is set to "yes", and the
                    // loop then stops, so entries after it keep their earlier flag. Example: if
                    // the playing id is at index 2, indexes 0 and 1 get "no", index 2 gets "yes",
                    // and index 3 onward is left alone. With no match, every entry gets "no".
                    for (int i = 0; i < songList.size(); i++) {
                        if (songList.get(i).getId() == currentPlayingSong.getId()) {
                            songList.get(i).setEquilizerVisibilty("yes");
                            break;
                        } else {
                            songList.get(i).setEquilizerVisibilty("no");
                        }
                    }
                    mAllSongsListAdapter.notifyDataSetChanged();
                }

            }
        });

        // Asks for the Favorite set, passing -1 and an empty string as the other arguments; the
        // result arrives in loadSongsComplete above.
        mediaControl.loadMusicList(getActivity(), -1, PhoneMediaControl.SonLoadFor.Favorite, "");
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        // The menu is cleared right after inflating, so it holds no items when the superclass is
        // called.
        menuInflater.inflate(R.menu.search_menu, menu);
        menu.clear();
        super.onCreateOptionsMenu(menu, menuInflater);
    }

    /**
     * Inner, non-static class, so binding and clicks can use the fragment's activity, resources,
     * typefaces and the static songList.
     */
    public class SongsRecyclerAdapter extends RecyclerView.Adapter<SongsRecyclerAdapter.ViewHolder> {

        private Context context = null;
        ArrayList<SongDetail> songs = new ArrayList();
        ArrayList<Integer> positionarray = new ArrayList<>();
        int last_pos;
        private ImageLoader imageLoader = ImageLoader.getInstance();
        private LayoutInflater layoutInflater;
        private DisplayImageOptions options;
        ArrayList<Integer> displayname = new ArrayList<>();


        /**
         * The list passed in goes into songs, which only feeds the size log below. Binding and
         * item count read the outer songList.
         */
        public SongsRecyclerAdapter(Context context, ArrayList<SongDetail> songOrAlbumlist) {
            this.songs = songOrAlbumlist;
            this.context = context;


            layoutInflater = LayoutInflater.from(context);
            // The default album art is shown while loading, for an empty URI and on failure.
            // Images are cached in memory and on disk and decoded as RGB_565, which takes two
            // bytes per pixel instead of four for ARGB_8888.
            options = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.bg_default_album_art)
                    .showImageForEmptyUri(R.drawable.bg_default_album_art)
                    .showImageOnFail(R.drawable.bg_default_album_art)
                    .cacheInMemory(true).cacheOnDisk(true)
                    .considerExifParams(true)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .build();

            System.out.println("songs length==" + songs.size());
            notifyDataSetChanged();


        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.inflate_allsongsitem, parent, false);

            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final ViewHolder viewHolder, int i) {

            final SongDetail songDetail = songList.get(i);
            String _duration = "";
            // The stored duration is parsed as a long. If it is not a number, the exception is
            // caught and _duration stays empty, so the line shows only the artist. Otherwise it
            // shows "<formatted duration> | <artist>".
            try {
                _duration = DMPlayerUtility.getAudioDuration(Long.parseLong((songDetail.getDuration())));

            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

            viewHolder.textViewSongArtisNameAndDuration.setText((_duration.isEmpty() ? "" : _duration + " | ")
                    + songDetail.getArtist());
            viewHolder.textViewSongName.setText(songDetail.getTitle());

            String sArtworkUri = "content://media/external/audio/media/" + songDetail.getId() + "/albumart";



            imageLoader.displayImage(sArtworkUri, viewHolder.imageSongThm, options);


            // The background theme is read on every bind, and the fragment's sharedPreferences1
            // field is overwritten each time.
            sharedPreferences1 = getActivity().getSharedPreferences("BGVALUES", Context.MODE_PRIVATE);
            int bgTheme = sharedPreferences1.getInt("BGTHEME", 0);

            if (bgTheme == 0) {
                viewHolder.textViewSongName.setTextColor(getResources().getColor(R.color.md_white_1000));
            }
            // Only theme 1 sets the artist/duration colour. Themes 0 and 2 set only the title to
            // white.
            if (bgTheme == 1) {
                viewHolder.textViewSongName.setTextColor(getResources().getColor(R.color.titletext));
                viewHolder.textViewSongArtisNameAndDuration.setTextColor(getResources().getColor(R.color.subtitletext));
            }
            if (bgTheme == 2) {
                viewHolder.textViewSongName.setTextColor(getResources().getColor(R.color.md_white_1000));
            }

            // THEME comes from a different preferences file than BGTHEME and picks the equalizer
            // bar colour. Theme 0 is caught by the standalone if above the else-if chain. Values
            // outside 0–15 leave the bar colour unchanged.
            int THEME = context.getSharedPreferences("VALUES", context.MODE_PRIVATE).getInt("THEME", 0);

            if (THEME == 0) {
                viewHolder.equalizerView.setBarColor(getResources().getColor(R.color.orange_color));
            }
            if (THEME == 1) {
                viewHolder.equalizerView.setBarColor(getResources().getColor(R.color.md_blue_500));
            } else if (THEME == 2) {
                viewHolder.equalizerView.setBarColor(getResources().getColor(R.color.md_red_500));
            } else if (THEME == 3) {
                viewHolder.equalizerView.setBarColor(getResources().getColor(R.color.md_green_500));
            } else if (THEME == 4) {
                viewHolder.equalizerView.setBarColor(getResources().getColor(R.color.md_orange_500));
            } else if (THEME == 5) {
                viewHolder.equalizerView.setBarColor(getResources().getColor(R.color.md_pink_500));
            } else if (THEME == 6) {
                viewHolder.equalizerView.setBarColor(getResources().getColor(R.color.md_indigo_500));
            } else if (THEME == 7) {
                viewHolder.equalizerView.setBarColor(getResources().getColor(R.color.md_brown_500));
            } else if (THEME == 8) {
                viewHolder.equalizerView.setBarColor(getResources().getColor(R.color.md_blue_grey_500));
            } else if (THEME == 9) {
                viewHolder.equalizerView.setBarColor(getResources().getColor(R.color.md_falcon_500));
            } else if (THEME == 10) {
                viewHolder.equalizerView.setBarColor(getResources().getColor(R.color.md_light_blue_500));
            } else if (THEME == 11) {
                viewHolder.equalizerView.setBarColor(getResources().getColor(R.color.md_purple_500));
            } else if (THEME == 12) {
                viewHolder.equalizerView.setBarColor(getResources().getColor(R.color.orange_color));
            } else if (THEME == 13) {
                viewHolder.equalizerView.setBarColor(getResources().getColor(R.color.peacock_green));
            } else if (THEME == 14) {
                viewHolder.equalizerView.setBarColor(getResources().getColor(R.color.yellow));
            } else if (THEME == 15) {
                viewHolder.equalizerView.setBarColor(getResources().getColor(R.color.cyan_color));
            }


            // Only the row flagged "yes" shows the equalizer. While audio is paused, the bars turn
            // white and stop, and transparent_view is not changed in that branch. While playing,
            // the overlay is shown and the bars animate.
            if (songList.get(i).getEquilizerVisibilty().equals("yes")) {

                if (MediaController.getInstance().isAudioPaused()) {
                    viewHolder.equalizerView.setVisibility(View.VISIBLE);
                    viewHolder.equalizerView.setBarColor(getResources().getColor(R.color.md_white_1000));
                    viewHolder.equalizerView.stopBars();
                } else {
                    viewHolder.equalizerView.setVisibility(View.VISIBLE);
                    viewHolder.transparent_view.setVisibility(View.VISIBLE);
                    viewHolder.equalizerView.animateBars();
                }


            } else {
                viewHolder.transparent_view.setVisibility(View.GONE);
                viewHolder.equalizerView.setVisibility(View.GONE);

            }


        }

        @Override
        public int getItemCount() {
            // The count comes from the static songList, so it matches the list that
            // onBindViewHolder indexes. A null list gives zero rows.
            return (null != songList ? songList.size() : 0);
        }


        /**
         * Each row holds its views and handles its own tap. The whole item view is the click
         * target.
         */
        protected class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            public TextView textViewSongName;
            public TextView textViewSongArtisNameAndDuration;
            public ImageView imageSongThm;
            public ImageView imagemore, transparent_view;
            public EqualizerView equalizerView;
            Bitmap cover;


            public ViewHolder(View itemView) {
                super(itemView);

                equalizerView = (EqualizerView) itemView.findViewById(R.id.equalizer);
                transparent_view = (ImageView) itemView.findViewById(R.id.transparent_view);


                textViewSongName = (TextView) itemView.findViewById(R.id.inflate_allsong_textsongname);

                // tf and tf1 are the fragment's fields, set in setupInitialViews.
                textViewSongName.setTypeface(tf);
                textViewSongArtisNameAndDuration = (TextView) itemView.findViewById(R.id.inflate_allsong_textsongArtisName_duration);
                textViewSongArtisNameAndDuration.setTypeface(tf1);
                imageSongThm = (ImageView) itemView.findViewById(R.id.inflate_allsong_imgSongThumb);

                itemView.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {

                //Handle clicks for the ViewHolder
                int itemPosition = getAdapterPosition();
                // No position while the list is being updated: the tap is ignored.
                if (itemPosition == RecyclerView.NO_POSITION) return;

                // The tapped position and a cover flag are saved under "Song Details". The commit
                // below writes them before playback is changed.
                SharedPreferences sharedPreferences = context.getSharedPreferences("Song Details", context.MODE_PRIVATE);
                SharedPreferences.Editor sp = sharedPreferences.edit();
                sp.putInt("pos", itemPosition);

                final SongDetail songDetail = songList.get(itemPosition);
                // The current song keeps its place, so tapping it to pause doesn't rewind it.
                if (!MediaController.getInstance().isPlayingAudio(songDetail))
                    MediaController.getInstance().seekToProgress(songDetail, 0);
                ((DMPlayerBaseActivity) getActivity()).loadSongsDetails(songDetail);

                songDetail.getSmallCover(getActivity());

                // Only whether a cover was found is saved: the string "null" when getCover returns
                // null, otherwise "cover found".
                cover = songDetail.getCover(getActivity());

                if (cover == null) {
                    sp.putString("cover_image", "null");
                } else {
                    sp.putString("cover_image", "cover found");
                }

                // commit writes synchronously, so the values are stored before the activity or
                // player runs the code that follows.
                sp.commit();


                if (songDetail != null) {

                    // A tap toggles playback. If the tapped song is playing and not paused, it is
                    // paused. Otherwise the whole songList is set as the playlist, with the tapped
                    // song, the All load type's ordinal and -1, and playback seeks to 0.
                    if (MediaController.getInstance().isPlayingAudio(songDetail) && !MediaController.getInstance().isAudioPaused()) {
                        MediaController.getInstance().pauseAudio(songDetail);
                    } else {
                        MediaController.getInstance().setPlaylist(songList, songDetail, PhoneMediaControl.SonLoadFor.All.ordinal(), -1);
                        MediaController.getInstance().seekToProgress(songDetail, 0);
                    }
                }
                SongDetail currentPlayingSong = MediaController.getInstance().getPlayingSongDetail();


                // Unlike the loop in loadSongsComplete, this one has no break. So every entry gets
                // a flag: "yes" for the id matching the current song and "no" for all others. Then
                // every row is redrawn.
                if (songList.size() != 0 && !currentPlayingSong.equals("")) {

                    for (int i = 0; i < songList.size(); i++) {
                        if (songList.get(i).getId() == currentPlayingSong.getId()) {
                            songList.get(i).setEquilizerVisibilty("yes");
                        } else {
                            songList.get(i).setEquilizerVisibilty("no");

                        }
                    }
                    notifyDataSetChanged();
                }
            }
        }
    }
}
