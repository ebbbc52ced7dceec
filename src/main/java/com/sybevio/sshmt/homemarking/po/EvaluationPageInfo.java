/*
 * Holds paging state for a list of HomemarkingEvaluation records: page number, page size, page
 * count, total item and page counts, an action code and a list of evaluations to refresh.
 */
package com.sybevio.sshmt.homemarking.po;

import java.util.List;

public class EvaluationPageInfo {
	public static int ACTION_NONE = 0;
	public static int ACTION_CONCERNED = 1;
	/**
	 * -1 marks page number, size and count as unset, so these getters return -1 until a setter is
	 * called.
	 */
	private int pageNo = -1;
	private int pageSize = -1;
	private int pageCount = -1;
	/**
	 * The two totals start at 0, unlike the -1 page fields, so an unset total reads as zero.
	 */
	private int TotalNumCount;
	private int TotalPageCount;
	/**
	 * Starts as ACTION_NONE (0); ACTION_CONCERNED is 1.
	 */
	private int action = ACTION_NONE;
	/**
	 * Stays null until setRefreshEvList is called, so callers must check before iterating.
	 */
	private List<HomemarkingEvaluation> refreshEvList = null;

	public int getTotalNumCount() {
		return TotalNumCount;
	}

	public void setTotalNumCount(int totalNumCount) {
		this.TotalNumCount = totalNumCount;
	}

	public int getTotalPageCount() {
		return TotalPageCount;
	}

	public void setTotalPageCount(int totalPageCount) {
		this.TotalPageCount = totalPageCount;
	}

	public List<HomemarkingEvaluation> getRefreshEvList() {
		return refreshEvList;
	}

	public void setRefreshEvList(List<HomemarkingEvaluation> refreshEvList) {
		this.refreshEvList = refreshEvList;
	}

	public int getPageNo() {
		return pageNo;
	}

	public int getPageSize() {		
		return pageSize;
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
