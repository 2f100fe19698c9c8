package com.talrovex.common.tools.notify;

/**
 * Renders the named template with the given object and delivers the result. EmailReporter sends it
 * by mail.
 */
public interface Reporter {

    /**
     * 报表通知
     *
     * @param htmlFile HTML文件
     * @param context  Java对象
     */
    void report(String htmlFile, Object context);
}
