/*
 * Holds the page number and page size of a paging request; the getters give 1 and 10 when a value
 * is null, and no range check is made on other values.
 */
package com.talrovex.common.pretty.table.page;

import java.util.Objects;

/**
 * 分页请求协议
 */
public class PageReq {

    private Integer nowPage;

    private Integer pageSize;

    public Integer getNowPage() {
        if(Objects.isNull(nowPage)){
            return 1;
        }
        return nowPage;
    }

    public void setNowPage(Integer nowPage) {
        this.nowPage = nowPage;
    }

    public Integer getPageSize() {
        if(Objects.isNull(pageSize)){
            return 10;
        }
        return pageSize;
    }

    public void setPageSize(Integer pageSize) {
        this.pageSize = pageSize;
    }
}
