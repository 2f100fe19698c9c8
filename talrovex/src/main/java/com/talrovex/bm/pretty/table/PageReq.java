/*
 * Deprecated paging request whose getters fill in defaults: a null page number reads as 1 and a
 * null page size reads as 10.
 */
package com.talrovex.bm.pretty.table;

import java.util.Objects;

@Deprecated
public class PageReq {

    private Integer nowPage;

    private Integer pageSize;

    public Integer getNowPage() {
        if (Objects.isNull(nowPage)) {
            return 1;
        }
        return nowPage;
    }

    public void setNowPage(Integer nowPage) {
        this.nowPage = nowPage;
    }

    /**
     * Only null is replaced, so a zero or negative size passes through unchanged.
     */
    public Integer getPageSize() {
        if (Objects.isNull(pageSize)) {
            return 10;
        }
        return pageSize;
    }

    public void setPageSize(Integer pageSize) {
        this.pageSize = pageSize;
    }
}
