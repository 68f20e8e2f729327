/*
 * Serializable record of one colour choice for a device, holding its id, description, device id
 * and the Pic entries for that colour.
 */
package com.obvitia.common.mall.shop.dto;

import java.io.Serializable;
import java.util.ArrayList;

public class Color implements Serializable {

	private static final long serialVersionUID = -211859236845689539L;
	private String color_desc;
	private String color_id;
	private String device_id;
	/**
	 * Starts as an empty list, so the getter never returns null unless a setter stores null.
	 */
	private ArrayList<Pic> picsOfColor = new ArrayList<Pic>();

	public String getColor_desc() {
		return color_desc;
	}

	public String getColor_id() {
		return color_id;
	}

	public String getDevice_id() {
		return device_id;
	}

	public ArrayList<Pic> getPicsOfColor() {
		return picsOfColor;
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

	public void setPicsOfColor(ArrayList<Pic> picsOfColor) {
		this.picsOfColor = picsOfColor;
	}

}
