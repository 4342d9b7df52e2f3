// Stand-in for the RecyclerView adapter helper library (BaseRecyclerViewAdapterHelper 2.x).
package com.chad.library.adapter.base.entity;

import java.util.List;

/**
 * A row that shows its sub-items beneath it while expanded.
 */
public interface IExpandable<T> {
    boolean isExpanded();

    void setExpanded(boolean expanded);

    List<T> getSubItems();

    int getLevel();
}
