/*
 * Applies daily free limits for chats and meets. Limits come from the account's stored config, and
 * counts come from a DailyCounter rebuilt from SharedPreferences on every call, so no state is
 * held between calls. consumeChatQuota checks and counts in one step, while checkDailyLimit only
 * compares a count the caller supplies. canMeet counts nothing, so it must be followed by
 * recordMeet when a meet happens.
 */
package com.meta.chat.cache;

import android.content.Context;

import com.meta.chat.ad.NumberUtils;

public class ChatQuota {

	public static Boolean consumeChatQuota(Context context) {
		Boolean ok = true;
		final UserAccount ua = new UserAccount(context);
		if (ua.getProfile().getSex() == 385
				|| ua.getProfile().hasCard()) {
			// sex code 385 and card holders have no chat limit
			ok = true;
		} else {
			final DailyCounter dc = ua.getDailyCounter();
			int total = 10;
			String ts = ua.getConfig("freechat_total");
			if (!ts.equals("")) {
				total = NumberUtils.parseIntOr(ts, 10);
			}
			// Example with total 10: a count of 9 is stored as 10 and the call returns true; the
			// next call sees 10 and returns false without counting.
			int count = dc.getCount("chat");
			if (count < total) {
				dc.setCount("chat", count + 1);
			} else {
				ok = false;
			}
		}
		return ok;
	}

	public static Boolean checkDailyLimit(Context context, int c) {
		Boolean ok = true;
		final UserAccount ua = new UserAccount(context);
		if (ua.getProfile().getSex() == 385
				|| ua.getProfile().hasCard()) {
			// sex code 385 and card holders have no chat limit
			ok = true;
		} else {
			int total = 10;
			String ts = ua.getConfig("freechat_day");
			if (!ts.equals("")) {
				total = NumberUtils.parseIntOr(ts, 10);
			}
			// Nothing is stored here, and a c equal to the limit already fails.
			if (c >= total) {
				ok = false;
			} else {
				ok = true;
			}
		}
		return ok;
	}

	public static Boolean canMeet(Context context) {
		Boolean yes = false;
		final UserAccount ua = new UserAccount(context);
		final DailyCounter dc = ua.getDailyCounter();
		int max = 1;
		String ts = ua.getConfig("freemeet");
		if (!ts.equals("")) {
			max = NumberUtils.parseIntOr(ts, 1);
		}
		if (dc.getCount("meet") >= max) {
			yes = false;
		} else {
			yes = true;
		}
		return yes;
	}

	public static void recordMeet(Context context) {
		final DailyCounter dc = new UserAccount(context).getDailyCounter();
		dc.setCount("meet", dc.getCount("meet") + 1);
	}
}
