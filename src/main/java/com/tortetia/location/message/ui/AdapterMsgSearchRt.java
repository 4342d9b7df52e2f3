/*
 * Lists terminals by name in a RecyclerView so one can be picked. The RecyclerView callbacks hand
 * off to createHolder and bindHolder. A tap on a row passes the Terminal at that position to the
 * listener from setListener, and with no listener taps do nothing. setTerminals replaces the list
 * and redraws all rows.
 */
package com.tortetia.location.message.ui;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tortetia.location.R;
import com.tortetia.location.terminal.model.Terminal;

import java.util.List;

public class AdapterMsgSearchRt extends RecyclerView.Adapter {
    private Context context;
    private List<Terminal> terminals;

    public AdapterMsgSearchRt(Context context, List<Terminal> terminals) {
        this.context = context;
        this.terminals = terminals;
    }

    public SearchHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_msg_search_rt, parent, false);
        return new SearchHolder(view);
    }

    public void bindHolder(SearchHolder holder, final int position) {
        holder.tvSearchContent.setText(terminals.get(position).getName());
        // Each bind replaces the click listener, so a reused holder reports the terminal of its
        // current row, not the one it showed before.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener!=null){
                    listener.onTerminalClick(terminals.get(position));
                }
            }
        });
    }

    OnTerminalClickListener listener;

    public void setListener(OnTerminalClickListener listener) {
        this.listener = listener;
    }

    public void setTerminals(List<Terminal> terminals) {
        this.terminals = terminals;
        // The adapter keeps the given list itself, so its contents are read at bind and tap time.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Null terminals gives zero rows, so the list can be supplied later through setTerminals.
        return terminals==null?0:terminals.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // onCreateViewHolder only returns SearchHolder, so this cast always holds.
        bindHolder((SearchHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent,viewType);
    }

    class SearchHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_search_content)
        TextView tvSearchContent;

        public SearchHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
    public interface OnTerminalClickListener{
        void onTerminalClick(Terminal terminal);
    }
}
