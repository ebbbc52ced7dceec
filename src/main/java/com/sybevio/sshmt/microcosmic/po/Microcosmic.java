/*
 * Serializable bean for one observation post: place, text, photo, author and contact details,
 * audit and government-handling state, and counters. Most values are strings stored as given. Two
 * timestamps are held as Double and read back as Date. Two status codes can be turned into Chinese
 * labels through lookup maps that are rebuilt on every call. Dispatch and Reply each carry an
 * observe id field of the same form.
 */
package com.sybevio.sshmt.microcosmic.po;

import java.io.Serializable;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 
 * <p>
 * 微观PO类
 * </p>
 */
public class Microcosmic implements Serializable {

	/**
	 * Post identifier, kept as a String like every id here, so no numeric format is checked.
	 */
	private String observeId;
	private String cityId;// 城市Id
	private String cityName;// 城市名称

	/**
	 * Coordinates are kept as text, so callers must parse them before any distance or range
	 * calculation.
	 */
	private String longitude;// 经度
	private String latitude;// 纬度

	private String title;// 标题
	private String content;// 内容
	private String photoUrl;// 图片短路径
	/**
	 * Two-digit code that getStatusZh maps to a label; codes outside "01" to "07" have no label.
	 */
	private String status;// 状态
	/**
	 * Code read by getGovStatusZh, where a null value has a label of its own rather than meaning
	 * unknown.
	 */
	private String govStatus;// 政府状态
	private String location;// 详细地址

	private String userId;// 用户ID
	private String userPhotoUrl;// 用户头像图片url
	private String userName;// 用户名称
	private String contactMobile;// 联系方式
	private String contactEmail;

	private String auditComment;// 审核意见
	private String auditTime;// 审核时间
	/**
	 * Primitive booleans start as false. Their accessors are isExcellent/setExcellent and
	 * isConcerned/setConcerned, so bean tools see properties named excellent and concerned.
	 */
	private boolean isExcellent;// 是否优秀
	private boolean isConcerned;// 是否关注

	private String catalogId;// 目录Id
	/**
	 * Stored as a double, so a count of 12 reads back as 12.0.
	 */
	private double supportAmount;// 点赞数量
	/**
	 * Yes/no style values such as this one, isAnonymous, isPublic and isToGov are Strings, not
	 * booleans, and no allowed values are checked.
	 */
	private String isAttention;

	private String isAnonymous;

	private String happenTime;
	/**
	 * Both timestamps are stored as Double, but their getters return Date, so each getter and
	 * setter pair uses different types.
	 */
	private Double happenTimeDate;
	private Double createTimeDate;

	private String isPublic;
	private String isToGov; // 是否提交政府
	
	public String getObserveId() {
		return observeId;
	}

	public void setObserveId(String observeId) {
		this.observeId = observeId;
	}

	public String getIsPublic() {
		return isPublic;
	}

	public void setIsPublic(String isPublic) {
		this.isPublic = isPublic;
	}

	public String getHappenTime() {
		return happenTime;
	}

	public void setHappenTime(String happenTime) {
		this.happenTime = happenTime;
	}

	/**
	 * Takes the whole part of the Double as milliseconds since the epoch. For example, 1.5E12
	 * gives the Date at 1500000000000 ms, a fraction such as .9 is dropped, and null stays null.
	 * Each call returns a fresh Date, so changing it leaves the stored value alone.
	 */
	public Date getHappenTimeDate() {
		return (happenTimeDate != null) ? new Date(happenTimeDate.longValue())
				: null;
	}

	public void setHappenTimeDate(Double happenTimeDate) {
		this.happenTimeDate = happenTimeDate;
	}

	/**
	 * Same conversion as getHappenTimeDate, applied to the creation timestamp.
	 */
	public Date getCreateTimeDate() {
		return (createTimeDate != null) ? new Date(createTimeDate.longValue())
				: null;
	}

	public void setCreateTimeDate(Double createTimeDate) {
		this.createTimeDate = createTimeDate;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserPhotoUrl() {
		return userPhotoUrl;
	}

	public void setUserPhotoUrl(String userPhotoUrl) {
		this.userPhotoUrl = userPhotoUrl;
	}

	public String getContactEmail() {
		return contactEmail;
	}

	public void setContactEmail(String contactEmail) {
		this.contactEmail = contactEmail;
	}

	public String getContactMobile() {
		return contactMobile;
	}

	public void setContactMobile(String contactMobile) {
		this.contactMobile = contactMobile;
	}

	public String getIsAnonymous() {
		return isAnonymous;
	}

	public void setIsAnonymous(String isAnonymous) {
		this.isAnonymous = isAnonymous;
	}

	public String getCityId() {
		return cityId;
	}

	public void setCityId(String cityId) {
		this.cityId = cityId;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getTitle() {
		return title;
	}
	
	public String getIsAttention(){
		return isAttention;
	}
	
	public void setIsAttention(String isAttention){
		this.isAttention = isAttention;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getPhotoUrl() {
		return photoUrl;
	}

	public void setPhotoUrl(String photoUrl) {
		this.photoUrl = photoUrl;
	}

	public String getIsToGov() {
		return isToGov;
	}

	public void setIsToGov(String isToGov) {
		this.isToGov = isToGov;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getGovStatus() {
		return govStatus;
	}

	public void setGovStatus(String govStatus) {
		this.govStatus = govStatus;
	}

	public double getSupportAmount() {
		return supportAmount;
	}

	public void setSupportAmount(double supportAmount) {
		this.supportAmount = supportAmount;
	}

	public String getCatalogId() {
		return catalogId;
	}

	public void setCatalogId(String catalogId) {
		this.catalogId = catalogId;
	}

	public boolean isConcerned() {
		return isConcerned;
	}

	public void setConcerned(boolean isConcerned) {
		this.isConcerned = isConcerned;
	}

	public boolean isExcellent() {
		return isExcellent;
	}

	public void setExcellent(boolean isExcellent) {
		this.isExcellent = isExcellent;
	}

	public String getAuditTime() {
		return auditTime;
	}

	public void setAuditTime(String auditTime) {
		this.auditTime = auditTime;
	}

	public String getAuditComment() {
		return auditComment;
	}

	public void setAuditComment(String auditComment) {
		this.auditComment = auditComment;
	}

	/**
	 * Rebuilds a seven-entry map on every call and looks up the current status. For example, "03"
	 * gives the approved label, while null, "3" or "08" match no key and return null.
	 */
	public String getStatusZh() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("01", "草稿");
		map.put("02", "待审批");
		map.put("03", "审核通过");
		map.put("04", "已驳回");
		map.put("05", "后台删除");
		map.put("06", "用户删除");
		map.put("07", "政府删除");
		return map.get(getStatus());
	}

	/**
	 * HashMap accepts a null key, so a post whose govStatus is null still gets a label instead of
	 * null. Any code other than null or "01" to "04" returns null.
	 */
	public String getGovStatusZh() {
		Map<String, String> map = new HashMap<String, String>();
		map.put(null, "未批转");
		map.put("01", "已回复");
		map.put("02", "已批转");
		map.put("03", "正在办理");
		map.put("04", "办理完毕");
		return map.get(getGovStatus());
	}

}
