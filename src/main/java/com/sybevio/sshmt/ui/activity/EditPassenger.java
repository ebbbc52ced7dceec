/*
 * Shows an existing bus passenger, passed in as a serializable intent extra, for editing or
 * deletion. initView fills the fields from that passenger and wires the ticket-type toggle and the
 * modify and delete buttons. Modify runs checkPassengerInfo, then sends an edit request; delete
 * asks for confirmation, then sends a delete request. Both requests share the httpAsyncTask field,
 * so the progress dialog's cancel button can stop whichever is running. reportBackContent tells
 * the two replies apart by their request code and, on success, sets RESULT_OK and finishes.
 */
package com.sybevio.sshmt.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.sybevio.sshmt.R;
import com.sybevio.sshmt.bus.po.BusPassenger;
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

import java.io.Serializable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EditPassenger extends AbstractSlideMenuActivity implements IContentReportor {
	
	/**
	 * Tags for the edit and delete requests; reportBackContent compares the response code against
	 * these to know which reply arrived.
	 */
	private static  final String UPDATE_LIST = "UPDATE_LIST";
	private static  final String DEL_LIST = "DEL_LIST";

	private EditText nameEV = null;
	private EditText codeEV = null;
	private EditText phoneEV = null;
	private ToggleButton ticketTypeButton = null;
	/**
	 * Holds the request in flight so the progress dialog's cancel listener can stop it; each new
	 * request overwrites it.
	 */
	private HttpAsyncTask httpAsyncTask = null;
	private BusPassenger busPassenger = null;
	private TextView ticketTypeText = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		if (null != intent) {
			Serializable serilaizable = intent.getSerializableExtra("busPassenger");
			// initView runs only when the extra is a BusPassenger, so without it the fields and
			// buttons are never filled or wired.
			if (null != serilaizable && serilaizable instanceof BusPassenger) {
				busPassenger = (BusPassenger)serilaizable;
				initView(busPassenger);
			}
		}
	}
	
	private void initView(BusPassenger busPassenger) {
		nameEV = (EditText)findViewById(R.id.user_name_input);
		nameEV.setText(busPassenger.getName());
		codeEV = (EditText)findViewById(R.id.identifying_code_input);
		codeEV.setText(busPassenger.getCardnum());
		phoneEV = (EditText)findViewById(R.id.phone_input);
		phoneEV.setText(busPassenger.getPhonenumber());
		ticketTypeText= (TextView) findViewById(R.id.ticket_type_text);
		// Label starts as half-fare for type "1" and as full-fare otherwise.
		if(busPassenger.getPassengertype().equals("1")){
			ticketTypeText.setText("半票");
		}else{
			ticketTypeText.setText("全票");
		}
		ticketTypeButton = (ToggleButton)findViewById(R.id.ticket_type);
		// The label tracks the toggle: checked shows half-fare, unchecked shows full-fare, the
		// same mapping makeEditBusPassergerRequest sends as "1" and "0".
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
		// Only type "0" leaves the toggle unchecked; any other value checks it.
		if ("0".equals(busPassenger.getPassengertype())) {
			ticketTypeButton.setChecked(false);
		} else {
			ticketTypeButton.setChecked(true);
		}
		Button modifyButton = (Button)findViewById(R.id.modify_button);
		modifyButton.setOnClickListener(new View.OnClickListener() { 
			@Override
			public void onClick(View v) {
				HandleResult result = checkPassengerInfo();
				if (result.isFail()) {
					showAlertDialog(result.getMessage(), null);
				} else {
					// The progress dialog is shown before the request starts, so cancelling it can
					// stop the task stored in httpAsyncTask.
					showProgressDialog("正在保存乘客，请稍后。", "取消", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dismissProgressDialog();
							// Cancelling once the task has finished or been cleared finds the
							// field null and only dismisses the dialog.
							if (null != httpAsyncTask) {
								httpAsyncTask.distroy(true);
								httpAsyncTask = null;
							}
						}} );
					makeEditBusPassergerRequest();
				}
			}});
		
		Button deleteButton = (Button)findViewById(R.id.delete_button);
		deleteButton.setOnClickListener(new View.OnClickListener() { 
			@Override
			public void onClick(View v) {
				// The delete request is sent only from the confirmation dialog's positive
				// listener; the dialog gets no listener for dismissal.
				showAlertDialog("您确定要删除此联系人吗？", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						showProgressDialog("正在删除乘客，请稍后。", "取消", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dismissProgressDialog();
								if (null != httpAsyncTask) {
									httpAsyncTask.distroy(true);
									httpAsyncTask = null;
								}
							}} );
						makeDeleteBusPassergerRequest();
			}}, null);
				
			}});
	}
	
	/**
	 * Checks run in order and stop at the first failure: blank name, blank ID number, blank phone,
	 * then the format of name, ID number and phone. The failing check puts its message on the
	 * result, and the caller reads isFail on it.
	 */
	private HandleResult checkPassengerInfo() {
		HandleResult result = new HandleResult();
		if (AndroidControllerUtil.isEmptyTextEditText(nameEV)) {
			result.setMessage("姓名不能为空！");
		} else if (AndroidControllerUtil.isEmptyTextEditText(codeEV)) {
			result.setMessage("证件号码不能为空！");
		} else if (AndroidControllerUtil.isEmptyTextEditText(phoneEV)) {
			result.setMessage("电话号码不能为空！");
		} else {
			// Name must be 2 to 4 characters in U+4E00..U+9FA5, so a three-character Chinese name
			// passes while a Latin name or a five-character name fails.
			Pattern pattern1 = Pattern.compile("^[\u4E00-\u9FA5]{2,4}$");
			Matcher matcher1 = pattern1.matcher(nameEV.getText().toString().trim());
			if(!matcher1.matches()) {
				result.setMessage("姓名输入不正确，请输入2-4个中文字");
			} else if(!IdCardVerified.IDCardValidate(codeEV.getText().toString().trim())) {
				result.setMessage("身份证号输入不正确，请输入正确的身份证号码。");
			} else {
				// Accepts 11 digits with a prefix such as 13x, 145 or 147, 177 or 178, 15x other
				// than 154, or 18x, followed by 8 more digits; for example 13812345678 matches and
				// 15412345678 does not.
				Pattern pattern = Pattern.compile("^((14[57])|(17[78])|(13[0-9])|(15[^4,\\D])|(18[0,0-9]))\\d{8}$");
		        Matcher matcher = pattern.matcher(phoneEV.getText().toString().trim());
		        if(!matcher.matches()){
		        	result.setMessage("电话号码输入不正确，请输入11位数字电话号码。");
		        } 
			}
		}
		return result;
	}
	
    /**
     * Builds the edit body from the trimmed field values and the original passenger id, so the
     * server updates that record rather than creating a new one.
     */
    private void makeEditBusPassergerRequest() {
        RequestContentTemplate reqContent = new RequestContentTemplate();
        reqContent.appendBody(RequestBodyKey.BUS_KEY.passengerid.name(), busPassenger.getPassengerid());
        reqContent.appendBody(RequestBodyKey.BUS_KEY.name.name(), nameEV.getText().toString().trim());
        reqContent.appendBody(RequestBodyKey.BUS_KEY.cardtype.name(), "01");
        reqContent.appendBody(RequestBodyKey.BUS_KEY.cardnum.name(), codeEV.getText().toString().trim());
        // Checked toggle sends passenger type "1", unchecked sends "0".
        if (ticketTypeButton.isChecked()) {
        	reqContent.appendBody(RequestBodyKey.BUS_KEY.passengertype.name(), "1");
        } else {
        	reqContent.appendBody(RequestBodyKey.BUS_KEY.passengertype.name(), "0");
        }
        reqContent.appendBody(RequestBodyKey.BUS_KEY.phonenumber.name(), phoneEV.getText().toString().trim());
        reqContent.setRequestTicket(true);
        HttpRequestEntity httpRequestEntity = new HttpRequestEntity(reqContent, Contants.SERVER_HOST, 
                RequestCommand.BUS_COMMAND.BUS_EDIT_PASSENGER.getValue());
        httpRequestEntity.setRequestCode(UPDATE_LIST);
        httpAsyncTask = new HttpAsyncTask(this, this);
        httpAsyncTask.execute(httpRequestEntity);
    }
	/**
	 * The id is sent under the passengerids key, here holding the single id of the passenger being
	 * edited.
	 */
	private void makeDeleteBusPassergerRequest() {
        RequestContentTemplate reqContent = new RequestContentTemplate();
        reqContent.appendBody(RequestBodyKey.BUS_KEY.passengerids.name(), busPassenger.getPassengerid());
        reqContent.setRequestTicket(true);
        HttpRequestEntity httpRequestEntity = new HttpRequestEntity(reqContent, Contants.SERVER_HOST, 
                RequestCommand.BUS_COMMAND.BUS_DELETE_PASSENGER.getValue());
        httpRequestEntity.setRequestCode(DEL_LIST);
        httpAsyncTask = new HttpAsyncTask(this, this);
        httpAsyncTask.execute(httpRequestEntity);
    }
	@Override
	public void reportBackContent(ResponseContentTamplate responseContent) {
		HandleResult handleResult = super.processCommonContent(responseContent);
            if (handleResult.isFail()) {
                if (!super.isNeedLogin(responseContent)) {
                    showAlertDialog(handleResult.getMessage(), null);
                }
                
            } else {

                // Both successful deletion and successful update return RESULT_OK to the caller; a
                // success with any other code finishes without setting a result.
                if(DEL_LIST.equals(responseContent.getResponseCode())){
                    Intent aintent=new Intent(EditPassenger.this, AddPassenger.class);
                    setResult(RESULT_OK, aintent);
                }
                
                if(UPDATE_LIST.equals(responseContent.getResponseCode())){
                    Intent aintent=new Intent(EditPassenger.this, AddPassenger.class);
                    setResult(RESULT_OK, aintent);
                }
                finish();
            }
	}

	@Override
	protected View getContentViewGroup() {
		// Supplies the edit_passenger layout to the base activity; onCreate itself never calls
		// setContentView.
		return this.getLayoutInflater().inflate(R.layout.edit_passenger, null);
	}
	
	
    public void returnHandle(View view) {
        finish();
    }

}
