/*
 * Derives the table name and primary-key column names for an entity class, which the SQL provider
 * uses when it builds statements.
 */
package com.talrovex.common.mysql_mybatis.mybatis;

import com.talrovex.common.mysql_mybatis.mybatis.annotation.Table;
import com.talrovex.common.tools.util.Reflections;
import com.talrovex.common.tools.util.Strings;

import java.util.Objects;

/**
 * 表结构信息，各个Sql基础属性
 *
 */
@SuppressWarnings("all")
public class TableStruct {

    private String tableName;

    private String[] primaryKeys;

    public String getTableName() {
        return tableName;
    }

    public String[] getPrimaryKeys() {
        return primaryKeys;
    }

    public static TableStruct fromObject(Object domain) {
        return fromClass(domain.getClass());
    }

    public static TableStruct fromClass(Class<?> type) {
        Table table = Reflections.annotation(type, Table.class);
        TableStruct tableStruct = new TableStruct();
        // Without @Table the defaults apply: "t_" plus the simple class name passed through
        // Strings.humpToUnderline, and a single "id" key.
        tableStruct.tableName = "t_" + Strings.humpToUnderline(type.getSimpleName());
        tableStruct.primaryKeys = new String[]{"id"};
        // An annotation replaces both defaults, and its primaryKeys also defaults to {"id"}, so
        // only value() has to be given.
        if (Objects.nonNull(table)) {
            tableStruct.tableName = table.value();
            tableStruct.primaryKeys = table.primaryKeys();
        }
        return tableStruct;
    }

}
