/*
 * Builds new bean instances of a requested class and fills them by copying matching properties
 * from source objects, either from a single object or from each element of a list. Both methods
 * create the target through its public no-argument constructor and turn any reflective failure
 * into IllegalStateException.
 */
package com.talrovex.common.tools.bean;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.springframework.beans.BeanUtils;

/**
 * 集合类型转换
 */
public class EasyBeans {

    private EasyBeans(){}

    /**
     * 源数据转换目标类型
     * @param listSrc 源数据类型
     * @param targetType 目标类型
     * @param <T>  要转换的类型
     * @return 转换后的数据集合
     */
    public static <T> List<T> newTypeList(Object listSrc,Class<T> targetType){
        Objects.requireNonNull(listSrc);
        // Any source that is not a List, including a Set or an array, is rejected with
        // IllegalArgumentException.
        if(!(listSrc instanceof List)){
            throw new IllegalArgumentException("src not is a list!");
        }
        List<Object> src = (List<Object>) listSrc;
        List<T> target = new ArrayList<>(src.size());
        try {
            // An empty list returns an empty result without touching targetType, so a null type
            // only fails when there is at least one element.
            for(Object s : src){
                T to = targetType.getConstructor().newInstance();
                BeanUtils.copyProperties(s,to);
                target.add(to);
            }
            return target;
        } catch (InstantiationException | IllegalAccessException | InvocationTargetException | NoSuchMethodException e) {
            throw new IllegalStateException("target item not a java bean!");
        }
    }

    /**
     * 源数据转换目标类型
     * @param bean 源数据
     * @param type 目标类型
     * @param <T>  目标类型
     * @return 转换后的数据
     */
    public static <T> T newTypeBean(Object bean,Class<T> type){
        Objects.requireNonNull(bean);
        Objects.requireNonNull(type);
        try {
            T t = type.getConstructor().newInstance();
            BeanUtils.copyProperties(bean, t);
            return t;
        } catch (InstantiationException | IllegalAccessException | InvocationTargetException | NoSuchMethodException e) {
            throw new IllegalStateException("target item not a java bean!");
        }
    }
}
