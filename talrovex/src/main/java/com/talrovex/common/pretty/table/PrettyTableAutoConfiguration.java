/*
 * Registers the pretty-table beans: a Mongo hook when MongoTemplate is on the classpath, and one
 * message converter, with a security-aware variant when the security protocol configuration class
 * is present.
 */
package com.talrovex.common.pretty.table;

import com.talrovex.common.pretty.table.page.MongoPager;

import java.util.List;

import org.springframework.beans.factory.SmartInitializingSingleton;
import org.springframework.boot.autoconfigure.condition.ConditionalOnClass;
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;
import org.springframework.core.annotation.Order;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.util.Assert;

@Configuration
@ComponentScan("com.talrovex.common.pretty.table")
public class PrettyTableAutoConfiguration {

    @ConditionalOnClass(MongoTemplate.class)
    @Configuration
    public class MongoConfiguration{

        @Bean
        public SmartInitializingSingleton smartInitializingSingleton(List<MongoTemplate> mongoTemplates){
            // Runs after all singletons are created, so every MongoTemplate bean is in the list;
            // more or fewer than one fails startup, and otherwise the single template goes to
            // MongoPager.
            return ()->{
                Assert.isTrue(mongoTemplates.size()==1,"PrettyTable只允许SingleMongoTemplate");
                MongoPager.initMongoTemplate(mongoTemplates.get(0));
            };
        }
    }


    @Bean
    @Order(Integer.MIN_VALUE)
    @ConditionalOnClass(name = "com.talrovex.security.app.SecurityProtocolConfiguration")
    public AbstractPrettyTableMessageConverter prettyTableMessageConverterWithSecurity() {
        return new PrettyTableMessageConverterWithSecurity();
    }


    @Bean
    @Order(Integer.MIN_VALUE)
    @ConditionalOnMissingBean
    public AbstractPrettyTableMessageConverter prettyTableMessageConverter() {
        return new PrettyTableMessageConverter();
    }

}
