/*
 * Fetches the departure areas. startGraber sends one request through an HttpAsyncTask with this
 * object as the reporter, and reportBackContent parses a good answer into UserSession. The
 * grabbing flag and UserSession's ready flag together stop a second request while one is in flight
 * or after the data has arrived. Both methods read and write grabbing without locking, so they
 * rely on both running on the main thread.
 */
package com.sybevio.sshmt.http.protocol.impl;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sybevio.sshmt.bus.po.BusArea;
import com.sybevio.sshmt.common.UserSession;
import com.sybevio.sshmt.common.contants.RequestCommand;
import com.sybevio.sshmt.http.protocol.HttpAsyncTask;
import com.sybevio.sshmt.http.protocol.HttpRequestEntity;
import com.sybevio.sshmt.http.protocol.IContentReportor;
import com.sybevio.sshmt.http.protocol.RequestContentTemplate;
import com.sybevio.sshmt.http.protocol.ResponseContentTamplate;
import com.sybevio.sshmt.newbus.po.NewBusArea;
import com.sybevio.sshmt.utils.Contants;

import java.util.List;

/**
 * 出发区域及车站的获取器：向服务器请求 BUS_GET_AREA，应答 body 为区域列表
 * [{name, busStationList:[{name, code}]}]。
 * 同一份数据同时写入 UserSession 的两个区域列表（旧版 BusArea 与新版 NewBusArea），
 * 因为两者共用一个 isBusAreaReady 标志。失败时标志保持 false，下次调用会重试。
 */
public class HttpDepartureGraber implements IContentReportor {

	/**
	 * Created lazily in getInstance, which is synchronized so two threads cannot create two
	 * copies.
	 */
	private static HttpDepartureGraber instance = null;

	/** 请求进行中，不再重复发起 */
	private boolean grabbing = false;

	public static synchronized HttpDepartureGraber getInstance() {
		if (instance == null) {
			instance = new HttpDepartureGraber();
		}
		return instance;
	}

	/**
	 * 须在主线程调用（HttpAsyncTask）。区域已就绪或请求进行中时不做任何事。
	 */
	public void startGraber() {
		if (grabbing || UserSession.getInstance().isBusAreaReady()) {
			return;
		}
		// Set before execute so that a second call made before the answer arrives returns early;
		// reportBackContent clears it on every answer.
		grabbing = true;
		RequestContentTemplate reqContent = new RequestContentTemplate();
		HttpRequestEntity entity = new HttpRequestEntity(reqContent, Contants.SERVER_HOST,
				RequestCommand.BUS_COMMAND.BUS_GET_AREA.getValue());
		new HttpAsyncTask(null, this).execute(entity);
	}

	@Override
	public void reportBackContent(ResponseContentTamplate responseContent) {
		grabbing = false;
		// The answer counts only when there is no transport error, the head rtnCode equals
		// "000000" and the body was parsed as a List; anything else leaves the ready flag
		// untouched.
		if (responseContent.getErrorMsg() != null
				|| !"000000".equals(responseContent.getInMapHead(Contants.PROTOCOL_RESP_HEAD.rtnCode.name()))
				|| !(responseContent.getBody() instanceof List)) {
			return;
		}
		Gson gson = new Gson();
		// The body is serialized back to JSON so that Gson can bind the same data to two different
		// element types.
		String json = gson.toJson(responseContent.getBody());
		List<BusArea> busAreas = gson.fromJson(json, new TypeToken<List<BusArea>>() {
		}.getType());
		List<NewBusArea> newBusAreas = gson.fromJson(json, new TypeToken<List<NewBusArea>>() {
		}.getType());
		UserSession.getInstance().setBusAreaList(busAreas);
		UserSession.getInstance().setNewBusAreaList(newBusAreas);
		// Ready is set last, after both lists are stored, so code that sees the flag finds both
		// lists filled.
		UserSession.getInstance().setBusAreaReady(true);
	}
}
