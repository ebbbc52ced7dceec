package com.sybevio.sshmt.newadded.domain.sshmt.entity;

import com.sybevio.sshmt.newadded.domain.sshmt.BodyEntity;

/**
 * Body of the goods list of one category (api/product/category): path is the category id, then
 * sort column, order (ASC/DESC), page and page size. Unset values are left out of the query.
 */
public class SortGoodListEntity extends BodyEntity {
    private String path;
    private String sort;
    private String order;
    private String page;
    private String limit;

    public void setPath(String path) {
        this.path = path;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public void setLimit(String limit) {
        this.limit = limit;
    }

    @Override
    public String toGetString() {
        return join(toGetPart("path", path), toGetPart("sort", sort), toGetPart("order", order),
                toGetPart("page", page), toGetPart("limit", limit));
    }
}
