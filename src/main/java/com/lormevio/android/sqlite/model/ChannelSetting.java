/*
 * Holds one channel's hidden flag for a tv, keyed by the tv and channel strings.
 */
package com.lormevio.android.sqlite.model;

import java.io.Serializable;

/**
 * Equality and hashCode use tv and channel only, ignoring hidden; a null tv or channel throws
 * here.
 */
public class ChannelSetting implements Serializable {

	private static final long serialVersionUID = 1L;

	public ChannelSetting(String tv, String channel, boolean hidden) {
		this.tv = tv;
		this.channel = channel;
		this.hidden = hidden;
	}

	@Override
	public boolean equals(Object o) {
		if (o instanceof ChannelSetting) {
			return this.tv.equals(((ChannelSetting) o).getTv())
					&& this.channel.equals(((ChannelSetting) o).getChannel());
		}
		return false;
	}

	/**
	 * Uses the same two fields as equals, so equal settings get equal hashes. Changing tv or
	 * channel through the setters changes the hash, so an object changed that way while inside a
	 * hash-based set or map can no longer be found there.
	 */
	@Override
	public int hashCode() {
		return tv.hashCode() * 31 + channel.hashCode();
	}

	public String getChannel() {
		return channel;
	}

	public String getTv() {
		return tv;
	}

	public boolean isHidden() {
		return hidden;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}
	public void setHidden(boolean hidden) {
		this.hidden = hidden;
	}

	public void setTv(String tv) {
		this.tv = tv;
	}
	private String channel;

	private boolean hidden;

	private String tv;
}
