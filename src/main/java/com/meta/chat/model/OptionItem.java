/*
 * Selectable option with an int value, display label, sort order and child list; toString returns
 * the label so list widgets show it.
 */
package com.meta.chat.model;

import java.util.List;

public class OptionItem {
	private int value;

	private String label;

	private int sortOrder;

	private List children;

	/**
	 * The -1 value matches the unset default that SearchCondition reads for each filter.
	 */
	public static OptionItem createUnlimited() {
		OptionItem item = new OptionItem();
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

	public List getChildren() {
		return children;
	}

	public int getSortOrder() {
		return sortOrder;
	}

	@Override
	public String toString() {
		return label;
	}

}
