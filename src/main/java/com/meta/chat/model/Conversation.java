/*
 * Summary of a chat with one peer: the last message text, its time in ms and an unread count,
 * seeded from a ChatMessage.
 */
package com.meta.chat.model;

public class Conversation implements Comparable {
	private long timestamp; /* ms */
	private String lastMessage;
	private int unreadCount = 0;
	private String peerName;
	private String senderName;

	public Conversation() {
	}

	public Conversation(ChatMessage msg, int count) {
		// setLastMessage below stamps the time again, so any later last-message update moves the
		// timestamp.
		setTimestamp(System.currentTimeMillis());
		setPeerName(msg.getPeerName());
		setLastMessage(msg.getContent());
		setUnreadCount(count);
		setSenderName(msg.getSenderName());
	}

	/**
	 * Every pair compares equal, so sorting keeps the given order.
	 */
	public int compareOrder(Conversation opponent) {
		return 0;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public void setUnreadCount(int unreadCount) {
		this.unreadCount = unreadCount;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public void setLastMessage(String lastMessage) {
		setTimestamp(System.currentTimeMillis());
		this.lastMessage = lastMessage;
	}

	public String getLastMessage() {
		return lastMessage;
	}

	/**
	 * Zero resets the count and other values are added: 3 followed by addUnread(2) gives 5, and a
	 * negative count subtracts.
	 */
	public void addUnread(int count) {
		if (count == 0) {
			this.unreadCount = 0;
		} else {
			this.unreadCount += count;
		}
	}

	public void setPeerName(String name) {
		this.peerName = name;
	}

	public String getPeerName() {
		return peerName;
	}

	public void setSenderName(String senderName) {
		this.senderName = senderName;
	}

	@Override
	public int compareTo(Object another) {
		return compareOrder((Conversation) another);
	}

	public int getUnreadCount() {
		return unreadCount;
	}

	public String getSenderName() {
		return senderName;
	}

}
