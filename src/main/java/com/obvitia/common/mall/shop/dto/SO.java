/*
 * Serializable order record holding ids, amounts, currency, status, dates, pay and transfer
 * values, all as strings, plus an optional consignee block and a list of SODetail lines. No field
 * is validated or converted here. Arithmetic on these strings is done by callers, as in
 * SODetail.getPurchase_amount.
 */
package com.obvitia.common.mall.shop.dto;

import java.io.Serializable;
import java.util.ArrayList;

public class SO implements Serializable {
	private static final long serialVersionUID = 5056624401953163503L;
	private String appender;
	private String create_time;
	private String fare_amount;
	private String for_user_uid;
	/**
	 * Every amount in this record is a string, so any sum or comparison needs the caller to parse
	 * it first.
	 */
	private String order_amount;
	private String order_currency;
	private String order_date;
	private String order_id;
	private String order_status;
	private String order_total;
	private String order_type;
	private String pay_key;
	private String pay_time;
	private String pay_type;
	private String sign;
	private String transfer_id;
	private String transfer_name;
	private String transfer_order_id;
	/**
	 * Stays null until setSoConsigneeInfo supplies a value, so callers must check it before
	 * reading any consignee field.
	 */
	private SOConsigneeInfo soConsigneeInfo = null;
	/**
	 * Package-private and starting as an empty list. getSoDetails hands out this same list, so
	 * edits made through the returned list change this order.
	 */
	ArrayList<SODetail> soDetails = new ArrayList<SODetail>();

	public String getAppender() {
		return appender;
	}

	public String getCreate_time() {
		return create_time;
	}

	public String getFare_amount() {
		return fare_amount;
	}

	public String getFor_user_uid() {
		return for_user_uid;
	}

	public String getOrder_amount() {
		return order_amount;
	}

	public String getOrder_currency() {
		return order_currency;
	}

	public String getOrder_date() {
		return order_date;
	}

	public String getOrder_id() {
		return order_id;
	}

	public String getOrder_status() {
		return order_status;
	}

	public String getOrder_total() {
		return order_total;
	}

	public String getOrder_type() {
		return order_type;
	}

	public String getPay_key() {
		return pay_key;
	}

	public String getPay_time() {
		return pay_time;
	}

	public String getPay_type() {
		return pay_type;
	}

	public String getSign() {
		return sign;
	}

	public SOConsigneeInfo getSoConsigneeInfo() {
		return soConsigneeInfo;
	}

	public ArrayList<SODetail> getSoDetails() {
		return soDetails;
	}

	public String getTransfer_id() {
		return transfer_id;
	}

	public String getTransfer_name() {
		return transfer_name;
	}

	public String getTransfer_order_id() {
		return transfer_order_id;
	}

	public void setAppender(String appender) {
		this.appender = appender;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public void setFare_amount(String fare_amount) {
		this.fare_amount = fare_amount;
	}

	public void setFor_user_uid(String for_user_uid) {
		this.for_user_uid = for_user_uid;
	}

	public void setOrder_amount(String order_amount) {
		this.order_amount = order_amount;
	}

	public void setOrder_currency(String order_currency) {
		this.order_currency = order_currency;
	}

	public void setOrder_date(String order_date) {
		this.order_date = order_date;
	}

	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}

	public void setOrder_status(String order_status) {
		this.order_status = order_status;
	}

	public void setOrder_total(String order_total) {
		this.order_total = order_total;
	}

	public void setOrder_type(String order_type) {
		this.order_type = order_type;
	}

	public void setPay_key(String pay_key) {
		this.pay_key = pay_key;
	}

	public void setPay_time(String pay_time) {
		this.pay_time = pay_time;
	}

	public void setPay_type(String pay_type) {
		this.pay_type = pay_type;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public void setSoConsigneeInfo(SOConsigneeInfo soConsigneeInfo) {
		this.soConsigneeInfo = soConsigneeInfo;
	}

	/**
	 * Stores the given list by reference without copying it, and a null here makes getSoDetails
	 * return null.
	 */
	public void setSoDetails(ArrayList<SODetail> soDetails) {
		this.soDetails = soDetails;
	}

	public void setTransfer_id(String transfer_id) {
		this.transfer_id = transfer_id;
	}

	public void setTransfer_name(String transfer_name) {
		this.transfer_name = transfer_name;
	}

	public void setTransfer_order_id(String transfer_order_id) {
		this.transfer_order_id = transfer_order_id;
	}

}
