/*
 * Starts a minimal Spring context with only configuration-properties auto-configuration and the
 * encryption switch. With a password set, an Encryption bean turns strings and byte arrays into
 * different ciphertext and back. A blank password stops the context from starting.
 */
package com.talrovex.common.tools;

import com.talrovex.common.tools.encryption.EnableTalroVexEncryption;
import com.talrovex.common.tools.encryption.Encryption;

import org.junit.jupiter.api.Test;
import org.springframework.boot.autoconfigure.AutoConfigurations;
import org.springframework.boot.autoconfigure.context.ConfigurationPropertiesAutoConfiguration;
import org.springframework.boot.test.context.runner.ApplicationContextRunner;

import static org.assertj.core.api.Assertions.assertThat;

class EncryptionTest {

    @EnableTalroVexEncryption
    static class Application {
    }

    /**
     * The runner is shared, and each test adds its own password property before running it.
     */
    private final ApplicationContextRunner runner = new ApplicationContextRunner()
            .withConfiguration(AutoConfigurations.of(ConfigurationPropertiesAutoConfiguration.class))
            .withUserConfiguration(Application.class);

    @Test
    void stringsAndBytesGoToCipherTextAndBack() {
        runner.withPropertyValues("talrovex.tools.encryption.password=s3cret").run(context -> {
            Encryption encryption = context.getBean(Encryption.class);
            // The round trip has to keep non-ASCII text and the space unchanged.
            String cipher = encryption.encrypt("转账 100");
            assertThat(cipher).isNotEqualTo("转账 100");
            assertThat(encryption.decrypt(cipher)).isEqualTo("转账 100");
            byte[] cipherBytes = encryption.encrypt(new byte[]{1, 2, 3});
            assertThat(cipherBytes).isNotEqualTo(new byte[]{1, 2, 3});
            assertThat(encryption.decrypt(cipherBytes)).containsExactly(1, 2, 3);
        });
    }

    @Test
    void withoutPasswordTheApplicationDoesNotStart() {
        // A password of a single space counts as missing, and the root cause of the startup
        // failure carries the configured message.
        runner.withPropertyValues("talrovex.tools.encryption.password= ").run(context ->
                assertThat(context.getStartupFailure()).hasRootCauseMessage("请配置加密密码"));
    }
}
