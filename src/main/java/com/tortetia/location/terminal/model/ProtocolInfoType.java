/*
 * One protocol info type whose toString returns "wireless"; the final empty return is never
 * reached.
 */
package com.tortetia.location.terminal.model;

public enum ProtocolInfoType {

    WIRELESS;

    @Override
    public String toString() {
        switch (this) {
            case WIRELESS:
                return "wireless";
        }
        return "";
    }
}
