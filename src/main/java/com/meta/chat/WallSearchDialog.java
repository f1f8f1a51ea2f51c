/*
 * Connects the search dialog to WallFragment. A basic search saves the chosen conditions in the
 * fragment's userFilter and reloads the user list from the first page. Advanced search sends the
 * user to PayVipActivity instead.
 */
package com.meta.chat;

import android.content.Context;
import android.content.Intent;

import com.meta.chat.model.SearchCondition;
import com.meta.chat.view.SearchDialog;

class WallSearchDialog extends SearchDialog {
    final WallFragment fragment;

    WallSearchDialog(WallFragment fragment,Context context, SearchCondition filter){
        super(context,filter);
        this.fragment=fragment;
    }

    @Override
    public void onAdvancedSearch() {
        // Advanced search does not run a search here. It opens the VIP payment screen instead.
        final Intent intent=new Intent(fragment.context, PayVipActivity.class);
        // The fragment starts the activity, using its context to build the intent.
        fragment.startActivity(intent);
    }

    @Override
    public void onSearch(int city, int minAge, int maxAge, int minHeight, int maxHeight, int education, int marriage, int income) {
        // A new search restarts at page 1 with sort type 1. The conditions are saved before the
        // users are loaded.
        fragment.pageIndex = 1;
        fragment.sortType = 1;
        // The same eight values, in the same order, go both to userFilter and to the load call.
        fragment.userFilter.saveConditions(city, minAge, maxAge, minHeight, maxHeight, education, marriage, income);
        fragment.loadUsersWithFilter(city, minAge, maxAge, minHeight, maxHeight, education, marriage, income);
    }
}
