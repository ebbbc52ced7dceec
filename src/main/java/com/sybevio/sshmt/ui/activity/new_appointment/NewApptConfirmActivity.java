/*
 * Shows a summary of an appointment built from the HospitalWorkInfo and Patient passed in the
 * launching intent, and books it with an APPT_REGISTER request when the user confirms. onCreate
 * creates the dialog listeners, then initData reads both objects and fills the labels, then
 * addAction wires the back and confirm buttons. The confirm button calls makeRequest, which shows
 * a progress dialog and starts an HttpAsyncTask that is handed this activity as its
 * IContentReportor. reportBackContent handles the response: it runs the base class's common check,
 * then branches on RTN_CODE. A non-success code shows RTN_MSG, and success turns ReservationVo
 * into a Reservation and opens NewApptResultActivity with it. workInfo and patient are set once in
 * initData and read again when the request body is built.
 */
package com.sybevio.sshmt.ui.activity.new_appointment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.internal.LinkedTreeMap;
import com.sybevio.sshmt.R;
import com.sybevio.sshmt.appointment.po.HospitalWorkInfo;
import com.sybevio.sshmt.appointment.po.Patient;
import com.sybevio.sshmt.appointment.po.Reservation;
import com.sybevio.sshmt.common.HandleResult;
import com.sybevio.sshmt.http.protocol.HttpAsyncTask;
import com.sybevio.sshmt.http.protocol.HttpRequestEntity;
import com.sybevio.sshmt.http.protocol.IContentReportor;
import com.sybevio.sshmt.http.protocol.RequestContentTemplate;
import com.sybevio.sshmt.http.protocol.ResponseContentTamplate;
import com.sybevio.sshmt.ui.activity.AbstractSlideMenuActivity;
import com.sybevio.sshmt.utils.BeansUtil;
import com.sybevio.sshmt.utils.Contants;

import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * 预约确认页面
 * 
 */
public class NewApptConfirmActivity extends AbstractSlideMenuActivity implements
		IContentReportor {

	private ImageView userphoto;
	/**
	 * Default listener for server error dialogs, which closes this page. It is created in onCreate
	 * before anything can trigger reportBackContent, so it is never null when read there.
	 */
	DialogInterface.OnClickListener finishListener;
	/**
	 * Holds the task of the most recent request. Each makeRequest call overwrites it, and the
	 * close listener destroys it and sets it back to null.
	 */
	private HttpAsyncTask httpAsyncTask;
	
	/**
	 * Both objects must be set by initData before makeRequest runs. makeRequest also calls
	 * workInfo.getCurTimePiece(), so the workInfo passed in must already carry a selected time
	 * piece.
	 */
	HospitalWorkInfo workInfo; // 页面传递之 HospitalWorkInfo
	Patient patient; // 页面传递之 患者信息

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		userphoto = (ImageView) findViewById(R.id.userAvatar);
		((TextView) findViewById(R.id.actionbar_title)).setText(R.string.title_appt_confirm);

		// Cancels an in-flight request: it hides the progress dialog, destroys the task with
		// distroy(true), and clears the field so a second press does nothing.
		DialogInterface.OnClickListener closeListener = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dismissProgressDialog();
				if (httpAsyncTask != null) {
					httpAsyncTask.distroy(true);
					httpAsyncTask = null;
				}
			}
		};
		finishListener = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				finish();
			}
		};
		
		// initData runs before addAction, so workInfo and patient are filled before the confirm
		// button can reach makeRequest.
		initData();
		
		addAction();
	}

	/**
	 * initData，数据初始化
	 */
	private void initData() {
		// 1---> 页面传值
		Bundle bundle = getIntent().getExtras();

		// Extras are keyed by the names of the Contants.APPT enum constants, so the sending page
		// must use the same constants for these keys.
		workInfo = (HospitalWorkInfo) bundle.get(Contants.APPT.workInfo.name());
		patient = (Patient)bundle.get(Contants.APPT.patient.name());
		// 2---> 页面数据初始化，加载
		//（1）就诊人姓名.key：patient.getName();
		((TextView) findViewById(R.id.patient_name)).setText(patient.getName());
		
		//（2）就诊人证件号.key：patient.getPatientCardNo();
		((TextView) findViewById(R.id.paper_no)).setText(patient.getPatientCardNo());
		
		//（3）性别 key：patient.getSex()，值:0=男，其他=女
		String sex = StringUtils.equals(patient.getSex(), "0") ? "男": "女"; 
		((TextView) findViewById(R.id.gender)).setText(sex);
		
		//（4）居民身份证
		((TextView) findViewById(R.id.citizen_card_no)).setText(patient.getCitizenNo());
		
		//（5）就诊时间 .key：workInfo.getWorkDate_html() 
		((TextView) findViewById(R.id.outpatient_time)).setText(Html.fromHtml(workInfo.getWorkDate_html()));
		
		//（6）医院名称.key：workInfo.getHospitalName()
		((TextView) findViewById(R.id.reg_hospital)).setText(workInfo.getHospitalName());

		//（7）患者所挂号 的科室（包含科室父名称与科室名称）.key：workInfo.getParentName() +"-"+ workInfo.getDepartName()
		((TextView) findViewById(R.id.reg_department)).setText(workInfo.getParentName() +"-"+ workInfo.getDepartName());
		
		//（8）所挂号医生的名称.key：workInfo.getDoctorName()
		((TextView) findViewById(R.id.doctor_name)).setText(workInfo.getDoctorName());
		
		//（9）门诊类型：专家门诊/普通门诊 key：workInfo.isExpert()
		String expert = workInfo.isExpert() ? "专家门诊" : "普通门诊"; 
		((TextView) findViewById(R.id.outpatient_type)).setText(expert);
		
		//（10）门诊费 .key：workInfo.getClinicFee()
		((TextView) findViewById(R.id.outpatient_fee)).setText("￥" + workInfo.getClinicFee());
		
		//（11）挂号费.key：workInfo.getRegisterFee()
		((TextView) findViewById(R.id.reg_fee)).setText("￥" + workInfo.getRegisterFee());

		// The expert fee row is made visible only on this branch. For a non-expert clinic the row
		// keeps the visibility from the layout, while the registration and clinic fees always
		// show, prefixed with "￥".
		if(workInfo.isExpert()){// 专家门诊时显示专家费
			//（12）专家费 .key：workInfo.getExpertFee()
			findViewById(R.id.expert_fee_row).setVisibility(View.VISIBLE);
			((TextView) findViewById(R.id.expert_fee)).setText("￥" + workInfo.getExpertFee());
		}
	}

	/**
	 * addAction，添加事件
	 */
	private void addAction() {
		//1---> 返回事件
		findViewById(R.id.back_button).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onBackPressed();
			}
		});
		//2---> 确认按钮事件
		findViewById(R.id.appt_confirm_button).setOnClickListener( new View.OnClickListener() {
			public void onClick(View view) {

				// Every press builds a fresh request and a new task, replacing the reference to
				// any earlier task.
				makeRequest();
			}
		});
	}

	/**
	 * request，进行请求
	 */
	private void makeRequest() {
		//1---> 显示进度
		showProgressDialog(getString(R.string.info_requesting));

		//1---> 解析请求参数，进行封装
		RequestContentTemplate reqContent = new RequestContentTemplate();
		reqContent.setRequestTicket(true);

		//请求参数	共有参数		
		//（1）就诊人id.key：patient.getId();
		reqContent.appendBody(Contants.PROTOCOL_REQ_BODY.patientId.name(),	patient.getId());
		//（2）医院id.key：workInfo.getHospitalId();
		reqContent.appendBody(Contants.PROTOCOL_REQ_BODY.hospitalId.name(),	workInfo.getHospitalId());		
		//（3）科室id .key：workInfo.getDepartId();
		reqContent.appendBody(Contants.PROTOCOL_REQ_BODY.departId.name(),	workInfo.getDepartId());
		//（4）医生id.key：workInfo.getDoctorId();
		reqContent.appendBody(Contants.PROTOCOL_REQ_BODY.doctorId.name(),	workInfo.getDoctorId());
		//（5）普通挂号费.key：workInfo.getRegisterFee();
		reqContent.appendBody(Contants.PROTOCOL_REQ_BODY.registerFee.name(), workInfo.getRegisterFee());
		//（6）专家挂号费.key：workInfo.getExpertFee();
		reqContent.appendBody(Contants.PROTOCOL_REQ_BODY.expertFee.name(),	workInfo.getExpertFee());
		//（7）门诊费.key：workInfo.getClinicFee()
		reqContent.appendBody(Contants.PROTOCOL_REQ_BODY.clinicFee.name(), workInfo.getClinicFee());	
		//（8）预约开始时间.key：workInfo.getCurTimePiece().getBeginTime()
		reqContent.appendBody(Contants.PROTOCOL_REQ_BODY.beginTime.name(), workInfo.getCurTimePiece().getBeginTime());
		//（9）预约结束时间.key：workInfo.getCurTimePiece().getEndTime()
		reqContent.appendBody(Contants.PROTOCOL_REQ_BODY.endTime.name(), workInfo.getCurTimePiece().getEndTime());
		//（10）预约日期.key：workInfo.getWorkDate()
		reqContent.appendBody(Contants.PROTOCOL_REQ_BODY.regDate.name(), workInfo.getWorkDate());		
		//（11）医保类型.key："0"
		reqContent.appendBody(Contants.PROTOCOL_REQ_BODY.sickInsureType.name(), "0");
		//（12）医保卡号（为空）.key：""
		reqContent.appendBody(Contants.PROTOCOL_REQ_BODY.sickInsureNo.name(), "");		
		//（13）是否实时预约.key："1"
		reqContent.appendBody(Contants.PROTOCOL_REQ_BODY.isRealTime.name(), "1");
		//（14）号类型 key：workInfo.getWorkType()
		reqContent.appendBody(Contants.PROTOCOL_REQ_BODY.sickType.name(), workInfo.getWorkType());		
		//（15）医生姓名.key：workInfo.getDoctorName()
		reqContent.appendBody(Contants.PROTOCOL_REQ_BODY.doctorName.name(), workInfo.getDoctorName());

		//（16）就诊人居民身份证.key：patient.getCitizenNo()
		reqContent.appendBody(Contants.PROTOCOL_REQ_BODY.citizenno.name(), patient.getCitizenNo());

		//2---> 封装请求对象，再提交给服务器
		HttpRequestEntity httpRequestEntity = new HttpRequestEntity(
				reqContent, Contants.SERVER_HOST,
				Contants.PROTOCOL_COMMAND.APPT_REGISTER.getValue());
		// This activity is passed as both constructor arguments; it implements IContentReportor,
		// whose reportBackContent receives the response.
		httpAsyncTask = new HttpAsyncTask(this, this);
		httpAsyncTask.execute(httpRequestEntity);
	}

	/** 
	 * reportBackContent，数据处理，数据反馈。
	 * */
	@Override
	public void reportBackContent(ResponseContentTamplate responseContent) {
		// 1---> 对相同或是公用的部分进行处理，如：处理返回码与信息，是否存在记录
		HandleResult handleResult = super.processCommonContent(responseContent);

		// A failure from the common check shows its message with a null listener, so the page
		// stays open and the user can confirm again.
		if (handleResult.isFail()) {// 是否存在失败
			showAlertDialog(handleResult.getMessage(), null);
		} else {
			// 1---> 进行数据验证与处理
			//（1）RTN_CODE.key：RTN_CODE();
			String code = (String) responseContent
					.getInMapBody(Contants.PROTOCOL_RESP_BODY.RTN_CODE.name());
			
			//（2）如果RTN_CODE≠ 000000，则取RTN_MSG.key：RTN_MSG();
			//（3）RTN_CODE= 000000 则请求成功
			if (!StringUtils.equals(code, "000000")) {
				//（2）取出请求返回信息.key：RTN_MSG()
				String msg = (String) responseContent.getInMapBody(Contants.PROTOCOL_RESP_BODY.RTN_MSG.name());
				// If the message contains the "time slot already booked" phrase, the listener is
				// swapped for one that returns to the time slot list. StringUtils.contains returns
				// false for a null msg, so a missing RTN_MSG keeps the finishing listener.
				DialogInterface.OnClickListener listener = finishListener;
				if (StringUtils.contains(msg, "此时间段已被预约")) {
					// The replacement is used for this dialog only, so later failure dialogs on
					// this page still close the page.
					listener = new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							Intent intent = new Intent(NewApptConfirmActivity.this, 
									NewApptTimePieceListActivity.class);
							// REORDER_TO_FRONT brings an existing NewApptTimePieceListActivity in
							// the task to the front instead of stacking a new one. This page is
							// not finished here.
							intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
							startActivity(intent);
						}
					};
				}
				
				// 提示信息，时间段已被预约时点击后返回选择号源时间页面，否则关闭当前页面
				showAlertDialog(msg, listener);
			} else {// 请求成功，RTN_CODE= 000000
				// 1---> 取出预约对象，跳转至预约结果页面NewApptResultActivity
				Object obj = responseContent.getInMapBody(Contants.PROTOCOL_RESP_BODY.ReservationVo.name());

				// A success code without a ReservationVo body shows the no-record message and
				// keeps the page open.
				if (obj == null) {
					showAlertDialog(getString(R.string.info_norecord), null);
				} else {// 2---> 成功获取预约记录					
					// The body value is cast to Gson's LinkedTreeMap, so it must be a parsed JSON
					// object. map2Bean then copies its entries into a new Reservation.
					LinkedTreeMap map = (LinkedTreeMap)obj;
					Reservation reservation = (Reservation)BeansUtil.map2Bean(map, Reservation.class);

					// 3---> 页面传值跳转结果页面
					Intent intent = new Intent(this, NewApptResultActivity.class);
					// The reservation and the unchanged workInfo go to the result page together.
					// This page stays in the back stack after startActivity.
					intent.putExtra(Contants.APPT.reservation.name(), reservation);
					intent.putExtra(Contants.APPT.workInfo.name(), workInfo);
					startActivity(intent);
				}
			}
		}
	}

	/** 
	 * getBindMenuView，设置绑定的菜单页面。
	 * */
	@Override
	protected View getBindMenuView() {
		return userphoto;
	}
	/** 
	 * getContentViewGroup，设置绑定的内容页面。
	 * */
	@Override
	protected View getContentViewGroup() {
		setOrderid(1);
		return getLayoutInflater().inflate(R.layout.appt_confirm, null);
	}
}
