/*
 * Serializable line of an order holding device and colour ids, price and quantity as strings, an
 * is_evaluate flag and the detail and order ids, and computing the line amount from price and
 * quantity. color_desc is filled in by PurchaseCart when it creates a new cart line.
 */
package com.obvitia.common.mall.shop.dto;

import com.selsatec.epc.common.util.ValueUtil;

import java.io.Serializable;

public class SODetail implements Serializable {
	private static final long serialVersionUID = -7338600822713798025L;
	private String appender;
	private String color_id;
	private String device_id;
	private String is_evaluate;
	private String order_id;
	private String purchase_price;
	private String purchase_quantity;
	private String so_detail_id;
	
	/**
	 * Null until a setter fills it; PurchaseCart.addToCart sets it for each new line.
	 */
	private String color_desc = null;

	public String getAppender() {
		return appender;
	}

	public String getColor_desc() {
		return color_desc;
	}

	public String getColor_id() {
		return color_id;
	}

	public String getDevice_id() {
		return device_id;
	}

	public String getIs_evaluate() {
		return is_evaluate;
	}

	public String getOrder_id() {
		return order_id;
	}

	public String getPurchase_amount() {
		return String.valueOf(ValueUtil.formatDouble(
				ValueUtil.toDouble(purchase_quantity)*(ValueUtil.toDouble(purchase_price)),
				2,
				false
				));
	}

	public String getPurchase_price() {
		return purchase_price;
	}

	public String getPurchase_quantity() {
		return purchase_quantity;
	}

	public String getSo_detail_id() {
		return so_detail_id;
	}

	/**
	 * Only the exact string "1" counts as true; a null is_evaluate makes the equals call throw.
	 */
	public boolean isEvaludated(){
		return getIs_evaluate().equals("1");
	}
	
	public void setAppender(String appender) {
		this.appender = appender;
	}

	public void setColor_desc(String color_desc) {
		this.color_desc = color_desc;
	}

	public void setColor_id(String color_id) {
		this.color_id = color_id;
	}

	public void setDevice_id(String device_id) {
		this.device_id = device_id;
	}

	public void setIs_evaluate(String is_evaluate) {
		this.is_evaluate = is_evaluate;
	}

	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}

	public void setPurchase_price(String purchase_price) {
		this.purchase_price = purchase_price;
	}

	public void setPurchase_quantity(String purchase_quantity) {
		this.purchase_quantity = purchase_quantity;
	}

	public void setSo_detail_id(String so_detail_id) {
		this.so_detail_id = so_detail_id;
	}

}
