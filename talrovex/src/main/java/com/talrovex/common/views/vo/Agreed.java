package com.talrovex.common.views.vo;

import lombok.Data;

/**
 * 约定的响应信息
 */
@Data
public class Agreed {

    /**
     * 响应码
     */
    private int code;

    /**
     * 响应信息
     */
    private String message;
}
