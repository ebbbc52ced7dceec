/*
 * Adds a new patient: it collects a name, an ID number, a mobile number and an optional citizen
 * card number, checks them in a fixed order, and sends them to the server. The sex and the
 * birthday are not typed in. They are derived from the ID number through IdCardUtil and sent with
 * the typed fields. The request runs in an HttpAsyncTask that calls back into reportBackContent. A
 * success code there ends the screen with RESULT_OK, and the patient list screen reacts to that by
 * reloading.
 */
package com.sybevio.sshmt.ui.activity.new_appointment;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.sybevio.sshmt.R;
import com.sybevio.sshmt.common.HandleResult;
import com.sybevio.sshmt.http.protocol.HttpAsyncTask;
import com.sybevio.sshmt.http.protocol.HttpRequestEntity;
import com.sybevio.sshmt.http.protocol.IContentReportor;
import com.sybevio.sshmt.http.protocol.RequestContentTemplate;
import com.sybevio.sshmt.http.protocol.ResponseContentTamplate;
import com.sybevio.sshmt.ui.activity.BaseActivity;
import com.sybevio.sshmt.utils.Contants;
import com.sybevio.sshmt.utils.DateUtil;
import com.sybevio.sshmt.utils.IdCardEntity;
import com.sybevio.sshmt.utils.IdCardUtil;
import com.sybevio.sshmt.utils.IdCardVerified;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;

public class NewApptAddPatientActivity extends BaseActivity implements
		IContentReportor {

	/**
	 * Request code attached to the save request; reportBackContent ignores any response that does
	 * not carry it.
	 */
	public static final String REQUEST_UPDATE = "REQUEST_UPDATE";
	/**
	 * 姓名输入框
	 */
	private EditText nameInput;
	/**
	 * 证件号输入框
	 */
	private EditText paperNoInput;
	/**
	 * 手机号输入框
	 */
	private EditText phoneNoInput;
	/**
	 * 市民卡号输入框
	 */
	private EditText citizenCardNoInput;

	/**
	 * 保存按钮
	 */
	private Button saveButton;

	/**
	 * Server command for the save request, filled by initData; onCreate calls initData before
	 * addAction wires the save button, so a save never runs with it unset.
	 */
	private String serviceCmd;

	private HttpAsyncTask httpAsyncTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The layout must be set before the findViewById calls below, or they return no views.
		super.setContentView(R.layout.new_appt_add_new_patient);

		nameInput = (EditText) this.findViewById(R.id.name_input);
		paperNoInput = (EditText) this.findViewById(R.id.paper_no_input);
		phoneNoInput = (EditText) this.findViewById(R.id.phone_no_input);
		citizenCardNoInput = (EditText) this
				.findViewById(R.id.citizen_card_no_input);
		saveButton = (Button) findViewById(R.id.appt_save_patient_button);

		initData();
		addAction();
	}

	private void addAction() {

		this.findViewById(R.id.back_button).setOnClickListener(new View.OnClickListener() {
						
			@Override
			public void onClick(View v) {
				
				NewApptAddPatientActivity.this.onBackPressed();
			}
		});
		
		saveButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Accepts exactly 11 digits with the prefixes 145, 147, 177, 178, 13x, 15x other
				// than 154, or 18x; for example 13812345678 passes, while 15412345678 and a
				// 10-digit number fail.
				String phoneRegex = "^((14[57])|(17[78])|(13[0-9])|(15[^4,\\D])|(18[0,0-9]))\\d{8}$";
				// One uppercase letter, seven digits, then a digit or X; for example A1234567X and
				// B12345678 pass, while a1234567X fails.
				String citizenCardNoRegex = "^[A-Z]\\d{7}((\\d|X))$";
				// 获取输入的信息
				String name = nameInput.getText().toString().trim();
				String phoneNo = phoneNoInput.getText().toString().trim();
				String paperNo = paperNoInput.getText().toString().trim();
				String cititzenCardNo = citizenCardNoInput.getText().toString()
						.trim();

				// Checks run in this order and the first failure shows a toast and stops;
				// makeUpdateRequest runs only when every check passes.
				if (StringUtils.isBlank(name)) {
					showToast(NewApptAddPatientActivity.this, "请输入姓名！", 2000);
				} else if (StringUtils.isBlank(paperNo)) {
					showToast(NewApptAddPatientActivity.this, "请输入身份证！",
							2000);
				} else {
					// 姓名须为2-4个中文字
					Pattern pattern = Pattern.compile("^[\u4e00-\u9fa5]{2,4}$");
					Matcher matcher = pattern.matcher(name);
					if (!matcher.matches()) {
						showToast(NewApptAddPatientActivity.this,
								"姓名输入不正确，请输入2-4个中文字！", 2000);
					} else if (!IdCardVerified.IDCardValidate(paperNo)) {
						showToast(NewApptAddPatientActivity.this,
								"身份证格式不正确！", 2000);
					
				} else if (StringUtils.isBlank(phoneNo)) {
						showToast(NewApptAddPatientActivity.this,
								"请输入手机号码！", 2000);
					} else if (!Pattern.matches(phoneRegex, phoneNo)) {
						showToast(NewApptAddPatientActivity.this,
								"手机号码格式不正确！", 2000);
					} else if (!StringUtils.isBlank(cititzenCardNo)&&!Pattern.matches(citizenCardNoRegex,
							cititzenCardNo)) {
						showToast(NewApptAddPatientActivity.this,
								"市民卡号格式不正确！", 2000);
					} else {
						makeUpdateRequest();
					}
				}
			}

		});
	}

	/**
	 * 发起添加新的就诊人请求
	 */
	protected void makeUpdateRequest() {
		showProgressDialog(getString(R.string.info_requesting));

		// Fields are read again from the inputs and trimmed here rather than passed in, so they
		// match what the save button validated.
		String paperNo = paperNoInput.getText().toString().trim();
		IdCardEntity card = IdCardUtil.getIdCardEntity(paperNo);
		RequestContentTemplate reqContent = new RequestContentTemplate();
		reqContent.setRequestTicket(true);
		reqContent.appendBody(Contants.PROTOCOL_REQ_BODY.name.name(), nameInput.getText()
				.toString().trim());
		reqContent.appendBody(Contants.PROTOCOL_REQ_BODY.sex.name(), card.getGender());
		// The card type is always sent as the fixed value "0", whatever ID number was entered.
		reqContent.appendBody(Contants.PROTOCOL_REQ_BODY.patientCardType.name(), "0");
		reqContent.appendBody(Contants.PROTOCOL_REQ_BODY.patientCardNo.name(), paperNo);
		reqContent.appendBody(Contants.PROTOCOL_REQ_BODY.mobile.name(), phoneNoInput
				.getText().toString().trim());
		reqContent.appendBody(Contants.PROTOCOL_REQ_BODY.citizeNo.name(),
				citizenCardNoInput.getText().toString().trim());
		// The birthday taken from the ID card is sent as yyyy-MM-dd, for example 1990-05-01.
		reqContent.appendBody(
				Contants.PROTOCOL_REQ_BODY.birthday.name(),
				DateUtil.formatDate(card.getBirthday(),
						"yyyy-MM-dd"));
		HttpRequestEntity httpRequestEntity = new HttpRequestEntity(
				reqContent, Contants.SERVER_HOST, serviceCmd);
		httpRequestEntity.setRequestCode(REQUEST_UPDATE);
		// The activity is both the context and the IContentReportor, so the response comes back
		// through reportBackContent.
		httpAsyncTask = new HttpAsyncTask(this, this);
		httpAsyncTask.execute(httpRequestEntity);
	}

	private void initData() {

		serviceCmd = Contants.PROTOCOL_COMMAND.APPT_ADD_PATIENT.getValue();
	}

	@Override
	public void reportBackContent(ResponseContentTamplate responseContent) {

		if (responseContent.getResponseCode().equals(REQUEST_UPDATE)) {

			// 如果要新增成功，则返回常用就医人界面，应该把本界面finish掉
			HandleResult handleResult = super.processCommonContent(
					responseContent);
			if (handleResult.isFail()) {
				this.showAlertDialog(handleResult.getMessage());
			} else {

				String rtnCode = (String) responseContent
						.getInMapBody(Contants.PROTOCOL_RESP_BODY.RTN_CODE.name());
				// StringUtils.equals is null-safe, so a missing return code also counts as failure
				// and the server's message is shown instead of closing.
				if (!StringUtils.equals(rtnCode, "000000")) {
					String rtnMsg = (String) responseContent
							.getInMapBody(Contants.PROTOCOL_RESP_BODY.RTN_MSG.name());
					this.showAlertDialog(rtnMsg, null);
				} else {
					// RESULT_OK is what NewApptCommonUsedPatientsActivity checks in
					// onActivityResult before it reloads its list.
					setResult(Activity.RESULT_OK);
					this.finish();
				}
			}
		}
	}


}
