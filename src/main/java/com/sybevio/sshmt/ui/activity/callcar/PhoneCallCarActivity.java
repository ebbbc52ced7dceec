package com.sybevio.sshmt.ui.activity.callcar;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 电话叫车：显示联系人确认页交来的联系人（extras "name"、"phoneNo"），
 * 供司机回拨时核对。只有 PhoneCallCarContactsConfirm 打开此页。
 */
public class PhoneCallCarActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String name = getIntent().getStringExtra("name");
		String phoneNo = getIntent().getStringExtra("phoneNo");

		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.WHITE);
		int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
		root.setPadding(pad, pad, pad, pad);

		TextView title = new TextView(this);
		title.setText("电话叫车");
		title.setTextColor(Color.BLACK);
		title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
		root.addView(title);

		TextView contact = new TextView(this);
		contact.setText("联系人：" + (name == null ? "" : name) + "\n手机号码：" + (phoneNo == null ? "" : phoneNo));
		contact.setTextColor(Color.DKGRAY);
		contact.setPadding(0, pad, 0, pad);
		root.addView(contact);

		Button back = new Button(this);
		back.setText("返回");
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		root.addView(back);

		setContentView(root);
	}
}
