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
}
