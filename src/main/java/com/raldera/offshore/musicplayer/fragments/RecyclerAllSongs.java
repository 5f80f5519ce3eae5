/*
 * Shows every song on the device in a scrolling list and lets the user search it and start or
 * pause playback from it. Songs arrive asynchronously through a PhoneMediaControl callback into
 * the static songList. The adapter binds rows, counts items and handles taps from that list. A
 * search view passes each query to the adapter's filter, whose results replace songList while the
 * adapter's own songs field keeps the full list. A tap stores details in preferences, hands the
 * song to the activity and MediaController, and then re-marks which row shows the equalizer.
 * setupView must finish before the load callback runs, because the callback uses
 * recycler_songslist and emptyview.
 */
package com.raldera.offshore.musicplayer.fragments;

import android.app.SearchManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v8.renderscript.RenderScript;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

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

public class  RecyclerAllSongs extends Fragment {

    /**
     * Static, so it is shared by every instance of the fragment. It is set in setupView and read
     * by resetView, the load callback and the search listener.
     */
    public static RecyclerView recycler_songslist;
    public static SongsRecyclerAdapter mAllSongsListAdapter;
    /**
     * The one list that binding, item counting and taps all read. The load callback and
     * publishResults replace it wholesale, so after a search it holds only the matches.
     */
    public static ArrayList<SongDetail> songList = new ArrayList<SongDetail>();
    /**
     * Overwritten on each row tap with the tapped song's cover, which may be null.
     */
    public static Bitmap cover;
    TextView emptyview;
    Typeface tf,tf1;
    private Context context;
    FirebaseAnalytics mFirebaseAnalytics;

    RenderScript rs;
     SharedPreferences sharedPreferences1;
    SharedPreferences.Editor editor_inapp;
    SharedPreferences sp_inapp;



    public RecyclerAllSongs(){

    }


    /**
     * page is not used. The context is kept in the new instance's own field.
     */
    public static RecyclerAllSongs newInstance(int page, Context c1)
    {
        RecyclerAllSongs frag = new RecyclerAllSongs();
        frag.context = c1;
        return frag;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_allsongs, null);
        setupView(view);

        // Without setHasOptionsMenu the host would not call onCreateOptionsMenu, where the search
        // view is wired up. invalidateOptionsMenu makes the activity rebuild its menu now, so the
        // search field appears at once.
        setHasOptionsMenu(true);
        getActivity().invalidateOptionsMenu();


        // One analytics event is logged each time the view is created, with the fragment name used
        // as both the event name and its parameters.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
        Bundle params = new Bundle();
        params.putString("id", "FragmentAllSongs");
        params.putString("FragmentAllSongs", "FragmentAllSongs");
        mFirebaseAnalytics.logEvent("FragmentAllSongs", params);

        return view;
    }

    private void setupView(View view){

        // The title uses the second entry of the drawer array, so that array needs at least two
        // entries.
        String[] drawerlist = getResources().getStringArray(R.array.drawer);
        FragmentPlaylist.tag_playlist = false;

        DMPlayerBaseActivity.toolbar.setTitle(drawerlist[1]);
        // The ViewHolder constructor applies these faces: tf to song titles and tf1 to the artist
        // and duration line. They are set here, before populateData, so they exist before any
        // holder is built.
        tf = Typeface.createFromAsset(getActivity().getAssets(), getResources().getString(R.string.titletext));
        tf1 = Typeface.createFromAsset(getActivity().getAssets(), getResources().getString(R.string.subtitletext));


        recycler_songslist = (RecyclerView)view.findViewById(R.id.recycler_allSongs);
        emptyview = (TextView)view.findViewById(R.id.empty);

        // A LinearLayoutManager lays the rows out as a single vertical list, and the decoration
        // draws a divider between them.
        recycler_songslist.setLayoutManager(new LinearLayoutManager(getActivity()));
        recycler_songslist.addItemDecoration(new SimpleDividerItemDecoration(getActivity()));

                RelativeLayout ll=(RelativeLayout) view.findViewById(R.id.ll_mainsongs);
                // background color from the saved background theme
                sharedPreferences1 = getActivity().getSharedPreferences("BGVALUES", Context.MODE_PRIVATE);
                // BGTHEME defaults to 0 when nothing is saved. Themes 0 and 2 both give black and
                // theme 1 gives grey. Any other value leaves the layout's own background.
                int bgTheme =   sharedPreferences1.getInt("BGTHEME",0);
                if (bgTheme == 0){
                    ll.setBackgroundColor(getResources().getColor(R.color.blackbg));
                }
                if (bgTheme == 1){
                    ll.setBackgroundColor(getResources().getColor(R.color.grey));
                }
                if (bgTheme == 2){
                    ll.setBackgroundColor(getResources().getColor(R.color.blackbg));
                }

        // No adapter is attached here. populateData only starts the load, and the adapter is
        // created and attached in its callback.
        populateData();
        rs = RenderScript.create(getActivity());


    }
    /**
     * Jumps back to the first row. This relies on setupView having already set the static
     * recycler_songslist.
     */
    public void resetView(){
        recycler_songslist.scrollToPosition(0);

    }
    private void populateData(){
        PhoneMediaControl instance = PhoneMediaControl.getInstance();
          // The callback is registered before loadMusicList is called, so the result of that load
          // comes back to this fragment.
          instance.setPhonemediacontrolinterface(new PhoneMediaControl.PhoneMediaControlINterface() {
               @Override
               public void loadSongsComplete(ArrayList<SongDetail> data) {
                   // songList is replaced before the activity check, so the static keeps the new
                   // data even when the screen is already gone.
                   songList = data;
                   System.out.println("songlist length==" + songList.size());
                   // The screen may be gone before the list arrives; there is then no activity to
                   // build the adapter with.
                   if (getActivity() == null) return;
                   mAllSongsListAdapter = new SongsRecyclerAdapter(getActivity(),songList);
                   // The adapter is attached only when PhoneMediaControl.songsList is non-empty.
                   // Otherwise the empty message is shown and the list keeps whatever adapter it
                   // already had.
                   if(PhoneMediaControl.songsList.size() != 0){
                      recycler_songslist.setAdapter(mAllSongsListAdapter);
                       emptyview.setVisibility(View.GONE);
                   }else {
                       emptyview.setVisibility(View.VISIBLE);
                   }
                   SongDetail nowPlayingSong = MediaController.getInstance().getPlayingSongDetail();

                   // When a song is playing, the loop sets "no" on each row before the match, sets
                   // "yes" on the match and stops there. For example, if the playing song is at
                   // index 2, indexes 0 and 1 get "no", index 2 gets "yes", and later rows keep
                   // their earlier flag. With nothing playing, no flags change and no refresh is
                   // triggered.
                   if (nowPlayingSong != null) {
                       for (int i = 0; i < songList.size(); i++) {
                           if (songList.get(i).getId() ==
                                   nowPlayingSong.getId()) {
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
        // Starts loading the full song list. The result comes back through loadSongsComplete
        // above.
        instance.loadMusicList(getActivity(),-1, PhoneMediaControl.SonLoadFor.All,"");

    }
    /**
     * isFilter is true while a non-empty query is applied. FilteredList holds the most recent
     * matches; both are written in performFiltering.
     */
    boolean isFilter =false;
    ArrayList<SongDetail> FilteredList = new ArrayList<SongDetail>();
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The shared search_menu is inflated, and its edit and arrange items are hidden because
        // this screen offers only search.
        getActivity().getMenuInflater().inflate(R.menu.search_menu, menu);
                MenuItem editmenu = menu.findItem(R.id.edit_option);
        MenuItem arrangemenu = menu.findItem(R.id.arrange_option);
        editmenu.setVisible(false);
        arrangemenu.setVisible(false);


        // Searchable info comes from the hosting activity. Expanding the view and turning off
        // iconified mode keeps the field open, while clearFocus stops the keyboard from popping up
        // when the menu is first shown.
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(menu.findItem(R.id.action_search));
        SearchManager searchManager = (SearchManager) getActivity().getSystemService(Context.SEARCH_SERVICE);
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getActivity().getComponentName()));
        searchView.onActionViewExpanded();
        searchView.setIconifiedByDefault(false);
        searchView.clearFocus();

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Submitting re-attaches the same adapter. The rows still come from songList, so
                // the current matches stay on screen.
                recycler_songslist.setAdapter(mAllSongsListAdapter);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Filtering runs on every keystroke once the songs have loaded. Results are
                // delivered through publishResults, which swaps songList.
                if (mAllSongsListAdapter != null)
                    mAllSongsListAdapter.getFilter().filter(newText.toString());
                // Returning false leaves the search view's default handling in place.
                return false;
            }
        });
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * songs keeps the list passed in at construction and is the unfiltered source every query
     * searches. Rows are bound from the fragment's static songList, which the filter replaces.
     */
    public class SongsRecyclerAdapter extends RecyclerView.Adapter<SongsRecyclerAdapter.ViewHolder> implements Filterable{
        private Context context = null;
        ArrayList<SongDetail> songs = new ArrayList<>();
        private ImageLoader imageLoader = ImageLoader.getInstance();
        private DisplayImageOptions options;
        private LayoutInflater layoutInflater;
        ArrayList<Integer> displayname = new ArrayList<Integer>();

        ArrayList<Integer> positionarray=new ArrayList<Integer>();
        int last_pos;
        public SongsRecyclerAdapter(Context c , ArrayList<SongDetail> albums){
            songs = albums;
            context = c;
            this.layoutInflater = LayoutInflater.from(context);

            // The default album art is shown while an image loads, when the URI is empty and when
            // loading fails. Images are cached in memory and on disk, and RGB_565 stores each
            // pixel in two bytes.
            options = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.bg_default_album_art) // resource or drawable
                    .showImageForEmptyUri(R.drawable.bg_default_album_art)
                    .showImageOnFail(R.drawable.bg_default_album_art) // resource or drawable
                    .cacheInMemory(true).cacheOnDisk(true)
                    .considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565)
                    .build();

            System.out.println("songs length=="+songs.size());
            notifyDataSetChanged();
        }

        @Override
        public Filter getFilter() {
            // A new Filter is built on each call. Android runs performFiltering on a worker thread
            // and publishResults on the UI thread.
            return new Filter() {

                @Override
                protected void publishResults(CharSequence constraint, FilterResults results) {
                    // For an empty query this is the adapter's songs list itself, which restores
                    // the full list. Otherwise it is the new match list.
                    songList =  ((ArrayList<SongDetail>) results.values);
                    System.out.println("songlist length in filter func=="+songList.size());
                    notifyDataSetChanged();
                }

                @Override
                protected FilterResults performFiltering(CharSequence constraint) {

                    FilterResults results = new FilterResults();

                    // An empty or null query clears the filter and returns the full songs list,
                    // along with its size.
                    if (constraint == null || constraint.length() == 0) {
                        System.out.println("songs length=="+songs.size());
                        results.values = songs;
                        results.count = songs.size();
                        isFilter = false;
                    } else {
                        // Each query fills a new list of its own on this worker thread, so the list
                        // the rows are bound to changes only when publishResults runs.
                        FilteredList = new ArrayList<SongDetail>();
                        isFilter = true;
                        for (int i = 0; i < songs.size(); i++) {
                            SongDetail songDetail = songs.get(i);
                            // Matching is case-insensitive on the display name, not the title. For
                            // example, the query "LoVe" becomes "love", which matches a display
                            // name of "Lovely.mp3" because its lowercase form contains "love".
                            if(songDetail.getDisplay_name().
                                    toString().toLowerCase().contains(constraint.toString().toLowerCase())){
                                Log.d("pos->", "pos->" + String.valueOf(i));
                                FilteredList.add(songDetail);
                            }
                        }
                        System.out.println("filter list=="+FilteredList);
                        results.values = FilteredList;
                        results.count = FilteredList.size();
                    }

                    return results;
                }
            };
        }
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The row is inflated against the parent so its layout parameters apply, but it is not
            // attached. RecyclerView attaches it itself.
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.inflate_allsongsitem, parent, false);
            return new ViewHolder(view);
        }


        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // The row is indexed into songList, the same list getItemCount sizes, so positions and
            // count agree during a search.
            SongDetail songDetail = songList.get(position);
            String durationStr = "";
            // If the duration is not a number, durationStr stays empty and the row shows only the
            // artist, for example "Artist" instead of "<duration> | Artist".
            try {
                durationStr = DMPlayerUtility.getAudioDuration(Long.parseLong(songDetail.getDuration()));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

            holder.textViewSongArtisNameAndDuration.setText((durationStr.isEmpty() ? "" : durationStr + " | ") + songDetail.getArtist());
            holder.textViewSongName.setText(songDetail.getTitle());
            // Getting album cover path from song id
            String sArtworkUri = "content://media/external/audio/media/"+songDetail.getId()+"/albumart";

            imageLoader.displayImage(sArtworkUri, holder.imageSongThm, options);

            // text colors from the saved background theme
            sharedPreferences1 = getActivity().getSharedPreferences("BGVALUES", Context.MODE_PRIVATE);
            // Theme 1 sets both the title and subtitle colours. Themes 0 and 2 set only the title
            // to white, leaving the subtitle colour as the row already had it.
            int bgTheme =   sharedPreferences1.getInt("BGTHEME",0);
            if (bgTheme == 0){
                holder.textViewSongName.setTextColor(getResources().getColor(R.color.md_white_1000));
            }
            if (bgTheme == 1){
                holder.textViewSongName.setTextColor(getResources().getColor(R.color.titletext));
                holder.textViewSongArtisNameAndDuration.setTextColor(getResources().getColor(R.color.subtitletext));
            }
            if (bgTheme == 2){
                holder.textViewSongName.setTextColor(getResources().getColor(R.color.md_white_1000));
            }


            // The saved THEME value picks the equalizer bar colour, defaulting to 0. Values 0 and
            // 12 both give orange_color, and values outside 0–15 leave the bar colour unchanged.
            int color_selected =context.getSharedPreferences("VALUES",Context.MODE_PRIVATE).getInt("THEME", 0);
            if (color_selected==0) {
                holder.equalizerView.setBarColor(getResources().getColor(R.color.orange_color));
            }
            if (color_selected==1) {
                holder.equalizerView.setBarColor(getResources().getColor(R.color.md_blue_500));
            } else if (color_selected==2) {
                holder.equalizerView.setBarColor(getResources().getColor(R.color.md_red_500));
            } else if (color_selected==3) {
                holder.equalizerView.setBarColor(getResources().getColor(R.color.md_green_500));
            } else if (color_selected==4) {
                holder.equalizerView.setBarColor(getResources().getColor(R.color.md_orange_500));
            } else if (color_selected==5) {
                holder.equalizerView.setBarColor(getResources().getColor(R.color.md_pink_500));
            } else if (color_selected==6) {
                holder.equalizerView.setBarColor(getResources().getColor(R.color.md_indigo_500));
            } else if (color_selected==7) {
                holder.equalizerView.setBarColor(getResources().getColor(R.color.md_brown_500));
            } else if (color_selected==8) {
                holder.equalizerView.setBarColor(getResources().getColor(R.color.md_blue_grey_500));
            } else if (color_selected==9) {
                holder.equalizerView.setBarColor(getResources().getColor(R.color.md_falcon_500));
            } else if (color_selected==10) {
                holder.equalizerView.setBarColor(getResources().getColor(R.color.md_light_blue_500));
            } else if (color_selected==11) {
                holder.equalizerView.setBarColor(getResources().getColor(R.color.md_purple_500));
            } else if (color_selected==12) {
                holder.equalizerView.setBarColor(getResources().getColor(R.color.orange_color));
            } else if (color_selected==13) {
                holder.equalizerView.setBarColor(getResources().getColor(R.color.peacock_green));
            } else if (color_selected==14) {
                holder.equalizerView.setBarColor(getResources().getColor(R.color.yellow));
            } else if (color_selected==15) {
                holder.equalizerView.setBarColor(getResources().getColor(R.color.cyan_color));
            }






            // Rows are recycled, so each branch sets visibility explicitly. The current song shows
            // still white bars when paused, and animated bars with the overlay when playing. Every
            // other row hides both the bars and the overlay.
            if (songList.get(position).getEquilizerVisibilty().equals("yes")) {
                if (MediaController.getInstance().isAudioPaused()) {
                    holder.equalizerView.setVisibility(View.VISIBLE);
                    // White replaces the theme colour chosen above, but only while playback is
                    // paused.
                    holder.equalizerView.setBarColor(getResources().getColor(R.color.md_white_1000));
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

        }


       @Override
        public int getItemCount() {
            // Returns zero when songList is null, so the list draws nothing instead of failing.
            return songList != null ? songList.size() : 0;
        }
        protected class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            public TextView textViewSongName, textViewSongArtisNameAndDuration;
            public ImageView imageSongThm,imagemore, transparent_view;
            public EqualizerView equalizerView;


            public ViewHolder(View v) {
                super(v);
                equalizerView = (EqualizerView) v.findViewById(R.id.equalizer);
                transparent_view = (ImageView) v.findViewById(R.id.transparent_view);
                textViewSongName = (TextView) v.findViewById(R.id.inflate_allsong_textsongname);
                // tf and tf1 are fragment fields set in setupView, so holders must be created
                // after it has run.
                textViewSongName.setTypeface(tf);
                textViewSongArtisNameAndDuration = (TextView) v.findViewById(R.id.inflate_allsong_textsongArtisName_duration);
                textViewSongArtisNameAndDuration.setTypeface(tf1);
                imageSongThm = (ImageView) v.findViewById(R.id.inflate_allsong_imgSongThumb);
                // The whole row reacts to taps, handled by onClick below.
                v.setOnClickListener(this);
            }

            @Override
            public void onClick(View view) {

                int pos = getAdapterPosition();
                // No position while the list is being updated: the tap is ignored.
                if (pos == RecyclerView.NO_POSITION) return;
                // The "Song Details" preferences receive the tapped position within the current,
                // possibly filtered, list and a cover flag. Both are written together by the
                // commit below.
                SharedPreferences settingsTags = context.getSharedPreferences("Song Details", Context.MODE_PRIVATE);
                SharedPreferences.Editor editorTags = settingsTags.edit();
                editorTags.putInt("pos",pos);
                SongDetail tmpPlayedSong = null;
                if(songList.size()!=0) {
                    // If the position is past the end of the list, the tap falls back to the first
                    // song.
                    if (pos >= songList.size())
                        tmpPlayedSong = songList.get(0);
                    else
                        tmpPlayedSong = songList.get(pos);

                    // The current song keeps its place, so tapping it to pause doesn't rewind it.
                    if (!MediaController.getInstance().isPlayingAudio(tmpPlayedSong))
                        MediaController.getInstance().seekToProgress(tmpPlayedSong, 0);
                    ((DMPlayerBaseActivity)getActivity()).loadSongsDetails(tmpPlayedSong);
                    tmpPlayedSong.getSmallCover(getActivity());
                    // The static cover is replaced, and the stored flag records only whether a
                    // cover was found ("cover found") or not ("null").
                    cover = tmpPlayedSong.getCover(getActivity());
                    if (cover == null) {
                        editorTags.putString("cover_image", "null");
                    } else {
                        editorTags.putString("cover_image", "cover found");
                    }


                    // commit writes the preferences synchronously before playback is touched.
                    editorTags.commit();

                    if (tmpPlayedSong != null) {
                        // Tapping the song that is currently playing pauses it. Any other tap
                        // passes the current songList, which is the filtered list after a search,
                        // to setPlaylist and then calls seekToProgress with 0.
                        if (MediaController.getInstance().isPlayingAudio(tmpPlayedSong) && !MediaController.getInstance().isAudioPaused()) {
                            MediaController.getInstance().pauseAudio(tmpPlayedSong);
                        } else {
                            MediaController.getInstance().setPlaylist(songList, tmpPlayedSong, PhoneMediaControl.SonLoadFor.All.ordinal(),-1);
                            MediaController.getInstance().seekToProgress(tmpPlayedSong, 0);

                        }

                    }


                    // Unlike the load callback, this loop has no break, so every row is set to
                    // "yes" or "no". If nothing is playing, nowPlayingSong is null, the call
                    // throws, and the empty catch skips both the flag update and the refresh.
                    SongDetail nowPlayingSong = MediaController.getInstance().getPlayingSongDetail();
                    try {
                        if (songList.size() != 0 && !nowPlayingSong.equals("")) {
                            for (int i = 0; i < songList.size(); i++) {
                                if (songList.get(i).getId() ==
                                        nowPlayingSong.getId()) {
                                    songList.get(i).setEquilizerVisibilty("yes");


                                } else {

                                    songList.get(i).setEquilizerVisibilty("no");
                                }

                            }
                            notifyDataSetChanged();
                        }
                    }catch (Exception e){

                    }

                }

            }

        }

    }

}
