/*
 * Integration tests of SimpleMapper against a real database through JdbcTemplate. Each test
 * inserts rows and drives the Finder or Updater before a mapper call, then reads the table
 * directly to check the result.
 */
package com.talrovex.common.mysql_mybatis.mybatis;

import com.talrovex.common.mysql_mybatis.mybatis.MapperTestApplication.SampleItem;
import com.talrovex.common.mysql_mybatis.mybatis.MapperTestApplication.SampleItemMapper;
import com.talrovex.common.mysql_mybatis.mybatis.MapperTestApplication.Tag;
import com.talrovex.common.mysql_mybatis.mybatis.MapperTestApplication.TagMapper;
import com.talrovex.common.mysql_mybatis.mybatis.syntax.Finder;
import com.talrovex.common.mysql_mybatis.mybatis.syntax.Updater;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.jdbc.core.JdbcTemplate;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

@SpringBootTest
class SimpleMapperTest {

    @Autowired
    private SampleItemMapper items;

    @Autowired
    private TagMapper tags;

    @Autowired
    private JdbcTemplate jdbc;

    @BeforeEach
    void tables() {
        jdbc.execute("CREATE TABLE IF NOT EXISTS t_sample_item (id BIGINT AUTO_INCREMENT PRIMARY KEY, "
                + "item_name VARCHAR(50), price INT, tag VARCHAR(20))");
        jdbc.execute("CREATE TABLE IF NOT EXISTS mapper_tag (tag_id BIGINT AUTO_INCREMENT PRIMARY KEY, label VARCHAR(20))");
        jdbc.execute("TRUNCATE TABLE t_sample_item");
        jdbc.execute("TRUNCATE TABLE mapper_tag");
    }

    private static SampleItem item(String name, Integer price, String tag) {
        SampleItem item = new SampleItem();
        item.setItemName(name);
        item.setPrice(price);
        item.setTag(tag);
        return item;
    }

    private List<String> names() {
        // Ordered by id, which gives insertion order.
        return jdbc.queryForList("SELECT item_name FROM t_sample_item ORDER BY id", String.class);
    }

    @Test
    void saveInsertsEveryPropertyButThePrimaryKeys() {
        SampleItem item = item("pen", 3, "office");
        // save ignores primary keys, so the 500 is dropped and the database assigns 1.
        item.setId(500L);
        items.save(item);
        assertThat(jdbc.queryForMap("SELECT * FROM t_sample_item"))
                .containsEntry("id", 1L).containsEntry("item_name", "pen").containsEntry("price", 3);
        Tag tag = new Tag();
        // The same holds for @Table primaryKeys: 99 is dropped, and tag_id becomes 1.
        tag.setTagId(99L);
        tag.setLabel("red");
        tags.save(tag);
        assertThat(jdbc.queryForMap("SELECT * FROM mapper_tag")).containsEntry("tag_id", 1L).containsEntry("label", "red");
    }

    @Test
    void batchSaveInsertsAllRowsAndRefusesAnEmptyList() {
        items.batchSave(List.of(item("pen", 3, "a"), item("ink", null, "b")));
        assertThat(names()).containsExactly("pen", "ink");
        // A null property is inserted as NULL.
        assertThat(jdbc.queryForObject("SELECT price FROM t_sample_item WHERE id = 2", Integer.class)).isNull();
        // An empty list is refused with an exception instead of issuing an insert.
        assertThatThrownBy(() -> items.batchSave(List.of())).hasRootCauseMessage("Domains must not empty!");
        // 1001 copies of the same object must all land; the count check confirms every row was
        // inserted.
        items.batchSave(Collections.nCopies(1001, item("nib", 1, "c")));
        assertThat(jdbc.queryForObject("SELECT COUNT(*) FROM t_sample_item WHERE item_name = 'nib'", Integer.class)).isEqualTo(1001);
    }

    @Test
    void updateSetsOnlyTheNonNullProperties() {
        items.batchSave(List.of(item("pen", 3, "a"), item("ink", 4, "b")));
        SampleItem update = new SampleItem();
        // Only id and price are set; id feeds the #{id} condition.
        update.setId(1L);
        update.setPrice(9);
        Updater.where("id = #{id}");
        // One row matched and changed.
        assertThat(items.updateNonNullByUpdater(update)).isEqualTo(1);
        // The null itemName and tag leave their columns untouched; row 2 is not affected.
        assertThat(jdbc.queryForMap("SELECT * FROM t_sample_item WHERE id = 1"))
                .containsEntry("item_name", "pen").containsEntry("price", 9).containsEntry("tag", "a");
        assertThat(jdbc.queryForObject("SELECT price FROM t_sample_item WHERE id = 2", Integer.class)).isEqualTo(4);
    }

    @Test
    void findByFinderBuildsTheWhereAndOrder() {
        items.batchSave(List.of(item("red pen", 3, "a"), item("ink", 4, "b"), item("blue pen", 5, "c"), item("pad", 6, "d")));
        // Tag in a, b, c drops pad. Price descending gives 5, 4, 3: blue pen, ink, red pen.
        Finder.store(SampleItem.class).whereField("tag").in(List.of("a", "b", "c")).orderBy("price desc");
        assertThat(items.findByFinderWithoutValues()).extracting(SampleItem::getItemName)
                .containsExactly("blue pen", "ink", "red pen");
        // A value containing a quote still runs. Excluding b and matching "pen" leaves red pen 3
        // and blue pen 5.
        Finder.store(SampleItem.class).whereField("tag").notIn(List.of("b", "x'y")).whereField("item_name").blurry("#{kw}");
        assertThat(items.findByFinder(Map.of("kw", "pen"))).extracting(SampleItem::getPrice).containsExactlyInAnyOrder(3, 5);
        // (price > 4 AND tag = 'c') matches blue pen (id 3), and OR item_name = 'ink' adds id 2.
        // Ordered by id: ink, blue pen.
        Finder.store(SampleItem.class).where("price > 4").andWhere("tag = 'c'").orWhere("item_name = 'ink'").orderBy("id");
        assertThat(items.findByFinderWithoutValues()).extracting(SampleItem::getItemName).containsExactly("ink", "blue pen");
        // The previous call consumed the store, so a call without a new store fails.
        assertThatThrownBy(() -> items.findByFinderWithoutValues()).hasRootCauseMessage("DynamicSql's store is missing!");
    }

    @Test
    void deleteByFinder() {
        items.batchSave(List.of(item("pen", 3, "a"), item("ink", 4, "b"), item("pad", 6, "b")));
        // Price 3 matches only pen.
        Finder.store(SampleItem.class).where("price = #{price}");
        assertThat(items.deleteByFinder(Map.of("price", 3))).isEqualTo(1);
        Finder.store(SampleItem.class).whereField("tag").in(List.of("b"));
        // Tag b matches ink and pad, so 2 rows go.
        assertThat(items.deleteByFinderWithoutValues()).isEqualTo(2);
        assertThat(names()).isEmpty();
    }
}
