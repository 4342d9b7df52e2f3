/*
 * Lists the statuses a terminal can have and maps each one to a localized label from the
 * application's string resources.
 */
package com.tortetia.location.terminal.model;

import android.content.Context;

import com.tortetia.location.DyApplication;
import com.tortetia.location.R;

public enum TerminalState {


    /**
     * Terminal parcels these values by ordinal, so reordering constants changes what unparcelled
     * objects read back.
     */
    TRAVEL, // 行驶
    STAY, //静止
    STOP,  // 熄火
    OFFLINE, // 离线
    OVERDUE, // 过期
    UNACTIVE;  // 未激活

    @Override
    public String toString() {

        switch (this){
            case TRAVEL:
                return DyApplication.getInstance().getString(R.string.travel);
            case STAY:
                return DyApplication.getInstance().getString(R.string.stay);
            case STOP:
                return DyApplication.getInstance().getString(R.string.stop);
            case OFFLINE:
                return DyApplication.getInstance().getString(R.string.offline);
            case OVERDUE:
                return DyApplication.getInstance().getString(R.string.terminal_overdue);
            case UNACTIVE:
                return DyApplication.getInstance().getString(R.string.not_active);
            default:
                return "";
        }
    }


}
