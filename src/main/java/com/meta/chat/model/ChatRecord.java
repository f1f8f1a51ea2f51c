/*
 * Chat record backed by JSON. Its "tag" field is itself JSON, parsed once into cached Extras, and
 * supplies the type and message that the payload methods split the same way ChatMessage does.
 */
package com.meta.chat.model;

/**
 * 聊天缓存记录类。
 * 
 */
public class ChatRecord extends JsonModel {

	public ChatRecord(String source) {
		super(source);
	}

	/**
	 * Cache for getTagInfo, filled on first use.
	 */
	Extras tag;

	public String getMsg() {
		return getString("msg");
	}

	public String getSendTime() {
		return getString("sendtime");
	}

	public String getTargetName() {
		return getString("taname");
	}

	public String getName() {
		return getString("name");
	}

	public int getMsgType() {
		return getInt("msgtype");
	}

	public Extras getTagInfo() {
		if (tag == null)
			tag = new Extras(getString("tag"));
		return tag;
	}

	public int getTagType() {
		return getTagInfo().getInt("type");
	}

	public String getTagMsg() {
		return getTagInfo().getString("msg");
	}

	public Extras getOptions() {
		return new Extras(getString("options"));
	}

	public int getRoomId() {
		return getOptions().getInt("room");
	}

	public int getSex() {
		return getInt("sex");
	}

	public String getPayloadHead() {
		return getTagType() == 5 ? getTagMsg().split("\\|\\|")[0] : "";
	}

	public String getPayloadTail() {
		String tail = "";
		if (getTagType() == 5) {
			String[] temp = getTagMsg().split("\\|\\|");
			tail = temp.length > 1 ? temp[1] : "";
		}
		return tail;
	}

	public String getDisplayText() {
		String result = "系统提示：";
		// An "admin" target gets the system-prompt prefix plus msg. Otherwise msgtype 1 and 0 give
		// the sender name with a fixed phrase and no prefix. Any other type, including a missing
		// one read as -1, falls back to prefix plus msg.
		if (getTargetName().equals("admin")) {
			result += getMsg();
		} else {
			int msgType = getMsgType();
			if (msgType == 1) {
				result = getName() + "正在看你";
			} else if (msgType == 0) {
				result = getName() + "发了私信";
			} else {
				result += getMsg();
			}
		}
		return result;
	}

}
