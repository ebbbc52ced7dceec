/*
 * Shows the user's recent taxi orders and lets one be picked to call a car again with the same
 * addresses. onCreate builds the list and sends the history request. Tapping an item and
 * confirming the dialog stores that item in mClickOrder and sends a request for the order by id.
 * Both requests run through HttpAsyncTask with this activity as the reporter, and
 * reportBackContent tells the two replies apart by their response code. The single-order reply
 * converts coordinates onto mClickOrder and passes it to MainActivity.
 */
package com.sybevio.sshmt.ui.activity.callcar;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.baidu.mapapi.model.LatLng;
import com.google.gson.internal.LinkedTreeMap;
import com.sybevio.sshmt.R;
import com.sybevio.sshmt.common.HandleResult;
import com.sybevio.sshmt.http.protocol.HttpAsyncTask;
import com.sybevio.sshmt.http.protocol.HttpRequestEntity;
import com.sybevio.sshmt.http.protocol.IContentReportor;
import com.sybevio.sshmt.http.protocol.RequestContentTemplate;
import com.sybevio.sshmt.http.protocol.ResponseContentTamplate;
import com.sybevio.sshmt.ui.activity.BaseActivity;
import com.sybevio.sshmt.ui.activity.callcar.adapter.CallCarHistoryInfoAdapter;
import com.sybevio.sshmt.ui.activity.callcar.entiry.TaxiOrder;
import com.sybevio.sshmt.ui.activity.callcar.util.BaiduMapUtils;
import com.sybevio.sshmt.ui.activity.callcar.util.CallCarConstant;
import com.sybevio.sshmt.utils.BeansUtil;
import com.sybevio.sshmt.utils.Contants;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Lists the history orders and handles both server replies in reportBackContent.
 */
public class CallCarShowHistoryActivity extends BaseActivity implements
		IContentReportor {

	public final static String HISTORY_ORDER_REQUEST = "HISTORY_ORDER_REQUEST";
	public final static String SINGLE_ORDER_BY_ID_REQUEST = "SINGLE_ORDER_BY_ID_REQUEST";
	private ListView historyListView;
	private HttpAsyncTask httpAsyncTask;
	/**
	 * Filled only by the history reply; the list adapter and item clicks read from it by position.
	 */
	private List<TaxiOrder> mTaxiOrdersList = new ArrayList<TaxiOrder>();
	/**
	 * Set on item click and read again when the single-order reply arrives, so it links the click
	 * to the later response.
	 */
	private TaxiOrder mClickOrder;
	private CallCarHistoryInfoAdapter callCarHistoryInfoAdapter;
	private DialogInterface.OnClickListener finishListener;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.history_order);
		// The list view must exist before any reply arrives, because the history reply sets its
		// adapter.
		initView();
		
		showProgressDialog("正在查询，请稍后...");
		makeGetHistoryOrdersRequest();
	}

	private void initView() {
		historyListView = (ListView) findViewById(R.id.listView1);
		historyListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
            public void onItemClick(AdapterView<?> parent, View view,
                    final int position, long id){
				// Guards against clicks before any orders have been loaded.
				if(mTaxiOrdersList != null && mTaxiOrdersList.size() > 0){
					mClickOrder = mTaxiOrdersList.get(position);
					showAlertDialogForCallcarBack("是否选用此地址重新召车",null,new DialogInterface.OnClickListener() {
	                    @Override
	                    public void onClick(DialogInterface dialog, int which) {
	                    	if(mClickOrder != null){
	                    		// The id is parsed as a double and truncated to an int, so a value
	                    		// such as 1234.0 is sent as "1234".
	                    		String orderId = String.valueOf((int)Double.valueOf(mClickOrder.getOrderId()).doubleValue());
	                    		showProgressDialog("请稍后...");
	                    		makeGetOrderByIdRequest(orderId);
	                    	}
	                    }
                    });
				}
			}
		});
	}
	
	public void back(View view) {
		finish();
	}

	private void makeGetHistoryOrdersRequest() {
		RequestContentTemplate reqContent = new RequestContentTemplate();
		reqContent.appendBody(Contants.PROTOCOL_REQ_BODY.userId.name(), CallCarConstant.userId);
		reqContent.appendBody(Contants.PROTOCOL_REQ_BODY.phone.name(), CallCarConstant.userPhone);
		// Asks for up to 20 records from the last 10 days for the current call-car user.
		reqContent.appendBody(Contants.PROTOCOL_REQ_BODY.recordNumber.name(), String.valueOf(20));
		reqContent.appendBody(Contants.PROTOCOL_REQ_BODY.days.name(), String.valueOf(10));
		HttpRequestEntity httpRequestEntity = new HttpRequestEntity(reqContent,
				Contants.SERVER_HOST, Contants.PROTOCOL_COMMAND.HISTORY_ORDER_REQUEST.getValue());
		// Marks the request so that reportBackContent can route the reply to the history branch.
		httpRequestEntity.setRequestCode(HISTORY_ORDER_REQUEST);
		// A new task is created for each request, and the field keeps only the latest one.
		httpAsyncTask = new HttpAsyncTask(this, this);
		httpAsyncTask.execute(httpRequestEntity);
	}
	
	private void makeGetOrderByIdRequest(String orderId) {
		RequestContentTemplate reqContent = new RequestContentTemplate();
		reqContent.appendBody(Contants.PROTOCOL_REQ_BODY.orderId.name(), orderId);
		HttpRequestEntity httpRequestEntity = new HttpRequestEntity(reqContent,
				Contants.SERVER_HOST, Contants.PROTOCOL_COMMAND.SINGLE_ORDER_BY_ID_REQUEST.getValue());
		// Marks the request so that reportBackContent can route the reply to the single-order
		// branch.
		httpRequestEntity.setRequestCode(SINGLE_ORDER_BY_ID_REQUEST);
		httpAsyncTask = new HttpAsyncTask(this, this);
		httpAsyncTask.execute(httpRequestEntity);
	}
	
	@Override
	public void reportBackContent(ResponseContentTamplate responseContent) {
		if (responseContent.getResponseCode().equals(HISTORY_ORDER_REQUEST)) {
			HandleResult handleResult = super.processCommonContent(responseContent);
			if(handleResult.isFail()){
				showAlertDialog(handleResult.getMessage(), null);
				dismissProgressDialog();
        	} else {
        		Object returnInfoObj = responseContent.getInMapBody(Contants.PROTOCOL_RESP_BODY.recordNum.name());
    			// Untyped numbers in the parsed body arrive as Double, so the count is read as a
    			// Double and truncated.
    			if (returnInfoObj != null && returnInfoObj instanceof Double) {
    				int rNum = ((Double) returnInfoObj).intValue();
    				if (rNum == 0) {
    					// Zero records leaves the list empty, and only a toast is shown.
    					showToast(this,"当前没有历史订单", 0);
    				} else if (rNum > 0) {
    					Object orderInfoObj = responseContent.getInMapBody(Contants.PROTOCOL_RESP_BODY.orderInfo.name());
    					if (orderInfoObj != null && orderInfoObj instanceof List) {
    						List orderInfoList = (List) orderInfoObj;
    						for (Object orderInfo : orderInfoList) {
    							orderInfo= (LinkedTreeMap<?,?>)orderInfo;
    	    					// Each untyped map entry is copied into a TaxiOrder and appended
    	    					// to the list.
    	    					TaxiOrder taxiOrder = (TaxiOrder) BeansUtil.map2Bean( (Map) orderInfo, TaxiOrder.class);
    	    					mTaxiOrdersList.add(taxiOrder);
    	    				}
    					}
    				} else {
    					showToast(this,"获取历史订单失败", 0);
    				}
    			} else {
    				showToast(this,"获取历史订单失败", 0);
    			}
    			dismissProgressDialog();
    			// The adapter is set even when the count was zero or invalid, so the list shows
    			// whatever was loaded, which may be nothing.
    			callCarHistoryInfoAdapter = new CallCarHistoryInfoAdapter(this, mTaxiOrdersList);
    			historyListView.setAdapter(callCarHistoryInfoAdapter);
    			callCarHistoryInfoAdapter.notifyDataSetChanged();
        	}
		}
		else if(responseContent.getResponseCode().equals(SINGLE_ORDER_BY_ID_REQUEST)){
			HandleResult handleResult = super.processCommonContent(responseContent);
			if (handleResult.isFail()) {
				showAlertDialog(handleResult.getMessage(), null);
				dismissProgressDialog();
			} else{
				// The whole response body is the order map here, not a named field inside it.
				Object orderInfoObj = responseContent.getBody();
				if (orderInfoObj != null) {
					orderInfoObj= (LinkedTreeMap<?,?>)orderInfoObj;
					TaxiOrder taxiOrder = (TaxiOrder) BeansUtil.map2Bean((Map) orderInfoObj, TaxiOrder.class);
					if(taxiOrder != null){
						//将GPS坐标转换为百度坐标
						if(taxiOrder.getDesLatitude() != 0.0 && taxiOrder.getDesLongitude() != 0.0){
							LatLng point = BaiduMapUtils.convertPointGpsToBaidu(taxiOrder.getDesLatitude(), taxiOrder.getDesLongitude());  
							if(point != null){
								// The converted points are written to the clicked list item, not
								// to the order just fetched, and that clicked item is what gets
								// passed on.
								mClickOrder.setDesLatitude(point.latitude);
								mClickOrder.setDesLongitude(point.longitude);
							}
						}
						if(taxiOrder.getCustLatitude() != 0.0 && taxiOrder.getCustLongitude() != 0.0 ){
							LatLng point = BaiduMapUtils.convertPointGpsToBaidu(taxiOrder.getCustLatitude(), taxiOrder.getCustLongitude());  
							if(point != null){
								mClickOrder.setCustLatitude(point.latitude);
								mClickOrder.setCustLongitude(point.longitude);
							}
						}
						Intent intent = new Intent();
						// CLEAR_TOP removes any activities above an existing MainActivity, so this
						// history screen is closed along with them.
						intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						intent.setClass(this, MainActivity.class);
						Bundle bundle = new Bundle();
						bundle.putSerializable("TaxiOrder", mClickOrder);
						intent.putExtras(bundle);
						startActivity(intent);
					}
				}
				dismissProgressDialog();
			}
		}
	}

}
