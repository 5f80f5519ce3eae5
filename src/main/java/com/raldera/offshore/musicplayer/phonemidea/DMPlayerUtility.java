/*
 * Static helpers used across screens: clock-style duration text, an accent theme chosen by
 * position, and two short scale-and-fade animations for the favourite heart. The only state is the
 * fixed theme table, which settingTheme indexes by the position passed in.
 */
package com.raldera.offshore.musicplayer.phonemidea;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;

import com.raldera.offshore.musicplayer.R;

public class DMPlayerUtility {

    /** The accent themes in the order of the screens' THEME positions 0 to 15. */
    private static final int[] THEMES = {R.style.AppTheme_Accent0, R.style.AppTheme_Accent1,
            R.style.AppTheme_Accent2, R.style.AppTheme_Accent3, R.style.AppTheme_Accent4,
            R.style.AppTheme_Accent5, R.style.AppTheme_Accent6, R.style.AppTheme_Accent7,
            R.style.AppTheme_Accent8, R.style.AppTheme_Accent9, R.style.AppTheme_Accent10,
            R.style.AppTheme_Accent11, R.style.AppTheme_Accent12, R.style.AppTheme_Accent13,
            R.style.AppTheme_Accent14, R.style.AppTheme_Accent15};

    /** Seconds as "m:ss", or "h:mm:ss" from an hour: 245 gives "4:05", 3725 "1:02:05". */
    public static String getAudioDuration(long seconds) {
        // The hour form starts at exactly 3600 seconds, which gives "1:00:00".
        if (seconds >= 3600) {
            return String.format("%d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60);
        }
        return String.format("%d:%02d", seconds / 60, seconds % 60);
    }

    /** Call before setContentView. */
    public static void settingTheme(Context context, int position) {
        // A position outside 0 to 15 throws ArrayIndexOutOfBoundsException.
        context.setTheme(THEMES[position]);
    }

    public static void animateHeartButton(View v) {
        AnimatorSet set = new AnimatorSet();
        // Both axes grow from a fifth of full size back to full size in 300 ms, a quick pop with
        // no fade.
        set.playTogether(ObjectAnimator.ofFloat(v, "scaleX", 0.2f, 1f),
                ObjectAnimator.ofFloat(v, "scaleY", 0.2f, 1f));
        set.setDuration(300);
        set.start();
    }

    /** The background circle and the big heart grow and fade out over the art. */
    public static void animatePhotoLike(View background, View heart) {
        // Made visible first so the animation shows. The views stay VISIBLE afterwards but fully
        // transparent, since alpha ends at 0.
        background.setVisibility(View.VISIBLE);
        heart.setVisibility(View.VISIBLE);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(ObjectAnimator.ofFloat(background, "scaleX", 0.1f, 1f),
                ObjectAnimator.ofFloat(background, "scaleY", 0.1f, 1f),
                ObjectAnimator.ofFloat(background, "alpha", 1f, 0f),
                ObjectAnimator.ofFloat(heart, "scaleX", 0.1f, 1f),
                ObjectAnimator.ofFloat(heart, "scaleY", 0.1f, 1f),
                ObjectAnimator.ofFloat(heart, "alpha", 1f, 0f));
        set.setDuration(600);
        set.start();
    }
}
