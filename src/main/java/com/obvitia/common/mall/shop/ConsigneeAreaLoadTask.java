/*
 * Loads the country id-to-name map off the UI thread, then shows the consignee's country name, a
 * comma and a space, and the city. doInBackground and onPostExecute are final and forward to
 * loadArea and showArea, which are the methods meant to be overridden.
 */
package com.obvitia.common.mall.shop;

import android.os.AsyncTask;

import com.obvitia.common.SpinnerHelper;
import com.selsatec.android.widget.IdNameMap;

class ConsigneeAreaLoadTask extends AsyncTask<Object, Object, IdNameMap>
{
    final OrderConsigneeView view;

    ConsigneeAreaLoadTask(OrderConsigneeView view)
    {
        this.view = view;
    }

    protected IdNameMap loadArea(Object... params)
    {
        return SpinnerHelper.countryModel(this.view.activity);
    }

    protected void showArea(IdNameMap map)
    {
        // A null map leaves the country and city text unchanged.
        if (map != null)
        {
            this.view.countryAndCityView.setText(map.get(this.view.consignee.getCountry_of_consignee()) + ", " + this.view.consignee.getCity_of_consignee());
        }
    }

    @Override
    final protected IdNameMap doInBackground(Object... params)
    {
        return loadArea(params);
    }

    @Override
    final protected void onPostExecute(IdNameMap result)
    {
        showArea(result);
    }
}
