/*
 * Shows a homemaking order handed over in the launching intent and lets the user confirm it with a
 * status-change request to the server. onCreate reads the order from the "myOrder" extra, fills
 * the three text views and keeps its row id. The confirm button shows a progress dialog and calls
 * makeChangeStatusRequest, which sends that id on a background task. The reply comes back through
 * reportBackContent, which matches the request code, closes the dialog, then reports an error,
 * shows a toast, or finishes the screen on success.
 */
package com.sybevio.sshmt.ui.activity.homemarking;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.sybevio.sshmt.R;
import com.sybevio.sshmt.common.HandleResult;
import com.sybevio.sshmt.homemarking.po.HomemakingOrder;
import com.sybevio.sshmt.http.protocol.HttpAsyncTask;
import com.sybevio.sshmt.http.protocol.HttpRequestEntity;
import com.sybevio.sshmt.http.protocol.IContentReportor;
import com.sybevio.sshmt.http.protocol.RequestContentTemplate;
import com.sybevio.sshmt.http.protocol.ResponseContentTamplate;
import com.sybevio.sshmt.ui.activity.AbstractSlideMenuActivity;
import com.sybevio.sshmt.utils.Contants;

import java.util.Map;

public class HomeMakingConfirm extends AbstractSlideMenuActivity implements IContentReportor {

	/**
	 * Request code set on the outgoing request and compared in reportBackContent, so replies to
	 * other requests are ignored here.
	 */
	private String HOMEMAKING_CHANGE_STATUS = "HOMEMAKING_CHANGE_STATUS";
	private Button confirm;
	private HttpAsyncTask httpAsyncTask;
	private TextView orderId;
	private TextView serviceName;
	private TextView serviceProvider;
	private HomemakingOrder myOrder;
	/**
	 * Row id of the displayed order; while it is null or empty, the confirm button sends nothing.
	 */
	private String rid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		orderId = (TextView) findViewById(R.id.orderId);
		serviceName = (TextView) findViewById(R.id.service_name);
		serviceProvider = (TextView) findViewById(R.id.service_provider);
		findViewById(R.id.back_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		if(getIntent() != null){
			myOrder = (HomemakingOrder) getIntent().getExtras().get("myOrder");
			rid = myOrder.getRowID();
			orderId.setText(rid);
			serviceName.setText(myOrder.getComServiceField());
			serviceProvider.setText(myOrder.getComName());
		}
		confirm = (Button) findViewById(R.id.confirm_button);
		confirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (rid != null && !rid.equals("")) {
					showProgressDialog("提交中...");
					makeChangeStatusRequest(rid);
				}
			}
		});
	}

	public void makeChangeStatusRequest(String id) {
		RequestContentTemplate reqContent = new RequestContentTemplate();
		reqContent.appendBody(Contants.PROTOCOL_REQ_BODY.RowID.name(), id);
		HttpRequestEntity httpRequestEntity = new HttpRequestEntity(reqContent,
				Contants.SERVER_HOST, Contants.PROTOCOL_COMMAND.HOMEMAKING_CHANGE_STATUS.getValue());
		httpRequestEntity.setRequestCode(HOMEMAKING_CHANGE_STATUS);
		// A new task is built for each request; this activity is passed both as context and as the
		// reporter that receives the reply.
		httpAsyncTask = new HttpAsyncTask(this, this);
		httpAsyncTask.execute(httpRequestEntity);
	}

	@Override
	public void reportBackContent(ResponseContentTamplate responseContent) {
		if (HOMEMAKING_CHANGE_STATUS.equals(responseContent.getResponseCode())) {
			// Common response handling runs first; the progress dialog is closed on both the
			// failure and the success path.
			HandleResult handleResult = super.processCommonContent(responseContent);
			dismissProgressDialog();
			if (handleResult.isFail()) {
				// When the response is judged to need a login, no alert is shown here.
				if (!super.isNeedLogin(responseContent))
					showAlertDialog(handleResult.getMessage(), null);
			} else {
				Object returnInfo = responseContent.getInMapBody(Contants.PROTOCOL_RESP_BODY.ReturnInfo.name());
				if (returnInfo != null && returnInfo instanceof Map) {
					// Status "1" finishes the screen, and status "0" keeps it open so the user can
					// press confirm again. Any other value gives no feedback.
					String status = (String) ((Map<String, Object>) returnInfo).get("Status");
					if (status.equals("1")) {
						Toast.makeText(this, "确认订单成功", 2000).show();
						finish();
					} else if (status.equals("0")) {
						Toast.makeText(this, "确认订单失败，请稍后再试", 2000).show();
					}
				} else {
					showAlertDialog("服务器异常，稍后再试。", null);
				}
			}
		}
	}
	@Override
	protected View getContentViewGroup() {
		setOrderid(2);
		return (View) getLayoutInflater().inflate(R.layout.housemaking_confirm_order, null);
	}
}
