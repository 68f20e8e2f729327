package com.selsatec.android.widget;

import com.selsatec.epc.common.dto.IdName;
import com.selsatec.epc.common.util.ListMap;
import com.selsatec.epc.common.util.Logger;

import java.util.ArrayList;

/**
 * ListMap的简单封装，用于管理ID和对应显示名称的Map。
 * <li>默认值：当Key为null时，显示无值。</li>
 */
public class IdNameMap {
	/** 存放ID和name的数据 */
	private ListMap<Object, Object> map = new ListMap<Object, Object>();
	
	/**
	 * 空Constructor.
	 */
	public IdNameMap(){
	}
	
	/**
	 * Constructor.
	 * @param items 用于初始化ID和name对应Map的IdName数组
	 */
	public IdNameMap(IdName[] items){
		// items must be non-null; ids and names are added in array order.
		Object[] ks = new Object[items.length];
		Object[] vs = new Object[items.length];
		for (int i = 0; i < items.length; i++) {
			ks[i] = items[i].getId();
			vs[i] = items[i].getName();
		}
		putAll(ks, vs);
	}
	
	/**
	 * 设置单个key和value。
	 * @param k value值key
	 * @param v value值value,此处所对应的值为value在页面显示时的值
	 * @return 本对象，可用于链式调用
	 */
	public IdNameMap put(Object k , Object v){
		map.put(k, v);
		return this;
	}
	
	/**
	 * 读取map的名字
	 * @param key map的key
	 * @return Object 返回的值，如果为空，返回key
	 */
	public Object get(Object key){
		Object obj = null;
		if(key != null){
			obj = map.get(key);
		}
		// A null key, a missing entry or a null value all return the key itself, so an unmapped id
		// displays as the id.
		return obj != null ? obj : key;
	}
	
	/**
	 * 获取Key对象.
	 * @return 所有的Key对象
	 */
	public ArrayList keys(){
		return map.getKeys();
	}
	
	/**
	 * 配置键值及对应值项目
	 * @param ks 键的数组
	 * @param vs 值的数组
	 */
	public void putAll(Object[] ks, Object[] vs) {
		// A mismatch is only logged; the loop runs over ks, so vs must be at least as long.
		if (ks.length != vs.length) {
			Logger.warnMessage("id和name数组的长度不一致，请确认！");
		}
		for (int i = 0; i < ks.length; i++) {
			put(ks[i], vs[i]);
		}
	}
	
	/**
	 * 获取所有的ID和Name的封装VO.
	 * @return IdName[] ID和Name的数据集合，无数据时为空数组
	 */
	public IdName[] toIdNames() {
		IdName[] items = new IdName[map.size()];
		ArrayList<Object> ks = map.getKeys();
		for (int i = 0; i < ks.size(); i++) {
			Object id = ks.get(i);
			items[i] = new IdName(id, map.get(id));
		}
		return items;
	}
}
