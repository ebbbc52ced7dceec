/*
 * Edits or deletes one saved bus passenger whose record arrives in the "busPassenger" intent
 * extra. The fields and two exclusive ticket-type check boxes are filled from that record. The
 * modify button first validates the input and then sends an edit request; the delete button asks
 * for confirmation and then sends a delete request. Both replies arrive in reportBackContent,
 * which on success returns RESULT_OK and closes the screen. While either request is running, a
 * progress dialog offers a cancel button that stops the pending task.
 */
package com.sybevio.sshmt.ui.activity.newbus;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.sybevio.sshmt.R;
import com.sybevio.sshmt.common.HandleResult;
import com.sybevio.sshmt.common.contants.RequestBodyKey;
import com.sybevio.sshmt.common.contants.RequestCommand;
import com.sybevio.sshmt.http.protocol.HttpAsyncTask;
import com.sybevio.sshmt.http.protocol.HttpRequestEntity;
import com.sybevio.sshmt.http.protocol.IContentReportor;
import com.sybevio.sshmt.http.protocol.RequestContentTemplate;
import com.sybevio.sshmt.http.protocol.ResponseContentTamplate;
import com.sybevio.sshmt.newbus.po.NewBusPassenger;
import com.sybevio.sshmt.ui.activity.BaseActivity;
import com.sybevio.sshmt.utils.AndroidControllerUtil;
import com.sybevio.sshmt.utils.Contants;
import com.sybevio.sshmt.utils.IdCardVerified;

import java.io.Serializable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NewEditPassenger extends BaseActivity implements IContentReportor{

	private EditText nameEV = null;
	private EditText codeEV = null;
	private EditText phoneEV = null;
	private HttpAsyncTask httpAsyncTask = null;
	/**
	 * Provides the passenger id for both requests, and the ticket-type listener writes the chosen
	 * type back into it.
	 */
	private NewBusPassenger busPassenger = null;
	private CheckBox ticketTypeHalf = null;
	private CheckBox ticketTypeAll = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_bus_details_edit_passenger);
		Intent intent = getIntent();
		if(intent != null){
			Serializable serilaizable = intent.getSerializableExtra("busPassenger");
			if(serilaizable !=null && serilaizable instanceof NewBusPassenger){
				busPassenger = (NewBusPassenger) serilaizable;
				// initView is the only place the check box fields are assigned, so the listener
				// setup below relies on this branch having run.
				initView(busPassenger);
			}
			
		}
		// The two check boxes act as a mutually exclusive pair
		ticketTypeAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(ticketTypeAll.isChecked()){
					ticketTypeHalf.setChecked(false);
					busPassenger.setPassengertype("0");
				}else{
					ticketTypeHalf.setChecked(true);
					busPassenger.setPassengertype("1");
				}
			}
		});
		ticketTypeHalf.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(ticketTypeHalf.isChecked()){
					ticketTypeAll.setChecked(false);
				}else{
					ticketTypeAll.setChecked(true);
				}
			}
		});
		Button modifyButton = (Button) findViewById(R.id.modify_button);
		modifyButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Validation must pass before the request is built.
				HandleResult result = checkPassengerInfo();
				if(result.isFail()){
					showAlertDialog(result.getMessage(),null);
				}else{
					showProgressDialog("正在保存乘客，请稍后。", "取消",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,int which) {
									// Calls distroy(true) on the pending task and drops the
									// reference, so a later cancel finds nothing to stop.
									dismissProgressDialog();
									if (httpAsyncTask != null) {
										httpAsyncTask.distroy(true);
										httpAsyncTask = null;
									}
								}
							});
					makeEditBusPassergerRequest();
				}
			}
		});
		Button deleteButton = (Button) findViewById(R.id.delete_button);
		deleteButton.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// The delete request is sent only from the confirm callback of this alert.
				showAlertDialog("您确定要删除此联系人吗？",new DialogInterface.OnClickListener() {
					@Override
                    public void onClick(DialogInterface dialog, int which) {
                    	showProgressDialog("正在删除乘客，请稍后。", "取消", new DialogInterface.OnClickListener(){
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
                            	dismissProgressDialog();
								if (httpAsyncTask != null) {
									httpAsyncTask.distroy(true);
									httpAsyncTask = null;
								}
							}});
                    	makeDeleteBusPassergerRequest();
                    }
                },null);
			}
		});
	}
	
	private void initView(NewBusPassenger busPassenger){
		nameEV = (EditText) findViewById(R.id.user_name_input);
		nameEV.setText(busPassenger.getName());
		codeEV = (EditText) findViewById(R.id.identifying_code_input);
		codeEV.setText(busPassenger.getCardnum());
		phoneEV = (EditText) findViewById(R.id.phone_input);
		phoneEV.setText(busPassenger.getPhonenumber());
		ticketTypeHalf = (CheckBox)findViewById(R.id.ticket_type_half);
		ticketTypeAll = (CheckBox) findViewById(R.id.ticket_type_all);
		// Type "1" maps to the half-ticket box; any other value maps to the full-ticket box.
		if(busPassenger.getPassengertype().equals("1")){
			ticketTypeHalf.setChecked(true);
			ticketTypeAll.setChecked(false);
			ticketTypeHalf.setText("半票");
		}else{
			ticketTypeAll.setChecked(true);
			ticketTypeHalf.setChecked(false);
			ticketTypeAll.setText("全票");
		}
	}
	
	/**
	 * Runs the checks in order and keeps only the first failing message: empty name, empty card
	 * number, empty phone, then name format, card validity, and phone format. If no check fails,
	 * the result has no message set.
	 */
	private HandleResult checkPassengerInfo(){
		HandleResult result = new HandleResult();
		if(AndroidControllerUtil.isEmptyTextEditText(nameEV)){
			result.setMessage("姓名不能为空！");
		}else if(AndroidControllerUtil.isEmptyTextEditText(codeEV)){
			result.setMessage("证件号码不能为空！");
		}else if(AndroidControllerUtil.isEmptyTextEditText(phoneEV)){
			result.setMessage("电话号码不能为空！");
		}else{
			// Accepts 2 to 4 characters from U+4E00 to U+9FA5 after trimming, so Latin letters or
			// a fifth character fail.
			Pattern pattern1 = Pattern.compile("^[\u4E00-\u9FA5]{2,4}$");
			Matcher matcher1 = pattern1.matcher(nameEV.getText().toString().trim());
			if(!matcher1.matches()){
				result.setMessage("姓名输入不正确，请输入2-4个中文字");
			}else if(!IdCardVerified.IDCardValidate(codeEV.getText().toString().trim())){
        		result.setMessage("身份证号输入不正确，请输入正确的身份证号码。");
        	}else{
				// Needs exactly 11 digits: a three-digit prefix (145, 147, 177, 178, 13x, 15x with
				// x not 4, or 18x) followed by 8 more digits. For example, 13812345678 matches,
				// and 15412345678 does not.
				Pattern pattern = Pattern.compile("^((14[57])|(17[78])|(13[0-9])|(15[^4,\\D])|(18[0,0-9]))\\d{8}$");
				Matcher matcher = pattern.matcher(phoneEV.getText().toString().trim());
				if(!matcher.matches()){
					result.setMessage("电话号码输入不正确，请输入11位数字电话号码。");
				}
        	}
		}
		return result;
	}
		
	private void makeEditBusPassergerRequest(){
		RequestContentTemplate reqContent = new RequestContentTemplate();
		reqContent.appendBody(RequestBodyKey.BUS_KEY.passengerid.name(), busPassenger.getPassengerid());
		reqContent.appendBody(RequestBodyKey.BUS_KEY.name.name(), nameEV.getText().toString().trim());
		// The card type is always sent as "01".
		reqContent.appendBody(RequestBodyKey.BUS_KEY.cardtype.name(), "01");
		reqContent.appendBody(RequestBodyKey.BUS_KEY.cardnum.name(), codeEV.getText().toString().trim());
		// The ticket type is read from the check box rather than from busPassenger.
		if(ticketTypeHalf.isChecked()){
			reqContent.appendBody(RequestBodyKey.BUS_KEY.passengertype.name(), "1");
		}else{
			reqContent.appendBody(RequestBodyKey.BUS_KEY.passengertype.name(), "0");
		}
		reqContent.appendBody(RequestBodyKey.BUS_KEY.phonenumber.name(), phoneEV.getText().toString().trim());
		reqContent.setRequestTicket(true);
		HttpRequestEntity httpRequestEntity = new HttpRequestEntity(reqContent,
				Contants.SERVER_HOST, RequestCommand.BUS_COMMAND.BUS_EDIT_PASSENGER.getValue());
		httpAsyncTask = new HttpAsyncTask(this,this);
		httpAsyncTask.execute(httpRequestEntity);
	}
	
	private void makeDeleteBusPassergerRequest(){
		RequestContentTemplate reqContent = new RequestContentTemplate();
		// Sends the single passenger id under the plural key.
		reqContent.appendBody(RequestBodyKey.BUS_KEY.passengerids.name(), busPassenger.getPassengerid());
		reqContent.setRequestTicket(true);
		HttpRequestEntity httpRequestEntity = new HttpRequestEntity(reqContent,
				Contants.SERVER_HOST, RequestCommand.BUS_COMMAND.BUS_DELETE_PASSENGER.getValue());
		httpAsyncTask = new HttpAsyncTask(this,this);
		httpAsyncTask.execute(httpRequestEntity);
	}

	@Override
	public void reportBackContent(ResponseContentTamplate responseContent) {
		// Edit and delete replies both arrive here with no request code, so success is handled the
		// same way for both.
		HandleResult handleResult = super.processCommonContent(responseContent);
		if(handleResult.isFail()){
			if(!super.isNeedLogin(responseContent)){
				showAlertDialog(handleResult.getMessage(),null);
			}
		}else{
			setResult(RESULT_OK);
			finish();
		}
	}

	public void returnHandle(View view){
		// Closes the screen without setting a result.
		this.finish();
	}
	
}
