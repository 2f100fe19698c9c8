/*
 * REST endpoints for articles, backed by ArticleMapper. Each query method works in two steps: it
 * first records its WHERE and ORDER conditions with Finder.store or Updater.where, then makes
 * exactly one mapper call. That call reads the stored condition and consumes it, as
 * SimpleMapperTest shows, so the two steps must stay adjacent and in that order. The page and
 * summary endpoints copy rows into ArticleView, so the pretty converter can add column
 * descriptions.
 */
package com.talrovex.example;

import com.talrovex.common.mysql_mybatis.mybatis.mapper.DynamicSql;
import com.talrovex.common.mysql_mybatis.mybatis.syntax.Finder;
import com.talrovex.common.mysql_mybatis.mybatis.syntax.Updater;
import com.talrovex.common.pretty.table.page.JdbcPager;
import com.talrovex.common.pretty.table.page.PageReq;
import com.talrovex.common.pretty.table.view.PrettyTable;
import com.talrovex.common.tools.bean.EasyBeans;

import java.util.List;
import java.util.Map;

import javax.validation.Valid;

import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PatchMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/articles")
public class ArticleController {

    private final ArticleMapper articleMapper;

    public ArticleController(ArticleMapper articleMapper) {
        this.articleMapper = articleMapper;
    }

    @PostMapping
    public void save(@Valid @RequestBody Article article) {
        articleMapper.save(article);
    }

    @PostMapping("/batch")
    public void batchSave(@RequestBody List<Article> articles) {
        articleMapper.batchSave(articles);
    }

    @PatchMapping("/{id}")
    public int update(@PathVariable Long id, @RequestBody Article article) {
        // The path id overrides any id in the body. The Updater condition binds #{id} from this
        // object, and only non-null properties are written.
        article.setId(id);
        Updater.where("id = #{id}");
        return articleMapper.updateNonNullByUpdater(article);
    }

    @GetMapping
    public List<Article> find(@RequestParam(required = false) List<String> authors,
                              @RequestParam(required = false) String kw) {
        // The finder is stored before the branches, so both the plain and the keyword query run
        // with it. A null authors list means there is no author filter.
        DynamicSql finder = Finder.store(Article.class).orderBy("id");
        if (authors != null) {
            finder.whereField("author").in(authors);
        }
        // Without a keyword no parameters are needed, so the values-free variant runs.
        if (kw == null) {
            return articleMapper.findByFinderWithoutValues();
        }
        // blurry matches titles that contain kw, as the mapper test shows for "pen". #{kw} is
        // bound from the map passed below.
        finder.whereField("title").blurry("#{kw}");
        return articleMapper.findByFinder(Map.of("kw", kw));
    }

    @DeleteMapping
    public int delete(@RequestParam String author) {
        Finder.store(Article.class).where("author = #{author}");
        // Returns the number of deleted rows; every article by that author goes.
        return articleMapper.deleteByFinder(Map.of("author", author));
    }

    @GetMapping("/page")
    public PrettyTable page(PageReq pageReq) {
        return JdbcPager.pageHelper(pageReq, () -> {
            // The store is set inside the supplier, so it sits right before the query the pager
            // runs. Each row on the page is then converted to ArticleView.
            Finder.store(Article.class).orderBy("id");
            return articleMapper.findByFinderWithoutValues();
        }, ArticleView.class);
    }

    @GetMapping("/summary")
    public ArticleSummary summary() {
        ArticleSummary summary = new ArticleSummary();
        // Highest read count first.
        Finder.store(Article.class).orderBy("read_count desc");
        summary.setArticles(EasyBeans.newTypeList(articleMapper.findByFinderWithoutValues(), ArticleView.class));
        return summary;
    }
}
