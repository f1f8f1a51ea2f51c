/*
 * Mutable chat message built from a stored ChatRecord, from peer, sender and text, or as a time
 * marker. setContent also pulls an inline "opt=" block out of the content into optionsJson.
 * getOptions re-parses optionsJson on every call to read room, top and the utype that picks the
 * MessageType.
 */
package com.meta.chat.model;

import android.text.TextUtils;

import org.json.JSONObject;

import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 消息实体类
 * 
 */
public class ChatMessage implements Comparable {

	private long time;
	/**
	 * Values assigned here are 0 from a ChatRecord, 1 from peer, sender and content, and 3 for
	 * time markers.
	 */
	private int state;
	private int flag;
	private String content;
	private int kind;
	private int msgType;
	private String parts;
	private String payload;
	private int sex;

	private String peerName;
	private String senderName;
	private String optionsJson;

	public ChatMessage() {
	}

	public ChatMessage(ChatRecord record) {
		setTime(Date.parse(record.getSendTime()));
		setMsgType(record.getTagType());
		setPeerName(record.getTargetName());
		setState(0);
		setSenderName(record.getName());
		setPayload(record.getTagMsg());
		// Must precede setContent, which merges options found in the content into optionsJson; the
		// other order would overwrite the merged value.
		setOptionsJson(record.getString("options"));
		setContent(record.getMsg());
		setSex(record.getSex());
		setParts(record.getString("parts"));
	}

	public static ChatMessage createTimeMarker(long timeMillis) {
		ChatMessage msg = new ChatMessage();
		msg.setTime(timeMillis);
		msg.setState(3);
		return msg;
	}

	private void parseOptionsFromContent() {
		// Matches "opt=" plus the shortest run of characters other than '>', '^' or whitespace
		// that ends at whitespace, '|' or '>'; content must not be null.
		Pattern pattern = Pattern.compile("opt=[^>^\\s]+?[\\s|>]");
		Matcher m = pattern.matcher(content);
		if (!m.find()) {
			return;
		}
		String opts = m.group();
		// Strips "opt=" and the terminator, then quotes the pairs: "opt=room::5;top::1>" gives
		// "room':'5','top':'1", wrapped as {'room':'5','top':'1'}.
		opts = opts.substring(4, opts.length() - 1);
		opts = opts.replaceAll("::", "':'");
		opts = opts.replaceAll(";", "','");

		// Existing pairs follow the new ones, so {'a':'b'} becomes {'room':'5','top':'1','a':'b'}.
		if (optionsJson != null && optionsJson.length() > 3) {
			optionsJson = "{'" + opts + "'," + optionsJson.substring(1);
		} else {
			optionsJson = "{'" + opts + "'}";
		}
	}

	/**
	 * Every pair compares equal, so a stable sort keeps messages in their given order.
	 */
	public int compareOrder(ChatMessage opponent) {
		return 0;
	}

	public long getTime() {
		return time;
	}

	public void setState(int state) {
		this.state = state;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public void setContent(String content) {
		this.content = content;

		// 解析附加条件
		parseOptionsFromContent();
	}

	public String getContent() {
		return content;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	public void setPeerName(String name) {
		this.peerName = name;
	}

	public String getPeerName() {
		return peerName;
	}

	public void setMsgType(int msgType) {
		this.msgType = msgType;
	}

	public void setSenderName(String senderName) {
		this.senderName = senderName;
	}

	@Override
	public int compareTo(Object another) {
		return compareOrder((ChatMessage) another);
	}

	public int getState() {
		return state;
	}

	public void setKind(int kind) {
		this.kind = kind;
	}

	public void setPayload(String payload) {
		this.payload = payload;
	}

	public int getFlag() {
		return flag;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public void setOptionsJson(String optionsJson) {
		this.optionsJson = optionsJson;
	}

	public int getMsgType() {
		return msgType;
	}

	public void setParts(String parts) {
		this.parts = parts;
	}

	public int getKind() {
		return kind;
	}

	public String getSenderName() {
		return senderName;
	}

	public String getPayload() {
		return payload;
	}

	public String getPayloadHead() {
		// For type 5 the payload splits on "||": "a||b" gives head "a" and tail "b".
		return getMsgType() == 5 ? getPayload().split("\\|\\|")[0] : "";
	}

	public String getPayloadTail() {
		String tail = "";
		if (getMsgType() == 5) {
			String[] temp = getPayload().split("\\|\\|");
			tail = temp.length > 1 ? temp[1] : "";
		}
		return tail;
	}

	public String getOptionsJson() {
		return optionsJson;
	}

	public Extras getOptions() {
		// Absent keys read as "" or -1, so getTop gives -1 when no top option is set.
		return new Extras(getOptionsJson());
	}

	public String getRoomName() {
		return getOptions().getString("room");
	}

	public int getTop() {
		return getOptions().getInt("top");
	}

	public int getSex() {
		return sex;
	}

	public String getParts() {
		// Builds and caches a one-part text object from the quoted content when parts is empty.
		if (TextUtils.isEmpty(parts))
			parts = "{'type':'text','text':" + JSONObject.quote(content) + "}";

		return parts;
	}

	public ChatMessage(String peerName, String senderName, String content) {
		setTime(System.currentTimeMillis());
		setContent(content);
		setFlag(0);
		setState(1);
		setPeerName(peerName);
		setSenderName(senderName);
		setParts("{'type':'text','text':" + JSONObject.quote(content) + "}");
	}

	public MessageType getMessageType() {
		// Any other utype, including an absent one, maps to Text.
		if (getOptions().getString("utype").equals("sharebook"))
			return MessageType.VoiceBook;
		else if (getOptions().getString("utype").equals("picture"))
			return MessageType.Picture;
		else if (getOptions().getString("utype").equals("audio"))
			return MessageType.Audio;
		else
			return MessageType.Text;
	}

}
