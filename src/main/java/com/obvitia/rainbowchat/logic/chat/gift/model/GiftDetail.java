/*
 * Holder of plain string fields for two uses: the descriptive fields of a gift, and one
 * received-gift record joined with the sender's nickname, the price and the image. Most fields are
 * only set here; the getters read only a few of them, and some return a field other than their
 * name suggests.
 */
package com.obvitia.rainbowchat.logic.chat.gift.model;

/**
 * 礼物具体数据的model。
 */
@SuppressWarnings("unused")
public class GiftDetail {

	/** 礼品id */
	private String id;
	/** 礼品名称 */
	private String name;
	/** 礼品类型 */
	private String type;
	/** 礼品简述 */
	private String desc;
	/** 礼品图片 */
	private String picture;
	private String unit;
	/** 礼品编码 */
	private String sizeCode;
	/** 礼品大图 */
	private String largeImage = null;
	/** 礼品缩略图 */
	private String smallImage = null;
	/** 礼品所属类别ID */
	private String category;

	/**
	 * Returns the picture field, not resDrawableId.
	 */
	public String getPicture() {
		return picture;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getLargeImage() {
		return largeImage;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSmallImage() {
		return smallImage;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getCategory() {
		return category;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public void setPicture(String picture) {
		this.picture = picture;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public void setSizeCode(String sizeCode) {
		this.sizeCode = sizeCode;
	}

	public void setLargeImage(String largeImage) {
		this.largeImage = largeImage;
	}

	public void setSmallImage(String smallImage) {
		this.smallImage = smallImage;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	// 一条收到礼物的记录（missu_gifts_mine连带送礼人昵称、礼物价格和图片）
	private String myGiftRecId;
	private String userUid;
	private String fromUserUid;
	private String getTime;
	private String getTime2;
	private String srcConsumeId;
	private String giftIdent;
	private String nickname;
	private String price;
	private String resDrawableId;

	public void setMyGiftRecId(String myGiftRecId) {
		this.myGiftRecId = myGiftRecId;
	}

	public void setUserUid(String userUid) {
		this.userUid = userUid;
	}

	public void setFromUserUid(String fromUserUid) {
		this.fromUserUid = fromUserUid;
	}

	public void setGetTime(String getTime) {
		this.getTime = getTime;
	}

	public void setGetTime2(String getTime2) {
		this.getTime2 = getTime2;
	}

	public void setSrcConsumeId(String srcConsumeId) {
		this.srcConsumeId = srcConsumeId;
	}

	public void setGiftIdent(String giftIdent) {
		this.giftIdent = giftIdent;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	/**
	 * Stored as text; read back only through getDesc.
	 */
	public void setPrice(String price) {
		this.price = price;
	}

	public void setResDrawableId(String resDrawableId) {
		this.resDrawableId = resDrawableId;
	}

	/**
	 * Reads resDrawableId, the record's image column, not the picture field.
	 */
	public String getDrawableId() {
		return resDrawableId;
	}

	public String getNickname() {
		return nickname;
	}

	/** 收到礼物的时间（get_time2列） */
	public String getReceiveTime() {
		return getTime2;
	}

	/** 记录的说明：该礼物的价格（查询结果中唯一不另作显示的一列） */
	public String getDesc() {
		return price;
	}
}
