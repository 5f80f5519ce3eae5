/*
 * Three events: a scroll with its offset and two flags, a touch going down, and a touch ending
 * with the last ScrollState.
 */
package com.raldera.offshore.musicplayer.observablelib;

/**
 * Scroll callbacks of ObservableScrollView.
 */
public interface ObservableScrollViewCallbacks {
    void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging);

    void onDownMotionEvent();

    void onUpOrCancelMotionEvent(ScrollState scrollState);
}
