/*
 * Drives the main screen as a user would, against a fake media store of four short songs from
 * stubs/music: through the splash, the drawer, the song rows, the toolbar search and the bottom
 * bar's heart button. Helpers advance the main looper in small virtual steps so posted work, such
 * as the media load and playback ticks, runs. row() forces a layout so RecyclerView holders exist
 * to read and click. Many checks read static fields the screens publish, such as each fragment's
 * songList and the activity's toolbar, so they see what the screen showed last.
 */
package com.raldera.offshore.musicplayer.activities;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.raldera.offshore.musicplayer.R;
import com.raldera.offshore.musicplayer.childfragment.ChildFragmentMostPlay;
import com.raldera.offshore.musicplayer.fragments.FragmentFevorite;
import com.raldera.offshore.musicplayer.fragments.RecyclerAllSongs;
import com.raldera.offshore.musicplayer.manager.MediaController;
import com.raldera.offshore.musicplayer.models.SongDetail;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowStatFs;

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

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /**
     * Kept to drive the activity's lifecycle, as in the destroy test; activity is the instance it
     * currently holds.
     */
    private ActivityController<DMPlayerBaseActivity> controller;
    private DMPlayerBaseActivity activity;

    @Before
    public void setUp() {
        AudioMediaProvider.register(new File("stubs/music"));
        // Granted before any activity starts. The permission test denies them again for itself.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** The launcher, its 2 s splash, then the screen it opens. */
    private void start() {
        Splash_Screen splash = Robolectric.buildActivity(Splash_Screen.class).setup().get();
        // Idles for exactly the splash delay, so the splash's delayed start of the next screen has
        // fired before the intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Splash_Screen.time));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(DMPlayerBaseActivity.class.getName(), next.getComponent().getClassName());
        // Built from the splash's own intent, so the main screen gets whatever extras the splash
        // put in it.
        controller = Robolectric.buildActivity(DMPlayerBaseActivity.class, next).setup();
        activity = controller.get();
        idle();
    }

    private static void idle() {
        // 50 ms of virtual time runs every message due in that window, such as the posted result
        // of the song load.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    private void drawer(int position) {
        ListView list = (ListView) activity.findViewById(R.id.left_drawer);
        // The view is null, and the position doubles as the row id.
        list.performItemClick(null, position, position);
        idle();
    }

    private RecyclerView.ViewHolder row(int position) {
        RecyclerView recycler = (RecyclerView) activity.findViewById(R.id.recycler_allSongs);
        // A forced measure and layout at 1080 x 1920 px binds holders for the rows that fit, which
        // findViewHolderForAdapterPosition needs. That call returns null for a row with no bound
        // holder.
        recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 1080, 1920);
        return recycler.findViewHolderForAdapterPosition(position);
    }

    private String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private void tap(int position) {
        row(position).itemView.performClick();
        idle();
    }

    private static List<String> titles(List<SongDetail> songs) {
        List<String> titles = new ArrayList<>();
        for (SongDetail song : songs) titles.add(song.getTitle());
        return titles;
    }

    @Test
    public void opensOnAllSongsWithTitlesAndDurationArtistLines() {
        start();
        assertEquals("All songs", DMPlayerBaseActivity.toolbar.getTitle().toString());
        // Rows come in title order. Each second line is the duration in m:ss, then " | " and the
        // artist, so the 4 s file gives "0:04".
        String[][] rows = {{"Harbour Lights", "0:04 | Ben Cole"}, {"Morning Tide", "0:03 | Ada Reed"},
                {"Night Ferry", "0:02 | Cara Voss"}, {"Salt Wind", "0:05 | Dev Nair"}};
        for (int i = 0; i < rows.length; i++) {
            View item = row(i).itemView;
            assertEquals(rows[i][0], text(item, R.id.inflate_allsong_textsongname));
            assertEquals(rows[i][1], text(item, R.id.inflate_allsong_textsongArtisName_duration));
        }
    }

    @Test
    public void drawerEntriesOpenTheirScreensAndDialogs() {
        start();
        // Positions 2, 3 and 4 open the background dialog, the storage dialog and PlayerSkins
        // instead of a list, so they have no title to check. The asserts after the loop cover
        // them.
        String[] titles = {"Playlists", "All songs", null, null, null, "Most played", "Favourites"};
        for (int i = 0; i < titles.length; i++) {
            drawer(i);
            if (titles[i] != null) assertEquals(titles[i], DMPlayerBaseActivity.toolbar.getTitle().toString());
        }
        assertTrue(((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("background")).getDialog().isShowing());
        assertTrue(((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("storage")).getDialog().isShowing());
        assertEquals(PlayerSkins.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void searchFiltersAllSongsByDisplayName() throws InterruptedException {
        start();
        SearchView search = (SearchView) DMPlayerBaseActivity.toolbar.getMenu().findItem(R.id.action_search).getActionView();
        // "reed" is only in the file name "Ada Reed - Morning Tide.wav", not in any title.
        search.setQuery("reed", false);
        // Polls up to 100 times, with 10 ms of real sleep and 50 ms of looper time each, until one
        // song is left, since the filtering may end off the main thread.
        for (int i = 0; i < 100 && RecyclerAllSongs.songList.size() != 1; i++) {
            Thread.sleep(10);
            idle();
        }
        assertEquals(Arrays.asList("Morning Tide"), titles(RecyclerAllSongs.songList));
    }

    @Test
    public void tapPlaysSongShowsItInPanelAndMarksItsRow() {
        start();
        tap(1);
        // The list the rows are bound to, read after the tap, gives the song for row 1.
        SongDetail song = RecyclerAllSongs.songList.get(1);
        assertTrue(MediaController.getInstance().isPlayingAudio(song));
        assertFalse(MediaController.getInstance().isAudioPaused());
        assertEquals("Morning Tide", ((TextView) activity.findViewById(R.id.txt_playesongname)).getText().toString());
        // Only the playing row shows its equalizer; the first row, which is not playing, stays
        // gone.
        assertEquals(View.VISIBLE, row(1).itemView.findViewById(R.id.equalizer).getVisibility());
        assertEquals(View.GONE, row(0).itemView.findViewById(R.id.equalizer).getVisibility());
    }

    /**
     * On a device each query is filtered on a worker thread while the rows are still bound to the
     * list of the query before, which must stay as it is.
     */
    @Test
    public void secondSearchLeavesTheListOfTheFirstAsItIs() {
        start();
        SearchView search = (SearchView) DMPlayerBaseActivity.toolbar.getMenu().findItem(R.id.action_search).getActionView();
        // "o" is in three file names: those of Harbour Lights, Morning Tide and Night Ferry.
        search.setQuery("o", false);
        idle();
        // This is the list object itself, not a copy, so any in-place change by the second query
        // would show in it.
        List<SongDetail> shown = RecyclerAllSongs.songList;
        search.setQuery("reed", false);
        idle();
        assertEquals(Arrays.asList("Harbour Lights", "Morning Tide", "Night Ferry"), titles(shown));
        assertEquals(Arrays.asList("Morning Tide"), titles(RecyclerAllSongs.songList));
    }

    /** Favourites, then All songs, then Back, each before its songs arrive from the media store. */
    @Test
    public void leavingAListBeforeItsSongsArriveIsNoCrash() {
        start();
        ListView drawer = (ListView) activity.findViewById(R.id.left_drawer);
        // Opens Favourites (6), then All songs (1). executePendingTransactions swaps the fragments
        // without running the looper, so each list's posted songs are still waiting when the
        // activity is destroyed. idle() then delivers them after the views are gone.
        drawer.performItemClick(null, 6, 6);
        activity.getSupportFragmentManager().executePendingTransactions();
        drawer.performItemClick(null, 1, 1);
        activity.getSupportFragmentManager().executePendingTransactions();
        controller.pause().stop().destroy();
        idle();
    }

    @Test
    public void heartAddsPlayingSongToFavourites() {
        start();
        tap(2);
        activity.findViewById(R.id.bottombar_img_Favorite).performClick();
        assertTrue(activity.findViewById(R.id.bottombar_img_Favorite).isSelected());
        // Favourites is opened after the click, so its list is loaded with the new favourite in
        // it.
        drawer(6);
        assertEquals(Arrays.asList("Night Ferry"), titles(FragmentFevorite.songList));
    }

    @Test
    public void favouritesSaysNoFavouritesOnceTheLastIsRemoved() {
        start();
        tap(3);
        View heart = activity.findViewById(R.id.bottombar_img_Favorite);
        heart.performClick();
        drawer(6);
        // The second click takes the song out of favourites again, and opening Favourites afresh
        // shows the empty text.
        heart.performClick();
        drawer(6);
        TextView empty = (TextView) activity.findViewById(R.id.empty);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals("No favourite songs yet", empty.getText().toString());
    }

    /** After a second of play, taps the row of the playing song, resumes it and lets it play a second. */
    private void pauseByTapAndResume(int position) {
        MediaController mc = MediaController.getInstance();
        // One virtual second lets the playback ticks advance audioProgressSec.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        int played = mc.getPlayingSongDetail().audioProgressSec;
        tap(position);
        assertTrue(mc.isAudioPaused());
        // Resumes the paused song by passing the same SongDetail back to playAudio.
        mc.playAudio(mc.getPlayingSongDetail());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        // The check is strictly greater. With 1 s played before the pause, resuming from the
        // paused point gives 2 s, while a restart from zero would give 1 again.
        assertTrue(mc.getPlayingSongDetail().audioProgressSec > played);
    }

    /** Salt Wind (5 s) paused by a tap on its row goes on from where it was, in All songs and in Favourites. */
    @Test
    public void tapOnThePlayingRowPausesItWhereItIs() {
        start();
        tap(3);
        pauseByTapAndResume(3);
        // Pauses Salt Wind again before it is added to favourites.
        tap(3);
        activity.findViewById(R.id.bottombar_img_Favorite).performClick();
        drawer(6);
        // The song is paused, so this tap plays it again from its start.
        tap(0);
        pauseByTapAndResume(0);
    }

    @Test
    public void mostPlayedListsSongsByPlays() {
        start();
        drawer(5);
        TextView empty = (TextView) activity.findViewById(R.id.empty);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals("No songs played yet", empty.getText().toString());
        drawer(1);
        // Salt Wind is tapped twice and Morning Tide once. By play count, highest first, Salt Wind
        // (2) comes before Morning Tide (1).
        tap(3);
        tap(1);
        tap(3);
        drawer(5);
        assertEquals(Arrays.asList("Salt Wind", "Morning Tide"), titles(ChildFragmentMostPlay.songList));
        assertEquals(View.GONE, activity.findViewById(R.id.empty).getVisibility());
    }

    private int background(int id) {
        // Reads the color of a plain color background; any other kind of drawable throws
        // ClassCastException.
        return ((ColorDrawable) activity.findViewById(id).getBackground()).getColor();
    }

    private View backgroundDialog() {
        // Drawer position 2 shows the background dialog under the tag "background".
        drawer(2);
        return ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("background")).getDialog().getWindow().getDecorView();
    }

    @Test
    public void backgroundDialogPreviewsDisagreeRestoresAgreeSaves() {
        start();
        int black = activity.getResources().getColor(R.color.blackbg);
        int grey = activity.getResources().getColor(R.color.grey);
        assertEquals(black, background(R.id.ll_mainsongs));
        View dialog = backgroundDialog();
        // Clicking imageview1 previews grey on the main screen at once, before any choice is
        // saved.
        dialog.findViewById(R.id.imageview1).performClick();
        assertEquals(grey, background(R.id.ll_mainsongs));
        dialog.findViewById(R.id.buttonDisagree).performClick();
        idle();
        assertEquals(black, background(R.id.ll_mainsongs));
        // Disagree restores the color and writes nothing to BGVALUES.
        assertFalse(activity.getSharedPreferences("BGVALUES", Context.MODE_PRIVATE).contains("BGTHEME"));

        dialog = backgroundDialog();
        dialog.findViewById(R.id.imageview1).performClick();
        dialog.findViewById(R.id.buttonAgree).performClick();
        idle();
        // Agree stores the picked index, 1, under BGTHEME.
        assertEquals(1, activity.getSharedPreferences("BGVALUES", Context.MODE_PRIVATE).getInt("BGTHEME", 0));
        activity = controller.get();
        assertEquals(grey, background(R.id.ll_mainsongs));
    }

    /** On a French device, whose numbers have a decimal comma. */
    @Test
    @Config(qualifiers = "fr")
    public void storageDialogShowsRegisteredStorageFigures() {
        // 32768 MiB in 4096-byte blocks, 12268 MiB of them available.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 8388608, 3140608, 3140608);
        start();
        drawer(3);
        View dialog = ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("storage")).getDialog().getWindow().getDecorView();
        // Each expected figure is the MiB count divided by 1000, with digits past the second
        // decimal dropped and a dot despite the French locale. So 32768 gives 32.76, the 20500 in
        // use gives 20.5 and the 12268 free gives 12.26.
        assertEquals("32.76 GB", text(dialog, R.id.totalspace));
        assertEquals("20.5GB", text(dialog, R.id.occupiedSpace));
        assertEquals("12.26GB", text(dialog, R.id.freeSpace));
        // The four stub songs last 4 + 3 + 2 + 5 = 14 seconds in all.
        assertEquals("4 songs", text(dialog, R.id.songs_count));
        assertEquals("0:14", text(dialog, R.id.songs_duration));
    }

    /** A denied storage permission is not asked for again at once; a granted one leads to the next. */
    @Test
    public void permissionScreenAsksAgainOnlyAfterAGrant() {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PermitionActivity screen = Robolectric.buildActivity(PermitionActivity.class).setup().get();
        screen.findViewById(R.id.tv_allow_permission).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(screen).getLastRequestedPermission();
        // Feeds a denial back through the activity's own result handler, as the system would after
        // a refusal.
        screen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        // The same request object means no new request followed the denial.
        assertSame(asked, shadowOf(screen).getLastRequestedPermission());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // With READ now granted, a second grant result should lead to a request for WRITE alone.
        screen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(Arrays.asList(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                Arrays.asList(shadowOf(screen).getLastRequestedPermission().requestedPermissions));
    }
}
