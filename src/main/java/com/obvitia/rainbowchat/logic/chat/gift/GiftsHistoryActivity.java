/*
 * Lists each receipt of one gift for one user. The uid and gift ident come from the intent.
 * queryData selects matching rows from missu_gifts_mine, joins missu_users on user_uid for the
 * nickname and missu_gifts for price and drawable, and orders newest first by get_time2.
 * refreshToView maps each row to a GiftDetail for HistoryAdapter.
 */
package com.obvitia.rainbowchat.logic.chat.gift;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.obvitia.rainbowchat.R;
import com.obvitia.rainbowchat.ServiceRegistry;
import com.obvitia.rainbowchat.dto.TempChatMsgDTO;
import com.obvitia.rainbowchat.locale.IntentFactory;
import com.obvitia.rainbowchat.logic.chat.gift.model.GiftCatalog;
import com.obvitia.rainbowchat.logic.chat.gift.model.GiftDetail;
import com.selsatec.android.platf.query.QueryHelper;
import com.selsatec.android.platf.std.DataLoadableActivity;
import com.selsatec.android.widget.ItemListAdapter;
import com.selsatec.epc.core.dto.DataFromServer;

import java.util.ArrayList;
import java.util.Vector;

/**
 * 显示单种礼物的收到历史。
 */
public class GiftsHistoryActivity extends DataLoadableActivity
{
	/**
	 * Both are set by initDataFromIntent and read by queryData, so the intent must be parsed
	 * before a query runs.
	 */
	private String userUid = null;
	private String giftIdent = null;
	
	private ListView listView = null;
	private HistoryAdapter adapter = null;

	
	@Override
	protected DataFromServer queryData(String... extraParams)
	{
		// Both values are quoted by toSqlLiteral before they go into the condition.
		String whereConditionSQL = "\twhere user_uid="+toSqlLiteral(userUid)+" and gift_ident="+toSqlLiteral(giftIdent)+" ";
		
		// The column order here fixes the indices that refreshToView reads: 0 is the record id and
		// 9 is the drawable id.
		String sql = "select a.my_gift_rec_id,a.user_uid,a.from_user_uid,a.get_time \t,a.get_time2,a.src_consume_id,a.gift_ident \t,b.nickname,c.price,c.res_drawable_id"
			+" from ("
			+"\tselect my_gift_rec_id,user_uid,from_user_uid,get_time,get_time2,src_consume_id,gift_ident "
			+"\tfrom missu_gifts_mine "
			+whereConditionSQL
			+") a"
			+" left join missu_users b on a.user_uid=b.user_uid"
			+" left join missu_gifts c on a.gift_ident=c.gift_ident order by a.get_time2 desc ";
		DataFromServer dfs = QueryHelper.queryData(ServiceRegistry.getInstance().getDefaultService(), sql);
		
		return dfs;
	}

	private static String toSqlLiteral(String value)
	{
		// A null becomes the unquoted SQL null. Otherwise backslashes and single quotes are
		// doubled and the result is wrapped in single quotes, so ab'c becomes 'ab''c'.
		if(value == null)
			return "null";
		return "'" + value.replace("\\", "\\\\").replace("'", "''") + "'";
	}

	@Override
	protected void initDataFromIntent()
	{
		ArrayList<String> args = IntentFactory.parseGiftsHistoryIntent(getIntent());
		// Index 0 is the user uid and index 1 is the gift ident.
		this.userUid = args.get(0);
		this.giftIdent = args.get(1);
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void refreshToView(Object data)
	{
		Vector<Vector<Object>> result = (Vector<Vector<Object>>)data;
		
		ArrayList<GiftDetail> itemArray = new ArrayList<GiftDetail>();
		// An empty result still reaches setItems, which leaves the list empty.
		if(result.size() > 0)
		{
			GiftDetail item = null;
			for(Vector<Object> v : result)
			{
				item = new GiftDetail();
				// Every column is cast to String, so each must arrive as a String or null, in the
				// same position as in the select list.
				item.setMyGiftRecId((String)v.get(0));
				item.setUserUid((String)v.get(1));
				item.setFromUserUid((String)v.get(2));
				item.setGetTime((String)v.get(3));
				item.setGetTime2((String)v.get(4));
				item.setSrcConsumeId((String)v.get(5));
				item.setGiftIdent((String)v.get(6));
				item.setNickname((String)v.get(7));
				item.setPrice((String)v.get(8));
				item.setResDrawableId((String)v.get(9));
				
				itemArray.add(item);
			}
		}

		// adapter is created in initViews, so the views must be set up before results arrive.
		adapter.setItems(itemArray);
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void initViews()
	{
		super.titleBarId = R.id.chatting_gift_history_titleBar;
		
		setContentView(R.layout.chatting_gift_history);
		setTitle(R.string.chatting_gift_history_title);
		
		this.listView = (ListView) findViewById(R.id.chatting_gift_history_list_view);
		this.adapter = new HistoryAdapter(this);
		this.listView.setAdapter(this.adapter);
	}

	@Override
	protected void initListeners()
	{	
	}
	
	
	private class HistoryAdapter extends ItemListAdapter<GiftDetail>
	{
		public HistoryAdapter(Activity context)
		{
			super(context, R.layout.chatting_gift_history_list_item);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			boolean isNewInstance = false;
			// A row is inflated only when no recycled view is passed in.
			if (convertView == null)
			{
				isNewInstance = true;
			}
			
			final GiftDetail item = super.items.get(position);
			if (isNewInstance)
			{
				convertView = super.inflater.inflate(super.layoutId, null);
			}
			
			ImageView imageView = (ImageView) convertView.findViewById(R.id.chatting_gift_history_list_item_imageView);
			TextView nicknameView = (TextView) convertView.findViewById(R.id.chatting_gift_history_list_item_nickname);
			TextView givetimeView = (TextView) convertView.findViewById(R.id.chatting_gift_history_list_item_givetime);
			TextView descView = (TextView) convertView.findViewById(R.id.chatting_gift_history_list_item_desc);
			
			GiftCatalog.showGiftImage(super.context, imageView, item.getDrawableId());
			nicknameView.setText(item.getNickname());
			// Shows the receive time as year-month-day hour:minute:second in the default time
			// zone.
			givetimeView.setText(TempChatMsgDTO.getHistoryTime2ForDefaultTimeZone(item.getReceiveTime(), "yyyy-MM-dd HH:mm:ss"));
			descView.setText(item.getDesc());

			return convertView;
		}

	}
}
