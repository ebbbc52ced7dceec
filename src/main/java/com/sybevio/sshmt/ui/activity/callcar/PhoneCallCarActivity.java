/*
 * Reuses the ride-hailing screen, but first stores the contact passed in by the confirm screen
 * into CallCarConstant's shared static fields.
 */
package com.sybevio.sshmt.ui.activity.callcar;

import android.os.Bundle;

import com.sybevio.sshmt.ui.activity.callcar.util.CallCarConstant;

/**
 * 电话叫车：手机招车页（MainActivity），联系人确认页交来的联系人（extras "name"、"phoneNo"）
 * 代替会话中的姓名和手机号，填入订单的联系人。只有 PhoneCallCarContactsConfirm 打开此页。
 */
public class PhoneCallCarActivity extends MainActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// These static fields are shared app-wide, so they stay overwritten after this screen
		// closes. An absent extra stores null.
		CallCarConstant.username = getIntent().getStringExtra("name");
		CallCarConstant.userPhone = getIntent().getStringExtra("phoneNo");
	}
}
