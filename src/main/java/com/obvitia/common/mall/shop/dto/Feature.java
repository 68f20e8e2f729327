/*
 * Serializable holder of a device_id, pic_desc and pic_path string with plain accessors; a Device
 * keeps one of these as its feature.
 */
package com.obvitia.common.mall.shop.dto;

import java.io.Serializable;

public class Feature implements Serializable{

	private static final long serialVersionUID = 1L;
	
	private String device_id;
	private String pic_desc;
	private String pic_path;

	public String getDevice_id() {
		return device_id;
	}

	public String getPic_desc() {
		return pic_desc;
	}

	public String getPic_path() {
		return pic_path;
	}

	public void setDevice_id(String device_id) {
		this.device_id = device_id;
	}

	public void setPic_desc(String pic_desc) {
		this.pic_desc = pic_desc;
	}

	public void setPic_path(String pic_path) {
		this.pic_path = pic_path;
	}

}
