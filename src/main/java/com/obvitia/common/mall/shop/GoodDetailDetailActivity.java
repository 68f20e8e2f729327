/*
 * Shows a static detail page: initViews sets the title bar id, inflates the layout and sets the
 * title, while queryData returns null and refreshToView does nothing.
 */
package com.obvitia.common.mall.shop;

import com.obvitia.common.R;
import com.selsatec.android.platf.std.DataLoadableActivity;
import com.selsatec.epc.core.dto.DataFromServer;

public class GoodDetailDetailActivity extends DataLoadableActivity {

  @Override
  protected DataFromServer queryData(String... params) {
    return null;
  }

  @Override
  protected void refreshToView(Object dateToView) {
  }

  @Override
  protected void initViews() {
	  titleBarId = R.id.common_mall_shop_layout_good_detail_detail_titleBar;
    setContentView(R.layout.common_mall_shop_layout_good_detail_detail);
    setTitle(R.string.common_mall_shop_good_detail_detail_title);
  }

}
