/*
 * Collects a name, phone number and address for a new contact and submits it. Pressing save checks
 * the fields in order: blanks first, then a name of 2–4 CJK characters, then the phone pattern.
 * The first failure shows a toast and stops. Valid input goes to the ContactRquest singleton with
 * a callback. On success the callback finishes the screen with RESULT_OK if it is visible and
 * otherwise only toasts. A second path, makeUpdateRequest, sends a ticketed request with the
 * session user id and the form fields to serviceCmd. Its reply reaches reportBackContent, which
 * finishes with RESULT_OK only when the header rtnCode is "000000".
 */
package com.sybevio.sshmt.ui.activity.homemarking;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.sybevio.sshmt.R;
import com.sybevio.sshmt.common.HandleResult;
import com.sybevio.sshmt.common.UserSession;
import com.sybevio.sshmt.http.protocol.HttpAsyncTask;
import com.sybevio.sshmt.http.protocol.HttpRequestEntity;
import com.sybevio.sshmt.http.protocol.IContentReportor;
import com.sybevio.sshmt.http.protocol.RequestContentTemplate;
import com.sybevio.sshmt.http.protocol.ResponseContentTamplate;
import com.sybevio.sshmt.newadded.domain.ContactRquest;
import com.sybevio.sshmt.ui.activity.BaseActivity;
import com.sybevio.sshmt.ui.activity.callcar.BaiduMapApplication;
import com.sybevio.sshmt.utils.Contants;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;

public class HomeMarkingAddNewPassenger extends BaseActivity implements IContentReportor {
	/**
	 * Tracks whether the screen is between onStart and onStop, read by the save callback to decide
	 * between finishing and a toast.
	 */
	boolean isVisible = true;
	private EditText nameInput;
	private EditText paperNoInput;
	private EditText phoneNoInput;
	private EditText citizenCardNoInput;
	private Button saveButton;
	private HttpAsyncTask httpAsyncTask;
	/**
	 * Server command for makeUpdateRequest, filled by initData during onCreate before any request
	 * can be built.
	 */
	private String serviceCmd;
	public static final String REQUEST_UPDATE = "REQUEST_UPDATE";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.homemarking_add_new_contacts);
		nameInput = (EditText) findViewById(R.id.name_input);
		paperNoInput = (EditText) findViewById(R.id.paper_no_input);
		phoneNoInput = (EditText) findViewById(R.id.phone_no_input);
		citizenCardNoInput = (EditText) findViewById(R.id.citizen_card_no_input);
		saveButton = (Button) findViewById(R.id.appt_save_patient_button);
		initData();
		addAction();
	}

	private void addAction() {
		this.findViewById(R.id.back_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		saveButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Accepts exactly 11 digits: a prefix such as 145, 147, 177, 178, 13x, 15x (not
				// 154) or 18x, then 8 digits. For example "13812345678" is "138" plus "12345678"
				// and passes, while "15412345678" fails.
				String regex ="^((14[57])|(17[78])|(13[0-9])|(15[^4,\\D])|(18[0,0-9]))\\d{8}$";
				String name = nameInput.getText().toString().trim();
				String phoneNo = phoneNoInput.getText().toString().trim();
				String paperNo = paperNoInput.getText().toString().trim();
				// Blank checks come first, so a blank name is reported even when the other fields
				// are also empty.
				if (StringUtils.isBlank(name))
					showToast(HomeMarkingAddNewPassenger.this, "请输入姓名！", 2000);
				else if (StringUtils.isBlank(phoneNo)) {
					showToast(HomeMarkingAddNewPassenger.this, "请输入手机号码！", 2000);
				} else if (StringUtils.isBlank(paperNo)) {
					showToast(HomeMarkingAddNewPassenger.this, "请输入地址！", 2000);
				} else {
					Pattern p =Pattern.compile("^[\u4e00-\u9fa5]{2,4}$");
					Matcher m =p.matcher(name);					
					if(!m.matches()){
						showToast(HomeMarkingAddNewPassenger.this, "姓名输入不正确，请输入2-4个中文字！", 2000);					
					}else{
						if(!Pattern.matches(regex, phoneNo)){
							showToast(HomeMarkingAddNewPassenger.this, "手机号码格式不正确！", 2000);	
						}else{
							//运行到这里的，都是可以添加联系人的，把联系人信息传递给接口
							ContactRquest.getInstance().makeAddContactsRequest(nameInput.getText().toString().trim(), phoneNoInput.getText().toString().trim(),
								paperNoInput.getText().toString().trim(), new ContactRquest.CallBack() {							
								@Override
								public void onSucess() {
									// Only a visible screen sets its result and finishes; a
									// success that arrives after onStop keeps the activity and
									// just shows a toast.
									if(isVisible){
										setResult(RESULT_OK);
										finish();
									}else{
										BaiduMapApplication.getInstance().showToastMessage("新联系人已经成功保存！");										
									}
								}
								@Override
								public void onFailed(String errorMessage) {
									BaiduMapApplication.getInstance().showToastMessage("保存联系人失败！"+errorMessage);
								}
							});
						}
					}										
				}
			}
		});
	}

	protected void makeUpdateRequest() {
		showProgressDialog(getString(R.string.info_requesting));
		paperNoInput.getText().toString().trim();
		RequestContentTemplate reqContent = new RequestContentTemplate();
		// Marks the request as needing a ticket, and the body carries the current user's id from
		// UserSession.
		reqContent.setRequestTicket(true);
		reqContent.appendBody(Contants.PROTOCOL_REQ_BODY.userId.name(), UserSession
				.getInstance().getUserBasic().getUserid());
		reqContent.appendBody(Contants.PROTOCOL_REQ_BODY.userName.name(),
				nameInput.getText().toString().trim());
		reqContent.appendBody(Contants.PROTOCOL_REQ_BODY.phone.name(),
				phoneNoInput.getText().toString().trim());

		// The text from paperNoInput is sent as the address field.
		reqContent.appendBody(Contants.PROTOCOL_REQ_BODY.address.name(),
				paperNoInput.getText().toString().trim());
		HttpRequestEntity httpRequestEntity = new HttpRequestEntity(reqContent,
				Contants.SERVER_HOST, serviceCmd);
		httpRequestEntity.setRequestCode(REQUEST_UPDATE);
		httpAsyncTask = new HttpAsyncTask(this, this);
		httpAsyncTask.execute(httpRequestEntity);
	}

	private void initData() {
		this.serviceCmd = Contants.PROTOCOL_COMMAND.HOMEMARKING_ADD_SINGLE_CONTACTS.getValue();
	}

	@Override
	public void reportBackContent(ResponseContentTamplate responseContent) {
		if (responseContent.getResponseCode().equals(REQUEST_UPDATE)) {
			HandleResult handleResult = super.processCommonContent(responseContent);
			if (handleResult.isFail()) {
				showAlertDialog(handleResult.getMessage());
			} else {
				String rtnCode = (String) responseContent.getInMapHead(Contants.PROTOCOL_RESP_BODY.rtnCode.name());
				// StringUtils.equals treats a missing rtnCode as unequal, so a null code also
				// shows the server's rtnMsg instead of finishing.
				if (!StringUtils.equals(rtnCode, "000000")) {
					String rtnMsg = (String) responseContent.getInMapHead(Contants.PROTOCOL_RESP_BODY.rtnMsg.name());
					showAlertDialog(rtnMsg, null);
				} else {
					setResult(RESULT_OK);
					finish();
				}
			}
		}
	}
	@Override
	protected void onStart() {
		super.onStart();
		// Set again on every start, so a callback after returning to the screen finishes it
		// normally.
		isVisible = true;
	}
	@Override
	protected void onStop() {
		super.onStop();
		// Cleared while hidden and set again in onStart, so successes while hidden only show a toast.
		isVisible = false;
	}
}
