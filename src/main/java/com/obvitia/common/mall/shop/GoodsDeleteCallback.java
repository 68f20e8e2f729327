/*
 * Receives the result of the delete confirmation dialog for an order good and removes the row at
 * the delete listener's current position from its adapter.
 */
package com.obvitia.common.mall.shop;

import com.selsatec.android.widget.ResultCallback;

class GoodsDeleteCallback implements ResultCallback
{
    final OrderGoodsListView.GoodsAdapter.DeleteGoodListener holder;

    GoodsDeleteCallback(OrderGoodsListView.GoodsAdapter.DeleteGoodListener holder)
    {
        this.holder = holder;
    }

    @Override
    public void onResult(Object result)
    {
        this.holder.adapter.removeItem(this.holder.position);
    }
}
