/*
 * Holds one page of the convenience news list, with its page number, page size, page count and
 * rows. Of these, callers can read back only pageNo and the row list.
 */
package com.sybevio.sshmt.convenientnews;

import java.util.List;

/**
 * 便民新闻/公告列表一页的分页信息和内容。
 */
public class ConvenientNewsInformation {
	/**
	 * -1 marks a page value not yet set.
	 */
	private int pageNo = -1;
	private int pageSize = -1;
	private int pageCount = -1;
	private List<ConvenientNews> refreshMoList = null;

	/**
	 * Null until setRefreshMoList is called; the setter keeps the caller's own list object.
	 */
	public List<ConvenientNews> getRefreshMoList() {
		return refreshMoList;
	}

	public void setRefreshMoList(List<ConvenientNews> refreshMoList) {
		this.refreshMoList = refreshMoList;
	}

	public int getPageNo() {
		return pageNo;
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

}
