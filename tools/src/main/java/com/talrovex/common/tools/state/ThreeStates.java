/*
 * Holds three int status codes: 1 normal, 0 failed, -1 invalid.
 */
package com.talrovex.common.tools.state;

/**
 * 3个状态值
 */
@SuppressWarnings("AlibabaUndefineMagicConstant")
public class ThreeStates {
    public final static int NORMAL = 1;
    public final static int FAILED = 0;
    public final static int INVALID = -1;
}
