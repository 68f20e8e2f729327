/*
 * Connects the color loading task to the color panel: when ColorsLoadTask reports the loaded list,
 * the list is passed to the panel's addColors.
 */
package com.obvitia.common.mall.shop;

import android.app.Activity;

import com.obvitia.common.mall.shop.dto.Color;

import java.util.ArrayList;

class ColorListLoader extends GoodDetailActivity.ColorsLoadTask
{
    final GoodDetailActivity.ColorPanel  holder;

    ColorListLoader(GoodDetailActivity.ColorPanel holder, Activity activity)
    {
        super(activity);
        this.holder = holder;
    }

    @Override
    protected void onColorsLoaded(ArrayList<Color> colors)
    {
        this.holder.addColors(colors);
    }
}
