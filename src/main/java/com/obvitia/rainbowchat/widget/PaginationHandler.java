/*
 * Applies paginated-list state changes sent as messages. The no-argument Handler constructor binds
 * it to the Looper of the creating thread. Message 3 asks the refresh listener to refresh. Message
 * 5 ends a load-more. Every other code is ignored.
 */
package com.obvitia.rainbowchat.widget;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class PaginationHandler extends Handler
{
	final PaginationView paginationView;

	PaginationHandler(PaginationView view)
	{
		super();
		paginationView = view;
	}

	@Override
	public void handleMessage(Message msg)
	{
		switch (msg.what)
		{
			case 3:
				// 通知刷新
				paginationView.refreshListener.onRefresh();
				break;
			case 5:

				// Undoes what PaginationClickListener set, so the next click can load again.
				paginationView.isLoading = false; // 设置加载更多状态
				// isEnd must be set before message 5 is sent for the final text to show.
				if (paginationView.isEnd) // 如果是结束，就显示完成的提示文字
				{
					paginationView.moreTextView.setText("No more data");
				}
				else
				{
					paginationView.moreTextView.setText("More");
				}
				/* 不显示旋转的加载的小图标 */
				paginationView.loadingView.setVisibility(View.GONE);

				break;
			default:
				break;
		}
	}
}
