/*
 * Builds the most-played list screen. onCreateView styles the layout from the saved BGTHEME and
 * the theme accent, registers a loadSongsComplete listener on the PhoneMediaControl singleton and
 * then requests the MostPlay list. When the listener fires, it stores the songs in the static
 * songList, attaches a new adapter, shows the empty text for an empty result and calls
 * mostplayaudioinfo. The adapter and its holders read songList, the typefaces, bgTheme and accent
 * from the fragment, and a tap hands the list to MediaController, which either pauses the tapped
 * song or starts a queue from it.
 */
package com.raldera.offshore.musicplayer.childfragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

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

/**
 * The most played songs, most played first, on the layout FragmentFevorite shares; rows bind as
 * FragmentFevorite's do.
 */
public class ChildFragmentMostPlay extends Fragment {
    /**
     * Static and replaced wholesale on each load; adapter positions index straight into it, so it
     * must only change together with a new adapter.
     */
    public static ArrayList<SongDetail> songList = new ArrayList<>();
    public static SongsRecyclerAdapter mAllSongsListAdapter;
    RecyclerView recycler_songslist;
    TextView emptyview;
    /**
     * Set in onCreateView before any adapter exists, because every ViewHolder constructor applies
     * them.
     */
    Typeface tf, tf1;
    int bgTheme, accent;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragmentchild_mostplay, container, false);
        // The toolbar title is item 5 of the drawer string array.
        DMPlayerBaseActivity.toolbar.setTitle(getResources().getStringArray(R.array.drawer)[5]);
        tf = Typeface.createFromAsset(getActivity().getAssets(), getResources().getString(R.string.titletext));
        tf1 = Typeface.createFromAsset(getActivity().getAssets(), getResources().getString(R.string.subtitletext));
        TypedValue typedValue = new TypedValue();
        // The true argument resolves a reference to its final value, so typedValue.data holds the
        // colour itself.
        getActivity().getTheme().resolveAttribute(R.attr.colorAccent, typedValue, true);
        accent = typedValue.data;
        emptyview = (TextView) rootView.findViewById(R.id.empty);
        emptyview.setText(getResources().getString(R.string.nomostplay));
        recycler_songslist = (RecyclerView) rootView.findViewById(R.id.recycler_allSongs);
        recycler_songslist.setLayoutManager(new LinearLayoutManager(getActivity()));
        recycler_songslist.addItemDecoration(new SimpleDividerItemDecoration(getActivity()));

        // BGTHEME 0 and 2 black, 1 grey, as in FragmentFevorite.
        bgTheme = getActivity().getSharedPreferences("BGVALUES", Context.MODE_PRIVATE).getInt("BGTHEME", 0);
        // Any other BGTHEME value leaves the layout's own backgrounds as they are.
        if (bgTheme == 0 || bgTheme == 1 || bgTheme == 2) {
            // For example, BGTHEME 1 paints both views grey, and 0 or 2 paint them blackbg.
            int bg = getResources().getColor(bgTheme == 1 ? R.color.grey : R.color.blackbg);
            rootView.findViewById(R.id.ll_favmostplay).setBackgroundColor(bg);
            recycler_songslist.setBackgroundColor(bg);
        }

        PhoneMediaControl mediaControl = PhoneMediaControl.getInstance();
        mediaControl.setPhonemediacontrolinterface(new PhoneMediaControl.PhoneMediaControlINterface() {
            @Override
            public void loadSongsComplete(ArrayList<SongDetail> songs) {
                // The received list is kept by reference and not copied.
                songList = songs;
                mAllSongsListAdapter = new SongsRecyclerAdapter();
                recycler_songslist.setAdapter(mAllSongsListAdapter);
                // An empty result shows the nomostplay text in place of the list.
                emptyview.setVisibility(songList.size() == 0 ? View.VISIBLE : View.GONE);
                // This is called only once the new list and adapter are in place.
                DMPlayerBaseActivity.mostplayaudioinfo();
            }
        });
        mediaControl.loadMusicList(getActivity(), -1, PhoneMediaControl.SonLoadFor.MostPlay, "");
        return rootView;
    }

    public class SongsRecyclerAdapter extends RecyclerView.Adapter<SongsRecyclerAdapter.ViewHolder> {
        /**
         * Default album art is shown while an image is loading, when the URI is empty and when
         * loading fails. Images are cached in memory and on disk, and RGB_565 uses two bytes per
         * pixel.
         */
        private DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.bg_default_album_art)
                .showImageForEmptyUri(R.drawable.bg_default_album_art)
                .showImageOnFail(R.drawable.bg_default_album_art)
                .cacheInMemory(true).cacheOnDisk(true)
                .considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.inflate_allsongsitem, parent, false));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            SongDetail songDetail = songList.get(position);
            // If the duration is not a number, the caught exception leaves this empty and the row
            // shows only the artist; otherwise the row reads "duration | artist".
            String duration = "";
            try {
                duration = DMPlayerUtility.getAudioDuration(Long.parseLong(songDetail.getDuration()));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            holder.textViewSongArtisNameAndDuration.setText((duration.isEmpty() ? "" : duration + " | ") + songDetail.getArtist());
            holder.textViewSongName.setText(songDetail.getTitle());
            // The album-art URI is built from the song id under the external media-store audio
            // path.
            ImageLoader.getInstance().displayImage("content://media/external/audio/media/" + songDetail.getId() + "/albumart", holder.imageSongThm, options);
            // Theme 1 recolours both texts; themes 0 and 2 whiten only the title and leave the
            // subtitle in its layout colour.
            if (bgTheme == 1) {
                holder.textViewSongName.setTextColor(getResources().getColor(R.color.titletext));
                holder.textViewSongArtisNameAndDuration.setTextColor(getResources().getColor(R.color.subtitletext));
            } else if (bgTheme == 0 || bgTheme == 2) {
                holder.textViewSongName.setTextColor(getResources().getColor(R.color.md_white_1000));
            }
            // The accent is reset on every bind because a recycled holder may still carry the
            // white bars of a paused row.
            holder.equalizerView.setBarColor(accent);
            // The playing row shows the equalizer: still white bars while paused.
            if (songDetail.getEquilizerVisibilty().equals("yes")) {
                holder.equalizerView.setVisibility(View.VISIBLE);
                if (MediaController.getInstance().isAudioPaused()) {
                    holder.equalizerView.setBarColor(getResources().getColor(R.color.md_white_1000));
                    holder.equalizerView.stopBars();
                } else {
                    holder.transparent_view.setVisibility(View.VISIBLE);
                    holder.equalizerView.animateBars();
                }
            } else {
                // Non-playing rows hide both views so that a recycled holder does not keep the
                // equalizer of the row it last showed.
                holder.transparent_view.setVisibility(View.GONE);
                holder.equalizerView.setVisibility(View.GONE);
            }
        }

        @Override
        public int getItemCount() {
            // The count follows the static list, so it changes only when a new list is assigned.
            return songList.size();
        }

        protected class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            TextView textViewSongName, textViewSongArtisNameAndDuration;
            ImageView imageSongThm, transparent_view;
            EqualizerView equalizerView;

            public ViewHolder(View v) {
                super(v);
                equalizerView = (EqualizerView) v.findViewById(R.id.equalizer);
                transparent_view = (ImageView) v.findViewById(R.id.transparent_view);
                textViewSongName = (TextView) v.findViewById(R.id.inflate_allsong_textsongname);
                textViewSongName.setTypeface(tf);
                textViewSongArtisNameAndDuration = (TextView) v.findViewById(R.id.inflate_allsong_textsongArtisName_duration);
                textViewSongArtisNameAndDuration.setTypeface(tf1);
                imageSongThm = (ImageView) v.findViewById(R.id.inflate_allsong_imgSongThumb);
                v.setOnClickListener(this);
            }

            /** Plays the list from this song, or pauses it when it is the one playing. */
            @Override
            public void onClick(View v) {
                // No position while the list is being updated: the tap is ignored.
                if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                // The position is rechecked just above, so this lookup uses the holder's current
                // place in songList.
                SongDetail songDetail = songList.get(getAdapterPosition());
                ((DMPlayerBaseActivity) getActivity()).loadSongsDetails(songDetail);
                // The tapped song is paused only when it is the current song and is playing. A
                // different song, or the current song while paused, goes to setPlaylist, whose
                // startSong restarts from zero, so tapping a paused current song plays it again
                // from the start instead of resuming.
                if (MediaController.getInstance().isPlayingAudio(songDetail) && !MediaController.getInstance().isAudioPaused()) {
                    MediaController.getInstance().pauseAudio(songDetail);
                } else {
                    // The whole shown list becomes the play queue. The shown setPlaylist reads
                    // neither the type nor the id.
                    MediaController.getInstance().setPlaylist(songList, songDetail, PhoneMediaControl.SonLoadFor.All.ordinal(), -1);
                }
                // This runs after either branch, so the base activity is told after a pause as
                // well as after a new start.
                DMPlayerBaseActivity.mostplayaudioinfo();
            }
        }
    }
}
