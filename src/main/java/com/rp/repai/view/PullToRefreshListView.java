/*
 * Pull-to-refresh wrapper around a plain ListView. setAdapter and setOnScrollListener are passed
 * straight to the inner list.
 */
package com.rp.repai.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

public class PullToRefreshListView extends PullToRefreshBase<ListView> {

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs) {
		return new ListView(context);
	}

	@Override
	protected boolean isReadyForPull() {
		// Pulling is allowed only when item 0 is visible and not scrolled above the list's top, or
		// when the list has no children yet. If item 0 is scrolled up by 10 px its top is -10, and
		// the pull is refused.
		return mRefreshableView.getFirstVisiblePosition() == 0
				&& (mRefreshableView.getChildCount() == 0
				|| mRefreshableView.getChildAt(0).getTop() >= 0);
	}

	public void setAdapter(ListAdapter adapter) {
		mRefreshableView.setAdapter(adapter);
	}

	public void setOnScrollListener(AbsListView.OnScrollListener listener) {
		mRefreshableView.setOnScrollListener(listener);
	}
}
