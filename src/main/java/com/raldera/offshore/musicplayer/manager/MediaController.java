package com.raldera.offshore.musicplayer.manager;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.RemoteViews;

import com.raldera.offshore.musicplayer.AppNotification.AppNotificationHelper;
import com.raldera.offshore.musicplayer.ApplicationDMPlayer;
import com.raldera.offshore.musicplayer.R;
import com.raldera.offshore.musicplayer.activities.DMPlayerBaseActivity;
import com.raldera.offshore.musicplayer.dbhandler.MusicPLayerDBHelper;
import com.raldera.offshore.musicplayer.models.SongDetail;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Plays the queue in MusicPreferance.playlist (or its shuffled order) through one MediaPlayer and
 * tells the screens through NotificationManager. The current song stays set while paused and
 * after cleanupPlayer.
 */
public class MediaController {

    private static final int NOTIFICATION_ID = 5;
    private static MediaController Instance;
    public static boolean shuffleMusic;
    /** 0 stops after the last song, 1 wraps to the first, 2 repeats the song. */
    public int repeatMode;
    private MediaPlayer audioPlayer;
    private SongDetail playingSongDetail;
    private boolean isPaused = true;
    private int lastTag = 0;
    private final Handler handler = new Handler(Looper.getMainLooper());

    /** About every second while a song plays, its progress is updated and posted. */
    private final Runnable progressTimer = new Runnable() {
        @Override
        public void run() {
            int position = audioPlayer.getCurrentPosition();
            playingSongDetail.audioProgressSec = position / 1000;
            playingSongDetail.audioProgress = (float) position / audioPlayer.getDuration();
            NotificationManager.getInstance().postNotificationName(NotificationManager.audioProgressDidChanged, playingSongDetail);
            handler.postDelayed(this, 1000);
        }
    };

    public static MediaController getInstance() {
        if (Instance == null) {
            Instance = new MediaController();
        }
        return Instance;
    }

    public int generateObserverTag() {
        return lastTag++;
    }

    /**
     * At start: the saved shuffle, repeat, play queue and last song, which is current and paused.
     */
    public void restore(Context context) {
        releasePlayer();
        shuffleMusic = MusicPreferance.getShuffel(context);
        repeatMode = MusicPreferance.getRepeat(context);
        MusicPreferance.playlist = MusicPreferance.getPlaylist(context);
        shuffleList(MusicPreferance.playlist);
        playingSongDetail = MusicPreferance.getLastSong(context);
        isPaused = true;
    }

    public SongDetail getPlayingSongDetail() {
        return playingSongDetail;
    }

    public boolean isAudioPaused() {
        return isPaused;
    }

    public boolean isPlayingAudio(SongDetail song) {
        return playingSongDetail != null && song != null && playingSongDetail.getId() == song.getId();
    }

    /** The list becomes the saved play queue and song plays from its start. */
    public void setPlaylist(ArrayList<SongDetail> list, SongDetail song, int type, int id) {
        MusicPreferance.playlist = new ArrayList<>(list);
        MusicPreferance.savePlaylist(ApplicationDMPlayer.applicationContext, list);
        if (shuffleMusic) {
            shuffleList(MusicPreferance.playlist);
        }
        startSong(song);
    }

    public void shuffleList(ArrayList<SongDetail> list) {
        MusicPreferance.shuffledPlaylist = new ArrayList<>(list);
        Collections.shuffle(MusicPreferance.shuffledPlaylist);
    }

    /** Resumes the current song when it is paused, else plays song from its start. */
    public void playAudio(SongDetail song) {
        if (audioPlayer != null && isPaused && isPlayingAudio(song)) {
            audioPlayer.start();
            isPaused = false;
            handler.postDelayed(progressTimer, 1000);
            NotificationManager.getInstance().postNotificationName(NotificationManager.audioPlayStateChanged, song);
            showNotification();
        } else {
            startSong(song);
        }
    }

    /** Pauses what plays, whatever song is given. */
    public void pauseAudio(SongDetail song) {
        if (audioPlayer == null || isPaused) {
            return;
        }
        audioPlayer.pause();
        isPaused = true;
        handler.removeCallbacks(progressTimer);
        NotificationManager.getInstance().postNotificationName(NotificationManager.audioPlayStateChanged, playingSongDetail);
        showNotification();
    }

    public void playNextSong() {
        playSongAt(1);
    }

    public void playPreviousSong() {
        playSongAt(-1);
    }

    /** Seeks the current song; for any other song only its audioProgress is set. */
    public void seekToProgress(SongDetail song, float progress) {
        if (audioPlayer != null && isPlayingAudio(song)) {
            audioPlayer.seekTo((int) (audioPlayer.getDuration() * progress));
        }
        if (song != null) {
            song.audioProgress = progress;
        }
    }

    /** The notification's close: the song stays current, paused. */
    public void cleanupPlayer(Context context, boolean notify, boolean stopService) {
        releasePlayer();
        isPaused = true;
        ((android.app.NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(NOTIFICATION_ID);
        NotificationManager.getInstance().postNotificationName(NotificationManager.audioDidReset, playingSongDetail, true);
    }

    /** isFavorite 1 marks the song favourite, 0 unmarks it. */
    public void storeFavoritePlay(Context context, SongDetail song, int isFavorite) {
        SQLiteDatabase db = openStats(context, song);
        db.execSQL("UPDATE Song_Stats SET FAVORITE = ? WHERE _id = ?", new Object[]{isFavorite, song.getId()});
        db.close();
    }

    /** Selects view when song is a favourite; a null song leaves it unselected. */
    public void checkIsFavorite(Context context, SongDetail song, View view) {
        boolean favorite = false;
        if (song != null) {
            SQLiteDatabase db = new MusicPLayerDBHelper(context, MusicPLayerDBHelper.DATABASE_NAME, null,
                    MusicPLayerDBHelper.DATABASE_VERSION).getReadableDatabase();
            Cursor cursor = db.rawQuery("SELECT _id FROM Song_Stats WHERE _id = ? AND FAVORITE = 1",
                    new String[]{String.valueOf(song.getId())});
            favorite = cursor.getCount() > 0;
            cursor.close();
            db.close();
        }
        view.setSelected(favorite);
    }

    /** Opens the database with a Song_Stats row for song, added when it has none. */
    private SQLiteDatabase openStats(Context context, SongDetail song) {
        SQLiteDatabase db = new MusicPLayerDBHelper(context, MusicPLayerDBHelper.DATABASE_NAME, null,
                MusicPLayerDBHelper.DATABASE_VERSION).getWritableDatabase();
        db.execSQL("INSERT OR IGNORE INTO Song_Stats (_id, ALBUM_ID, ARTIST, TITLE, PATH, DISPLAY_NAME, DURATION) VALUES (?, ?, ?, ?, ?, ?, ?)",
                new Object[]{song.getId(), song.getAlbum_id(), song.getArtist(), song.getTitle(),
                        song.getPath(), song.getDisplay_name(), song.getDuration()});
        return db;
    }

    /** The shuffled order while shuffleMusic is on, else the playlist; wraps at both ends. */
    private void playSongAt(int step) {
        ArrayList<SongDetail> list = shuffleMusic ? MusicPreferance.shuffledPlaylist : MusicPreferance.playlist;
        if (list.isEmpty()) {
            return;
        }
        int index = ((indexOf(list) + step) % list.size() + list.size()) % list.size();
        startSong(list.get(index));
    }

    /** The current song's place in list, by id; -1 when it is not there. */
    private int indexOf(ArrayList<SongDetail> list) {
        for (int i = 0; i < list.size(); i++) {
            if (isPlayingAudio(list.get(i))) {
                return i;
            }
        }
        return -1;
    }

    /** Repeat 2 plays the song again; 0 pauses after the last song; else the next one plays. */
    private void onSongEnd() {
        ArrayList<SongDetail> list = shuffleMusic ? MusicPreferance.shuffledPlaylist : MusicPreferance.playlist;
        if (repeatMode == 2) {
            startSong(playingSongDetail);
        } else if (repeatMode == 0 && indexOf(list) == list.size() - 1) {
            pauseAudio(playingSongDetail);
        } else {
            playNextSong();
        }
    }

    /**
     * A null song (the playlist screen passes the current one, none on a first run) plays nothing;
     * one whose file cannot be opened becomes current, paused.
     */
    private void startSong(SongDetail song) {
        if (song == null) {
            return;
        }
        releasePlayer();
        playingSongDetail = song;
        song.audioProgress = 0;
        song.audioProgressSec = 0;
        try {
            audioPlayer = new MediaPlayer();
            audioPlayer.setDataSource(song.getPath());
            audioPlayer.prepare();
            audioPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    onSongEnd();
                }
            });
            audioPlayer.start();
        } catch (Exception e) {
            e.printStackTrace();
            releasePlayer();
            isPaused = true;
            NotificationManager.getInstance().postNotificationName(NotificationManager.audioPlayStateChanged, song);
            showNotification();
            return;
        }
        isPaused = false;
        handler.postDelayed(progressTimer, 1000);
        Context context = ApplicationDMPlayer.applicationContext;
        MusicPreferance.saveLastSong(context, song);
        SQLiteDatabase db = openStats(context, song);
        db.execSQL("UPDATE Song_Stats SET PLAY_COUNT = PLAY_COUNT + 1 WHERE _id = ?", new Object[]{song.getId()});
        db.close();
        NotificationManager.getInstance().postNotificationName(NotificationManager.audioDidStarted, song);
        NotificationManager.getInstance().postNotificationName(NotificationManager.newaudioloaded, song);
        showNotification();
    }

    private void releasePlayer() {
        handler.removeCallbacks(progressTimer);
        if (audioPlayer != null) {
            audioPlayer.release();
            audioPlayer = null;
        }
    }

    /** On API 26 and later, the player notification for the current song and state. */
    private void showNotification() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        Context context = ApplicationDMPlayer.applicationContext;
        AppNotificationHelper helper = new AppNotificationHelper(context);
        PendingIntent intent = PendingIntent.getActivity(context, 0,
                new Intent(context, DMPlayerBaseActivity.class), PendingIntent.FLAG_UPDATE_CURRENT);
        RemoteViews small = new RemoteViews(context.getPackageName(), R.layout.player_small_notification);
        RemoteViews big = new RemoteViews(context.getPackageName(), R.layout.player_big_notification);
        helper.notify(NOTIFICATION_ID, helper.postBigNotification(playingSongDetail.getTitle(),
                playingSongDetail.getArtist(), intent, small, big, playingSongDetail, true));
    }
}
