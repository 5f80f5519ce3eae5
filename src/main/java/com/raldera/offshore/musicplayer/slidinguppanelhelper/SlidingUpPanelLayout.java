package com.raldera.offshore.musicplayer.slidinguppanelhelper;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The app's name for the library's sliding panel; PanelState and PanelSlideListener are inherited.
 */
public class SlidingUpPanelLayout extends com.sothree.slidinguppanel.SlidingUpPanelLayout {

    public SlidingUpPanelLayout(Context context) {
        super(context);
    }

    public SlidingUpPanelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SlidingUpPanelLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
