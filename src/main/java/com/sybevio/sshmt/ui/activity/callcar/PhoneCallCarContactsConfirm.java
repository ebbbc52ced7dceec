/*
 * Collects the contact name and mobile number for a phone taxi call and passes them to
 * PhoneCallCarActivity. The fields are filled from UserSession when the user data is present. The
 * confirm button checks the name, then the phone, then the phone format. Once these pass, the app
 * checks whether GPS is on. If GPS is off, a dialog offers the location settings, and "否" (no)
 * continues without GPS. Choosing "是" (yes) opens the settings only and leaves this screen open.
 * The layout comes from getContentViewGroup, which the slide-menu base class uses.
 */
package com.sybevio.sshmt.ui.activity.callcar;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.sybevio.sshmt.R;
import com.sybevio.sshmt.common.UserSession;
import com.sybevio.sshmt.ui.activity.AbstractSlideMenuActivity;

import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;

/**
 * 电话叫车联系人确认
 */
public class PhoneCallCarContactsConfirm extends AbstractSlideMenuActivity {

	private EditText etUserName; // 联系人姓名
	private EditText etUserPhoneNum; // 联系人手机号
	private Button btnConfirm; // 确认按钮

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initView must run before addAction, because addAction attaches listeners to the buttons
		// that initView looks up.
		this.initData();
		this.initView();
		this.addAction();
	}

	private void initData() {
	}

	private void initView() {
		etUserName = (EditText) findViewById(R.id.et_phone_call_car_contacts_name);
		etUserPhoneNum = (EditText) findViewById(R.id.et_phone_call_car_contacts_phone);
		btnConfirm = (Button) findViewById(R.id.btn_phone_call_car_confirm);

		// Prefill happens only when the session has user data and the name is not the empty
		// string.
		if (UserSession.getInstance().getUserBasic() != null
				&& !"".equals(UserSession.getInstance().getUserBasic().getName())) {
			etUserName.setText(UserSession.getInstance().getUserBasic().getName());
		}
		if(UserSession.getInstance().getUserAuth() != null
				&& !"".equals(UserSession.getInstance().getUserAuth().getMobilenum())){
			etUserPhoneNum.setText(UserSession.getInstance().getUserAuth().getMobilenum());
		}
	}

	private void addAction() {
		btnConfirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The number must be exactly 11 digits. It must start with 145, 147, 177, 178,
				// 13x, or 15/18 followed by any digit other than 4.
				String phoneRegex = "^((14[57])|(17[78])|(13[0-9])|(15[^4,\\D])|(18[^4,\\D]))\\d{8}$";
				final String name = etUserName.getText().toString().trim();
				final String phoneNo = etUserPhoneNum.getText().toString().trim();
				if (StringUtils.isBlank(name)) {
					showToast(PhoneCallCarContactsConfirm.this, "请输入姓名！", 2000);
				} else if (StringUtils.isBlank(phoneNo)) {
					showToast(PhoneCallCarContactsConfirm.this, "请输入手机号码！", 2000);
				} else if (!Pattern.matches(phoneRegex, phoneNo)) {
					showToast(PhoneCallCarContactsConfirm.this, "手机号码格式不正确！", 2000);
				} else {
					// Both dialog "否" and GPS already on lead to the same extras, "name" and
					// "phoneNo", and this screen then finishes.
					if(!isGpsOpen(PhoneCallCarContactsConfirm.this)){
						new AlertDialog.Builder(PhoneCallCarContactsConfirm.this).setTitle("系统提示").setMessage("GPS未打开，打开GPS定位更精准，是否打开?")
						.setPositiveButton("是", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// Only the settings screen is opened, and the user must press
								// confirm again after returning.
								startGps();
							}
						}).setNegativeButton("否", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								Intent intent = new Intent(PhoneCallCarContactsConfirm.this, PhoneCallCarActivity.class);
								Bundle bundle = new Bundle();
								bundle.putString("name", name);
								bundle.putString("phoneNo", phoneNo);
								intent.putExtras(bundle);
								startActivity(intent);
								PhoneCallCarContactsConfirm.this.finish();
							}
						}).show();
					}else{
						Intent intent = new Intent(PhoneCallCarContactsConfirm.this, PhoneCallCarActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("name", name);
						bundle.putString("phoneNo", phoneNo);
						intent.putExtras(bundle);
						startActivity(intent);
						PhoneCallCarContactsConfirm.this.finish();
					}
				}
			}
		});

		Button backBtn = (Button) findViewById(R.id.back_button);
		backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PhoneCallCarContactsConfirm.this.finish();
			}
		});

	}
	
	public boolean isGpsOpen(Context context) {
		LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		// "gps" is the name of the satellite location provider, so network location alone does not
		// count as open.
		boolean isProviderEnabled = locationManager.isProviderEnabled("gps");
		return isProviderEnabled;
	}
	private void startGps() {
		Intent intent = new Intent();
		intent.setAction("android.settings.LOCATION_SOURCE_SETTINGS");
		// NEW_TASK is set so the system settings screen opens in its own task.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			startActivity(intent);
		} catch (ActivityNotFoundException ex) {
			// 没有定位设置页时打开系统设置
			intent.setAction("android.settings.SETTINGS");
			try {
				startActivity(intent);
			} catch (Exception e) {
			}
		}
	}	
	/**
	 * return: 返回content节点的view
	 */
	@Override
	protected View getContentViewGroup() {
		// The layout is inflated without a parent, and the base class places it in the content
		// area.
		return getLayoutInflater().inflate(R.layout.phone_call_car_contacts_confirm,null);

	}

}
