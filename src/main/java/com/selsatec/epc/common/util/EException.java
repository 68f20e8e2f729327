/*
 * Checked exception that can carry a short, display-oriented message alongside the full detail
 * message. toString prefers the short one when it is set.
 */
package com.selsatec.epc.common.util;

public class EException extends Exception {

	private String shortMessage = null;

	public EException(String message) {
		this(null, message);
	}

	public EException(String shortMessage, String message) {
		super(message);
		this.shortMessage = shortMessage;
	}

	public EException(String shortMessage, String message, Throwable throwable) {
		super(message, throwable);
		this.shortMessage=shortMessage;
	}

	public String getShortMessage() {
		return shortMessage;
	}

	public void setShortMessage(String shortMessage) {
		this.shortMessage = shortMessage;
	}

	@Override
	public String toString() {
		// A null or empty short message falls back to the standard class-name-plus-message form.
		return (ValueUtil.isEmpty(shortMessage) ? super.toString() : shortMessage);
	}
}
