/*
 * Mutable holder for one command entry: a key, an int image id, a description, three flags, an
 * optional JSONObject and a list of Variable objects, read and written only through plain getters
 * and setters with no checks.
 */
package com.tortetia.location.terminal.model;

import java.util.List;

import org.json.JSONObject;

public class CommandInfo {

    private boolean auto;

    private boolean available;

    private boolean custom;

    private int imageId;

    private String key;

    private String desc;

    private JSONObject json;

    private List<Variable> variables;

    public CommandInfo() {
    }

    /**
     * Sets only the four given fields; auto and custom stay false and json and variables stay null
     * until their setters run, so callers of getJson or getVariables must handle null.
     */
    public CommandInfo(String key, int imageId, boolean available, String desc) {
        this.key = key;
        this.imageId = imageId;
        this.available = available;
        this.desc = desc;
    }

    public String getDesc() {
        return desc;
    }

    public int getImageId() {
        return imageId;
    }

    public JSONObject getJson() {
        return json;
    }

    public String getKey() {
        return key;
    }

    /**
     * Returns the stored list itself, so changes the caller makes to it are seen by this object.
     */
    public List<Variable> getVariables() {
        return variables;
    }

    public boolean isAuto() {
        return auto;
    }

    public boolean isAvailable() {
        return available;
    }

    public boolean isCustom() {
        return custom;
    }

    public void setAuto(boolean auto) {
        this.auto = auto;
    }

    public void setAvailable(boolean available) {
        this.available = available;
    }

    public void setCustom(boolean custom) {
        this.custom = custom;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setImageId(int imageId) {
        this.imageId = imageId;
    }

    public void setJson(JSONObject json) {
        this.json = json;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setVariables(List<Variable> variables) {
        this.variables = variables;
    }
}
