package com.talrovex.common.pretty.table.page;

import com.talrovex.common.pretty.table.view.PrettyTable;
import com.talrovex.common.views.ex.AgreedException;
import com.github.pagehelper.Page;
import com.github.pagehelper.PageHelper;

import java.util.List;

import org.springframework.core.NestedExceptionUtils;

/**
 * mybatis 分页查询
 */
public class JdbcPager {

    /**
     * 使用 select 标签来实现分页结果
     *
     * 如
     *
     *                 @RequestMapping("/orderpage2")
     *     public Object orderpage2() {
     *         JdbcPager.SelectOperation selectOperation = new JdbcPager.SelectOperation() {
     *             @Override
     *             public List<?> selectAll() {
     *                 return orderMapper.selectList();
     *             }
     *         };
     *         return JdbcPager.pageHelper(1, 10, selectOperation , OrderResp.class);
     *     }
     *
     * @param pageIndex 数据页索引
     * @param pageSize  每页多少条数据
     * @param selectOperation 查询操作
     * @param recordType 映射对象
     * @return  表格对象
     */
    public static PrettyTable pageHelper(int pageIndex, int pageSize,SelectOperation selectOperation,
                                         Class<?> recordType) {
        // PageHelper.startPage applies to the next query run on this thread, so nothing may query
        // between this call and selectAll(), and selectAll() should issue exactly the query to be
        // paged.
        Page page = PageHelper.startPage(pageIndex, pageSize);
        try {
            List<?> ret = selectOperation.selectAll();
            // page.getTotal() is filled in only once selectAll() has run the query, so it has to
            // be read after it.
            return new PrettyTable(page.getTotal(), pageSize, ret,recordType);
        } catch (Throwable e) {
            // An AgreedException keeps its own code and status. Any other Throwable, Errors
            // included, becomes an IllegalStateException around its deepest cause, which the global
            // handler answers with 501 and code 45000.
            throw e instanceof AgreedException ? (AgreedException) e : new IllegalStateException(NestedExceptionUtils.getMostSpecificCause(e));
        } finally {
            // Clears the paging when selectAll() threw or ran no query, so no later query on this
            // thread is paged.
            PageHelper.clearPage();
        }
    }

    /**
     * 使用 select 标签来实现分页结果
     *
     * 如
     *
     *     @PostMapping("/orderpage3")
     *     public Object orderpage3(@RequestBody PageReq pageReq) {
     *         JdbcPager.SelectOperation selectOperation = new JdbcPager.SelectOperation() {
     *             @Override
     *             public List<?> selectAll() {
     *                 return orderMapper.selectList();
     *             }
     *         };
     *         return JdbcPager.pageHelper(pageReq, selectOperation, OrderResp.class);
     *     }
     * @param pageReq 分页请求对象
     * @param selectOperation 查询操作
     * @param recordType  映射对象
     * @return 表格对象
     */
    public static PrettyTable pageHelper(PageReq pageReq, SelectOperation selectOperation, Class<?> recordType) {
        // PageReq turns a missing page into 1 and a missing size into 10 before they reach
        // PageHelper.
        return pageHelper(pageReq.getNowPage(), pageReq.getPageSize(), selectOperation, recordType);
    }

    /**
     * 查询操作
     */
    public interface SelectOperation {
        /**
         * 查询列表
         * @return 查询列表
         */
        List<?> selectAll();
    }

}
