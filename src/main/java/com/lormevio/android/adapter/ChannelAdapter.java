/*
 * Backs the channel ListView with the caller's own list, held by reference, so later changes to
 * that list show in the rows once the list view redraws.
 */
package com.lormevio.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lormevio.android.R;
import com.lormevio.android.sqlite.model.ChannelSetting;

import java.util.List;

/**
 * Lists a device's channels; each row is tagged with its channel, and a tap on it reaches the
 * screen's clickChangeChannel through the row layout.
 */
public class ChannelAdapter extends BaseAdapter {

	private Context context;

	private List<ChannelSetting> channels;

	public ChannelAdapter(Context context, List<ChannelSetting> channels) {
		this.context = context;
		this.channels = channels;
	}

	/**
	 * Uses the list's equality check, so it gives -1 for a channel not listed and the first index
	 * when equal channels repeat.
	 */
	public int indexOf(ChannelSetting channel) {
		return channels.indexOf(channel);
	}

	@Override
	public int getCount() {
		return channels.size();
	}

	@Override
	public Object getItem(int position) {
		return channels.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so ids shift when rows are added or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused as it is; a row is inflated only when none is handed in.
		if (null == convertView) {
			convertView = View.inflate(this.context, R.layout.channel_row, null);
		}
		ChannelSetting channel = channels.get(position);
		// The tag carries the ChannelSetting, so a click handler can read the row's channel
		// straight from the tapped view.
		convertView.setTag(channel);
		((TextView) convertView.findViewById(R.id.channel_tv)).setText(channel.getTv());
		((TextView) convertView.findViewById(R.id.channel_number)).setText(channel.getChannel());
		return convertView;
	}
}
