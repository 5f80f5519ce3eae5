package com.raldera.offshore.musicplayer.models;

/**
 * The playlist screens use this only as a list element type.
 */
public class PlaylistSongDetail {
}
