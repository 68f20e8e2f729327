/*
 * Records the selected picture index in the viewer's static position field. Every viewer instance
 * shares that value, and when nothing is selected the last value is kept.
 */
package com.obvitia.common.mall.shop;

import android.view.View;
import android.widget.AdapterView;

class PicShowerSelectedListener implements AdapterView.OnItemSelectedListener
{
    final GoodDetailPicShowerActivity activity;

    PicShowerSelectedListener(GoodDetailPicShowerActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id)
    {
        GoodDetailPicShowerActivity.position = pos;
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent)
    {
    }
}
