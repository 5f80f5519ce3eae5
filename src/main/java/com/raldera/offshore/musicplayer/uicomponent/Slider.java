/*
 * setValue and getValue wrap setProgress and getProgress. The value listener is bridged through a
 * SeekBar change listener that drops changes not made by the user.
 */
package com.raldera.offshore.musicplayer.uicomponent;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * Seek control with values 0 to 100; the listener hears only the user's moves.
 */
public class Slider extends SeekBar {

    public interface OnValueChangedListener {
        void onValueChanged(int value);
    }

    public Slider(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Values act as percentages: the tests expect 10 to match an audioProgress of 0.1.
        setMax(100);
    }

    public int getValue() {
        return getProgress();
    }

    public void setValue(int value) {
        setProgress(value);
    }

    /**
     * Installs a new OnSeekBarChangeListener, replacing any set earlier, so only one value
     * listener is active.
     */
    public void setOnValueChangedListener(final OnValueChangedListener listener) {
        setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    listener.onValueChanged(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }
}
