/*
 * Three position sources; toString returns their lowercase names.
 */
package com.tortetia.location.terminal.model;

public enum PositionType {

    GPS,
    WIFI,
    CELL;


    @Override
    public String toString() {
        switch (this) {
            case GPS:
                return "gps";
            case WIFI:
                return "wifi";
            case CELL:
                return "cell";
        }
        // Unreachable for these constants, but javac still needs a return after the switch.
        return "";
    }
}
