/*
 * Loads the valid gifts from the server's missu_gifts table, ordered by ascending price, into a
 * ListMap keyed by gift ident, and offers static helpers that map an ident to a drawable and set
 * it on an ImageView. load clears the map first, so after a failed query the catalog is empty and
 * isLoaded is false.
 */
package com.obvitia.rainbowchat.logic.chat.gift.model;

import android.content.Context;
import android.util.Log;
import android.widget.ImageView;

import com.obvitia.rainbowchat.R;
import com.obvitia.rainbowchat.ServiceRegistry;
import com.obvitia.rainbowchat.logic.chat.gift.GiftPanel;
import com.selsatec.android.ResourceLookup;
import com.selsatec.android.platf.query.QueryHelper;
import com.selsatec.epc.common.util.ListMap;
import com.selsatec.epc.core.dto.DataFromServer;

import java.util.Vector;

/**
 * 礼物目录。
 */
public class GiftCatalog {

	private final static String TAG = GiftCatalog.class.getSimpleName();

	private ListMap<String, GiftItem> giftsById = new ListMap<String, GiftItem>();
	private boolean loaded = false;

	public static void showGiftImage(Context context, ImageView giftImageView, String giftIdent){
		try{
			// If no drawable is found, -1 is passed to getDrawable, which throws; the generic
			// catch logs it. Only an OutOfMemoryError falls back to the default gift image.
			giftImageView.setImageDrawable(context.getResources().getDrawable(resolveDrawableId(giftIdent)));
		}
		catch(OutOfMemoryError e){
			giftImageView.setImageDrawable(
					context.getResources().getDrawable(R.drawable.gifts_1_default));
		} catch (Exception e) {
			// 异常情况下一般是图片资源不存在
			Log.w(GiftPanel.class.getSimpleName(), e);
		}
	}

	/**
	 * 找到指定giftId的礼品图片资源ID。
	 *
	 * @param giftId 礼品id
	 * @return 图片资源ID，查找失败时返回-1
	 */
	public static int resolveDrawableId(String giftId){
		// -1 is returned when the lookup throws.
		int result = -1;
		try{
			result = ResourceLookup.getInstance().getIds().getDrawableId(giftId);
		}
		catch (Exception e){
		}
		return result;
	}

	private static DataFromServer fetchCatalog(){
		String sql = "select gift_ident,gift_name,price,res_drawable_id,res_dialogue"
				+" from missu_gifts"
				+" where is_valid=1 order by price asc";
		return QueryHelper.queryData(ServiceRegistry.getInstance().getDefaultService(), sql);
	}

	public GiftItem findGift(String ident){
		return ident != null ? giftsById.get(ident) : null;
	}

	public GiftCatalog load(){
		clear();

		DataFromServer dfs = fetchCatalog();
		// Columns are read by position in the order of the select list: ident, name, price,
		// drawable, dialogue.
		if (dfs.isSuccess()){
			@SuppressWarnings("unchecked")
			Vector<Vector<String>> vdataFromServer = (Vector<Vector<String>>)dfs.getReturnValue();
			if(vdataFromServer != null){
				for(Vector<String> d : vdataFromServer){
					String g_ident = d.get(0);
					String g_name = d.get(1);
					String g_price = d.get(2);
					String g_drawable = d.get(3);
					String g_dialogue = d.get(4);
					GiftItem item = new GiftItem();
					item.setIdent(g_ident);
					item.setName(g_name);
					item.setPrice(g_price);
					item.setDrawableId(g_drawable);
					item.setDialogue(g_dialogue);
					// Rows whose ident is null are left out of the map.
					if (g_ident != null)
						this.giftsById.put(g_ident, item);
				}

				// This is set even when zero rows came back, but it stays false if the return
				// value is null.
				loaded = true;
			}
		}
		else{
			Log.w(TAG, "礼品数据从服务端载入失败："+dfs.getReturnValue());
		}

		return this;
	}

	public void clear(){
		giftsById.clear();
		loaded = false;
	}

	public boolean isLoaded()
	{
		return loaded;
	}

	public ListMap<String, GiftItem> getGifts(){
		// Returns the live internal map, so changes to it affect this catalog.
		return this.giftsById;
	}
}
