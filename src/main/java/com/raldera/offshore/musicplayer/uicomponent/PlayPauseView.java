package com.raldera.offshore.musicplayer.uicomponent;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.raldera.offshore.musicplayer.R;

/**
 * Play button: shows a pause symbol while playing and a play symbol while paused.
 */
public class PlayPauseView extends ImageView {

    public PlayPauseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        Pause();
    }

    public void Play() {
        setImageResource(R.drawable.ic_pause);
    }

    public void Pause() {
        setImageResource(R.drawable.ic_play);
    }
}
