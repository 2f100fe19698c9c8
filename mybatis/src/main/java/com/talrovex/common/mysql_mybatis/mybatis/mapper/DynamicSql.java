package com.talrovex.common.mysql_mybatis.mybatis.mapper;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.springframework.util.Assert;
import org.springframework.util.StringUtils;

/**
 * 在数据访问的时候，可能要使用不同的CRUD方式繁琐，因此需要一种动态Sql，便于用户使用；<br>
 * 因此可以使用{@link DynamicSql},省略具有公共部分的声明，从而聚焦于具体实现；<br>
 * 在代码中可以使用：{@link DynamicSql#current} 获取唯一的{@link DynamicSql}实例
 *
 */
@SuppressWarnings("all")
public class DynamicSql {

    private String where;

    private Class<?> store;

    private List<String> orderByFields = new ArrayList<>();

    private final static ThreadLocal<DynamicSql> sqlWhereLocal = new ThreadLocal<>();

    //仅供内部使用
    static void reset() {
        sqlWhereLocal.remove();
    }

    private void setStore(Class<?> store) {
        this.store = store;
    }

    private void setWhere(String where) {
        this.where = where;
    }

    String getWhere() {
        return where;
    }

    Class<?> getStore() {
        return store;
    }

    List<String> getOrderByFields() {
        return orderByFields;
    }

    void setOrderByFields(List<String> orderByFields) {
        this.orderByFields = orderByFields;
    }

    /**
     * 访问的数据引用
     *
     * @param store 数据引用
     * @return Current DynamicSql
     */
    public DynamicSql store(Class<?> store) {
        setStore(store);
        return this;
    }

    /**
     * 属性字段
     *
     * @param field 名称
     * @return Current Operator
     */
    public Operator whereField(String field) {
        Operator operator = new Operator();
        operator.field = field;
        operator.dynamicSql = this;
        return operator;
    }

    /**
     * 设置where条件；<br>
     * 用户需要准备where的条件语句，许需要注意避免sql注入
     *
     * @param where SQL代码段
     * @return Current DynamicSql
     */
    public DynamicSql where(String where) {
        setWhere(where);
        return this;
    }

    /**
     * 追加AND条件;<br>
     * {where} and ({where})
     *
     * @param where SQL代码段
     * @return Current DynamicSql
     */
    public DynamicSql andWhere(String where) {
        if (StringUtils.isEmpty(this.where)) {
            this.where = where;
            return this;
        }
        this.where = where + " and (" + this.where + ")";
        return this;
    }

    /**
     * 追加OR条件;<br>
     * {where} or ({where})
     *
     * @param where SQL代码段
     * @return Current DynamicSql
     */
    public DynamicSql orWhere(String where) {
        if (StringUtils.isEmpty(this.where)) {
            this.where = where;
            return this;
        }
        this.where = where + " or (" + this.where + ")";
        return this;
    }

    /**
     * 通过某个字段来排序
     *
     * @param field 字段名
     * @return Current DynamicSql
     */
    public DynamicSql orderBy(String field) {
        orderByFields.add(field);
        return this;

    }

    /**
     * DynamicSql
     *
     * @return Current Thread DynamicSql
     */
    public static DynamicSql current() {
        if (sqlWhereLocal.get() == null) {
            sqlWhereLocal.set(new DynamicSql());
        }
        return sqlWhereLocal.get();
    }

    public static class Operator {
        private String field;

        private DynamicSql dynamicSql;

        /**
         * In 操作符;<br>
         * {field} IN ('value'{,'value'})
         *
         * @param idList 值集合
         * @return Current DynamicSql
         */
        public DynamicSql in(List<?> idList) {
            dynamicSql.andWhere(field + " IN (" + literals(idList) + ")");
            return dynamicSql;
        }

        /**
         * NOT IN 操作符;<br>
         * {field} NOT IN ('value'{,'value'})
         *
         * @param idList 值集合
         * @return Current DynamicSql
         */
        public DynamicSql notIn(List<?> idList) {
            dynamicSql.andWhere(field + " NOT IN (" + literals(idList) + ")");
            return dynamicSql;
        }

        private static String literals(List<?> idList) {
            return idList.stream()
                .map(Object::toString)
                .map(id -> id.replace("'", "").replace("\\", "\\\\"))
                .collect(Collectors.joining("','", "'", "'"));
        }

        /**
         * 模糊查询，请传入使用{@code #{value}}表达式，如：<br>
         * {field} LIKE CONCAT('%',#{value},'%')
         *
         * @param keyword 查询语句模板
         * @return Current DynamicSql
         */
        public DynamicSql blurry(String keyword) {
            Assert.hasText(keyword, "Keyword Must Has Text");
            Assert.isTrue(keyword.startsWith("#{"), "Keyword Must Is MyBatis Template Variable");
            dynamicSql.andWhere(field + " LIKE CONCAT('%'," + keyword + ",'%')");
            return dynamicSql;
        }
    }

}
