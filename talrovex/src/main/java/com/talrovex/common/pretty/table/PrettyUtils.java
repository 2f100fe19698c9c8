/*
 * Tells whether a class's output should be prettified: the class carries the PrettyTable
 * annotation or is assignable to either PrettyTable type.
 */
package com.talrovex.common.pretty.table;

public abstract class PrettyUtils {

    public static boolean shouldPretty(Class<?> clazz){
        return clazz.getAnnotation(com.talrovex.common.pretty.table.annotation.PrettyTable.class) != null ||
                PrettyTable.class.isAssignableFrom(clazz) ||
                com.talrovex.common.pretty.table.view.PrettyTable.class.isAssignableFrom(clazz);
    }
}
