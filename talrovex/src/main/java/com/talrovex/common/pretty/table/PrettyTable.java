package com.talrovex.common.pretty.table;

/**
 * 实现该接口的类以PrettyTable输出，数据对象类型由类上的
 * {@link com.talrovex.common.pretty.table.annotation.PrettyTable} 注解描述
 */
public interface PrettyTable {
}
