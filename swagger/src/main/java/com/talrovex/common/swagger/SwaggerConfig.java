package com.talrovex.common.swagger;

import lombok.Data;
import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.context.annotation.Configuration;

/**
 * Swagger 配置
 */
@Data
@Configuration
@ConfigurationProperties("talrovex.swagger")
public class SwaggerConfig {

    /**
     * 标题
     */
    private String title;

    /**
     * 描述
     */
    private String description;

    /**
     * 团队地址
     */
    private String teamUrl;

    /**
     * 版本
     */
    private String version;

    /**
     * 服务地址，设置后开启Token鉴权
     */
    private String host;
}
