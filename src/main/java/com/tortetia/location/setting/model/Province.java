/*
 * Represents a top-level row of the expandable offline-map list, whose City sub-items the library
 * shows or hides when the row is expanded.
 */
package com.tortetia.location.setting.model;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.tortetia.location.setting.adapter.OfflineMapExpandableAdapter;

/**
 * A group row of the offline-map city list; its cities are the sub-items.
 */
public class Province extends AbstractExpandableItem<City> implements MultiItemEntity {
    private String name;
    private int id;
    /**
     * Stays 0 until setSize is called; the constructor does not take it.
     */
    private long size;

    public Province(String name, int id) {
        this.name = name;
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public int getId() {
        return id;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    @Override
    public int getItemType() {
        return OfflineMapExpandableAdapter.TYPE_PROVINCE;
    }

    /**
     * Level 0 places provinces at the top of the tree, so expanding one inserts its City sub-items
     * directly under it.
     */
    @Override
    public int getLevel() {
        return 0;
    }
}
