/*
 * Wraps one list in java.util.Observable: each change made with notify set calls notifyChanged,
 * which sets the changed flag and tells the observer set by setObserver.
 */
package com.selsatec.android;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

/**
 * 可被观察的列表：数据变动时通知其唯一的观察者（通常是界面）.
 */
public class ArrayListObservable<T> extends Observable {
	private final ArrayList<T> dataList = new ArrayList<T>();

	public ArrayList<T> getDataList() {
		return dataList;
	}

	/**
	 * 换成dataList中的元素；列表对象本身不变，所以已拿到{@link #getDataList()}的界面随之看到新数据.
	 */
	public void setDataList(ArrayList<T> dataList, boolean notify) {
		// Passing the held list itself skips the clear, which would otherwise empty it before
		// addAll could copy from it; null just empties it.
		if (dataList != this.dataList) {
			this.dataList.clear();
			if (dataList != null)
				this.dataList.addAll(dataList);
		}
		if (notify)
			notifyChanged(null);
	}

	/**
	 * 设置观察者，替换之前的观察者；传null则不再通知任何观察者.
	 */
	public void setObserver(Observer observer) {
		deleteObservers();
		if (observer != null)
			addObserver(observer);
	}

	public void notifyChanged(Object data) {
		// notifyObservers does nothing unless the changed flag is set first.
		setChanged();
		notifyObservers(data);
	}

	public T get(int index) {
		return dataList.get(index);
	}

	public int size() {
		return dataList.size();
	}

	public void add(int index, T item) {
		add(index, item, true);
	}

	public void add(int index, T item, boolean notify) {
		dataList.add(index, item);
		if (notify)
			notifyChanged(item);
	}

	public T remove(int index, boolean notify) {
		T removed = dataList.remove(index);
		if (notify)
			notifyChanged(removed);
		return removed;
	}
}
