/*
 * Spring configuration, imported by both Enable annotations, that scans this package so the
 * exception advices are registered, and declares a LongToStringMessageConverter bean.
 */
package com.talrovex.common.views;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurer;

/**
 * spring自动配置
 */
@Configuration
@ComponentScan(value = "com.talrovex.common.views")
public class ViewsAutoConfiguration implements WebMvcConfigurer {

    @Bean
    public LongToStringMessageConverter longToStringMessageConverter(){
        return new LongToStringMessageConverter();
    }

}
