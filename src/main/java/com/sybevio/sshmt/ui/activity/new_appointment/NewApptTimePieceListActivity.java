/*
 * Lets the user pick a time slot on a chosen doctor's work day before moving on to choose a
 * patient. onCreate looks up the views, and initData reads the HospitalWorkInfo extra, fills the
 * header and sends the time slot request. The HTTP task reports back to reportBackContent, which
 * turns the response into TimePiece objects, stores them on the shared workInfo and shows them in
 * the list. A list tap stores the chosen slot on workInfo, and the choose patient button passes
 * workInfo on only once a slot is set.
 */
package com.sybevio.sshmt.ui.activity.new_appointment;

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
import com.sybevio.sshmt.common.CommonVar;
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

/**
 * 预约界面-选择时间段布局
 *
 */
public class NewApptTimePieceListActivity extends AbstractSlideMenuActivity implements IContentReportor {
	ListView timePieceListView;
	 private ImageView userphoto;
	/**
	 * Work info from the intent; it also carries the fetched slot list and the selected slot, so
	 * list positions and the stored slots must stay aligned.
	 */
	HospitalWorkInfo workInfo;
	Button backButton;
	/**
	 * Holds the pending time slot request, created in makeRequest.
	 */
	private HttpAsyncTask httpAsyncTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
                userphoto=(ImageView)findViewById(R.id.userAvatar);
                TextView t=(TextView)findViewById(R.id.actionbar_title);
                t.setText(R.string.title_choose_time);

			new DialogInterface.OnClickListener() {
	
				public void onClick(DialogInterface dialog, int which) {
					dismissProgressDialog();
					if (httpAsyncTask != null) {
						httpAsyncTask.distroy(true);
						httpAsyncTask = null;
					}
				}
	
			};
			new DialogInterface.OnClickListener() {
			public void onClick(
						android.content.DialogInterface dialog, int which) {
				NewApptTimePieceListActivity.this.finish();
			}
		};
		backButton = (Button) findViewById(R.id.back_button);
		timePieceListView = (ListView) findViewById(R.id.time_pieces);
		initData();
		addAction();
	}

	/**
	 * @see android.app.Activity#onResume()
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// The shared selected patient list is emptied each time this page comes to the front,
		// including on return from the patient list, so an earlier selection does not carry over.
		CommonVar.selectedPatientList.clear();
	}

	private void initData() {
		Bundle b = getIntent().getExtras();
		workInfo = (HospitalWorkInfo) b.get(Contants.APPT.workInfo.name());
		((TextView)findViewById(R.id.reg_dept_name)).setText(workInfo.getDepartName());
		((TextView)findViewById(R.id.reg_date)).setText(Html.fromHtml(workInfo.getWorkDate_html()));
		((TextView)findViewById(R.id.reg_doctor_name)).setText(workInfo.getDoctorName());
		// The request needs the fields of workInfo, so it is sent only after the extras are read.
		makeRequest();
	}

	private void addAction(){
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}

		});
		this.timePieceListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent,
					View view, int position, long id) {
				view.setSelected(true);
				// The adapter is built from the same list handed to workInfo.setTimePieces, so the
				// clicked position indexes the matching slot.
				workInfo.setCurTimePiece(workInfo.getTimePieces().get(position));
			}
			
		});
		
		this.findViewById(R.id.choose_patient_button).setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// Without a tapped slot the user gets a warning and stays on this page.
				if (workInfo.getCurTimePiece() == null) {
					showAlertDialog(getString(R.string.warn_need_date), null);
				}else{
					Intent i = new Intent(NewApptTimePieceListActivity.this,NewApptPatientListActivity.class);
					i.putExtra(Contants.APPT.workInfo.name(), workInfo);
					startActivity(i);
				}
				
			}
			
		});
	}
	/**
	 * 提交请求
	 */
	private void makeRequest(){
		showProgressDialog(getString(R.string.info_fetching));
		RequestContentTemplate reqContent = new RequestContentTemplate();
		reqContent.appendBody(Contants.PROTOCOL_REQ_BODY.hospitalId.name(), workInfo.getHospitalId());
		reqContent.appendBody(Contants.PROTOCOL_REQ_BODY.departId.name(), workInfo.getDepartId());
		reqContent.appendBody(Contants.PROTOCOL_REQ_BODY.doctorId.name(), workInfo.getDoctorId());
		reqContent.appendBody(Contants.PROTOCOL_REQ_BODY.workType.name(), workInfo.getWorkType());
		reqContent.appendBody(Contants.PROTOCOL_REQ_BODY.workDate.name(), workInfo.getWorkDate());
		// The isExpert key carries the doctor type value from workInfo.
		reqContent.appendBody(Contants.PROTOCOL_REQ_BODY.isExpert.name(), workInfo.getDoctorType());
		HttpRequestEntity httpRequestEntity = new HttpRequestEntity(reqContent,
				Contants.SERVER_HOST,
				Contants.PROTOCOL_COMMAND.APPT_GET_TIMEPIECE_LIST.getValue());

		// This activity is passed both as context and as the reporter, so the response arrives in
		// reportBackContent.
		httpAsyncTask = new HttpAsyncTask(this,this);
		httpAsyncTask.execute(httpRequestEntity);
	}
	
	/**
	 * @see com.sybevio.sshmt.http.protocol.IContentReportor#reportBackContent(com.sybevio.sshmt.http.protocol.ResponseContentTamplate)
	 */
	@Override
	public void reportBackContent(ResponseContentTamplate responseContent) {
		List<TimePiece> timePieces = new ArrayList<TimePiece>();
		// The base class's shared response checks come first; a failed result shows its message
		// and no list is built.
		HandleResult handleResult = super.processCommonContent(responseContent);
		if(handleResult.isFail()){
			showAlertDialog(handleResult.getMessage(), null);
		}else{
			Object respObj = responseContent.getInMapBody(Contants.PROTOCOL_RESP_BODY.workInfo.name());
			// A response without a workInfo body is reported as no records, and the list is left
			// as it was.
			if(respObj==null){
				showAlertDialog(getString(R.string.info_norecord), null);
			}else{
				@SuppressWarnings("unchecked")
				List<Object> aList = (List<Object>) ((LinkedTreeMap<Object, Object>)respObj).get("timePieceVOlist");
				for (Object aObj : aList) {
					aObj = (LinkedTreeMap<Object, Object>)aObj;
					TimePiece timePiece;
					// Each map becomes a TimePiece bean whose price label is built from the work
					// info's register fee, so a fee of 5 shows as ￥5.
					timePiece = BeansUtil.map2Bean((Map<Object, Object>) aObj, TimePiece.class);
					timePiece.setPrice("￥" + workInfo.getRegisterFee());
					// Only slots whose isFull value equals the string "1" are kept;
					// StringUtils.equals is null-safe, so a null or any other value drops the
					// slot.
					if(StringUtils.equals(timePiece.getIsFull(), "1")){
						timePieces.add(timePiece);
					}
				}
				workInfo.setTimePieces(timePieces);
				timePieceListView.setAdapter(new TimePiecesAdapter(this, timePieces));
				// Resizes the list view to the total height of its rows once the adapter is set.
				AndroidControllerUtil.setListViewHeightBasedOnChildren(timePieceListView);
			}
		}
	}


	
	@Override
	protected View getContentViewGroup() {
		// Sets the order id to 1 before returning the inflated time slot layout as the content
		// view.
		setOrderid(1);
		return getLayoutInflater().inflate(R.layout.appt_doctor_timepiece_list, null);
	}
	
	@Override
	protected View getBindMenuView() {
		return this.userphoto;
	}
	
}
