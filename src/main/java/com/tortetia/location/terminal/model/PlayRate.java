/*
 * Lists the three playback speeds of the history screen.
 */
package com.tortetia.location.terminal.model;

/**
 * Replay speed of the history screen: the delay between two playback ticks in milliseconds (the
 * value stored under "play_rate") and the label shown on the rate button.
 */
public enum PlayRate {

    /**
     * The value is a delay, so a larger value plays slower: NORMAL ticks twice a second, FAST five
     * times and SLOW once.
     */
    NORMAL(500, "正常"),
    FAST(200, "快速"),
    SLOW(1000, "慢速");

    /**
     * Milliseconds between two ticks; this number, not the enum name, is what is stored.
     */
    private final int value;
    private final String name;

    PlayRate(int value, String name) {
        this.value = value;
        this.name = name;
    }

    public int getValue() {
        return value;
    }

    public String getName() {
        return name;
    }
}
