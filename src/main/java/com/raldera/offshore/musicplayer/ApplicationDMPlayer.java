/*
 * Sets up the process once at start: it keeps the application context in a static field, gives the
 * image loader its default configuration, fixes the database path and makes sure the file exists,
 * and then has MediaController restore its state.
 */
package com.raldera.offshore.musicplayer;

import android.app.Application;
import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.raldera.offshore.musicplayer.dbhandler.MusicPLayerDBHelper;
import com.raldera.offshore.musicplayer.manager.MediaController;

public class ApplicationDMPlayer extends Application {

    /**
     * Static copy of the application context, filled in by onCreate, for code that holds no
     * Context of its own.
     */
    public static Context applicationContext;

    @Override
    public void onCreate() {
        super.onCreate();
        applicationContext = getApplicationContext();
        // The loader must be initialised before any screen calls displayImage on it.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        // The screens open DB_PATH directly, so the file is made here.
        MusicPLayerDBHelper.DB_PATH = getDatabasePath(MusicPLayerDBHelper.DATABASE_NAME).getPath();
        new MusicPLayerDBHelper(this, MusicPLayerDBHelper.DATABASE_NAME, null,
                MusicPLayerDBHelper.DATABASE_VERSION).getWritableDatabase().close();
        MediaController.getInstance().restore(this);
    }
}
