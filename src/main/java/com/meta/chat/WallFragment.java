/*
 * Shows other users as a paged grid, loading 24 per "getUsers" request and appending each page to
 * the list behind the grid adapter. loadUsers picks the query: the saved search condition when it
 * is not unlimited and sortType is 1, otherwise an age window around the account holder's own age.
 * pageIndex, loadType and sortType are shared state. Pull-down resets to page 1, pull-up asks for
 * the next page, and onMessage advances the page only on success. The sort popup changes sortType
 * and reloads from page 1, except its fourth entry, which opens ContentsActivity.
 */
package com.meta.chat;

import android.app.Dialog;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradavex.app.R;
import com.meta.chat.adapter.WallGridAdapter;
import com.meta.chat.cache.UserAccount;
import com.meta.chat.message.MessageCallback;
import com.meta.chat.message.RequestManager;
import com.meta.chat.message.ResultHandler;
import com.meta.chat.model.JsonModel;
import com.meta.chat.model.SearchCondition;
import com.meta.chat.model.UserProfile;
import com.meta.chat.view.ModifyGridView;
import com.meta.chat.view.OnFooterRefreshListener;
import com.meta.chat.view.OnHeaderRefreshListener;
import com.meta.chat.view.OnSortSelectListener;
import com.meta.chat.view.PullToRefreshView;
import com.meta.chat.view.SortPopup;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;

/**
 * Wall Fragment
 * 
 */
public class WallFragment extends BaseFragment implements View.OnClickListener, View.OnTouchListener,
        AdapterView.OnItemClickListener, MessageCallback, OnFooterRefreshListener, OnHeaderRefreshListener,
        OnSortSelectListener {

    // 聚友墙
    ModifyGridView gridView;
    /**
     * The adapter's backing list; onMessage changes it and then notifies the adapter.
     */
    List items;
    WallGridAdapter adapter;
    Intent intent;
    // 下拉刷新，上拉刷新
    PullToRefreshView refreshView;
    SortPopup sortPopup;
    String[] sortOptions = new String[] { "缘分空间", "我关注的人", "关注我的人", "同城听书" };
    TextView sortOrderButton;
    TextView searchButton;
    LinearLayout errorView;
    /**
     * The next page to request, starting at 1; it rises only after a successful reply.
     */
    int pageIndex = 1;
    // 加载类型
    int loadType = 1;
    // 排序类型
    int sortType = 1;
    // 交友条件
    SearchCondition userFilter;
    Dialog filterDialog;

    /**
     * Any page after the first forces loadType 3, which is then passed on as the request's retry
     * count.
     */
    private void loadUsers() {
        showProgress();
        if(pageIndex > 1){
            loadType = 3;
        }
        // The saved filter applies only with sortType 1; sorts 3 and 4 always use the age-window
        // query below.
        boolean ok = !userFilter.isUnlimited() && sortType == 1;
        if (ok) {
            loadUsersWithFilter(userFilter.getCity(), userFilter.getAgeMin(), userFilter.getAgeMax(), userFilter.getHeightMin(),
                    userFilter.getHeightMax(), userFilter.getEducation(), userFilter.getMarriage(), userFilter.getIncome());
            return;
        }
        // The window is five years either side of the account's age, which defaults to 22, and
        // only the lower end is held at 16. Age 22 gives 17 to 27, and age 18 gives 16 to 23.
        int userAge = new UserAccount(context).getInt("age", 22);
        int fromAge = userAge - 5 >= 16?userAge - 5:16;
        int toAge = userAge + 5;
        ResultHandler handler = new ResultHandler(context, this, "getUsers");
        handler.setRetryCount(loadType);
        handler.putParam("pageindex", pageIndex);
        handler.putParam("pagesize", 24);
        handler.putParam("sty", sortType);
        handler.putParam("age1", fromAge);
        handler.putParam("age2", toAge);
        handler.putParam("format","{'username':'{username}','userid':'{userid}','name':'{name}','appid':'{appid}'" +
                ",'birthday':'{birthday t=yyyy-MM-dd}','height':'{height}','isvip':'{isvip}','prostate':'{prostate}'}");
        RequestManager.getInstance().send(handler);
    }

    /**
     * Sends the same request as the unfiltered path plus height, region, education, marriage and
     * income. It reads pageIndex, loadType and sortType, so callers set those first.
     */
    public void loadUsersWithFilter(int region, int fromAge, int toAge, int fromHeight, int toHeight, int education, int marriage,
                                    int income) {
        showProgress();
        ResultHandler handler = new ResultHandler(context, this, "getUsers");
        handler.setRetryCount(loadType);
        handler.putParam("pageindex", pageIndex);
        handler.putParam("pagesize", 24);
        handler.putParam("sty", sortType);
        handler.putParam("age1", fromAge);
        handler.putParam("age2", toAge);
        handler.putParam("hei1", fromHeight);
        handler.putParam("hei2", toHeight);
        handler.putParam("region", region);
        handler.putParam("edu",education);
        handler.putParam("mar",marriage);
        handler.putParam("incom",income);
        handler.putParam("format","{'username':'{username}','userid':'{userid}','name':'{name}','appid':'{appid}'" +
                ",'birthday':'{birthday t=yyyy-MM-dd}','height':'{height}','isvip':'{isvip}','prostate':'{prostate}'}");
        RequestManager.getInstance().send(handler);
    }

    @Override
    public void onMessage(int code, Object data, String role) {
        // The role is not checked; every request this fragment sends uses "getUsers".
        if(code == 1){
            // On page 1 the old items are replaced only when the reply text is longer than 10
            // characters; otherwise the old grid stays and the parsed users are added to it.
            if(pageIndex == 1){
                if(String.valueOf(data).length() > 10){
                    items.clear();
                }
            }
            errorView.setVisibility(View.GONE);
            List users = JsonModel.parseList(String.valueOf(data), UserProfile.factory());
            items.addAll(users);
            adapter.notifyDataSetChanged();
            // Scrolls to the first item of the page just received, worked out before the
            // increment. Page 3 gives (3 - 1) * 24 = 48, after which pageIndex becomes 4 and
            // loadType 2.
            int position = (pageIndex - 1) * 24;
            pageIndex++;
            loadType = 2;
            gridView.smoothScrollToPosition(position);
        } else {
            // Code 4 shows the error view and uses the same page 1 clearing rule. Every failure
            // code gets a message and leaves pageIndex as it was, so the next pull-up asks for the
            // same page again.
            if(code == 4){
                if(pageIndex == 1){
                    if(String.valueOf(data).length() > 10){
                        items.clear();
                    }
                }
                errorView.setVisibility(View.VISIBLE);
            }
            showErrorMessage(code);
        }
        // 刷新
        refreshView.resetFooter();
        refreshView.resetHeader();
        dismissProgress();
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // With pageIndex at 1, loadUsers does not force loadType 3, so this request goes out with
        // retry count 0.
        pageIndex = 1;
        loadType = 0;
        loadUsers();
    }
    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // Continues from pageIndex as the last successful reply left it.
        loadUsers();
    }

    @Override
    public void onSortSelected(int position) {
        // Popup positions 0, 1 and 2 map to sortType 1, 3 and 4. Position 3 only opens
        // ContentsActivity and leaves sorting and paging alone. A sort change keeps the previous
        // loadType.
        switch (position) {
            case 0:
                sortType = 1;
                break;
            case 1:
                sortType = 3;
                break;
            case 2:
                sortType = 4;
                break;
            case 3:
                intent = new Intent(context, ContentsActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
        if (position < 3) {
            pageIndex = 1;
            loadUsers();
        }
    }

    @Override
    protected void initViews() {
        sortPopup = new SortPopup(getActivity().getApplicationContext());
        sortPopup.setItems(sortOptions);
        sortPopup.setOnSortSelectListener(this);
        searchButton = (TextView) findViewById(R.id.search);
        sortOrderButton = (TextView) findViewById(R.id.sortorder);
        searchButton.setOnClickListener(this);
        sortOrderButton.setOnClickListener(this);
        refreshView = (PullToRefreshView)findViewById(R.id.freshView);
        refreshView.setOnHeaderRefreshListener(this);
        refreshView.setOnFooterRefreshListener(this);
        refreshView.setLastUpdated(new Date().toLocaleString());
        gridView = (ModifyGridView)findViewById(R.id.wallGrid);
        items = new LinkedList();
        adapter = new WallGridAdapter(context, items);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(this);
        gridView.setOnTouchListener(this);
        // The search condition is read once here, and the filter dialog is later built with this
        // same object.
        userFilter = new UserAccount(context).getSearchCondition();
        errorView = (LinearLayout)findViewById(R.id.ta_net_error_cry);
    }

    @Override
    protected void loadData() {
        loadUsers();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.search:
                // Built once on first use and reused afterwards, so it keeps the userFilter
                // instance read in initViews.
                if(filterDialog == null){
                    filterDialog = new WallSearchDialog(this,getActivity(),userFilter);
                }
                if(!filterDialog.isShowing()){
                	filterDialog.show();
                }
                break;
            case R.id.sortorder:
                sortPopup.showAt(view);
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        intent = new Intent();
        UserProfile user = (UserProfile)items.get(position);
        intent.putExtra("user", user.getUsername());
        intent.putExtra("name", user.getName());
        intent.setClass(getActivity(), TaProfileActivity.class);
        startActivity(intent);
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Returning false lets the grid handle the touch as usual.
        return false;
    }

	@Override
	protected View createView(LayoutInflater inflater,
			ViewGroup container) {
		// attachToRoot is false because the fragment's container adds the returned view itself.
		return inflater.inflate(R.layout.activity_wall, container, false);
	}

}
