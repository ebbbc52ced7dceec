/*
 * Builds and sends the taxi-booking requests: nearby empty taxis, login, order history, placing
 * and cancelling an order, and polling an order's progress and the car's position. Each method
 * fills a RequestContentTemplate body, wraps it in an HttpRequestEntity for Contants.SERVER_HOST
 * with a command code, and runs it with HttpAsyncTask. The reply reaches an IContentReportor, goes
 * through the inherited processCommonContent, and then its body fields are type-checked before the
 * caller's callback is invoked. Shared state lives in static fields of CallCarConstant: login
 * writes userId and callCarTime, the history request may replace userPhone, and most other
 * requests send userId, so the login reply has to arrive before they use the server-assigned id.
 * Coordinates from callers are BD-09 and are converted to WGS-84 before sending, and reply numbers
 * are checked as Double, the type Gson gives untyped JSON numbers.
 */
package com.sybevio.sshmt.newadded.domain.request;

import android.content.Context;

import com.baidu.mapapi.model.LatLng;
import com.google.gson.internal.LinkedTreeMap;
import com.sybevio.sshmt.common.HandleResult;
import com.sybevio.sshmt.common.UserSession;
import com.sybevio.sshmt.http.protocol.HttpAsyncTask;
import com.sybevio.sshmt.http.protocol.HttpRequestEntity;
import com.sybevio.sshmt.http.protocol.IContentReportor;
import com.sybevio.sshmt.http.protocol.RequestContentTemplate;
import com.sybevio.sshmt.http.protocol.ResponseContentTamplate;
import com.sybevio.sshmt.newadded.domain.HomeKeepingRequest;
import com.sybevio.sshmt.newadded.domain.Request;
import com.sybevio.sshmt.ui.activity.callcar.entiry.CallcarUser;
import com.sybevio.sshmt.ui.activity.callcar.entiry.CarInfo;
import com.sybevio.sshmt.ui.activity.callcar.entiry.TaxiOrder;
import com.sybevio.sshmt.ui.activity.callcar.util.CallCarConstant;
import com.sybevio.sshmt.utils.BeansUtil;
import com.sybevio.sshmt.utils.CalendarUtils;
import com.sybevio.sshmt.utils.Contants;
import com.sybevio.sshmt.utils.Gps;
import com.sybevio.sshmt.utils.PositionUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Each public method is one round trip to the server, and its result is delivered only through the
 * callback or static fields, never as a return value.
 */
public class CallCarRequest extends Request {

	// 当前约车状态
	public static final int CALLBAR_STATE_NORMAL = 0; // 普通状态，没有在约车或约车结束
	/**
	 * The three state values are 0, 1 and 2; currentState starts at CALLBAR_STATE_NORMAL.
	 */
	public static final int CALLBAR_STATE_CALLING = 1; // 约车状态
	public static final int CALLBAR_STATE_CALLED = 2; // 远在状态
	CallcarUser currentUser;
	public int currentState = CALLBAR_STATE_NORMAL;

	public CallCarRequest(Context context) {
		super(context);
	}

	/**
	 * 获取身边空车的方法
	 * 
	 * @param latitude
	 *            纬度
	 * @param longitude
	 *            经度
	 * @param callBack
	 */
	public void makeGetNearTaxiRequest(double latitude, double longitude,
			final RequestNearCarCallBack callBack) {
		// Sends the caller's position and a fixed radius, then reports the positions of the cars
		// in the reply.
		RequestContentTemplate reqContent = new RequestContentTemplate();

		// The caller passes BD-09 latitude then longitude, and the server receives the WGS-84 pair
		// from the returned Gps.
		Gps gps = PositionUtil.bd09_To_Gps84(latitude, longitude);

		reqContent.appendBody(
				Contants.PROTOCOL_REQ_BODY.custLongitude.name(),
				String.valueOf(gps.getWgLon()));
		reqContent.appendBody(Contants.PROTOCOL_REQ_BODY.custLatitude.name(),
				String.valueOf(gps.getWgLat()));
		// The radius is fixed at 1000 and cannot be set by the caller.
		reqContent.appendBody(Contants.PROTOCOL_REQ_BODY.radius.name(), "1000");
		reqContent.appendBody(Contants.PROTOCOL_REQ_BODY.userId.name(),
				CallCarConstant.userId);

		HttpRequestEntity httpRequestEntity = new HttpRequestEntity(
				reqContent, Contants.SERVER_HOST, Contants.PROTOCOL_COMMAND.GET_NEAR_TAXI.getValue());
		HttpAsyncTask httpAsyncTask = new HttpAsyncTask(getContext(),
				new IContentReportor() {
					@Override
					public void reportBackContent(
							ResponseContentTamplate responseContent) {

						// On a failed common check only onFailed runs, with the message taken from
						// the HandleResult.
						HandleResult handleResult = processCommonContent(responseContent);
						if (handleResult.isFail()) {
							callBack.onFailed(handleResult
									.getMessage());
						} else {
							Object returnInfoObj = responseContent
									.getBody();
							List<LatLng> latLngs = new ArrayList<LatLng>();
							// A body that is null or not a list gives a success with an empty list
							// rather than a failure.
							if (returnInfoObj != null
									&& returnInfoObj instanceof List<?>) {
								List<LinkedTreeMap> returnInfoList = 
										(List<LinkedTreeMap>)returnInfoObj;
								for (LinkedTreeMap returnInfo : returnInfoList) {
									// Each entry arrives as a Gson LinkedTreeMap and is copied
									// onto a CarInfo by BeansUtil before its coordinates are read.
									CarInfo cInfo = (CarInfo) BeansUtil.map2Bean(returnInfo, CarInfo.class);
									LatLng point = new LatLng(
											cInfo.getCarLatitude(),
											cInfo.getCarLongitude());
									if (point != null) {
										latLngs.add(point);
									}
								
								}
							}
							// Every non-failed reply ends here, so callers must treat an empty
							// list as no cars found.
							callBack.onSucess(latLngs);
						}

					}
				});
		httpAsyncTask.execute(httpRequestEntity);

	}

	/**
	 * 约车登录接口
	 *
	 */
	public void makeCallcarLoginRequest() {
		// Logs in with the id and password held in CallCarConstant; no callback is taken, so the
		// outcome is only visible through the static fields updated below.
		RequestContentTemplate reqContent = new RequestContentTemplate();

		reqContent.appendBody(Contants.PROTOCOL_REQ_BODY.userId.name(),
				CallCarConstant.userId);
		reqContent.appendBody(Contants.PROTOCOL_REQ_BODY.password.name(),
				CallCarConstant.password);
		reqContent.setRequestTicket(true);

		HttpRequestEntity httpRequestEntity = new HttpRequestEntity(
				reqContent, Contants.SERVER_HOST,
                Contants.PROTOCOL_COMMAND.CALL_CAR_LOGIN.getValue());
		HttpAsyncTask httpAsyncTask = new HttpAsyncTask(getContext(),
				new IContentReportor() {
					@Override
					public void reportBackContent(
							ResponseContentTamplate responseContent) {
						// A failed reply, a false or missing result, or a non-numeric userId
						// leaves CallCarConstant unchanged.
						HandleResult handleResult = processCommonContent(responseContent);
						if (!handleResult.isFail()) {
							Object resultObj = responseContent.getInMapBody(Contants.PROTOCOL_RESP_BODY.result.name());
							if (resultObj != null
									&& resultObj instanceof Boolean) {
								Boolean result = (Boolean) resultObj;
								if (result) {
									Object userIdObj = responseContent.getInMapBody(Contants.PROTOCOL_RESP_BODY.userId.name());
									if (userIdObj != null
											&& userIdObj instanceof Double) {
										Double userID = (Double) userIdObj;
										// The id arrives as a Double and is stored as its integer
										// text, for example 1024.0 becomes "1024".
										CallCarConstant.userId = String
												.valueOf(userID.intValue());

										Object schedulingTimeObj = responseContent.getInMapBody(Contants.PROTOCOL_RESP_BODY.schedulingTime.name());
										if (schedulingTimeObj != null
												&& schedulingTimeObj instanceof String) {
											// schedulingTime is read only after a valid userId; a
											// string that is not an integer makes Integer.valueOf
											// throw NumberFormatException inside this handler.
											CallCarConstant.callCarTime = Integer
													.valueOf((String) schedulingTimeObj);
										}
									}
								}
							}
						}
					}
				});
		httpAsyncTask.execute(httpRequestEntity);
	}

	public static interface CallBack {
		public void onFailed(String error);

		public void onSucess(String orderId);
	}

	/**
	 * 获取历史订单
	 * 
	 * @param callback
	 */
	public void makeCallcarGetHistoryOrdersRequest(
			final RequestTaxiOrderCallBack callback) {
		// Asks for the user's recent orders and returns them as TaxiOrder objects.
		RequestContentTemplate reqContent = new RequestContentTemplate();
		reqContent.appendBody(Contants.PROTOCOL_REQ_BODY.userId.name(),
				CallCarConstant.userId);
		// 如果用户手机号已登录则直接使用，未登录时使用现有号码
		if(UserSession.getInstance().getUserAuth() !=null &&
				!"".equals(UserSession.getInstance().getUserAuth().getMobilenum())){
			// A signed-in session with a non-empty mobile number overwrites the shared userPhone,
			// which makeSubmitOrderRequest later sends as well.
			CallCarConstant.userPhone = UserSession.getInstance().getUserAuth().getMobilenum();
		}
		reqContent.appendBody(Contants.PROTOCOL_REQ_BODY.phone.name(),
				CallCarConstant.userPhone);
		// The record count 20 and the day span 10 are fixed request values.
		reqContent.appendBody(Contants.PROTOCOL_REQ_BODY.recordNumber.name(),
				String.valueOf(20));
		reqContent.appendBody(Contants.PROTOCOL_REQ_BODY.days.name(),
				String.valueOf(10));

		HttpRequestEntity httpRequestEntity = new HttpRequestEntity(
				reqContent,
				Contants.SERVER_HOST,
                Contants.PROTOCOL_COMMAND.HISTORY_ORDER_REQUEST.getValue());

		HttpAsyncTask httpAsyncTask = new HttpAsyncTask(getContext(),
				new IContentReportor() {
					@Override
					public void reportBackContent(
							ResponseContentTamplate responseContent) {
						// On this path only onFailed runs; every other outcome below is followed
						// by onFinally.
						HandleResult handleResult = processCommonContent(responseContent);
						if (handleResult.isFail()) {
							callback.onFailed(handleResult
									.getMessage());
						} else {
							List<TaxiOrder> mTaxiOrdersList = new ArrayList<TaxiOrder>();

							// recordNum decides the outcome: zero gives a fixed failure message, a
							// positive count parses orderInfo, and a missing or non-numeric value
							// gives another fixed failure message.
							Object returnInfoObj = responseContent.getInMapBody(Contants.PROTOCOL_RESP_BODY.recordNum.name());
							if (returnInfoObj != null
									&& returnInfoObj instanceof Double) {
								int rNum = ((Double) returnInfoObj).intValue();

								if (rNum == 0) {
									callback.onFailed("\u60a8\u8fd8\u6ca1\u6709\u62db\u8fc7\u8f66");
									callback.onFinally();
								} else {
									// A negative count skips parsing and still reports success
									// with an empty list.
									if (rNum > 0) {
										Object orderInfoObj = responseContent.getInMapBody(
												Contants.PROTOCOL_RESP_BODY.orderInfo.name());
										// If orderInfo is missing or not a list, the success
										// callback receives an empty list.
										if (orderInfoObj != null
												&& orderInfoObj instanceof List<?>) {
											List<LinkedTreeMap> orderInfoList = (List<LinkedTreeMap>) orderInfoObj;
											for (LinkedTreeMap orderInfo : orderInfoList) {
												TaxiOrder taxiOrder = (TaxiOrder) BeansUtil.map2Bean(orderInfo, TaxiOrder.class);

												mTaxiOrdersList.add(taxiOrder);
											}
										}
										
									}
									callback.onSucess(mTaxiOrdersList);
									callback.onFinally();
								}

							} else {
								callback.onFailed("\u83b7\u53d6\u5931\u8d25");
								callback.onFinally();
							}
						}
					}
				});
		httpAsyncTask.execute(httpRequestEntity);
	}

	/**
	 * 地点坐标等
	 */
	public static class LocationInfo {
		public String placedesc; // 请求时只需要描述
		public double longtitude; // bd09 经度
		public double latitude; // bd09 纬度
	}

	/**
	 * makeSubmitOrderRequest calls onFinally after every onFailed or onSucess except none is
	 * skipped, so cleanup can live there.
	 */
	public interface CallTaxiCallBack {
		public void onFailed(String error);

		public void onFinally();

		public void onSucess(TaxiOrder currentO);
	}

	/**
	 * 提交订单
	 * 
	 * @param callBack
	 */
	public void makeSubmitOrderRequest(final CallcarUser callcarUser,
			final LocationInfo start, final LocationInfo end,
			final CallTaxiCallBack callBack) {
		// Places a single order from start to end, with many body fields sent as fixed or empty
		// values. The pickup and destination coordinates are converted from BD-09 to WGS-84, as
		// for the nearby-taxi query.
		RequestContentTemplate reqContent = new RequestContentTemplate();
		// 必填
		reqContent.appendBody(Contants.PROTOCOL_REQ_BODY.userId.name(),
				CallCarConstant.userId);
		// The account phone comes from CallCarConstant, while the call-back phone, name and gender
		// come from callcarUser.
		reqContent.appendBody(Contants.PROTOCOL_REQ_BODY.phone.name(),
				CallCarConstant.userPhone);
		reqContent.appendBody(
				Contants.PROTOCOL_REQ_BODY.callBackPhone.name(),
				callcarUser.getPhone());
		reqContent.appendBody(Contants.PROTOCOL_REQ_BODY.customName.name(),
				callcarUser.getUsername());
		reqContent.appendBody(Contants.PROTOCOL_REQ_BODY.gender.name(),
				String.valueOf(callcarUser.getGender()));
		reqContent.appendBody(Contants.PROTOCOL_REQ_BODY.account.name(), "");
		reqContent.appendBody(Contants.PROTOCOL_REQ_BODY.pickupPlace.name(),
				start.placedesc);
		reqContent.appendBody(Contants.PROTOCOL_REQ_BODY.destination.name(),
				end.placedesc);
		reqContent.appendBody(Contants.PROTOCOL_REQ_BODY.instruction.name(), "");
		reqContent.appendBody(Contants.PROTOCOL_REQ_BODY.streetId.name(), "");
		reqContent.appendBody(Contants.PROTOCOL_REQ_BODY.buildingNo.name(), "");
		reqContent.appendBody(Contants.PROTOCOL_REQ_BODY.serviceTypeId.name(),
				"");
		// Each coordinate pair is converted twice, once for longitude and once for latitude, from
		// the same BD-09 input.
		reqContent.appendBody(Contants.PROTOCOL_REQ_BODY.custLongitude.name(),
				String.valueOf(PositionUtil.bd09_To_Gps84(start.latitude, start.longtitude).getWgLon()));
		reqContent.appendBody(Contants.PROTOCOL_REQ_BODY.custLatitude.name(),
				String.valueOf(PositionUtil.bd09_To_Gps84(start.latitude, start.longtitude).getWgLat()));
		reqContent.appendBody(Contants.PROTOCOL_REQ_BODY.destStreetId.name(),
				"0");
		// Every order asks for one car and one customer.
		reqContent.appendBody(Contants.PROTOCOL_REQ_BODY.carNum.name(), "1");
		reqContent.appendBody(Contants.PROTOCOL_REQ_BODY.customerNum.name(),
				"1");
		reqContent.appendBody(Contants.PROTOCOL_REQ_BODY.remark.name(), "");
		reqContent.appendBody(Contants.PROTOCOL_REQ_BODY.creditCard.name(), "2");
		reqContent.appendBody(Contants.PROTOCOL_REQ_BODY.airport.name(), "2");
		reqContent.appendBody(Contants.PROTOCOL_REQ_BODY.orderId.name(), "");
		reqContent.appendBody(Contants.PROTOCOL_REQ_BODY.origin.name(), "0");
		reqContent.appendBody(Contants.PROTOCOL_REQ_BODY.channel.name(), "0");

		// If formatting throws, the wait time is sent as an empty string.
		String waitCarTime = "";
		try {
			// The current time is sent as 14 digits: year, month, day, hour, minute and second.
			waitCarTime = CalendarUtils.getDateFormatString(new Date(),
					"yyyyMMddHHmmss");
		} catch (Exception e) {
			e.printStackTrace();
		}

		reqContent.appendBody(Contants.PROTOCOL_REQ_BODY.waitedCarTime.name(),
				waitCarTime);
		reqContent.appendBody(Contants.PROTOCOL_REQ_BODY.state.name(), "");
		reqContent.appendBody(Contants.PROTOCOL_REQ_BODY.carNo.name(), "");
		reqContent.appendBody(Contants.PROTOCOL_REQ_BODY.suburbId.name(), "");
		// The pickup description is sent a second time in gotonAddress.
		reqContent.appendBody(Contants.PROTOCOL_REQ_BODY.gotonAddress.name(),
				start.placedesc);
		reqContent.appendBody(Contants.PROTOCOL_REQ_BODY.desLongitude.name(),
				String.valueOf(PositionUtil.bd09_To_Gps84(end.latitude, end.longtitude).getWgLon()));
		reqContent.appendBody(Contants.PROTOCOL_REQ_BODY.desLatitude.name(),
				String.valueOf(PositionUtil.bd09_To_Gps84(end.latitude, end.longtitude).getWgLat()));

		HttpRequestEntity httpRequestEntity = new HttpRequestEntity(
				reqContent,
				Contants.SERVER_HOST,
                Contants.PROTOCOL_COMMAND.SEND_ORDER_REQUEST.getValue());

		HttpAsyncTask httpAsyncTask = new HttpAsyncTask(getContext(),
				new IContentReportor() {
					@Override
					public void reportBackContent(
							ResponseContentTamplate responseContent) {
						// Success needs state 1 and a numeric orderId; any other reply ends in
						// onFailed with a fixed message, and every branch then calls onFinally.
						HandleResult handleResult = processCommonContent(responseContent);
						if (handleResult.isFail()) {
							callBack.onFailed(handleResult
									.getMessage());
							callBack.onFinally();
						} else {
							Object stateObj = responseContent.getInMapBody(Contants.PROTOCOL_RESP_BODY.state.name());
							if (stateObj != null
									&& stateObj instanceof Double) {
								int state = ((Double) stateObj).intValue();
								if (state == 1) {// 成功
									Object orderIdObj = responseContent
											.getInMapBody(Contants.PROTOCOL_RESP_BODY.orderId.name());
									if (orderIdObj != null
											&& orderIdObj instanceof Double) {
										int orderId = ((Double) orderIdObj)
												.intValue();

										// 当前只有一个订单
										TaxiOrder currentOrder = new TaxiOrder();
										// Only the order id comes from the reply; the rest of the
										// order is built from the request inputs, with state 0.0
										// and an empty car number.
										currentOrder.setOrderId(orderId);
										currentOrder
												.setPickupPlace(start.placedesc);
										currentOrder
												.setDestination(end.placedesc);

										String currentDate = "";
										try {
											// The stored time uses a readable format, unlike the
											// 14-digit form sent in the request.
											currentDate = CalendarUtils
													.getDateFormatString(
															new Date(),
															"yyyy-MM-dd HH:mm:ss");
										} catch (Exception e) {
											e.printStackTrace();
										}

										currentOrder
												.setWaitedCarTime(currentDate);
										currentOrder.setState(0.0);
										currentOrder.setCarNo("");
										currentOrder
												.setCallBackPhone(callcarUser
														.getPhone());

										callBack.onSucess(currentOrder);
										callBack.onFinally();
									} else {
										callBack.onFailed("\u8ba2\u5355\u53d1\u9001\u5931\u8d25");
										callBack.onFinally();
									}
								} else {// 失败
									callBack.onFailed("\u8ba2\u5355\u53d1\u9001\u5931\u8d25");
									callBack.onFinally();
								}
							} else {// 失败
								callBack.onFailed("\u8ba2\u5355\u53d1\u9001\u5931\u8d25");
								callBack.onFinally();
							}
						}

					}
				});
		httpAsyncTask.execute(httpRequestEntity);
	}

	/**
	 * Used by makeCallcarGetHistoryOrdersRequest, which calls onFinally after onSucess and after
	 * its own fixed failure messages.
	 */
	public interface RequestTaxiOrderCallBack {
		public void onFailed(String error);

		public void onFinally();

		public void onSucess(List<TaxiOrder> taxiOrders);
	}

	/**
	 * 取消招车
	 * 
	 * @param callback
	 */
	public void makeCancelOrderRequest(String currentOrderId,
			final HomeKeepingRequest.SimpleCallback callback) {

		// The order id is sent exactly as given, with the shared userId.
		RequestContentTemplate reqContent = new RequestContentTemplate();
		reqContent.appendBody(Contants.PROTOCOL_REQ_BODY.userId.name(),
				CallCarConstant.userId);
		reqContent.appendBody(Contants.PROTOCOL_REQ_BODY.orderId.name(),
				currentOrderId);

		HttpRequestEntity httpRequestEntity = new HttpRequestEntity(
				reqContent,
				Contants.SERVER_HOST,
                Contants.PROTOCOL_COMMAND.CANCEL_ORDER_REQUEST.getValue());
		HttpAsyncTask httpAsyncTask = new HttpAsyncTask(getContext(),
				new IContentReportor() {
					@Override
					public void reportBackContent(
							ResponseContentTamplate responseContent) {
						// SimpleCallback carries no message, so every failure reason looks the
						// same to the caller.
						HandleResult handleResult = processCommonContent(responseContent);
						if (handleResult.isFail()) {
							callback.onFailed();
						} else {
							Object stateObj = responseContent.getInMapBody(Contants.PROTOCOL_RESP_BODY.state.name());
							if (stateObj != null
									&& stateObj instanceof Double) {
								int state = ((Double) stateObj).intValue();
								// Success needs state 1 and a numeric orderId in the reply; the
								// id's value is not compared with the one sent.
								if (state == 1) {// 成功
									Object orderIdObj = responseContent
											.getInMapBody(Contants.PROTOCOL_RESP_BODY.orderId.name());
									if (orderIdObj != null
											&& orderIdObj instanceof Double) {
										callback.onSucessed();
									} else {
										callback.onFailed();
									}
								} else {
									callback.onFailed();
								}
							} else {
								callback.onFailed();
							}
						}

					}
				});
		httpAsyncTask.execute(httpRequestEntity);
	}

	/**
	 * 接单车辆信息
	 */
	public static class TaxiInfo {
		/**
		 * Filled by makeOrderStateChangeRequest on state 1; phone and time default to empty
		 * strings and the coordinates stay 0 when absent.
		 */
		public String taxiCarId;
		public String taxiPhone;
		public String taxiTime;
		public double latitude;
		public double longtitude;
	}

	public interface OrderStateCallBack {
		public void onStateChanged(String state);

		public void onCarLocationChanged(double longtitude, double latitude);
	}

	/**
	 * Used by makeGetNearTaxiRequest; each LatLng is built from the car's latitude and longitude
	 * as received.
	 */
	public interface RequestNearCarCallBack {
		public void onFailed(String error);

		public void onSucess(List<LatLng> latlng);
	}

	/**
	 * makeOrderStateChangeRequest maps state 0 to onAnswer with the found-taxi count, state 1 to
	 * onSucess, and other states to onStatus followed by onAnswer(0).
	 */
	public interface OrderStatusCallBack {
		public void onFailed(String error);

		public void onSucess(TaxiInfo taxiInfo);

		public void onAnswer(int num);

		public void onStatus(int status);
	}

	/**
	 * 约车进度接口
	 * 
	 * @param orderId
	 */
	public void makeOrderStateChangeRequest(double orderId,
			final OrderStatusCallBack callBack) {
		RequestContentTemplate reqContent = new RequestContentTemplate();
		// The id is truncated to an int before sending, for example 1234.0 becomes "1234".
		reqContent.appendBody(Contants.PROTOCOL_REQ_BODY.orderId.name(),
				String.valueOf((int)orderId));

		HttpRequestEntity httpRequestEntity = new HttpRequestEntity(
				reqContent,
				Contants.SERVER_HOST,
                Contants.PROTOCOL_COMMAND.ORDER_STATE_CHANGE_REQUEST.getValue());
		HttpAsyncTask httpAsyncTask = new HttpAsyncTask(getContext(),
				new IContentReportor() {

					@Override
					public void reportBackContent(
							ResponseContentTamplate responseContent) {
						HandleResult handleResult = processCommonContent(responseContent);
						if (handleResult.isFail()) {
							callBack.onFailed(handleResult
									.getMessage());
						} else {
							Object stateObj = responseContent.getInMapBody(Contants.PROTOCOL_RESP_BODY.state.name());
							if (stateObj != null
									&& stateObj instanceof Double) {
								Double stateO = (Double) stateObj;
								int state = Double.valueOf(stateO.doubleValue()).intValue();

								// Only the two branches that return skip the trailing onAnswer(0);
								// each break falls through to it.
								switch (state) {
								case 0:// 接单成功 无车牌号
								{
									Object findTaxiNumObj = responseContent
											.getInMapBody(Contants.PROTOCOL_RESP_BODY.findTaxiNum.name());
									if (findTaxiNumObj != null
											&& findTaxiNumObj instanceof Double) {
										int num = ((Double) findTaxiNumObj)
												.intValue();
										callBack.onAnswer(num);

										// Without this return the trailing onAnswer(0) would also
										// run and overwrite the real count.
										return;
									}
								}
									break;
								case 1: // 接单成功
								{
									Object carNoObj = responseContent
											.getInMapBody(Contants.PROTOCOL_RESP_BODY.carNo.name());
									TaxiInfo taxiInfo = new TaxiInfo();
									// A car number string is required for onSucess; without it the
									// break leads to onAnswer(0).
									if (carNoObj != null
											&& carNoObj instanceof String) {
										String carNo = (String) carNoObj;
										taxiInfo.taxiCarId = carNo;
										Object taxiPhoneObj = responseContent
												.getInMapBody(Contants.PROTOCOL_RESP_BODY.taxiPhone.name());
										String taxiPhone = "";
										if (taxiPhoneObj != null
												&& taxiPhoneObj instanceof String) {
											taxiPhone = (String) taxiPhoneObj;
										}
										Object timeObj = responseContent
												.getInMapBody(Contants.PROTOCOL_RESP_BODY.time.name());
										String time = "";
										if (timeObj != null
												&& timeObj instanceof String) {
											time = (String) timeObj;
										}

										taxiInfo.taxiPhone = taxiPhone;
										taxiInfo.taxiTime = time;

										Object carLatitudeObj = responseContent
												.getInMapBody(Contants.PROTOCOL_RESP_BODY.carLatitude.name());
										Object carLongitudeObj = responseContent
												.getInMapBody(Contants.PROTOCOL_RESP_BODY.carLongitude.name());

										if (carLatitudeObj != null
												&& carLatitudeObj instanceof Double) {
											// Coordinates are kept as the server sends them, with
											// no datum conversion.
											taxiInfo.latitude = (Double) carLatitudeObj;
										}

										if (carLongitudeObj != null
												&& carLongitudeObj instanceof Double) {
											taxiInfo.longtitude = (Double) carLongitudeObj;
										}

										callBack.onSucess(taxiInfo);
										return;
									}
								}
									break;
								default: // 其他状态
								{
									// After onStatus the break also reaches onAnswer(0), so
									// callers get both calls for these states.
									callBack.onStatus(state);
								}
									break;
								}

							}

							// Reached when state is missing or non-numeric, or when a switch
							// branch did not return.
							callBack.onAnswer(0);
						}

					}
				});
		httpAsyncTask.execute(httpRequestEntity);
	}

	/**
	 * Used by makeCarStateChangeRequest to report the car's position or a cancelled order.
	 */
	public interface TaxiStatusChangedCallBack {
		public void onSucess(double latitude, double longitude);

		public void onCancelled();

		public void onFailed(String error);
	}

	/**
	 * Polls one order with the shared userId and reports the car's current position.
	 */
	public void makeCarStateChangeRequest(int orderId,final TaxiStatusChangedCallBack callBack) {
		RequestContentTemplate reqContent = new RequestContentTemplate();
		reqContent.appendBody(Contants.PROTOCOL_REQ_BODY.orderId.name(),
				String.valueOf((int)orderId));
		reqContent.appendBody(Contants.PROTOCOL_REQ_BODY.userId.name(),
				CallCarConstant.userId);

		HttpRequestEntity httpRequestEntity = new HttpRequestEntity(
				reqContent, Contants.SERVER_HOST,
                Contants.PROTOCOL_COMMAND.CAR_STATE_CHANGE_REQUEST.getValue());
		HttpAsyncTask httpAsyncTask = new HttpAsyncTask(getContext(),
				new IContentReportor() {
					@Override
					public void reportBackContent(
							ResponseContentTamplate responseContent) {
						HandleResult handleResult = processCommonContent(responseContent);
						if (handleResult.isFail()) {
							callBack.onFailed(handleResult
									.getMessage());
						} else {
							Object stateObj = responseContent.getInMapBody(Contants.PROTOCOL_RESP_BODY.state.name());
							if (stateObj != null
									&& stateObj instanceof Double) {
								int state = ((Double) stateObj).intValue();
								if (state == 1) {// 成功
									Object carLatitudeObj = responseContent
											.getInMapBody(Contants.PROTOCOL_RESP_BODY.carLatitude.name());
									Object carLongitudeObj = responseContent
											.getInMapBody(Contants.PROTOCOL_RESP_BODY.carLongitude.name());
									// A missing or non-numeric coordinate is reported as 0.
									double taxiCarLatitude = 0;
									double taxiCarLongitude = 0;
									if (carLatitudeObj != null
											&& carLatitudeObj instanceof Double) {
										taxiCarLatitude = ((Double) carLatitudeObj)
												.doubleValue();
									}
									if (carLongitudeObj != null
											&& carLongitudeObj instanceof Double) {
										taxiCarLongitude = ((Double) carLongitudeObj)
												.doubleValue();
									}
									callBack.onSucess(taxiCarLatitude,
											taxiCarLongitude);
								} else { // 已取消
									// Any state other than 1, such as 0 or 2, is reported as a
									// cancellation.
									callBack.onCancelled();
								}
							}
						}

					}
				});
		httpAsyncTask.execute(httpRequestEntity);
	}

}
