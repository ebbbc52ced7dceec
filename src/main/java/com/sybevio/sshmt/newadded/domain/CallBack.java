package com.sybevio.sshmt.newadded.domain;

/**
 * Callback with start, success and error-message notifications for asynchronous work.
 */
public interface CallBack {

	void onSucess();
	
	void onErrorResult(String result);
	
	void onStart();
}
