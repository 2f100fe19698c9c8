/*
 * Builds SQL text for SimpleMapper's provider annotations, using MyBatis's SQL builder or plain
 * string concatenation. For insert and update, TableStruct gives the table and key names. Bean
 * fields or properties become backticked, underscored columns bound with #{} placeholders, leaving
 * out keys and "class". Select, delete and the WHERE of update come from the thread's DynamicSql.
 * Each such call takes that DynamicSql and clears it, so one setup serves exactly one statement.
 */
package com.talrovex.common.mysql_mybatis.mybatis.mapper;

import com.talrovex.common.mysql_mybatis.mybatis.TableStruct;
import com.talrovex.common.tools.util.Arrays;
import com.talrovex.common.tools.util.Reflections;
import com.talrovex.common.tools.util.Strings;

import java.text.MessageFormat;
import java.util.List;
import java.util.Objects;

import org.apache.ibatis.jdbc.SQL;
import org.springframework.util.Assert;
import org.springframework.util.StringUtils;

/**
 * 该类对象提供值为{@link SimpleMapper}的使用提供基本的支持，也可以单独使用，如果想自己实现一个简单的优化类，
 * 可以只继承该类；
 *
 */
@SuppressWarnings("all")
public class SimpleSqlProvider {

    /**
     * 决定生成的SQL：batchInsertExceptPrimaryKeys，标记此方法，用于避免硬编码
     */
    static final String BATCH_INSERT_EXCEPT_PRIMARY_KEYS = "batchInsertExceptPrimaryKeys";

    /**
     * 决定生成的SQL：deleteByDynamicSql，标记此方法，用于避免硬编码
     */
    static final String DELETE_BY_DYNAMIC_SQL = "deleteByDynamicSql";

    /**
     * 决定生成的SQL：updateNonNullByDynamicSql，标记此方法，用于避免硬编码
     */
    static final String UPDATE_NON_NULL_BY_DYNAMIC_SQL = "updateNonNullByDynamicSql";

    /**
     * 决定生成的SQL：insertExceptPrimaryKeys，标记此方法，用于避免硬编码
     */
    static final String INSERT_EXCEPT_PRIMARY_KEYS = "insertExceptPrimaryKeys";

    /**
     * 决定生成的SQL：selectByDynamicSql，标记此方法，用于避免硬编码
     */
    static final String SELECT_BY_DYNAMIC_SQL = "selectByDynamicSql";

    /**
     * Delete {dynamicSql}ToString
     * @return sql
     */
    public String deleteByDynamicSql() {
        SQL sql = new SQL();
        DynamicSql dynamicSql = dynamicSql();
        sql.DELETE_FROM(getTableName(dynamicSql.getStore()))
            .WHERE(dynamicSql.getWhere());
        return sql.toString();
    }

    /**
     * Update {updater} Non-null props ToString
     *
     * @param domain to update info
     * @return sql
     */
    public String updateNonNullByDynamicSql(Object domain) {
        SQL sql = new SQL();
        applyUpdateNonNullColumn(domain, sql);
        // The WHERE is read last, after the SET entries. Reading it clears the thread's
        // DynamicSql, and its store is not used here.
        return sql.WHERE(dynamicSql().getWhere()).toString();
    }

    /**
     * Find {@link DynamicSql} Instance
     * @return Instance
     */
    private DynamicSql dynamicSql() {
        // current() creates an instance if none exists, so the result is never null. reset() then
        // removes it from the ThreadLocal while this local reference keeps its state, so the next
        // statement on a reused thread starts empty.
        DynamicSql dynamicSql = DynamicSql.current();
        DynamicSql.reset();
        return dynamicSql;
    }

    private String getTableName(Class<?> type) {
        // This assertion fails when store(...) was not called on this thread before the statement.
        Assert.notNull(type, "DynamicSql's store is missing!");
        return TableStruct.fromClass(type).getTableName();
    }

    /**
     * Select ToString
     *
     * @return SQL String
     */
    public String selectByDynamicSql() {
        SQL sql = new SQL();
        DynamicSql dynamicSql = dynamicSql();
        sql.SELECT("*").FROM(getTableName(dynamicSql.getStore()));
        // WHERE and ORDER BY are added only when set, so a bare store(...) selects every row.
        // orderBy fields go in the order they were called.
        if (StringUtils.hasText(dynamicSql.getWhere())) {
            sql.WHERE(dynamicSql.getWhere());
        }
        if (!dynamicSql.getOrderByFields().isEmpty()) {
            sql.ORDER_BY(dynamicSql.getOrderByFields().toArray(new String[0]));
        }
        return sql.toString();
    }

    /**
     * Insert Except PrimaryKeys TO String
     *
     * @param domain for Properties
     * @return SQL String
     */
    public String insertExceptPrimaryKeys(Object domain) {
        // 由数据表（基本信息）
        TableStruct tableStruct = TableStruct.fromObject(domain);
        // 拼接(基本无硬编码)
        StringBuilder columns = new StringBuilder();
        StringBuilder values = new StringBuilder();
        Reflections.consumeBeanFields(domain, (name, annotations) -> {
            // Primary-key names and any "class" entry are skipped, so the database must supply
            // keys. A field userName gives its underscored column and #{userName}.
            if (Arrays.roundFind(tableStruct.getPrimaryKeys(), name) == -1 && !name.equals("class")) {
                columns.append(columnName(Strings.humpToUnderline(name))).append(", ");
                values.append("#{").append(name).append("}, ");
            }
        });
        // This trims the trailing ", ". The entity needs at least one eligible field, because with
        // empty buffers delete(-2, 0) throws StringIndexOutOfBoundsException.
        columns.delete(columns.length() - 2, columns.length());
        values.delete(values.length() - 2, values.length());
        return new SQL().INSERT_INTO(tableStruct.getTableName()).VALUES(columns.toString(), values.toString()).toString();
    }

    /**
     * Batch Insert method {@code insertExceptPrimaryKeys(domain)} of values
     * 需要注意，由于没有做列表安全处理，传值由注意null值的传递
     *
     * @param domains to batch
     *                <pre>
     * INSERT INTO `A` (`COL`...) VALUES (val1...,),(val1...,)...
     * </pre>
     * @return sql
     */
    public String batchInsertExceptPrimaryKeys(List domains) {
        // 1.准备模板, 数据表（基本信息）
        Assert.notEmpty(domains, "Domains must not empty!");
        // Only the first element decides the table and the columns, so every element should share
        // its class.
        TableStruct tableStruct = TableStruct.fromObject(domains.get(0));
        StringBuilder columns = new StringBuilder();
        StringBuilder values = new StringBuilder();
        // 拼接(基本无硬编码)
        Reflections.consumeBeanFields(domains.get(0), (name, annotations) -> {
            if (Arrays.roundFind(tableStruct.getPrimaryKeys(), name) == -1 && !name.equals("class")) {
                columns.append(columnName(Strings.humpToUnderline(name))).append(", ");
                // '{' is a MessageFormat quote for a literal brace. With i=2 the template
                // #'{'list[{0}].name} formats to #{list[2].name}.
                values.append("#'{'list[{0}].").append(name).append("}, ");
            }
        });
        columns.delete(columns.length() - 2, columns.length());
        values.delete(values.length() - 2, values.length());
        // 1.模板构建
        StringBuilder sql = new StringBuilder("insert into ")
            .append(tableStruct.getTableName())
            .append("(")
            .append(columns)
            .append(")")
            .append(" values ");
        // 2.拼接
        for (int i = 0; i < domains.size(); i++) {
            // The index is passed as a String so MessageFormat doesn't apply number grouping.
            // Otherwise index 1000 would become "1,000".
            sql.append('(')
                .append(MessageFormat.format(values.toString(), String.valueOf(i)))
                .append(')');
            // Commas go only between tuples, so two domains give (...),(...).
            if (i < domains.size() - 1) {
                sql.append(",");
            }
        }
        return sql.toString();
    }

    private void applyUpdateNonNullColumn(Object domain, SQL sql) {
        // 1.数据表信息
        TableStruct tableStruct = TableStruct.fromObject(domain);
        // 2.生成
        sql.UPDATE(tableStruct.getTableName());
        StringBuilder stringBuilder = new StringBuilder();
        Reflections.consumeBeanProperties(domain, (name, value, annotations) -> {
            // Null-valued properties are left out, so only properties that are set get updated.
            // Each kept property becomes its own SET entry, such as `name`=#{name}.
            if (!Objects.isNull(value) && Arrays.roundFind(tableStruct.getPrimaryKeys(), name) == -1 && !name.equals("class")) {
                stringBuilder.append(columnName(Strings.humpToUnderline(name))).append("=").append("#{").append(name).append("}");
                sql.SET(stringBuilder.toString());
                // The buffer is cleared after each SET so the next entry doesn't carry earlier
                // text.
                stringBuilder.delete(0, stringBuilder.length());
            }
        });
    }

    /**
     * Backticks quote the identifier in MySQL syntax, so reserved words still work as column
     * names.
     */
    private StringBuilder columnName(String column) {
        StringBuilder value = new StringBuilder();
        value.append('`').append(column).append('`');
        return value;
    }

}
