/*
 * Collects a new passenger's name, ID number, phone and ticket type, checks them on the device,
 * then asks the server to save the passenger and closes with RESULT_OK on success. Tapping save
 * runs checkPassengerInfo. If a check fails, an alert shows. Otherwise a cancellable progress
 * dialog opens and makeSaveBusPassergerRequest builds the body and starts httpAsyncTask, passing
 * this activity in. reportBackContent, the IContentReportor callback, handles the reply. The
 * httpAsyncTask field is shared between the request method and the dialog's cancel handler.
 */
package com.sybevio.sshmt.ui.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.sybevio.sshmt.R;
import com.sybevio.sshmt.common.HandleResult;
import com.sybevio.sshmt.common.contants.RequestBodyKey;
import com.sybevio.sshmt.common.contants.RequestCommand;
import com.sybevio.sshmt.http.protocol.HttpAsyncTask;
import com.sybevio.sshmt.http.protocol.HttpRequestEntity;
import com.sybevio.sshmt.http.protocol.IContentReportor;
import com.sybevio.sshmt.http.protocol.RequestContentTemplate;
import com.sybevio.sshmt.http.protocol.ResponseContentTamplate;
import com.sybevio.sshmt.utils.AndroidControllerUtil;
import com.sybevio.sshmt.utils.Contants;
import com.sybevio.sshmt.utils.IdCardVerified;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 添加新乘客Activity
 * 
 */
public class AddNewPassenger extends AbstractSlideMenuActivity implements IContentReportor {

	private EditText												nameEV							= null;
	private EditText												codeEV							= null;
	private EditText												phoneEV							= null;
	private ToggleButton											ticketTypeButton				= null;

	/**
	 * Holds the save request that may be running. It is set by makeSaveBusPassergerRequest and
	 * cleared by the cancel button.
	 */
	private HttpAsyncTask											httpAsyncTask					= null;

	private TextView												ticketTypeText					= null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
	}

	private void initView() {
		nameEV = (EditText) findViewById(R.id.user_name_input);
		codeEV = (EditText) findViewById(R.id.identifying_code_input);
		phoneEV = (EditText) findViewById(R.id.phone_input);
		ticketTypeButton = (ToggleButton) findViewById(R.id.ticket_type);
		ticketTypeText = (TextView) findViewById(R.id.ticket_type_text);
		Button saveButton = (Button) findViewById(R.id.save_passenger_button);
		findViewById(R.id.imageButton1).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();

			}
		});
		// Only changes the label. The request reads the checked state separately: checked sends
		// passengertype "1", unchecked sends "0".
		ticketTypeButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (ticketTypeButton.isChecked()) {
					ticketTypeText.setText("半票");
				} else {
					ticketTypeText.setText("全票");
				}
			}
		});
		saveButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// checkPassengerInfo sets a message only for the first check that fails, so at
				// most one error is shown per tap.
				HandleResult result = checkPassengerInfo();
				if (result.isFail()) {
					showAlertDialog(result.getMessage(), null);
				} else {
					showProgressDialog("正在保存乘客，请稍后。", "取消", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Cancelling dismisses the dialog, destroys the task and nulls the
							// field, so the next save starts a fresh task.
							dismissProgressDialog();
							if (httpAsyncTask != null) {
								httpAsyncTask.distroy(true);
								httpAsyncTask = null;
							}
						}
					});
					makeSaveBusPassergerRequest();
				}
			}
		});
	}

	/**
	 * 检查输入的乘客的信息是否正确
	 * 
	 * @return
	 */
	private HandleResult checkPassengerInfo() {
		// Checks run in order: the empty checks for name, ID and phone, then the format checks. If
		// both name and phone are empty, only the name message is set and nothing later runs.
		HandleResult result = new HandleResult();
		if (AndroidControllerUtil.isEmptyTextEditText(nameEV)) {
			result.setMessage("姓名不能为空！");
		} else if (AndroidControllerUtil.isEmptyTextEditText(codeEV)) {
			result.setMessage("证件号码不能为空！");
		} else if (AndroidControllerUtil.isEmptyTextEditText(phoneEV)) {
			result.setMessage("电话号码不能为空！");
		} else {
			// The trimmed name must be 2 to 4 characters from U+4E00 to U+9FA5. One such character
			// fails, and so do five, or any Latin letter.
			Pattern pattern1 = Pattern.compile("^[\u4e00-\u9fa5]{2,4}$");
			Matcher matcher1 = pattern1.matcher(nameEV.getText().toString()
					.trim());
			if (!matcher1.matches()) {
				result.setMessage("姓名输入不正确，请输入2-4个中文字");
			} else if (!IdCardVerified.IDCardValidate(codeEV.getText()
					.toString().trim())) {
				result.setMessage("身份证号输入不正确，请输入正确的身份证号码。");
			} else {
				// Accepts 11 digits. The prefix must be 13x, 145/147, 15x except 154, 177/178 or
				// 18x. "13812345678" passes and "15412345678" fails. Like the other fields, the
				// phone text is matched trimmed.
				Pattern pattern = Pattern
						.compile("^((14[57])|(17[78])|(13[0-9])|(15[^4,\\D])|(18[0,0-9]))\\d{8}$");
				Matcher matcher = pattern.matcher(phoneEV.getText().toString().trim());
				if (!matcher.matches()) {
					result.setMessage("电话号码输入不正确，请输入11位数字电话号码。");
				}
			}
		}
		return result;

	}

	/**
	 * 发起添加新乘客请求
	 */
	private void makeSaveBusPassergerRequest() {
		RequestContentTemplate reqContent = new RequestContentTemplate();
		// Every request sends the full key set. The passenger id, birth, country, telephone,
		// email, address and zipcode are sent as empty strings, and gender and cardtype are fixed
		// at "01". Only the name, card number, passenger type and phone come from the inputs.
		reqContent.appendBody(RequestBodyKey.BUS_KEY.passengerid.name(), "");
		reqContent.appendBody(RequestBodyKey.BUS_KEY.name.name(), nameEV
				.getText().toString().trim());
		reqContent.appendBody(RequestBodyKey.BUS_KEY.gender.name(), "01");
		reqContent.appendBody(RequestBodyKey.BUS_KEY.birth.name(), "");
		reqContent.appendBody(RequestBodyKey.BUS_KEY.country.name(), "");
		reqContent.appendBody(RequestBodyKey.BUS_KEY.cardtype.name(), "01");
		reqContent.appendBody(RequestBodyKey.BUS_KEY.cardnum.name(), codeEV
				.getText().toString().trim());

		if (ticketTypeButton.isChecked()) {
			reqContent.appendBody(RequestBodyKey.BUS_KEY.passengertype.name(),
					"1");
		} else {
			reqContent.appendBody(RequestBodyKey.BUS_KEY.passengertype.name(),
					"0");
		}

		reqContent.appendBody(RequestBodyKey.BUS_KEY.phonenumber.name(),
				phoneEV.getText().toString().trim());
		reqContent.appendBody(RequestBodyKey.BUS_KEY.telephone.name(), "");
		reqContent.appendBody(RequestBodyKey.BUS_KEY.email.name(), "");
		reqContent.appendBody(RequestBodyKey.BUS_KEY.address.name(), "");
		reqContent.appendBody(RequestBodyKey.BUS_KEY.zipcode.name(), "");
		reqContent.setRequestTicket(true);

		HttpRequestEntity httpRequestEntity = new HttpRequestEntity(
				reqContent, Contants.SERVER_HOST,
				RequestCommand.BUS_COMMAND.BUS_EDIT_PASSENGER.getValue());
		// A new task is built for each save, and the field is overwritten with it.
		httpAsyncTask = new HttpAsyncTask(this, this);

		httpAsyncTask.execute(httpRequestEntity);

	}

	@Override
	public void reportBackContent(ResponseContentTamplate responseContent) {
		// processCommonContent dismisses the progress dialog. It reports a failure message for a
		// null response, for an error message, or for a rtnCode other than "000000".
		HandleResult handleResult = super.processCommonContent(responseContent);
		if (handleResult.isFail()) {
			// The alert is skipped when isNeedLogin reports that the reply calls for login.
			if (!super.isNeedLogin(responseContent)) {
				showAlertDialog(handleResult.getMessage(), null);
			}
		} else {

			// RESULT_OK tells the starting activity that the passenger was saved, and finish
			// closes this screen.
			setResult(RESULT_OK);
			finish();
		}

	}

	/*
	 * @see com.sybevio.sshmt.ui.activity.AbstractSlideMenuActivity#
	 * getContentViewGroup()
	 */
	@Override
	protected View getContentViewGroup() {
		// Inflates add_new_passenger without a parent. initView finds its input views by id.
		return this.getLayoutInflater().inflate(R.layout.add_new_passenger,
				null);
	}

}
