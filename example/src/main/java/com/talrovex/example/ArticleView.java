/*
 * Output shape for articles; rows are copied in by EasyBeans, and @PrettyField gives each column's
 * order and description.
 */
package com.talrovex.example;

import com.talrovex.common.pretty.table.annotation.PrettyField;

import lombok.Data;

@Data
public class ArticleView {

    @PrettyField(order = 1, desc = "编号")
    private Long id;

    @PrettyField(order = 2)
    private String title;

    @com.talrovex.bm.pretty.table.annotation.PrettyField(order = 3, desc = "作者")
    private String author;

    private Integer readCount;
}
