package com.selsatec.android.widget;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.selsatec.epc.common.dto.IdName;

/**
 * Spinner(下拉列表)的扩展Adapter，增加对IdNameMap数据的显示。
 * <li>1) 可以通过getSelectedIdName()返回IdName值</li>
 * <li>2) 可以通过setSelectedValue直接把Key对应的值放至下拉框中</li><br>
 */
public class IdNameSpinnerAdapter  extends ArrayAdapter{
	/** 下拉框 */
	private Spinner spinner = null;
	/** 下拉框的映射数据Map */
	private IdNameMap idNameMap;
	
	/**
	 * Constructor.
	 * @param context 上下文
	 * @param textViewResourceId 数据显示的布局文件
	 * @param idNameMap 下拉框的映射数据Map
	 * @param spinner 下拉框
	 */
	public IdNameSpinnerAdapter(Context context, int textViewResourceId,
			IdNameMap idNameMap, Spinner spinner) {
		// Items are taken once from toIdNames(); later changes to idNameMap do not reach the
		// adapter.
		super(context, textViewResourceId, idNameMap.toIdNames());
		this.spinner = spinner;
		this.idNameMap = idNameMap;
	}

	/** 
	 * 获得被选中的值.
	 * @return IdName对象
	 */
	public IdName getSelectedIdName() {
		// Requires a selection; with none the position is INVALID_POSITION (-1) and getItem fails.
		return (IdName) getItem(spinner.getSelectedItemPosition());
	}

	/**
	 * 根据ID设置选中项.
	 * @param key ID值
	 */
	public void setSelectedValue(Object key) {
		// 取出所有的ID，取出此ID的顺序值
		int index = idNameMap.keys().indexOf(key);
		// indexOf gives -1 for an unknown key. Positions line up because both the adapter items
		// and keys() follow the map's key order.
		spinner.setSelection(index);
	}
	
	/**
	 * 获取被选中项的ID.
	 * @return Object ID值
	 */
	public Object getSelectedId() {
		return getSelectedIdName().getId();
	}
}
