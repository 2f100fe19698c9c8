/*
 * Boot application for the mapper tests, declaring two entities with a SimpleMapper each.
 * SampleItem has no @Table; SimpleMapperTest stores it in t_sample_item with snake_case columns.
 * Tag names its table and key explicitly.
 */
package com.talrovex.common.mysql_mybatis.mybatis;

import com.talrovex.common.mysql_mybatis.mybatis.annotation.Table;
import com.talrovex.common.mysql_mybatis.mybatis.mapper.SimpleMapper;

import lombok.Data;
import org.apache.ibatis.annotations.Mapper;
import org.springframework.boot.autoconfigure.SpringBootApplication;

@SpringBootApplication
public class MapperTestApplication {

    @Data
    public static class SampleItem {
        private Long id;
        private String itemName;
        private Integer price;
        private String tag;
    }

    @Data
    @Table(value = "mapper_tag", primaryKeys = {"tagId"})
    public static class Tag {
        private Long tagId;
        private String label;
    }

    @Mapper
    public interface SampleItemMapper extends SimpleMapper<SampleItem> {
    }

    @Mapper
    public interface TagMapper extends SimpleMapper<Tag> {
    }
}
