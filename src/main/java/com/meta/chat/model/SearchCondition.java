/*
 * Stores eight search filters in the given UserAccount under fixed keys and reads them back with
 * -1 as the unset default, so a filter that was never saved counts as unlimited.
 */
package com.meta.chat.model;

import com.meta.chat.cache.UserAccount;

public class SearchCondition {
	private UserAccount prefs;

	public SearchCondition(UserAccount prefs) {
		this.prefs = prefs;
	}

	public Boolean isUnlimited() {
		// True only when all eight filters are -1; a single set filter makes it false.
		return getAgeMin() == -1 && getAgeMax() == -1 && getHeightMin() == -1 && getHeightMax() == -1 && getCity() == -1
				&& getEducation() == -1 && getMarriage() == -1 && getIncome() == -1;
	}

	/**
	 * Arguments go city first, then min and max pairs; age1 is stored as searchAge1, which
	 * getAgeMin reads.
	 */
	public void saveConditions(int city, int age1, int age2, int height1, int height2, int education, int marriage, int income) {
		prefs.putInt2("searchCity", city);
		prefs.putInt2("searchAge1", age1);
		prefs.putInt2("searchAge2", age2);
		prefs.putInt2("searchHei1", height1);
		prefs.putInt2("searchHei2", height2);
		prefs.putInt2("searchEdu", education);
		prefs.putInt2("searchMar", marriage);
		prefs.putInt2("searchInc", income);
	}

	public int getAgeMin() {
		return prefs.getInt("searchAge1", -1);
	}

	public int getAgeMax() {
		return prefs.getInt("searchAge2", -1);
	}

	public int getHeightMin() {
		return prefs.getInt("searchHei1", -1);
	}

	public int getHeightMax() {
		return prefs.getInt("searchHei2", -1);
	}

	public int getCity() {
		return prefs.getInt("searchCity", -1);
	}

	public int getIncome() {
		return prefs.getInt("searchInc", -1);
	}

	public int getEducation() {
		return prefs.getInt("searchEdu", -1);
	}

	public int getMarriage() {
		return prefs.getInt("searchMar", -1);
	}

}
