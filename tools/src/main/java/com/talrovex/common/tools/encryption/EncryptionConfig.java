package com.talrovex.common.tools.encryption;

import lombok.Data;
import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.context.annotation.Configuration;

/**
 * 加密配置
 */
@Data
@Configuration
@ConfigurationProperties("talrovex.tools.encryption")
public class EncryptionConfig {

    /**
     * 加密密码
     */
    private String password;
}
