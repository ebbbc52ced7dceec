/*
 * Holds one department as a Serializable bean, with its child departments in subDepts to form a
 * two-level tree. The server fields are plain strings, and the children are attached later by the
 * caller.
 */
package com.sybevio.sshmt.appointment.po;

import java.io.Serializable;
import java.util.List;

/**
 * 科室。字段名即服务器departList中每项的key，由BeansUtil.map2Bean填充。
 * 子科室不由map2Bean填充：调用方从原始map的"departmentVoList"逐个转换后用setSubDepts放入。
 */
public class Department implements Serializable {

	/**
	 * Kept as a String, as delivered, and not parsed.
	 */
	private String departId;
	private String departName;
	private String parentName;// 上级科室名称
	private List<Department> subDepts;// 子科室，未设置时为null

	public String getDepartId() {
		return departId;
	}

	public void setDepartId(String departId) {
		this.departId = departId;
	}

	public String getDepartName() {
		return departName;
	}

	public void setDepartName(String departName) {
		this.departName = departName;
	}

	public String getParentName() {
		return parentName;
	}

	public void setParentName(String parentName) {
		this.parentName = parentName;
	}

	/**
	 * Returns the stored list object itself, null until setSubDepts is called, so callers check
	 * for null before iterating.
	 */
	public List<Department> getSubDepts() {
		return subDepts;
	}

	public void setSubDepts(List<Department> subDepts) {
		this.subDepts = subDepts;
	}
}
