/*
 * Holds one version-check result as text fields, each with a setter; only baseversion and
 * updateurl can be read back, through the two getters at the end.
 */
package com.sybevio.sshmt.updateVersion.bean;

/**
 * 版本检查结果：服务器返回的 version 节点，全部为字符串（由 JSONParse.parse_version 填充）。
 */
public class Version {

	/**
	 * Every field starts null and changes only through its setter; nothing here validates or
	 * converts the values.
	 */
	private String status;
	private String id;
	private String appid;
	private String appname;
	private String filename;
	private String ostype;
	private String updateurl;
	private String comment;
	private String createtime;
	private String ROWNUM;
	/**
	 * The version code is stored as text, so ordering codes needs a numeric parse first; compared
	 * as strings, "10" sorts before "9".
	 */
	private String versioncode;
	private String versionname;
	private String md5;
	private String baseversion;
	private String baseversionname;
	private String baseforceversion;
	private String baseforceversionname;

	public void setStatus(String status) {
		this.status = status;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setAppid(String appid) {
		this.appid = appid;
	}

	public void setAppname(String appname) {
		this.appname = appname;
	}

	public void setFilename(String filename) {
		this.filename = filename;
	}

	public void setOstype(String ostype) {
		this.ostype = ostype;
	}

	public void setUpdateurl(String updateurl) {
		this.updateurl = updateurl;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	public void setROWNUM(String ROWNUM) {
		this.ROWNUM = ROWNUM;
	}

	public void setVersioncode(String versioncode) {
		this.versioncode = versioncode;
	}

	public void setVersionname(String versionname) {
		this.versionname = versionname;
	}

	public void setMd5(String md5) {
		this.md5 = md5;
	}

	public void setBaseversion(String baseversion) {
		this.baseversion = baseversion;
	}

	public void setBaseversionname(String baseversionname) {
		this.baseversionname = baseversionname;
	}

	public void setBaseforceversion(String baseforceversion) {
		this.baseforceversion = baseforceversion;
	}

	public void setBaseforceversionname(String baseforceversionname) {
		this.baseforceversionname = baseforceversionname;
	}

	/**
	 * Returns null until setBaseversion has been called.
	 */
	public String getBaseversion() {
		return baseversion;
	}

	/**
	 * Returns null until setUpdateurl has been called.
	 */
	public String getUpdateurl() {
		return updateurl;
	}

}
