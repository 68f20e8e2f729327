/*
 * Lists one row per cache table from the summary maps returned by CacheManager.getAllCacheData,
 * showing the show name, data count and update time. The adapter fills cacheRows in its
 * constructor, which runs in onCreate before setAdapter, so the list is ready before the ListView
 * asks for its size. Each row's button keeps a listener in its tag, and getView rebinds that
 * listener to the current position.
 */
package com.obvitia.rainbowchat.db.logic;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.obvitia.rainbowchat.R;
import com.obvitia.rainbowchat.db.BaseTable;
import com.selsatec.android.widget.ActivityRoot;

import java.util.List;
import java.util.Map;

public class DBDataListViewActivity extends ActivityRoot
{
	private List<Map<String, String>> cacheRows;
	private CacheListAdapter listAdapter;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.titleBarId = R.id.sqllite_cache_total_list_titleBar;
		this.setContentView(R.layout.sqllite_cache_view_list);
		
		listAdapter = new CacheListAdapter();
		ListView lv = (ListView)findViewById(R.id.sqllite_cache_total_list_listView);
		lv.setAdapter(listAdapter);
		
		this.setTitle("缓存查看及刷新");
	}
	
	/**
	 * One listener exists per inflated row view. Views are recycled across positions, so position
	 * must be set again on every getView call.
	 */
	class ItemButtonListener implements  View.OnClickListener
	{
		int position = 0;
		public void setPosition(int position)
		{
			this.position = position;
		}

		@Override
		public void onClick(View v)
		{
			// Looks up the summary map of the row the listener is currently bound to.
			Map<String, String> thisRow = cacheRows.get(position);
			// 仅解析该行的表id，暂无后续刷新操作
			Integer.parseInt(thisRow.get(BaseTable.KEY_TABLE_ID).toString());
		}
	}
	
	class CacheListAdapter extends BaseAdapter
	{
		private LayoutInflater inflater;
		public CacheListAdapter()
		{
			// Sets the activity's cacheRows field, which getCount and getView both read.
			cacheRows = CacheManager.getInstance(getApplicationContext()).getAllCacheData();
		}
		
		@Override
		public int getCount()
		{
			return cacheRows.size();
		}

		@Override
		public Object getItem(int arg0)
		{
			return null;
		}

		@Override
		public long getItemId(int arg0)
		{
			return 0;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			final Map<String, String> thisRow = cacheRows.get(position);
			
			inflater = LayoutInflater.from(DBDataListViewActivity.this);
			// Only a newly inflated view gets a new listener. A recycled view reuses the one
			// stored in its button's tag.
			if (convertView == null)
			{
				convertView = inflater.inflate(R.layout.sqllite_cache_view_list_item, null);
				
				Button bt = (Button)convertView.findViewById(R.id.update_list_item_imageButton);
				ItemButtonListener listener = new ItemButtonListener();
				bt.setOnClickListener(listener);
				bt.setTag(listener);
				
				convertView.setTag(thisRow);
			}
			else
			{
				convertView.setTag(thisRow);
			}
			
			((TextView)convertView.findViewById(R.id.update_list_item_tableView)).setText(thisRow.get(BaseTable.KEY_SHOW_NAME));
			((TextView)convertView.findViewById(R.id.data_countView)).setText(thisRow.get(BaseTable.KEY_DATA_COUNT));
			((TextView)convertView.findViewById(R.id.update_timeView)).setText(thisRow.get(BaseTable.KEY_UPDATE_TIME));

			// Takes the listener from the button tag and points it at this position, so a click
			// reads the row now shown.
			ItemButtonListener listener = (ItemButtonListener)((Button)convertView.findViewById(R.id.update_list_item_imageButton)).getTag();
			listener.setPosition(position);
			
			return convertView;
		}

	}
	
}
