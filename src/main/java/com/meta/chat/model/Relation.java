/*
 * Plain mutable holder of one username and account, plus a shield label and int fields for praise,
 * attention, photo access and status. The int fields start at 0, and nothing here checks the
 * values set.
 */
package com.meta.chat.model;

/**
 * 个人关系类
 * 
 */
public class Relation {
	String username;
	String account;
	/**
	 * Starts as a fixed label string rather than a flag.
	 */
	String shield = "屏蔽";
	int praise = 0;
	int attention = 0;
	int obtainPhoto = 0;
	int status = 0;

	public Relation(String username, String account) {
		this.username = username;
		this.account = account;
	}

	public String getUsername() {
		return username;
	}

	public void setPraise(int praise) {
		this.praise = praise;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getAccount() {
		return account;
	}

	public void setAttention(int attention) {
		this.attention = attention;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getShield() {
		return shield;
	}

	public void setObtainPhoto(int obtainPhoto) {
		this.obtainPhoto = obtainPhoto;
	}

	public void setShield(String shield) {
		this.shield = shield;
	}

	public int getPraise() {
		return praise;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getAttention() {
		return attention;
	}

	public int getObtainPhoto() {
		return obtainPhoto;
	}

	public int getStatus() {
		return status;
	}

	@Override
	public String toString() {
		// Omits status and prints the class name as Relate.
		return "Relate [username=" + username + ", account=" + account + ", shield=" + shield + ", praise=" + praise
				+ ", attention=" + attention + ", obtain_photo=" + obtainPhoto + "]";
	}

}
