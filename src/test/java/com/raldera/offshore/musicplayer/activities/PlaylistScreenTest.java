/*
 * Drives the playlist features from the main screen. It covers creating, renaming and deleting
 * playlists in the Playlists list, and the playlist screen's totals, edit dialog, drag-to-arrange
 * screen and play, repeat, shuffle and seek buttons. It also checks through ShadowCloseGuard that
 * cursors and databases are closed. Every test starts on the Playlists entry. newPlaylist creates
 * a playlist through the dialog a user sees, then writes its songs with
 * PlaylistSongAdapter.insertDetails, taking them from PhoneMediaControl.songsList. Playlist
 * screens are built from the intent the main activity last started.
 */
package com.raldera.offshore.musicplayer.activities;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.raldera.offshore.musicplayer.R;
import com.raldera.offshore.musicplayer.adapter.PlaylistSongAdapter;
import com.raldera.offshore.musicplayer.dbhandler.MusicPLayerDBHelper;
import com.raldera.offshore.musicplayer.fragments.FragmentPlaylist;
import com.raldera.offshore.musicplayer.fragments.FragmentSelectedPlaylist;
import com.raldera.offshore.musicplayer.manager.MediaController;
import com.raldera.offshore.musicplayer.manager.MusicPreferance;
import com.raldera.offshore.musicplayer.models.SongDetail;
import com.raldera.offshore.musicplayer.phonemidea.PhoneMediaControl;
import com.raldera.offshore.musicplayer.uicomponent.Slider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCloseGuard;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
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

/**
 * The Playlists list and the playlist screen, from the main screen. Songs by title: 0 Harbour
 * Lights (4 s), 1 Morning Tide (3 s), 2 Night Ferry (2 s), 3 Salt Wind (5 s).
 */
@RunWith(RobolectricTestRunner.class)
public class PlaylistScreenTest {
    /**
     * The main activity's controller. refresh() pauses and resumes it, and the helpers read the
     * intents it starts.
     */
    private ActivityController<DMPlayerBaseActivity> main;

    @Before
    public void setUp() {
        AudioMediaProvider.register(new File("stubs/music"));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A device has an id, which the playlist screen's ad request reads.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "5a1f");
        // A static list that would outlive the app between tests.
        PlaylistSongActivity.playlistsongdetail.clear();
        // Built directly, without the splash screen.
        main = Robolectric.buildActivity(DMPlayerBaseActivity.class).setup();
        idle();
        ((ListView) main.get().findViewById(R.id.left_drawer)).performItemClick(null, 0, 0);
        idle();
    }

    @Test
    public void playlistsListCreatesRenamesAndDeletes() {
        main.get().findViewById(R.id.ll_playlist).performClick();
        idle();
        // A name made of a single space is rejected like an empty one.
        save(R.id.et_playlist_name, R.id.tv_save, " ");
        assertEquals(text(R.string.enternametext), ShadowToast.getTextOfLatestToast());
        save(R.id.et_playlist_name, R.id.tv_save, "Road");
        // A valid name starts the playlist screen with the new title in its intent.
        assertEquals("Road", shadowOf(main.get()).getNextStartedActivity().getStringExtra("playlist_title"));
        main.get().findViewById(R.id.ll_playlist).performClick();
        idle();
        // A second playlist with the same name is refused and the dialog stays open, hence the
        // cancel below.
        save(R.id.et_playlist_name, R.id.tv_save, "Road");
        assertEquals(text(R.string.nameexisttext), ShadowToast.getTextOfLatestToast());
        dialog().findViewById(R.id.tv_cancel).performClick();
        refresh();
        // Edit on the row's info menu opens a dialog whose field is tv_playlist_name and whose
        // save button is tv_edit.
        menu(row("Road").findViewById(R.id.playlist_info), R.string.editext);
        save(R.id.tv_playlist_name, R.id.tv_edit, "Sea");
        assertEquals("Sea", ((TextView) row("Sea").findViewById(R.id.tv_fname)).getText().toString());
        menu(row("Sea").findViewById(R.id.playlist_info), R.string.deletetext);
        // The delete confirmation uses tv_edit for its confirm button too.
        dialog().findViewById(R.id.tv_edit).performClick();
        idle();
        // With the only playlist gone, the adapter is empty and the empty view shows.
        assertEquals(0, FragmentPlaylist.playlist.getAdapter().getCount());
        assertEquals(View.VISIBLE, FragmentPlaylist.emptyview.getVisibility());
    }

    @Test
    public void playlistsListShowsSongCountAndTime() {
        newPlaylist("Road", 0, 1);
        newPlaylist("Sea", 2);
        refresh();
        // Road holds songs 0 and 1, 4 + 3 = 7 s, so "0:07"; Sea holds song 2, 2 s. The tab comes
        // from the count text and the space from rowText.
        assertEquals("2\tsongs 0:07", rowText("Road"));
        assertEquals("1\tsongs 0:02", rowText("Sea"));
    }

    @Test
    public void playlistsListAddsUpTheTimeOverASongWithNoDuration() {
        newPlaylist("Road", 0, 1);
        SQLiteDatabase db = SQLiteDatabase.openDatabase(MusicPLayerDBHelper.DB_PATH, null, SQLiteDatabase.OPEN_READWRITE);
        // Puts an empty string in place of Morning Tide's seconds. The total is expected to count
        // it as 0, leaving Harbour Lights' 4 s.
        db.execSQL("UPDATE Playlist_Songs SET DURATION = '' WHERE TITLE = 'Morning Tide'");
        db.close();
        refresh();
        assertEquals("2\tsongs 0:04", rowText("Road"));
    }

    @Test
    public void playlistsListRowsLeaveNoCursorOrDatabaseOpen() {
        newPlaylist("Road", 0, 1);
        refresh();
        // Binding each row must close whatever cursor or database it opened; a leak would be
        // reported with bindView on its stack.
        assertEquals(0, stillOpen("PlaylistSongCursorAdapter.bindView"));
    }

    @Test
    public void leavingThePlaylistsListClosesItsDatabase() {
        ((ListView) main.get().findViewById(R.id.left_drawer)).performItemClick(null, 1, 1);
        idle();
        assertEquals(0, stillOpen("FragmentPlaylist.openDataBase"));
    }

    @Test
    public void playlistScreenOpensWithTitleCountAndTime() {
        newPlaylist("Road", 0, 1);
        PlaylistSongActivity screen = open("Road");
        assertEquals("Road", ((TextView) screen.findViewById(R.id.tv_title_frst)).getText().toString());
        // The song count has a tab before "songs". The time is shown apart, with 4 + 3 s giving
        // "0:07".
        assertEquals("2\tsongs", ((TextView) screen.findViewById(R.id.tv_title_sec)).getText().toString());
        assertEquals("0:07", ((TextView) screen.findViewById(R.id.tv_songs_time)).getText().toString());
        assertEquals(Arrays.asList("Harbour Lights", "Morning Tide"), titles(screen));
    }

    @Test
    public void editDialogAddsAndRemovesSongs() {
        newPlaylist("Road");
        PlaylistSongActivity screen = open("Road");
        menu(screen.findViewById(R.id.iv_optionmenu), R.string.editext);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView songs = (ListView) dialog.findViewById(R.id.recycler_songs);
        // Ticks Harbour Lights, ticks Night Ferry, then unticks Harbour Lights, so only Night
        // Ferry is saved.
        for (int position : new int[]{0, 2, 0}) {
            songs.getAdapter().getView(position, null, songs).findViewById(R.id.chkbox).performClick();
        }
        dialog.findViewById(R.id.tv_save).performClick();
        idle();
        assertEquals("1\tsongs", ((TextView) screen.findViewById(R.id.tv_title_sec)).getText().toString());
        assertEquals("0:02", ((TextView) screen.findViewById(R.id.tv_songs_time)).getText().toString());
        // Opening the playlist again reads it back, so this checks what was stored, not only what
        // the screen shows.
        assertEquals(Arrays.asList("Night Ferry"), titles(open("Road")));
    }

    @Test
    public void arrangeReordersSongsAndTheOrderStays() throws Exception {
        newPlaylist("Road", 0, 1, 2);
        newPlaylist("Sea", 3);
        PlaylistSongActivity screen = open("Road");
        menu(screen.findViewById(R.id.iv_optionmenu), R.string.arrangetext);
        ShadowActivity.IntentForResult arrange = shadowOf(screen).getNextStartedActivityForResult();
        // The arrange screen is started for a result with request code 2.
        assertEquals(2, arrange.requestCode);
        ItemDragActivity drag = Robolectric.buildActivity(ItemDragActivity.class, arrange.intent).setup().get();
        idle();
        RecyclerView list = (RecyclerView) drag.findViewById(R.id.recycler_drag);
        // ItemTouchHelper keeps its callback in the private field mCallback. The helper is reached
        // as the list's first item decoration, where attaching it puts it.
        Field callback = ItemTouchHelper.class.getDeclaredField("mCallback");
        callback.setAccessible(true);
        ItemTouchHelper.Callback dragging = (ItemTouchHelper.Callback) callback.get(list.getItemDecorationAt(0));
        // Harbour Lights dragged from the top to the bottom, one row at a time.
        dragging.onMove(list, list.findViewHolderForAdapterPosition(0), list.findViewHolderForAdapterPosition(1));
        dragging.onMove(list, list.findViewHolderForAdapterPosition(1), list.findViewHolderForAdapterPosition(2));
        drag.findViewById(R.id.tv_drag_done).performClick();
        assertTrue(drag.isFinishing());
        // The result comes back cancelled and with no data, so the new order must reach the screen
        // without relying on either.
        shadowOf(screen).receiveResult(arrange.intent, Activity.RESULT_CANCELED, null);
        idle();
        List<String> order = Arrays.asList("Morning Tide", "Night Ferry", "Harbour Lights");
        assertEquals(order, titles(screen));
        assertEquals(order, titles(open("Road")));
        // Sea, which was never arranged, keeps its one song.
        assertEquals(Arrays.asList("Salt Wind"), titles(open("Sea")));
    }

    @Test
    public void playButtonPlaysTheList() {
        newPlaylist("Road", 0, 1);
        PlaylistSongActivity screen = open("Road");
        screen.findViewById(R.id.fab_button).performClick();
        idle();
        // The first song of the list the screen shows is the one playing.
        assertTrue(MediaController.getInstance().isPlayingAudio(PlaylistSongActivity.playlistsongdetail.get(0)));
        assertFalse(MediaController.getInstance().isAudioPaused());
        // The controller's queue is this playlist, in its shown order.
        assertEquals(Arrays.asList("Harbour Lights", "Morning Tide"), titles(MusicPreferance.playlist));
    }

    @Test
    public void playStartsFromTheFirstSongAfterARowWasTappedInAnotherPlaylist() {
        newPlaylist("Road", 0, 1, 2);
        newPlaylist("Sea", 3, 1);
        ListView road = (ListView) open("Road").findViewById(R.id.recycler_allSongs);
        // getView builds a fresh row and clicks it, playing Night Ferry from Road's third row.
        road.getAdapter().getView(2, null, road).performClick();
        open("Sea").findViewById(R.id.fab_button).performClick();
        // Sea has only two rows, and its play button is expected to start at its first, Salt Wind,
        // not at the row tapped in Road.
        assertEquals("Salt Wind", MediaController.getInstance().getPlayingSongDetail().getTitle());
    }

    @Test
    public void playPlaysThisPlaylistWhileAnotherPlaysAndPausesItWhileItPlays() {
        newPlaylist("Road", 0, 1);
        newPlaylist("Sea", 2, 3);
        open("Road").findViewById(R.id.fab_button).performClick();
        open("Sea").findViewById(R.id.fab_button).performClick();
        // Play on Sea while Road plays switches to Sea's first song rather than pausing Road's.
        assertEquals("Night Ferry", MediaController.getInstance().getPlayingSongDetail().getTitle());
        assertFalse(MediaController.getInstance().isAudioPaused());
        // The queue moves on from the song at the saved row.
        MediaController.getInstance().playNextSong();
        // Sea's queue is still the one playing after the skip, so Sea's play button now pauses.
        open("Sea").findViewById(R.id.fab_button).performClick();
        assertTrue(MediaController.getInstance().isAudioPaused());
    }

    @Test
    public void repeatButtonCyclesTheControllersMode() {
        newPlaylist("Road", 0);
        View repeat = open("Road").findViewById(R.id.btn_toggle);
        // Starting from 0, each click moves the mode one step through 0, 1, 2 and round again. The
        // same value is saved in the preferences.
        for (int mode : new int[]{1, 2, 0}) {
            repeat.performClick();
            assertEquals(mode, MediaController.getInstance().repeatMode);
            assertEquals(mode, MusicPreferance.getRepeat(repeat.getContext()));
        }
    }

    @Test
    public void shuffleTurnsOnAndOff() {
        newPlaylist("Road", 0, 1);
        PlaylistSongActivity screen = open("Road");
        // Playing first gives shuffle a queue to shuffle: the two songs of Road.
        screen.findViewById(R.id.fab_button).performClick();
        View shuffle = screen.findViewById(R.id.btn_suffel);
        shuffle.performClick();
        assertTrue(MediaController.shuffleMusic);
        assertEquals(text(R.string.shuffleontext), ShadowToast.getTextOfLatestToast());
        assertEquals(2, MusicPreferance.shuffledPlaylist.size());
        shuffle.performClick();
        assertFalse(MediaController.shuffleMusic);
        assertFalse(MusicPreferance.getShuffel(screen));
        assertEquals(text(R.string.shuffleofftext), ShadowToast.getTextOfLatestToast());
        // Turning shuffle off empties the shuffled copy of the queue.
        assertTrue(MusicPreferance.shuffledPlaylist.isEmpty());
    }

    @Test
    public void seekButtonsMoveByTenPercent() {
        newPlaylist("Road", 0);
        PlaylistSongActivity screen = open("Road");
        screen.findViewById(R.id.fab_button).performClick();
        Slider slider = (Slider) screen.findViewById(R.id.audio_progress_control);
        // Forward twice from 0 gives 10 and 20, and back gives 10. The last row expects a back
        // press at 10 to leave 10, not 0.
        int[][] steps = {{R.id.btn_forward_progress, 10}, {R.id.btn_forward_progress, 20},
                {R.id.btn_back_progress, 10}, {R.id.btn_back_progress, 10}};
        for (int[] step : steps) {
            screen.findViewById(step[0]).performClick();
            assertEquals(step[1], slider.getValue());
            // The song's audioProgress follows the slider as value / 100, so 10 is 0.1.
            assertEquals(step[1] / 100f, MediaController.getInstance().getPlayingSongDetail().audioProgress, 0.001f);
        }
    }

    @Test
    public void playlistScreenStandsAResetWithNoCurrentSong() {
        // Nothing has played in this test, so the controller holds no song.
        MediaController.getInstance().restore(RuntimeEnvironment.getApplication());
        newPlaylist("Road", 0);
        PlaylistSongActivity screen = open("Road");
        // A cleanup with no current song must leave the screen standing, with an empty song name.
        MediaController.getInstance().cleanupPlayer(screen, true, true);
        idle();
        assertEquals("", ((TextView) screen.findViewById(R.id.txt_playesongname)).getText().toString());
    }

    @Test
    public void playStartsFromTheFirstSongWhenTheTappedRowWasEditedAway() {
        newPlaylist("Road", 0, 1, 2);
        PlaylistSongActivity screen = open("Road");
        ListView road = (ListView) screen.findViewById(R.id.recycler_allSongs);
        // Night Ferry's row, index 2, is tapped before the edit.
        road.getAdapter().getView(2, null, road).performClick();
        menu(screen.findViewById(R.id.iv_optionmenu), R.string.editext);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView songs = (ListView) dialog.findViewById(R.id.recycler_songs);
        // Unticks Harbour Lights, leaving two rows. The tapped index 2 no longer exists, so play
        // starts at the new first row, Morning Tide.
        songs.getAdapter().getView(0, null, songs).findViewById(R.id.chkbox).performClick();
        dialog.findViewById(R.id.tv_save).performClick();
        idle();
        screen.findViewById(R.id.fab_button).performClick();
        assertEquals("Morning Tide", MediaController.getInstance().getPlayingSongDetail().getTitle());
    }

    @Test
    public void editDialogChangesOnlyThisPlaylistAndOnlyOnATap() {
        newPlaylist("Road", 0, 1, 2);
        newPlaylist("Sea", 1, 2, 3);
        PlaylistSongActivity screen = open("Road");
        ListView shown = (ListView) screen.findViewById(R.id.recycler_allSongs);
        // The adapter object from before the dialog; a reload of the list would replace it.
        ListAdapter before = shown.getAdapter();
        menu(screen.findViewById(R.id.iv_optionmenu), R.string.editext);
        ListView songs = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.recycler_songs);
        // Harbour Lights' ticked row, scrolled onto Salt Wind, which Road doesn't hold.
        songs.getAdapter().getView(3, songs.getAdapter().getView(0, null, songs), songs);
        assertSame(before, shown.getAdapter());
        // Only this explicit click unticks Morning Tide from Road.
        songs.getAdapter().getView(1, null, songs).findViewById(R.id.chkbox).performClick();
        // The same in FragmentSelectedPlaylist's picker, on Sea.
        ListView sea = selected("Sea");
        before = sea.getAdapter();
        ((View) sea.getParent()).findViewById(R.id.ll_selected_playlist).performClick();
        idle();
        ListView picker = FragmentSelectedPlaylist.recycler_songslist;
        // Morning Tide's ticked picker row is reused for Harbour Lights, which Sea doesn't hold.
        // Again no change may follow.
        picker.getAdapter().getView(0, picker.getAdapter().getView(1, null, picker), picker);
        assertSame(before, sea.getAdapter());
        // Unticks Night Ferry from Sea, leaving Sea with Morning Tide and Salt Wind.
        picker.getAdapter().getView(2, null, picker).findViewById(R.id.chkbox).performClick();
        assertEquals(Arrays.asList("Harbour Lights", "Night Ferry"), titles(open("Road")));
        assertEquals(Arrays.asList("Morning Tide", "Salt Wind"), titles(open("Sea")));
    }

    @Test
    public void tappingThePlayingSongPausesItWhereItIs() {
        newPlaylist("Road", 0, 1);
        ListView road = (ListView) open("Road").findViewById(R.id.recycler_allSongs);
        ListView selected = selected("Road");
        // The same pause is checked through the playlist screen's list and through
        // FragmentSelectedPlaylist's.
        for (ListView list : new ListView[]{road, selected}) {
            list.getAdapter().getView(1, null, list).performClick();
            // Seeks to half way, so the pause can be checked to keep that point.
            MediaController.getInstance().seekToProgress(MediaController.getInstance().getPlayingSongDetail(), 0.5f);
            // A fresh row for the same song, the one now playing, so this click pauses.
            list.getAdapter().getView(1, null, list).performClick();
            assertTrue(MediaController.getInstance().isAudioPaused());
            assertEquals(0.5f, MediaController.getInstance().getPlayingSongDetail().audioProgress, 0.001f);
        }
    }

    @Test
    public void aStoredSongWithoutDurationStillOpens() {
        newPlaylist("Road", 0);
        SQLiteDatabase db = SQLiteDatabase.openDatabase(MusicPLayerDBHelper.DB_PATH, null, SQLiteDatabase.OPEN_READWRITE);
        // Sets NULL, unlike the empty string used earlier, for every stored song.
        db.execSQL("UPDATE Playlist_Songs SET DURATION = NULL");
        db.close();
        assertEquals(Arrays.asList("Harbour Lights"), titles(open("Road")));
        assertEquals(1, selected("Road").getAdapter().getCount());
    }

    private static void idle() {
        // Runs the main-looper messages due within the next 100 ms of virtual time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Shows the playlist in FragmentSelectedPlaylist on the main screen and returns its list. */
    private ListView selected(String name) {
        // commit writes before returning, unlike apply, so the name is in the preferences when the
        // fragment starts.
        main.get().getSharedPreferences("playlistdetails", Activity.MODE_PRIVATE).edit().putString("name_playlist", name).commit();
        main.get().getFragmentManager().beginTransaction().add(R.id.frame_container, new FragmentSelectedPlaylist()).commit();
        // Runs the add at once instead of leaving it for the looper.
        main.get().getFragmentManager().executePendingTransactions();
        idle();
        return FragmentSelectedPlaylist.lv_playlist;
    }

    private static String text(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    private View dialog() {
        // The create and edit dialogs are looked up by the fragment tag "dialog".
        return ((DialogFragment) main.get().getSupportFragmentManager().findFragmentByTag("dialog")).getView();
    }

    /** Types name into the open dialog's field and presses its button. */
    private void save(int field, int button, String name) {
        ((EditText) dialog().findViewById(field)).setText(name);
        dialog().findViewById(button).performClick();
        idle();
    }

    /** Creates a playlist through the Playlists list and adds songs (by title order) to it. */
    private void newPlaylist(String name, int... songs) {
        main.get().findViewById(R.id.ll_playlist).performClick();
        idle();
        save(R.id.et_playlist_name, R.id.tv_save, name);
        // Reading the started intent also takes it off the queue, so open() later finds the
        // playlist screen's own intent. A missing id reads as 0.
        int id = shadowOf(main.get()).getNextStartedActivity().getIntExtra("playlist_id", 0);
        for (int i : songs) {
            // Index i is the song's place in songsList, which is in title order.
            SongDetail s = PhoneMediaControl.songsList.get(i);
            // Duration goes in as getDuration's whole seconds, the form that the playlist totals
            // add up.
            new PlaylistSongAdapter(main.get()).insertDetails(s.getId(), s.getAlbum_id(), s.getArtist(), s.getTitle(),
                    s.getDisplay_name(), s.getDuration(), s.getPath(), 0, 0, "0", name, String.valueOf(id), "no");
        }
    }

    /** The main screen comes back to the front, as after a playlist screen closes. */
    private void refresh() {
        // The pause and resume make the Playlists list show rows written since it was created.
        main.pause().resume();
        idle();
    }

    private View row(String name) {
        ListView list = FragmentPlaylist.playlist;
        // Only rows laid out as children are searched; a name with no visible row fails the test.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (((TextView) list.getChildAt(i).findViewById(R.id.tv_fname)).getText().toString().equals(name)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + name);
    }

    private String rowText(String name) {
        View row = row(name);
        // Joined with one space, giving for example "2\tsongs 0:07".
        return ((TextView) row.findViewById(R.id.tv_song_count)).getText() + " "
                + ((TextView) row.findViewById(R.id.tv_time_duration)).getText();
    }

    /** How many resources opened inside the method (Class.method) are still open. */
    private static int stillOpen(String method) {
        int open = 0;
        // Each reported error carries the stack where a resource was opened. The break counts it
        // once even if the method appears in several frames.
        for (Throwable opened : ShadowCloseGuard.getErrors()) {
            for (StackTraceElement frame : opened.getStackTrace()) {
                // endsWith lets a short "Class.method" match a fully qualified class name.
                if ((frame.getClassName() + "." + frame.getMethodName()).endsWith(method)) {
                    open++;
                    break;
                }
            }
        }
        return open;
    }

    /** Opens the playlist from its row in the Playlists list. */
    private PlaylistSongActivity open(String name) {
        // Refreshes first, so a playlist created since the last refresh has its row.
        refresh();
        row(name).findViewById(R.id.ll_playlist_layout).performClick();
        // Built from the intent that the row's click made the main activity start.
        PlaylistSongActivity screen = Robolectric.buildActivity(PlaylistSongActivity.class,
                shadowOf(main.get()).getNextStartedActivity()).setup().get();
        idle();
        return screen;
    }

    /** Clicks anchor, then the item of the popup menu it shows whose title is the string res. */
    private static void menu(View anchor, int res) {
        anchor.performClick();
        idle();
        // The popup menu shows as a ListView of MenuItem entries in the latest popup window.
        ListView list = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ListAdapter items = list.getAdapter();
        for (int i = 0; i < items.getCount(); i++) {
            if (((MenuItem) items.getItem(i)).getTitle().toString().equals(text(res))) {
                // Every item whose title matches is clicked, and the id argument is 0.
                list.performItemClick(null, i, 0);
            }
        }
        idle();
    }

    private static List<String> titles(PlaylistSongActivity screen) {
        ListAdapter songs = ((ListView) screen.findViewById(R.id.recycler_allSongs)).getAdapter();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < songs.getCount(); i++) {
            // The playlist screen's adapter yields SongDetail items.
            titles.add(((SongDetail) songs.getItem(i)).getTitle());
        }
        return titles;
    }

    private static List<String> titles(List<SongDetail> songs) {
        List<String> titles = new ArrayList<>();
        for (SongDetail song : songs) {
            titles.add(song.getTitle());
        }
        return titles;
    }
}
