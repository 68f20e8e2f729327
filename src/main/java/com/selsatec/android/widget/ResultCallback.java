/*
 * Single-method callback that receives a result as an untyped Object.
 */
package com.selsatec.android.widget;

public interface ResultCallback {
	void onResult(Object obj);
}
