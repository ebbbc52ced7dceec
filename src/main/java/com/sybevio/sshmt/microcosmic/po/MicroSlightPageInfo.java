/*
 * Holds one page of the micro list, with its page number, page size, the server's total count, its
 * rows and an action flag. Callers set the flag and read it back.
 */
package com.sybevio.sshmt.microcosmic.po;

import java.util.List;

/**
 * 微观列表一页的分页信息和内容。
 */
public class MicroSlightPageInfo {
	public static int ACTION_NONE = 0;
	public static int ACTION_CONCERNED = 1;
	/**
	 * -1 marks a page value not yet set. pageCount holds the server's total count.
	 */
	private int pageNo = -1;
	private int pageSize = -1;
	private int pageCount = -1;
	/**
	 * Takes ACTION_NONE's value when each object is built, so it starts at 0. setAction accepts
	 * any int, not only the two declared constants.
	 */
	private int action = ACTION_NONE;
	private List<Microcosmic> refreshMoList = null;

	public List<Microcosmic> getRefreshMoList() {
		return refreshMoList;
	}

	public void setRefreshMoList(List<Microcosmic> refreshMoList) {
		this.refreshMoList = refreshMoList;
	}

	public int getPageNo() {
		return pageNo;
	}

	public int getPageCount() {
		return pageCount;
	}

	public void setPageNo(int pageNo) {
		this.pageNo = pageNo;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public void setPageCount(int pageCount) {
		this.pageCount = pageCount;
	}

	public int getAction() {
		return action;
	}

	public void setAction(int action) {
		this.action = action;
	}

}
