/*
 * Lets the user pick a time slot for the doctor's session passed in as a HospitalWorkInfo extra,
 * then moves on to the patient list. On creation the screen shows the session's department, date
 * and doctor and immediately asks the server for its slots through HttpAsyncTask. The reply
 * arrives in reportBackContent, which turns each map entry into a TimePiece, stores the filtered
 * list on workInfo and binds it to the list view. A row click records that slot as workInfo's
 * current slot. The next button forwards workInfo only once such a slot is set.
 */
package com.sybevio.sshmt.ui.activity.appointment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.internal.LinkedTreeMap;
import com.sybevio.sshmt.R;
import com.sybevio.sshmt.appointment.adapter.TimePiecesAdapter;
import com.sybevio.sshmt.appointment.po.HospitalWorkInfo;
import com.sybevio.sshmt.appointment.po.TimePiece;
import com.sybevio.sshmt.common.HandleResult;
import com.sybevio.sshmt.http.protocol.HttpAsyncTask;
import com.sybevio.sshmt.http.protocol.HttpRequestEntity;
import com.sybevio.sshmt.http.protocol.IContentReportor;
import com.sybevio.sshmt.http.protocol.RequestContentTemplate;
import com.sybevio.sshmt.http.protocol.ResponseContentTamplate;
import com.sybevio.sshmt.ui.activity.AbstractSlideMenuActivity;
import com.sybevio.sshmt.utils.AndroidControllerUtil;
import com.sybevio.sshmt.utils.BeansUtil;
import com.sybevio.sshmt.utils.Contants;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class ApptTimePieceListActivity extends AbstractSlideMenuActivity implements IContentReportor {
	ListView timePieceListView;
	Button backButton;

	HospitalWorkInfo workInfo;

	private ImageView userphoto;

	/**
	 * Holds the running fetch so CancleListener can stop it; assigned in makeRequest and cleared
	 * after a cancel.
	 */
	private HttpAsyncTask httpAsyncTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		userphoto = ((ImageView) findViewById(R.id.userAvatar));
		((TextView)findViewById(R.id.actionbar_title)).setText(R.string.title_choose_time);
		cancleListenner = new CancleListener();
		finishListener = new FinishingListener();
		backButton = (Button) findViewById(R.id.back_button);
		timePieceListView = (ListView) findViewById(R.id.time_pieces);
		initData();
		addAction();
	}

	private void initData() {
		Bundle bundle = getIntent().getExtras();
		workInfo = (HospitalWorkInfo) bundle.get(Contants.APPT.workInfo.name());
		((TextView)findViewById(R.id.reg_dept_name)).setText(workInfo.getDepartName());
		((TextView)findViewById(R.id.reg_date)).setText(Html.fromHtml(workInfo.getWorkDate_html()));
		((TextView)findViewById(R.id.reg_doctor_name)).setText(workInfo.getDoctorName());
		makeRequest();
	}
	
	private void addAction(){
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		timePieceListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position indexes workInfo.getTimePieces(), the same filtered list given to
				// the adapter in reportBackContent, so row n maps to slot n.
				view.setSelected(true);
				workInfo.setCurTimePiece(workInfo.getTimePieces().get(position));
			}
		});
		findViewById(R.id.choose_patient_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The current slot stays null until a row has been clicked, so the user is warned
				// instead of moving on.
				if(workInfo.getCurTimePiece() == null){
					showAlertDialog(getString(R.string.warn_need_date), null);
				}else {
					Intent intent = new Intent(ApptTimePieceListActivity.this,ApptPatientListActivity.class);
					// workInfo now carries the chosen slot, which is how the patient list screen
					// learns the selected time.
					intent.putExtra(Contants.APPT.workInfo.name(), workInfo);
					startActivity(intent);
				}
			}
		});
	}
	
	private DialogInterface.OnClickListener cancleListenner;
	private DialogInterface.OnClickListener finishListener;
	
	class CancleListener implements DialogInterface.OnClickListener{
		@Override
		public void onClick(DialogInterface dialog, int which) {
			dismissProgressDialog();
			if(httpAsyncTask != null){
				// distroy(true) stops the pending request, and the field is nulled so a second
				// cancel does not act on the same task.
				httpAsyncTask.distroy(true);
				httpAsyncTask = null;
			}
		}
	}
	
	class FinishingListener implements DialogInterface.OnClickListener{
		@Override
		public void onClick(DialogInterface dialog, int which) {
			finish();
		}
	}
	
	/**
	 * Shows a progress dialog, then sends the session's hospital, department, doctor, work type
	 * and work date, plus the doctor type under the isExpert key, as an APPT_GET_TIMEPIECE_LIST
	 * command.
	 */
	private void makeRequest(){
		showProgressDialog(getString(R.string.info_fetching));
		
		RequestContentTemplate reqContent = new RequestContentTemplate();
		reqContent.appendBody(Contants.PROTOCOL_REQ_BODY.hospitalId.name(), workInfo.getHospitalId());
		reqContent.appendBody(Contants.PROTOCOL_REQ_BODY.departId.name(), workInfo.getDepartId());
		reqContent.appendBody(Contants.PROTOCOL_REQ_BODY.doctorId.name(), workInfo.getDoctorId());
		reqContent.appendBody(Contants.PROTOCOL_REQ_BODY.workType.name(), workInfo.getWorkType());
		reqContent.appendBody(Contants.PROTOCOL_REQ_BODY.workDate.name(), workInfo.getWorkDate());
		reqContent.appendBody(Contants.PROTOCOL_REQ_BODY.isExpert.name(), workInfo.getDoctorType());
		HttpRequestEntity httpRequestEntity = new HttpRequestEntity(
				reqContent,
				Contants.SERVER_HOST,
				Contants.PROTOCOL_COMMAND.APPT_GET_TIMEPIECE_LIST.getValue());
		// This activity is passed both as the context and as the IContentReportor, so the reply is
		// delivered to reportBackContent.
		httpAsyncTask = new HttpAsyncTask(this, this);
		httpAsyncTask.execute(httpRequestEntity);
	}

	@Override
	public void reportBackContent(ResponseContentTamplate responseContent) {
		List<TimePiece> timePieces = new ArrayList<TimePiece>();
		
		// processCommonContent from the base class decides whether the reply failed and supplies
		// the message shown on failure.
		HandleResult handleResult = super.processCommonContent(responseContent);
		
		if (handleResult.isFail()) {
			showAlertDialog(handleResult.getMessage(), null);
		}else {
			Object respObj = responseContent.getInMapBody(Contants.PROTOCOL_RESP_BODY.workInfo.name());
			if(respObj == null){
				showAlertDialog(getString(R.string.info_norecord), null);
			}else {
				// The workInfo body entry is a Gson LinkedTreeMap whose "timePieceVOlist" value is
				// a list of maps, one per slot.
				List<LinkedTreeMap<String, Object>> list = (List<LinkedTreeMap<String, Object>>) ((LinkedTreeMap<String, Object>) respObj).get("timePieceVOlist");
				for (LinkedTreeMap<String, Object> aObj : list) {
					TimePiece timePiece = (TimePiece) BeansUtil.map2Bean((Map) aObj, TimePiece.class);
					// Every slot is priced with the session's register fee behind a ￥ sign; a
					// register fee of 5 gives "￥5".
					timePiece.setPrice("￥"+workInfo.getRegisterFee());
					// Only slots whose isFull equals "1" are kept; StringUtils.equals is
					// null-safe, so a slot without the field is dropped rather than failing.
					if(StringUtils.equals(timePiece.getIsFull(), "1")){
						timePieces.add(timePiece);
					}
				}
				// This replaces workInfo's slot list, which keeps the positions used by the row
				// click listener aligned with the adapter.
				workInfo.setTimePieces(timePieces);
				timePieceListView.setAdapter(new TimePiecesAdapter(this, timePieces));
				AndroidControllerUtil.setListViewHeightBasedOnChildren(timePieceListView);
				// The dashed line is shown only after a reply that carries records.
				findViewById(R.id.last_dash_line).setVisibility(View.VISIBLE);
			}
		}
	}
	
	@Override
	protected View getContentViewGroup() {
		return getLayoutInflater().inflate(R.layout.appt_doctor_timepiece_list, null);
	}

	@Override
	protected View getBindMenuView() {
		return userphoto;
	}
}
