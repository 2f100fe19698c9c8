/*
 * Page result holding the total count, page size and current page's records. Records are copied
 * into recordType when the table is built. recordType itself stays out of the JSON but is read by
 * the pretty converter to describe columns.
 */
package com.talrovex.common.pretty.table.view;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.talrovex.common.tools.bean.EasyBeans;

import java.util.List;

import lombok.Getter;

/**
 * 分页表格
 */
@Getter
public class PrettyTable {

    /**
     * 总记录数
     */
    private final long total;

    /**
     * 每页记录数
     */
    private final int pageSize;

    /**
     * 当前页记录，已转换为recordType
     */
    private final List<?> records;

    /**
     * 记录类型
     */
    @JsonIgnore
    private final Class<?> recordType;

    public PrettyTable(long total, int pageSize, List<?> records, Class<?> recordType) {
        this.total = total;
        this.pageSize = pageSize;
        // Conversion happens once here, so records always hold recordType instances.
        this.records = EasyBeans.newTypeList(records, recordType);
        this.recordType = recordType;
    }
}
