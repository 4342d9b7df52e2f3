/*
 * Holds one administrative area and its row state for the out-area chooser. Identity rests on code
 * alone: equals and hashCode both use it, and equals also matches a DistinctFence whose adcode is
 * the same. That lets a list or set of areas be searched with a fence to find the area the fence
 * was bound to.
 */
package com.tortetia.location.terminal.model;

/**
 * One line of the postcode asset: an administrative area code with its name, plus the list state
 * of the out-area screen (selectable, selected, whether it can open its children). Two areas are
 * equal when their codes are; an area also equals the district fence bound with its code.
 */
public class Area {

    private String code;
    /**
     * The numeric form of the code; it is set on its own and not derived from code here.
     */
    private int codeint;
    /**
     * Stored only through setPosition; nothing in this class reads it.
     */
    private int position;
    private String name;
    private boolean selectable;
    private boolean showChild;
    private boolean selected;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public int getCodeint() {
        return codeint;
    }

    public void setCodeint(int codeint) {
        this.codeint = codeint;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSelectable() {
        return selectable;
    }

    /**
     * Named selectable, not setSelectable, so bean-style tools will not see it as a setter.
     */
    public void selectable(boolean selectable) {
        this.selectable = selectable;
    }

    public boolean canShowChild() {
        return showChild;
    }

    public void setShowChild(boolean showChild) {
        this.showChild = showChild;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * The fence check must come before the Area check, because a DistinctFence is not an Area and
     * would otherwise return false.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o instanceof DistinctFence) {
            // An area with a null code never equals a fence, even one whose adcode is null.
            return code != null && code.equals(((DistinctFence) o).getAdcode());
        }
        if (!(o instanceof Area)) return false;
        Area area = (Area) o;
        // Two areas with null codes count as equal.
        return code != null ? code.equals(area.code) : area.code == null;
    }

    @Override
    public int hashCode() {
        // Built from code only, matching Area-to-Area equality, so areas can key a HashMap or
        // HashSet by code.
        return code != null ? code.hashCode() : 0;
    }
}
