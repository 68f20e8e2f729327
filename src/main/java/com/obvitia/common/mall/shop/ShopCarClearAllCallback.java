/*
 * Receives the result of the clear-all confirmation and removes every cart row, one at a time,
 * through the adapter.
 */
package com.obvitia.common.mall.shop;

import com.selsatec.android.widget.ResultCallback;

class ShopCarClearAllCallback implements ResultCallback
{
    final DeleteAllClickListener host;

    ShopCarClearAllCallback(DeleteAllClickListener host)
    {
        this.host = host;
    }

    @Override
    public void onResult(Object result)
    {
        // Removes rows from the last index down so that lower indices stay valid: with 3 items it
        // removes 2, then 1, then 0.
        for (int i = this.host.adapter.items.size() - 1; i > -1; i--)
            this.host.adapter.removeItem(i);
    }
}
