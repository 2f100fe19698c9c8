/*
 * Starts a stub card-check server on a free port and points BankCards at it through a system
 * property. It checks the fields of a valid card, a card reported as invalid, and a null card
 * number. The property is cleared and the server stopped in a finally block, so later tests do not
 * reach a dead address.
 */
package com.talrovex.common.tools;

import com.talrovex.common.tools.finance.BankCards;
import com.talrovex.common.tools.finance.BankIdentifyInfo;
import com.talrovex.stubs.CardCheckServer;

import org.junit.jupiter.api.Test;

import static org.assertj.core.api.Assertions.assertThat;

class BankCardsTest {

    @Test
    void identifiesCardsThroughTheCheckService() throws Exception {
        CardCheckServer server = new CardCheckServer(0).start();
        // BankCards finds the service address through this property, so it must be set before
        // identify is called.
        System.setProperty(BankCards.IDENTIFY_URL_PROPERTY, "http://127.0.0.1:" + server.port());
        try {
            BankIdentifyInfo info = BankCards.identify("6222020000000000000");
            assertThat(info.isValid()).isTrue();
            assertThat(info.getBankCard()).isEqualTo("6222020000000000000");
            assertThat(info.getBankId()).isEqualTo("ICBC");
            assertThat(info.getBankName()).isEqualTo("中国工商银行");
            assertThat(info.getBankLogo()).endsWith("ICBC");
            BankIdentifyInfo invalid = BankCards.identify("6222020000000000001");
            assertThat(invalid.isValid()).isFalse();
            assertThat(invalid.getBankId()).isNull();
            // A null card number gives an invalid result rather than an exception.
            assertThat(BankCards.identify(null).isValid()).isFalse();
        } finally {
            System.clearProperty(BankCards.IDENTIFY_URL_PROPERTY);
            server.stop();
        }
    }
}
