/*
 * Describes one alarm type as a row of the alarm settings list, holding fixed identity data and
 * one mutable choice flag.
 */
package com.tortetia.location.setting.model;

/**
 * One alarm type the user can choose to be notified of. id is the index in
 * SettingManager.alarmIdName, type the server's event key, name the text shown.
 */
public class AlarmType {
    private int id;
    private String type;
    private String name;
    /**
     * Whether the user wants this alarm; AlarmTypeActivity flips it from the row's toggle.
     */
    private boolean choosed;

    public AlarmType(int id, String type, String name, boolean choosed) {
        this.id = id;
        this.type = type;
        this.name = name;
        this.choosed = choosed;
    }

    public int getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public boolean isChoosed() {
        return choosed;
    }

    /**
     * Setting the flag alone saves nothing; AlarmTypeActivity calls SettingManager.saveAlarmIds
     * right after it to persist the choice.
     */
    public void setChoosed(boolean choosed) {
        this.choosed = choosed;
    }
}
