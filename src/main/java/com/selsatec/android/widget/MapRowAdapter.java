/*
 * Abstract adapter over a list of rows, each a map from field name to value. getItem delegates to
 * getRow, and the position is the item id. notifyDataSetChanged also rebinds every TextView in
 * views by its field name. The text shown comes from WidgetUtils.getColumnValue, called with the
 * whole row list and that field name.
 */
package com.selsatec.android.widget;

import android.view.LayoutInflater;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selsatec.android.widget.util.WidgetUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

public abstract class MapRowAdapter extends BaseAdapter

{

	/**
	 * 将指定字段的值以文本形式显示到指定TextView
	 * 
	 * @param fieldName
	 * @param view
	 */
	private void bindView(String fieldName, TextView view)
	{
		Object value = com.selsatec.android.widget.util.WidgetUtils.getColumnValue(rows, fieldName);
		// String.valueOf shows a null value as the text "null" instead of failing.
		view.setText(String.valueOf(value));
	}

	public Map<String, Object> getRow(int rowIndex)
	{
		if (rowIndex < 0)
			throw new IllegalArgumentException("无效的参数,rowIndex=" + rowIndex);

		return rows.get(rowIndex);
	}
	
	public int getCount()
	{
		return rows.size();
	}

	public Object getItem(int position)
	{
		return this.getRow(position);
	}

	public long getItemId(int position)
	{
		return position;
	}

	protected LayoutInflater inflater;
	protected ArrayList<Map<String, Object>> rows;
	protected Map<String, IdNameMap> converters;
	protected Map<String, TextView> views;
	/* 内建属性 */
	protected int layoutId;

	/**
	 * 通知Observer数据已经更新。当数据集发生修改时--如更新了行数据,通知adapter刷新界面
	 */
	public void notifyDataSetChanged()
	{
		// 刷新各绑定TextView的显示
		super.notifyDataSetChanged();
		// views has to be set before any notification, since its keys are iterated with no null
		// check.
		Iterator<String> followerIt = views.keySet().iterator();
		while (followerIt.hasNext())
		{
			String key = followerIt.next();
			bindView(key, views.get(key));
		}

	}
}
