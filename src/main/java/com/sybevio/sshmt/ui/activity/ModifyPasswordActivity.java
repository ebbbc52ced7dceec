/*
 * Lets a signed-in user change the password in two server calls. A button tap checks the three
 * trimmed fields locally, computes the new password's strength, shows the navigation bar's
 * progress bar and first asks the server whether the SHA-1 of the original password is correct.
 * Only a successful answer triggers the update request carrying the old and new hashes and the
 * strength. Its success saves the new hash to preferences and shows a toast whose click reopens
 * the account LoginActivity and finishes this screen. Both responses arrive through
 * reportBackContent, told apart by their request codes.
 */
package com.sybevio.sshmt.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.liutaw.navigationbarlib.NaviBarBuilder;
import com.sybevio.sshmt.R;
import com.sybevio.sshmt.common.HandleResult;
import com.sybevio.sshmt.common.UserSession;
import com.sybevio.sshmt.http.protocol.HttpAsyncTask;
import com.sybevio.sshmt.http.protocol.HttpRequestEntity;
import com.sybevio.sshmt.http.protocol.IContentReportor;
import com.sybevio.sshmt.http.protocol.RequestContentTemplate;
import com.sybevio.sshmt.http.protocol.ResponseContentTamplate;
import com.sybevio.sshmt.newadded.domain.Request;
import com.sybevio.sshmt.utils.AlgorithmUtil;
import com.sybevio.sshmt.utils.Contants;

import org.apache.commons.lang3.StringUtils;

public class ModifyPasswordActivity extends com.sybevio.sshmt.newadded.view.activity.BaseActivity
		implements IContentReportor {
	public final static String ORIGINAL_PASSWORD_IS_RIGHT_REQUEST = "ORIGINAL_PASSWORD_IS_RIGHT_REQUEST";
	public final static String MODIFY_PASSWORD_REQUEST = "MODIFY_PASSWORD_REQUEST";
	private EditText etOriginalPassword;
	private EditText etPassword;
	private EditText etPasswordConfirm;
	private HttpAsyncTask httpAsyncTask;

	/**
	 * Computed from the confirmed new password at tap time and sent as a string in the update
	 * request.
	 */
	private int passwordStrength;
	Request request;

	@Bind(R.id.navi_container)
	FrameLayout navi_container;
	NaviBarBuilder navigationBarView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.modify_password_main);
		ButterKnife.bind(this);
		navigationBarView = new NaviBarBuilder(getApplicationContext());
		navigationBarView.buildLeftView().buildImg(R.drawable.navi_back).buildCenterView().buildTitleText("修改密码");

		navi_container.addView(navigationBarView.build());
		navigationBarView.getLeftView().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Request supplies toasts, common response processing and preferences; it is created
		// before addAction so the button handler can use it.
		request = new Request(this);
		initView();
		addAction();

	}

	private void initView() {
		etOriginalPassword = (EditText) findViewById(R.id.et_forgot_password_original_pwd);
		etPassword = (EditText) findViewById(R.id.et_forgot_password_new_pwd);
		etPasswordConfirm = (EditText) findViewById(R.id.et_forgot_password_new_pwd_confirm);
	}

	private void addAction() {
		findViewById(R.id.btn_forgot_password_reset).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String newPwdStr = etPassword.getText().toString().trim();
				String newPwdStrConfirm = etPasswordConfirm.getText().toString().trim();
				String orignalPwdStr = etOriginalPassword.getText().toString().trim();
				// Checks run in the order original, new, confirm, match, length, and the first
				// failure shows its toast and stops.
				if(StringUtils.isBlank(orignalPwdStr)){
					request.showToast(ModifyPasswordActivity.this, "请输入原始密码！");
					return;
				}
				if(StringUtils.isBlank(newPwdStr)){
					request.showToast(ModifyPasswordActivity.this, "请输入新密码！");
					return;
				}
				if(StringUtils.isBlank(newPwdStrConfirm)){
					request.showToast(ModifyPasswordActivity.this, "请输入确认密码！");
					return;
				}
				
				if (!newPwdStr.equals(newPwdStrConfirm)) {
					
					request.showToast(ModifyPasswordActivity.this, "两次输入密码不一致!");
					return;
				}
				// Lengths are of trimmed text, so ' abc12 ' counts 5 characters and is rejected
				// while 'abc123' passes; after the equality check both strings have the same
				// length.
				if (newPwdStr.length() < 6 || newPwdStrConfirm.length() < 6) {
					request.showToast(ModifyPasswordActivity.this, "密码不能少于6位!");
					return ;
				}

				passwordStrength = AlgorithmUtil.getPwdStrength(newPwdStrConfirm);
				
				navigationBarView.showProgressBar();
				makeOriginalPasswordIsRightRequest();

			}
		});
	}

	/**
	 * Expects UserBasic to be set in UserSession, since the user id is read from it; the original
	 * password is re-read from the field and hashed with SHA-1.
	 */
	private void makeOriginalPasswordIsRightRequest(){
		RequestContentTemplate reqContent = new RequestContentTemplate();
		reqContent.setRequestTicket(true);
		reqContent.appendBody(Contants.PROTOCOL_REQ_BODY.USER_ID.name(),UserSession.getInstance().getUserBasic().getUserid());
		reqContent.appendBody(Contants.PROTOCOL_REQ_BODY.PASSWORD.name(),AlgorithmUtil.SHA1(etOriginalPassword.getText().toString().trim()) );
		HttpRequestEntity httpRequestEntity = new HttpRequestEntity(reqContent, Contants.SERVER_HOST,
				Contants.PROTOCOL_COMMAND.FORGOT_PASSWORD_ORIGINAL_IS_RIGHT.getValue());
		httpRequestEntity.setRequestCode(ORIGINAL_PASSWORD_IS_RIGHT_REQUEST);

		httpAsyncTask = new HttpAsyncTask(this, this);
		httpAsyncTask.execute(httpRequestEntity);
	}
	
	/**
	 * Uses the keys USERID, OLDPWD, NEWPWD and PWDSTRENGTH, unlike the USER_ID and PASSWORD keys
	 * of the check request; the new hash comes from the confirm field, which equals the new field
	 * after validation.
	 */
	private void makeSubmitRequest() {
		RequestContentTemplate reqContent = new RequestContentTemplate();
		reqContent.setRequestTicket(true);

		reqContent.appendBody(Contants.PROTOCOL_REQ_BODY.USERID.name(),
				UserSession.getInstance().getUserBasic().getUserid());
		reqContent.appendBody(Contants.PROTOCOL_REQ_BODY.OLDPWD.name(),
				AlgorithmUtil.SHA1(etOriginalPassword.getText().toString().trim()));
		reqContent.appendBody(Contants.PROTOCOL_REQ_BODY.NEWPWD.name(),
				AlgorithmUtil.SHA1(etPasswordConfirm.getText().toString().trim()));
		reqContent.appendBody(Contants.PROTOCOL_REQ_BODY.PWDSTRENGTH.name(), String.valueOf(passwordStrength));
		HttpRequestEntity httpRequestEntity = new HttpRequestEntity(reqContent, Contants.SERVER_HOST,
				Contants.PROTOCOL_COMMAND.FORGOT_PASSWORD_UPDATE.getValue());
		httpRequestEntity.setRequestCode(MODIFY_PASSWORD_REQUEST);

		httpAsyncTask = new HttpAsyncTask(this, this);
		httpAsyncTask.execute(httpRequestEntity);
	}

	@Override
	public void reportBackContent(ResponseContentTamplate responseContent) {
		if (responseContent.getResponseCode().equals(ORIGINAL_PASSWORD_IS_RIGHT_REQUEST)) {
			HandleResult handleResult = request.processCommonContent(responseContent);
			// When the check fails the progress bar is dismissed here; on success it stays up
			// while the update request runs.
			if (handleResult.isFail()) {
				navigationBarView.dismissProgressBar();
				request.showToast(this, handleResult.getMessage());
				return;
			} else {
				makeSubmitRequest();
			}
		} else if (responseContent.getResponseCode().equals(MODIFY_PASSWORD_REQUEST)) {
			// The progress bar is dismissed as soon as the update answers, whether it succeeded or
			// not.
			navigationBarView.dismissProgressBar();
			HandleResult handleResult = request.processCommonContent(responseContent);
			if (handleResult.isFail()) {
				request.showToast(this, handleResult.getMessage());
				return;
			} else {
				// Keeps the stored password hash in step with the new password and clears the
				// manual-logout flag and saved CONCERNED_IDS, the same keys the login screen
				// writes.
				request.getPreference().saveString("password",
				AlgorithmUtil.SHA1(etPasswordConfirm.getText().toString().trim()));
				request.getPreference().saveBoolean("manul_logout", false);
				request.getPreference().saveString(Contants.MO.CONCERNED_IDS.name(), "");
				request.showToast(this, "密码修改成功!",new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(ModifyPasswordActivity.this,
								com.sybevio.sshmt.newadded.view.activity.account.LoginActivity.class);
						// CLEAR_TOP removes activities above a login screen already in the task
						// instead of stacking a second one on top.
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
						finish();
					}
				});

			}
			
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

}
