/*
 * One page of a month-split query: the records, plus the month and kid cursor to send back for the
 * next page.
 */
package com.talrovex.common.pretty.app;

import lombok.Data;

import java.util.List;
import java.util.function.Function;
import java.util.stream.Collectors;

/**
 * 时间分列查询数据结果
 */
@Data
public class DateSplitRecords {

    /**
     * 下一页的start月份
     */
    private String nextMonth;

    /**
     * 下一页起始ID
     */
    private Long nextId;

    /**
     * 当前页数据记录
     */
    private List<?> records;

    /**
     * Replaces records with the mapped list and returns this for chaining; records must already be
     * set, or the stream call throws.
     */
    public DateSplitRecords map(Function<Object, Object> mapper) {
        this.records = records.stream().map(mapper).collect(Collectors.toList());
        return this;
    }
}
