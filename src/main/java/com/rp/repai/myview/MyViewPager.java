/*
 * ViewPager that reports taps. It records where a touch went down. When the touch comes up within
 * the touch slop of that point on both axes, it calls the listener. Every event is still handed to
 * ViewPager, so swiping works unchanged, and the tap callback runs before the pager sees the up
 * event.
 */
package com.rp.repai.myview;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * 广告轮播：按下后没有拖动就抬起，算作一次点击
 */
public class MyViewPager extends ViewPager {
	private OnSingleTouchListener onSingleTouchListener;
	private float downX, downY;
	private final int touchSlop;

	public MyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The slop is in pixels for this screen, so a 200 px sideways drag is well past it and is
		// not a tap.
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			break;
		case MotionEvent.ACTION_UP:
			// Only the down and up points are compared, so a drag that returns close to its start
			// still counts as a tap.
			if (Math.abs(ev.getX() - downX) < touchSlop
					&& Math.abs(ev.getY() - downY) < touchSlop
					&& onSingleTouchListener != null) {
				onSingleTouchListener.onSingleTouch();
			}
			break;
		default:
			break;
		}
		return super.dispatchTouchEvent(ev);
	}

	public void setOnSingleTouchListener(OnSingleTouchListener onSingleTouchListener) {
		this.onSingleTouchListener = onSingleTouchListener;
	}

	public interface OnSingleTouchListener {
		void onSingleTouch();
	}
}
