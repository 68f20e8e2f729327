package com.obvitia.rainbowchat.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A list with a "More" footer that loads the next page when tapped, and a header row: pulling down at
 * the top of the list asks for the first page again (row n of the list is item n-1). Both go to the {@link OnPullDownListener}.
 */
public class PaginationView extends LinearLayout implements ScrollOverListView.ScrollOverListener
{
	/** 翻页事件的接收者 */
	public interface OnPullDownListener
	{
		/** 加载下一页 */
		void loadNextPage();

		/** 下拉：回到第一页 */
		void onFirstPage();
	}

	interface LoadMoreListener
	{
		void onLoadMore();
	}

	interface RefreshListener
	{
		void onRefresh();
	}

	/** Pulling down this many pixels past the top asks for the first page. */
	private static final int PULL_DISTANCE = 80;

	boolean isLoading = false;
	boolean isEnd = false;
	TextView moreTextView;
	View loadingView;
	LoadMoreListener loadMoreListener = () -> { if (this.pullDownListener != null) this.pullDownListener.loadNextPage(); };
	RefreshListener refreshListener = () -> { if (this.pullDownListener != null) this.pullDownListener.onFirstPage(); };

	private final ScrollOverListView listView;
	private final LinearLayout footerView;
	private final PaginationHandler handler = new PaginationHandler(this);
	private OnPullDownListener pullDownListener = null;
	private boolean loadMoreEnabled = true;
	private int pulled = 0;

	public PaginationView(Context context)
	{
		this(context, null);
	}

	public PaginationView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		setOrientation(VERTICAL);

		listView = new ScrollOverListView(context);
		listView.setOnScrollOverListener(this);
		TextView headerView = new TextView(context);
		headerView.setText("Pull down to refresh");
		listView.addHeaderView(headerView, null, false);

		footerView = new LinearLayout(context);
		loadingView = new ProgressBar(context);
		loadingView.setVisibility(View.GONE);
		moreTextView = new TextView(context);
		moreTextView.setText("More");
		footerView.addView(loadingView);
		footerView.addView(moreTextView);
		footerView.setOnClickListener(new PaginationClickListener(this));
		listView.addFooterView(footerView, null, false);

		addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public ListView getListView()
	{
		return listView;
	}

	public void setOnPullDownListener(OnPullDownListener listener)
	{
		this.pullDownListener = listener;
	}

	/**
	 * Starts over: more data may follow.
	 *
	 * @param loading 是否处于加载中
	 * @param page the page the list holds now (the caller keeps counting pages)
	 */
	public void initState(boolean loading, int page)
	{
		this.isLoading = loading;
		this.isEnd = false;
	}

	public void enableLoadMore()
	{
		loadMoreEnabled = true;
	}

	public void disableLoadMore()
	{
		loadMoreEnabled = false;
	}

	/** Shows the footer only while loading more is enabled, with the text for the current state. */
	public void updateLoadMoreView()
	{
		footerView.setVisibility(loadMoreEnabled ? View.VISIBLE : View.GONE);
		moreTextView.setText(isLoading ? "Loading..." : (isEnd ? "No more data" : "More"));
	}

	/** 已无更多数据 */
	public void markNoMoreData()
	{
		isEnd = true;
	}

	/** 一页加载完成（在主线程的下一轮处理） */
	public void notifyLoadMoreComplete()
	{
		handler.sendEmptyMessage(5);
	}

	@Override
	public boolean onOverTouchDown(MotionEvent ev)
	{
		pulled = 0;
		return false;
	}

	@Override
	public boolean onOverTouchMoved(MotionEvent ev, int delta)
	{
		if (delta > 0)
			pulled += delta;
		return false;
	}

	@Override
	public boolean onOverTouchUp(MotionEvent ev)
	{
		if (pulled >= PULL_DISTANCE && !isLoading)
			handler.sendEmptyMessage(3);
		pulled = 0;
		return false;
	}

	@Override
	public boolean onOverScrollChanged(int scrollY)
	{
		return false;
	}
}
