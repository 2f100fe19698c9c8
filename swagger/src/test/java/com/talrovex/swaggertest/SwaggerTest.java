/*
 * Starts a throwaway Boot application per call and reads the Swagger 2 document it serves. The
 * tests check how the talrovex.swagger properties and spring.application.name shape that document.
 */
package com.talrovex.swaggertest;

import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.builder.SpringApplicationBuilder;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.client.RestTemplate;

import static org.assertj.core.api.Assertions.assertThat;

class SwaggerTest {

    /**
     * Minimal application whose auto-configuration supplies the Swagger setup under test.
     */
    @SpringBootApplication
    static class Application {
    }

    @RestController
    static class HelloController {
        @GetMapping("/hello")
        public String hello() {
            return "hello";
        }
    }

    @Controller
    static class PlainController {
        @GetMapping("/plain")
        @ResponseBody
        public String plain() {
            return "plain";
        }
    }

    private Map<String, Object> apiDocs(String... properties) {
        // server.port=0 picks a free port. Try-with-resources closes the context, so each call
        // starts clean.
        try (ConfigurableApplicationContext context = new SpringApplicationBuilder(Application.class)
                .properties("server.port=0", "spring.mvc.pathmatch.matching-strategy=ant_path_matcher")
                .properties(properties).run()) {
            // local.server.port holds the port actually bound.
            String port = context.getEnvironment().getProperty("local.server.port");
            return new RestTemplate().getForObject("http://127.0.0.1:" + port + "/v2/api-docs", Map.class);
        }
    }

    @Test
    void describesRestControllersWithTitleHostAndAuthorization() {
        Map<String, Object> docs = apiDocs("talrovex.swagger.title=Orders API", "talrovex.swagger.version=2.1",
                "talrovex.swagger.host=api.test.local", "spring.application.name=orders");
        // Title and version come straight from the properties.
        assertThat(docs.get("info")).isEqualTo(Map.of("title", "Orders API", "version", "2.1"));
        // The configured host is published as is. Setting it also adds the Authorization header
        // apiKey definition checked below.
        assertThat(docs).containsEntry("host", "api.test.local");
        assertThat((Map<String, Object>) docs.get("securityDefinitions"))
                .containsEntry("Authorization", Map.of("type", "apiKey", "name", "Authorization", "in", "header"));
        // /hello from the @RestController is documented; /plain is not.
        assertThat((Map<String, Object>) docs.get("paths")).containsKey("/hello").doesNotContainKey("/plain");
    }

    @Test
    void titleFallsBackAndWithoutHostNoAuthorization() {
        Map<String, Object> named = apiDocs("spring.application.name=orders");
        // Without a title, spring.application.name is used.
        assertThat((Map<String, Object>) named.get("info")).containsEntry("title", "orders");
        // With no host configured, no security definitions appear.
        assertThat(named).doesNotContainKey("securityDefinitions");
        // springfox names the host of the request itself when the Docket names none
        assertThat((String) named.get("host")).startsWith("127.0.0.1:");
        // With no properties at all, the title becomes service-mod.
        assertThat((Map<String, Object>) apiDocs().get("info")).containsEntry("title", "service-mod");
    }
}
