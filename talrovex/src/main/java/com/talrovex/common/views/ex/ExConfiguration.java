/*
 * Registers FeignErrorDecoder as the Feign ErrorDecoder bean only when Feign's ErrorDecoder class
 * is on the classpath and no other ErrorDecoder bean exists, so a decoder the application defines
 * takes precedence.
 */
package com.talrovex.common.views.ex;

import feign.codec.ErrorDecoder;

import org.springframework.boot.autoconfigure.condition.ConditionalOnClass;
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/**
 * 异常处理配置
 */
@Configuration
public class ExConfiguration {

    @ConditionalOnClass(ErrorDecoder.class)
    @Configuration
    public static class FeignConfiguration{

        @Bean
        @ConditionalOnMissingBean
        public ErrorDecoder errorDecoder() {
            return new FeignErrorDecoder();
        }

    }

}
