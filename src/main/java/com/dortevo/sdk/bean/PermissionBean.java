/*
 * Event naming a permission the input bar needs, given as STORAGE or RECORD. The permission string
 * is fixed at construction.
 */
package com.dortevo.sdk.bean;

/**
 * Event: the input bar needs a permission before it records voice or picks pictures.
 */
public class PermissionBean {
    public static final String STORAGE = "storage";
    public static final String RECORD = "record";

    private final String permission;

    public PermissionBean(String permission) {
        this.permission = permission;
    }

    public String getPermission() {
        return permission;
    }

    @Override
    public String toString() {
        return "PermissionBean{" + permission + "}";
    }
}
