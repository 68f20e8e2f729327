/*
 * Handles a tap in the color grid. When the tapped cell is not the current one, it gives the old
 * cell the normal background and the new cell the selected one. It then records the new index on
 * the shared ColorPanel, shows that color's pictures and stores the Color as the selected color.
 */
package com.obvitia.common.mall.shop;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.obvitia.common.R;
import com.obvitia.common.mall.shop.dto.Color;

class ColorItemClickListener implements AdapterView.OnItemClickListener
{
    final GoodDetailActivity.ColorPanel holder;

    ColorItemClickListener(GoodDetailActivity.ColorPanel holder)
    {
        this.holder = holder;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // Tapping the cell that is already selected is ignored, so its pictures are not loaded
        // again.
        if (this.holder.colorIndex != position)
        {
            parent.getChildAt(this.holder.colorIndex).setBackgroundDrawable(this.holder.goodDetailActivity.getResources().getDrawable(R.drawable.common_good_detail_color_nor));
            view.setBackgroundDrawable(this.holder.goodDetailActivity.getResources().getDrawable(R.drawable.common_good_detail_color_selected));
            this.holder.colorIndex = position;
            // The Color is read from the tag of the cell's radio TextView, and the cast expects
            // that tag to hold a Color.
            Color color = (Color) ((TextView) view.findViewById(R.id.common_mall_shop_layout_good_detail_girdview_item_radio)).getTag();
            this.holder.showPics(color.getPicsOfColor());
            this.holder.selectedColor = color;
        }
    }
}
