/*
 * Shows a fixed customer-service text page. It shares the bus_text_page layout with
 * InformationActivity and differs only in the two string resources, and the back button closes the
 * activity.
 */
package com.sybevio.sshmt.bus.text;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.sybevio.sshmt.R;
import com.sybevio.sshmt.ui.activity.BaseActivity;

/**
 * 汽车票客服页面：客服电话与服务时间（无参数）。
 */
public class ContactsActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before findViewById, or the lookups find nothing.
		setContentView(R.layout.bus_text_page);
		((TextView) findViewById(R.id.page_title)).setText(R.string.bus_contacts_title);
		((TextView) findViewById(R.id.page_content)).setText(R.string.bus_contacts_content);
		findViewById(R.id.back_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// finish returns to whatever screen opened this page.
				finish();
			}
		});
	}
}
