/*
 * Handles clicks on a PaginationView by starting a load-more request. It reads and writes the
 * view's fields directly, with no accessors.
 */
package com.obvitia.rainbowchat.widget;

import android.view.View;

class PaginationClickListener implements android.view.View.OnClickListener
{
	final PaginationView paginationView;

	PaginationClickListener(PaginationView paginationview)
	{
		super();
		paginationView = paginationview;
	}

	@Override
	public void onClick(View view)
	{
		// 当目前不处于加载的状态时，可以进行加载
		// isEnd：是否已经没有更多数据
		if (!paginationView.isLoading && !paginationView.isEnd)
		{
			// The flag is set before the listener runs, so clicks during a load are ignored.
			// PaginationHandler clears it again when it receives message 5.
			paginationView.isLoading = true; // 把值设置为true，加载更多中状态.
			paginationView.moreTextView.setText("Loading...");/* 重新设置为加载中文字 */
			paginationView.loadingView.setVisibility(View.VISIBLE);/* 显示加载图标 */
			// loadMoreListener must be non-null here, or the click throws.
			paginationView.loadMoreListener.onLoadMore();
		}
	}
}
