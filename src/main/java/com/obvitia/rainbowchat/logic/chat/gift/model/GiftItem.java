/*
 * Gift record whose fields are kept as text, as they come from the server rows; getPrice parses
 * the price to an int with ValueUtil.toInt on every call, and quantity defaults to "1".
 */
package com.obvitia.rainbowchat.logic.chat.gift.model;

import com.selsatec.epc.common.util.ValueUtil;

/**
 * 礼物目录数据model。
 * 此类中的各字段数据直接来自于服务端的数据库（即与MISSU_GIFTS等价相关）。
 *
 * @see GiftCatalog
 */
public class GiftItem {

	/** 礼品ID */
	private String ident;
	/** 礼品名称 */
	private String name;
	/** 礼品数量 */
	private String quantity = "1";
	/** 礼品价格 */
	private String price;
	/** 礼品图片资源id */
	private String drawableId;
	/** 礼品接收时的留言 */
	private String dialogue;

	public GiftItem()
	{
	}

	public String getIdent(){
		return this.ident;
	}

	public void setIdent(String ident){
		this.ident = ident;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getQuantity() {
		return quantity;
	}

	public void setQuantity(String quantity) {
		this.quantity = quantity;
	}

	/**
	 * The price is stored as text from the query and converted on each read; setPrice takes text
	 * for the same reason.
	 */
	public int getPrice() {
		return ValueUtil.toInt((Object) this.price);
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getDrawableId(){
		return this.drawableId;
	}

	public void setDrawableId(String v){
		this.drawableId = v;
	}

	public String getDialogue(){
		return this.dialogue;
	}

	public void setDialogue(String v){
		this.dialogue = v;
	}
}
