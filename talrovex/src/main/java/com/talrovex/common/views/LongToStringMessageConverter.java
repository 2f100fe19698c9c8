/*
 * Jackson converter that writes Long and long as JSON strings and fails on unknown request fields.
 * For example, 9007199254740993 is larger than 2^53 and would lose precision as a JavaScript
 * number, so it goes out as "9007199254740993".
 */
package com.talrovex.common.views;

import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;

import org.springframework.http.converter.json.Jackson2ObjectMapperBuilder;
import org.springframework.http.converter.json.MappingJackson2HttpMessageConverter;

/**
 * Long、long 以字符串输出，避免前端精度丢失；请求中的未知字段将被拒绝
 */
public class LongToStringMessageConverter extends MappingJackson2HttpMessageConverter {

    public LongToStringMessageConverter() {
        super(Jackson2ObjectMapperBuilder.json()
                .failOnUnknownProperties(true)
                .serializerByType(Long.class, ToStringSerializer.instance)
                .serializerByType(Long.TYPE, ToStringSerializer.instance)
                .build());
    }
}
