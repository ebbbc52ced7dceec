/*
 * Lists the bus API commands as enum constants, each turned into a URL path segment by getValue.
 */
package com.sybevio.sshmt.common.contants;

/**
 * Api请求的命令
 * */
public interface RequestCommand {

	/**
	 * @describe 公车的请求命令，getValue() 为加在服务器地址后的路径
	 */
	public static enum BUS_COMMAND{
		BUS_DELETE_PASSENGER,
		BUS_EDIT_PASSENGER,
		/** 出发区域及其车站列表（HttpDepartureGraber） */
		BUS_GET_AREA,
		BUS_GET_ORDER_DETAIL,
		BUS_GET_ORDER_PASSENGER,
		BUS_GET_PASSENGER,
		BUS_NEW_SUBMIT_ORDER,
		BUS_ORDER_TN,
		BUS_SUBMIT_ORDER;

		public String getValue() {
			// The path is the constant name with a leading slash, e.g. BUS_GET_AREA gives
			// "/BUS_GET_AREA", so renaming a constant changes the request path.
			return "/" + name();
		}
	}

}
