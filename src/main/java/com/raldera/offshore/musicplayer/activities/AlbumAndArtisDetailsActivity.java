package com.raldera.offshore.musicplayer.activities;

import android.widget.BaseAdapter;

/**
 * Nothing in the app opens an album or artist screen: MusicPlayerReceiver only refreshes this
 * adapter, which stays null, inside its try.
 */
public class AlbumAndArtisDetailsActivity {
    public static BaseAdapter mAllSongsListAdapter;
}
