package com.sybevio.sshmt.common.contants;

/**
 * Api请求返回的body中的key
 * */
public interface ResponseBodyKey {

	/**
	 * @describe 公车的返回Key
	 */
	public static enum BUS_KEY{
		/**
		 * 乘坐人
		 */
		passengerList	
	}

}
