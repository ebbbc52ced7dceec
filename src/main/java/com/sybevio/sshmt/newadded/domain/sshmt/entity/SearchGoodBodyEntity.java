package com.sybevio.sshmt.newadded.domain.sshmt.entity;

import com.sybevio.sshmt.newadded.domain.sshmt.BodyEntity;

/**
 * Body of the goods search (api/search): search text, sort column, order (ASC/DESC), page and
 * page size. Unset values are left out of the query.
 */
public class SearchGoodBodyEntity extends BodyEntity {
    private String search;
    private String sort;
    private String order;
    private String page;
    private String limit;

    public void setSearch(String search) {
        this.search = search;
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
        return join(toGetPart("search", search), toGetPart("sort", sort), toGetPart("order", order),
                toGetPart("page", page), toGetPart("limit", limit));
    }
}
