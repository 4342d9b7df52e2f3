/*
 * The caller creates the dialog with newInstance, then supplies items and a row listener. setItems
 * replaces the list that the inner adapter reads, and the listener is handed to a
 * RecyclerItemClickListener when the view is built. Selection state lives in the items themselves:
 * a row shows its check only while the item's selected() is true. After changing the selection,
 * the caller refreshes the rows through getAdapter.
 */
package com.tortetia.location.common.ui;

import android.app.DialogFragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortetia.location.R;
import com.tortetia.location.terminal.SelectableItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Single-choice list under a title; the selected item is checked. A row tap goes to the listener,
 * which marks the choice and dismisses the dialog.
 */
public class DyChooseDialog extends DialogFragment {

    /**
     * Starts empty, so getItemCount is 0 before setItems. The caller's list is kept as is, not
     * copied.
     */
    private List<? extends SelectableItem> items = new ArrayList<>();
    /**
     * Read only once, in onCreateView, so it must be set before the view is created to reach the
     * touch listener.
     */
    private RecyclerItemClickListener.OnItemClickListener listener;
    /**
     * Created together with the fragment, so setItems can notify it before any view exists.
     */
    private ChooseAdapter adapter = new ChooseAdapter();

    public static DyChooseDialog newInstance(String title) {
        DyChooseDialog fragment = new DyChooseDialog();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        fragment.setArguments(bundle);
        return fragment;
    }

    public void setItems(List<? extends SelectableItem> items) {
        this.items = items;
        // Also works before the dialog is shown; the adapter simply has no observers yet.
        adapter.notifyDataSetChanged();
    }

    public void setOnItemClickListener(RecyclerItemClickListener.OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Lets the caller redraw the check marks after it changes which item is selected.
     */
    public RecyclerView.Adapter getAdapter() {
        return adapter;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent; the dialog's window holds the view.
        View view = inflater.inflate(R.layout.dialog_fragment_choose, null);
        // Requested here, before DialogFragment sets the view as the window's content, since a
        // window feature cannot be requested after that.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        ((TextView) view.findViewById(R.id.title)).setText(getArguments().getString("title"));
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        // Taps are caught by touch interception rather than by click listeners on the rows, and
        // the reported position is the adapter position of the row under the finger.
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), listener));
        return view;
    }

    class ChooseAdapter extends RecyclerView.Adapter<ChooseAdapter.ViewHolder> {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_choose_dialog, parent, false));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            SelectableItem item = items.get(position);
            holder.name.setText(item.getName());
            // INVISIBLE rather than GONE keeps the icon's space, so names line up whether or not a
            // row is checked.
            holder.checked.setVisibility(item.selected() ? View.VISIBLE : View.INVISIBLE);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            TextView name;
            ImageView checked;

            ViewHolder(View itemView) {
                super(itemView);
                name = (TextView) itemView.findViewById(R.id.name);
                checked = (ImageView) itemView.findViewById(R.id.checked);
            }
        }
    }
}
