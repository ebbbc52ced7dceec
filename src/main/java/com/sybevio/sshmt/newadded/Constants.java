/*
 * Static settings shared across the app: shop API endpoints, display sizes and timings, version
 * values, colors and one mutable launch flag. Every endpoint is built by string concatenation from
 * HOST_SHORT. HOST_SHORT is read once when the class loads, so later changes to the system
 * property do not reach these URLs.
 */
package com.sybevio.sshmt.newadded;

public class Constants {

    public static final String DIR = "/zjg12345/";
    /**
     * Set the sshmt.shop.host system property before this class is first used; otherwise the
     * default host is built into every URL below.
     */
    public static final String HOST_SHORT = System.getProperty("sshmt.shop.host", "http://shop.example");
    public static final String HOST_URL = HOST_SHORT + "/oc-pro/index.php?route=";
    /**
     * URLs ending in "=" or "&" expect the caller to append a value or more query parameters. For
     * example, VCODE_REQUEST_URL followed by a phone number completes the send request.
     */
    public static final String VCODE_REQUEST_URL = HOST_URL + "api/sms/send&phone=";
    /**
     * Callers must replace the %phone and %vcode markers with real values before sending.
     */
    public static final String VCODE_VALIDATE_URL = HOST_URL + "api/sms/verify&phone=%phone&code=%vcode";
    public static final String LOGIN_REQUEST_URL = HOST_URL + "api/account";
    public static final String SEARCH_GOODS_REQUEST_URL = HOST_URL + "api/search&";
    public static final String SHOP_ADDRESS_URL = HOST_URL + "api/address";
    public static final String SHOP_CAR_URL = HOST_URL + "api/cart";
    public static final String SHOP_ORDER_URL = HOST_URL + "api/ordernew";
    public static final String SHOP_PAY_URL = HOST_URL + "api/pay";
    /**
     * This URL already carries a fixed head[timestamp] parameter and an open body= for the caller
     * to fill.
     */
    public static final String SORTS_REQUEST_URL = HOST_URL+"api/category&head[timestamp]=1&body=";
    public static final String SORTS_LIST_URL = HOST_URL+"api/product/category&";
    public static final String GOODS_DETAIL_URL = HOST_URL + "api/product/info&body[product_id]=";
    /**
     * Path only, joined from DIR, with no host part.
     */
    public static final String PIC_HEADER = DIR+"header.jpg";
    public static final int BANNER_HEIGHT = 354;
    public static final int TURNING_TIME=4000;
    public static final int MARQUEE_TURNING_TIME=3000;
    public static final int APP_VERSION_INT=16;
    public static final String APP_VERSION="1.9.4";
    /**
     * 控制是否打印请求数据
     */
    public static final boolean isPrintRequest=false;
    /**
     * 请检查网络
     */
    public static final String error_message="请检查网络";
    /**
     * Colors are hex strings in #RRGGBB form and must be parsed before use.
     */
    public static final String BOOTOM_BUTTOM="#FA4854";
    public static final String BOOTOM_BUTTOM_PRESSED="#E6434E";
    public static final String BOTTOM_TEXT_COLOR="#F74856";
    public static final long SUCESS_DELAY=1500;
    /**
     * 判断是否第一次启动
     */
    public static boolean isFirstLaunchedInDevice=true;


}
