// Stand-in for the RecyclerView adapter helper library (BaseRecyclerViewAdapterHelper 2.x), which no
// registry here serves: only the members this project calls.
package com.chad.library.adapter.base.entity;

/**
 * A row whose item type picks its layout in BaseMultiItemQuickAdapter.
 */
public interface MultiItemEntity {
    int getItemType();
}
