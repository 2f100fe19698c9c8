package com.talrovex.common.tools.util;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Map;
import java.util.Optional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 文件模板
 */
public abstract class FileTemplate {

    private static final Logger LOG = LoggerFactory.getLogger(FileTemplate.class);

    /**
     * Written in place of any variable missing from vars, so unresolved names stay visible in the
     * output.
     */
    private static final String EMPTY_VAR = "EMPTY_VAR";

    /**
     * 代码模板
     *
     * @param tplPath  模板路径
     * @param htmlPath 目标路径
     * @param vars     模板变量
     * @throws IOException IOException
     */
    public static void template(String tplPath,
                                String htmlPath,
                                Map<String, String> vars) throws IOException {
        template(Paths.get(tplPath), Paths.get(htmlPath), vars);
    }

    /**
     * 代码模板
     *
     * @param tpl  模板路径
     * @param html 目标路径
     * @param vars 模板变量
     * @throws IOException IOException
     */
    public static void template(Path tpl,
                                Path html,
                                Map<String, String> vars) throws IOException {
        try (
                /* 模板位置 */
                FileInputStream fileInputStream = new FileInputStream(tpl.toFile());

                /* 目标位置 */
                FileOutputStream fileOutputStream = new FileOutputStream(html.toFile());
        ) {
            template(fileInputStream, fileOutputStream, vars);
        }
    }

    /**
     * 文件模板
     *
     * @param in   输入流
     * @param out  输出流
     * @param vars 模板变量
     * @throws IOException IOException
     */
    public static void template(InputStream in,
                                OutputStream out,
                                Map<String, String> vars) throws IOException {
        // flag counts the characters buffered since the last '$'. 0 means no placeholder is being
        // read.
        int flag = 0;
        int raw;
        /* 匹配字段 */
        StringBuilder tmp = new StringBuilder();
        /* 变量字段 */
        StringBuilder varVal = new StringBuilder();
        // Reads one byte at a time and casts it to char, so buffered text turns back into the same
        // bytes through ISO-8859-1. Outside a placeholder the raw byte is written unchanged.
        while ((raw = in.read()) != -1) {
            char c = (char) raw;
            /* $符号表示开始匹配 */
            if (c == '$' || (flag > 0 && c == '{')) {
                flag++;
                tmp.append(c);
                continue;
            }
            /* 匹配过长则放弃，原样输出已缓存字符 */
            if (flag >= 30) {
                out.write(tmp.toString().getBytes(StandardCharsets.ISO_8859_1));
                flag = 0;
                varVal.delete(0, varVal.length());
                tmp.delete(0, tmp.length());
            }
            /* 不在匹配中则原样输出 */
            if (flag == 0) {
                out.write(raw);
            }
            /* 找到匹配字符 */
            if (c == '}' && flag > 0) {
                // varVal holds the text after "${". For example, "${name}" with vars {name=Tom}
                // writes Tom.
                String name = new String(varVal.toString().getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
                String value = Optional.ofNullable(vars.get(name)).orElse(EMPTY_VAR);
                LOG.debug("Variable: {}, value: {}", name, value);
                out.write(value.getBytes(StandardCharsets.UTF_8));
                flag = 0;
                varVal.delete(0, varVal.length());
                tmp.delete(0, tmp.length());
            }
            // Inside a placeholder, each character goes both to tmp, which is the raw text for
            // flushing, and to varVal, which is the name.
            if (flag > 0) {
                flag++;
                tmp.append(c);
                varVal.append(c);
            }
        }
        /* 未闭合的匹配原样输出 */
        out.write(tmp.toString().getBytes(StandardCharsets.ISO_8859_1));
    }

}
