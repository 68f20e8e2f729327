/*
 * Lists the user comments for one product. initDataFromIntent takes the device from the launching
 * intent, and queryData sends its id to the secondary data service. refreshToView hands the
 * returned list of Comment to CommentAdapter, which fills the nickname, time and content text
 * views of each row.
 */
package com.obvitia.common.mall.shop;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.obvitia.common.BaseApplication;
import com.obvitia.common.CommonIntents;
import com.obvitia.common.R;
import com.obvitia.common.mall.shop.dto.Comment;
import com.obvitia.common.mall.shop.dto.Device;
import com.selsatec.android.platf.std.DataLoadableActivity;
import com.selsatec.android.widget.ItemListAdapter;
import com.selsatec.epc.core.dto.DataFromClient;
import com.selsatec.epc.core.dto.DataFromServer;

import java.util.ArrayList;

public class GoodDetailEvaluateActivity extends DataLoadableActivity {

	private ListView listView;
	private CommentAdapter adapter;

	private Device device = null;

	@Override
	protected DataFromServer queryData(String... arg0) {
		// Uses device, so initDataFromIntent must have run before any query.
		return BaseApplication.from((Context) this).getApplicationBase()
				.getSecondaryDataService().sendToServer(
						DataFromClient.newInstance().setProcessorId(8003)
								.setJobDispatchId(2).setActionId(9)
								.setNewData(device.getDevice_id()));
	}

	@Override
	protected void initDataFromIntent() {
		device = CommonIntents.getGoodInfo(getIntent());
	}

	@Override
	protected void refreshToView(Object dataFromServer) {
		// The value is expected to be a list of Comment; anything else fails this cast.
		ArrayList<Comment> items = (ArrayList<Comment>) dataFromServer;
		adapter.setItems(items);
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void initViews() {
		// The title bar id is set before the layout is inflated and before setTitle.
		titleBarId = R.id.common_mall_shop_layout_good_detail_evaluate_titleBar;
		setContentView(R.layout.common_mall_shop_layout_good_detail_evaluate);
		listView = (ListView) findViewById(R.id.common_mall_shop_layout_good_detail_evaluate_listView);
		adapter = new CommentAdapter(this);
		listView.setAdapter(adapter);
		setTitle(R.string.common_mall_shop_good_detail_evaluate_title);
	}

	private class CommentAdapter extends ItemListAdapter<Comment> {
		protected int selectedIndex = -1;

		public CommentAdapter(Activity activity) {
			super(activity, R.layout.common_mall_shop_layout_good_detail_evaluate_list_item);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			boolean isNew = (convertView == null);
			Comment comment = items.get(position);
			// A recycled row is reused and only a missing one is inflated; the three text views
			// are looked up again on each call.
			View view = convertView;
			if (isNew) {
				view = inflater.inflate(layoutId, null);
			}

			TextView nicknameView = (TextView) view
					.findViewById(R.id.common_mall_shop_layout_good_detail_evaluate_item_nickname);
			TextView evaTimeView = (TextView) view
					.findViewById(R.id.common_mall_shop_layout_good_detail_evaluate_item_eva_time);
			TextView evaContentView = (TextView) view
					.findViewById(R.id.common_mall_shop_layout_good_detail_evaluate_item_eva_content);

			// The nickname column shows the comment's for_user_uid value.
			nicknameView.setText(comment.getFor_user_uid());
			evaTimeView.setText(comment.getEva_time());
			evaContentView.setText(comment.getEva_content());
			return view;
		}
	}
}
