/*
 * Popup menu whose rows are added one at a time with addActionItem. Each row is a TextView showing
 * the item's icon and title. Tapping a row dismisses the popup and reports that row's index to the
 * listener, if one is set. show measures the rows first so it can place the popup directly above
 * the anchor view.
 */
package com.selsatec.android.widget.menu;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * 弹出式动作菜单：每个{@link ActionItem}一行（图标+文字），点选后关闭菜单并通知监听器所选位置.
 */
public class ActionMenu extends PopupWindow {
	/** 动作被选中时的回调 */
	public interface OnActionSelectedListener {
		void onActionSelected(ActionMenu menu, int position);
	}

	/** 菜单中的一个动作 */
	public static class ActionItem {
		final Drawable icon;
		final CharSequence title;

		public ActionItem(Context context, int iconResId, int titleResId) {
			// Icon and title are resolved from resources once, when the item is created.
			this.icon = context.getResources().getDrawable(iconResId);
			this.title = context.getText(titleResId);
		}
	}

	private final Context context;
	private final LinearLayout itemsLayout;
	/**
	 * Kept in step with the rows in itemsLayout, so an item's index here is its row index and the
	 * position reported on selection.
	 */
	private final ArrayList<ActionItem> items = new ArrayList<ActionItem>();
	private OnActionSelectedListener listener = null;

	public ActionMenu(Context context) {
		super(context);
		this.context = context;
		itemsLayout = new LinearLayout(context);
		itemsLayout.setOrientation(LinearLayout.VERTICAL);
		itemsLayout.setBackgroundColor(0xF0303030);
		setContentView(itemsLayout);
		setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// Focusable and outside-touchable so a touch outside the menu closes it; the transparent
		// drawable on the next lines serves as the popup's own background.
		setFocusable(true);
		setOutsideTouchable(true);
		setBackgroundDrawable(new ColorDrawable(0));
	}

	public void addActionItem(ActionItem item) {
		// Captured before the add, so the first item gets 0, the second 1, and so on; the click
		// listener reports this fixed value.
		final int position = items.size();
		items.add(item);
		TextView row = new TextView(context);
		row.setText(item.title);
		row.setTextColor(0xFFFFFFFF);
		row.setGravity(Gravity.CENTER_VERTICAL);
		// 10 density-independent pixels converted to pixels. At density 2.0 this gives 20 px, so
		// the padding is 20 on the left, top and bottom and 40 on the right.
		int pad = (int) (10 * context.getResources().getDisplayMetrics().density);
		row.setPadding(pad, pad, pad * 2, pad);
		row.setCompoundDrawablePadding(pad);
		row.setCompoundDrawablesWithIntrinsicBounds(item.icon, null, null, null);
		row.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The popup closes before the listener runs, so the listener sees the menu already
				// dismissed.
				dismiss();
				if (listener != null)
					listener.onActionSelected(ActionMenu.this, position);
			}
		});
		itemsLayout.addView(row);
	}

	public void setOnActionSelectedListener(OnActionSelectedListener listener) {
		this.listener = listener;
	}

	/** 在anchor的上方弹出菜单 */
	public void show(View anchor) {
		// Measured with unspecified specs because the popup is not shown yet and the rows have no
		// height until they are measured.
		itemsLayout.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		int[] location = new int[2];
		anchor.getLocationOnScreen(location);
		// NO_GRAVITY makes x and y the screen position of the popup's top-left corner. Subtracting
		// the measured height puts the popup's bottom edge on the anchor's top edge: an anchor top
		// at y 900 and a height of 300 place the menu at y 600.
		showAtLocation(anchor, Gravity.NO_GRAVITY, location[0], location[1] - itemsLayout.getMeasuredHeight());
	}
}
