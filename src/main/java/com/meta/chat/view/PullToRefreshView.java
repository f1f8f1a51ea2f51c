/*
 * Wraps one scrollable child, an AdapterView or a ScrollView, between an inflated header and
 * footer, and moves the whole stack by changing the header's top margin. At rest the margin is
 * minus the header height, which hides the header. Dragging down at the top raises the margin
 * toward 0; dragging up at the bottom lowers it past -(header + footer height) to reveal the
 * footer. onInterceptTouchEvent asks isPullAllowed whether a drag belongs to this view,
 * onTouchEvent moves the margin and updates the labels, and a release either starts a refresh
 * through the matching listener or snaps back. While either side is REFRESHING no new pull starts,
 * so callers must call resetHeader or resetFooter when loading ends.
 */
package com.meta.chat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dradavex.app.R;

public class PullToRefreshView extends LinearLayout {

	/**
	 * PULL_UP_STATE and PULL_DOWN_STATE are values of pullDirection; the other three are values of
	 * headerState and footerState.
	 */
	private static final int PULL_UP_STATE = 0;

	private static final int PULL_DOWN_STATE = 1;

	private static final int RELEASE_TO_REFRESH = 3;

	private static final int PULL_TO_REFRESH = 2;

	private static final int REFRESHING = 4;
	private LayoutInflater inflater;

	private View headerView;
	private TextView headerText;

	private TextView footerText;
	private ImageView headerArrow;

	private TextView lastUpdatedText;
	private ProgressBar headerProgress;

	private ProgressBar footerProgress;

	/**
	 * headerState and footerState start at 0, which is none of the three state values, until the
	 * first drag or reset sets them.
	 */
	private int headerState;

	private int footerState;
	/**
	 * Set only by isPullAllowed when it grants a pull, and read by onTouchEvent and moveHeader; it
	 * defaults to 0, which equals PULL_UP_STATE.
	 */
	private int pullDirection;

	/**
	 * Measured once when the header is added; its negative is also the hidden-header margin.
	 */
	private int headerHeight;

	private int footerHeight;

	private View footerView;

	private OnHeaderRefreshListener headerListener;

	private OnFooterRefreshListener footerListener;

	private RotateAnimation flipAnimation;

	private RotateAnimation reverseFlipAnimation;

	/**
	 * Raw screen Y of the previous event, set on ACTION_DOWN here and after each handled move, so
	 * each offset is a per-event delta.
	 */
	private int lastY;

	private ScrollView scrollView;

	private AdapterView adapterView;

	public PullToRefreshView(Context context) {
		super(context);
		init();
	}

	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	/**
	 * Measures a view before layout so its height is known. A positive layout height is used
	 * exactly; any other height is left unspecified so the content decides. The width spec is
	 * built from a zero parent size, and only the resulting height is used.
	 */
	private void measureChild(View child) {
		ViewGroup.LayoutParams lp = child.getLayoutParams();
		if (lp == null) {
			lp = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, lp.width);
		int height = lp.height;
		int childHeightSpec;
		if (height > 0) {
			childHeightSpec = View.MeasureSpec.makeMeasureSpec(height,
					View.MeasureSpec.EXACTLY);
		} else {
			childHeightSpec = View.MeasureSpec.makeMeasureSpec(0,
					View.MeasureSpec.UNSPECIFIED);
		}
		child.measure(childWidthSpec, childHeightSpec);
	}

	/**
	 * A positive offsetY is a downward drag. Any refresh in progress blocks the pull. Otherwise a
	 * pull down is granted only at the list's first item or at ScrollView scrollY 0, and a pull up
	 * only when the last item or the ScrollView's end is in view. Granting also records
	 * pullDirection, which later moves depend on.
	 */
	private boolean isPullAllowed(int offsetY) {
		boolean canPull = false;
		if ((headerState == REFRESHING) || (footerState == REFRESHING)) {
			return canPull;
		}

		if (adapterView != null) {
			if (offsetY > 0) {
				View view = adapterView.getChildAt(0);

				// An empty adapter has no child, so no pull is granted.
				if (view == null) {
					return canPull;
				}
				if ((adapterView.getFirstVisiblePosition() == 0)
						&& (view.getTop() == 0)) {
					canPull = true;
					pullDirection = PULL_DOWN_STATE;
					return canPull;
				}
				int top = view.getTop();
				int padding = adapterView.getPaddingTop();
				// 8-pixel tolerance: with 10 px of top padding, a first child at top 14 still
				// counts, and one at top 19 does not.
				if ((adapterView.getFirstVisiblePosition() == 0)
						&& (Math.abs(top - padding) <= 8)) {
					canPull = true;
					pullDirection = PULL_DOWN_STATE;
					return canPull;
				}

			} else if (offsetY < 0) {
				View lastChild = adapterView.getChildAt(adapterView
						.getChildCount() - 1);
				if (lastChild == null) {
					return canPull;
				}

				if ((lastChild.getBottom() <= getHeight())
						&& (adapterView.getLastVisiblePosition() == (adapterView
								.getCount() - 1))) {
					canPull = true;
					pullDirection = PULL_UP_STATE;
					return canPull;
				}
			}

		}

		if (scrollView != null) {
			View scrollViewChild = scrollView.getChildAt(0);
			if (offsetY > 0) {
				if (scrollView.getScrollY() == 0) {
					canPull = true;
					pullDirection = PULL_DOWN_STATE;
					return canPull;
				}
			} else if (offsetY < 0) {

				// The end counts as reached when the content fits within this view's height plus
				// the scroll offset; for example, 1200 px of content, an 800 px view and scrollY
				// 400 qualify.
				if (scrollViewChild.getMeasuredHeight() <= getHeight()
						+ scrollView.getScrollY()) {
					canPull = true;
					pullDirection = PULL_UP_STATE;
					return canPull;
				}
			}
		}
		return canPull;
	}

	/**
	 * At margin 0 or above the header is fully shown, and the label switches to release once.
	 * Between -headerHeight and 0 it reads pull. A margin at or below -headerHeight changes
	 * nothing.
	 */
	private void updateHeaderState(int offsetY) {
		int newTopMargin = moveHeader(offsetY);

		if ((newTopMargin >= 0) && (headerState != RELEASE_TO_REFRESH)) {
			headerText.setText(R.string.pull_to_refresh_release_label);

			headerArrow.clearAnimation();

			headerArrow.startAnimation(flipAnimation);

			headerState = RELEASE_TO_REFRESH;
		}

		else if ((newTopMargin < 0 && (newTopMargin > -headerHeight))) {
			headerArrow.clearAnimation();
			headerArrow.startAnimation(flipAnimation);
			headerText.setText(R.string.pull_to_refresh_pull_label);
			headerState = PULL_TO_REFRESH;
		}
	}

	/**
	 * Only the header is added here; the footer waits for onFinishInflate so it lands after the
	 * XML children.
	 */
	private void init() {
		this.setOrientation(LinearLayout.VERTICAL);
		flipAnimation = new RotateAnimation(0, -180,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		flipAnimation.setInterpolator(new LinearInterpolator());
		flipAnimation.setDuration(250);
		flipAnimation.setFillAfter(true);
		reverseFlipAnimation = new RotateAnimation(-180, 0,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		reverseFlipAnimation.setInterpolator(new LinearInterpolator());
		reverseFlipAnimation.setDuration(250);
		reverseFlipAnimation.setFillAfter(true);
		inflater = LayoutInflater.from(getContext());
		addHeaderView();
	}

	/**
	 * Moves the same header margin. The footer counts as revealed once the margin's magnitude
	 * reaches header plus footer height; with heights 60 and 50 the margin must reach -110.
	 */
	private void updateFooterState(int offsetY) {
		int newTopMargin = moveHeader(offsetY);
		footerText.setVisibility(View.VISIBLE);

		if ((Math.abs(newTopMargin) >= (headerHeight + footerHeight))
				&& (footerState != RELEASE_TO_REFRESH)) {
			footerText.setText(R.string.pull_to_refresh_footer_release_label);
			footerState = RELEASE_TO_REFRESH;
		}

		else if (Math.abs(newTopMargin) < (headerHeight + footerHeight)) {
			footerText.setText(R.string.pull_to_refresh_footer_pull_label);
			footerState = PULL_TO_REFRESH;
		}
	}

	/**
	 * Applies 30% of the finger travel, so a 100 px drag moves the margin 30 px. Two guards hold
	 * the margin instead. During an upward pull, a downward move cannot bring the header back
	 * within its own height. During a downward pull, an upward move cannot push the header beyond
	 * hidden.
	 */
	private int moveHeader(int offsetY) {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) headerView
				.getLayoutParams();
		float newTopMargin = lp.topMargin + offsetY * 0.3f;

		if ((offsetY > 0) && (pullDirection == PULL_UP_STATE)
				&& (Math.abs(lp.topMargin) <= headerHeight)) {
			return lp.topMargin;
		}
		if ((offsetY < 0) && (pullDirection == PULL_DOWN_STATE)
				&& (Math.abs(lp.topMargin) >= headerHeight)) {
			return lp.topMargin;
		}

		lp.topMargin = (int) newTopMargin;
		headerView.setLayoutParams(lp);
		invalidate();
		return lp.topMargin;
	}

	/**
	 * With attachToRoot false the root's layout attributes are still read. The header is then
	 * added as the first child with a negative top margin equal to its height, which hides it
	 * above the content.
	 */
	private void addHeaderView() {
		headerView = inflater.inflate(R.layout.refresh_header,
				this, false);

		headerArrow = (ImageView) headerView
				.findViewById(R.id.pull_to_refresh_image);

		headerText = (TextView) headerView
				.findViewById(R.id.pull_to_refresh_text);

		lastUpdatedText = (TextView) headerView
				.findViewById(R.id.pull_to_refresh_updated_at);

		headerProgress = (ProgressBar) headerView
				.findViewById(R.id.pull_to_refresh_progress);

		measureChild(headerView);

		headerHeight = headerView.getMeasuredHeight();

		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, headerHeight);
		lp.topMargin = -(headerHeight);
		addView(headerView, lp);
	}

	/**
	 * Added last with its text hidden; updateFooterState shows the text once an upward pull moves.
	 */
	private void addFooterView() {
		footerView = inflater.inflate(R.layout.refresh_footer, this, false);

		footerText = (TextView) footerView
				.findViewById(R.id.pull_to_load_text);

		footerProgress = (ProgressBar) footerView
				.findViewById(R.id.pull_to_load_progress);

		measureChild(footerView);

		footerHeight = footerView.getMeasuredHeight();

		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, footerHeight);

		footerText.setVisibility(View.GONE);
		addView(footerView, lp);
	}

	/**
	 * Runs after the footer is added, so the count includes header and footer, and 3 means at
	 * least one XML child. The loop skips the last child, the footer. When several candidates
	 * exist, the last AdapterView and the last ScrollView found are kept.
	 */
	private void findScrollableChild() {
		int count = getChildCount();

		if (count < 3) {
			throw new IllegalArgumentException(
					"This layout must contain 3 child views,and AdapterView or ScrollView must in the second position!");
		}

		for (int i = 0; i < count - 1; i++) {
			View view = getChildAt(i);

			if (view instanceof AdapterView) {
				adapterView = (AdapterView) view;
			}

			if (view instanceof ScrollView) {
				scrollView = (ScrollView) view;
			}
		}

		if ((adapterView == null) && (scrollView == null)) {
			throw new IllegalArgumentException(
					"must contain a AdapterView or ScrollView in this layout!");
		}
	}

	/**
	 * Pins the header fully open at margin 0, replaces the arrow with the progress bar, then calls
	 * the listener. The REFRESHING state blocks new pulls until resetHeader.
	 */
	private void startHeaderRefresh() {
		headerState = REFRESHING;

		setHeaderTopMargin(0);

		headerProgress.setVisibility(View.VISIBLE);

		headerArrow.clearAnimation();

		headerArrow.setImageDrawable(null);

		headerText.setText(R.string.pull_to_refresh_refreshing_label);

		if (headerListener != null) {
			headerListener.onHeaderRefresh(this);
		}
	}

	private int getHeaderTopMargin() {
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) headerView
				.getLayoutParams();
		return params.topMargin;
	}

	private void startFooterRefresh() {
		footerState = REFRESHING;
		// -(header + footer height) is the margin at which the footer is fully shown, and it is
		// held there during loading.
		int top = -(headerHeight + footerHeight);
		setHeaderTopMargin(top);

		footerProgress.setVisibility(View.VISIBLE);
		footerText
				.setText(R.string.pull_to_refresh_footer_refreshing_label);

		if (footerListener != null) {
			footerListener.onFooterRefresh(this);
		}
	}

	private void setHeaderTopMargin(int topMargin) {
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) headerView
				.getLayoutParams();
		params.topMargin = topMargin;
		headerView.setLayoutParams(params);
		invalidate();
	}

	/**
	 * Restores the arrow image that startHeaderRefresh removed and sets PULL_TO_REFRESH, which
	 * lets isPullAllowed grant pulls again.
	 */
	public void resetHeader() {
		setHeaderTopMargin(-(headerHeight));
		headerArrow.setImageResource(R.drawable.z_arrow_down);
		headerText.setText(R.string.pull_to_refresh_pull_label);
		headerProgress.setVisibility(View.GONE);
		headerState = PULL_TO_REFRESH;
	}

	/**
	 * Hides the header and footer again and clears REFRESHING for the footer, so upward pulls can
	 * start again.
	 */
	public void resetFooter() {
		setHeaderTopMargin(-(headerHeight));
		footerText.setText(R.string.pull_to_refresh_footer_pull_label);
		footerProgress.setVisibility(View.GONE);
		footerText.setVisibility(View.GONE);
		footerState = PULL_TO_REFRESH;
	}

	/**
	 * Order matters: the footer has to be added before findScrollableChild counts the children.
	 */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		addFooterView();
		findScrollableChild();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		int y = (int) event.getRawY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = y;
			break;
		case MotionEvent.ACTION_MOVE:
			// Returning true for a granted move takes the gesture from the child, so the following
			// events go to onTouchEvent.
			return isPullAllowed(y - lastY);
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int topMargin = 0;
		int y = (int) event.getRawY();

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:

			break;
		case MotionEvent.ACTION_MOVE:
			int offsetY = y - lastY;

			if (pullDirection == PULL_DOWN_STATE) {
				// Without a listener for that direction the move is consumed, but nothing moves.
				if (headerListener == null) {
					return true;
				}
				updateHeaderState(offsetY);
			} else if (pullDirection == PULL_UP_STATE) {
				if (footerListener == null) {
					return true;
				}
				updateFooterState(offsetY);
			}
			lastY = y;
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:

			// On release the margin decides. For a pull down, a margin of 0 or more starts a
			// header refresh. For a pull up, a magnitude of at least header plus footer height
			// starts a footer refresh. Anything short snaps back to -headerHeight.
			topMargin = getHeaderTopMargin();
			if (pullDirection == PULL_DOWN_STATE) {
				if (topMargin >= 0) {
					startHeaderRefresh();
				} else {
					setHeaderTopMargin(-headerHeight);
				}

			} else if (pullDirection == PULL_UP_STATE) {
				if (Math.abs(topMargin) >= (headerHeight + footerHeight)) {
					startFooterRefresh();
				} else {
					setHeaderTopMargin(-headerHeight);
				}
			}
			break;
		}

		return super.onTouchEvent(event);
	}

	/**
	 * A null hides the label. A later non-null value sets the text and shows it again.
	 */
	public void setLastUpdated(CharSequence lastUpdated) {
		if (lastUpdated != null) {
			lastUpdatedText.setVisibility(View.VISIBLE);
			lastUpdatedText.setText(lastUpdated);
		} else {
			lastUpdatedText.setVisibility(View.GONE);
		}
	}

	public void setOnFooterRefreshListener(OnFooterRefreshListener footerListener) {
		this.footerListener = footerListener;
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener headerListener) {
		this.headerListener = headerListener;
	}

}
