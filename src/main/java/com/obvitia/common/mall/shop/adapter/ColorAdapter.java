/*
 * Shows a list of colour choices in an Android adapter view, one row per Color, with its
 * description as the row text and the Color itself kept as the text view's tag so it can be read
 * back from a clicked row. Rows are recycled through a ViewHolder stored in each view's tag, which
 * also remembers the row's own background. Position 0 is always drawn with the selected-colour
 * drawable, and every other row is put back to its saved background.
 */
package com.obvitia.common.mall.shop.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obvitia.common.R;
import com.obvitia.common.mall.shop.dto.Color;

import java.util.List;

public class ColorAdapter extends BaseAdapter {
	
	private LayoutInflater inflater;
	private int layoutResId;
	private List<Color> colors;
	private Context context;

	
	public ColorAdapter(Context context,List<Color> colors,int layoutResId){
		this.context = context;
		inflater = LayoutInflater.from(this.context);
		this.layoutResId = layoutResId;
		this.colors = colors;
	}
	
	@Override
	public int getCount() {
		return colors.size();
	}

	@Override
	public Object getItem(int paramInt) {
		// Neither items nor ids are exposed here; a row's Color is reachable only through its text
		// view's tag.
		return null;
	}

	@Override
	public long getItemId(int paramInt) {
		return 0;
	}
	

	@Override
	public View getView(int position, View convertView, ViewGroup parent) { 
		ViewHolder holder = null;
		 if (convertView == null){
			// Text, tag and background are bound below for both new and recycled rows.
			convertView = inflater.inflate(layoutResId,null);
			holder = new ViewHolder();
			holder.radio = (TextView)convertView.findViewById(R.id.common_mall_shop_layout_good_detail_girdview_item_radio);
			// Saved before this adapter ever changes the background, so a recycled view that once
			// showed position 0 can be restored to its unselected look.
			holder.background = convertView.getBackground();
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder)convertView.getTag();
		}
		if(colors != null){
			Color color = colors.get(position);
			holder.radio.setText(color.getColor_desc());
			holder.radio.setTag(color);
		}
		// 设置选中颜色样式  默认为第一个被选中
		convertView.setBackgroundDrawable(position == 0 ? convertView.getResources().getDrawable(R.drawable.common_good_detail_color_selected) : holder.background);
		return convertView;
	} 

	static class ViewHolder{ 
        public TextView radio; 
        public Drawable background;

	}

	
}
