/*
 * Routes media-button key presses and the app's own musicplayer.* broadcasts to the
 * MediaController singleton. Media-button presses act only on key-down and change playback without
 * refreshing any screen. The play, pause, next, previous and close actions, and the system's
 * becoming-noisy broadcast, first act on the player. They then call DMPlayerBaseActivity's
 * audioinfo, mostplayaudioinfo and favaudioinfo and notify whichever static song-list adapters
 * exist. Play is the only action that also notifies FragmentFevorite's adapter.
 */
package com.raldera.offshore.musicplayer.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.view.KeyEvent;

import com.raldera.offshore.musicplayer.activities.AlbumAndArtisDetailsActivity;
import com.raldera.offshore.musicplayer.activities.DMPlayerBaseActivity;
import com.raldera.offshore.musicplayer.activities.PlaylistSongActivity;
import com.raldera.offshore.musicplayer.childfragment.ChildFragmentMostPlay;
import com.raldera.offshore.musicplayer.fragments.FragmentFevorite;

public class MusicPlayerReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {

        if (intent.getAction().equals("android.intent.action.MEDIA_BUTTON")) {
            // A media-button intent without extras or without a key event is ignored.
            if (intent.getExtras() == null) {
                return;
            }
            KeyEvent keyEvent = (KeyEvent)intent.getExtras().get(Intent.EXTRA_KEY_EVENT);
            if (keyEvent == null) {
                return;
            }
            // A key press arrives as a down event followed by an up event, so acting on
            // ACTION_DOWN alone makes each press act once.
            if (keyEvent.getAction() != KeyEvent.ACTION_DOWN) {
                return;
            }

            // Key codes not listed here leave the switch without effect.
            switch (keyEvent.getKeyCode()) {
                case KeyEvent.KEYCODE_HEADSETHOOK:
                case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:

                    // The hook button and play/pause both toggle. When isAudioPaused() reports
                    // true, playAudio resumes; otherwise pauseAudio runs. Both calls receive the
                    // song that MediaController reports as playing.
                    if (MediaController.getInstance().isAudioPaused()) {
                        MediaController.getInstance().playAudio(MediaController.getInstance().getPlayingSongDetail());
                    } else {
                        MediaController.getInstance().pauseAudio(MediaController.getInstance().getPlayingSongDetail());
                    }
                    break;
                case KeyEvent.KEYCODE_MEDIA_PLAY:

                    MediaController.getInstance().playAudio(MediaController.getInstance().getPlayingSongDetail());
                    break;
                case KeyEvent.KEYCODE_MEDIA_PAUSE:
                    MediaController.getInstance().pauseAudio(MediaController.getInstance().getPlayingSongDetail());
                    break;
                case KeyEvent.KEYCODE_MEDIA_NEXT:
                    MediaController.getInstance().playNextSong();
                    break;
                case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                    MediaController.getInstance().playPreviousSong();
                    break;
            }
        } else if(intent.getAction().equals("musicplayer.play")) {
            MediaController.getInstance().playAudio(MediaController.getInstance().getPlayingSongDetail());

            // The static adapters may not exist if their screens were never created, so each is
            // refreshed only where it exists, and a missing one skips none of the others.
            try {
                DMPlayerBaseActivity.audioinfo();
                DMPlayerBaseActivity.mostplayaudioinfo();
                DMPlayerBaseActivity.favaudioinfo();
                 if (AlbumAndArtisDetailsActivity.mAllSongsListAdapter != null) AlbumAndArtisDetailsActivity.mAllSongsListAdapter.notifyDataSetChanged();
                 if (PlaylistSongActivity.songsAdapter != null) PlaylistSongActivity.songsAdapter.notifyDataSetChanged();
                 if (PlaylistSongActivity.mAllSongsListAdapter != null) PlaylistSongActivity.mAllSongsListAdapter.notifyDataSetChanged();
                if (FragmentFevorite.mAllSongsListAdapter != null) FragmentFevorite.mAllSongsListAdapter.notifyDataSetChanged();
                 if (ChildFragmentMostPlay.mAllSongsListAdapter != null) ChildFragmentMostPlay.mAllSongsListAdapter.notifyDataSetChanged();
            } catch (Exception ex) {
                // ignored
            }
        }  else if(intent.getAction().equals("musicplayer.pause") || intent.getAction().equals(AudioManager.ACTION_AUDIO_BECOMING_NOISY)) {
            MediaController.getInstance().pauseAudio(MediaController.getInstance().getPlayingSongDetail());

            // An exception from any call here ends the block at that point and is swallowed, so
            // the calls after it are skipped. This list, like those for next, previous and close,
            // leaves out FragmentFevorite's adapter.
            try {
                DMPlayerBaseActivity.audioinfo();
                DMPlayerBaseActivity.mostplayaudioinfo();
                DMPlayerBaseActivity.favaudioinfo();
                if (AlbumAndArtisDetailsActivity.mAllSongsListAdapter != null) AlbumAndArtisDetailsActivity.mAllSongsListAdapter.notifyDataSetChanged();
                if (PlaylistSongActivity.songsAdapter != null) PlaylistSongActivity.songsAdapter.notifyDataSetChanged();
                if (PlaylistSongActivity.mAllSongsListAdapter != null) PlaylistSongActivity.mAllSongsListAdapter.notifyDataSetChanged();
                if (ChildFragmentMostPlay.mAllSongsListAdapter != null) ChildFragmentMostPlay.mAllSongsListAdapter.notifyDataSetChanged();
            } catch (Exception ex) {
                // ignored
            }
        } else if(intent.getAction().equals("musicplayer.next")) {
            // Moves to the next song first, so the refresh below runs after the change.
            MediaController.getInstance().playNextSong();
            try {
                 DMPlayerBaseActivity.audioinfo();
                 DMPlayerBaseActivity.mostplayaudioinfo();
                 DMPlayerBaseActivity.favaudioinfo();
                if (AlbumAndArtisDetailsActivity.mAllSongsListAdapter != null) AlbumAndArtisDetailsActivity.mAllSongsListAdapter.notifyDataSetChanged();
                if (PlaylistSongActivity.mAllSongsListAdapter != null) PlaylistSongActivity.mAllSongsListAdapter.notifyDataSetChanged();
                if (PlaylistSongActivity.songsAdapter != null) PlaylistSongActivity.songsAdapter.notifyDataSetChanged();
                if (ChildFragmentMostPlay.mAllSongsListAdapter != null) ChildFragmentMostPlay.mAllSongsListAdapter.notifyDataSetChanged();
            } catch (Exception ex) {
                // ignored
            }
        } else if(intent.getAction().equals("musicplayer.previous")) {
            // Moves to the previous song first, so the refresh below runs after the change.
            MediaController.getInstance().playPreviousSong();
            try {
                DMPlayerBaseActivity.audioinfo();
                DMPlayerBaseActivity.mostplayaudioinfo();
                DMPlayerBaseActivity.favaudioinfo();
                if (AlbumAndArtisDetailsActivity.mAllSongsListAdapter != null) AlbumAndArtisDetailsActivity.mAllSongsListAdapter.notifyDataSetChanged();
                if (PlaylistSongActivity.songsAdapter != null) PlaylistSongActivity.songsAdapter.notifyDataSetChanged();
                if (PlaylistSongActivity.mAllSongsListAdapter != null) PlaylistSongActivity.mAllSongsListAdapter.notifyDataSetChanged();
                if (ChildFragmentMostPlay.mAllSongsListAdapter != null) ChildFragmentMostPlay.mAllSongsListAdapter.notifyDataSetChanged();
            } catch (Exception ex) {
                // ignored
            }
        } else if(intent.getAction().equals("musicplayer.close")) {
            // Both flags passed to cleanupPlayer are true. The refresh then runs after cleanup,
            // with the same exception handling as the other actions.
            MediaController.getInstance().cleanupPlayer(context, true, true);
            try {
                DMPlayerBaseActivity.audioinfo();
                DMPlayerBaseActivity.mostplayaudioinfo();
                DMPlayerBaseActivity.favaudioinfo();
                if (AlbumAndArtisDetailsActivity.mAllSongsListAdapter != null) AlbumAndArtisDetailsActivity.mAllSongsListAdapter.notifyDataSetChanged();
                if (PlaylistSongActivity.mAllSongsListAdapter != null) PlaylistSongActivity.mAllSongsListAdapter.notifyDataSetChanged();
                if (PlaylistSongActivity.songsAdapter != null) PlaylistSongActivity.songsAdapter.notifyDataSetChanged();
                if (ChildFragmentMostPlay.mAllSongsListAdapter != null) ChildFragmentMostPlay.mAllSongsListAdapter.notifyDataSetChanged();
            } catch (Exception ex) {
                // ignored
            }
        }

    }
}
