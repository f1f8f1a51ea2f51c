/*
 * Plain record of a name and key with a count, a level and a creation timestamp. The two-argument
 * constructor sets count and level to zero and stamps the current time.
 */
package com.meta.chat.model;

public class Record implements Comparable{

	private int level;
	private String name;
	private String key;
	private int count;
	private long timestamp;

	public Record()
	{
		
	}
	public Record(String name, String key){
		
		this.setName(name);
		this.setKey(key);
		this.setCount(0);
		this.setTimestamp(System.currentTimeMillis());                      
		this.setLevel(0);		
	}

	@Override
	public int compareTo(Object another) {
		
		// A non-Record argument throws ClassCastException here.
		return compareWith((Record) another);
	}
	
	/**
	 * Every record compares equal, so a stable sort such as Collections.sort leaves a list in its
	 * existing order.
	 */
	public int compareWith(Record another) { return 0; }
	
	public int getLevel() {
		return level;
	}
	public void setLevel(int level) {
		this.level = level;
	}
	public long getTimestamp() {
		return timestamp;
	}
	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}
	public int getCount() {
		return count;
	}
	public void setCount(int count) {
		this.count = count;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getKey() {
		return key;
	}
	public void setKey(String key) {
		this.key = key;
	}
}
