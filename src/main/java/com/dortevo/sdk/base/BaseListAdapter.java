/*
 * Base adapter that keeps its rows in an ArrayList it owns, with each row's position doubling as
 * its id. The add and clear methods update the list and refresh the view. getMessages returns the
 * live list, so changes made through it show only after notifyDataSetChanged.
 */
package com.dortevo.sdk.base;

import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter over its own list of rows.
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {
    private final List<T> messages = new ArrayList<>();

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public T getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public List<T> getMessages() {
        return messages;
    }

    public void clear() {
        messages.clear();
        notifyDataSetChanged();
    }

    public void appendMessage(T message) {
        messages.add(message);
        notifyDataSetChanged();
    }

    /**
     * Passing notify as false lets a caller add several batches and refresh once at the end.
     */
    public void addMessages(List<T> list, boolean notify) {
        messages.addAll(list);
        if (notify) {
            notifyDataSetChanged();
        }
    }
}
