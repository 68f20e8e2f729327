/*
 * Closes the full-screen picture viewer when any picture item is tapped, whatever its position.
 */
package com.obvitia.common.mall.shop;

import android.view.View;
import android.widget.AdapterView;

class PicShowerCloseClickListener implements AdapterView.OnItemClickListener
{
    final GoodDetailPicShowerActivity activity;

    PicShowerCloseClickListener(GoodDetailPicShowerActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        this.activity.finish();
    }
}
