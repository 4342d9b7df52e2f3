/*
 * Holds one alarm phone-call setting of a terminal for a list row.
 */
package com.tortetia.location.terminal.model;

/**
 * One alarm phone-call option of a terminal ("vibration", "powerCut", "removing", "movement"),
 * with its label and whether it is on.
 */
public class TelNotificationOption {
    /**
     * One of the four keys listed above; it is stored as given, not checked.
     */
    private String key;
    private String name;
    private boolean checked;

    public TelNotificationOption(String key, String name, boolean checked) {
        this.key = key;
        this.name = name;
        this.checked = checked;
    }

    public String getKey() {
        return key;
    }

    public String getName() {
        return name;
    }

    public boolean isChecked() {
        return checked;
    }

    /**
     * The only mutable field: the key and label stay fixed while a row toggles this flag.
     */
    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
