/*
 * Writes "pretty" JSON responses: the object's own properties, followed by a "columns" array that
 * describes each field of a record type. The converter is write-only. It accepts only classes that
 * PrettyUtils.shouldPretty approves and that the Jackson converter can also write. The record type
 * comes from a view.PrettyTable's recordType or from a class-level @PrettyTable annotation.
 * Subclasses decide each column's JSON through doWriteField.
 */
package com.talrovex.common.pretty.table;

import com.fasterxml.jackson.core.JsonEncoding;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonNode;
import com.talrovex.common.views.LongToStringMessageConverter;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;

import org.springframework.http.HttpOutputMessage;
import org.springframework.http.MediaType;

/**
 * PrettyTable输出：对象自身的JSON属性（Long、long 以字符串输出），以及由数据对象类型各字段描述的 "columns"
 */
public abstract class AbstractPrettyTableMessageConverter extends LongToStringMessageConverter {

    @Override
    public boolean canRead(Type type, Class<?> contextClass, MediaType mediaType) {
        // Request bodies never go through this converter.
        return false;
    }

    @Override
    public boolean canWrite(Class<?> clazz, MediaType mediaType) {
        return PrettyUtils.shouldPretty(clazz) && super.canWrite(clazz, mediaType);
    }

    @Override
    protected void writeInternal(Object object, Type type, HttpOutputMessage outputMessage) throws IOException {
        JsonGenerator generator = getObjectMapper().getFactory().createGenerator(outputMessage.getBody(), JsonEncoding.UTF8);
        generator.writeStartObject();
        // The converter's own mapper builds the tree, so Long values become strings. The
        // @JsonIgnore on recordType keeps that property out of the output.
        Iterator<Map.Entry<String, JsonNode>> properties = getObjectMapper().valueToTree(object).fields();
        while (properties.hasNext()) {
            Map.Entry<String, JsonNode> property = properties.next();
            generator.writeFieldName(property.getKey());
            generator.writeTree(property.getValue());
        }
        // "columns" is always written. It is an empty array when no record type is found.
        generator.writeArrayFieldStart("columns");
        Class<?> recordType = recordType(object);
        if (Objects.nonNull(recordType)) {
            // One doWriteField call per declared field, in getDeclaredFields order, which the JVM
            // does not guarantee. For example, ArticleView yields four calls: id, title, author,
            // readCount.
            for (Field field : recordType.getDeclaredFields()) {
                doWriteField(generator, field);
            }
        }
        generator.writeEndArray();
        generator.writeEndObject();
        generator.flush();
    }

    private Class<?> recordType(Object object) {
        // A paged table carries its record type at run time.
        if (object instanceof com.talrovex.common.pretty.table.view.PrettyTable) {
            return ((com.talrovex.common.pretty.table.view.PrettyTable) object).getRecordType();
        }
        com.talrovex.common.pretty.table.annotation.PrettyTable prettyTable =
                object.getClass().getAnnotation(com.talrovex.common.pretty.table.annotation.PrettyTable.class);
        // Otherwise the class annotation names the type. An unannotated class gets null and empty
        // columns.
        return Objects.isNull(prettyTable) ? null : prettyTable.value();
    }

    /**
     * 输出一个字段的列描述
     *
     * @param generator JSON输出
     * @param field     数据对象类型的字段
     * @throws IOException IOException
     */
    protected abstract void doWriteField(JsonGenerator generator, Field field) throws IOException;
}
