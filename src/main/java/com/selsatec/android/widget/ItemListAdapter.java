/*
 * Generic adapter base that keeps its rows in a public ArrayList, with an inflater and layout id
 * for subclasses. getCount, getItem and getItemId all read that list, and the row position doubles
 * as the item id. setItems and removeItem change the list and then call notifyDataSetChanged so
 * attached views refresh.
 */
package com.selsatec.android.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;

public abstract class ItemListAdapter<T> extends BaseAdapter {

	public ArrayList<T> items = null;
	public Context context = null;
	public LayoutInflater inflater;
	// 内建属性
	protected int layoutId;

	public ItemListAdapter(Context context, int layoutId) {
		super();
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.layoutId =layoutId;
		// initialItems only supplies the initial empty list. A subclass may override it to
		// provide another.
		this.items=initialItems();
	}
	 

	protected ArrayList<T> initialItems() {
		return new ArrayList<T>();
	}

	public void setItems(ArrayList<T> m) {
		 this.items = m;
		 notifyDataSetChanged();
		 
	}

	public void removeItem(int idx) {
		items.remove(idx);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public T getItem(int position){
		// Only negative positions get this exception; a position at or past the size reaches
		// ArrayList.get, which throws IndexOutOfBoundsException.
		if (position < 0)
			throw new IllegalArgumentException("无效的参数,rowIndex=" + position);

		return items.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	public ArrayList<T> getItems(){
		 return this.items;
	}
	
	public Context getContext(){
		return this.context;
	}


}
