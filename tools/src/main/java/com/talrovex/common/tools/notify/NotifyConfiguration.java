/*
 * Binds the talrovex.tools.notify properties, requiring a non-empty receiverEmails list. It scans
 * this package so the reporter components are registered, and it supplies the FreeMarker
 * configuration that EmailReporter receives.
 */
package com.talrovex.common.tools.notify;

import freemarker.template.TemplateExceptionHandler;

import java.io.IOException;
import java.util.List;

import javax.validation.constraints.NotEmpty;

import lombok.Data;
import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;
import org.springframework.validation.annotation.Validated;

@Configuration
@ComponentScan
@Data
@ConfigurationProperties("talrovex.tools.notify")
@Validated
public class NotifyConfiguration {

    @NotEmpty(message = "邮件通知者不能为空")
    private List<String> receiverEmails;

    @Bean
    public freemarker.template.Configuration freeMarkerConfiguration() throws IOException {
        freemarker.template.Configuration cfg =
                new freemarker.template.Configuration(freemarker.template.Configuration.VERSION_2_3_28);
        cfg.setDefaultEncoding("UTF-8");
        // Template errors are rethrown rather than written into the output. Logging them is turned
        // off, so they surface only through the caller's exception handling.
        cfg.setTemplateExceptionHandler(TemplateExceptionHandler.RETHROW_HANDLER);
        cfg.setLogTemplateExceptions(false);
        cfg.setWrapUncheckedExceptions(true);
        return cfg;
    }
}
