/*
 * Keyed text with a millisecond timestamp whose natural order is by timestamp ascending, so
 * Collections.sort orders it by time.
 */
package com.meta.chat.model;

public class TimedText implements Comparable {
	private long timestamp; /* ms */
	private String text;
	private String key;

	public TimedText() {
	}

	public TimedText(String key, String text) {
		// Stamps the current time; the no-arg constructor leaves the timestamp at 0, which sorts
		// first.
		setTimestamp(System.currentTimeMillis());
		this.key = key;
		this.text = text;
	}

	/**
	 * order by timestamp asc.
	 */
	public int compareByTimestamp(TimedText opponent) {
		// Compares instead of subtracting, so no long difference is narrowed to int; equal times
		// give 0.
		return this.timestamp > opponent.timestamp ? 1 : this.timestamp < opponent.timestamp ? -1 : 0;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getText() {
		return text == null ? "" : text;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getKey() {
		return key;
	}

	@Override
	public int compareTo(Object another) {
		return compareByTimestamp((TimedText) another);
	}

}
