/*
 * Saves orders into a MongoDB collection chosen from each order's createTime, and reads them back
 * paged or split by month. page reads the one collection named by its month parameter. split
 * leaves the choice of months to MongoDateSplitUtil and maps each month to a collection name by
 * the same prefix rule that save uses.
 */
package com.talrovex.example;

import com.talrovex.common.pretty.app.DateSplitRecords;
import com.talrovex.common.pretty.app.DateSplitRecordsReq;
import com.talrovex.common.pretty.app.MongoDateSplitUtil;
import com.talrovex.common.pretty.table.page.MongoPager;
import com.talrovex.common.pretty.table.page.PageReq;
import com.talrovex.common.pretty.table.view.PrettyTable;
import com.talrovex.common.tools.id.IdUtils;

import java.time.YearMonth;

import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * Orders are kept in one collection a month: orders_yyyy-MM.
 */
@RestController
@RequestMapping("/orders")
public class OrderController {

    private final MongoTemplate mongoTemplate;

    public OrderController(MongoTemplate mongoTemplate) {
        this.mongoTemplate = mongoTemplate;
    }

    @PostMapping
    public Order save(@RequestBody Order order) {
        // Any kid sent by the client is replaced by a generated id.
        order.setKid(IdUtils.nextId());
        // createTime is required: YearMonth.from(null) throws NullPointerException. insert returns
        // the saved order with its kid.
        return mongoTemplate.insert(order, "orders_" + YearMonth.from(order.getCreateTime()));
    }

    @GetMapping("/page")
    public PrettyTable page(PageReq pageReq, @RequestParam String month, @RequestParam String pno) {
        // month must be in YearMonth's yyyy-MM text form to hit a collection that save wrote. pno
        // is an exact match.
        return MongoPager.mongoTemplate(pageReq, Criteria.where("pno").is(pno), Order.class, "orders_" + month);
    }

    @GetMapping("/split")
    public DateSplitRecords split(DateSplitRecordsReq recordsReq) {
        // An empty Query applies no filter inside each month's collection.
        return MongoDateSplitUtil.query(new Query(), recordsReq, Order.class, month -> "orders_" + month);
    }
}
