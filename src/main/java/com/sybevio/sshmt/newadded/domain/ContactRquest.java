/*
 * Sends contact and order requests for the home-service feature through one lazily created shared
 * instance. Each method fills a RequestContentTemplate with a ticket and body fields, wraps it
 * with SERVER_HOST and a protocol command in an HttpRequestEntity, and runs it on an
 * HttpAsyncTask. For add, update and delete, the reply first goes through processCommonContent,
 * and then the head rtnCode must equal "000000" before success is reported. Results reach the
 * caller only through the nested CallBack or ContactListsCallBack; the multi-contact delete shares
 * the count field across its per-contact callbacks.
 */
package com.sybevio.sshmt.newadded.domain;

import static com.sybevio.sshmt.utils.Contants.SERVER_HOST;

import android.content.Intent;

import com.google.gson.internal.LinkedTreeMap;
import com.sybevio.sshmt.common.CommonVar;
import com.sybevio.sshmt.common.HandleResult;
import com.sybevio.sshmt.common.UserSession;
import com.sybevio.sshmt.http.protocol.HttpAsyncTask;
import com.sybevio.sshmt.http.protocol.HttpRequestEntity;
import com.sybevio.sshmt.http.protocol.IContentReportor;
import com.sybevio.sshmt.http.protocol.RequestContentTemplate;
import com.sybevio.sshmt.http.protocol.ResponseContentTamplate;
import com.sybevio.sshmt.ui.activity.callcar.BaiduMapApplication;
import com.sybevio.sshmt.ui.activity.homemarking.HomeMarkingSbumitOrderSuccessActivity;
import com.sybevio.sshmt.ui.activity.homemarking.po.Category;
import com.sybevio.sshmt.ui.activity.homemarking.po.HmContacts;
import com.sybevio.sshmt.utils.BeansUtil;
import com.sybevio.sshmt.utils.Contants.PROTOCOL_COMMAND;
import com.sybevio.sshmt.utils.Contants.PROTOCOL_REQ_BODY;
import com.sybevio.sshmt.utils.Contants.PROTOCOL_RESP_BODY;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * 处理联系人的相关请求
 * 
 * 
 */
@SuppressWarnings("unchecked")
public class ContactRquest extends Request {
	/**
	 * Single instance, created on the first getInstance call and reused afterwards.
	 */
	private static ContactRquest mContactRquest = null;
	/**
	 * Successful deletions in the current batch; the list form of makeDeleteRequest resets it.
	 */
	int count = 0;

	private ContactRquest() {
		// The context comes from the BaiduMapApplication singleton rather than from any caller.
		super(BaiduMapApplication.getInstance().getContext());
	}

	public static ContactRquest getInstance() {
		if (mContactRquest == null) {
			mContactRquest = new ContactRquest();
		}
		return mContactRquest;
	}

	/**
	 * 向服务器请求添加一个联系人
	 * 
	 * @param name
	 * @param phoneNumber
	 * @param address
	 * @param callBack
	 */
	public void makeAddContactsRequest(String name, String phoneNumber, String address, final CallBack callBack) {
		RequestContentTemplate reqContent = new RequestContentTemplate();
		reqContent.setRequestTicket(true);
		reqContent.appendBody(PROTOCOL_REQ_BODY.userId.name(),
				UserSession.getInstance().getUserBasic().getUserid());
		// Name, phone and address are trimmed, so a null argument throws before any request is
		// sent.
		reqContent.appendBody(PROTOCOL_REQ_BODY.userName.name(), name.trim());
		reqContent.appendBody(PROTOCOL_REQ_BODY.phone.name(), phoneNumber.trim());
		reqContent.appendBody(PROTOCOL_REQ_BODY.address.name(), address.trim());
		HttpRequestEntity httpRequestEntity = new HttpRequestEntity(reqContent, SERVER_HOST,
				PROTOCOL_COMMAND.HOMEMARKING_ADD_SINGLE_CONTACTS.getValue());
		HttpAsyncTask httpAsyncTask = new HttpAsyncTask(getContext(), new IContentReportor() {

			@Override
			public void reportBackContent(ResponseContentTamplate responseContent) {
				// When isVisible() is false the reply is dropped and the caller is never called
				// back.
				if (!isVisible()) {
					return;
				}

				// Common protocol failures are reported first, with their message; only a passing
				// reply goes on to the rtnCode check.
				HandleResult handleResult = processCommonContent(responseContent);
				if (handleResult.isFail()) {
					callBack.onFailed(handleResult.getMessage());
					return;
				}

				// Any head rtnCode other than "000000", including a missing one, is a failure
				// carrying rtnMsg.
				if (!StringUtils.equals(
						(String) responseContent.getInMapHead(PROTOCOL_RESP_BODY.rtnCode.name()), "000000")) {
					String rtnMsg = (String) responseContent.getInMapHead(PROTOCOL_RESP_BODY.rtnMsg.name());
					callBack.onFailed(rtnMsg);
					return;
				}
				callBack.onSucess();

			}
		});
		httpAsyncTask.execute(httpRequestEntity);
	}

	/**
	 * 获取所有联系人列表
	 */
	public void makeContactsListsRequest(final ContactListsCallBack callBack) {
		RequestContentTemplate reqContent = new RequestContentTemplate();

		String userid = UserSession.getInstance().getUserBasic().getUserid();
		String patientId = UserSession.getInstance().getUserAuth().getUserid();
		reqContent.appendBody(PROTOCOL_REQ_BODY.userId.name(), userid);
		reqContent.setRequestTicket(true);
		HttpRequestEntity httpRequestEntity = new HttpRequestEntity(reqContent, SERVER_HOST,
				PROTOCOL_COMMAND.HOMEMARKING_GET_ALL_COMMON_CONTACTS.getValue());
		HttpAsyncTask httpAsyncTask = new HttpAsyncTask(getContext(), new IContentReportor() {
			@Override
			public void reportBackContent(ResponseContentTamplate responseContent) {
				// Unlike the add request, this reply is handled whether or not isVisible() holds.
				HandleResult handleResult = processCommonContent(responseContent);
				if (handleResult.isFail()) {
					callBack.onFailed(handleResult.getMessage());
					return;
				}
				Object respObj = responseContent.getBody();
				// A null body counts as success with an empty list, followed by onNoRecord.
				if (respObj == null) {
					callBack.onSucess(new ArrayList<HmContacts>());
					callBack.onNoRecord();
					return;
				}

				List<HmContacts> patients = new ArrayList<HmContacts>();
				for (Object obj : (List) respObj) {
					// Each element is expected to be a map, as Gson produces, and
					// BeansUtil.map2Bean copies it into an HmContacts.
					obj = (LinkedTreeMap) obj;
					HmContacts p = BeansUtil.map2Bean((Map<String, Object>) obj, HmContacts.class);
					// The literal "undefined" as a citizen number is replaced by an empty string.
					if (StringUtils.equals(p.getCitizenNo(), "undefined")) {
						p.setCitizenNo("");
					}
					patients.add(p);
				}
				// A contact whose id matches any entry of the shared
				// CommonVar.selectedHmContactsList is marked selected, so an earlier selection
				// survives a reload. The check is a nested loop over both lists.
				for (int i = 0; i < patients.size(); i++) {
					for (int j = 0; j < CommonVar.selectedHmContactsList.size(); j++) {
						if (patients.get(i).getId() == CommonVar.selectedHmContactsList.get(j).getId()) {
							patients.get(i).setSelected(true);
						}

					}
				}
				int count = 0;
				for (HmContacts p : patients) {
					if (p.isSelected()) {
						count++;
					}
				}
				// onSucess always runs before onNoRecord, so an empty result reaches the caller
				// through both.
				callBack.onSucess(patients);
				if (patients.size() == 0) {
					callBack.onNoRecord();
					return;
				}


			}
		});
		httpAsyncTask.execute(httpRequestEntity);
	}

	/**
	 * Listing outcomes: a list on success, a message on failure, and an extra notice when the list
	 * is empty.
	 */
	public interface ContactListsCallBack {
		void onSucess(List<HmContacts> lists);
		void onFailed(String errorMessage);
		void onNoRecord();
	}

	/**
	 * Outcome callback for add, delete, update and order submission; it is separate from the
	 * top-level CallBack interface of the same name.
	 */
	public interface CallBack {
		void onSucess();

		void onFailed(String errorMessage);
	}

	/**
	 * 根据联系人的id删除单个的联系人
	 * 
	 * @param contact
	 * @param callBack
	 */
	public void makeDeleteRequest(HmContacts contact, final CallBack callBack) {
		// The id is turned into a whole-number string through Double, so 12.0 is sent as "12"; any
		// fraction is dropped, so 12.7 also gives "12".
		final String patientId = String.valueOf(Double.valueOf(contact.getId()).intValue());
		RequestContentTemplate reqContent = new RequestContentTemplate();
		reqContent.setRequestTicket(true);
		reqContent.appendBody(PROTOCOL_REQ_BODY.id.name(), patientId);
		HttpRequestEntity httpRequestEntity = new HttpRequestEntity(reqContent, SERVER_HOST,
				PROTOCOL_COMMAND.HOMEMARKING_DELETE_SINGLE_CONTACTS.getValue());
		HttpAsyncTask httpAsyncTask = new HttpAsyncTask(getContext(), new IContentReportor() {
			@Override
			public void reportBackContent(ResponseContentTamplate responseContent) {
				HandleResult handleResult = processCommonContent(responseContent);
				if (handleResult.isFail()) {
					callBack.onFailed(handleResult.getMessage());
					return;
				}

				if (!StringUtils.equals(
						(String) responseContent.getInMapHead(PROTOCOL_RESP_BODY.rtnCode.name()), "000000")) {
					String rtnMsg = (String) responseContent.getInMapHead(PROTOCOL_RESP_BODY.rtnMsg.name());
					callBack.onFailed(rtnMsg);
					return;
				}
				callBack.onSucess();
			}
		});
		httpAsyncTask.execute(httpRequestEntity);
	}

	/**
	 * 删除多个联系人
	 */
	public void makeDeleteRequest(final List<HmContacts> contacts, final CallBack callBack) {
		// An empty list reports success at once; the loop below then sends nothing, so there is no
		// second call.
		if (contacts.size() == 0) {
			callBack.onSucess();
		}
		// count is an instance field, so one batch should finish before the next one starts on
		// this shared object.
		count = 0;
		for (int i = 0; i < contacts.size(); i++) {
			makeDeleteRequest(contacts.get(i), new CallBack() {
				@Override
				public void onSucess() {
					// Success is reported once, when the number of successful deletions reaches
					// the list size; with three contacts, the third success fires it.
					count++;
					if (contacts.size() == count) {
						callBack.onSucess();
					}
				}

				@Override
				public void onFailed(String errorMessage) {
					// Each failed deletion forwards its own message, so a batch can call onFailed
					// more than once. After any failure the count never reaches the size, so
					// onSucess is never reached.
					callBack.onFailed(errorMessage);
				}
			});
		}
	}

	/**
	 * 根据联系人id和相关注册联系人信息修改
	 * 
	 * @param patient
	 * @param callBack
	 */
	public void makeUpdateRequest(HmContacts patient, final CallBack callBack) {
		// The id gets the same whole-number conversion as in the single delete.
		final String patientId = String.valueOf(Double.valueOf(patient.getId()).intValue());
		RequestContentTemplate reqContent = new RequestContentTemplate();
		reqContent.setRequestTicket(true);
		reqContent.appendBody(PROTOCOL_REQ_BODY.id.name(), patientId);
		// Fields are sent as stored, without the trimming the add request applies.
		reqContent.appendBody(PROTOCOL_REQ_BODY.userName.name(), patient.getUserName());
		reqContent.appendBody(PROTOCOL_REQ_BODY.phone.name(), patient.getPhone());
		reqContent.appendBody(PROTOCOL_REQ_BODY.address.name(), patient.getAddress());
		HttpRequestEntity httpRequestEntity = new HttpRequestEntity(reqContent, SERVER_HOST,
				PROTOCOL_COMMAND.HOMEMARKING_EDIT_SINGLE_CONTACTS.getValue());
		HttpAsyncTask httpAsyncTask = new HttpAsyncTask(getContext(), new IContentReportor() {
			@Override
			public void reportBackContent(ResponseContentTamplate responseContent) {
				HandleResult handleResult = processCommonContent(responseContent);
				if (handleResult.isFail()) {
					callBack.onFailed(handleResult.getMessage());
					return;
				}

				if (!StringUtils.equals(
						(String) responseContent.getInMapHead(PROTOCOL_RESP_BODY.rtnCode.name()), "000000")) {
					String rtnMsg = (String) responseContent.getInMapHead(PROTOCOL_RESP_BODY.rtnMsg.name());
					callBack.onFailed(rtnMsg);
					return;
				}
				callBack.onSucess();

			}
		});
		httpAsyncTask.execute(httpRequestEntity);
	}

	public void makeSubmitOrdersRequest(final Category category, final boolean isAgressVisit, final String name,
			final String phone, final String address, final CallBack callBack) {
		RequestContentTemplate reqContent = new RequestContentTemplate();
		reqContent.appendBody(PROTOCOL_REQ_BODY.ComServiceField.name(), category.getSelectText());
		// Agreeing to a follow-up call adds a fixed description text; otherwise the field is
		// empty.
		reqContent.appendBody(PROTOCOL_REQ_BODY.Description.name(), isAgressVisit ? "服务完成后，接受电话回访" : "");
		reqContent.appendBody(PROTOCOL_REQ_BODY.RequestPerson.name(), name);
		reqContent.appendBody(PROTOCOL_REQ_BODY.RequestNumber.name(), phone);
		reqContent.appendBody(PROTOCOL_REQ_BODY.Address.name(), address);
		reqContent.appendBody(PROTOCOL_REQ_BODY.UserId.name(), UserSession.getInstance().getUserBasic().getUserid());
		reqContent.setRequestTicket(true);
		HttpRequestEntity httpRequestEntity = new HttpRequestEntity(reqContent, SERVER_HOST,
				PROTOCOL_COMMAND.HOMEMARKING_SUBMIT_ORDER.getValue());
		HttpAsyncTask httpAsyncTask = new HttpAsyncTask(getContext(), new IContentReportor() {
			@Override
			public void reportBackContent(ResponseContentTamplate responseContent) {
				// This reply skips processCommonContent and rtnCode; success depends only on a
				// ReturnInfo map in the body whose Status is exactly "1".
				Object returnInfoObj = responseContent.getInMapBody(PROTOCOL_RESP_BODY.ReturnInfo.name());
				if (returnInfoObj == null || !(returnInfoObj instanceof Map)) {
					callBack.onFailed("提交订单失败");
					return;
				}
				Map returnInfoMap = (Map) returnInfoObj;
				String status = (String) returnInfoMap.get(PROTOCOL_RESP_BODY.Status.name());
				if (null == status || !status.equals("1")) {
					callBack.onFailed("提交订单失败");
					return;
				}
				// The RowID from the reply is passed, with the service category, to the success
				// screen.
				String rowId = (String) returnInfoMap.get(PROTOCOL_RESP_BODY.RowID.name());
				Intent intent = new Intent(getContext(), HomeMarkingSbumitOrderSuccessActivity.class);
				intent.putExtra("serviceCategory", category.getSelectText());
				intent.putExtra("rowId", rowId);
				// FLAG_ACTIVITY_NEW_TASK lets the screen start from a context that is not an
				// Activity; the caller hears onSucess only after the start is requested.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				getContext().startActivity(intent);
				callBack.onSucess();
			}
		});
		httpAsyncTask.execute(httpRequestEntity);
	}
}
