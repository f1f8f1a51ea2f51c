/*
 * Builds an emoji keyboard in which each FaceData group gets its own ViewPager, all stacked in one
 * frame with only the selected group visible and a DotView showing that pager's page count and
 * position. Group 0 holds recently used faces, loaded from UserAccount preferences as drawable
 * names and kept newest first by addHistoryFace. The bottom tabs switch groups through
 * setCurrentFace and the delete tab calls the InputListener. Each touch that reaches this view
 * writes the history back.
 */
package com.meta.chat.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dradavex.app.R;
import com.meta.chat.ad.FaceData;
import com.meta.chat.cache.UserAccount;

import java.util.ArrayList;
import java.util.List;

public class FaceView extends LinearLayout implements View.OnClickListener {
	/*
	 * 表情键盘视图：每组表情放在一个ViewPager中，第一组为最近使用的表情，
	 * 底部的标签用于切换表情组或删除。
	 */

	InputListener inputListener;
	// 最底部的分页视图
	DotView dotView;
	/**
	 * One pager per FaceData group; index i in this array, in pageAdapters and in tabViews belongs
	 * to the same group, since setCurrentFace uses the tab index for all three.
	 */
	ViewPager[] pages;
	FacePagerAdapter[] pageAdapters;
	// 当前页
	FacePagerAdapter currentAdapter;
	// 底部标签视图
	private ImageView[] tabViews;
	/**
	 * All three are click targets for onClick; the last is the delete button, which never becomes
	 * the current tab.
	 */
	private int[] tabIds = { R.id.face_tab0, R.id.face_tab1, R.id.face_del };
	// 标签的图标
	private int[] tabIconsSelected = new int[] {
			R.drawable.face_tab_icon_000_0,
			R.drawable.face_tab_icon_001_1,
			R.drawable.face_tab_icon_002_1,
			R.drawable.face_tab_icon_003_1,
			R.drawable.face_tab_icon_004_1,
			R.drawable.face_tab_icon_005_1};
	/**
	 * setCurrentFace picks from these by tab index: the selected set for the tab becoming current
	 * and the normal set for the tab leaving.
	 */
	private int[] tabIconsNormal = new int[] {
			R.drawable.face_tab_icon_000, R.drawable.face_tab_icon_001,
			R.drawable.face_tab_icon_002, R.drawable.face_tab_icon_003,
			R.drawable.face_tab_icon_004, R.drawable.face_tab_icon_005,
			R.drawable.face_tab_icon_006 };

	// 存放表情视图在页面中的id
	int[] faceIds = new int[] { R.id.face_00, R.id.face_01, R.id.face_02,
			R.id.face_03, R.id.face_04, R.id.face_05, R.id.face_06,
			R.id.face_07, R.id.face_08, R.id.face_09, R.id.face_10,
			R.id.face_11, R.id.face_12, R.id.face_13, R.id.face_14,
			R.id.face_15, R.id.face_16, R.id.face_17, R.id.face_18,
			R.id.face_19, R.id.face_20 };

	UserAccount prefs;
	// 最近使用的表情列表
	List historyFaces = new ArrayList();
	// 点击视图
	View.OnClickListener itemClickListener = new FaceClickListener(this);
	// 当前选中的标签
	int currentFace = 0;
	
	
	public FaceView(Context context) {
		super(context);
		this.context = context;
		initViews();

	}

	Context context;

	public FaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initViews();
	}

	private void initViews() {
		LayoutInflater.from(context).inflate(R.layout.view_face, this);

		FrameLayout.LayoutParams vp = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT);
		FrameLayout frame = (FrameLayout) findViewById(R.id.page_frame);
		//添加页到帧
		pages = new ViewPager[FaceData.FACE_GROUPS.length];
		pageAdapters = new FacePagerAdapter[FaceData.FACE_GROUPS.length];
		// The same listener serves every pager and, further down, the dot view.
		PageChangeListener listener = new PageChangeListener(this);
		for (int i = 0; i < pages.length; i++) {
			//每页初始化
			pages[i] = new ViewPager(context, null);
			pageAdapters[i] = new FacePagerAdapter(this,
					FaceData.FACE_GROUPS[i]);
			// 添加到框架
			frame.addView(pages[i], vp);
			//设置
			pages[i].setOnPageChangeListener(listener);
			pages[i].setAdapter(pageAdapters[i]);
		}
		//初始化历史表
		prefs = new UserAccount(context);
		loadHistory(historyFaces);
		//第一组为最近使用的表情
		currentAdapter = pageAdapters[0];
		// Group 0's adapter was built from FaceData.FACE_GROUPS[0] and is then handed the loaded
		// history ids.
		currentAdapter.setFaces(getEmojiRecords());
		//显示这个页面
		currentAdapter.bindPage(0);

		// 底部的tab
		tabViews = new ImageView[tabIds.length];
		for (int i = 0; i < tabIds.length; i++) {
			tabViews[i] = (ImageView) findViewById(tabIds[i]);
			tabViews[i].setOnClickListener(this);
		}
		// dotView must be found before the setCurrentFace(1) call below, which sets its count and
		// position. currentFace starts at 0, so that call is what styles the tabs and hides the
		// other pagers; a first call with 0 would do nothing.
		dotView = (DotView) findViewById(R.id.dot);
		dotView.setOnDotListener(listener);
		findViewById(R.id.face_del).setOnClickListener(this);
		//默认使用第二个页面
		setCurrentFace(1);
	}

	/**
	 * 读取保存的最近使用的表情
	 * 
	 * @param selects
	 */
	private void loadHistory(List selects) {
		// Stored as comma-separated drawable names, which stay the same when the ids change with a
		// new build. A raw id saved by an older version, or an unknown name, is dropped.
		String s = prefs.getString("EMOJI_RECORDS", "e415");
		String[] ss = s.split(",");
		for (int i = 0; i < ss.length; i++) {
			int id = getResources().getIdentifier(ss[i], "drawable", context.getPackageName());
			if (id != 0 && !TextUtils.isDigitsOnly(ss[i]))
				selects.add(id);
		}
	}

	/**
	 * 从List<Integer>到int[]
	 */
	final int[] getEmojiRecords() {
		// Unboxes the Integer ids in list order, so index 0 is the most recent face; an empty
		// history gives an empty array.
		int[] emojis = new int[historyFaces.size()];
		for (int i = 0; i < emojis.length; i++) {
			emojis[i] = (Integer) historyFaces.get(i);
		}
		return emojis;
	}

	/**
	 * 当前页改变
	 * 
	 * @param face
	 */
	private void setCurrentFace(int face) {
		//只在切换到其他标签时处理
		if (currentFace != face) {
			//恢复原标签的背景
			tabViews[currentFace].setBackgroundResource(R.drawable.face_tab_icon_bg);
			
			//恢复原标签的图标
			tabViews[currentFace].setImageResource(tabIconsNormal[currentFace]);
			
			//新标签的选中背景
			tabViews[face].setBackgroundResource(R.drawable.mic_bottom_p);
			//新标签的选中图标
			tabViews[face].setImageResource(tabIconsSelected[face]);

			dotView.setCount(pageAdapters[face].getCount());
			dotView.setPos(pageAdapters[face].getCurrentPage());
			//显示当前页面，隐藏其它页面
			for (int i = 0; i < pages.length; i++) {
				// The pagers overlap in one frame, so hiding all but one shows only the selected
				// group; until the first call every pager is visible.
				pages[i].setVisibility(i == face ? VISIBLE : GONE);
			}
			//记录当前标签索引
			currentFace = face;
		}
	}

	/**
	 * 保存最近使用的表情列表
	 * 
	 * @param selects
	 */
	public void saveHistory(List selects) {
		int len = selects.size();
		// An empty list writes nothing, so the string stored earlier stays. Ids are stored by
		// entry name, which loadHistory resolves back with getIdentifier.
		if (len > 0) {
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < len; i++) {
				sb.append(getResources().getResourceEntryName((Integer) selects.get(i)));
				sb.append(",");
			}
			String s = sb.toString();
			// Drops the trailing comma, e.g. the faces e415 and e056 give "e415,e056," then
			// "e415,e056", the form loadHistory splits.
			s = s.substring(0, s.length() - 1);
			prefs.putString2("EMOJI_RECORDS", s);
		}
	}
	
	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {

		case R.id.face_tab0:
			setCurrentFace(0);
			break;

		case R.id.face_tab1:
			setCurrentFace(1);
			break;
		case R.id.face_del:
			if (inputListener != null)
				inputListener.clearText();
			break;

		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The whole history is written on each touch event that reaches this view's own
		// onTouchEvent, before the default handling.
		saveHistory(historyFaces);
		return super.onTouchEvent(event);
	}

	/**
	 * 把选中的表情放在第一位，超过21个时删除末尾的一个
	 * 
	 * @param face
	 */
	public void addHistoryFace(int face) {
		// Example with [a, b, c]: adding c (index 2) gives [c, a, b], adding c again (index 0)
		// changes nothing, and adding a new d gives [d, c, a, b]. When a 22nd entry appears, the
		// last one is removed; 21 is also the number of entries in faceIds.
		int index = historyFaces.indexOf(face);
		//找到
		if (index > 0) { //-1为未找到，不包含0
			//删除
			historyFaces.remove(index);
			//添加到首
			historyFaces.add(0, face);
		} //最前面不操作
		else if (index < 0
				) {
			//添加在第一项
			historyFaces.add(0, face);
		}
		//计数超过21了
		if (historyFaces.size() > 21)
			//删除末尾
			historyFaces.remove(21);

	}

	/**
	 * 输入监听器
	 * 
	 * @param listener
	 */
	public void setOnFaceInputListener(InputListener listener) {
		this.inputListener = listener;
	}
}
