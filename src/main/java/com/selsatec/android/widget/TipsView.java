/*
 * Compound view that shows a message beside an icon. Its layout, child views and icon drawables
 * are all looked up by name through the ResourceLookup singleton. The constructor inflates the
 * layout into this LinearLayout and keeps the text and icon views. showTip chooses a drawable by
 * tip type, sets it, then sets the text, and setMessage is showTip with INFO.
 */
package com.selsatec.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selsatec.android.ResourceLookup;

public class TipsView extends LinearLayout {
	private TextView messageView = null;
	private ImageView icon=null;
	public static enum TipsType{ INFO, WARN,WARN_BALOON,ERROR,OK }
  
	public TipsView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(ResourceLookup.getInstance().getIds().getLayoutId("widget_tips_view"), this, true);
        messageView = (TextView) findViewById(ResourceLookup.getInstance().getIds().getViewId("widget_tips_view_messageView"));
        icon = (ImageView) findViewById(ResourceLookup.getInstance().getIds().getViewId("widget_tips_view_icon"));     
	}
	
	public void showTip(String msg,TipsType type){
		// -1 marks no match, as when type is null; then the icon is left as it was and only the
		// text changes.
		int resId=-1;
		if(type==TipsType.INFO){
			resId=ResourceLookup.getInstance().getIds().getDrawableId("widget_tips_view_icon_info");
		}else if (type==TipsType.WARN) {
			resId=ResourceLookup.getInstance().getIds().getDrawableId("widget_tips_view_icon_warn3");
		}else if (type==TipsType.WARN_BALOON) {
			resId=ResourceLookup.getInstance().getIds().getDrawableId("widget_tips_view_icon_warn");
		}else if (type==TipsType.ERROR) {
			resId=ResourceLookup.getInstance().getIds().getDrawableId("widget_tips_view_icon_error");
		}else if(type==TipsType.OK) {
			resId=ResourceLookup.getInstance().getIds().getDrawableId("widget_tips_view_icon_ok");
		}
		 
		if(resId!=-1){
			icon.setImageDrawable(this.getResources().getDrawable(resId));
		}
		messageView .setText(msg);
		
	}
	
	public void setMessage(String msg) {
		showTip(msg, TipsType.INFO);
	}

}
