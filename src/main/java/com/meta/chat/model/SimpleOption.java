/*
 * Option with an int value, label and sort order but no children; toString returns the label.
 */
package com.meta.chat.model;

public class SimpleOption {
	private int value;

	private String label;

	private int sortOrder;

	/**
	 * Builds the -1 option, the same value SearchCondition treats as unset.
	 */
	public static SimpleOption createUnlimited() {
		SimpleOption item = new SimpleOption();
		item.setValue(-1);
		item.setLabel("不限");
		return item;
	}

	public int getValue() {
		return value;
	}

	public void setValue(int value) {
		this.value = value;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getLabel() {
		return label;
	}

	public void setSortOrder(int sortOrder) {
		this.sortOrder = sortOrder;
	}

	@Override
	public String toString() {
		return label;
	}

}
