/*
 * Keeps the dot indicator and the panel's picIndex in step with the gallery's selected picture.
 * When nothing is selected, neither changes.
 */
package com.obvitia.common.mall.shop;

import android.view.View;
import android.widget.AdapterView;

class PicIndexSelectedListener implements AdapterView.OnItemSelectedListener
{
    final GoodDetailActivity.ColorPanel holder;

    PicIndexSelectedListener(GoodDetailActivity.ColorPanel holder)
    {
        this.holder = holder;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
    {
        this.holder.dotList.setIndex(position);
        this.holder.picIndex = position;
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent)
    {
    }
}
