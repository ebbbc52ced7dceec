/*
 * A slide-menu activity whose content view is null and whose HTTP reply callback does nothing with
 * the response it receives.
 */
package com.sybevio.sshmt.ui.activity.newbus;

import android.view.View;

import com.sybevio.sshmt.http.protocol.IContentReportor;
import com.sybevio.sshmt.http.protocol.ResponseContentTamplate;
import com.sybevio.sshmt.ui.activity.AbstractSlideMenuActivity;

public class NewBusEntryActivity extends AbstractSlideMenuActivity implements IContentReportor {

	@Override
	public void reportBackContent(ResponseContentTamplate responseContent) {
		
	}

	@Override
	protected View getContentViewGroup() {
		return null;
	}
}
