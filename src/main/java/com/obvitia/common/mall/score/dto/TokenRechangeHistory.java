/*
 * A serializable record of one score recharge, with every field held as a string behind a getter
 * and setter. PayClickListener fills the user, currency, pay type, amount and token fields and
 * passes the record to the payment intent.
 */
package com.obvitia.common.mall.score.dto;

import java.io.Serializable;

/**
 * 用户充值记录汇总
 */
public class TokenRechangeHistory implements Serializable {
	
	/**
	 * Amount per score unit: AmountTextWatcher multiplies the entered count by this, so 100 units
	 * give 100 × 0.01 = 1.0.
	 */
	public static final double SCORE_DOLLAR_SCALE = 0.01;
	
	/**
	 * Fixes the class's serialized identity; changing it makes previously serialized instances
	 * fail to deserialize.
	 */
	private static final long serialVersionUID = -2417516909507057658L;
	private String record_id;
	private String user_uid;
	private String history_date;
	/**
	 * Set by PayClickListener to the score count exactly as typed, trimmed.
	 */
	private String history_token;
	/**
	 * Set by PayClickListener to the formatted amount text shown on screen, trimmed.
	 */
	private String history_amount;
	private String history_currency;
	private String pay_type;
	private String pay_key;
	private String create_time;
	private String appender;
	public String getAppender() {
		return appender;
	}
	public void setAppender(String appender) {
		this.appender = appender;
	}
	public String getRecord_id() {
		return record_id;
	}
	public void setRecord_id(String record_id) {
		this.record_id = record_id;
	}
	public String getUser_uid() {
		return user_uid;
	}
	public void setUser_uid(String user_uid) {
		this.user_uid = user_uid;
	}
	public String getHistory_date() {
		return history_date;
	}
	public void setHistory_date(String history_date) {
		this.history_date = history_date;
	}
	public String getHistory_token() {
		return history_token;
	}
	public void setHistory_token(String history_token) {
		this.history_token = history_token;
	}
	public String getHistory_amount() {
		return history_amount;
	}
	public void setHistory_amount(String history_amount) {
		this.history_amount = history_amount;
	}
	public String getHistory_currency() {
		return history_currency;
	}
	public void setHistory_currency(String history_currency) {
		this.history_currency = history_currency;
	}
	public String getPay_type() {
		return pay_type;
	}
	public void setPay_type(String pay_type) {
		this.pay_type = pay_type;
	}
	public String getPay_key() {
		return pay_key;
	}
	public void setPay_key(String pay_key) {
		this.pay_key = pay_key;
	}
	public String getCreate_time() {
		return create_time;
	}
	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}
	
	
}
