/*
 * Base activity that wraps each subclass screen in a shared activity_master frame with a title, a
 * left back button and an optional right button. initPage builds the frame. setContentView then
 * places the subclass layout into the frame's content area, and findViewById searches only that
 * layout. Calls must follow this order: setContentView needs contentLayout from initPage, and
 * findViewById needs contentView from setContentView.
 */
package com.meta.chat;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradavex.app.R;

public abstract class ToolbarActivity extends BaseActivity {

    private LinearLayout contentLayout;
    private TextView titleView;
    private TextView rightButton;
    protected TextView leftButton;
    private View contentView;

    protected void setRightButton(String title, View.OnClickListener listener) {
        rightButton.setText(title);
        rightButton.setOnClickListener(listener);
        rightButton.setVisibility(View.VISIBLE);
    }

    /**
     * 设置标题
     *
     * @param title 标题
     */
    protected void setTitle(String title) {
        titleView.setText(title);
    }

    @Override
    protected void initPage() {
        // super is used here because this class's own setContentView and findViewById redirect
        // into the content area and would not reach the frame.
        super.setContentView(R.layout.activity_master);
        contentLayout = (LinearLayout) super.findViewById(R.id.content);
        leftButton = (TextView) super.findViewById(R.id.top_left_button);
        titleView = (TextView) super.findViewById(R.id.app_title);
        rightButton = (TextView) super.findViewById(R.id.top_right_button);
        leftButton.setOnClickListener(new TitleBackClickListener(this));
        // Runs only after every frame view is assigned and the back button is wired.
        super.initPage();
    }

    /**
     * 注意：返回的是内容区域里面的view而不是界面上的view
     */
    @Override
    public View findViewById(int id) {
        return contentView.findViewById(id);
    }

    /**
     * 注意：并没有真正调用super.setContentView
     */
    @Override
    public void setContentView(int viewID) {
        contentView = getLayoutInflater().inflate(viewID, null);
        // Clearing first means a second call replaces the earlier content instead of adding to it.
        contentLayout.removeAllViews();
        contentLayout.addView(contentView);
    }
}
