package com.raldera.offshore.musicplayer.manager;

import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

import java.util.ArrayList;

/**
 * The app's observer hub: screens register for event ids and receive them on the main thread.
 */
public class NotificationManager {

    public static final int audioProgressDidChanged = 1;
    public static final int audioDidReset = 2;
    public static final int audioPlayStateChanged = 3;
    public static final int audioDidStarted = 4;
    public static final int newaudioloaded = 5;

    private static NotificationManager Instance;
    private final SparseArray<ArrayList<Object>> observers = new SparseArray<>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public interface NotificationCenterDelegate {
        void didReceivedNotification(int id, Object... args);

        void newSongLoaded(Object... args);
    }

    public static NotificationManager getInstance() {
        if (Instance == null) {
            Instance = new NotificationManager();
        }
        return Instance;
    }

    /**
     * newaudioloaded goes to newSongLoaded, every other id to didReceivedNotification. Posts from
     * another thread are delivered later on the main thread.
     */
    public void postNotificationName(final int id, final Object... args) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    postNotificationName(id, args);
                }
            });
            return;
        }
        ArrayList<Object> list = observers.get(id);
        if (list == null) {
            return;
        }
        // A copy, since an observer may remove itself while it is told.
        for (Object obj : new ArrayList<>(list)) {
            if (id == newaudioloaded) {
                ((NotificationCenterDelegate) obj).newSongLoaded(args);
            } else {
                ((NotificationCenterDelegate) obj).didReceivedNotification(id, args);
            }
        }
    }

    /** Adding an observer twice for one id keeps one entry. */
    public void addObserver(Object observer, int id) {
        ArrayList<Object> list = observers.get(id);
        if (list == null) {
            list = new ArrayList<>();
            observers.put(id, list);
        }
        if (!list.contains(observer)) {
            list.add(observer);
        }
    }

    public void removeObserver(Object observer, int id) {
        ArrayList<Object> list = observers.get(id);
        if (list != null) {
            list.remove(observer);
        }
    }
}
