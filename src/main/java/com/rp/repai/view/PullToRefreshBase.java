/*
 * LinearLayout with a zero-height text header above a content view supplied by a subclass.
 * onInterceptTouchEvent takes over a gesture once it moves down past the touch slop while
 * isReadyForPull() holds. onTouchEvent then sizes the header to half the pull distance. On release
 * it either starts a refresh through onPullDownToRefresh or collapses the header. While
 * refreshing, gestures pass through until onRefreshComplete. The mode starts null, so nothing is
 * intercepted until setMode(PULL_DOWN_TO_REFRESH) is called.
 */
package com.rp.repai.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 下拉刷新：内容在顶部时向下拉过一定距离后松开，调用 onPullDownToRefresh，
 * 刷新结束后由 onRefreshComplete 收起
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	public enum Mode {
		PULL_DOWN_TO_REFRESH
	}

	public interface OnRefreshListener2<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		/**
		 * onPullUpToRefresh is never called by this class.
		 */
		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	public T mRefreshableView;
	private TextView headerView;
	private Mode mode;
	private OnRefreshListener2<T> onRefreshListener;
	private float startY;
	private boolean pulling, refreshing;
	private final int touchSlop, threshold;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		// This is 60 dp in pixels: at density 2 it is 120 px, which needs a 240 px finger move
		// because the header grows at half speed.
		threshold = (int) (60 * getResources().getDisplayMetrics().density);
		headerView = new TextView(context);
		headerView.setGravity(Gravity.CENTER);
		// A height of 0 keeps the header hidden until a pull begins.
		addView(headerView, LayoutParams.MATCH_PARENT, 0);
		// createRefreshableView runs inside this superclass constructor, before subclass fields
		// are initialised, so implementations must not rely on them.
		mRefreshableView = createRefreshableView(context, attrs);
		addView(mRefreshableView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/** 内容是否已在顶部 */
	protected abstract boolean isReadyForPull();

	public void setMode(Mode mode) {
		this.mode = mode;
	}

	public void setOnRefreshListener(OnRefreshListener2<T> onRefreshListener) {
		this.onRefreshListener = onRefreshListener;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (refreshing || mode != Mode.PULL_DOWN_TO_REFRESH) {
			return false;
		}
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			// Each new press resets pulling, so every gesture is judged from its own start point.
			startY = ev.getY();
			pulling = false;
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE
				&& ev.getY() - startY > touchSlop && isReadyForPull()) {
			// Until this point the method returns false and the content scrolls normally. Once
			// true, the rest of the gesture goes to onTouchEvent.
			pulling = true;
		}
		return pulling;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!pulling) {
			return false;
		}
		// The header height is half the distance from the press point, clamped at 0 when the
		// finger moves above where it started.
		int height = (int) Math.max(0, (ev.getY() - startY) / 2);
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			// With a 120 px threshold, a 300 px move gives height 150 and shows the release label,
			// while a 200 px move gives 100 and shows the pull label.
			setHeader(height, height >= threshold ? "松开刷新" : "下拉刷新");
			break;
		case MotionEvent.ACTION_UP:
		// A cancel is treated like a release, so an interrupted gesture past the threshold still
		// starts a refresh.
		case MotionEvent.ACTION_CANCEL:
			pulling = false;
			if (height >= threshold) {
				refreshing = true;
				// The header stays open at the threshold height until onRefreshComplete collapses
				// it.
				setHeader(threshold, "正在刷新...");
				if (onRefreshListener != null) {
					onRefreshListener.onPullDownToRefresh(this);
				}
			} else {
				setHeader(0, "");
			}
			break;
		default:
			break;
		}
		return true;
	}

	public void onRefreshComplete() {
		refreshing = false;
		setHeader(0, "");
	}

	private void setHeader(int height, String text) {
		// This relies on the layout params that addView gave the header in the constructor.
		headerView.getLayoutParams().height = height;
		headerView.setText(text);
		headerView.requestLayout();
	}
}
