/*
 * Opens the full-screen picture viewer when a picture of the selected color is tapped. The intent
 * carries that color's picture list under the key PicOfColor and the tapped index under the key
 * position.
 */
package com.obvitia.common.mall.shop;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class ColorPicClickListener implements AdapterView.OnItemClickListener
{
    final GoodDetailActivity.ColorPanel holder;

    ColorPicClickListener(GoodDetailActivity.ColorPanel holder)
    {
        this.holder = holder;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        Intent intent = new Intent(holder.goodDetailActivity, GoodDetailPicShowerActivity.class);
        // Needs selectedColor to be set before any tap, because its pictures are read here.
        intent.putExtra("PicOfColor", holder.selectedColor.getPicsOfColor());
        intent.putExtra("position", position);
        holder.goodDetailActivity.startActivity(intent);
    }
}
