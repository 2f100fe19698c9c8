/*
 * Cursor request for MongoDateSplitUtil.query: an empty nextMonth means the current month, and a
 * null nextId means start at the newest record.
 */
package com.talrovex.common.pretty.app;

import lombok.Data;

import java.util.Objects;

/**
 * 时间分列查询数据Req
 */
@Data
public class DateSplitRecordsReq {

    /**
     * 下一页起始Id
     */
    private Long nextId;

    /**
     * 下一页起始的查询月份
     */
    private String nextMonth;

    /**
     * 分页大小
     */
    private Integer pageSize;

    /**
     * Null or below 1 falls back to 10, so 0 and -5 both become 10.
     */
    public Integer getPageSize() {
        return Objects.isNull(pageSize)?10:pageSize<1? 10: pageSize;
    }
}
