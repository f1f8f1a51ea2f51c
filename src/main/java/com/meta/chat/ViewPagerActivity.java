/*
 * Shows up to four album images of one user full screen in a swipeable pager, and closes on a tap.
 * initViews parses the "alum" extra and turns each entry's "item" into a thumbnail URL for the
 * "user" extra. It must run before initData, which builds one page per URL. Each page is a
 * RelativeLayout with a LoadingView under an ImageView, and ImageLoader fetches the image and
 * hands it to a ViewPagerImageLoadCallback holding that page's two views. The pager then opens at
 * the "index" extra.
 */
package com.meta.chat;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dradavex.app.R;
import com.meta.chat.cache.ImageLoader;
import com.meta.chat.model.Extras;
import com.meta.chat.model.JsonModel;
import com.meta.chat.model.UserProfile;
import com.meta.chat.view.LoadingView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class ViewPagerActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {
    private ViewPager viewPager;
    private FrameLayout pageContainer;
    List pageViews;
    List imageUrls;

    /**
     * Stretches the drawable to the full screen width and scales its height by the same factor,
     * which keeps the aspect ratio. On a 1080-pixel-wide screen, a 540x720 drawable gets height
     * 1080 / 540 * 720 = 1440. FIT_XY fills exactly that box, and the view is centred vertically
     * in its RelativeLayout page.
     */
    final void scaleImageToWidth(ImageView imageView, Drawable imageObject) {
        int width = getResources().getDisplayMetrics().widthPixels;
        int imageHeight = (int)((float)width / imageObject.getIntrinsicWidth() * imageObject.getIntrinsicHeight());
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setImageDrawable(imageObject);
        RelativeLayout.LayoutParams imageParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
            imageHeight);
        imageParam.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        imageView.setLayoutParams(imageParam);
    }

    @Override
    protected boolean isBackEnabled() {
        // The call closes the activity as a side effect and then reports true.
        finish();
        return true;
    }

    @Override
    protected void initData() {
        pageViews = new ArrayList();
        // Iterates the URLs built in initViews, so imageUrls must already be set.
        for (int i = 0; i < imageUrls.size(); i++) {
            final ImageView imageView = new ImageView(this);
            RelativeLayout frame = new RelativeLayout(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
            frame.setLayoutParams(params);
            // The indicator is added before the ImageView, so the image draws over it once it is
            // set.
            final LoadingView loadingView = new LoadingView(this);
            frame.addView(loadingView);
            frame.addView(imageView);
            // A 120x120 pixel ring, centred in the page both ways.
            RelativeLayout.LayoutParams loadingParams = new RelativeLayout.LayoutParams(120, 120);
            loadingParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            loadingParams.addRule(RelativeLayout.CENTER_VERTICAL);
            loadingView.setLayoutParams(loadingParams);
            loadingView.setFill(false);
            loadingView.setPaintWidth(20);
            loadingView.setSidePaintInterval(10);
            loadingView.setPaintColor(Color.parseColor("#A40000"));
            // Each page's callback gets its own ImageView and LoadingView, so images arriving out
            // of order still land on the right page.
            ImageLoader.getInstance(this).load((String)(imageUrls.get(i)), 0,
                new ViewPagerImageLoadCallback(this, imageView, loadingView));
            pageViews.add(frame);
        }
        // Defaults to the first page; ViewPager clamps an index past the last page to the last
        // one.
        int index = getIntent().getIntExtra("index", 0);
        pageContainer = (FrameLayout)findViewById(R.id.layout);
        viewPager = (ViewPager)findViewById(R.id.pager);
        viewPager.setAdapter(new ViewPagerAdapter(this, pageViews));
        viewPager.setOnPageChangeListener(this);
        viewPager.setCurrentItem(index);
        pageContainer.setOnClickListener(this);
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.pager);
        List alums = JsonModel.parseListWithDefault(getIntent().getStringExtra("alum"));
        imageUrls = new LinkedList();
        String sender = getIntent().getStringExtra("user");
        Iterator alum = alums.iterator();
        while (alum.hasNext()) {
            Extras thumb = (Extras)alum.next();
            imageUrls.add(UserProfile.buildThumbUrl(sender, thumb.getString("item")));
            // at most four images are shown
            if (imageUrls.size() == 4) {
                break;
            }
        }

    }

    @Override
    protected void initListeners() {

    }

    @Override
    public void onClick(View view) {
        // Any click on the page container closes the viewer.
        finish();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int index) {
        if (index >= 0 && index >= imageUrls.size()) {

        }

    }
}
