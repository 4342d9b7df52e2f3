/*
 * Mutable record tying a command, by key and description, to a device id and name, a flow id, an
 * Android View and offline and cached flags. No constructor is declared, so every field starts at
 * its Java default until a setter runs.
 */
package com.tortetia.location.terminal.model;

import android.view.View;

public class CommandReceipt {

    /**
     * Fields have package access, so classes in this package can read or change them directly
     * without the setters.
     */
    View view;

    int deviceId;
    int flowId;
    boolean offline;
    boolean cached;

    String deviceName;
    String commandKey;
    String commandDesc;

    public String getCommandDesc() {
        return commandDesc;
    }

    public String getCommandKey() {
        return commandKey;
    }

    public int getDeviceId() {
        return deviceId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public int getFlowId() {
        return flowId;
    }

    /**
     * Returns the View last set, or null if setView was never called.
     */
    public View getView() {
        return view;
    }

    public boolean isCached() {
        return cached;
    }

    public boolean isOffline() {
        return offline;
    }

    public void setCached(boolean cached) {
        this.cached = cached;
    }

    public void setCommandDesc(String commandDesc) {
        this.commandDesc = commandDesc;
    }

    public void setCommandKey(String commandKey) {
        this.commandKey = commandKey;
    }

    public void setDeviceId(int deviceId) {
        this.deviceId = deviceId;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setFlowId(int flowId) {
        this.flowId = flowId;
    }

    public void setOffline(boolean offline) {
        this.offline = offline;
    }

    public void setView(View view) {
        this.view = view;
    }
}
