/*
 * Handles a getUserInfo reply. The profile's username is compared with the manager's currentUser.
 * The parsed profile then updates either the logged-in user's account or the stored relation to
 * another user. Afterwards the raw reply is kept according to the handler's retry count, as the
 * other result listeners do.
 */
package com.meta.chat.message;

import com.meta.chat.app.MsApplication;
import com.meta.chat.dao.RelateDao;
import com.meta.chat.cache.UserAccount;
import com.meta.chat.model.Relation;
import com.meta.chat.model.UserProfile;

class UserInfoResultListener implements ResultListener {

	/**
	 * The outer class instance
	 */
	final RequestManager owner;

	private final ResultHandler info;
	private final SignedParams params;

	UserInfoResultListener(RequestManager manager, ResultHandler info,
			SignedParams params) {
		this.owner = manager;
		this.info = info;
		this.params = params;
	}

	@Override
	public void onResult(String result) {
		// The user's own profile is stored in the account; another user's profile updates the
		// stored relation, with fav taking precedence over denys.
		UserProfile profile = new UserProfile(result);
		String username = profile.getUsername();

		// equals is called on the profile's username, so a reply without one fails here. The
		// user's own profile never touches RelateDao.
		if (username.equals(owner.currentUser)) {
			UserAccount account = new UserAccount(info.getContext());
			account.saveProfile(profile);
		} else {
			RelateDao dao = new RelateDao(
					MsApplication.getInstance(), owner.currentUser);
			// The relation is read, changed and written back under the same username, so fields
			// not set below keep their stored values.
			Relation relation = dao.findRelate(profile.getUsername());
			// When neither fav nor denys is 1, the relation is written back unchanged.
			if (profile.getRelate().getInt("fav") == 1) {
				relation.setAttention(1);
			} else if (profile.getRelate().getInt("denys") == 1) {
				relation.setShield("取消屏蔽");
			}
			dao.updateRelate(profile.getUsername(), relation);
		}
		// Retry count 1 only caches the result under its query, 3 neither caches nor forwards it,
		// and any other count forwards it to the owner.
		int retryCount = info.getRetryCount();
		if (retryCount == 1) {
			owner.resultCache.put(params.getQuery(), result);
		} else if (retryCount != 3) {
			owner.onResult(params.getQuery(), result);
		}
	}
}
