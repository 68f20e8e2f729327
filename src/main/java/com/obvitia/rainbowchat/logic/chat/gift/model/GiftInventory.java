/*
 * Holds the current user's gift pack: for each gift ident, a CountedGift whose count is the number
 * of matching missu_gifts_mine rows, joined with the catalog's name, price and drawable and
 * ordered by price. load clears the map and refills it from the server query; addGift raises
 * counts locally without any query.
 */
package com.obvitia.rainbowchat.logic.chat.gift.model;

import android.content.Context;
import android.util.Log;

import com.obvitia.rainbowchat.MyApplication;
import com.obvitia.rainbowchat.ServiceRegistry;
import com.obvitia.rainbowchat.logic.dto.RosterElementEntity;
import com.selsatec.android.platf.query.QueryHelper;
import com.selsatec.epc.common.util.ListMap;
import com.selsatec.epc.common.util.ValueUtil;
import com.selsatec.epc.core.dto.DataFromServer;

import java.util.Vector;

/**
 * 我的礼物。
 */
public class GiftInventory
{
	private static final String TAG = GiftInventory.class.getSimpleName();

	private ListMap<String, CountedGift> countsById = new ListMap<String, CountedGift>();
	private boolean loaded = false;

	private static DataFromServer fetchMyGifts(Context context)
	{
		DataFromServer dfs = null;

		// With no logged-in user no query is made; a failed DataFromServer is returned, so load
		// logs a warning and leaves the pack empty.
		RosterElementEntity u = MyApplication.getInstance(context).getCurrentUser();
		if(u == null)
		{
			// 如果当前用户尚未登录，那么直接返回失败信息就行了
			dfs = new DataFromServer();
			dfs.setSuccess(false);
		}
		else
		{

			// 用户id
			String whereClause = "\twhere user_uid="+u.getUser_uid();
			// The inner query counts rows per gift_ident for this user, so three rows of one gift
			// give quantity 3. The inner join then drops any gift ident that has no row in
			// missu_gifts.
			String sql = "select a.gift_ident,b.gift_name,b.price,b.res_drawable_id,a.quantity "
					+"from ("
					+"\tselect gift_ident,count(*) as quantity "
					+"\t\tfrom missu_gifts_mine "
					+ whereClause
					+"\tgroup by gift_ident "
					+") a join missu_gifts b on a.gift_ident=b.gift_ident order by b.price asc";


			dfs = QueryHelper.queryData(ServiceRegistry.getInstance().getDefaultService(), sql);
		}

		return dfs;
	}

	public CountedGift findCounted(String giftIdent)
	{
		return giftIdent != null ? countsById.get(giftIdent) : null;
	}

	public GiftInventory clear()
	{
		countsById.clear();
		loaded = false;
		return this;
	}

	public GiftInventory load(Context context)
	{
		// Clearing first means that after a failed or empty load, isLoaded is false and the map
		// holds no stale entries.
		clear();

		DataFromServer dfs = fetchMyGifts(context);
		if (dfs.isSuccess()){
			@SuppressWarnings("unchecked")
			Vector<Vector<String>> vdataFromServer = (Vector<Vector<String>>)dfs.getReturnValue();
			if(vdataFromServer != null)
			{
				for(Vector<String> d : vdataFromServer)
				{
					String g_gift_ident = d.get(0);
					String g_name = d.get(1);
					String g_price = d.get(2);
					String drawableId = d.get(3);
					String quantity = d.get(4);

					CountedGift item = new CountedGift();
					item.setIdent(g_gift_ident);
					item.setName(g_name);
					item.setPrice(g_price);
					item.setDrawableId(drawableId);
					// The fifth column, quantity, is parsed into the integer count.
					item.setCount(ValueUtil.toInt((Object) quantity));
					if (g_gift_ident != null)
						this.countsById.put(g_gift_ident, item);
				}

				loaded = true;
			}
		}
		else{
			Log.w(TAG, "礼品数据从服务端载入失败："+dfs.getReturnValue());
		}

		return this;
	}

	public void addGift(GiftItem item)
	{
		// A null item or an item with a null ident is ignored.
		if (item != null && item.getIdent() != null){
			CountedGift g = this.findCounted(item.getIdent());
			if (g == null){
				// First receipt of a gift creates an entry with count 1; each later one adds 1, so
				// two calls for the same ident leave its count at 2.
				g = CountedGift.fromItem(item);
				g.setCount(1);
				countsById.put(item.getIdent(), g);
			}
			else{
				int c = g.getCount();
				g.setCount(1 + c);
			}
		}
	}

	public boolean isLoaded()
	{
		return loaded;
	}

	public ListMap<String, CountedGift> getCounts(){
		return this.countsById;
	}
}
