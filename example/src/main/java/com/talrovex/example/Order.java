/*
 * Order document kept in MongoDB; kid is assigned on save, and only pno carries @PrettyField.
 */
package com.talrovex.example;

import com.talrovex.common.pretty.table.annotation.PrettyField;

import java.time.LocalDateTime;

import lombok.Data;

@Data
public class Order {

    private Long kid;

    @PrettyField(order = 1, desc = "单号")
    private String pno;

    private LocalDateTime createTime;
}
