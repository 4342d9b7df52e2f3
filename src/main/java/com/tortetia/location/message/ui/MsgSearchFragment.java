/*
 * Shows a search panel that matches terminals by name and lists a saved search history, reporting
 * picks to a SearchCallback. newInstance puts the start keyword in the arguments, and onCreate
 * reads it. After ButterKnife binds the views, onViewCreated builds both lists and then searches
 * with that keyword. Picking a result or a history entry calls the callback and records the entry
 * in SearchHistoryStore. Deletes and clear-all write to the store and then reload the list from
 * it. onDetach reports a cleared search when the fragment opened with a keyword and the latest
 * search was empty.
 */
package com.tortetia.location.message.ui;

import android.app.Fragment;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.tortetia.location.R;
import com.tortetia.location.common.bus.SearchHistoryStore;
import com.tortetia.location.message.model.SearchHistory;
import com.tortetia.location.terminal.manager.TerminalManager;
import com.tortetia.location.terminal.model.Terminal;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MsgSearchFragment extends Fragment {
    /**
     * Set in onCreateView and released in onDestroyView.
     */
    Unbinder unbinder;
    @BindView(R.id.rv_search_rt)
    RecyclerView rvSearchRt;
    @BindView(R.id.rv_search_history)
    RecyclerView rvSearchHistory;
    @BindView(R.id.tv_history_search_show)
    TextView tvHistorySearchShow;
    @BindView(R.id.ll_search_rt)
    LinearLayout llSearchRt;
    private AdapterMsgSearchRt rtAdapter;
    private AdapterMsgSearchHistory historyAdapter;
    /**
     * The keyword of the latest searchTerminals call; onDetach compares it with argumentKeyword.
     */
    private String currentKeyword;
    private String argumentKeyword;
    /**
     * This list is handed to rtAdapter when it is built and again through setTerminals, so
     * clearing it also empties what the adapter was given.
     */
    private List<Terminal> terminalResults;
    private List<SearchHistory> historyItems;
    /**
     * While null, taps on results and history items do nothing, and no history is recorded.
     */
    private SearchCallback callback;

    public MsgSearchFragment() {
        // Required empty public constructor
    }

    /**
     * Creating the fragment through this method matters: onCreate calls getString on
     * getArguments(), which is null for a fragment built with the plain constructor.
     */
    public static MsgSearchFragment newInstance(String keyword) {
        MsgSearchFragment fragment = new MsgSearchFragment();
        Bundle args = new Bundle();
        args.putString("arg_parameter1", keyword);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Must run after the views are bound, since it sets up both RecyclerViews. Adapters are
     * created only once, so when the view is recreated the existing adapters and their lists are
     * attached again.
     */
    private void setupLists() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        if (terminalResults == null) terminalResults = new ArrayList<>();
        if (rtAdapter == null) {
            rtAdapter = new AdapterMsgSearchRt(getActivity(), terminalResults);
        }
        rvSearchRt.setLayoutManager(layoutManager);
        rtAdapter.setListener(new AdapterMsgSearchRt.OnTerminalClickListener() {
            @Override
            public void onTerminalClick(Terminal terminal) {
                if (callback != null) {
                    callback.onTerminalSelected(terminal);
                    SearchHistory searchHistory = new SearchHistory();
                    searchHistory.setContent(terminal.getName());
                    searchHistory.setTerminalId(terminal.getId());
                    // History is stored only after the callback has been told, and only if a
                    // callback is set.
                    SearchHistoryStore.getInstance(getActivity()).add(searchHistory);
                }
            }
        });
        rvSearchRt.setAdapter(rtAdapter);

        LinearLayoutManager histroyLayoutManager = new LinearLayoutManager(getActivity());
        histroyLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        if (historyItems == null) historyItems = new ArrayList<>();
        if (historyAdapter == null) {
            historyAdapter = new AdapterMsgSearchHistory(getActivity(), historyItems);
        }
        historyAdapter.setListener(new AdapterMsgSearchHistory.OnHistoryClickListener() {
            @Override
            public void onItemClick(SearchHistory model) {
                if (callback != null) {
                    callback.onHistoryItemSelected(model);
                    SearchHistoryStore.getInstance(getActivity()).add(model);
                }
            }

            @Override
            public void onDeleteClick(SearchHistory model) {
                SearchHistoryStore.getInstance(getActivity()).remove(model);
                // The list is reloaded from the store instead of having the entry removed locally,
                // so the adapter always shows the stored state.
                historyItems = SearchHistoryStore.getInstance(getActivity()).getAll();
                historyAdapter.setItems(historyItems);
            }
        });
        rvSearchHistory.setLayoutManager(histroyLayoutManager);
        rvSearchHistory.setAdapter(historyAdapter);

        historyItems = SearchHistoryStore.getInstance(getActivity()).getAll();
        // When the store returns null or an empty list, setItems is skipped and the adapter keeps
        // the list it was built with.
        if (historyItems != null && historyItems.size() > 0) {
            historyAdapter.setItems(historyItems);
        }
    }

    public void setCallback(SearchCallback callback) {
        this.callback = callback;
    }

    /**
     * A null or empty keyword just empties the results. Otherwise every terminal in
     * TerminalManager.terminalMap whose name contains the keyword is collected, in the map's
     * iteration order.
     */
    public void searchTerminals(String keyword) {
        this.currentKeyword = keyword;
        if (!TextUtils.isEmpty(keyword)) {
            if (terminalResults == null) {
                terminalResults = new ArrayList<>();
            }
            terminalResults.clear();
            Map<?, Terminal> terminal = TerminalManager.terminalMap;
            for(Map.Entry<?,Terminal> entry:terminal.entrySet()){
                System.out.println("key= "+entry.getKey()+" and value= "+entry.getValue());
                // String.contains is case-sensitive: the keyword "car" matches "Red car" but not
                // "Car 1".
                if (entry.getValue().getName().contains(keyword)) {
                    terminalResults.add(entry.getValue());
                }
            }
            // The results panel is only ever made visible here, never hidden, so it stays shown
            // after a later search finds nothing.
            if (terminalResults != null && terminalResults.size() > 0) {
                if (llSearchRt.getVisibility() != View.VISIBLE)
                    llSearchRt.setVisibility(View.VISIBLE);
            }
        } else {
            if (terminalResults == null) terminalResults = new ArrayList<>();
            terminalResults.clear();
        }
        // Needs rtAdapter, so setupLists must have run first.
        rtAdapter.setTerminals(terminalResults);
    }

    @OnClick(R.id.iv_clear_all_msg_history)
    void onClickClearAllMsgHistory() {
        SearchHistoryStore.getInstance(getActivity()).clearAll();
        // Reloads from the store after clearing, so the list shows what remains stored.
        historyItems = SearchHistoryStore.getInstance(getActivity()).getAll();
        historyAdapter.setItems(historyItems);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        argumentKeyword = getArguments().getString("arg_parameter1");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View root = inflater.inflate(R.layout.layout_fragment_msg_search, container, false);
        unbinder = ButterKnife.bind(this, root);
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onDetach() {
        // For example, the fragment opens with "bus" and the user clears the field, so
        // searchTerminals("") sets currentKeyword to "". On detach, onSearchCleared fires. It does
        // not fire if the fragment opened with no keyword.
        if (!TextUtils.isEmpty(argumentKeyword) && TextUtils.isEmpty(currentKeyword)) {
            if (callback != null) callback.onSearchCleared();
        }
        super.onDetach();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tvHistorySearchShow.requestFocus();

        // Order matters: searchTerminals calls rtAdapter, which setupLists creates.
        setupLists();
        searchTerminals(argumentKeyword);
    }

    /**
     * Implemented by the host to react to picks. onSearchCleared fires only from onDetach.
     */
    public interface SearchCallback {
        void onSearchCleared();

        void onTerminalSelected(Terminal terminal);

        void onHistoryItemSelected(SearchHistory content);
    }
}
