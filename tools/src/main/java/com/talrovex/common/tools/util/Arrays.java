package com.talrovex.common.tools.util;

import java.util.Objects;

/**
 * 数组工具类
 */
public abstract class Arrays {

    /**
     * 查找元素位置
     *
     * @param array 数组
     * @param value 元素
     * @param <T>   元素类型
     * @return 元素下标，不存在时为-1
     */
    public static <T> int roundFind(T[] array, T value) {
        for (int i = 0; i < array.length; i++) {
            if (Objects.equals(array[i], value)) {
                return i;
            }
        }
        return -1;
    }
}
