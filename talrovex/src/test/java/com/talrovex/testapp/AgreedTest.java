/*
 * Full-server tests that check the agreed error body and HTTP status for each failure kind, along
 * with Long-as-string output. Every error must come back with the expected status, a numeric code
 * and a message containing a given fragment.
 */
package com.talrovex.testapp;

import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.http.HttpMethod;
import org.springframework.http.ResponseEntity;

import static org.assertj.core.api.Assertions.assertThat;

@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class AgreedTest {

    @Autowired
    private TestRestTemplate rest;

    private void assertAgreed(ResponseEntity<Map> response, int status, int code, String message) {
        assertThat(response.getStatusCodeValue()).isEqualTo(status);
        // The body's code must equal the expected int exactly.
        assertThat(response.getBody()).containsEntry("code", code);
        assertThat((String) response.getBody().get("message")).contains(message);
    }

    @Test
    void exceptionsComeBackAsAgreedFromTheirOwnHandler() {
        assertAgreed(rest.getForEntity("/fail/illegal-argument", Map.class), 400, 45000, "bad argument");
        assertAgreed(rest.getForEntity("/fail/illegal-state", Map.class), 501, 45000, "bad state");
        // A NullPointerException maps to 503 and 50010. The message names the method where it was
        // thrown.
        assertAgreed(rest.getForEntity("/fail/null-pointer", Map.class), 503, 50010, "ViewsTestApplication$Controller.fail");
        assertAgreed(rest.getForEntity("/fail/agreed", Map.class), 404, 40400, "Not found");
        // An unlisted exception falls back to 500, with the exception class in the message.
        assertAgreed(rest.getForEntity("/fail/other", Map.class), 500, 45000,
                "class java.lang.UnsupportedOperationException: unknown other");
        // A Hystrix failure keeps the inner exception's message and gets code 60001.
        assertAgreed(rest.getForEntity("/fail/hystrix", Map.class), 501, 60001, "downstream failed");
    }

    @Test
    void springWebErrorsComeBackAsAgreed() {
        // Unknown JSON fields are rejected, from failOnUnknownProperties.
        assertAgreed(rest.postForEntity("/body", Map.of("name", "a", "bogus", 1), Map.class), 400, 45000,
                "Unrecognized field \"bogus\"");
        // A blank name fails validation with code 60000.
        assertAgreed(rest.postForEntity("/body", Map.of("name", " "), Map.class), 400, 60000, "name is required");
        assertAgreed(rest.getForEntity("/typed?number=abc", Map.class), 400, 45000, "abc");
        // An unsupported method gives 405, with the method named in the message.
        assertAgreed(rest.exchange("/typed?number=1", HttpMethod.DELETE, null, Map.class), 405, 60000, "DELETE");
    }

    @Test
    void longValuesReachTheClientAsStrings() {
        // 9007199254740993 is 2^53 + 1; it and the plain 5 both come back as quoted strings.
        String body = rest.postForObject("/body", Map.of("name", "a", "count", 9007199254740993L, "total", 5), String.class);
        assertThat(body).contains("\"count\":\"9007199254740993\"").contains("\"total\":\"5\"");
    }

    @Test
    void feignClientGetsTheAgreedErrorAsIllegalState() {
        // The remote agreed error arrives as message followed by its code in parentheses, with
        // status 501.
        assertAgreed(rest.getForEntity("/fail/feign", Map.class), 501, 45000, "Not found(40400)");
        // A 404 without an agreed body shows the raw body's end and the status instead.
        assertAgreed(rest.getForEntity("/fail/feign-nowhere", Map.class), 501, 45000, "\"path\":\"/nowhere\"}(404)");
    }
}
