/*
 * Edits or deletes a saved patient record on the server. onCreate sets the layout and finds the
 * inputs, then initData fills them from a Patient passed in the intent extras and records its id
 * and the edit command. Save runs a chain of input checks and, only if all pass, makeUpdateRequest
 * sends the fields with gender and birthday derived from the ID number; delete asks for
 * confirmation and sends only the id. Each request carries a request code that reportBackContent
 * dispatches on, and a server code of "000000" closes the screen with RESULT_OK.
 */
package com.sybevio.sshmt.ui.activity.new_appointment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.sybevio.sshmt.R;
import com.sybevio.sshmt.appointment.po.Patient;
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

public class NewApptEditPatientActivity extends BaseActivity implements IContentReportor {
	
	private String patientId;
	
	private EditText nameInput;
	private EditText paperNoInput;
	private EditText phoneNoInput;
	private EditText citizenCardNoInput;
	private Button   saveButton;
	private Button   deleteButton;
	
	/**
	 * Set only in initData when extras exist, so an update depends on the activity having been
	 * launched with a patient.
	 */
	private String serviceCmd;
	
	/**
	 * reportBackContent compares the response code with these two values to tell which request
	 * answered.
	 */
	public static final String REQUEST_UPDATE = "REQUEST_UPDATE";
	public static final String REQUEST_DELETE = "REQUEST_DELETE";
	
	private HttpAsyncTask httpAsyncTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.new_appt_edit_patient);
		
		nameInput = (EditText)findViewById(R.id.name_input);
		paperNoInput = (EditText)findViewById(R.id.paper_no_input);
		phoneNoInput = (EditText)findViewById(R.id.phone_no_input);
		citizenCardNoInput = (EditText)findViewById(R.id.citizen_card_no_input);
		saveButton = (Button)findViewById(R.id.appt_save_patient_button);
		deleteButton = (Button)findViewById(R.id.appt_delete_patient_button);
		
		initData();
		addAction();
	}

	private void addAction() {
		findViewById(R.id.back_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		
		saveButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Eleven digits: one of the listed three-digit prefixes followed by eight digits,
				// e.g. 13812345678 matches via 13[0-9]; in 15[^4,\D] the third digit is any digit
				// except 4.
				String phoneRegex = "^((14[57])|(17[78])|(13[0-9])|(15[^4,\\D])|(18[0,0-9]))\\d{8}$";
				// One uppercase letter, seven digits, then a digit or X, e.g. A12345678 or
				// A1234567X.
				String citizenCardNoRegex = "^[A-Z]\\d{7}((\\d|X))$";
				String name = nameInput.getText().toString().trim();
				String phoneNo = phoneNoInput.getText().toString().trim();
				String paperNo = paperNoInput.getText().toString().trim();
				String cititzenCardNo = citizenCardNoInput.getText().toString().trim();
				// Checks run in a fixed order and stop at the first failure with a 2-second toast:
				// blank name, blank ID, name form, ID validity, blank phone, phone form, then the
				// citizen card only when one was entered.
				if(StringUtils.isBlank(name)) {
					showToast(NewApptEditPatientActivity.this, "请输入姓名！", 2000);
				}else if(StringUtils.isBlank(paperNo)){
					showToast(NewApptEditPatientActivity.this, "请输入身份证！", 2000);
				}else {
					// Two to four characters from the CJK unified ideograph range; Latin letters,
					// digits and spaces fail.
					Pattern pattern = Pattern.compile("^[\u4e00-\u9fa5]{2,4}$");
					Matcher matcher = pattern.matcher(name);
					if(!matcher.matches()){
						showToast(NewApptEditPatientActivity.this, "姓名输入不正确，请输入2-4个中文字！", 2000);
					}else if(!IdCardVerified.IDCardValidate(paperNo)){
						showToast(NewApptEditPatientActivity.this, "身份证格式不正确！", 2000);
					}else if(StringUtils.isBlank(phoneNo)){
						showToast(NewApptEditPatientActivity.this, "请输入手机号码！", 2000);
					}else if(!Pattern.matches(phoneRegex, phoneNo)){
						showToast(NewApptEditPatientActivity.this, "手机号码格式不正确！", 2000);
					}else if(!StringUtils.isBlank(cititzenCardNo)&&!Pattern.matches(citizenCardNoRegex, cititzenCardNo)){
						showToast(NewApptEditPatientActivity.this, "市民卡号格式不正确！", 2000);
					}else{
						makeUpdateRequest();
					}
				}
			}
		});
		
		deleteButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showConfirmDialog("确定删除该就诊人信息吗？", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Deletion is sent only from the confirm button; cancelling sends nothing.
						makeDeleteRequest();
					}

				}, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dismissProgressDialog();
					}
				});
			}
		});
	}
	
	/**
	 * 请求系统服务
	 */
	protected void makeUpdateRequest() {

		showProgressDialog(getString(R.string.info_requesting));

		String paperNo = paperNoInput.getText().toString().trim();
		// Relies on the save handler having validated paperNo, since gender and birthday are read
		// from the parsed card.
		IdCardEntity card = IdCardUtil.getIdCardEntity(paperNo);
		
		RequestContentTemplate reqContent = new RequestContentTemplate();
		reqContent.setRequestTicket(true);

		reqContent.appendBody(Contants.PROTOCOL_REQ_BODY.name.name(), nameInput.getText().toString().trim());
		reqContent.appendBody(Contants.PROTOCOL_REQ_BODY.sex.name(), card.getGender());
		reqContent.appendBody(Contants.PROTOCOL_REQ_BODY.patientCardType.name(), "0");
		reqContent.appendBody(Contants.PROTOCOL_REQ_BODY.patientCardNo.name(), paperNo);
		reqContent.appendBody(Contants.PROTOCOL_REQ_BODY.mobile.name(), phoneNoInput.getText().toString().trim());
		
		// Sent even when empty, because the citizen card is optional.
		reqContent.appendBody(Contants.PROTOCOL_REQ_BODY.citizeNo.name(), citizenCardNoInput.getText().toString().trim());
		// Birthday comes from the ID number, not from user input, formatted as yyyy-MM-dd.
		reqContent.appendBody(Contants.PROTOCOL_REQ_BODY.birthday.name(), DateUtil.formatDate(card.getBirthday(), "yyyy-MM-dd"));
		reqContent.appendBody(Contants.PROTOCOL_REQ_BODY.id.name(), patientId);
		
		HttpRequestEntity httpRequestEntity = new HttpRequestEntity(reqContent, Contants.SERVER_HOST, serviceCmd);
		httpRequestEntity.setRequestCode(REQUEST_UPDATE);
		httpAsyncTask = new HttpAsyncTask(this, this);

		httpAsyncTask.execute(httpRequestEntity);
	}
	
	/**
	 * Unlike the update, no progress dialog is shown before this request.
	 */
	private void makeDeleteRequest() {
		RequestContentTemplate reqContent = new RequestContentTemplate();
		reqContent.setRequestTicket(true);
		reqContent.appendBody(Contants.PROTOCOL_REQ_BODY.id.name(), patientId);
		
		HttpRequestEntity httpRequestEntity = new HttpRequestEntity(reqContent, Contants.SERVER_HOST, Contants.PROTOCOL_COMMAND.APPT_DELECT_COMMON_PATIENT.getValue());
		httpRequestEntity.setRequestCode(REQUEST_DELETE);
		httpAsyncTask = new HttpAsyncTask(this, this);

		httpAsyncTask.execute(httpRequestEntity);
	}
	
	private void initData() {
		// Without extras every input stays empty and patientId and serviceCmd stay null.
		Bundle bundle = getIntent().getExtras();
		if(bundle != null) {
			serviceCmd = Contants.PROTOCOL_COMMAND.APPT_EDIT_PATIENT.getValue();
			// When extras exist they must hold a Patient under this key; otherwise the next line
			// throws.
			Patient patient = (Patient)bundle.get(Contants.APPT.patient.name());
			
			patientId = patient.getId();
			nameInput.setText(patient.getName());
			paperNoInput.setText(patient.getPatientCardNo());
			phoneNoInput.setText(patient.getMobile());
			citizenCardNoInput.setText(patient.getCitizenNo());
			
		}
		
	}

	@Override
	public void reportBackContent(ResponseContentTamplate responseContent) {
		// getResponseCode must be non-null here, since equals is called on it.
		if(responseContent.getResponseCode().equals(REQUEST_UPDATE)) {
			// Two-stage check: processCommonContent handles common failures first, then only
			// RTN_CODE "000000" counts as success and any other code shows the server's RTN_MSG.
			HandleResult handleResult = super.processCommonContent(responseContent);
			if(handleResult.isFail()) {
				showAlertDialog(handleResult.getMessage());
			} else {
				String code =(String)responseContent.getInMapBody(Contants.PROTOCOL_RESP_BODY.RTN_CODE.name());
				if(!StringUtils.equals(code, "000000")){
					String msg =(String)responseContent.getInMapBody(Contants.PROTOCOL_RESP_BODY.RTN_MSG.name());
					showAlertDialog(msg,null);
				}else {
					// Signals success to the activity that started this one for a result.
					setResult(RESULT_OK);
					finish();
				}

			}
		}else if(responseContent.getResponseCode().equals(REQUEST_DELETE)){
			// Delete responses follow the same two-stage check as updates and close the screen the
			// same way on "000000".
			HandleResult handleResult = super.processCommonContent(responseContent);
			if(handleResult.isFail()) {
				showAlertDialog(handleResult.getMessage(), null);
			} else { 
				String code =(String)responseContent.getInMapBody(Contants.PROTOCOL_RESP_BODY.RTN_CODE.name());
				if(!StringUtils.equals(code, "000000")){
					String msg =(String)responseContent.getInMapBody(Contants.PROTOCOL_RESP_BODY.RTN_MSG.name());
					showAlertDialog(msg,null);
				}else {
					setResult(RESULT_OK);
					finish();
				}
			}
		}
	}
}
