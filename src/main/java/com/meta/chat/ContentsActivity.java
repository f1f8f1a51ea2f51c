/*
 * Shows a paged list of articles fetched with the "getList" request for channel 16 and category
 * "art", 20 per page, and opens DetailActivity for a tapped article. requestList sends the current
 * page. onMessage appends a successful reply, advances page and resets the pull-to-refresh header
 * and footer. A header pull restarts from page 1, and a footer pull asks for the next page. The
 * "username" and "name" extras are only passed on to DetailActivity. initData must run before
 * initListeners, because the first request fills the list and adapter it creates.
 */
package com.meta.chat;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.dradavex.app.R;
import com.meta.chat.adapter.ContentGridAdapter;
import com.meta.chat.cache.UserAccount;
import com.meta.chat.message.MessageCallback;
import com.meta.chat.message.RequestManager;
import com.meta.chat.message.ResultHandler;
import com.meta.chat.model.Article;
import com.meta.chat.model.JsonModel;
import com.meta.chat.view.OnFooterRefreshListener;
import com.meta.chat.view.OnHeaderRefreshListener;
import com.meta.chat.view.PullToRefreshView;
import com.meta.chat.view.SeekbarView;

import java.util.LinkedList;
import java.util.List;

/**
 * 列表界面
 */
public class ContentsActivity extends ToolbarActivity implements AdapterView.OnItemClickListener, MessageCallback, OnFooterRefreshListener,
		OnHeaderRefreshListener {
	PullToRefreshView refreshView;
	ListView listView;
	List items;
	BaseAdapter adapter;
	SeekbarView seekBar;
	String category = "art";
	private String username = "";
	private String name = "";

	int page = 1;
	int channelId = 16;
	/**
	 * Passed to setRetryCount on each request: 2 at start and after a first page arrives, 0 for a
	 * header pull, and 3 after any later page.
	 */
	int loadState = 2;

	/**
	 * 下载内容列表
	 */
	private void requestList() {
		ResultHandler request = new ResultHandler(this, this, "getList");
		request.putParam("cid", String.valueOf(channelId));
		request.putParam("ps", "20");
		request.putParam("pi", String.valueOf(page));
		request.putParam("t", category);
		request.setRetryCount(loadState);
		RequestManager.getInstance().send(request);
	}

	@Override
	public void onMessage(int id, Object result, String contents) {
		// Only id 1 is handled as a result; any other id just resets the refresh views and the
		// progress.
		if (id == 1) {
			// A first page replaces the list and a later one is appended. After a header pull,
			// page is 1, the reply clears items and page becomes 2, so the next footer pull asks
			// for pi=2.
			if (page == 1) {
				loadState = 2;
				items.clear();
			} else
				loadState = 3;
			items.addAll(JsonModel.parseList(String.valueOf(result), Article.createFactory()));
			adapter.notifyDataSetChanged();
			++page;

			UserAccount account = new UserAccount(this);
			// Each successful load stores 1 under "entrybook" in the user account.
			account.putInt2("entrybook", 1);

		}
		refreshView.resetFooter();
		refreshView.resetHeader();
		dismissProgress();
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		page = 1;
		loadState = 0;
		requestList();
	}

	@Override
	protected boolean isBackEnabled() {
		finish();
		return true;
	}

	@Override
	protected void initData() {
		setTitle("同城听书");
		listView = (ListView) findViewById(R.id.booklist);
		listView.setOnItemClickListener(this);
		refreshView = (PullToRefreshView) findViewById(R.id.freshView);
		items = new LinkedList();
		adapter = new ContentGridAdapter(this, items);
		listView.setAdapter(adapter);
		refreshView.setOnHeaderRefreshListener(this);
		refreshView.setOnFooterRefreshListener(this);
		seekBar = (SeekbarView) findViewById(R.id.seekbar);
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		requestList();
	}

	@Override
	protected void initViews() {
		setContentView(R.layout.activity_contents);
		Intent intent = this.getIntent();
		this.username = intent.getStringExtra("username");
		this.name = intent.getStringExtra("name");
	}

	@Override
	protected void initListeners() {
		showProgress();
		requestList();
	}

	@Override
	public void onItemClick(AdapterView parent, View convertView, int position, long id) {
		Article article = (Article) parent.getItemAtPosition(position);
		Intent intent = new Intent(this, DetailActivity.class);
		intent.putExtra("id", article.getId());
		intent.putExtra("tit", article.getSubject());
		// The chat user is passed through so DetailActivity can offer sharing to the same user.
		intent.putExtra("name", this.name);
		intent.putExtra("username", this.username);
		startActivity(intent);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refreshes the seekBar found in initData each time the screen returns, so it shows the
		// current play state.
		seekBar.refreshPlayState();
	}
}
