/*
 * MyBatis mapper for Article; every query method comes from SimpleMapper.
 */
package com.talrovex.example;

import com.talrovex.common.mysql_mybatis.mybatis.mapper.SimpleMapper;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface ArticleMapper extends SimpleMapper<Article> {
}
