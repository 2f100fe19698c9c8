/*
 * Provides the Spring Boot application that the testapp tests start, with the views and date-split
 * features switched on. It runs an in-memory Mongo server on a free local port and points the
 * MongoClient at that port. It also declares the record and response types the tests check, a
 * MyBatis mapper over pager_row, and a controller. The controller's endpoints raise different
 * kinds of failures, validate a request body, return PrettyTable objects and page the mapper's
 * rows. The failure endpoint can also call back into this same server through Feign.
 */
package com.talrovex.testapp;

import com.mongodb.client.MongoClient;
import com.mongodb.client.MongoClients;
import com.netflix.hystrix.HystrixCommand;
import com.netflix.hystrix.HystrixCommandGroupKey;
import com.talrovex.common.pretty.app.EnableTalroVexDateSplit;
import com.talrovex.common.pretty.table.annotation.PrettyField;
import com.talrovex.common.pretty.table.annotation.PrettyTable;
import com.talrovex.common.pretty.table.page.JdbcPager;
import com.talrovex.common.pretty.table.page.PageReq;
import com.talrovex.common.views.EnableTalroVexViews;
import com.talrovex.common.views.ex.AgreedException;

import de.bwaldvogel.mongo.MongoServer;
import de.bwaldvogel.mongo.backend.memory.MemoryBackend;
import feign.Feign;
import feign.RequestLine;
import feign.codec.ErrorDecoder;

import java.net.InetSocketAddress;
import java.time.LocalDateTime;
import java.util.List;

import javax.validation.Valid;
import javax.validation.constraints.NotBlank;

import lombok.Data;
import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Select;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.context.annotation.Bean;
import org.springframework.core.env.Environment;
import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@SpringBootApplication
@EnableTalroVexViews
@EnableTalroVexDateSplit
public class ViewsTestApplication {

    /**
     * Binding to port 0 lets the system pick a free port, and the server is shut down when the
     * context closes.
     */
    @Bean(destroyMethod = "shutdown")
    MongoServer mongoServer() {
        MongoServer server = new MongoServer(new MemoryBackend());
        server.bind("127.0.0.1", 0);
        return server;
    }

    @Bean
    MongoClient mongoClient(MongoServer mongoServer) {
        InetSocketAddress address = mongoServer.getLocalAddress();
        return MongoClients.create("mongodb://127.0.0.1:" + address.getPort());
    }

    @Data
    public static class Row {
        @com.talrovex.bm.pretty.table.annotation.PrettyField(order = 1)
        private Long id;
        @PrettyField(order = 2, desc = "名称")
        private String name;
        private String hidden;
    }

    /**
     * Annotated does not implement the PrettyTable interface, so only the annotation ties it to
     * Row's columns.
     */
    @Data
    @PrettyTable(Row.class)
    public static class Annotated {
        private String title = "annotated";
    }

    @PrettyTable(Row.class)
    public static class Typed implements com.talrovex.common.pretty.table.PrettyTable {
        public String getTitle() {
            return "typed";
        }
    }

    /**
     * count is a boxed Long and stays null when absent, while the primitive total defaults to 0,
     * and a blank name fails validation with the given message.
     */
    @Data
    public static class Body {
        @NotBlank(message = "name is required")
        private String name;
        private Long count;
        private long total;
    }

    /**
     * MongoTest gives each document a rising kid and expects date-split pages to come back ordered
     * by kid, newest first.
     */
    @Data
    public static class MonthDoc {
        private Long kid;
        private String name;
        private LocalDateTime createTime;
    }

    @Mapper
    public interface RowMapper {
        /**
         * Ordering by id keeps the page contents stable between queries.
         */
        @Select("SELECT id, name FROM pager_row ORDER BY id")
        List<Row> all();
    }

    /**
     * A Feign client aimed at this same server: the first path makes the controller raise an
     * AgreedException, and the second has no mapping at all.
     */
    interface AgreedClient {
        @RequestLine("GET /fail/agreed")
        String agreed();

        @RequestLine("GET /nowhere")
        String nowhere();
    }

    @RestController
    public static class Controller {

        @Autowired
        private RowMapper rowMapper;

        @Autowired
        private ErrorDecoder errorDecoder;

        @Autowired
        private Environment environment;

        @GetMapping("/fail/{kind}")
        public String fail(@PathVariable String kind) {
            // Each kind ends in a different failure, so the tests can check how each one is turned
            // into a response, and an unknown kind raises UnsupportedOperationException.
            switch (kind) {
                case "illegal-argument":
                    throw new IllegalArgumentException("bad argument");
                case "illegal-state":
                    throw new IllegalStateException("bad state");
                case "null-pointer":
                    // Calling trim on a null reference throws a NullPointerException inside the
                    // handler.
                    String missing = null;
                    return missing.trim();
                case "agreed":
                    AgreedException.code(40400).message("Not found").status(HttpStatus.NOT_FOUND).raise();
                case "hystrix":
                    // run always throws and no fallback is defined, so execute raises Hystrix's
                    // own runtime exception, which wraps the IllegalStateException.
                    return new HystrixCommand<String>(HystrixCommandGroupKey.Factory.asKey("test")) {
                        @Override
                        protected String run() {
                            throw new IllegalStateException("downstream failed");
                        }
                    }.execute();
                case "feign":
                case "feign-nowhere":
                    // The client uses the application's ErrorDecoder and the port the server is
                    // actually listening on, read from local.server.port, so error responses from
                    // this server go through that decoder.
                    AgreedClient client = Feign.builder().errorDecoder(errorDecoder)
                            .target(AgreedClient.class, "http://127.0.0.1:" + environment.getProperty("local.server.port"));
                    return kind.equals("feign") ? client.agreed() : client.nowhere();
                default:
                    throw new UnsupportedOperationException("unknown " + kind);
            }
        }

        @PostMapping("/body")
        public Body body(@Valid @RequestBody Body body) {
            return body;
        }

        @GetMapping("/typed")
        public int typed(@RequestParam int number) {
            return number;
        }

        @GetMapping("/annotated")
        public Annotated annotated() {
            return new Annotated();
        }

        @GetMapping("/typed-table")
        public Typed typedTable() {
            return new Typed();
        }

        @GetMapping("/rows")
        public Object rows(PageReq pageReq) {
            // nowPage and pageSize are bound from the query string into PageReq, and the page is
            // built over the full mapper query.
            return JdbcPager.pageHelper(pageReq, rowMapper::all, Row.class);
        }
    }
}
