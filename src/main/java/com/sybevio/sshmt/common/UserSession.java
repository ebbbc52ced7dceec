/*
 * Keeps the signed-in user's state for the whole app in one lazily created instance: login flags,
 * access ticket, user name, profile objects, a round avatar and the bus area lists. Code reaches
 * it through getInstance(), so every screen reads and writes the same fields. Avatars enter
 * through setHeaderIcon, which turns them into a square bitmap with rounded corners, and
 * getHeaderIconDrawable wraps that bitmap on demand. clear() resets the login flag and user data
 * on logout. canWeContinue combines the two login flags to decide whether a business action may go
 * ahead.
 */
package com.sybevio.sshmt.common;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.sybevio.sshmt.bus.po.BusArea;
import com.sybevio.sshmt.newbus.po.NewBusArea;
import com.sybevio.sshmt.ui.activity.callcar.BaiduMapApplication;
import com.sybevio.sshmt.utils.ImageUtil;

import java.util.List;

public class UserSession {
	//单例实例
	public static UserSession instance = null;
	private UserSession(){}
	/**
	 * The instance is created on the first call and reused after that; clear() empties its fields
	 * but never replaces the instance.
	 */
	public static UserSession getInstance(){
		if(instance == null){
			instance = new UserSession();
		}
		return instance;
	}
	
	/**
	 * 是否登陆成功,默认为未登陆
	 */
	private boolean isLogined=false;
	
	/**
	 * 是否在登陆中
	 */
	private boolean isLogining=false;
	/**
	 * 票据号码
	 */
	private String accessTicket = null;
	
	/**
	 * 用户名
	 */
	private String userName = null;
	
	/**
	 * 头像
	 */
	private Bitmap headerIcon = null; 
	
	/**
	 * 头像
	 */
	private Drawable headerIconDrawable = null; 
	
	/**
	 * UserBasic基本信息
	 */
	private UserBasic userBasic = null;
	
	/**
	 * UserAuth的信息
	 */
	private UserAuth userAuth = null;
	
	/**
	 * 操作前本地信息
	 */
	private LocalUser localUser=null;
	
	/**
	 * 返回是否登陆成功
	 * @return
	 */
	public boolean isLogined(){
		return this.isLogined;
	}
	
	/**
	 * 设置是否登陆成功
	 * @param isLogin
	 */
	public void setLogined(boolean isLogin){
		this.isLogined=isLogin;
	}
	
	
	/**
	 * 返回票据号码
	 * @return
	 */
	public String getAccessTicket(){
		return accessTicket;
	}
	
	/**
	 * 设置票据号码
	 * @param accessTicket
	 */
	public void setAccessTicket(String accessTicket){
		this.accessTicket = accessTicket;
	}
	

	
	/**
	 * 返回用户名
	 * @return
	 */
	public String getUserName(){
		return userName;
	}
	
	/**
	 * 设置用户名
	 * @param userName
	 */
	public void setUserName(String userName){
		this.userName = userName;
	}

	/**
	 * 清除所有UserSession数据
	 */
	public void clear(){
		// Resets the login flag, ticket, name, avatar and profile objects; isLogining,
		// isBusAreaReady and both bus area lists keep their values.
		isLogined = false;
		accessTicket = null;
		userName = null;
		headerIcon = null;
		headerIconDrawable = null;
		userBasic = null;
		userAuth = null;
		localUser = null;
	}
	private List<BusArea> busAreaList ;
	/**
	 * 获取区域
	 * @return
	 */
	public List<BusArea> getBusAreaList() {
		return busAreaList;
	}
	
	private List<NewBusArea>  newbusAreaList ;
	/**
	 * 获取区域
	 * @return
	 */
	public List<NewBusArea> getNewBusAreaList() {
		return newbusAreaList;
	}
	public void setNewBusAreaList(List<NewBusArea> newbusAreaList) {
		this.newbusAreaList = newbusAreaList;
	}
	
	public void setBusAreaList(List<BusArea> busAreaList) {
		this.busAreaList = busAreaList;
	}
	
	/**
	 * isBusAreaReady is a flag that callers set themselves; nothing here sets it when the area
	 * lists are filled.
	 */
	public boolean isBusAreaReady() {
		return isBusAreaReady;
	}
	public void setBusAreaReady(boolean isBusAreaReady) {
		this.isBusAreaReady = isBusAreaReady;
	}

	private boolean isBusAreaReady;

	public UserBasic getUserBasic() {
		return userBasic;
	}
	public void setUserBasic(UserBasic userBasic) {
		this.userBasic = userBasic;
	}
	
	public UserAuth getUserAuth() {
		return userAuth;
	}
	public void setUserAuth(UserAuth userAuth) {
		this.userAuth = userAuth;
	}
	
	public LocalUser getLocalUser() {
		return localUser;
	}
	public void setLocalUser(LocalUser localUser) {
		this.localUser = localUser;
	}
	
	public Bitmap getHeaderIcon() {
		return headerIcon;
	}
	public void setHeaderIcon(Drawable headerIcon) {
		Bitmap bitMap = ImageUtil.drawableToBitmap(headerIcon);
		setBitMapHeaderIcon(bitMap);
	}
	
	public void  setHeaderIcon(Bitmap headerIcon) {
		setBitMapHeaderIcon(headerIcon);
	}
	
	/**
	 * Expects a non-null bitmap, since its height and width are read at once. It scales the bitmap
	 * to a square whose side is the longer edge and rounds the corners with half that side as the
	 * radius, which gives a circle.
	 */
	public void  setBitMapHeaderIcon(Bitmap bitMap) {
		float roundPx;
		int extbit; //宽度和高度
		
		// Example: a 100x300 bitmap gives side 300 and radius 150; a 300x100 bitmap gives the same
		// values.
		if(bitMap.getHeight()>=bitMap.getWidth()){
			roundPx=(float)(bitMap.getHeight()/2.0);
			extbit=bitMap.getHeight();
		}else{
			roundPx=(float)(bitMap.getWidth()/2.0);
			extbit=bitMap.getWidth();
		}
		
		//最小边长限段
		if(extbit<=240){
			extbit=240;
			roundPx=120.0f;
		}
		
		//把bitmap转为固定的边长。
		Bitmap mBitmap =  Bitmap.createScaledBitmap( bitMap,  (int)(extbit), (int)(extbit),true);
		//把bitmap转成圆形图片
		headerIcon=  ImageUtil.getRoundedCornerBitmap(mBitmap, roundPx);
		headerIconDrawable = null;
	}
	
	
	public Drawable getHeaderIconDrawable() {
		// Built from the bitmap and cached; a later setHeaderIcon or clear() drops the cached
		// drawable so it is rebuilt.
		if(headerIconDrawable==null&&headerIcon!=null){
			headerIconDrawable= new BitmapDrawable(headerIcon);
		}	
		return headerIconDrawable;
	}
	
	public Bitmap getHeaderIconBitmap() {
		return headerIcon;
	}
	
	
	public boolean isLogining() {
		return isLogining;
	}
	public void setIsLogining(boolean isLogining) {
		this.isLogining = isLogining;
	}
	
	/**
	 * 
	 * 获取用户是否可以继续进行业务操作
	 * 如果用户没登录，则返回false,有正在自动登录则弹出提示界面
	 * @return
	 */
	public boolean canWeContinue()
	{
		// Returns true only when the user is logged in. During an auto-login it shows a toast
		// asking the user to wait and returns false; otherwise it returns false silently.
		if(UserSession.getInstance().isLogined())
		{
			return true;
		}
		else if(UserSession.getInstance().isLogining())
		{
			BaiduMapApplication.getInstance().showToastMessage("正在自动登录，请稍候");
		}
		return false;
	}
}
