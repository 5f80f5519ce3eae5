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

/**
 * Routes media-button presses, the player's own "musicplayer.*" actions and the
 * audio-becoming-noisy broadcast to the MediaController singleton, then refreshes the on-screen
 * song lists through static references.
 */
public class MusicPlayerReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {

        if (intent.getAction().equals("android.intent.action.MEDIA_BUTTON")) {
            if (intent.getExtras() == null) {
                return;
            }
            KeyEvent keyEvent = (KeyEvent)intent.getExtras().get(Intent.EXTRA_KEY_EVENT);
            if (keyEvent == null) {
                return;
            }
            // A single press sends both a down and an up event; acting only on down keeps a toggle
            // from firing twice.
            if (keyEvent.getAction() != KeyEvent.ACTION_DOWN) {
                return;
            }

            switch (keyEvent.getKeyCode()) {
                // The headset button and play/pause both toggle, based on whether the audio is
                // currently paused.
                case KeyEvent.KEYCODE_HEADSETHOOK:
                case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:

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

            // The static adapters may not exist if their screens were never created. The catch
            // swallows the first failure and skips every refresh after it, so the order of these
            // calls decides which ones still run.
            try {
                DMPlayerBaseActivity.audioinfo();
                DMPlayerBaseActivity.mostplayaudioinfo();
                DMPlayerBaseActivity.favaudioinfo();
                 AlbumAndArtisDetailsActivity.mAllSongsListAdapter.notifyDataSetChanged();
                 PlaylistSongActivity.songsAdapter.notifyDataSetChanged();
                 PlaylistSongActivity.mAllSongsListAdapter.notifyDataSetChanged();
                // Only the play branch refreshes the favourites adapter.
                FragmentFevorite.mAllSongsListAdapter.notifyDataSetChanged();
                 ChildFragmentMostPlay.mAllSongsListAdapter.notifyDataSetChanged();
            } catch (Exception ex) {
                // ignored
            }
        }  else if(intent.getAction().equals("musicplayer.pause") || intent.getAction().equals(AudioManager.ACTION_AUDIO_BECOMING_NOISY)) {
            MediaController.getInstance().pauseAudio(MediaController.getInstance().getPlayingSongDetail());

            try {
                DMPlayerBaseActivity.audioinfo();
                DMPlayerBaseActivity.mostplayaudioinfo();
                DMPlayerBaseActivity.favaudioinfo();
                AlbumAndArtisDetailsActivity.mAllSongsListAdapter.notifyDataSetChanged();
                PlaylistSongActivity.songsAdapter.notifyDataSetChanged();
                PlaylistSongActivity.mAllSongsListAdapter.notifyDataSetChanged();
                ChildFragmentMostPlay.mAllSongsListAdapter.notifyDataSetChanged();
            } catch (Exception ex) {
                // ignored
            }
        } else if(intent.getAction().equals("musicplayer.next")) {
            try {
                // Unlike the other branches, the playback call itself is inside the try here, so
                // an exception from playNextSong is swallowed as well.
                MediaController.getInstance().playNextSong();
                 DMPlayerBaseActivity.audioinfo();
                 DMPlayerBaseActivity.mostplayaudioinfo();
                 DMPlayerBaseActivity.favaudioinfo();
                AlbumAndArtisDetailsActivity.mAllSongsListAdapter.notifyDataSetChanged();
                PlaylistSongActivity.mAllSongsListAdapter.notifyDataSetChanged();
                PlaylistSongActivity.songsAdapter.notifyDataSetChanged();
                ChildFragmentMostPlay.mAllSongsListAdapter.notifyDataSetChanged();
            } catch (Exception ex) {
                // ignored
            }
        } else if(intent.getAction().equals("musicplayer.previous")) {
            MediaController.getInstance().playPreviousSong();
            try {
                DMPlayerBaseActivity.audioinfo();
                DMPlayerBaseActivity.mostplayaudioinfo();
                DMPlayerBaseActivity.favaudioinfo();
                AlbumAndArtisDetailsActivity.mAllSongsListAdapter.notifyDataSetChanged();
                PlaylistSongActivity.songsAdapter.notifyDataSetChanged();
                PlaylistSongActivity.mAllSongsListAdapter.notifyDataSetChanged();
                ChildFragmentMostPlay.mAllSongsListAdapter.notifyDataSetChanged();
            } catch (Exception ex) {
                // ignored
            }
        } else if(intent.getAction().equals("musicplayer.close")) {
            // Playback is cleaned up first, then the lists are refreshed so they reflect the
            // stopped state.
            MediaController.getInstance().cleanupPlayer(context, true, true);
            try {
                DMPlayerBaseActivity.audioinfo();
                DMPlayerBaseActivity.mostplayaudioinfo();
                DMPlayerBaseActivity.favaudioinfo();
                AlbumAndArtisDetailsActivity.mAllSongsListAdapter.notifyDataSetChanged();
                PlaylistSongActivity.mAllSongsListAdapter.notifyDataSetChanged();
                PlaylistSongActivity.songsAdapter.notifyDataSetChanged();
                ChildFragmentMostPlay.mAllSongsListAdapter.notifyDataSetChanged();
            } catch (Exception ex) {
                // ignored
            }
        }

    }
}
