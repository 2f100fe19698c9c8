package com.talrovex.common.pretty.table.page;

import com.talrovex.common.pretty.table.view.PrettyTable;

import org.springframework.data.domain.PageRequest;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.util.Assert;

/**
 * Mongo 分页查询
 */
public class MongoPager {

    /**
     * Shared by every caller and null until initMongoTemplate is called; queries before that fail
     * the assertion below.
     */
    private static MongoTemplate mongoTemplate;

    /**
     * 初始化MongoTemplate
     * @param mongoTemplate mongoTemplate
     */
    public static void  initMongoTemplate(MongoTemplate mongoTemplate){
        MongoPager.mongoTemplate = mongoTemplate;
    }

    /**
     * 查询Mongo分页结果
     * @param nowPage 当前页
     * @param pageSize 每页显示多少条数据
     * @param criteria 查询条件
     * @param clazz 映射类型
     * @param collectionName 集合名称
     * @return Table 结果
     */
    public static PrettyTable mongoTemplate(int nowPage, int pageSize, Criteria criteria, Class<?> clazz, String collectionName) {
        // Assert throws IllegalArgumentException, which the global handler turns into a 400
        // response with code 45000.
        Assert.notNull(mongoTemplate, "请先初始化MongoTemplate");
        Query query = new Query(criteria);
        // Callers count pages from 1, PageRequest from 0: nowPage 3 becomes index 2, and nowPage 0
        // or below reads the first page. A pageSize below 1 reads 10 rows.
        query.with(PageRequest
                .of(nowPage < 1 ? 0 : nowPage - 1,
                        pageSize < 1 ? 10 : pageSize));
        // The total counts every matching document, not only the page.
        return new PrettyTable(mongoTemplate.count(new Query(criteria), collectionName),
                pageSize,
                mongoTemplate.find(query, clazz, collectionName), clazz);
    }

    /**
     * 查询Mongo分页结果
     *
     * 如
     *      @PostMapping("/orderpage")
     *     public Object mongopage(@RequestBody PageReq pageReq) {
     *         return MongoPager.mongoTemplate(pageReq,new Criteria("pno").is("T2000001"),OrderMogo.class,"orders");
     *     }
     * @param pageReq 分页对象请求
     * @param criteria 查询条件
     * @param clazz 映射类型
     * @param collectionName 集合名称
     * @return Table 结果
     */
    public static PrettyTable mongoTemplate(PageReq pageReq, Criteria criteria, Class<?> clazz, String collectionName) {
        // Null page and size arrive here already defaulted to 1 and 10 by PageReq.
        return mongoTemplate(pageReq.getNowPage(), pageReq.getPageSize(), criteria, clazz, collectionName);
    }

}
