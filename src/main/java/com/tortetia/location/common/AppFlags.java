package com.tortetia.location.common;

/**
 * Static state shared by the whole process; it lives until the process ends.
 */
public class AppFlags {
    // Set once the network error tip has been shown
    public static boolean errorShown = false;
}
