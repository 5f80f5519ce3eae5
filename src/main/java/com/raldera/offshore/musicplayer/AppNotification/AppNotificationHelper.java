/*
 * Builds the music player's media-control notification on a single high-importance channel.
 * Constructing the helper registers that channel at once. postBigNotification then fills the
 * collapsed view, and the expanded view when asked, with album art, song text and either the play
 * or the pause button, chosen from MediaController's paused state. setListeners wires every button
 * to a broadcast for MusicPlayerReceiver. The returned builder is shown only once the caller
 * passes it to notify, which posts it through the lazily cached NotificationManager.
 */
package com.raldera.offshore.musicplayer.AppNotification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.widget.RemoteViews;

import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;

import com.raldera.offshore.musicplayer.ApplicationDMPlayer;
import com.raldera.offshore.musicplayer.R;
import com.raldera.offshore.musicplayer.manager.MediaController;
import com.raldera.offshore.musicplayer.manager.MusicPlayerReceiver;
import com.raldera.offshore.musicplayer.models.SongDetail;

/**
 * Extending ContextWrapper lets the helper call getSystemService, getApplicationContext and the
 * PendingIntent factories on the wrapped context.
 */
public class AppNotificationHelper extends ContextWrapper {

    /**
     * Both createChannels and postBigNotification use this id, so the builder always names the
     * channel that was registered.
     */
    public static final String CHANNEL_FIVE_ID = "com.raldera.offshore.musicplayer.FIVE";
    public static final String CHANNEL_FIVE_NAME = "Channel Five";
    /**
     * These broadcast actions are the only thing that tells apart the five PendingIntents made in
     * setListeners, since all of them share the receiver class and request code 0.
     */
    public static final String NOTIFY_PLAY = "musicplayer.play";
    public static final String NOTIFY_PAUSE = "musicplayer.pause";
    public static final String NOTIFY_CLOSE = "musicplayer.close";
    public static final String NOTIFY_NEXT = "musicplayer.next";
    public static final String NOTIFY_PREVIOUS = "musicplayer.previous";
    private NotificationManager notifManager;
    PendingIntent pendingIntent;

    /**
     * The channel is registered here so that any builder made later already has its channel.
     */
    public AppNotificationHelper(Context base) {
        super(base);
        createChannels();
    }

    /**
     * High importance and public lockscreen visibility let the controls appear on the lock screen.
     * Creating a channel again with an existing id keeps the importance the user may have changed.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    public void createChannels() {
        // create android channel
        NotificationChannel androidChannel = new NotificationChannel(CHANNEL_FIVE_ID,
                CHANNEL_FIVE_NAME, NotificationManager.IMPORTANCE_HIGH);
        // Sets whether notifications posted to this channel should display notification lights
        androidChannel.enableLights(true);
        androidChannel.setLightColor(Color.RED);
        // Sets whether notifications posted to this channel show a badge and appear on the lockscreen
        androidChannel.setShowBadge(true);
        androidChannel.setLockscreenVisibility(NotificationCompat.VISIBILITY_PUBLIC);

        getManager().createNotificationChannel(androidChannel);

        Intent close = new Intent(NOTIFY_CLOSE);
        pendingIntent = PendingIntent.getBroadcast(getApplicationContext(), 0 , close, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Posting again with the same id replaces the notification already shown, so the player can
     * refresh it by rebuilding and calling this with one fixed id.
     */
    public void notify(int id, Notification.Builder builder) {
        getManager().notify(id, builder.build());
    }

    /**
     * Looks up the system service only on first use and caches it in notifManager.
     */
    private NotificationManager getManager() {
        if (notifManager == null) {
            notifManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return notifManager;
    }

    /**
     * Returns an ongoing builder tied to CHANNEL_FIVE_ID without posting it. When
     * isBigNotification is false, bigRemoteViews is never touched and may be null.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    public Notification.Builder postBigNotification(String title, String message, PendingIntent intent, RemoteViews remoteViews, RemoteViews bigRemoteViews , SongDetail currentSong , boolean isBigNotification) {
        // Builds an ongoing notification with custom content views and player controls
        Notification.Builder builder;
        builder= new Notification.Builder(getApplicationContext(), CHANNEL_FIVE_ID)
                .setSmallIcon(R.drawable.notification_icon)
                .setOngoing(true)
                .setContentIntent(intent);

        builder.setCustomContentView(remoteViews);

        if (isBigNotification){
            builder.setCustomBigContentView(bigRemoteViews);
        }


        // Each RemoteViews carries its own click wiring, so the expanded layout needs its own call
        // and does not share the collapsed layout's PendingIntents.
        setListeners(remoteViews);
        if (isBigNotification){
            setListeners(bigRemoteViews);
        }

        // The default artwork is used when there is no current song or when the song yields no
        // small cover.
        Bitmap albumArt = null;
        if(currentSong != null) {
            albumArt = currentSong.getSmallCover(ApplicationDMPlayer.applicationContext);
        }
        if (albumArt != null) {
            remoteViews.setImageViewBitmap(R.id.player_album_art, albumArt);
            if (isBigNotification){
                bigRemoteViews.setImageViewBitmap(R.id.player_album_art, albumArt);
            }
        } else {
            remoteViews.setImageViewResource(R.id.player_album_art, R.drawable.bg_default_album_art);
            if (isBigNotification){
                bigRemoteViews.setImageViewResource(R.id.player_album_art, R.drawable.bg_default_album_art);
            }
        }

        // The progress bar is always hidden and next and previous are always shown, whatever the
        // layout itself sets.
        remoteViews.setViewVisibility(R.id.player_progress_bar, View.GONE);
        remoteViews.setViewVisibility(R.id.player_next, View.VISIBLE);
        remoteViews.setViewVisibility(R.id.player_previous, View.VISIBLE);

        if (isBigNotification){
            bigRemoteViews.setViewVisibility(R.id.player_next, View.VISIBLE);
            bigRemoteViews.setViewVisibility(R.id.player_previous, View.VISIBLE);
            bigRemoteViews.setViewVisibility(R.id.player_progress_bar, View.GONE);

        }

        // Only one of play and pause is visible: when audio is paused the play button shows,
        // otherwise pause shows, so a tap sends the action that flips the current state.
        if (MediaController.getInstance().isAudioPaused()) {
            remoteViews.setViewVisibility(R.id.player_pause, View.GONE);
            remoteViews.setViewVisibility(R.id.player_play, View.VISIBLE);

            if (isBigNotification){
                bigRemoteViews.setViewVisibility(R.id.player_pause, View.GONE);
                bigRemoteViews.setViewVisibility(R.id.player_play, View.VISIBLE);
            }
        } else {
            remoteViews.setViewVisibility(R.id.player_pause, View.VISIBLE);
            remoteViews.setViewVisibility(R.id.player_play, View.GONE);

            if (isBigNotification){

                bigRemoteViews.setViewVisibility(R.id.player_pause, View.VISIBLE);
                bigRemoteViews.setViewVisibility(R.id.player_play, View.GONE);
            }
        }

        remoteViews.setTextViewText(R.id.player_song_name, title);
        remoteViews.setTextViewText(R.id.player_author_name, message);


        if (isBigNotification){
            bigRemoteViews.setTextViewText(R.id.player_song_name, title);
            bigRemoteViews.setTextViewText(R.id.player_author_name, message);
        }

        return builder;
    }

    /**
     * Gives each of the five buttons on the view an explicit broadcast to MusicPlayerReceiver. All
     * of them use request code 0 with FLAG_UPDATE_CURRENT. Because Intent equality includes the
     * action, each action keeps one PendingIntent that later calls update rather than duplicate.
     */
    public void setListeners(RemoteViews view) {
        Intent close = new Intent(this, MusicPlayerReceiver.class);
        close.setAction(NOTIFY_CLOSE);
        PendingIntent pi_close = PendingIntent.getBroadcast(this, 0 , close, PendingIntent.FLAG_UPDATE_CURRENT);
        view.setOnClickPendingIntent(R.id.player_close, pi_close);

        Intent pause = new Intent(this, MusicPlayerReceiver.class);
        pause.setAction(NOTIFY_PAUSE);
        PendingIntent pi_pause = PendingIntent.getBroadcast(this, 0 , pause, PendingIntent.FLAG_UPDATE_CURRENT);
        view.setOnClickPendingIntent(R.id.player_pause, pi_pause);

        Intent next = new Intent(this, MusicPlayerReceiver.class);
        next.setAction(NOTIFY_NEXT);
        PendingIntent pi_next = PendingIntent.getBroadcast(this, 0 , next, PendingIntent.FLAG_UPDATE_CURRENT);
        view.setOnClickPendingIntent(R.id.player_next, pi_next);

        Intent previous = new Intent(this, MusicPlayerReceiver.class);
        previous.setAction(NOTIFY_PREVIOUS);
        PendingIntent pi_previous = PendingIntent.getBroadcast(this, 0 , previous, PendingIntent.FLAG_UPDATE_CURRENT);
        view.setOnClickPendingIntent(R.id.player_previous, pi_previous);

        Intent play = new Intent(this, MusicPlayerReceiver.class);
        play.setAction(NOTIFY_PLAY);
        PendingIntent pi_play = PendingIntent.getBroadcast(this, 0 , play, PendingIntent.FLAG_UPDATE_CURRENT);
        view.setOnClickPendingIntent(R.id.player_play, pi_play);
    }
}
