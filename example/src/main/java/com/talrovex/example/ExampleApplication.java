/*
 * Spring Boot entry point for the example. Alongside the auto-configuration from
 * @SpringBootApplication, four library @Enable annotations apply to the whole context.
 */
package com.talrovex.example;

import com.talrovex.common.pretty.app.EnableTalroVexDateSplit;
import com.talrovex.common.tools.encryption.EnableTalroVexEncryption;
import com.talrovex.common.tools.id.EnableTalroVexIdUtils;
import com.talrovex.common.views.EnableTalroVexViews;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

@SpringBootApplication
@EnableTalroVexViews
@EnableTalroVexDateSplit
@EnableTalroVexEncryption
@EnableTalroVexIdUtils
public class ExampleApplication {

    public static void main(String[] args) {
        SpringApplication.run(ExampleApplication.class, args);
    }
}
