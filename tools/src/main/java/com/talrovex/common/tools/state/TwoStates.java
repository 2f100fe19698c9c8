package com.talrovex.common.tools.state;

/**
 * 表示2个状态常量
 */
public class TwoStates {

    /**
     * 正常状态值
     */
    public static int NORMAL = 1;

    /**
     * 失败状态值
     */
    public static int FAILED = 0;
}
