/*
 * Pager adapter over a prebuilt list of page views: each page's key object is the view itself,
 * added to the container when the page is created and removed when it is destroyed.
 */
package com.meta.chat;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

class ViewPagerAdapter extends PagerAdapter {
    final ViewPagerActivity activity;
    List items;

    public ViewPagerAdapter(ViewPagerActivity activity,List<View> list) {
        this.activity=activity;
        this.items = list;
    }

    /**
     * 获得size
     */
    @Override
    public int getCount() {
        // Reports no pages while the activity's imageUrls is null, even if the view list already
        // has entries.
        return activity.imageUrls==null?0:items.size();
    }

    /**
     * 销毁Item
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) items.get(position));
    }

    /**
     * 实例化Item
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView((View) items.get(position));
        return items.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // This test works because instantiateItem returns the page view itself as the key.
        return view == object;
    }}
