/*
 * Single-method callback that hands a result string back to the caller.
 */
package com.example.interfaces;

public interface CallBackListener {
	public void callBackListener(String callBackInfo);
}
