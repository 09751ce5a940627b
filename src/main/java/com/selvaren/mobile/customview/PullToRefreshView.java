/*
 * Slides the whole column by changing the header row's top margin. -rowHeight keeps the header
 * just out of view, 0 shows it, and -2*rowHeight lifts the content one more row so the footer
 * below it appears. onInterceptTouchEvent takes over a vertical drag only when the content sits at
 * its top (pull down) or bottom (pull up). onTouchEvent then moves the margin at half the finger's
 * speed and, on release, refreshes, loads or snaps back. During a refresh or load every touch is
 * swallowed until the matching complete method runs.
 */
package com.selvaren.mobile.customview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 下拉刷新、上拉加载更多的容器。布局中只放一个可滚动的子控件（ScrollView、GridView等），
 * 头部与尾部在代码中加入：头部以负的上边距藏在顶部，尾部在子控件下方。
 */
public class PullToRefreshView extends LinearLayout {
	/**
	 * Also passed to OnDownListener.onDownRefresh: 0 for an upward pull, 1 for a downward one.
	 */
	private static final int PULL_UP_STATE = 0;
	private static final int PULL_DOWN_STATE = 1;

	public interface OnHeaderRefreshListener {
		void onHeaderRefresh(PullToRefreshView view);
	}

	public interface OnFooterRefreshListener {
		void onFooterRefresh(PullToRefreshView view);
	}

	public interface OnDownListener {
		void onDownRefresh(int act);
	}

	private OnHeaderRefreshListener mOnHeaderRefreshListener;
	private OnFooterRefreshListener mOnFooterRefreshListener;
	private OnDownListener mOnDownListener;
	private LinearLayout mHeaderView;
	private LinearLayout mFooterView;
	private TextView mHeaderText;
	private TextView mFooterText;
	private View mContentView;
	/**
	 * Height of header and footer, 60dp in pixels (120 px at density 2). Every margin threshold is
	 * a multiple of it.
	 */
	private int mRowHeight;
	private int mTouchSlop;
	private float mLastY;
	private int mPullState;
	/**
	 * While true, nothing is intercepted and onTouchEvent consumes every event until a complete
	 * method clears it.
	 */
	private boolean mRefreshing = false;

	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		// Must be set before makeRow, which uses it for the text padding.
		mRowHeight = (int) (60 * context.getResources().getDisplayMetrics().density);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mHeaderView = makeRow(context);
		mHeaderText = (TextView) mHeaderView.getChildAt(1);
		addView(mHeaderView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, mRowHeight));
		// Hides the header by pulling it up by its own height.
		setHeaderTopMargin(-mRowHeight);
		setHeaderState("下拉刷新", false);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Child 0 is now the header added in the constructor, so the layout's own child is at
		// index 1. Without one, drags are never intercepted.
		mContentView = getChildCount() > 1 ? getChildAt(1) : null;
		mFooterView = makeRow(getContext());
		mFooterText = (TextView) mFooterView.getChildAt(1);
		addView(mFooterView, new LayoutParams(LayoutParams.MATCH_PARENT, mRowHeight));
		setFooterState("上拉加载更多", false);
	}

	private LinearLayout makeRow(Context context) {
		LinearLayout row = new LinearLayout(context);
		row.setGravity(Gravity.CENTER);
		row.addView(new ProgressBar(context, null, android.R.attr.progressBarStyleSmall));
		TextView text = new TextView(context);
		text.setTextColor(Color.GRAY);
		text.setPadding(mRowHeight / 6, 0, 0, 0);
		row.addView(text);
		return row;
	}

	private void setHeaderState(String text, boolean busy) {
		mHeaderText.setText(text);
		mHeaderView.getChildAt(0).setVisibility(busy ? VISIBLE : GONE);
	}

	private void setFooterState(String text, boolean busy) {
		mFooterText.setText(text);
		mFooterView.getChildAt(0).setVisibility(busy ? VISIBLE : GONE);
	}

	private int getHeaderTopMargin() {
		return ((LayoutParams) mHeaderView.getLayoutParams()).topMargin;
	}

	private void setHeaderTopMargin(int topMargin) {
		LayoutParams lp = (LayoutParams) mHeaderView.getLayoutParams();
		lp.topMargin = topMargin;
		mHeaderView.setLayoutParams(lp);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent e) {
		switch (e.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = e.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = e.getY() - mLastY;
			// Moves smaller than the touch slop stay with the child, so taps and small scrolls
			// still reach it.
			if (mRefreshing || mContentView == null || Math.abs(dy) < mTouchSlop) {
				return false;
			}
			// canScrollVertically(-1) is false when the content is at its top, and (1) is false
			// when it is at its bottom.
			if (dy > 0 && !mContentView.canScrollVertically(-1)) {
				mPullState = PULL_DOWN_STATE;
			} else if (dy < 0 && !mContentView.canScrollVertically(1) && mFooterView != null) {
				mPullState = PULL_UP_STATE;
			} else {
				return false;
			}
			// Resetting the reference point makes onTouchEvent measure the drag from where
			// interception began.
			mLastY = e.getY();
			if (mOnDownListener != null) {
				mOnDownListener.onDownRefresh(mPullState);
			}
			// Returning true takes the rest of the gesture from the child and routes it to
			// onTouchEvent.
			return true;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		if (mRefreshing) {
			return true;
		}
		switch (e.getAction()) {
		case MotionEvent.ACTION_MOVE:
			// Half the finger movement is applied. At density 2, dragging 300 px down from -120
			// gives -120+150 = 30, past 0, so the label switches to release-to-refresh.
			int margin = getHeaderTopMargin() + (int) ((e.getY() - mLastY) / 2);
			mLastY = e.getY();
			if (mPullState == PULL_DOWN_STATE) {
				margin = Math.max(margin, -mRowHeight);
				setHeaderState(margin >= 0 ? "松开后刷新" : "下拉刷新", false);
			} else {
				// An upward drag never lowers the header below its resting -rowHeight. At density
				// 2, 300 px up gives -270, beyond -240, so release will load.
				margin = Math.min(margin, -mRowHeight);
				setFooterState(margin <= -2 * mRowHeight ? "松开后加载" : "上拉加载更多", false);
			}
			setHeaderTopMargin(margin);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Release decides by margin alone: past the threshold it starts the action, otherwise
			// it snaps back to -rowHeight.
			if (mPullState == PULL_DOWN_STATE && getHeaderTopMargin() >= 0) {
				headerRefreshing();
				if (mOnHeaderRefreshListener != null) {
					mOnHeaderRefreshListener.onHeaderRefresh(this);
				}
			} else if (mPullState == PULL_UP_STATE && getHeaderTopMargin() <= -2 * mRowHeight) {
				mRefreshing = true;
				// Snaps to exactly two rows up so the footer is fully in view while loading.
				setHeaderTopMargin(-2 * mRowHeight);
				setFooterState("正在加载...", true);
				if (mOnFooterRefreshListener != null) {
					mOnFooterRefreshListener.onFooterRefresh(this);
				}
			} else {
				setHeaderTopMargin(-mRowHeight);
			}
			break;
		}
		return true;
	}

	/**
	 * 显示头部“正在刷新”（不回调监听，调用者自己发起请求）
	 */
	public void headerRefreshing() {
		// The caller must later call onHeaderRefreshComplete, or touches stay blocked.
		mRefreshing = true;
		setHeaderTopMargin(0);
		setHeaderState("正在刷新...", true);
	}

	public void onHeaderRefreshComplete() {
		mRefreshing = false;
		setHeaderTopMargin(-mRowHeight);
		setHeaderState("下拉刷新", false);
	}

	public void onFooterRefreshComplete() {
		mRefreshing = false;
		// Loading lifted the content through the header margin, so finishing a load also resets
		// that margin.
		setHeaderTopMargin(-mRowHeight);
		if (mFooterView != null) {
			setFooterState("上拉加载更多", false);
		}
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
		mOnHeaderRefreshListener = listener;
	}

	public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
		mOnFooterRefreshListener = listener;
	}

	public void setOnDownListener(OnDownListener listener) {
		mOnDownListener = listener;
	}
}
