/*
 * Response body whose @PrettyTable annotation makes the pretty converter describe ArticleView's
 * fields as columns.
 */
package com.talrovex.example;

import com.talrovex.common.pretty.table.annotation.PrettyTable;

import java.util.List;

import lombok.Data;

@Data
@PrettyTable(ArticleView.class)
public class ArticleSummary {

    private List<ArticleView> articles;
}
