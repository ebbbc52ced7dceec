/*
 * Checks a city card face number typed by the user and, once the server accepts it, opens
 * CityCardBindActivity with the holder's details. The next-step button rejects blank input, shows
 * the navigation bar's progress indicator and sends a CITY_CARD_NO_IS_USED request.
 * reportBackContent routes replies by response code, and a Boolean true body triggers a second
 * CITY_CARD_INFO_REQUEST call. That second reply must carry an idcardcode matching the session's
 * non-empty one, an 11-character mobile, and non-empty cardnum and name before the next screen
 * starts. One httpAsyncTask field holds whichever request is in flight.
 */
package com.sybevio.sshmt.ui.activity.authentication;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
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
import com.sybevio.sshmt.newadded.view.activity.BaseActivity;
import com.sybevio.sshmt.utils.Contants;

import org.apache.commons.lang3.StringUtils;

public class CityCardAuthenticationActivity extends BaseActivity implements IContentReportor {
	@Bind(R.id.navi_container)
	FrameLayout navi_container;
	NaviBarBuilder navigationBarView;
	Request request;
	private HttpAsyncTask httpAsyncTask;
	private EditText etCityAuthCardNo;
	private Button btnGotoCityCardNextStep;
	/**
	 * Both codes are attached with setRequestCode and read back through getResponseCode, which is
	 * how reportBackContent tells the two replies apart.
	 */
	public final static String CITY_CARD_NO_IS_USED = "CITY_CARD_NO_IS_USED";
	public final static String CITY_CARD_INFO_REQUEST = "CITY_CARD_INFO_REQUEST";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.city_card_authentication_main);
		// ButterKnife.bind must come after setContentView so navi_container exists; the navigation
		// bar is added to it just below.
		ButterKnife.bind(this);
		request = new Request(this);

		navigationBarView = new NaviBarBuilder(getApplicationContext());
		navigationBarView.buildLeftView().buildImg(R.drawable.navi_back).buildCenterView().buildTitleText("市民卡认证");
		navi_container.addView(navigationBarView.build());
		// The left view holds the back image and closes the screen.
		navigationBarView.getLeftView().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		initView();
		addAction();
	}
	private void initView() {
		etCityAuthCardNo = (EditText) findViewById(R.id.et_city_auth_card_no);
		btnGotoCityCardNextStep = (Button) findViewById(R.id.btn_goto_city_card_next_step);
	}
	private void addAction() {
		btnGotoCityCardNextStep.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each request method re-reads and trims the field at send time rather than
				// reusing this value.
				String cityCardNo = etCityAuthCardNo.getText().toString().trim();
				if (StringUtils.isBlank(cityCardNo)) {
					request.showToast(CityCardAuthenticationActivity.this, "请输入卡面号！");
				} else {
					navigationBarView.showProgressBar();
					makeCityCardNoIsUsedRequest();
				}
			}
		});
	}
	private void makeCityCardNoIsUsedRequest() {
		RequestContentTemplate reqContent = new RequestContentTemplate();
		// The card number goes under the CARDNUM key here, but under cardNo in the info request.
		reqContent.appendBody(Contants.PROTOCOL_REQ_BODY.CARDNUM.name(), etCityAuthCardNo.getText().toString().trim());
		HttpRequestEntity httpRequestEntity = new HttpRequestEntity(reqContent, Contants.SERVER_HOST, Contants.PROTOCOL_COMMAND.CITY_CARD_NO_IS_USED.getValue());
		httpRequestEntity.setRequestCode(CITY_CARD_NO_IS_USED);
		httpAsyncTask = new HttpAsyncTask(this, this);
		httpAsyncTask.execute(httpRequestEntity);
	}
	private void makeGetCityCardInfoRequest() {
		RequestContentTemplate reqContent = new RequestContentTemplate();
		// setRequestTicket(true) is set only on the info request, not on the first check.
		reqContent.setRequestTicket(true);
		reqContent.appendBody(Contants.PROTOCOL_REQ_BODY.cardNo.name(), etCityAuthCardNo.getText().toString().trim());
		HttpRequestEntity httpRequestEntity = new HttpRequestEntity(reqContent, Contants.SERVER_HOST, Contants.PROTOCOL_COMMAND.CITY_CARD_INFO_REQUEST.getValue());
		httpRequestEntity.setRequestCode(CITY_CARD_INFO_REQUEST);
		httpAsyncTask = new HttpAsyncTask(this, this);
		httpAsyncTask.execute(httpRequestEntity);
	}
	@Override
	public void reportBackContent(ResponseContentTamplate responseContent) {
		if (responseContent.getResponseCode().equals(CITY_CARD_NO_IS_USED)) {
			HandleResult handleResult = request.processCommonContent(responseContent);
			if (handleResult.isFail()) {
				navigationBarView.dismissProgressBar();
				request.showToast(this, handleResult.getMessage());
			} else {
				// A null body, or one equal to the empty string, gives the unknown-error toast.
				// Only a Boolean body goes on, and any other body ends here with no toast.
				if(responseContent.getBody() != null && !responseContent.getBody().equals("")){		
					Object bodyObject = responseContent.getBody();
					if (bodyObject != null && bodyObject instanceof Boolean) {
						// A true result moves on to fetching the card's details, and a false one
						// reports that the card is already taken.
						boolean isUsed = Boolean.valueOf(bodyObject.toString());
						if (isUsed) {
							makeGetCityCardInfoRequest();
						} else {
							navigationBarView.dismissProgressBar();
							request.showToast(this, "市民卡已被占用");
						}
					}					
				}else{
					navigationBarView.dismissProgressBar();
					request.showToast(this, "未知异常");
				}
			}
		} else if (responseContent.getResponseCode().equals(CITY_CARD_INFO_REQUEST)) {
			// The progress bar is dismissed before any check, so every outcome of the info reply
			// clears it.
			navigationBarView.dismissProgressBar();
			HandleResult handleResult = request.processCommonContent(responseContent);
			if (handleResult.isFail()) {
				request.showToast(this, handleResult.getMessage());
			} else {
				// A body whose text form is "{}" is treated as a wrong card number.
				if(responseContent.getBody() != null && !responseContent.getBody().toString().equals("{}")){
					Object idCardNoObject = responseContent.getInMapBody(Contants.PROTOCOL_RESP_BODY.idcardcode.name());
					// A card without idcardcode stops here. Otherwise the ID number check runs only
					// when the session has a non-empty idcardcode, and the card's idcardcode must then equal it.
					if(idCardNoObject == null || (UserSession.getInstance().getUserAuth() != null 
							&& UserSession.getInstance().getUserAuth().getIdcardcode() != null 
							&& !"".equals(UserSession.getInstance().getUserAuth().getIdcardcode()) 
							&& !UserSession.getInstance().getUserAuth().getIdcardcode().equals(idCardNoObject))){
						request.showToast(this, "请使用本人的市民卡号进行绑定");
						return;
					}
					Object mobileObject = responseContent.getInMapBody(Contants.PROTOCOL_RESP_BODY.mobile.name());
					// The mobile must be exactly 11 characters in its text form; a 10-character
					// value is rejected with a request to add a phone number at the card hall.
					if(mobileObject == null || mobileObject.toString().length() != 11){
						request.showToast(this, "您在办理市民卡时未留存手机号码，请到市民卡大厅补充手机号码");
						return;
					}
					Object cardNoObject = responseContent.getInMapBody(Contants.PROTOCOL_RESP_BODY.cardnum.name());
					// If cardnum or name is missing or empty, nothing further happens and no toast
					// is shown.
					if (cardNoObject != null && !cardNoObject.equals("")) {
						Object nameObject = responseContent.getInMapBody(Contants.PROTOCOL_RESP_BODY.name.name());
						if (nameObject != null && !nameObject.equals("")) {
							
							Intent intent = new Intent(CityCardAuthenticationActivity.this, CityCardBindActivity.class);
							intent.putExtra("cardnum", cardNoObject.toString());
							intent.putExtra("name",nameObject.toString());
							intent.putExtra("mobile",mobileObject.toString());
							// idCardNoObject cannot be null here, because a null value already
							// returned above.
							intent.putExtra("idcardcode", idCardNoObject.toString());
							startActivity(intent);
						}
					}
					
				}else{
					request.showToast(this, "您输入的市民卡卡面号错误");
					
				}
			}
		}
	}
}
