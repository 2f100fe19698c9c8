/*
 * MyBatis binds each method to the SimpleSqlProvider method named by its constant, so the SQL is
 * built at runtime. Insert SQL comes from the entity passed in. Find, delete and the WHERE of
 * update read the calling thread's DynamicSql, so the caller must set it up on the same thread
 * right before the call.
 */
package com.talrovex.common.mysql_mybatis.mybatis.mapper;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.DeleteProvider;
import org.apache.ibatis.annotations.InsertProvider;
import org.apache.ibatis.annotations.SelectProvider;
import org.apache.ibatis.annotations.UpdateProvider;

/**
 * 该接口提供可以结合MyBatis{@link org.apache.ibatis.annotations.Mapper}
 * 和{@link org.mybatis.spring.annotation.MapperScan}注解组合使用，用于简单使用即可操作数据库；
 * 不过前瞻使用的是需要创建一个继承SimpleMapper的接口；
 *
 * @param <T> 实体类型
 */
@SuppressWarnings("all")
public interface SimpleMapper<T> {

    @InsertProvider(type = SimpleSqlProvider.class, method = SimpleSqlProvider.INSERT_EXCEPT_PRIMARY_KEYS)
    void save(T domain);

    /**
     * The generated SQL refers to elements as list[i].prop, which relies on MyBatis naming a
     * single List argument "list".
     */
    @InsertProvider(type = SimpleSqlProvider.class, method = SimpleSqlProvider.BATCH_INSERT_EXCEPT_PRIMARY_KEYS)
    void batchSave(List<T> domains);

    /**
     * The table comes from the updater object's class. Only the WHERE text comes from DynamicSql.
     */
    @UpdateProvider(type = SimpleSqlProvider.class, method = SimpleSqlProvider.UPDATE_NON_NULL_BY_DYNAMIC_SQL)
    int updateNonNullByUpdater(T updater);

    @SelectProvider(type = SimpleSqlProvider.class, method = SimpleSqlProvider.SELECT_BY_DYNAMIC_SQL)
    List<T> findByFinder(Map<String, Object> params);

    /**
     * Builds the same SQL as findByFinder, but with no parameter map the WHERE text can't use #{}
     * placeholders.
     */
    @SelectProvider(type = SimpleSqlProvider.class, method = SimpleSqlProvider.SELECT_BY_DYNAMIC_SQL)
    List<T> findByFinderWithoutValues();

    @DeleteProvider(type = SimpleSqlProvider.class, method = SimpleSqlProvider.DELETE_BY_DYNAMIC_SQL)
    int deleteByFinder(Map<String, Object> params);

    @DeleteProvider(type = SimpleSqlProvider.class, method = SimpleSqlProvider.DELETE_BY_DYNAMIC_SQL)
    int deleteByFinderWithoutValues();

}
