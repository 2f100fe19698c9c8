/*
 * Runs the notification auto-configuration against a GreenMail SMTP server on a dynamic port.
 * ReporterUtil.email renders a named template with the given variables. It sends the result to the
 * configured receivers and the sender account, with the subject and body filled from the
 * variables. A context without receiver addresses fails to start.
 */
package com.talrovex.common.tools;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetupTest;
import com.talrovex.common.tools.notify.NotifyConfiguration;
import com.talrovex.common.tools.notify.ReporterUtil;

import java.util.Map;

import javax.mail.internet.MimeMessage;

import org.junit.jupiter.api.Test;
import org.springframework.boot.autoconfigure.AutoConfigurations;
import org.springframework.boot.autoconfigure.EnableAutoConfiguration;
import org.springframework.boot.autoconfigure.context.ConfigurationPropertiesAutoConfiguration;
import org.springframework.boot.autoconfigure.mail.MailSenderAutoConfiguration;
import org.springframework.boot.test.context.runner.ApplicationContextRunner;
import org.springframework.core.io.support.SpringFactoriesLoader;

import static org.assertj.core.api.Assertions.assertThat;

class MailReportTest {

    /**
     * The shared runner uses spring.mail.username as the sender, and each test adds its own port
     * and receiver properties.
     */
    private final ApplicationContextRunner runner = new ApplicationContextRunner()
            .withConfiguration(AutoConfigurations.of(ConfigurationPropertiesAutoConfiguration.class,
                    MailSenderAutoConfiguration.class, NotifyConfiguration.class))
            .withPropertyValues("spring.mail.host=127.0.0.1", "spring.mail.username=reporter@test.local");

    @Test
    void rendersTheTemplateAndMailsItToTheReceivers() throws Exception {
        // NotifyConfiguration has to be listed in the spring.factories auto-configuration entries,
        // otherwise applications would not load it on their own.
        assertThat(SpringFactoriesLoader.loadFactoryNames(EnableAutoConfiguration.class, null))
                .contains(NotifyConfiguration.class.getName());
        // A dynamic port keeps the test from clashing with anything already bound to the standard
        // test SMTP port.
        GreenMail greenMail = new GreenMail(ServerSetupTest.SMTP.dynamicPort());
        greenMail.start();
        try {
            runner.withPropertyValues("spring.mail.port=" + greenMail.getSmtp().getPort(),
                    "talrovex.tools.notify.receiver-emails=ops@test.local,dev@test.local").run(context -> {
                // The "day" variable fills the subject "Report Monday", and "orders" renders as
                // "Orders: 12" in the body.
                ReporterUtil.email("daily.html", Map.of("day", "Monday", "orders", 12));
                MimeMessage[] messages = greenMail.getReceivedMessages();
                // GreenMail stores one copy per recipient, and the two receivers plus the sender
                // address make three copies.
                assertThat(messages).hasSize(3);
                assertThat(messages[0].getSubject()).isEqualTo("Report Monday");
                assertThat(messages[0].getAllRecipients()).extracting(Object::toString)
                        .containsExactly("ops@test.local", "dev@test.local", "reporter@test.local");
                // The sender is the configured mail username.
                assertThat(messages[0].getFrom()[0].toString()).isEqualTo("reporter@test.local");
                assertThat(com.icegreen.greenmail.util.GreenMailUtil.getBody(messages[0])).contains("Orders: 12");
            });
        } finally {
            greenMail.stop();
        }
    }

    @Test
    void withoutReceiversTheApplicationDoesNotStart() {
        // The missing-receivers message is checked anywhere in the stack trace rather than only at
        // the root cause.
        runner.run(context -> assertThat(context.getStartupFailure())
                .hasStackTraceContaining("邮件通知者不能为空"));
    }
}
