/*
 * Pages newest-first through Mongo data kept in one collection per month, filling a page by
 * walking back month by month. Spring creates the component, and setApplicationContext stores the
 * MongoTemplate in a static field that the static query method needs before any call. Each call
 * reads one month's collection, named by the caller's CollectionGetter, from the kid cursor. It
 * then recurses into earlier months with a smaller page size until the page is full or the month
 * limit is reached. The returned nextMonth and nextId are what the client sends back to continue.
 */
package com.talrovex.common.pretty.app;

import java.lang.reflect.Field;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Sort;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.lang.NonNull;
import org.springframework.stereotype.Component;
import org.springframework.util.Assert;
import org.springframework.util.StringUtils;

@Component
public class MongoDateSplitUtil implements ApplicationContextAware {

    private static final Logger log = LoggerFactory.getLogger(MongoDateSplitUtil.class);

    private static MongoTemplate mongoTemplate;

    public static <T> DateSplitRecords query(Query query, DateSplitRecordsReq recordsReq, Class<T> type, CollectionGetter getter) {
        Assert.notNull(mongoTemplate, "Non mongoTemplate Bean found.");

        // A blank nextMonth starts from the current month; a non-blank one must be in yyyy-MM
        // form, or YearMonth.parse throws.
        YearMonth nextMonth = StringUtils.hasText(recordsReq.getNextMonth()) ?
                YearMonth.parse(recordsReq.getNextMonth()) : YearMonth.now();

        DateSplitRecords records = new DateSplitRecords();
        // Defaults the cursor to this month, so a full page resumes here.
        records.setNextMonth(nextMonth.format(DateTimeFormatter.ofPattern("yyyy-MM")));

        // A copy for this month, so earlier months get the caller's query without the cursor.
        Query monthQuery = Query.of(query);
        //分割查询
        if (Objects.nonNull(recordsReq.getNextId())) {
            // Only the first month searched uses the cursor; recursive calls clear nextId, so
            // older months start at their newest record.
            monthQuery.addCriteria(Criteria.where("kid").lt(recordsReq.getNextId()));
        }
        monthQuery.with(Sort.by("createTime").descending());
        monthQuery.with(PageRequest.of(0, recordsReq.getPageSize()));
        List<?> monthRecords = mongoTemplate.find(monthQuery, type, getter.get(nextMonth));
        if (monthRecords.size() > 0) {
            try {
                // The kid of the last record becomes the next cursor; a missing field, a failed
                // access or a non-Long value becomes an IllegalStateException.
                Field field = type.getDeclaredField("kid");
                field.setAccessible(true);
                records.setNextId((Long) field.get(monthRecords.get(monthRecords.size() - 1)));
            } catch (Exception e) {
                throw new IllegalStateException("单据不存在kid字段");
            }
        }
        // Short page: this month gave fewer records than were asked for.
        if (monthRecords.size() - recordsReq.getPageSize() < 0) {
            //最多12个月
            if (!nextMonth.plusMonths(12).isAfter(YearMonth.now())) {
                log.warn("Max 12 month data.");
                records.setNextId(null);
                records.setNextMonth(null);
                records.setRecords(monthRecords);
                return records;
            }
            // Example: with a page size of 10 and 4 records found here, the previous month is
            // asked for 6, by rewriting the caller's request object.
            int newPageSize = recordsReq.getPageSize() - monthRecords.size();
            recordsReq.setNextId(null);
            recordsReq.setPageSize(newPageSize);
            recordsReq.setNextMonth(nextMonth.minusMonths(1).format(DateTimeFormatter.ofPattern("yyyy-MM")));
            var earlierRecords = query(query, recordsReq, type, getter);
            ((List<Object>) monthRecords).addAll(earlierRecords.getRecords());
            // The page ends in an earlier month, so that month's cursor replaces this one.
            records.setNextMonth(earlierRecords.getNextMonth());
            records.setNextId(earlierRecords.getNextId());
        }

        records.setRecords(monthRecords);
        return records;
    }

    @Override
    public void setApplicationContext(@NonNull ApplicationContext applicationContext) throws BeansException {
        try {
            // A failed lookup only logs; query then fails its assert.
            mongoTemplate = applicationContext.getBean(MongoTemplate.class);
        } catch (Exception e) {
            log.warn("Non mongoTemplate Bean found.");
        }
    }

    @FunctionalInterface
    public interface CollectionGetter {
        String get(YearMonth month);
    }
}
