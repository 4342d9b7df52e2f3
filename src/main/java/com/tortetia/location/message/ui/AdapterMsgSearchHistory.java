/*
 * Shows past searches in a RecyclerView, one row per SearchHistory with its content text and a
 * delete icon. The RecyclerView calls onCreateViewHolder and onBindViewHolder, which hand off to
 * createHolder and bindHolder. A tap on a row or on its icon passes the SearchHistory at that row
 * to the listener from setListener. setItems swaps the list and redraws every row.
 */
package com.tortetia.location.message.ui;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tortetia.location.R;
import com.tortetia.location.message.model.SearchHistory;

import java.util.List;

public class AdapterMsgSearchHistory extends RecyclerView.Adapter {
    private Context context;
    private List<SearchHistory> items;

    public AdapterMsgSearchHistory(Context context, List<SearchHistory> items) {
        this.context = context;
        this.items = items;
    }

    public SearchHolder createHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false lets the row take its layout params from the
        // RecyclerView, which then attaches the view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_msg_search_history, parent, false);
        return new SearchHolder(view);
    }

    public void bindHolder(SearchHolder holder, final int position) {
        holder.tvSearchContent.setText(items.get(position).getContent());
        // A recycled holder gets new listeners on each bind, replacing those from the row it
        // showed before. The listener field is read at tap time, so a listener set after binding
        // is still used.
        holder.ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener!=null){
                    listener.onDeleteClick(items.get(position));
                }
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener!=null){
                    listener.onItemClick(items.get(position));
                }
            }
        });
    }

    OnHistoryClickListener listener;

    public void setListener(OnHistoryClickListener listener) {
        this.listener = listener;
    }

    public void setItems(List<SearchHistory> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be built or reset with null.
        return items==null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates SearchHolder.
        bindHolder((SearchHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent,viewType);
    }

    class SearchHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_search_content)
        TextView tvSearchContent;
        @BindView(R.id.iv_delete)
        ImageView ivDelete;

        public SearchHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public interface OnHistoryClickListener{
        void onItemClick(SearchHistory history);
        void onDeleteClick(SearchHistory history);
    }
}
