/*
 * Holds a key, a description, a template string and a JSON info object. value() returns the
 * template alone.
 */
package com.tortetia.location.terminal.model;

import org.json.JSONObject;

public class Variable {
    private String key,des,template;
    private JSONObject info;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public String getTemplate() {
        return template;
    }

    public void setTemplate(String template) {
        this.template = template;
    }

    public JSONObject getInfo() {
        return info;
    }

    public void setInfo(JSONObject info) {
        this.info = info;
    }

    /**
     * Returns the template unchanged; key, des and info play no part in the result, and a null
     * template gives null.
     */
    public String value(){
        return this.template;
    }
}
