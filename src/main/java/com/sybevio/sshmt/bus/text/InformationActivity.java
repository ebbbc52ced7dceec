/*
 * Shows a fixed ticket-information text page. It shares the bus_text_page layout with
 * ContactsActivity and fills only the title and content from string resources, and the back button
 * closes the activity.
 */
package com.sybevio.sshmt.bus.text;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.sybevio.sshmt.R;
import com.sybevio.sshmt.ui.activity.BaseActivity;

/**
 * 汽车票购票须知页面（无参数）。
 */
public class InformationActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before findViewById, or the lookups find nothing.
		setContentView(R.layout.bus_text_page);
		((TextView) findViewById(R.id.page_title)).setText(R.string.bus_information_title);
		((TextView) findViewById(R.id.page_content)).setText(R.string.bus_information_content);
		findViewById(R.id.back_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// finish returns to whatever screen opened this page.
				finish();
			}
		});
	}
}
