/*
 * Shows one level of the out-area chooser as a RecyclerView; the fragment owns no data of its own,
 * only the adapter it is given.
 */
package com.tortetia.location.terminal.ui;

import android.app.Fragment;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tortetia.location.R;

/**
 * One level of the out-area chooser (provinces, cities or districts): a vertical list over the
 * adapter the activity hands in before the fragment is shown.
 */
public class OutAreaFragment extends Fragment {

    /**
     * Set from outside and never created here; the list shows whatever this adapter holds.
     */
    OutAreaAdapter adapter;

    /**
     * Must be called before the view is created; a later call does not reach a list already built.
     */
    public void setAdapter(OutAreaAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_outarea, container, false);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // With no adapter set this passes null, and the list stays empty.
        recyclerView.setAdapter(adapter);
        return view;
    }
}
