package com.raldera.offshore.musicplayer.observablelib;

/**
 * Direction of the last scroll.
 */
public enum ScrollState {
    STOP, UP, DOWN
}
