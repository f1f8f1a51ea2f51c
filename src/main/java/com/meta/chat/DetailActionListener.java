package com.meta.chat;

import com.meta.chat.view.OnItemSelectListener;

/**
 * Index 0 plays and index 1 shares the bound id, link and title. Any other index is ignored.
 */
class DetailActionListener implements OnItemSelectListener {

	final DetailActivity activity;
	private final int id;
	private final String link;
	private final String title;

	DetailActionListener(DetailActivity activity, int id, String link, String title) {
		this.activity = activity;
		this.id = id;
		this.link = link;
		this.title = title;
	}

	@Override
	public void onItemSelected(int index, Object item) {
		switch (index){
		case 0:
			activity.playBook(id,link,title);
			break;
		case 1:
			activity.shareBook(id,link,title);
			break;
		}
	}

}
