/*
 * A LinearLayout that inflates a layout, fills its GridView with GridItem entries through a
 * GridItemAdapter, and routes taps to each item's handler. The constructor adds the inflated
 * content at full size, finds the grid by ID and calls setupGrid. setupGrid builds the adapter
 * through createAdapter and installs a GridItemClickListener. On a tap, that listener gives the
 * item's GridItemHandler the AdapterView and calls onResult with the handler's data. setListData
 * replaces the items of the adapter already on the grid, so it relies on setupGrid having
 * installed a GridItemAdapter.
 */
package com.selsatec.android.widget;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

/***
 * 网格面板.
 */

public class GridPanel extends LinearLayout {
	/**Layout填充对象 */
	protected LayoutInflater inflater;
	/** 网格面板的内容对象*/
	protected View contentView;
	/** 网格面板中的网格显示组件*/
	protected GridView gridView;
	
	/**
	 * 构造函数
	 * @param context
	 * @param layoutId
	 * @param gvid
	 * @param gridItemRid
	 * @param tvid
	 * @param ivid
	 * @param dataset
	 */
	public GridPanel(Activity context,int layoutId, int gvid, int gridItemRid, int tvid, int ivid, ArrayList<GridItem> dataset) {
        // Passes a null AttributeSet; the other constructor does not forward it to super either.
        this(context,null,layoutId,gvid,gridItemRid,tvid,ivid,dataset);
	}
	
    /**
     * 构造函数
     * @param context 上下文对象
     * @param attributeSet 属性
     * @param layoutId 布局ID
     * @param gvid 网格组件ID
     * @param gridItemRid 网格布局ID
     * @param tvid
     * @param ivid
     * @param dataset 数据集合
     */
	public GridPanel(Activity context,AttributeSet attributeSet,int layoutId, int gvid, int gridItemRid, int tvid, int ivid, ArrayList<GridItem> dataset) {
		super(context);
		inflater = LayoutInflater.from(context);
		// Inflated with a null parent, so the XML root's layout params are ignored; addView below
		// supplies fill-parent params instead.
		contentView = inflater.inflate(layoutId, null);
		addView(contentView,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
        // gvid must name a GridView inside the inflated layout, because setupGrid calls setAdapter
        // on the result.
        gridView = (GridView)contentView.findViewById(gvid);

        // setupGrid and createAdapter are overridable and run during construction, before subclass
        // field initializers.
        setupGrid(context,gridView,layoutId,gvid,gridItemRid,tvid,ivid,dataset);
	}
	
	@SuppressWarnings("unchecked")
	protected GridItemAdapter createAdapter(Activity context,int gridItemRid, int tvid, int ivid, ArrayList<GridItem> dataset){
		// Override createAdapter to substitute a GridItemAdapter subclass, for example one with
		// its own onBindItem.
		GridItemAdapter adapter = new GridItemAdapter(context,gridItemRid,tvid,ivid);
		adapter.setItems(dataset);
		return  adapter;
	}
	
    @SuppressWarnings("unchecked")
	protected void setupGrid(Activity context,GridView gridView2,int layoutId, int gvid, int gridItemRid, int tvid, int ivid, ArrayList<GridItem> dataset) {
    	GridItemAdapter adapter = this.createAdapter(context,gridItemRid,tvid,ivid,dataset);
        gridView2.setAdapter(adapter);
        // The listener keeps no state; everything it needs comes from the tapped item.
        gridView2.setOnItemClickListener(new GridItemClickListener());
    }
    
    /**
     * 获取网格数据适配器.
     * @return GridItemAdapter类型的数据适配器对象
     */
    public GridItemAdapter getGridViewAdapter() {
    	// The cast holds only while the grid's adapter is a GridItemAdapter; any other adapter
    	// type throws ClassCastException.
    	return (GridItemAdapter)gridView.getAdapter();
    }	
    
    /**
     * 设置列表中的数据集合.
     * @param dataset ArrayList网格元素数据集合
     */
    public void setListData(ArrayList<GridItem> dataset) {
        GridItemAdapter adapter = this.getGridViewAdapter();
        // Swaps the data inside the adapter already bound to the grid rather than installing a new
        // adapter.
        adapter.setItems(dataset);
    }
    
    /**
     * 自定义网格的数据项
     * <p>包含文本、图标以及该项对应的动作处理</p>
     *
     */
    public static class GridItem {
        private Object data = null;
        private GridItemHandler action = null;
        private String text = null;
        private Drawable icon = null;
        
        /**
        	* Constructor.
        	* @param action 网格数据动作处理事件
        	* @param text 文本
        	* @param icon 图标
        	*/
        public GridItem(GridItemHandler action, String text, Drawable icon) {
            this.action = action;
            // The item keeps the handler's data, so getValue and the handler's getData return the
            // same object; a null action throws NullPointerException here.
            this.data = action.getData();
            this.text = text;
            this.icon = icon;
        }
        
        /**
        	* 获取文本
        	 * @return 文本
        	 */
        public String getText() {
        	return this.text;
        }
        
        /**
        	* 获取图标
        	 * @return 图标
        	 */
        public Drawable getIcon() {
        	return this.icon;
        }
        
        /**
        	* 获取网格数据项中的数据
        	 * @return 数据对象
        	 */
        public Object getValue() {
            return this.data;
        }
        
        /**
        	* 获取动作处理事件
        	 * @return 处理事件
        	 */
        public GridItemHandler getAction() {
        	return this.action;
        }
    }
    
    /**
    	* 网格项的点击事件
    	 */
    public static abstract class GridItemHandler implements ResultCallback {
    	/** 点击事件发生的AdapterView */
    	protected AdapterView adapterView;
    	/**网格项中的数据项 */
        private Object data;

        /**
        	* Constructor.
        	* @param data 网格项中的数据项
        	*/
        public GridItemHandler(Object data) {
            this.data = data;
        }

        public Object getData() {
        	return this.data;
        }
        
        /**
         * Set by GridItemClickListener right before onResult, so adapterView refers to the grid of
         * the latest tap and is null before any tap.
         */
        public void setAdapterView(AdapterView adapterView) {
        	this.adapterView = adapterView;
        }
        /**
        	* 事件触发时执行的动作
        	* @param params 事件触发时的参数
        	*/
        @Override
        public abstract void onResult(Object params);
    }

    /**
    	* 网格的Item点击事件处理
    	 */
    public static class GridItemClickListener implements AdapterView.OnItemClickListener {
    	
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        	// The entry at position must be a GridItem with a non-null action, or the cast or the
        	// calls below throw.
        	GridItemHandler action = ((GridItem)adapterView.getItemAtPosition(position)).getAction();
        	
        	action.setAdapterView(adapterView);
        	// onResult receives the handler's own data, the same object the GridItem exposes
        	// through getValue.
        	action.onResult(action.getData());
        }
    }
    
    /**
    	* 网格数据适配器.
    	 */
    public static class GridItemAdapter extends ItemListAdapter<GridItem> {
    	/** 选中项的下标，默认值为-1 */
        protected int selectedIndex = -1;
        /** 视图中文本对象的 ID*/
        protected int textViewId;
        /** 视图中图标对象的 ID*/
        protected int imageViewId;

        /**
    	* Constructor.
    	* @param context 上下文对象
    	* @param gridItemRid 按钮item ID
    	* @param tvid 视图中文本对象的 ID
    	* @param ivid 视图中图标对象的 ID
    	*/
    	public GridItemAdapter(Activity context, int gridItemRid, int tvid, int ivid) {
            // gridItemRid is the layout for each cell; getView inflates the inherited layoutId for
            // every new cell.
            super(context, gridItemRid);
            this.textViewId = tvid;
            this.imageViewId = ivid;
        }
    	
    	/**
    		* 列表项的绑定处理.
    		* <li>子类可以根据这个处理的位置进行初始化及关联其他事件的处理</li>
    		* @param position 绑定项在列表中的位置
    		* @param view 列表项的布局对象
    		* @param parent 列表的布局对象
    		* @param item 绑定的数据项
    		*/
        public void onBindItem(int position, View view, ViewGroup parent, GridItem item) {
        	
        }
        
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled convertView is reused as is; only a null convertView causes the cell
            // layout to be inflated.
            boolean newView = convertView == null;
            GridItem item = this.items.get(position);

            if (newView) {
                convertView = inflater.inflate(this.layoutId, null);
            }

            // The lookups run on every call, recycled or not, so tvid and ivid must name a
            // TextView and an ImageView in the cell layout.
            TextView textView = (TextView)convertView.findViewById(this.textViewId);
            ImageView imageView = (ImageView)convertView.findViewById(this.imageViewId);
            
            textView.setText(item.getText());
            imageView.setImageDrawable(item.getIcon());
            
            // Called after text and icon are bound, so an override can change or extend the cell
            // for this position.
            onBindItem(position,convertView,parent,item);
            
            return convertView;
        }
    }
}
