/*
 * Runs user registration in two modes, picked with a radio group: normal registration (user name,
 * phone, SMS code, password) and citizen-card registration, which moves through three step
 * layouts. Each button handler checks the input locally and then sends a request through
 * HttpAsyncTask, tagged with one of the request-code strings. The task reports back to
 * reportBackContent, which matches the returned code and either starts the next request, moves to
 * another citizen step, or shows a message. Only the latest task is kept in httpAsyncTask so the
 * progress dialog's cancel button can stop it. The server-supplied citizenCardInfo and
 * currentCitizenRegisterContent carry the citizen flow's state between steps.
 */
package com.sybevio.sshmt.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.sybevio.sshmt.R;
import com.sybevio.sshmt.common.HandleResult;
import com.sybevio.sshmt.home.po.CitizenCardInfo;
import com.sybevio.sshmt.http.protocol.HttpAsyncTask;
import com.sybevio.sshmt.http.protocol.HttpRequestEntity;
import com.sybevio.sshmt.http.protocol.IContentReportor;
import com.sybevio.sshmt.http.protocol.ResponseContentTamplate;
import com.sybevio.sshmt.ui.activity.authentication.RealNameAuthProtocolContentActivity;
import com.sybevio.sshmt.utils.AlgorithmUtil;
import com.sybevio.sshmt.utils.AndroidControllerUtil;
import com.sybevio.sshmt.utils.BeansUtil;
import com.sybevio.sshmt.utils.Contants.PROTOCOL_COMMAND;
import com.sybevio.sshmt.utils.Contants.PROTOCOL_REQ_BODY;
import com.sybevio.sshmt.utils.Contants.PROTOCOL_RESP_HEAD;
import com.sybevio.sshmt.utils.NetUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 注册的主界面.
 */
public class RegisterActivity extends BaseActivity implements IContentReportor
{

	/**
	 * Each request-code string below is set on an HttpRequestEntity and compared with
	 * getResponseCode() in reportBackContent, so the values must stay distinct or two responses
	 * would take the same branch.
	 */
	private final String requestIdentifyUser = "register_setup_1_identify_user_name";// 事件0.验证用户名事件
	
	private final String requestIdentifyPhone  = "REGISTER_IDENTIFY_MOBILE_PHONE";// 事件验证手机号码事件
	
	private final String requestGetCode = "register_get_code";// 事件1.获取验证码的事件

	private final String requestCitizenGetCode = "request_citizen_get_code";// 事件1.获取验证码的事件
	private final String requestRegisterUser = "register_setup_2_register_user";// 事件2.注册事件.
	private final String requestCitizenRegisterUser = "request_citizen_register_user";// 事件2.注册事件.
	private final String requestGetCitizenCardInfo = "request_get_citizen_card_info";// 事件3.获取市民卡信息的事件.
	
	private final String requestIdentifyCitizenCardUsed = "request_identify_citizen_card_exist";// 事件3.查询市民卡号是不是被注册了
	
	private final String requestIdentifyCitizenCardCode = "request_identify_citizen_card_code";// 事件4.校验市民卡注册码是不是正确
	
	/**用户名**/
	private EditText userNameInput;
	/**电话号码**/
	private EditText phoneNumInput;
	/**验证码**/
	private EditText identifyingCodeInput;
	/**密码**/
	private EditText passwordInput;
	/**密码确认**/
	private EditText passwordConfirmInput;
	
	/**市民卡号**/
	private EditText citizenCardInput;
	/**普通注册**/
	private LinearLayout normalRegisterContent;
	/**第一步**/
	private LinearLayout citizenRegisterContentStep1;
	/**第二步**/
	private LinearLayout citizenRegisterContentStep2;
	/**第三步**/
	private LinearLayout citizenRegisterContentStep3;
	
	private Button regisgeUuserButton;
	private CheckBox agreementCheckBox;
	
	/**申请验证码**/
	private Button registCodeButton;
	private TimeCount normalTime;// 普通注册验证码倒计时
	
	Button citenRegistCodeButton;// 市民卡注册获取验证码
	private TimeCount citizenTime;// 市民卡注册验证码倒计时
	
	
	/**
	 * Passed to each showProgressDialog call, so the cancel button closes the dialog and stops
	 * whichever request httpAsyncTask holds at that moment.
	 */
	private DialogInterface.OnClickListener cancleListenner = null;
	
	/**
	 * Every make*Request method overwrites this field, so it only points to the most recently
	 * started request; earlier tasks are no longer reachable from here.
	 */
	private HttpAsyncTask httpAsyncTask = null;

	/**
	 * Finds every view first and only then attaches listeners, because the init methods at the end
	 * reach these fields inside their handlers.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register);
		// Stops the task and clears the field so a cancelled request is not stopped a second time
		// by a later cancel.
		this.cancleListenner = new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				dismissProgressDialog();
				if (httpAsyncTask != null)
				{
					httpAsyncTask.distroy(true);// 终止当前的线程.
					httpAsyncTask = null;
				}
			}
		};
		normalRegisterContent = (LinearLayout) findViewById(R.id.normal_register_content);
		citizenRegisterContentStep1 = (LinearLayout) findViewById(R.id.citizen_register_content_step1);
		citizenRegisterContentStep2 = (LinearLayout) findViewById(R.id.citizen_register_content_step2);
		citizenRegisterContentStep3 = (LinearLayout) findViewById(R.id.citizen_register_content_step3);
		// This must be set before initRadioButtonStatus runs, because checking the normal button
		// there fires the group listener, which hides currentCitizenRegisterContent.
		currentCitizenRegisterContent = citizenRegisterContentStep1;
		
		this.regisgeUuserButton = (Button) this.findViewById(R.id.regisger_user_button);
		this.userNameInput = (EditText) this.findViewById(R.id.user_name_input);
		this.phoneNumInput = (EditText) this.findViewById(R.id.phone_num_input);
		this.identifyingCodeInput = (EditText) this.findViewById(R.id.identifying_code_input);
		this.passwordInput = (EditText) this.findViewById(R.id.password_input);
		this.passwordConfirmInput = (EditText) this.findViewById(R.id.password_confirm_input);
		this.agreementCheckBox = (CheckBox) this.findViewById(R.id.agreement_checkbox);
		registCodeButton = (Button) this.findViewById(R.id.regist_code_button);
		// The normal countdown is tied to the normal code button and the citizen one below to the
		// citizen code button; each is started only when its code request is about to be sent.
		normalTime = new TimeCount(60000, 1000, registCodeButton);
		
		this.regisgerNextButton = (Button) this.findViewById(R.id.regisger_next_button);
		
		this.citizenCardInput = (EditText) this.findViewById(R.id.citizen_card_input);
		
		citenRegistCodeButton = (Button) this.findViewById(R.id.citen_regist_code_button);
		
		citizenTime = new TimeCount(60000, 1000, citenRegistCodeButton);
		
		regisgerNextButton2 = (Button) this.findViewById(R.id.regisger_next_button2);

		this.agreementCheckBox2 = (CheckBox) this.findViewById(R.id.agreement_checkbox2);
		this.regisgeUuserButton2 = (Button) this.findViewById(R.id.regisger_user_button2);
		this.userNameInput2 = (EditText) this.findViewById(R.id.user_name_input2);
		this.passwordInput2 = (EditText) this.findViewById(R.id.password_input2);
		this.passwordConfirmInput2 = (EditText) this.findViewById(R.id.password_confirm_input2);
		
		this.initRegisterButton();
		this.initRadioButtonStatus();
		this.initBackButton();
		this.initAgreementCheckBox();
		this.initRegisterCodeButton();
		this.initRegisterNextButton();
		this.initCitizenRegistCodeButton();
		this.initRegisterNextButton2();
		this.initAgreementCheckBox2();
		this.initRegisterButton2();
		this.initRegisterProtocolBtn();
	}

	/**
	 * 注册协议
	 */
	private void initRegisterProtocolBtn()
	{
		// Opens the protocol text screen with the extra type set to "3".
		TextView tvProtocol = (TextView) findViewById(R.id.textView6);
		tvProtocol.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				Intent intent = new Intent(RegisterActivity.this, RealNameAuthProtocolContentActivity.class);
				intent.putExtra("type", "3");
				startActivity(intent);
			}
		});
	}
	
	/**
	 * 获取用户输入的注册码
	 */
	private String getCitizentRegisterCode(){
		// Looks the field up on every call and returns the raw text without trimming; the
		// emptiness check in the step-two handler trims its own copy.
		EditText rCode = (EditText)findViewById(R.id.citen_identifying_code_input);
		return rCode.getText().toString();
	}
	
	/**
	 * 设置注册码
	 */
	private void setCitizentRegisterCode(String code){
		// Used with an empty string to clear any earlier code each time fresh card information is
		// shown.
		EditText rCode = (EditText)findViewById(R.id.citen_identifying_code_input);
		rCode.setText(code);
	}
	
	/**
	 * Step-two "next" handler: a blank code stops here with a toast, otherwise the code is sent to
	 * the server for checking.
	 */
	private void initRegisterNextButton2(){
		this.regisgerNextButton2.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				String registerCode = getCitizentRegisterCode();
				// Trimming first makes a code of only spaces count as empty, e.g. "   " becomes ""
				// and is rejected.
				if(registerCode == null || "".equals(registerCode.trim())){
					RegisterActivity.this.showToast(RegisterActivity.this, "注册码不能为空！", 3000);
					return;
				}
				makeCitizenCardRegisterCheckCodeRequest();
			}
		});
	}
	/**
	 * Requires citizenCardInfo with a mobile number; the step-two button that calls it is enabled
	 * only after validateCitizenCardInfo passes, which guarantees that.
	 */
	protected void makeCitizenCardRegisterCheckCodeRequest()
	{
		Map<String, Object> body = new HashMap<String, Object>();
		// Uses the same business type "05" as the citizen code request, so the server checks the
		// code against that request.
		body.put(PROTOCOL_REQ_BODY.BUSINESSTYPE.name(), "05");
		body.put(PROTOCOL_REQ_BODY.MOBILENUM.name(), this.citizenCardInfo.getMobile().trim());
		body.put(PROTOCOL_REQ_BODY.VCODE.name(), getCitizentRegisterCode());
		HttpRequestEntity entity = new HttpRequestEntity(null, body, PROTOCOL_COMMAND.IDENTIFY_CODE.getValue());
		entity.setRequestCode(this.requestIdentifyCitizenCardCode);
		this.httpAsyncTask = new HttpAsyncTask(this, this);
		this.httpAsyncTask.execute(entity);
		
		
	}
	
	/**
	 * Sends the SMS code to the phone number held in the server's card information, not to
	 * anything the user typed.
	 */
	private void initCitizenRegistCodeButton(){
		this.citenRegistCodeButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Guards against a card record that was never loaded or has no phone number, since
				// the request below reads citizenCardInfo.getMobile().
				if(citizenCardInfo == null || citizenCardInfo.getMobile() == null || "".equals(citizenCardInfo.getMobile().trim())){
					RegisterActivity.this.showToast(RegisterActivity.this, "手机号码不能为空！", 3000);
					return ;
				}
				// The countdown and the "code sent" toast come before the request and do not wait
				// for its response.
				citizenTime.start();
				Toast.makeText(RegisterActivity.this, "验证码已发送，请在10分钟内完成注册", 3000).show();
				
				makeCitizenCardRegisterCodeRequest();
			}
		});
	}
	
	/**
	 * Step-one "next" handler: a locally valid card number first goes to the "already registered"
	 * check; the card details are fetched only when that check says the card is free.
	 */
	private void initRegisterNextButton(){
		this.regisgerNextButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				HandleResult result = RegisterActivity.this.validateCitizenCardNumber();
				if (result.isFail())
				{
					RegisterActivity.this.showAlertDialog(result.getMessage());
				}
				else
				{
					makeCitizenCardUsedRequest();
				}
			}
		});
	}
	
	/**
	 * Sends the trimmed card number; the response is handled in the requestIdentifyCitizenCardUsed
	 * branch of reportBackContent.
	 */
	protected void makeCitizenCardUsedRequest()
	{
		Map<String, Object> body = new HashMap<String, Object>();
		body.put(PROTOCOL_REQ_BODY.CARDNUM.name(), this.citizenCardInput.getText().toString().trim());
		HttpRequestEntity entity = new HttpRequestEntity(null, body, PROTOCOL_COMMAND.IDENTIFY_CITIZEN_CARD_USED.getValue());
		entity.setRequestCode(this.requestIdentifyCitizenCardUsed);
		this.httpAsyncTask = new HttpAsyncTask(this, this);
		this.httpAsyncTask.execute(entity);
	}

	/**
	 * Normal-mode code button: the SMS code is not requested here but only after the server
	 * confirms the phone number is usable, in the requestIdentifyPhone branch.
	 */
	private void initRegisterCodeButton()
	{
		this.registCodeButton.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				HandleResult result = RegisterActivity.this.validatePhoneNumber();
				if (result.isFail())
				{
					RegisterActivity.this.showAlertDialog(result.getMessage());
				}
				else
				{
					makeIdentifyPhoneRequest();
				}
			}
		});
	}

	/**
	 * Keeps the normal register button enabled only while the agreement box is ticked; the
	 * listener runs only on changes, so the starting state comes from the layout.
	 */
	private void initAgreementCheckBox()
	{
		this.agreementCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			{
				if (isChecked)
				{
					RegisterActivity.this.regisgeUuserButton.setEnabled(true);
				}
				else
				{
					RegisterActivity.this.regisgeUuserButton.setEnabled(false);
				}
			}
		});
	}

	/**
	 * Same rule for the citizen step-three register button.
	 */
	private void initAgreementCheckBox2()
	{
		this.agreementCheckBox2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			{
				if (isChecked)
				{
					RegisterActivity.this.regisgeUuserButton2.setEnabled(true);
				}
				else
				{
					RegisterActivity.this.regisgeUuserButton2.setEnabled(false);
				}
			}
		});
	}
	
	
	/**验证电话号码是否为空，格式是否正确.**/
	private HandleResult validatePhoneNumber(){
		// Sets the message for the first failing check and returns at once; callers decide pass or
		// fail through isFail().
		HandleResult result = new HandleResult();
		if (AndroidControllerUtil.isEmptyTextEditText(this.phoneNumInput))
		{
			result.setMessage("电话号码不能为空！");
			return result;
		}
		else
		{
			// matches() needs the whole text to fit, so "13800138000" passes, while
			// "+8613800138000" or a ten-digit number fails.
			Pattern pattern = Pattern.compile("1[0-9]{10}"); // 以1开头的11位数字电话号码.
			Matcher matcher = pattern.matcher(this.phoneNumInput.getText().toString());
			if (!matcher.matches())
			{
				// 电话号码格式不正确.
				result.setMessage("电话号码输入不正确，请输入11位数字电话号码。");
				return result;
			}
		}
		return result;
	}
	
	/**
	 * 校验市民卡号
	 */
	private HandleResult validateCitizenCardNumber(){
		// Checks only that the card number is present and made of ASCII letters and digits;
		// whether the card exists is decided by the server later.
		HandleResult result = new HandleResult();
		if (AndroidControllerUtil.isEmptyTextEditText(this.citizenCardInput))
		{
			result.setMessage("市民卡号不能为空！");
			return result;
		}
		else
		{
			// For example "AB12345" passes and "AB-12345" or "AB 12345" fails, since a dash or
			// space is outside the class.
			Pattern pattern = Pattern.compile("[A-Za-z0-9]+"); // 只能由字母和数字组成的市民卡号.
			Matcher matcher = pattern.matcher(this.citizenCardInput.getText().toString());
			if (!matcher.matches())
			{
				// 市民卡号格式不正确.
				result.setMessage("市民卡号只能有字母和数字组成。");
				return result;
			}
		}
		return result;
	}

	/**
	 * 校验页面输入数据的合法性.
	 */
	private HandleResult validate()
	{
		// Checks run in screen order (user name, phone, code, password, confirmation) and stop at
		// the first failure, so only one message is shown at a time.
		HandleResult result = new HandleResult();
		if (AndroidControllerUtil.isEmptyTextEditText(this.userNameInput))
		{
			result.setMessage("用户名不能为空！");
			return result;
		}
		else
		{
			// In Java, \w means letters, digits and underscore, so "user_01" passes, while "user1"
			// (5 characters) or "user-01" fails.
			Pattern pattern = Pattern.compile("\\w{6,20}"); // 只能是6到20个字母数字下划线组成的用户名.
			Matcher matcher = pattern.matcher(this.userNameInput.getText().toString());
			if (!matcher.matches())
			{
				// 用户名输入的有问题.
				result.setMessage("用户名输入不正确，请输入" + this.getResources().getString(R.string.user_name_input_tip));
				return result;
			}
		}

		if (AndroidControllerUtil.isEmptyTextEditText(this.phoneNumInput))
		{
			result.setMessage("电话号码不能为空！");
			return result;
		}
		else
		{
			Pattern pattern = Pattern.compile("1[0-9]{10}"); // 以1开头的11位数字电话号码.
			Matcher matcher = pattern.matcher(this.phoneNumInput.getText().toString());
			if (!matcher.matches())
			{
				// 电话号码格式不正确.
				result.setMessage("电话号码输入不正确，请输入11位数字电话号码。");
				return result;
			}
		}

		if (AndroidControllerUtil.isEmptyTextEditText(this.identifyingCodeInput))
		{
			result.setMessage("验证码不能为空！");
			return result;
		}

		// The regex is tested on the untrimmed text, so a leading or trailing space makes the
		// password fail here even though later steps trim it.
		String passwordRegex = "^[A-Za-z0-9]{6,20}$"; // 只能是6到20个字母或数字组成的密码.
		if (AndroidControllerUtil.isEmptyTextEditText(this.passwordInput))
		{
			result.setMessage("密码不能为空！");
			return result;
		}
		else
		{
			if (!Pattern.matches(passwordRegex, this.passwordInput.getText().toString()))
			{
				result.setMessage("密码输入不正确" + this.getResources().getString(R.string.password_input_tip));
				return result;
			}
		}

		// Compares trimmed values, so "abc123" and "abc123 " count as equal here; the confirmation
		// then still has to pass the regex on its own untrimmed text.
		if (!this.passwordInput.getText().toString().trim().equals(this.passwordConfirmInput.getText().toString().trim()))
		{
			result.setMessage("两次输入的密码不一致！");
			return result;
		}
		
		// Runs after the equality check, so a confirmation that differs is reported as a mismatch
		// before its format is checked.
		if (!Pattern.matches(passwordRegex, this.passwordConfirmInput.getText().toString()))
		{
			result.setMessage("确认密码输入不正确" + this.getResources().getString(R.string.password_input_tip));
			return result;
		}

		return result;
	}

	/**
	 * Step-three checks for citizen registration: there is no phone or code field here because
	 * those came from the card record and step two, and this variant does not recheck the
	 * confirmation's format.
	 */
	private HandleResult validateCitizenCardRegister(){

		HandleResult result = new HandleResult();
		if (AndroidControllerUtil.isEmptyTextEditText(this.userNameInput2))
		{
			result.setMessage("用户名不能为空！");
			return result;
		}
		else
		{
			Pattern pattern = Pattern.compile("\\w{6,20}"); // 只能是6到20个字母数字下划线组成的用户名.
			Matcher matcher = pattern.matcher(this.userNameInput2.getText().toString());
			if (!matcher.matches())
			{
				// 用户名输入的有问题.
				result.setMessage("用户名输入不正确，请输入" + this.getResources().getString(R.string.user_name_input_tip));
				return result;
			}
		}

		String passwordRegex = "^[A-Za-z0-9]{6,20}$"; // 只能是6到20个字母或数字组成的密码.
		if (AndroidControllerUtil.isEmptyTextEditText(this.passwordInput2))
		{
			result.setMessage("密码不能为空！");
			return result;
		}
		else
		{
			if (!Pattern.matches(passwordRegex, this.passwordInput2.getText().toString()))
			{
				result.setMessage("密码输入不正确" + this.getResources().getString(R.string.password_input_tip));
				return result;
			}
		}

		if (!this.passwordInput2.getText().toString().trim().equals(this.passwordConfirmInput2.getText().toString().trim()))
		{
			result.setMessage("两次输入的密码不一致！");
			return result;
		}

		return result;
	}
	
	/**
	 * Shortcut that shows a message dialog with no click handler.
	 */
	@Override
	public void showAlertDialog(String message){
		super.showAlertDialog(message, null);
	}
	
	/**注册按钮事件**/
	private void initRegisterButton(){
		// On success the progress dialog comes before the request, so the user can cancel it
		// through cancleListenner.
		this.regisgeUuserButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// 进行用户名/密码等的校验.
				HandleResult result = RegisterActivity.this.validate();
				if (result.isFail())
				{
					// 展示校验失败的信息.
					RegisterActivity.this.showAlertDialog(result.getMessage());
				}
				else
				{
					RegisterActivity.this.showProgressDialog("注册中，请稍后。", "取消", cancleListenner);
					// 进行注册操作.
					makeRegisterUserRequest();
				}
			}
		});
	}
	
	private void initRegisterButton2(){
		// Same flow for citizen step three, sending the citizen registration request instead.
		this.regisgeUuserButton2.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// 进行用户名/密码等的校验.
				HandleResult result = RegisterActivity.this.validateCitizenCardRegister();
				if (result.isFail())
				{
					// 展示校验失败的信息.
					RegisterActivity.this.showAlertDialog(result.getMessage());
				}
				else
				{
					RegisterActivity.this.showProgressDialog("注册中，请稍后。", "取消", cancleListenner);
					makeCitizenRegisterUserRequest();
				}
			}
		});
	}
	
	/**
	 * Decides which mode is on screen; onBackPressed also reads it to choose between closing and
	 * stepping back.
	 */
	private RadioGroup radioGroup;
	/** 普通注册 **/
	private RadioButton normalRegisterButton;
	/** 市民卡注册 **/
	private RadioButton citizenRegisterButton;
	private void initRadioButtonStatus()
	{
		this.normalRegisterButton = (RadioButton) this.findViewById(R.id.normal_register_button);
		this.citizenRegisterButton = (RadioButton) this.findViewById(R.id.citizen_register_button);
		radioGroup = (RadioGroup) findViewById(R.id.register_radio_group);
		// Switching modes swaps the visible content and text colours; the citizen side shows
		// whatever step currentCitizenRegisterContent points at, so switching away and back keeps
		// the user's step.
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId)
			{
				switch (checkedId)
				{
				case R.id.normal_register_button:
					normalRegisterButton.setTextColor(getResources().getColor(android.R.color.white));
					citizenRegisterButton.setTextColor(getResources().getColor(android.R.color.black));
					normalRegisterContent.setVisibility(View.VISIBLE);
					currentCitizenRegisterContent.setVisibility(View.GONE);
					break;
				case R.id.citizen_register_button:
					normalRegisterButton.setTextColor(getResources().getColor(android.R.color.black));
					citizenRegisterButton.setTextColor(getResources().getColor(android.R.color.white));
					normalRegisterContent.setVisibility(View.GONE);
					currentCitizenRegisterContent.setVisibility(View.VISIBLE);
					break;
				default:
					break;
				}
			}
		});
		// Checking the button here fires the listener above, which sets the initial visibility of
		// the two modes.
		if (this.normalRegisterButton != null)
		{
			this.normalRegisterButton.setChecked(true);
			this.normalRegisterButton.setTextColor(getResources().getColor(android.R.color.white));
		}
	}
	
	private void initBackButton()
	{
		ImageView back = (ImageView) findViewById(R.id.register_back);
		// The on-screen back arrow always finishes the activity, unlike the hardware back key,
		// which steps back through citizen steps first.
		back.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View arg0)
			{
				finish();
			}
		});
	}
	
	/**
	 * 发送用户名校验请求.
	 */
	private void makeIdentifyUserNameRequest()
	{
		// Sends the trimmed user name for an availability check; in reportBackContent a true reply
		// goes straight on to makeRegisterUserRequest.
		Map<String, Object> body = new HashMap<String, Object>();
		body.put(PROTOCOL_REQ_BODY.LOGIN.name(), this.userNameInput.getText().toString().trim());
		HttpRequestEntity entity = new HttpRequestEntity(null, body, PROTOCOL_COMMAND.IDENTIFY_USER_NAME.getValue());
		entity.setRequestCode(this.requestIdentifyUser);
		this.httpAsyncTask = new HttpAsyncTask(this, this);
		this.httpAsyncTask.execute(entity);
	}

	/**
	 * 校验手机号码是否存在
	 */
	private void makeIdentifyPhoneRequest(){
		// Without a network connection no request is made and no countdown starts.
		if(!NetUtils.checkNet(this)){
			this.showToast(this, "当前无网络", 0);
			return;
		}
		Map<String, Object> body = new HashMap<String, Object>();
		body.put(PROTOCOL_REQ_BODY.MOBILENUM.name(), this.phoneNumInput.getText().toString().trim());
		HttpRequestEntity entity = new HttpRequestEntity(null, body, PROTOCOL_COMMAND.IDENTIFY_MOBILE_PHONE.getValue());
		entity.setRequestCode(this.requestIdentifyPhone);
		this.httpAsyncTask = new HttpAsyncTask(this, this);
		this.httpAsyncTask.execute(entity);
	}
	
	/**
	 * 发送获取验证码请求
	 */
	private void makeRegisterCodeRequest()
	{
		// Sends the fixed values "03" and "15" with the trimmed phone number; the response branch
		// only reports failures.
		Map<String, Object> body = new HashMap<String, Object>();
		body.put(PROTOCOL_REQ_BODY.BUSINESSTYPE.name(), "03");
		body.put(PROTOCOL_REQ_BODY.MOBILENUM.name(), this.phoneNumInput.getText().toString().trim());
		body.put(PROTOCOL_REQ_BODY.VALID.name(), "15");
		HttpRequestEntity entity = new HttpRequestEntity(null, body, PROTOCOL_COMMAND.GET_CODE.getValue());
		entity.setRequestCode(this.requestGetCode);
		this.httpAsyncTask = new HttpAsyncTask(this, this);
		this.httpAsyncTask.execute(entity);
	}
	
	/**
	 * 发送市民卡获取验证码请求
	 */
	private void makeCitizenCardRegisterCodeRequest()
	{
		// The phone number comes from the server's card record and is sent untrimmed, unlike the
		// check request, which trims it.
		Map<String, Object> body = new HashMap<String, Object>();
		body.put(PROTOCOL_REQ_BODY.BUSINESSTYPE.name(), "05");
		body.put(PROTOCOL_REQ_BODY.MOBILENUM.name(), this.citizenCardInfo.getMobile());
		body.put(PROTOCOL_REQ_BODY.VALID.name(), "15");
		HttpRequestEntity entity = new HttpRequestEntity(null, body, PROTOCOL_COMMAND.GET_CODE.getValue());
		entity.setRequestCode(this.requestCitizenGetCode);
		this.httpAsyncTask = new HttpAsyncTask(this, this);
		this.httpAsyncTask.execute(entity);

	}
	
	/**发送获取市民卡信息请求**/
	private void makeCitizenCardInfoRequest(){
		// Uses the step-one card number; the reply fills citizenCardInfo and moves the screen to
		// step two.
		Map<String, Object> body = new HashMap<String, Object>();
		body.put(PROTOCOL_REQ_BODY.CARDNUM.name(), this.citizenCardInput.getText().toString().trim());
		HttpRequestEntity entity = new HttpRequestEntity(null, body, PROTOCOL_COMMAND.GET_CITIZEN_CARD_INF.getValue());
		entity.setRequestCode(this.requestGetCitizenCardInfo);
		this.httpAsyncTask = new HttpAsyncTask(this, this);
		this.httpAsyncTask.execute(entity);

	}

	/**
	 * 发送注册用户请求
	 */
	private void makeRegisterUserRequest()
	{
		// Builds the normal registration body from the trimmed inputs that validate() has already
		// checked.
		Map<String, Object> body = new HashMap<String, Object>();
		body.put(PROTOCOL_REQ_BODY.LOGIN.name(), this.userNameInput.getText().toString().trim());
		// Only the SHA1 result of the trimmed password is sent, never the plain text.
		String passwordSh1 = AlgorithmUtil.SHA1(this.passwordInput.getText().toString().trim());
		body.put(PROTOCOL_REQ_BODY.PASSWORD.name(), passwordSh1);
		body.put(PROTOCOL_REQ_BODY.MOBILENUM.name(), this.phoneNumInput.getText().toString().trim());
		body.put(PROTOCOL_REQ_BODY.SITEID.name(), "YOUR_SITE_ID");
		body.put(PROTOCOL_REQ_BODY.CODE.name(), this.identifyingCodeInput.getText().toString().trim());
		body.put(PROTOCOL_REQ_BODY.PWDSTRENGTH.name(), "2");
		HttpRequestEntity entity = new HttpRequestEntity(null, body, PROTOCOL_COMMAND.REGISTER_USER.getValue());
		entity.setRequestCode(this.requestRegisterUser);
		this.httpAsyncTask = new HttpAsyncTask(this, this);
		this.httpAsyncTask.execute(entity);
	}

	/**
	 * 发送市民卡注册用户请求
	 */
	private void makeCitizenRegisterUserRequest()
	{
		// Builds the citizen registration body from the step-three inputs plus the card record and
		// the step-two code.
		Map<String, Object> body = new HashMap<String, Object>();
		body.put(PROTOCOL_REQ_BODY.LOGIN.name(), this.userNameInput2.getText().toString().trim());
		String passwordSh1 = AlgorithmUtil.SHA1(this.passwordInput2.getText().toString().trim());
		body.put(PROTOCOL_REQ_BODY.PASSWORD.name(), passwordSh1);
		// The card number comes from the server record rather than from the step-one input.
		body.put(PROTOCOL_REQ_BODY.CARDNUM.name(), this.citizenCardInfo.getCardnum());
		body.put(PROTOCOL_REQ_BODY.CODE.name(), this.getCitizentRegisterCode());
		body.put(PROTOCOL_REQ_BODY.PWDSTRENGTH.name(), "2");
		HttpRequestEntity entity = new HttpRequestEntity(null, body, PROTOCOL_COMMAND.REGISTER_CITIZEN_USER.getValue());
		entity.setRequestCode(this.requestCitizenRegisterUser);
		this.httpAsyncTask = new HttpAsyncTask(this, this);
		this.httpAsyncTask.execute(entity);
	}
	/**
	 * 响应request成功后的方法进行处理.
	 */
	@Override
	public void reportBackContent(ResponseContentTamplate responseContent)
	{
		// Each branch matches one request code set by a make*Request method; a code that matches
		// no branch is ignored.
		if (this.requestIdentifyUser.equals(responseContent.getResponseCode()))
		{
			// User-name check: a true body leads on to registration, while false, a failed check,
			// or a body that is not Boolean closes the progress dialog and shows a message.
			HandleResult handleResult = super.processCommonContent(responseContent, false);
			if (handleResult.isFail())
			{
				super.dismissProgressDialog();
				this.showAlertDialog(handleResult.getMessage());
			}
			else
			{
				Object body = responseContent.getBody();
				if (body != null && body instanceof Boolean)
				{
					if ((Boolean) body)
					{
						// 用户名可用.
						this.makeRegisterUserRequest();
					}
					else
					{
						super.dismissProgressDialog();
						this.showAlertDialog("用户名已经被占用，请选择其他用户名。");
					}
				}
				else
				{
					super.dismissProgressDialog();
					this.showAlertDialog("服务器响应异常，请稍后重试。");
				}
			}
		}else if (this.requestIdentifyPhone.equals(responseContent.getResponseCode())){
			HandleResult handleResult = super.processCommonContent(responseContent, false);
			if (handleResult.isFail())
			{
				super.dismissProgressDialog();
				this.showAlertDialog(handleResult.getMessage());
			}
			else
			{
				Object body = responseContent.getBody();
				if (body != null && body instanceof Boolean)
				{
					// A true reply means the number is free, so only then does the countdown start
					// and the SMS code request go out.
					if ((Boolean) body)
					{
						// 手机号码可用.
						normalTime.start();
						Toast.makeText(this, "验证码已发送", Toast.LENGTH_SHORT).show();
						makeRegisterCodeRequest();
					}
					else
					{
						super.dismissProgressDialog();
						this.showAlertDialog("您的手机号已经在政府集成资源库中，可凭手机号直接登录或致电0000-00000000");
					}
				}
				else
				{
					super.dismissProgressDialog();
					this.showAlertDialog("服务器响应异常，请稍后重试。");
				}
			}
		}
		else if (this.requestGetCode.equals(responseContent.getResponseCode())
				|| this.requestCitizenGetCode.equals(responseContent.getResponseCode()))
		{
			// The normal and citizen code requests share this branch, and only a failure produces
			// any message.
			HandleResult handleResult = super.processCommonContent(responseContent);
			if (handleResult.isFail())
			{
				this.showAlertDialog(handleResult.getMessage());
			}
		}
		else if (this.requestRegisterUser.equals(responseContent.getResponseCode()) || this.requestCitizenRegisterUser.equals(responseContent.getResponseCode()))
		{
			// Both registration kinds share this branch; on success the dialog's button takes the
			// user to the login screen.
			HandleResult handleResult = super.processCommonContent(responseContent);
			if (handleResult.isFail())
			{
				String rtnCodeKey = PROTOCOL_RESP_HEAD.rtnCode.name();
				// The return code "001011" in the response head gets its own message; any other
				// failure shows the message from processCommonContent.
				if ("001011".equals(responseContent.getInMapHead(rtnCodeKey)))
				{
					// 用户名被占用则提示重新输入
					this.showAlertDialog("用户名被占用！");
				}
				else
				{
					this.showAlertDialog(handleResult.getMessage());
				}
			}
			else
			{
				// 注册用户成功，回退到登录界面.
				super.showAlertDialog("注册成功。", new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						Intent intent = new Intent(RegisterActivity.this, LoginActivity.class);
						// CLEAR_TOP removes activities above an existing login screen in the task,
						// and finish() also closes this one.
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						RegisterActivity.this.startActivity(intent);
						RegisterActivity.this.finish();
					}
				});
			}
		}else if (this.requestGetCitizenCardInfo.equals(responseContent.getResponseCode())){
			HandleResult handleResult = super.processCommonContent(responseContent);
			if (handleResult.isFail())
			{
				this.showAlertDialog(handleResult.getMessage());
			}else{
				// Moves on to step two only when the body is a Map that converts to a record with
				// a card number; every other case shows a toast and stays on step one.
				Object body = responseContent.getBody();
				if (body != null && body instanceof Map)
				{
					Map<String, Object> desBody = (Map<String, Object>)body;
					// A null result from the conversion is treated as a bad server reply.
					this.citizenCardInfo = (CitizenCardInfo) BeansUtil.map2Bean(desBody, CitizenCardInfo.class);
					if(this.citizenCardInfo == null){
						super.showToast(this, "服务器响应异常，请稍后重试。", 3000);
						return;
					}else if(this.citizenCardInfo.getCardnum() == null){
						super.showToast(this, "市民卡号不存在", 3000);
						return;
					}
				}
				else
				{
					super.showToast(this, "数据获取失败，请稍后重新尝试", 3000);
					return;
				}
				// Masked details are filled in before step two becomes visible, and any earlier
				// code is cleared.
				this.hideCitenCardInfo2View();
				currentCitizenRegisterContent.setVisibility(View.GONE);
				currentCitizenRegisterContent = citizenRegisterContentStep2;
				currentCitizenRegisterContent.setVisibility(View.VISIBLE);
				// The step-two "next" button stays disabled when the record has no card number or
				// no phone, since later requests read both.
				HandleResult result = this.validateCitizenCardInfo();
				if(result.isSucess()){
					regisgerNextButton2.setEnabled(true);
				}else{
					regisgerNextButton2.setEnabled(false);
					super.showToast(this, result.getMessage(), 3000);
				}
			}
		}else if(requestIdentifyCitizenCardUsed.equals(responseContent.getResponseCode())){
			// Card-in-use check: true means the card is not yet registered, so the card details
			// are requested next.
			HandleResult handleResult = super.processCommonContent(responseContent, false);
			if (handleResult.isFail())
			{
				this.showAlertDialog(handleResult.getMessage());
			}
			else
			{
				Object body = responseContent.getBody();
				if (body != null && body instanceof Boolean)
				{
					if ((Boolean) body)
					{
						// 当前市民卡号没有被占用.
						this.makeCitizenCardInfoRequest();
					}
					else
					{
						// 市民卡号已经被注册.
						this.showAlertDialog("市民卡号已被注册！");
					}
				}
				else
				{
					this.showAlertDialog("服务器响应异常，请稍后重试。");
				}
			}
		}else if(this.requestIdentifyCitizenCardCode.equals(responseContent.getResponseCode())){
			// Code check for step two: only a true reply moves the screen to step three.
			HandleResult handleResult = super.processCommonContent(responseContent, false);
			if (handleResult.isFail())
			{
				super.dismissProgressDialog();
				this.showAlertDialog(handleResult.getMessage());
			}
			else
			{
				Object body = responseContent.getBody();
				if (body != null && body instanceof Boolean)
				{
					if ((Boolean) body)
					{
						// Hides step two and shows step three, keeping
						// currentCitizenRegisterContent in step with what is on screen.
						currentCitizenRegisterContent.setVisibility(View.GONE);
						currentCitizenRegisterContent = citizenRegisterContentStep3;
						currentCitizenRegisterContent.setVisibility(View.VISIBLE);
					}
					else
					{
						super.dismissProgressDialog();
						this.showAlertDialog("验证码输入不正确，请重新输入！");
					}
				}
				else
				{
					super.dismissProgressDialog();
					this.showAlertDialog("服务器响应异常，请稍后重试。");
				}
			}
		}
	}

	//第三步
	private Button regisgeUuserButton2;// 注册按钮
	private EditText userNameInput2;// 用户名
	private EditText passwordInput2;// 密码
	private EditText passwordConfirmInput2;// 确认密码
	private CheckBox agreementCheckBox2;// 同意注册协议
	private Button regisgerNextButton;// 下一步按钮
	private Button regisgerNextButton2;// 下一步按钮
	
	/**
	 * Set only when masked card details are displayed.
	 */
	private TextView citenUserPhoneInput;
	
	//市民卡注册数据获取于展示
	private CitizenCardInfo citizenCardInfo = null;
	
	/**
	 * Always one of the three citizen step layouts: step one at start, changed by server replies
	 * and by onBackPressed.
	 */
	private LinearLayout currentCitizenRegisterContent;// 当前需要显示的内容
	
	/**
	 * 校验从服务器成功获取的市民卡信息
	 */
	private HandleResult validateCitizenCardInfo(){
		// Passes only when the record exists and has both a non-blank card number and a non-blank
		// mobile; checks the card number first, so at most one message is set.
		HandleResult result = new HandleResult();
		if(citizenCardInfo != null){
			if(citizenCardInfo.getCardnum() == null || "".equals(citizenCardInfo.getCardnum().trim())){
				result.setMessage("市民卡号不能为空！");
			}else if(citizenCardInfo.getMobile() == null || "".equals(citizenCardInfo.getMobile().trim())){
				result.setMessage("手机号码不能为空！");
			}
		}else{
			result.setMessage("无法获取市民卡信息。");
		}
		return result;
	}
	
	/**
	 * 把服务器获取的市民卡信息隐藏处理后显示到界面中.
	 */
	private void hideCitenCardInfo2View(){
		// Shows the card number in full but masks the name and phone, then clears the step-two
		// code field.
		if(citizenCardInfo != null){
			if(citizenCardInfo.getCardnum() != null ){
				EditText citizenCardInput = (EditText)this.findViewById(R.id.citizen_card_input1);
				citizenCardInput.setText(citizenCardInfo.getCardnum());
			}
			if(citizenCardInfo.getName() != null){
				String name = citizenCardInfo.getName();//姓名
				// Keeps the first character and stars the rest, e.g. "Alice" becomes "A****"; a
				// one-character name is shown unchanged.
				if(name.length() > 1){
					StringBuilder sb = new StringBuilder();
					sb.append(name.substring(0, 1));
					for (int i = 1; i < name.length(); i++)
                    {
                        sb.append("*");
                    }
					name = sb.toString();
				}
				EditText citenUserNameInput = (EditText)this.findViewById(R.id.citen_user_name_input);
				citenUserNameInput.setText(name);
			}
			if(citizenCardInfo.getMobile() != null){
				String mobile = citizenCardInfo.getMobile();
				// Longer than six characters keeps the first three and last three, e.g.
				// "13812345678" becomes "138*****678" (five stars, for i = 3 to 7).
				if(mobile.length() > 6){
					StringBuilder sb = new StringBuilder();
					sb.append(mobile.substring(0, 3));
					for (int i = 3; i < mobile.length() - 3; i++)
                    {
                        sb.append("*");
                    }
					sb.append(mobile.substring(mobile.length() - 3));
					mobile = sb.toString();
				}else if(mobile.length() > 3){
					// Four to six characters star everything except the last three, e.g. "12345"
					// becomes "**345"; three or fewer are shown as is.
					StringBuilder sb = new StringBuilder();
					for (int i = 0; i < mobile.length() - 3; i++)
                    {
                        sb.append("*");
                    }
					sb.append(mobile.substring(mobile.length() - 3));
					mobile = sb.toString();
				}
				citenUserPhoneInput = (TextView)this.findViewById(R.id.citzen_phone_num_input);
				citenUserPhoneInput.setText(mobile);
			}
		}
		// Runs even when citizenCardInfo is null, so the code field is cleared every time.
		this.setCitizentRegisterCode("");
	}
	
	
	@Override
	public void onBackPressed()
	{
		// In normal mode, or on citizen step one, back closes the screen; on citizen steps three
		// and two it steps back one layout instead.
		if (this.radioGroup.getCheckedRadioButtonId() == R.id.normal_register_button)
		{
			super.onBackPressed();
		}
		else
		{
			if (currentCitizenRegisterContent == citizenRegisterContentStep3)
			{
				currentCitizenRegisterContent.setVisibility(View.GONE);
				currentCitizenRegisterContent = citizenRegisterContentStep2;
				currentCitizenRegisterContent.setVisibility(View.VISIBLE);
			}
			else if (currentCitizenRegisterContent == citizenRegisterContentStep2)
			{
				currentCitizenRegisterContent.setVisibility(View.GONE);
				currentCitizenRegisterContent = citizenRegisterContentStep1;
				currentCitizenRegisterContent.setVisibility(View.VISIBLE);
			}
			else
			{
				super.onBackPressed();
			}
		}
	}
	
	@Override
	protected void onDestroy(){
		super.onDestroy();
		// Drops the server card record once the activity is destroyed.
		this.citizenCardInfo = null;

	}
}
