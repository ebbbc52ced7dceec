/*
 * Activates an account by changing its password: the login id comes from the intent, and the old,
 * new and confirm fields are checked on the device. The old and new passwords are then sent as
 * SHA1 hashes together with a strength level. The reply comes back through reportBackContent: a
 * failure shows the server message, and a success shows a toast and closes the screen.
 */
package com.sybevio.sshmt.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.sybevio.sshmt.R;
import com.sybevio.sshmt.common.HandleResult;
import com.sybevio.sshmt.http.protocol.HttpAsyncTask;
import com.sybevio.sshmt.http.protocol.HttpRequestEntity;
import com.sybevio.sshmt.http.protocol.IContentReportor;
import com.sybevio.sshmt.http.protocol.RequestContentTemplate;
import com.sybevio.sshmt.http.protocol.ResponseContentTamplate;
import com.sybevio.sshmt.utils.AlgorithmUtil;
import com.sybevio.sshmt.utils.Contants;
import com.sybevio.sshmt.utils.Utils;

public class LoginActiveActivity extends BaseActivity implements IContentReportor {

	private Button backBtn;
	private Button okBtn;
	private EditText old_pwd;
	private EditText new_pwd;
	private EditText confirmPwd;
	private TextView username;
	HttpAsyncTask httpAsyncTask;
	
	/**
	 * Request code set on the activation request; reportBackContent acts only on responses
	 * carrying it.
	 */
	private final static String ACTIVE_LOGIN = "ACTIVE_LOGIN";    

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zjg_user_activate_pwd);

		Intent intent = this.getIntent();
		username = (TextView) this.findViewById(R.id.tv_user_name);
		// The login id displayed here is read back in submitSettingPwd as the account to activate.
		username.setText(intent.getStringExtra("loginid"));
		
		old_pwd = (EditText) this.findViewById(R.id.old_password);
		new_pwd = (EditText) this.findViewById(R.id.new_password);
		confirmPwd = (EditText) this.findViewById(R.id.et_confirm_password);
		
		backBtn = (Button) this.findViewById(R.id.bt_back);
		backBtn.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(android.view.View v) {
				LoginActiveActivity.this.finish();
			}
		});
		
		okBtn = (Button) this.findViewById(R.id.btn_ok);
		okBtn.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Any exception while building or sending the request becomes a generic
				// "activation failed, retry" alert instead of a crash.
				try {
					submitSettingPwd();
				} catch (Exception e) {
					showAlertDialog("激活失败，请重试");
				}
			}
		});
	}
	
	private void submitSettingPwd() throws Exception {
		// Nothing is sent unless checkPwd passes; checkPwd has already shown a dialog explaining
		// the failure.
		if (checkPwd()) {
			String loginid = username.getText().toString();
			String oldPwd = old_pwd.getText().toString();
			String password = new_pwd.getText().toString();
			// The strength level is computed from the plain new password before it is hashed,
			// because only the hash is sent.
			String pwdstrength = Utils.getPwdStrongLevel(password);
			getUserActivate(loginid,oldPwd,password, pwdstrength);

		}
	}
	
	private void getUserActivate(String login,String oldPwd,String password,String pwdstrength){
		RequestContentTemplate reqContent = new RequestContentTemplate();
		// Both passwords go to the server only as SHA1 digests.
		reqContent.appendBody(Contants.PROTOCOL_REQ_BODY.oldPwd.name(),AlgorithmUtil.SHA1(oldPwd));
		reqContent.appendBody(Contants.PROTOCOL_REQ_BODY.pwdstrength.name(),pwdstrength);
		reqContent.appendBody(Contants.PROTOCOL_REQ_BODY.login.name(), login);
		reqContent.appendBody(Contants.PROTOCOL_REQ_BODY.password.name() , AlgorithmUtil.SHA1(password));
		HttpRequestEntity httpRequestEntity = new HttpRequestEntity(reqContent,Contants.SERVER_HOST,Contants.PROTOCOL_COMMAND.ACTIVE_USER.getValue());
		httpRequestEntity.setRequestCode(ACTIVE_LOGIN);
		httpAsyncTask = new HttpAsyncTask(this,this);
		httpAsyncTask.execute(httpRequestEntity);
	}

	private boolean checkPwd() {
		// All three fields are trimmed first, so leading and trailing spaces neither fail the
		// checks nor count toward the length.
		String oldPwd = old_pwd.getText().toString().trim();
		String password = new_pwd.getText().toString().trim();
		String confirmPassword = confirmPwd.getText().toString().trim();
		// Fields are checked in order, old then new then confirm, and only the first empty one is
		// reported.
		if(!"".equals(oldPwd)&&oldPwd!=null){
			if (!"".equals(password) && password != null) {
				if (!"".equals(confirmPassword) && confirmPassword != null) {
					// Removing spaces shortens the string only if one is present: "ab cdef"
					// becomes 6 characters against 7, so it is rejected.
					if (password.replace(" ", "").length() < password.length()) {
						showAlertDialog("密码不能含有空格");
					} else if (password.length() < 6 || password.length() > 20) {
						showAlertDialog("密码只能在6-20个字符之间");
					} else {
						if (!password.equals(confirmPassword.trim())) {
							showAlertDialog("您输入的两次密码不一致");
						} else {
							return true;
						}	
					}
				}else{
					showAlertDialog("请输入确认密码");
				}	
			}else{
				showAlertDialog("请输入新密码");
			}
		}else{
			showAlertDialog("请输入原始密码");
		}
		// Every branch that shows an alert falls through to here, so false always comes with a
		// message.
		return false;
	}

	@Override
	public void reportBackContent(ResponseContentTamplate responseContent) {
		// Compares the response code against ACTIVE_LOGIN, so responses with any other code are
		// ignored.
		if(responseContent.getResponseCode().equals(ACTIVE_LOGIN)){
			HandleResult handleResult = super.processCommonContent(responseContent);
			if(handleResult.isFail()){
				showAlertDialog(handleResult.getMessage());
			}else{
				// On success a short toast is shown and the activity closes itself.
				Toast.makeText(this, "激活成功", Toast.LENGTH_SHORT).show();
				LoginActiveActivity.this.finish();
			}
		}
	}
}
