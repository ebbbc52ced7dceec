/*
 * Serializable holder for a selectable category with its display text, its code, a has-child flag
 * kept as a string and a list of sub-category strings. Being Serializable lets it travel in Intent
 * extras or a Bundle.
 */
package com.sybevio.sshmt.ui.activity.homemarking.po;

import java.io.Serializable;
import java.util.List;

public class Category implements Serializable {

	private String SelectText;
	private String SelectCode;
	private String HasChild;
	private List<String> subCategoryList;

	public String getSelectText() {
		return SelectText;
	}
	public void setSelectText(String selectText) {
		SelectText = selectText;
	}
	public String getSelectCode() {
		return SelectCode;
	}
	public void setSelectCode(String selectCode) {
		SelectCode = selectCode;
	}
	public String getHasChild() {
		return HasChild;
	}
	public void setHasChild(String hasChild) {
		HasChild = hasChild;
	}
	public List<String> getSubCategoryList() {
		return subCategoryList;
	}
	public void setSubCategoryList(List<String> subCategoryList) {
		this.subCategoryList = subCategoryList;
	}
}
