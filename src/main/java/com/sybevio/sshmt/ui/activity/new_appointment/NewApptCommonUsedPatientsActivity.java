/*
 * Shows the user's frequent patients loaded from the server and lets the user pick one, delete one
 * by sliding, or add a new one. The selection is shared with other screens through the static
 * CommonVar.selectedPatientList, matched by card number. After each load, patients whose card
 * numbers are found there are ticked again. The back button, the back key and a tap on a row all
 * end in returnSelectedPatient. That method writes the ticks into the shared list and returns the
 * chosen patient as the activity result. The state field switches the list between showing and
 * hiding every row's slide-out delete item.
 */
package com.sybevio.sshmt.ui.activity.new_appointment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.google.gson.internal.LinkedTreeMap;
import com.sybevio.sshmt.R;
import com.sybevio.sshmt.appointment.adapter.CommonUsedPatientAdapter;
import com.sybevio.sshmt.appointment.po.Patient;
import com.sybevio.sshmt.common.CommonVar;
import com.sybevio.sshmt.common.HandleResult;
import com.sybevio.sshmt.common.UserSession;
import com.sybevio.sshmt.http.protocol.HttpAsyncTask;
import com.sybevio.sshmt.http.protocol.HttpRequestEntity;
import com.sybevio.sshmt.http.protocol.IContentReportor;
import com.sybevio.sshmt.http.protocol.RequestContentTemplate;
import com.sybevio.sshmt.http.protocol.ResponseContentTamplate;
import com.sybevio.sshmt.newbus.slide.DelSlideListView;
import com.sybevio.sshmt.newbus.slide.ListViewonSingleTapUpListenner;
import com.sybevio.sshmt.newbus.slide.OnDeleteListioner;
import com.sybevio.sshmt.newbus.slide.OnEditListioner;
import com.sybevio.sshmt.newbus.slide.OnItemClickedListioner;
import com.sybevio.sshmt.ui.activity.BaseActivity;
import com.sybevio.sshmt.utils.BeansUtil;
import com.sybevio.sshmt.utils.Contants;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class NewApptCommonUsedPatientsActivity extends BaseActivity implements
		IContentReportor, OnDeleteListioner, OnEditListioner,
		ListViewonSingleTapUpListenner, DialogInterface.OnCancelListener, OnItemClickedListioner {
	/**
	 * 常用就医人列表
	 */
	private DelSlideListView historyPatientsList;
	/**
	 * 常用就医人列表为空时显示的ImageView
	 */
	private ImageView apptNoCommonPatientsIcon;
	/**
	 * 右上角按钮
	 */
	private Button rightTopButton;
	/**
	 * 添加就医人按钮
	 */
	private Button addPatient;
	/**
	 * 全局http请求
	 */
	private HttpAsyncTask httpAsyncTask;
	/**
	 * Request code for the list load; reportBackContent uses it to tell list responses from delete
	 * responses.
	 */
	private static final String APPT_GET_PATIENT_LIST = "APPT_GET_PATIENT_LIST";


	/**
	 * Request code for the delete request, handled in the second branch of reportBackContent.
	 */
	public static final String REQUEST_DELETE = "REQUEST_DELETE";
	private CommonUsedPatientAdapter adapter;
	private Patient patient;
	private String patientId;
	/**
	 * Index into patients stored by onDelete and read by onClick(0), which runs straight after it.
	 */
	private int delID = 0;// 记录要删除的就医人位置
	private int ediID = 0;// 记录要编辑的就医人位置
	/**
	 * setState moves the value between 0 and 2, and onSingleTapUp acts only while it is 0 or 1, so
	 * taps are ignored in edit mode.
	 */
	private int state = 0;// 0 非编辑状态，2 编辑状态
	private List<Patient> patients = new ArrayList<Patient>();// 存储患者
	private List<Patient> selectedPatientList = new ArrayList<Patient>();
	/**
	 * Copied from the session only when both the auth object and its code are non-null; otherwise
	 * it stays null when handed to the adapter.
	 */
	private String idcardcode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.new_appt_common_patient);
		System.out.println("http"+CommonVar.selectedPatientList.size());
		historyPatientsList = (DelSlideListView) findViewById(R.id.history_patients);
		apptNoCommonPatientsIcon = (ImageView) findViewById(R.id.appt_no_common_patients_icon);
		addPatient = (Button) findViewById(R.id.appt_add_patient_button);
		if(UserSession.getInstance().getUserAuth()!=null&&UserSession.getInstance().getUserAuth().getIdcardcode()!=null){
			idcardcode =UserSession.getInstance().getUserAuth().getIdcardcode();
		}
		// 发起请求
		makeRequest();
		addAction();
		// Sliding is enabled only when the shared selection already holds a patient.
		if(CommonVar.selectedPatientList.size()==0){
			historyPatientsList.setEnableSlide(false);
		}else{
			historyPatientsList.setEnableSlide(true);
		}
	}

	private void addAction() {
		this.findViewById(R.id.back_button).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				returnSelectedPatient();
				
			}
		});
		addPatient.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(NewApptCommonUsedPatientsActivity.this, NewApptAddPatientActivity.class);
				// Request code 88 is the one onActivityResult checks before it reloads the list.
				startActivityForResult(intent, 88);
				// Stores the current ticks in CommonVar, so the reload after adding re-ticks them
				// by card number.
				recordSelectedPatient();
			}
		});

		// Hidden until a load returns at least one patient.
		rightTopButton = (Button) findViewById(R.id.cancel_button);
		rightTopButton.setVisibility(View.GONE);
		rightTopButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Passing the current state flips the mode: state 0 enters edit mode (state 2),
				// and state 2 leaves it (state 0).
				setState(state);
				if(state==1){
					returnSelectedPatient();
				}
				
			}
		});

	}

	/**
	 * The back key is routed through returnSelectedPatient, which sets the result and finishes the
	 * activity.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			returnSelectedPatient();
		}

		return false;

	}
	/**
	 * 记录选中的就诊人
	 */
	public void recordSelectedPatient(){
		// Each ticked patient is added to CommonVar unless an entry with the same card number is
		// there, and each unticked patient's entries are removed. For example, if CommonVar holds
		// card A and the list has A unticked and B ticked, A is removed and B is added.
		for(int i=0;i<patients.size();i++){
			if(patients.get(i).isSelected()){
				Patient patient  = patients.get(i);
				selectedPatientList.add(patients.get(i));
				if(CommonVar.selectedPatientList.size()==0){
					CommonVar.selectedPatientList.add(patients.get(i));
				}else{
				boolean flag =false;
				for(int j =0;j<CommonVar.selectedPatientList.size();j++){
					if(patients.get(i).getPatientCardNo().equals(CommonVar.selectedPatientList.get(j).getPatientCardNo())){
						flag = true;
					}
				}
					if(!flag){
						CommonVar.selectedPatientList.add(patients.get(i));
					}
			}
			}else {
				for(int j =0;j<CommonVar.selectedPatientList.size();j++){
					if(patients.get(i).getPatientCardNo().equals(CommonVar.selectedPatientList.get(j).getPatientCardNo())){
						CommonVar.selectedPatientList.remove(j);
					}
				}
			}
		}
	}

	/**
	 * 记录选中患者并返回
	 */
	protected void returnSelectedPatient() {
		// Uses the same sync as recordSelectedPatient. The last ticked patient in list order, or
		// null if none is ticked, goes into the result under the Contants.APPT.patient key, and
		// RESULT_OK is set in both cases.
		Patient patientSelected = null;
		for (int i = 0; i < patients.size(); i++) {
			if (patients.get(i).isSelected()) {
				patientSelected = patients.get(i);
				selectedPatientList.add(patients.get(i));
				if (CommonVar.selectedPatientList.size() == 0) {
					CommonVar.selectedPatientList.add(patients.get(i));
				} else {
					boolean flag = false;
					for (int j = 0; j < CommonVar.selectedPatientList.size(); j++) {
						if (patients.get(i).getPatientCardNo().equals(
								CommonVar.selectedPatientList.get(j)
										.getPatientCardNo())) {
							flag = true;
						}
					}
					if (!flag) {
						CommonVar.selectedPatientList.add(patients.get(i));
					}
				}
			} else {
				for (int j = 0; j < CommonVar.selectedPatientList.size(); j++) {
					if (patients.get(i).getPatientCardNo().equals(
							CommonVar.selectedPatientList.get(j)
									.getPatientCardNo())) {
						CommonVar.selectedPatientList.remove(j);
					}
				}
			}
		}
		Intent intent = new Intent();
		intent.putExtra(Contants.APPT.patient.name(), patientSelected);
		setResult(Activity.RESULT_OK, intent);
		finish();
	}

	/**
	 * Acts on the argument, not the field: 0 always enters edit mode, 2 always leaves it, and any
	 * other value changes nothing.
	 */
	protected void setState(int cstate) {
		if (cstate == 0) {// 如果是非编辑状态  则显示删除 ，并且状态放生改变
			historyPatientsList.showAllSlideItem();
			rightTopButton.setText("取消");
			state = 2;
			historyPatientsList.setEnableSlide(false);
			historyPatientsList.clearCurrScrollLinerLayout();
		} else if (cstate == 2) {// 如果是编辑状态 隐藏删除 ，并且状态放生改变
			historyPatientsList.hiddenAllSlideItem();
			rightTopButton.setText("编辑");
			state = 0;
			historyPatientsList.setEnableSlide(false);
			// On leaving edit mode, sliding comes back only if the shared selection is non-empty.
			if(CommonVar.selectedPatientList.size()==0){
				historyPatientsList.setEnableSlide(false);
			}else{
				historyPatientsList.setEnableSlide(true);
			}
		}
	}
	
	/**
	 * 请求常用就医人列表
	 */
	private void makeRequest() {
		// The list request carries no body fields, only the ticket flag.
		RequestContentTemplate reqContent = new RequestContentTemplate();
		reqContent.setRequestTicket(true);
		HttpRequestEntity httpRequestEntity = new HttpRequestEntity(reqContent,
				Contants.SERVER_HOST,
				Contants.PROTOCOL_COMMAND.APPT_GET_PATIENT_LIST.getValue());
		httpRequestEntity.setRequestCode(APPT_GET_PATIENT_LIST);
		httpAsyncTask = new HttpAsyncTask(this, this);
		httpAsyncTask.execute(httpRequestEntity);
	}

	@Override
	public void reportBackContent(ResponseContentTamplate responseContent) {
		if (APPT_GET_PATIENT_LIST.equals(responseContent.getResponseCode())) {
			// Old rows are dropped first, so a failed reload leaves the list empty rather than
			// showing stale data.
			if (patients != null && patients.size() != 0) {
				patients.clear();
			}
			HandleResult handleResult = super
					.processCommonContent(responseContent);
			if (handleResult.isFail()) {
				showAlertDialog(handleResult.getMessage(), null);
			} else {
				Object respObj = responseContent
						.getInMapBody(Contants.PROTOCOL_RESP_BODY.PatientList.name());
				if (respObj == null) {
					showAlertDialog(getString(R.string.info_norecord), null);
				} else {
					// Each element is a Gson LinkedTreeMap that BeansUtil turns into a Patient,
					// and a citizen number of "undefined" becomes an empty string.
					patients = new ArrayList<Patient>();
					for (Object obj : (List) respObj) {
						obj = (LinkedTreeMap) obj;
						Patient p = (Patient) BeansUtil
								.map2Bean((Map) obj, Patient.class);
						if (StringUtils.equals(p.getCitizenNo(), "undefined")) {
							p.setCitizenNo("");
						}
						patients.add(p);
					}
					// An empty result shows the placeholder icon and hides both the list and the
					// edit button.
					if (patients.size() == 0) {
						historyPatientsList.setVisibility(View.GONE);
						apptNoCommonPatientsIcon.setVisibility(View.VISIBLE);
						rightTopButton.setVisibility(View.GONE);
					} else {
						historyPatientsList.setVisibility(View.VISIBLE);
						apptNoCommonPatientsIcon.setVisibility(View.GONE);
						rightTopButton.setVisibility(View.VISIBLE);
						// 勾选已选中的就医人
						for (int i = 0; i < patients.size(); i++) {
							for (int j = 0; j < CommonVar.selectedPatientList
									.size(); j++) {
								if (patients
										.get(i)
										.getPatientCardNo()
										.equals(CommonVar.selectedPatientList
												.get(j).getPatientCardNo())) {
									patients.get(i).setSelected(true);
								}
							}
						}

						// 设置编辑按钮状态
						int count = 0;
						for (Patient patient : patients) {
							if (patient.isSelected()) {
								count++;
							}
						}
						// setState(1) matches no branch, so with ticks the mode stays as it is;
						// with no ticks, setState(2) forces non-edit mode.
						if (count > 0) {
							setState(1);
						} else {
							setState(2);
						}

						// A new adapter is built on every successful load, and the delete and tap
						// listeners are registered on it again.
						adapter = new CommonUsedPatientAdapter(this, patients);
						historyPatientsList.setAdapter(adapter);
						historyPatientsList.setDeleteListioner(this);
						historyPatientsList.setSingleTapUpListenner(this);
						adapter.setOnDeleteListioner(this);
						adapter.setIdcardcode(idcardcode);
						adapter.notifyDataSetChanged();
					}

				}

			}
		} else if (responseContent.getResponseCode().equals(REQUEST_DELETE)) {

			// 获取返回码，如果返回码不是000000，弹框显示返回消息。
			HandleResult handleResult = super
					.processCommonContent(responseContent);
			// The row was already removed locally in onClick before this request, so a failed
			// delete only shows a message.
			if (handleResult.isFail()) {
				showAlertDialog(handleResult.getMessage(), null);
			} else {

				String rtnCode = (String) responseContent
						.getInMapBody(Contants.PROTOCOL_RESP_BODY.RTN_CODE.name());
				if (!StringUtils.equals(rtnCode, "000000")) {
					String rtnMsg = (String) responseContent
							.getInMapBody(Contants.PROTOCOL_RESP_BODY.RTN_MSG.name());
					showAlertDialog(rtnMsg, null);
				}
			}
		}
	}

	@Override
	public void onCancel(DialogInterface arg0) {
		
	}

	@Override
	public void onSingleTapUp() {
		if (state == 0 || state == 1) {
			// A negative position means the tap did not land on a row.
			if (historyPatientsList.getPosition() >= 0) {
				for (Patient patient : patients) {
					if (!patient.isSelected()) {
						patient.setSelected(true);
						for (Patient patient1 : patients) {
							if (patient1!=patients.get(historyPatientsList.getPosition())) {
								patient1.setSelected(false);
							}
						}
					} else {
						patient.setSelected(false);
					}
				}
				// 设置编辑按钮状态
				int count = 0;
				for (Patient patient : patients) {
					if (patient.isSelected()) {
						count++;
					}
				}
				// Edit mode is left when the tap leaves nothing ticked.
				if (count == 0) {
					setState(2);
				}
				adapter.notifyDataSetChanged();
				//单机item的时候 直接选中该就医人 并返回该界面
				returnSelectedPatient();
			}
		}

	}

	@Override
	public boolean isCandelete(int position) {
		return true;
	}

	@Override
	public void onDelete(int id) {
		delID = id;
		// The delete runs at once through onClick(0), with no confirmation step.
		onClick(0);
	}

	@Override
	public void onBack() {
		
	}

	@Override
	public boolean isCanedit(int position) {
		return false;
	}

	@Override
	public void onEdit(int id) {
		ediID = id;
	}

	@Override
	public void onClick(int whichButton) {
		switch (whichButton) {

		case 0:// 删除就医人
			// The id is read before removal because makeDeleteRequest sends patientId.
			patientId = patients.get(delID).getId();
			patients.remove(delID);

			// The shared selection is matched by id here, whereas other places match by card
			// number.
			for (int i = 0; i < CommonVar.selectedPatientList.size(); i++) {
				if (patientId.equals(CommonVar.selectedPatientList.get(i)
						.getId())) {
					CommonVar.selectedPatientList.remove(i);
				}
			}

			historyPatientsList.deleteItem();
			makeDeleteRequest();
			if(patients.size()==0){
				historyPatientsList.setVisibility(View.GONE);
				apptNoCommonPatientsIcon.setVisibility(View.VISIBLE);
				rightTopButton.setVisibility(View.GONE);
			}else{
				historyPatientsList.setVisibility(View.VISIBLE);
				apptNoCommonPatientsIcon.setVisibility(View.GONE);
				rightTopButton.setVisibility(View.VISIBLE);
				// 设置编辑按钮状态
				int count = 0;
				for (Patient patient : patients) {
					if (patient.isSelected()) {
						count++;
					}
				}
				// After a delete the screen always drops back to non-edit mode.
				setState(2);
			}
			adapter.notifyDataSetChanged();;
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		// Only a successful return from the add screen, started with code 88, triggers a reload.
		if(requestCode==88 && resultCode== Activity.RESULT_OK){
			//从添加就诊人界面返回，要强制刷新当前就诊人列表 
			showProgressDialog("正在刷新就诊人，请稍后。");
			// Non-edit mode is forced before the reload so that the rebuilt list starts with its
			// slide items hidden.
			setState(2);
			makeRequest();
		}
	}

	/**
	 * 删除常用就医人
	 */
	private void makeDeleteRequest() {
		RequestContentTemplate reqContent = new RequestContentTemplate();
		reqContent.setRequestTicket(true);
		// The stored patientId is sent as the id field, so onClick(0) must set it before this
		// runs.
		reqContent.appendBody(Contants.PROTOCOL_REQ_BODY.id.name(), patientId);
		HttpRequestEntity httpRequestEntity = new HttpRequestEntity(reqContent,
				Contants.SERVER_HOST,
				Contants.PROTOCOL_COMMAND.APPT_DELECT_COMMON_PATIENT.getValue());
		httpRequestEntity.setRequestCode(REQUEST_DELETE);
		httpAsyncTask = new HttpAsyncTask(this, this);
		httpAsyncTask.execute(httpRequestEntity);
	}
}
