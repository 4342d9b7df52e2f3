/*
 * Keeps the whole history as one JSON array under the key "items". Every change reads the full
 * list with getAll, edits it in memory and writes it all back through save. add and remove share
 * removeSame, so adding an entry that matches an existing one moves it to the front with a fresh
 * timestamp rather than storing it twice.
 */
package com.tortetia.location.common.bus;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tortetia.location.message.model.SearchHistory;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Message search history, newest first, in its own preferences file (logout clears "dayun_info"
 * first, then this). One entry per content and terminal.
 */
public class SearchHistoryStore {

    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static SearchHistoryStore instance;

    private final SharedPreferences sp;
    private final Gson gson = new Gson();

    private SearchHistoryStore(Context context) {
        // Holding the application context rather than the caller's keeps this long-lived singleton
        // from holding on to an activity.
        sp = context.getApplicationContext().getSharedPreferences("search_history", Context.MODE_PRIVATE);
    }

    public static synchronized SearchHistoryStore getInstance(Context context) {
        if (instance == null) {
            instance = new SearchHistoryStore(context);
        }
        return instance;
    }

    public List<SearchHistory> getAll() {
        // With nothing stored, the default "[]" decodes to an empty list, so add gets a list it
        // can insert into.
        List<SearchHistory> list = gson.fromJson(sp.getString("items", "[]"), new TypeToken<List<SearchHistory>>() {
        }.getType());
        return list;
    }

    public void add(SearchHistory history) {
        List<SearchHistory> list = getAll();
        removeSame(list, history);
        // Stamped after the old copy is removed, so the entry moved to the front carries the time
        // of this search.
        history.setDate(System.currentTimeMillis());
        list.add(0, history);
        save(list);
    }

    public void remove(SearchHistory history) {
        List<SearchHistory> list = getAll();
        removeSame(list, history);
        save(list);
    }

    public void clearAll() {
        save(new ArrayList<SearchHistory>());
    }

    private static void removeSame(List<SearchHistory> list, SearchHistory history) {
        for (Iterator<SearchHistory> it = list.iterator(); it.hasNext(); ) {
            SearchHistory item = it.next();
            // Two entries match when they have the same terminal id and their contents are equal
            // as strings; String.valueOf turns a null content into "null", so two null contents
            // also match.
            if (item.getTerminalId() == history.getTerminalId() && String.valueOf(item.getContent()).equals(String.valueOf(history.getContent()))) {
                it.remove();
            }
        }
    }

    private void save(List<SearchHistory> list) {
        // commit writes synchronously, so the list is stored by the time add, remove or clearAll
        // return.
        sp.edit().putString("items", gson.toJson(list)).commit();
    }
}
