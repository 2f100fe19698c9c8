/*
 * Calls the test application over HTTP to check how PrettyTable responses are shaped. Objects that
 * name Row as their record type, through the annotation alone or through the interface as well,
 * come back with Row's column list. A security resource set on SecurityContext narrows that list.
 * JdbcPager returns one page of rows together with the total row count. SecurityContext is static
 * state, so the security test restores it in a finally block.
 */
package com.talrovex.testapp;

import com.talrovex.common.pretty.table.page.JdbcPager;
import com.talrovex.security.app.rpc.SecurityContext;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.jdbc.core.JdbcTemplate;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.tuple;

@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class PrettyTableTest {

    /**
     * These are the expected columns: the two annotated Row fields with their order and desc. The
     * id column's desc equals its name, and the unannotated hidden field never appears.
     */
    private static final List<Map<String, Object>> ROW_COLUMNS = List.of(
            Map.of("name", "id", "order", 1, "desc", "id"),
            Map.of("name", "name", "order", 2, "desc", "名称"));

    @Autowired
    private TestRestTemplate rest;

    @Autowired
    private JdbcTemplate jdbc;

    @Autowired
    private ViewsTestApplication.RowMapper rowMapper;

    @Test
    void annotatedAndTypedObjectsComeWithTheColumnsOfTheirRecordType() {
        Map<String, Object> annotated = rest.getForObject("/annotated", Map.class);
        assertThat(annotated).containsEntry("title", "annotated").containsEntry("columns", ROW_COLUMNS);
        Map<String, Object> typed = rest.getForObject("/typed-table", Map.class);
        assertThat(typed).containsEntry("title", "typed").containsEntry("columns", ROW_COLUMNS);
    }

    @Test
    void securityResourceLimitsTheColumns() {
        // With the flag on and a list of "name" and "hidden", only the name column stays.
        // Resetting it to off with an empty list lets other tests see every column again.
        SecurityContext.setSecurityResource(new SecurityContext.SecurityResource(true, List.of("name", "hidden")));
        try {
            assertThat(rest.getForObject("/annotated", Map.class)).containsEntry("columns", ROW_COLUMNS.subList(1, 2));
        } finally {
            SecurityContext.setSecurityResource(new SecurityContext.SecurityResource(false, List.of()));
        }
    }

    @Test
    void jdbcPagerPagesTheQueryAndCountsAllRows() {
        jdbc.execute("CREATE TABLE IF NOT EXISTS pager_row (id BIGINT PRIMARY KEY, name VARCHAR(20))");
        // The table is created only if absent and emptied before each run, so the count is always
        // 12 however often the test runs.
        jdbc.execute("DELETE FROM pager_row");
        for (int i = 1; i <= 12; i++) {
            jdbc.update("INSERT INTO pager_row (id, name) VALUES (?, ?)", i, "row" + i);
        }
        // A page set up outside any request must not carry over to the next mapper call, which
        // still has to return all 12 rows.
        JdbcPager.pageHelper(1, 2, List::of, ViewsTestApplication.Row.class);
        assertThat(rowMapper.all()).hasSize(12);
        Map<String, Object> page = rest.getForObject("/rows?nowPage=2&pageSize=5", Map.class);
        // Page 2 of size 5 holds rows 6 to 10. Total and ids come back as JSON strings, while
        // pageSize stays a number.
        assertThat(page).containsEntry("total", "12").containsEntry("pageSize", 5).containsEntry("columns", ROW_COLUMNS);
        assertThat((List<Map<String, Object>>) page.get("records")).extracting(r -> r.get("id"), r -> r.get("name"))
                .containsExactly(tuple("6", "row6"), tuple("7", "row7"), tuple("8", "row8"), tuple("9", "row9"), tuple("10", "row10"));
        // Without parameters the page size defaults to 10, so the first 10 of the 12 rows are
        // returned.
        Map<String, Object> defaults = rest.getForObject("/rows", Map.class);
        assertThat(defaults).containsEntry("total", "12").containsEntry("pageSize", 10);
        assertThat((List<?>) defaults.get("records")).hasSize(10);
    }
}
