/*
 * Serializable holder of one consignee's details for an order: name and surname, address, city,
 * code, country, mail and phone, plus the order_id it is tied to and an appender string. Every
 * field is a string with a plain getter and setter, and none is required or checked. An SO may
 * carry one of these or leave it null.
 */
package com.obvitia.common.mall.shop.dto;

import java.io.Serializable;

public class SOConsigneeInfo implements Serializable {
	private static final long serialVersionUID = 8312957595580446926L;
	private String addr_of_consignee;
	private String appender;
	private String city_of_consignee;
	private String code_of_consignee;
	private String consignee_name;
	/**
	 * Name and surname are stored separately and are never joined here.
	 */
	private String consignee_surname;
	private String country_of_consignee;
	private String mail_of_consignee;
	/**
	 * Repeats the id of the owning order, but nothing here checks it against the order's own
	 * order_id.
	 */
	private String order_id;
	private String phone_of_consignee;

	public String getAddr_of_consignee() {
		return addr_of_consignee;
	}

	public String getAppender() {
		return appender;
	}

	public String getCity_of_consignee() {
		return city_of_consignee;
	}

	public String getCode_of_consignee() {
		return code_of_consignee;
	}

	public String getConsignee_name() {
		return consignee_name;
	}

	public String getConsignee_surname() {
		return consignee_surname;
	}

	public String getCountry_of_consignee() {
		return country_of_consignee;
	}

	public String getMail_of_consignee() {
		return mail_of_consignee;
	}

	public String getOrder_id() {
		return order_id;
	}

	public String getPhone_of_consignee() {
		return phone_of_consignee;
	}

	public void setAddr_of_consignee(String addr_of_consignee) {
		this.addr_of_consignee = addr_of_consignee;
	}

	public void setAppender(String appender) {
		this.appender = appender;
	}

	public void setCity_of_consignee(String city_of_consignee) {
		this.city_of_consignee = city_of_consignee;
	}

	public void setCode_of_consignee(String code_of_consignee) {
		this.code_of_consignee = code_of_consignee;
	}

	public void setConsignee_name(String consignee_name) {
		this.consignee_name = consignee_name;
	}

	public void setConsignee_surname(String consignee_surname) {
		this.consignee_surname = consignee_surname;
	}

	public void setCountry_of_consignee(String country_of_consignee) {
		this.country_of_consignee = country_of_consignee;
	}

	public void setMail_of_consignee(String mail_of_consignee) {
		this.mail_of_consignee = mail_of_consignee;
	}

	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}

	public void setPhone_of_consignee(String phone_of_consignee) {
		this.phone_of_consignee = phone_of_consignee;
	}

}
