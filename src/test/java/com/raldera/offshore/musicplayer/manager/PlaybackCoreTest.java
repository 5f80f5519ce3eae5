/*
 * Robolectric tests that drive the music player's singleton MediaController and PhoneMediaControl
 * loader against the stub audio files under stubs/music. setUp registers the provider, grants
 * storage permissions, takes the controller and loads the full song list, which most tests then
 * queue with setPlaylist. Timed playback only advances when a test moves the paused main looper
 * with idle, so song ends, progress ticks and broadcasts happen at those points. Several tests set
 * static or singleton state directly, such as shuffleMusic, repeatMode and the playlist screen's
 * adapter, and register observers they remove again.
 */
package com.raldera.offshore.musicplayer.manager;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import com.raldera.offshore.musicplayer.ApplicationDMPlayer;
import com.raldera.offshore.musicplayer.R;
import com.raldera.offshore.musicplayer.activities.PlaylistSongActivity;
import com.raldera.offshore.musicplayer.models.SongDetail;
import com.raldera.offshore.musicplayer.phonemidea.PhoneMediaControl;
import com.raldera.offshore.musicplayer.phonemidea.PhoneMediaControl.SonLoadFor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import mediastore.AudioMediaProvider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Songs by title: Harbour Lights 4 s, Morning Tide 3 s, Night Ferry 2 s, Salt Wind 5 s. */
@RunWith(RobolectricTestRunner.class)
public class PlaybackCoreTest {
    private Application app;
    private MediaController mc;
    private ArrayList<SongDetail> songs;

    @Before
    public void setUp() {
        // Registers the media provider on the stub directory so the loader's queries see the four
        // songs listed in the class comment.
        AudioMediaProvider.register(new File("stubs/music"));
        app = RuntimeEnvironment.getApplication();
        // Both storage permissions are granted before the first load, because every test starts by
        // loading the songs.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        mc = MediaController.getInstance();
        songs = load(SonLoadFor.All);
    }

    /**
     * Installs a collecting callback, starts a load with -1 and an empty filter, then idles once
     * so the delivered list reaches the callback; if nothing was delivered, got.get(0) throws and
     * the test fails.
     */
    private ArrayList<SongDetail> load(SonLoadFor what) {
        final List<ArrayList<SongDetail>> got = new ArrayList<>();
        // Setting the interface replaces whatever callback an earlier load installed, so each call
        // collects only its own result.
        PhoneMediaControl.setPhonemediacontrolinterface(got::add);
        PhoneMediaControl.getInstance().loadMusicList(app, -1, what, "");
        idle(0);
        return got.get(0);
    }

    /**
     * Advances the main looper's clock by ms and runs every task due by then; idle(0) runs only
     * tasks already due.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static List<String> titles(List<SongDetail> list) {
        List<String> titles = new ArrayList<>();
        for (SongDetail song : list) titles.add(song.getTitle());
        return titles;
    }

    private String playing() {
        return mc.getPlayingSongDetail().getTitle();
    }

    /**
     * setClass makes the broadcast explicit to MusicPlayerReceiver, and idle(0) delivers it before
     * the caller asserts on controller state.
     */
    private void send(Intent intent) {
        app.sendBroadcast(intent.setClass(app, MusicPlayerReceiver.class));
        idle(0);
    }

    private int notifications() {
        // Counts the notifications currently posted, as recorded by the shadow of the system
        // NotificationManager.
        return shadowOf((android.app.NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).size();
    }

    @Test
    public void allLoadsEveryMusicFileByTitleWithSecondsDurations() {
        assertEquals(Arrays.asList("Harbour Lights", "Morning Tide", "Night Ferry", "Salt Wind"), titles(songs));
        // The loader also publishes the very same list object in the static songsList, not a copy.
        assertSame(songs, PhoneMediaControl.songsList);
        assertEquals("Ben Cole", songs.get(0).getArtist());
        // Durations come back as whole seconds in a string: Harbour Lights lasts 4 s, so "4".
        assertEquals("4", songs.get(0).getDuration());
    }

    @Test
    public void mostPlayListsPlayedSongsMostPlayedFirst() {
        assertTrue(load(SonLoadFor.MostPlay).isEmpty());
        // Plays Salt Wind, goes back to Night Ferry and forward to Salt Wind again: two plays
        // against one, so Salt Wind is listed first.
        mc.setPlaylist(songs, songs.get(3), 0, -1);
        mc.playPreviousSong();
        mc.playNextSong();
        assertEquals(Arrays.asList("Salt Wind", "Night Ferry"), titles(load(SonLoadFor.MostPlay)));
    }

    @Test
    public void favouriteMarkAndUnmark() {
        View heart = new View(app);
        // With a null song the heart view is left unselected.
        mc.checkIsFavorite(app, null, heart);
        assertFalse(heart.isSelected());
        // A third argument of 1 marks the song as favourite; the later call with 0 unmarks it and
        // empties the favourite list.
        mc.storeFavoritePlay(app, songs.get(1), 1);
        mc.checkIsFavorite(app, songs.get(1), heart);
        assertTrue(heart.isSelected());
        assertEquals(Arrays.asList("Morning Tide"), titles(load(SonLoadFor.Favorite)));
        mc.storeFavoritePlay(app, songs.get(1), 0);
        mc.checkIsFavorite(app, songs.get(1), heart);
        assertFalse(heart.isSelected());
        assertTrue(load(SonLoadFor.Favorite).isEmpty());
    }

    @Test
    public void playPauseResumeTellObserversAndTrackProgress() {
        final List<Integer> ids = new ArrayList<>();
        NotificationManager.NotificationCenterDelegate observer = new NotificationManager.NotificationCenterDelegate() {
            public void didReceivedNotification(int id, Object... args) {
                ids.add(id);
            }

            public void newSongLoaded(Object... args) {
                // Records newaudioloaded only when the loaded song is the same object as Salt
                // Wind, otherwise -1, which would break the list comparison below.
                ids.add(args[0] == songs.get(3) ? NotificationManager.newaudioloaded : -1);
            }
        };
        // Listens on ids 1 through 5 so every kind of event this test checks is recorded in
        // arrival order.
        for (int id = 1; id <= 5; id++) NotificationManager.getInstance().addObserver(observer, id);
        mc.setPlaylist(songs, songs.get(3), 0, -1);
        assertTrue(mc.isPlayingAudio(songs.get(3)));
        // Salt Wind lasts 5 s, so 2.1 s gives two progress ticks and audioProgressSec 2; the 2 s
        // paused idle adds nothing, and 1 s after resuming it reaches 3.
        idle(2100);
        assertEquals(2, songs.get(3).audioProgressSec);
        mc.pauseAudio(songs.get(3));
        assertTrue(mc.isAudioPaused());
        idle(2000);
        mc.playAudio(mc.getPlayingSongDetail());
        idle(1000);
        assertFalse(mc.isAudioPaused());
        assertEquals(3, songs.get(3).audioProgressSec);
        // Expected order: start, load, two ticks, one state change each for pause and resume, then
        // the tick after resuming.
        assertEquals(Arrays.asList(NotificationManager.audioDidStarted, NotificationManager.newaudioloaded,
                NotificationManager.audioProgressDidChanged, NotificationManager.audioProgressDidChanged,
                NotificationManager.audioPlayStateChanged, NotificationManager.audioPlayStateChanged,
                NotificationManager.audioProgressDidChanged), ids);
        // Observers are removed so later tests do not record into this list.
        for (int id = 1; id <= 5; id++) NotificationManager.getInstance().removeObserver(observer, id);
    }

    @Test
    public void nextAndPreviousWrapAtBothEnds() {
        // Previous from index 0 wraps to the last song, and next from the last wraps back to index
        // 0.
        mc.setPlaylist(songs, songs.get(0), 0, -1);
        mc.playPreviousSong();
        assertEquals("Salt Wind", playing());
        mc.playNextSong();
        assertEquals("Harbour Lights", playing());
    }

    @Test
    public void shuffleGoesThroughTheShuffledOrder() {
        // With the static shuffle flag set, setPlaylist fills MusicPreferance.shuffledPlaylist
        // with a permutation of the four songs.
        MediaController.shuffleMusic = true;
        mc.setPlaylist(songs, songs.get(0), 0, -1);
        List<SongDetail> order = MusicPreferance.shuffledPlaylist;
        assertTrue(order.containsAll(songs) && order.size() == 4);
        int at = order.indexOf(songs.get(0));
        mc.playNextSong();
        // Next follows the shuffled order, wrapping with % 4: if Harbour Lights sits at 3, the
        // next song is order.get(0).
        assertSame(order.get((at + 1) % 4), mc.getPlayingSongDetail());
    }

    @Test
    public void songEndWithRepeatOffGoesOnAndStopsAfterTheLastSong() {
        // Night Ferry lasts 2 s, so after 2.1 s it has ended and Salt Wind plays; after 5.1 s more
        // the last song ends and, with repeat off, stays current but paused.
        mc.setPlaylist(songs, songs.get(2), 0, -1);
        idle(2100);
        assertEquals("Salt Wind", playing());
        assertFalse(mc.isAudioPaused());
        idle(5100);
        assertEquals("Salt Wind", playing());
        assertTrue(mc.isAudioPaused());
    }

    @Test
    public void songEndWithRepeatAllWrapsToTheFirst() {
        // Mode 1 repeats the whole list, so Salt Wind ending after 5.1 s moves playback to Harbour
        // Lights and keeps it playing.
        mc.repeatMode = 1;
        mc.setPlaylist(songs, songs.get(3), 0, -1);
        idle(5100);
        assertEquals("Harbour Lights", playing());
        assertFalse(mc.isAudioPaused());
    }

    @Test
    public void songEndWithRepeatOnePlaysTheSongAgain() {
        // Mode 2 replays one song: Night Ferry ends at 2 s, restarts, and 1.1 s into the replay
        // its progress reads 1.
        mc.repeatMode = 2;
        mc.setPlaylist(songs, songs.get(2), 0, -1);
        idle(3100);
        assertEquals("Night Ferry", playing());
        assertEquals(1, songs.get(2).audioProgressSec);
    }

    @Test
    public void startRestoresTheLastSongPausedAndTheQueue() {
        // Queues Morning Tide and Night Ferry starting at Night Ferry, then steps back so Morning
        // Tide is the last song before onCreate simulates an app start.
        mc.setPlaylist(new ArrayList<>(songs.subList(1, 3)), songs.get(2), 0, -1);
        mc.playPreviousSong();
        ((ApplicationDMPlayer) app).onCreate();
        assertEquals("Morning Tide", playing());
        assertTrue(mc.isAudioPaused());
        assertEquals(Arrays.asList("Morning Tide", "Night Ferry"), titles(MusicPreferance.playlist));
        mc.playAudio(mc.getPlayingSongDetail());
        assertFalse(mc.isAudioPaused());
    }

    @Test
    public void notificationActionsReachTheController() {
        mc.setPlaylist(songs, songs.get(0), 0, -1);
        // Starting playback posts exactly one notification; close later pauses, keeps the song
        // current and removes it.
        assertEquals(1, notifications());
        send(new Intent("musicplayer.pause"));
        assertTrue(mc.isAudioPaused());
        send(new Intent("musicplayer.play"));
        assertFalse(mc.isAudioPaused());
        send(new Intent("musicplayer.next"));
        assertEquals("Morning Tide", playing());
        send(new Intent("musicplayer.previous"));
        assertEquals("Harbour Lights", playing());
        send(new Intent("musicplayer.close"));
        assertTrue(mc.isAudioPaused());
        assertEquals("Harbour Lights", playing());
        assertEquals(0, notifications());
    }

    @Test
    public void mediaButtonPressTogglesOnItsDownEventOnly() {
        mc.setPlaylist(songs, songs.get(0), 0, -1);
        // The key down event toggles playing to paused; the matching up event changes nothing.
        send(new Intent(Intent.ACTION_MEDIA_BUTTON).putExtra(Intent.EXTRA_KEY_EVENT,
                new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE)));
        assertTrue(mc.isAudioPaused());
        send(new Intent(Intent.ACTION_MEDIA_BUTTON).putExtra(Intent.EXTRA_KEY_EVENT,
                new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE)));
        assertTrue(mc.isAudioPaused());
    }

    /** The album screen never opens, so its adapter stays null; the playlist screen's list is open. */
    @Test
    public void notificationActionsRefreshTheOpenPlaylistList() {
        final int[] refreshes = {0};
        // The playlist screen's static adapter starts empty; the observer counts each data change,
        // one per action below.
        PlaylistSongActivity.songsAdapter = new PlaylistSongActivity.SongsAdapter(app, new ArrayList<SongDetail>());
        PlaylistSongActivity.songsAdapter.registerDataSetObserver(new DataSetObserver() {
            public void onChanged() {
                refreshes[0]++;
            }
        });
        mc.setPlaylist(songs, songs.get(0), 0, -1);
        for (String action : new String[]{"musicplayer.pause", "musicplayer.play", "musicplayer.next", "musicplayer.previous", "musicplayer.close"}) {
            send(new Intent(action));
        }
        // Cleared before asserting so a failed count cannot leave the static adapter set for later
        // tests.
        PlaylistSongActivity.songsAdapter = null;
        assertEquals(5, refreshes[0]);
    }

    @Test
    public void songWhoseFileCannotBeOpenedStaysCurrentPausedAndSaysSo() {
        mc.setPlaylist(songs, songs.get(0), 0, -1);
        // Points at a file the test expects cannot be opened, with the same fields as a normal
        // song.
        SongDetail removed = new SongDetail(9, 9, "Ben Cole", "Lost", new File("stubs/music/removed.wav").getAbsolutePath(),
                "Ben Cole - Lost.wav", "4", "no");
        final List<Object> stateChanges = new ArrayList<>();
        NotificationManager.NotificationCenterDelegate observer = new NotificationManager.NotificationCenterDelegate() {
            public void didReceivedNotification(int id, Object... args) {
                stateChanges.add(args[0]);
            }

            public void newSongLoaded(Object... args) {
            }
        };
        NotificationManager.getInstance().addObserver(observer, NotificationManager.audioPlayStateChanged);
        // Opening fails, yet the song becomes current and paused, and one play-state change
        // carries it as args[0].
        mc.playAudio(removed);
        NotificationManager.getInstance().removeObserver(observer, NotificationManager.audioPlayStateChanged);
        assertTrue(mc.isPlayingAudio(removed));
        assertTrue(mc.isAudioPaused());
        assertEquals(Arrays.asList(removed), stateChanges);
        Notification shown = shadowOf((android.app.NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications().get(0);
        // Inflates the posted notification's expanded view: the play button is visible, so it
        // shows the paused state.
        assertEquals(View.VISIBLE, shown.bigContentView.apply(app, null).findViewById(R.id.player_play).getVisibility());
        // A readable song afterwards plays normally, so the failure leaves no lasting paused
        // state.
        mc.playAudio(songs.get(1));
        assertFalse(mc.isAudioPaused());
    }
}
