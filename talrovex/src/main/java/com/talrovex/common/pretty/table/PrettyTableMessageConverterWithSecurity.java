/*
 * Filters column output by the current security context before handing each field to the plain
 * converter's writer.
 */
package com.talrovex.common.pretty.table;

import com.talrovex.security.app.rpc.SecurityContext;
import com.fasterxml.jackson.core.JsonGenerator;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.List;

public class PrettyTableMessageConverterWithSecurity extends PrettyTableMessageConverter{

    @Override
    protected void doWriteField(JsonGenerator generator, Field field) throws IOException {
        // With a valid security resource, only fields named in its columns list are written;
        // otherwise every annotated field is.
        if(SecurityContext.getSecurityInfo().getSecurityResource().isValid()) {
            List<String> columns = SecurityContext.getSecurityInfo().getSecurityResource().columns();
            if (columns.contains(field.getName())) {
                super.doWriteField(generator, field);
            }
        }else{
            super.doWriteField(generator, field);
        }
    }

}
