/*
 * Receives the result of the cart item delete confirmation and removes the row at the listener's
 * current position from the cart adapter.
 */
package com.obvitia.common.mall.shop;

import com.selsatec.android.widget.ResultCallback;

class ShopCarDeleteCallback implements ResultCallback
{
    final ShopCarActivity.ShopCarAdapter.DeleteItemClickListener holder;

    ShopCarDeleteCallback(ShopCarActivity.ShopCarAdapter.DeleteItemClickListener holder)
    {
        this.holder = holder;
    }

    @Override
    public void onResult(Object result)
    {
        this.holder.adapter.removeItem(this.holder.position);
    }
}
