/*
 * Keeps per-day counts for the current account in its preferences: the counts as JSON under
 * "count-value" and the day they belong to under "count-key", both scoped to the username. Counts
 * from another day are ignored at load, and the next save overwrites them.
 */
package com.meta.chat.cache;

import com.meta.chat.ad.CommonUtils;
import com.meta.chat.model.Extras;

import java.util.Map;
import java.util.Set;

public class DailyCounter {
	Extras counts;
	String day;
	final UserAccount owner;

	public DailyCounter(UserAccount me) {
		owner = me;
		// read counts for current day
		day = CommonUtils.formatDate(System.currentTimeMillis(), "yyyyMMdd");
		String lastday = me.getString("count-key", "");
		if (lastday.equals(day)) {
			// we are on same day, get counts
			counts = new Extras(me.getString("count-value", "{}"));
		} else {
			// reset counts
			counts = new Extras("{}");
		}
	}

	private void save() {
		// serialize the counts to store
		Map<String, String> values = counts.getValues();
		String json = "{";
		Set<String> keys = values.keySet();
		for (String k : keys) {
			if (json.length() > 1)
				json += ",";
			// Every value is written as a string, for example {"chat":"3","meet":"1"}.
			json += "\"" + k + "\":\"" + values.get(k) + "\"";
		}
		json += "}";
		// save back
		owner.putString2("count-value", json);
		owner.putString2("count-key", day);
	}

	public int getCount(String key) {
		int c = counts.getInt(key);
		// Negative stored values are read as 0.
		return c < 0 ? 0 : c;
	}

	public void setCounts(Extras counter) {
		this.counts = counter;
		save();
	}

	public void setCount(String key, int c) {
		counts.putValue(key, c);
		save();
	}
}
