package com.meta.chat;

import com.meta.chat.view.OnItemSelectListener;

/**
 * Index 0 plays and index 1 shares the bound id, name and user. Any other index is ignored.
 */
class DetailActionListener implements OnItemSelectListener {

	final DetailActivity activity;
	private final int id;
	private final String name;
	private final String user;

	DetailActionListener(DetailActivity activity, int id, String name, String user) {
		this.activity = activity;
		this.id = id;
		this.name = name;
		this.user = user;
	}

	@Override
	public void onItemSelected(int index, Object item) {
		switch (index){
		case 0:
			activity.playBook(id,name,user);
			break;
		case 1:
			activity.shareBook(id,name,user);
			break;
		}
	}

}
