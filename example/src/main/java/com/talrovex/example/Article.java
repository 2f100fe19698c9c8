/*
 * Request body and stored row for an article; the controller's save requires a non-blank title.
 */
package com.talrovex.example;

import javax.validation.constraints.NotBlank;

import lombok.Data;

@Data
public class Article {

    private Long id;

    @NotBlank(message = "title must not be blank")
    private String title;

    private String author;

    private Integer readCount;
}
