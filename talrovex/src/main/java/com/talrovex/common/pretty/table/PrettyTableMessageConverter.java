/*
 * Writes one JSON object per annotated field to describe the column: its name, its order and its
 * display text.
 */
package com.talrovex.common.pretty.table;

import com.talrovex.common.pretty.table.annotation.PrettyField;
import com.fasterxml.jackson.core.JsonGenerator;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Objects;

import org.springframework.util.StringUtils;

public class PrettyTableMessageConverter extends AbstractPrettyTableMessageConverter {

    @Override
    protected void doWriteField(JsonGenerator generator, Field field) throws IOException {
        final int order;
        final String desc;
        final PrettyField properties = field.getAnnotation(PrettyField.class);
        // The common PrettyField wins; the deprecated one is read only when it is absent, and a
        // field with neither is skipped, writing nothing.
        if (Objects.isNull(properties)) {
            final com.talrovex.bm.pretty.table.annotation.PrettyField prop =
                    field.getAnnotation(com.talrovex.bm.pretty.table.annotation.PrettyField.class);
            if (Objects.isNull(prop)) {
                return;
            }
            order = prop.order();
            desc = prop.desc();
        } else {
            order = properties.order();
            desc = properties.desc();
        }


        generator.writeStartObject();
        generator.writeStringField("name", field.getName());
        generator.writeObjectField("order", order);
        // A blank desc falls back to the field name: a field amount with order 2 and no desc
        // yields {name: amount, order: 2, desc: amount}.
        generator.writeStringField("desc", StringUtils.hasText(desc) ? desc : field.getName());
        generator.writeEndObject();
    }

}
