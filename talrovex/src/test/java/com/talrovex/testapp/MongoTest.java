/*
 * Exercises the Mongo paging helpers against the in-memory Mongo server that the test application
 * starts. The insert helper writes MonthDoc records whose kid values rise in insertion order and
 * whose createTime is the start of a chosen day. The pager test checks page slicing, the total
 * count and the failure when no MongoTemplate is set. The date-split test walks a cursor across
 * monthly collections from the newest month backwards. The pager's template is static shared
 * state, so the pager test puts it back before it ends.
 */
package com.talrovex.testapp;

import com.talrovex.common.pretty.app.DateSplitRecords;
import com.talrovex.common.pretty.app.DateSplitRecordsReq;
import com.talrovex.common.pretty.app.MongoDateSplitUtil;
import com.talrovex.common.pretty.table.page.MongoPager;
import com.talrovex.common.pretty.table.page.PageReq;
import com.talrovex.common.pretty.table.view.PrettyTable;
import com.talrovex.testapp.ViewsTestApplication.MonthDoc;

import java.time.YearMonth;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class MongoTest {

    @Autowired
    private MongoTemplate mongoTemplate;

    /**
     * JUnit makes a new instance for each test method by default, so the counter starts again at 1
     * in each test.
     */
    private long kid = 0;

    private void insert(String collection, String name, YearMonth month, int day) {
        MonthDoc doc = new MonthDoc();
        doc.setKid(++kid);
        doc.setName(name);
        doc.setCreateTime(month.atDay(day).atStartOfDay());
        mongoTemplate.insert(doc, collection);
    }

    @Test
    void mongoPagerPagesAndCountsAllMatchingDocuments() {
        YearMonth month = YearMonth.now();
        for (int i = 1; i <= 7; i++) {
            insert("pager", "A", month, i);
        }
        insert("pager", "B", month, 9);
        // Page 2 with size 3 over the seven "A" documents gives the fourth to sixth of them, while
        // the total still counts all seven, and the "B" document is filtered out by the criteria.
        PrettyTable page = MongoPager.mongoTemplate(2, 3, Criteria.where("name").is("A"), MonthDoc.class, "pager");
        assertThat(page.getTotal()).isEqualTo(7);
        assertThat(page.getRecords()).hasSize(3).allMatch(r -> ((MonthDoc) r).getName().equals("A"));
        // A default PageReq with empty criteria returns all eight documents, so the default page
        // size must be at least 8.
        assertThat(MongoPager.mongoTemplate(new PageReq(), new Criteria(), MonthDoc.class, "pager").getRecords()).hasSize(8);
        // Clearing the static template makes the next pager call fail, and the finally block
        // restores it so later tests in the same context can still page.
        MongoPager.initMongoTemplate(null);
        try {
            assertThatThrownBy(() -> MongoPager.mongoTemplate(1, 3, new Criteria(), MonthDoc.class, "pager"))
                    .hasMessage("请先初始化MongoTemplate");
        } finally {
            MongoPager.initMongoTemplate(mongoTemplate);
        }
    }

    @Test
    void dateSplitQueryReadsMonthsNewestFirstAndFillsFromEarlierMonths() {
        YearMonth now = YearMonth.now();
        // Newer months are written first, so earlier months hold larger kids than the cursor.
        insert("split_" + now, "m0-a", now, 1);
        insert("split_" + now, "m0-b", now, 2);
        insert("split_" + now.minusMonths(1), "m1-a", now.minusMonths(1), 1);
        insert("split_" + now.minusMonths(1), "m1-b", now.minusMonths(1), 2);
        insert("split_" + now.minusMonths(1), "m1-c", now.minusMonths(1), 3);
        insert("split_" + now.minusMonths(2), "m2-a", now.minusMonths(2), 1);
        insert("split_" + now.minusMonths(2), "m2-b", now.minusMonths(2), 2);
        // YearMonth.toString gives the yyyy-MM form, so this maps each month to the same
        // collection names used by the inserts above.
        MongoDateSplitUtil.CollectionGetter getter = month -> "split_" + month;

        DateSplitRecordsReq first = new DateSplitRecordsReq();
        first.setPageSize(4);
        // With no cursor the query starts at the current month, and kids there are 1 and 2, newest
        // first. Two records are missing from the page of 4, so it fills from the previous month
        // with kids 5 and 4, then returns that month as nextMonth.
        DateSplitRecords page = MongoDateSplitUtil.query(new Query(), first, MonthDoc.class, getter);
        assertThat(page.getRecords()).extracting(r -> ((MonthDoc) r).getName()).containsExactly("m0-b", "m0-a", "m1-c", "m1-b");
        assertThat(page.getNextMonth()).isEqualTo(now.minusMonths(1).toString());

        DateSplitRecordsReq next = new DateSplitRecordsReq();
        next.setPageSize(4);
        next.setNextMonth(page.getNextMonth());
        next.setNextId(page.getNextId());
        // The cursor from the first page resumes in the previous month below kid 4 and takes m1-a
        // (kid 3). It then reads all of the month before, where kids 7 and 6 are larger than the
        // cursor, and returns only 3 records, so both cursor fields come back null.
        DateSplitRecords last = MongoDateSplitUtil.query(new Query(), next, MonthDoc.class, getter);
        assertThat(last.getRecords()).extracting(r -> ((MonthDoc) r).getName()).containsExactly("m1-a", "m2-b", "m2-a");
        assertThat(last.getNextMonth()).isNull();
        assertThat(last.getNextId()).isNull();

        DateSplitRecordsReq old = new DateSplitRecordsReq();
        old.setPageSize(4);
        old.setNextMonth(now.minusMonths(13).toString());
        // Starting 13 months back, where no collection holds data, the query reports no further
        // month.
        assertThat(MongoDateSplitUtil.query(new Query(), old, MonthDoc.class, getter).getNextMonth()).isNull();
    }
}
