/*
 * Spinner adapter over a fixed copy of topics. Each row shows the topic name and an online or
 * offline label. getView and getDropDownView share buildView with a single view type.
 */
package com.dortevo.sdk.chatlist;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.dortevo.sdk.R;
import com.dortevo.sdk.model.CompanyConfig;

import java.util.ArrayList;
import java.util.List;

public final class TopicAdapter
        implements SpinnerAdapter {

	/**
	 * The copy means later changes to the caller's list do not reach the adapter; passing null
	 * makes addAll throw NullPointerException.
	 */
	private List<CompanyConfig.Topic> topics =
        new ArrayList<CompanyConfig.Topic>();

	public TopicAdapter(List<CompanyConfig.Topic> topics) {
		super();
		this.topics.addAll(topics);
	}
	
	private static final class TopicViewHolder {
		TextView topicName;
		TextView serviceStatus;
	}

    private View buildView(int position, View convertView, ViewGroup parent) {

    	Context context = parent.getContext();
		// A new row stores its holder in its tag; a recycled convertView is reused with the holder
		// it already carries.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.chat_sdk_topics_item, null, false);
			TopicViewHolder holder = new TopicViewHolder();
			convertView.setTag(holder);

			holder.topicName = (TextView) convertView.findViewById(R.id.tv_topic_name);
			holder.serviceStatus = (TextView) convertView.findViewById(R.id.tv_service_num);
		}

        TopicViewHolder holder = (TopicViewHolder) convertView.getTag();
        CompanyConfig.Topic topic = getTopic(position);
        
        holder.topicName.setText(topic.getTopicName());
        // The label reads online when getServiceNum is above 0, and offline for 0 or less.
        holder.serviceStatus.setText(topic.getServiceNum() > 0 ? "在线" : "离线");

		return convertView;
    }

	@Override
	public int getCount() {
		return topics.size();
	}
	
	private CompanyConfig.Topic getTopic(int position) {
		return topics.get(position);
	}

	@Override
	public boolean isEmpty() {
		return topics.isEmpty();
	}

	@Override
	public long getItemId(int position) {
		// Using the position as the id is stable because the list never changes after
		// construction, which is what hasStableIds reports.
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		return 0;
	}

	@Override
	public int getViewTypeCount() {
		return 1;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return buildView(position, convertView, parent);
	}

	@Override
	public Object getItem(int position) {
		return getTopic(position);
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		return buildView(position, convertView, parent);
	}

	/**
	 * Observers are not stored; the list is fixed, so there is no change to report.
	 */
	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		
	}

}
