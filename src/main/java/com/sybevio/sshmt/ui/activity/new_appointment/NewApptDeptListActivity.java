/*
 * Lets the user choose a department and then a sub-department for the hospital whose id arrives in
 * the launching intent, and returns the choice to the caller. onCreate calls initData, which sends
 * APPT_GET_DEPT_LIST. reportBackContent turns each departList entry and its nested
 * departmentVoList into Department objects and fills the first list. Tapping a department
 * highlights it, loads its sub-departments into the second list and records its name in
 * parentName. Tapping a sub-department returns its id, its name and parentName with RESULT_OK and
 * finishes the page.
 */
package com.sybevio.sshmt.ui.activity.new_appointment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.internal.LinkedTreeMap;
import com.sybevio.sshmt.R;
import com.sybevio.sshmt.appointment.adapter.DeptListAdapter;
import com.sybevio.sshmt.appointment.po.Department;
import com.sybevio.sshmt.common.HandleResult;
import com.sybevio.sshmt.http.protocol.HttpAsyncTask;
import com.sybevio.sshmt.http.protocol.HttpRequestEntity;
import com.sybevio.sshmt.http.protocol.IContentReportor;
import com.sybevio.sshmt.http.protocol.RequestContentTemplate;
import com.sybevio.sshmt.http.protocol.ResponseContentTamplate;
import com.sybevio.sshmt.ui.activity.AbstractSlideMenuActivity;
import com.sybevio.sshmt.utils.BeansUtil;
import com.sybevio.sshmt.utils.Contants;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 选择科室页面，
 * 其adapter为DeptListAdapter
 */
public class NewApptDeptListActivity extends AbstractSlideMenuActivity
		implements IContentReportor {

	private ListView deptListView; // 科室列表
	private ListView subDeptListView; // 子科室列表

	private DeptListAdapter deptsAdapter; // new DeptListAdapter(this, depts)
	private DeptListAdapter subDeptsAdapter; // new DeptListAdapter(this, subDepts)

	private ImageView userAvatar;
	/**
	 * Latest request task. The close listener destroys and clears it.
	 */
	private HttpAsyncTask httpAsyncTask;

	/**
	 * Assigned in onCreate before initData, because makeRequest reads hospitalId from it.
	 */
	private Bundle bundle; // 页面传值
	/**
	 * Set on each department tap and read on a sub-department tap. The sub list gets an adapter
	 * only in the department tap handler, so parentName is set by the time a sub-department can be
	 * tapped.
	 */
	private String parentName; //	科室父名称

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		//1---> 创建监听器，取消请求与处理内容
		DialogInterface.OnClickListener closeListener = new DialogInterface.OnClickListener() {
			// Cancels a running request: it hides the progress dialog, destroys the task and
			// clears the field.
			public void onClick(DialogInterface dialog, int which) {
				dismissProgressDialog();
				if (httpAsyncTask != null) {
					httpAsyncTask.distroy(true);
					httpAsyncTask = null;
				}
			}
		};
		
		//2---> 创建监听器，关闭处理内容，用于结果处理后触发
		DialogInterface.OnClickListener finishListener = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				finish();
			}
		};

		//3---> 获取页面控件
		userAvatar = (ImageView) findViewById(R.id.userAvatar);
		deptListView = (ListView) findViewById(R.id.dept_lsit);
		subDeptListView = (ListView) findViewById(R.id.sub_dept_lsit);

		//4---> 页面传值
		bundle = getIntent().getExtras();

		//5---> 加载数据与添加事件
		initData();
		// initData only starts the asynchronous request, so the handlers attach while it runs.
		// deptsAdapter is assigned later in reportBackContent, before the first list has any rows
		// to tap.
		addAction();
	}

	/**
	 * initData，数据初始化
	 */
	private void initData() {
		//1---> 设置标题
		((TextView) findViewById(R.id.actionbar_title)).setText(R.string.title_choose_dept);
		//2---> 进行请求
		makeRequest();
	}
	/**
	 * addAction，添加事件
	 */
	private void addAction() {
		//1---> 返回事件
		findViewById(R.id.back_button).setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View v) {
						onBackPressed();
					}
				});

		//2---> 科室列表点击事件
		deptListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> adapterView,
							View view, int i, long l) {
						// Stores the tapped row as selected and redraws the list so the highlight
						// moves to it.
						deptsAdapter.setSelectedPosition(i);
						deptsAdapter.notifyDataSetChanged();

						Department dept = (Department) adapterView
								.getItemAtPosition(i);
						// A new adapter is built on each tap, replacing the previous sub list. The
						// field is updated so the sub-department handler uses the list now on
						// screen.
						subDeptsAdapter = new DeptListAdapter(
								NewApptDeptListActivity.this,
								dept.getSubDepts());
						subDeptListView.setAdapter(subDeptsAdapter);

						parentName = dept.getDepartName();
					}
				});

		//3---> 子科室列表点击事件
		subDeptListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> adapterView,
							View view, int i, long l) {
						subDeptsAdapter.setSelectedPosition(i);
						subDeptsAdapter.notifyDataSetChanged();

						Department dept = (Department) adapterView
								.getItemAtPosition(i);

						// The intent has no target; it only carries the result extras back to the
						// caller.
						Intent intent = new Intent();

						intent.putExtra(Contants.APPT.departId.name(),
								dept.getDepartId());
						intent.putExtra(Contants.APPT.departName.name(),
								dept.getDepartName());
						intent.putExtra(Contants.APPT.parentName.name(),
								parentName);
						// setResult is called before finish so the caller receives departId,
						// departName and parentName.
						setResult(Activity.RESULT_OK, intent);

						finish();
					}
				});
	}

	/**
	 * request，进行请求
	 */
	private void makeRequest() {
		//1---> 显示进度
        showProgressDialog(getString(R.string.info_fetching));

        //2---> 解析请求参数，进行封装
		RequestContentTemplate reqContent = new RequestContentTemplate();
		//请求参数：医院id.key：hospitalId
		reqContent.appendBody(Contants.PROTOCOL_REQ_BODY.hospitalId.name(),
				bundle.get(Contants.APPT.hospitalId.name()));

		//3---> 封装请求对象，再提交给服务器
		HttpRequestEntity httpRequestEntity = new HttpRequestEntity(
				reqContent, Contants.SERVER_HOST,
				Contants.PROTOCOL_COMMAND.APPT_GET_DEPT_LIST.getValue());
		// This activity is passed as both constructor arguments; it implements IContentReportor,
		// whose reportBackContent gets the response.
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

		if (handleResult.isFail()) {// 是否存在失败
			showAlertDialog(handleResult.getMessage(), null);
		} else {

			// 1---> 进行数据验证与处理
			//（1）key：departList 科室对象列表，每个元素含子科室列表 departmentVoList
			Object deptsListObj = responseContent.getInMapBody(Contants.PROTOCOL_RESP_BODY.departList.name());
			// A missing departList shows the no-record message, and both lists stay empty.
			if (deptsListObj == null) {
				showAlertDialog(getString(R.string.info_norecord), null);
			} else {// 2---> 成功获取科室列表
				List<Department> depts = new ArrayList<Department>();

				// Each entry must be a JSON map holding a departmentVoList array. For example, one
				// entry whose departmentVoList has two maps yields one Department with two
				// subDepts.
				for (Object obj : (List) deptsListObj) {
					LinkedTreeMap map = (LinkedTreeMap) obj;					
					// map2Bean builds only the top-level Department. Its sub-departments are
					// converted in the inner loop and attached with setSubDepts.
					Department dept = (Department) BeansUtil.map2Bean(map,Department.class);
					
					// 2---> 取出key：departmentVoList 中的子科室
					List<Department> subDepts = new ArrayList<Department>();

					for (Object anotherobj : (List) map.get("departmentVoList")) {
						LinkedTreeMap map2 = (LinkedTreeMap) anotherobj;
						Department subDept = (Department) BeansUtil.map2Bean((Map) map2, Department.class);
						subDepts.add(subDept);
					}
					// 3---> 将子科室设置到dept中
					dept.setSubDepts(subDepts);					
					depts.add(dept);
				}
				//4---> 加载列表数据，显示数据
				deptsAdapter = new DeptListAdapter(this, depts);
				// Replaces any previous adapter, so a repeated response resets the selection of
				// the first list.
				deptListView.setAdapter(deptsAdapter);
			}
		}
	}

	/** 
	 * getBindMenuView，设置绑定的菜单页面。
	 * */
	@Override
	protected View getBindMenuView() {
		return userAvatar;
	}
	/** 
	 * getContentViewGroup，设置绑定的内容页面。
	 * */
	@Override
	protected View getContentViewGroup() {
		setOrderid(1);
		return getLayoutInflater().inflate(R.layout.appt_dept_list, null);
	}

}
