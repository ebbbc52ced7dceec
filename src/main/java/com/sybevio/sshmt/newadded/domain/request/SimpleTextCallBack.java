/*
 * Reports a no-data success, or a failure with its error text.
 */
package com.sybevio.sshmt.newadded.domain.request;

public interface SimpleTextCallBack {
	public void onSucess();

	public void onFailed(String error);
}
