/*
 * Holds the shopping cart as a list of SODetail lines, one per device and colour pair. Adding a
 * pair that already exists raises that line's quantity. A new pair takes its price from the device
 * found in the application's shop store. Totals are recomputed from the lines on every call.
 */
package com.obvitia.common.mall.shop.model;

import android.app.Activity;
import android.content.Context;

import com.obvitia.common.BaseApplication;
import com.obvitia.common.mall.shop.dto.Device;
import com.obvitia.common.mall.shop.dto.SODetail;
import com.selsatec.epc.common.util.ValueUtil;

import java.util.ArrayList;

public class PurchaseCart {
	private static final String TAG = PurchaseCart.class.getSimpleName();
	private ArrayList<SODetail> items = new ArrayList<SODetail>();
	
	/**
	 * Returns the line's new quantity; for example, adding 2 to a line that holds "3" stores and
	 * returns 5. If the shop store's findDevice returns null, reading the sale price throws.
	 */
	public int addToCart(Activity activity,String deviceId,String colorId,String colorDesc,int quantity){
		SODetail orderItem = findDetail(deviceId,colorId);
		if(orderItem != null){
			// Integer.parseInt throws if the stored quantity is not a plain integer string.
			quantity += Integer.parseInt(orderItem.getPurchase_quantity());
			orderItem.setPurchase_quantity(String.valueOf(quantity));
		}else{
			Device device = BaseApplication.from((Context) activity).getApplicationBase().getShopStore().findDevice(deviceId);
			orderItem = new SODetail();
			orderItem.setDevice_id(deviceId);
			orderItem.setColor_id(colorId);
			orderItem.setColor_desc(colorDesc);
			orderItem.setPurchase_quantity(String.valueOf(quantity));	
			orderItem.setPurchase_price(device.getSale_price());
			items.add(orderItem);
		}
		
		return quantity;
	}
	
	public SODetail findDetail(String deviceId,String colorId){
		for(SODetail item : items){
			// Matches only when both ids are equal; a line with a null device or colour id makes
			// this comparison throw.
			if(item.getDevice_id().equals(deviceId) && item.getColor_id().equals(colorId)){
				return item;
			}
		}
		
		return null;
	}
	
	public ArrayList<SODetail> getItems(){
		return items;
	}
	
	public void clear(){
		items.clear();
	}
	
	public double getTotalAmount(){
		double totalAmount = 0.0d;
		for(SODetail item : items){
			totalAmount += ValueUtil.toDouble(item.getPurchase_amount());
		}
		
		return totalAmount;
	}
	
	public int getTotalQuantity(){
		int totalQuantity = 0;
		for(SODetail item : items){
			totalQuantity += ValueUtil.toInt((Object) item.getPurchase_quantity());
		}
		
		return totalQuantity;
	}
	
}
