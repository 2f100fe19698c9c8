/*
 * Static string helpers for emptiness checks, camel-case and underscore conversion, capitalizing a
 * first letter, and filling {} placeholders in order. They also join list elements with a
 * per-element prefix and suffix, and sqlArray builds a parenthesized SQL list on that join,
 * quoting any text values.
 */
package com.talrovex.common.tools.util;

import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.springframework.util.Assert;

/**
 * 字符串工具类
 */
public abstract class Strings {

    /**
     * str是否为空字符串
     *
     * @param string 字符串
     * @return true 为空字符串
     */
    public static boolean isEmpty(String string) {
        // Both null and "" count as empty, but whitespace-only strings do not.
        return Objects.isNull(string) || string.length() == 0;
    }

    /**
     * str是否为非空字符串
     *
     * @param string 字符串
     * @return true 为非空字符串
     */
    public static boolean nonEmpty(String string) {
        return !isEmpty(string);
    }

    /**
     * 驼峰转下划线命名
     *
     * @param para 待处理字符串
     */
    public static String humpToUnderline(String para) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < para.length(); i++) {
            if (i == 0 && Character.isUpperCase(para.charAt(i))) {
                // Adding 32 maps ASCII A–Z to a–z. For example, "UserName" becomes "user_name".
                sb.append((char) (para.charAt(i) + 32));
            } else if (Character.isUpperCase(para.charAt(i)) && i > 0) {
                sb.append('_').append((char) (para.charAt(i) + 32));

            } else {
                sb.append(para.charAt(i));
            }
        }
        return sb.toString();
    }

    /**
     * 下划线命名转驼峰
     *
     * @param underlineString 待处理字符串
     * @return  驼峰命名字符串
     */
    public static String underlineToHump(String underlineString) {
        StringBuilder resultString = new StringBuilder();
        // flag marks that one or more underscores were just seen. Any run of underscores is
        // dropped and the next character is uppercased, so "user__name" becomes "userName" and
        // "_id" becomes "Id". Trailing underscores simply disappear.
        int flag = 0;
        for (int i = 0; i < underlineString.length(); i++) {
            if (underlineString.charAt(i) == '_') {
                flag++;
            } else {
                if (flag > 0) {
                    flag = 0;
                    resultString.append(Character.toUpperCase(underlineString.charAt(i)));
                } else {
                    resultString.append(underlineString.charAt(i));

                }
            }
        }
        return resultString.toString();
    }

    /**
     * 首字母大写
     * @param word 待处理单词
     * @return  大写开头单词
     */
    public static String firstUpperCase(String word) {
        // An empty word throws StringIndexOutOfBoundsException from charAt(0).
        return (Character.isUpperCase(word.charAt(0)) ? word.charAt(0) : Character.toUpperCase(word.charAt(0)))
                + word.substring(1);
    }

    /**
     * 模板类
     *
     * @param pattern 模板串
     * @param args    参数
     * @return 处理后的字符串
     */
    public static String template(String pattern, Object... args) {
        // A null pattern is rendered as the text "null".
        pattern = Optional.ofNullable(pattern).orElse("null");
        StringBuilder finalStr = new StringBuilder();
        int index = 0;
        for (int i = 0; i < pattern.length(); i++) {
            char c = pattern.charAt(i);
            // A '{' in the last position has no following character, so it is copied as is.
            if (c == '{' && pattern.length() > i + 1) {
                i = i + 1;
                if (pattern.charAt(i) == '}') {
                    // Arguments are used left to right, and a null argument prints as "null".
                    // Placeholders beyond the arguments stay literal and extra arguments are
                    // ignored, so template("{}+{}={}", 1, 2) gives "1+2={}".
                    if (index < args.length) {
                        finalStr.append(Optional.ofNullable(args[index++]).orElse("null").toString());
                        continue;
                    } else {
                        finalStr.append("{}");
                        continue;
                    }

                }
                // '{' was followed by a character other than '}', and i was advanced above. Stepping
                // back lets that character be processed normally.
                i = i - 1;
            }
            finalStr.append(c);
        }
        return finalStr.toString();
    }

    /**
     * list使用标签拼接
     *
     * @param delimiter 分隔符
     * @param prefix    前缀处理
     * @param suffix    后缀处理
     * @param elements  对象
     * @return String
     */
    public static String join(String delimiter, Function<String, String> prefix, Function<String, String> suffix,
                              List<?> elements) {
        StringBuilder stringBuilder = new StringBuilder();
        for (Object element : elements) {
            // Prefix and suffix each receive the element's toString(), so a null element throws
            // NullPointerException.
            stringBuilder.append(prefix.apply(element.toString())).append(element)
                    .append(suffix.apply(element.toString())).append(delimiter);
        }
        /* 去掉末尾多余的分隔符 */
        if (!elements.isEmpty()) {
            // Only the single trailing delimiter is removed: with ",", [a, b] builds "a,b," and
            // then becomes "a,b". An empty list returns "".
            stringBuilder.delete(stringBuilder.length() - delimiter.length(), stringBuilder.length());
        }
        return stringBuilder.toString();
    }

    /**
     * list使用分隔符拼接
     *
     * @param delimiter 分隔符
     * @param elements  元素集合
     * @return String
     */
    public static String join(String delimiter, List<?> elements) {
        return join(delimiter, e -> "", e -> "", elements);
    }

    /**
     * 字符串转SQL数组字符串
     *
     * @param values 字符串列表
     * @return String
     */
    public static String sqlArray(List<?> values) {
        Assert.notNull(values, "values must not null!");
        if (values.isEmpty()) {
            return "()";
        }
        // Elements stay unquoted only if every one is a Number, so [1, 2] gives "(1,2)". A single
        // non-number makes all elements quoted.
        if (values.stream().allMatch(e -> e instanceof Number)) {
            return "(" + Strings.join(",", values) + ")";
        }
        // Single quotes are doubled as SQL escaping, so ["O'Neil", 3] gives "('O''Neil','3')".
        List<String> literals = values.stream()
                .map(e -> e.toString().replace("'", "''"))
                .collect(Collectors.toList());
        return "(" + Strings.join(",", e -> "'", e -> "'", literals) + ")";
    }

}
