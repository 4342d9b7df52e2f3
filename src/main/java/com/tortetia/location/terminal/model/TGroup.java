/*
 * Represents a terminal group as both an expandable tree row and a picker choice. Its Terminal
 * sub-items come from AbstractExpandableItem, and selected backs the SelectableItem interface.
 */
package com.tortetia.location.terminal.model;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.tortetia.location.terminal.SelectableItem;

/**
 * A terminal group: a group row of the terminal tree with its terminals as sub-items, and a
 * choice in the group picker. Id 0 is the local default group.
 */
public class TGroup extends AbstractExpandableItem<Terminal> implements MultiItemEntity, SelectableItem, Cloneable {
    private int id;
    private String name;
    /**
     * Picker state only; it is not passed to the constructor or carried over by clone.
     */
    private boolean selected;

    public TGroup(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    @Override
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public boolean selected() {
        return selected;
    }

    @Override
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * Returns the same flag as selected(), for callers that want a bean-style getter.
     */
    public boolean isSelected() {
        return selected;
    }

    /**
     * Same id and name, with no terminals yet.
     */
    @Override
    public TGroup clone() {
        // Built through the constructor, so the copy has no sub-items and starts unselected
        // whatever this group holds.
        return new TGroup(id, name);
    }

    @Override
    public int getItemType() {
        // Item type 0 marks a group row for the terminal tree's adapter.
        return 0;
    }

    @Override
    public int getLevel() {
        // Level 0 puts groups at the top, so expanding one shows its terminals beneath it.
        return 0;
    }
}
