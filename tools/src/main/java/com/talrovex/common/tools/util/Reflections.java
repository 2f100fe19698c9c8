/*
 * Reflection helpers built on JavaBeans introspection. Two methods walk every property descriptor
 * of a bean's class and hand each one to a callback: one passes the getter's value and
 * annotations, the other only the name and annotations. Two more read a class-level annotation,
 * and one of them fails when the annotation is absent.
 */
package com.talrovex.common.tools.util;

import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationTargetException;
import java.util.Optional;

/**
 * 反射相关工具类
 */
public abstract class Reflections {

    /**
     * 解析Bean
     *
     * @param bean     Bean对象
     * @param consumer 属性处理器
     */
    public static void consumeBeanProperties(Object bean, PropertyConsumer consumer) {
        try {
            // Introspector includes properties inherited up to Object, so the "class" property is
            // passed too, with the bean's Class as its value.
            BeanInfo beanInfo = Introspector.getBeanInfo(bean.getClass());
            for (PropertyDescriptor propertyDescriptor : beanInfo.getPropertyDescriptors()) {
                // Both the value and the annotations come from the getter method, so annotations
                // placed only on a field are not passed to the consumer.
                consumer.accept(propertyDescriptor.getName(),
                        propertyDescriptor.getReadMethod().invoke(bean),
                        propertyDescriptor.getReadMethod().getAnnotations());
            }
        } catch (IntrospectionException | IllegalAccessException | InvocationTargetException e) {
            // Checked reflection failures become IllegalStateException with the original as cause.
            // This includes an exception thrown inside a getter, which arrives wrapped in
            // InvocationTargetException.
            throw new IllegalStateException(e);
        }
    }

    /**
     * 解析Bean对象
     *
     * @param bean     bean
     * @param consumer 字段处理器
     */
    public static void consumeBeanFields(Object bean, FieldConsumer consumer) {
        try {
            BeanInfo beanInfo = Introspector.getBeanInfo(bean.getClass());
            for (PropertyDescriptor propertyDescriptor : beanInfo.getPropertyDescriptors()) {
                // As above, annotations are read from the getter and not from any backing field,
                // and no getter is invoked.
                consumer.accept(propertyDescriptor.getName(),
                        propertyDescriptor.getReadMethod().getAnnotations());
            }
        } catch (IntrospectionException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * 非空注解
     *
     * @param bean            Bean对象
     * @param annotationClass 注解类
     * @param <T>             注解类
     * @return 注解对象
     */
    public static <T extends Annotation> T nonNullAnnotation(
            Object bean,
            Class<T> annotationClass) {
        // getAnnotation also returns a superclass annotation when its type is @Inherited. Absence
        // becomes an IllegalArgumentException naming the bean class and the annotation type.
        return Optional.ofNullable(bean.getClass().getAnnotation(annotationClass))
                .orElseThrow(() ->
                        new IllegalArgumentException(bean.getClass().getName() +
                                " non annotation[" + annotationClass + "]"));
    }

    /**
     * 获取注解对象
     *
     * @param beanClass       Bean Class对象
     * @param annotationClass 注解类
     * @param <T>             注解类
     * @return 注解对象
     */
    public static <T extends Annotation> T annotation(Class<?> beanClass,
                                                      Class<T> annotationClass) {
        // Unlike nonNullAnnotation, this returns null when the class lacks the annotation.
        return beanClass.getAnnotation(annotationClass);
    }


    /**
     * 属性处理器
     */
    @FunctionalInterface
    public interface PropertyConsumer {
        /**
         * 处理，数据属性、及属性绑定的注解
         *
         * @param name        属性名
         * @param value       属性值
         * @param annotations 注解
         */
        void accept(String name, Object value, Annotation[] annotations);
    }

    /**
     * 字段处理器
     */
    @FunctionalInterface
    public interface FieldConsumer {
        /**
         * 处理，字段值、及字段绑定的注解
         *
         * @param name        字段名
         * @param annotations 注解
         */
        void accept(String name, Annotation[] annotations);
    }
}
