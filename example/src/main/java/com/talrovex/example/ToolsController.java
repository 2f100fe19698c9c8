/*
 * Demonstration endpoints for library tools: encryption round trips, id generation, bank card
 * identification and emailed reports.
 */
package com.talrovex.example;

import com.talrovex.common.tools.encryption.Encryption;
import com.talrovex.common.tools.finance.BankCards;
import com.talrovex.common.tools.finance.BankIdentifyInfo;
import com.talrovex.common.tools.id.IdUtils;
import com.talrovex.common.tools.notify.ReporterUtil;

import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/tools")
public class ToolsController {

    private final Encryption encryption;

    public ToolsController(Encryption encryption) {
        this.encryption = encryption;
    }

    @GetMapping("/encryption")
    public Map<String, String> encryption(@RequestParam String text) {
        // The String and byte[] overloads are exercised separately; the bytes use UTF-8 both ways.
        String cipher = encryption.encrypt(text);
        byte[] bytes = encryption.encrypt(text.getBytes(StandardCharsets.UTF_8));
        // Returns the ciphertext alongside both decrypted forms, so a caller can check that each
        // round trip gives back text.
        return Map.of("cipher", cipher,
                "decrypted", encryption.decrypt(cipher),
                "bytesDecrypted", new String(encryption.decrypt(bytes), StandardCharsets.UTF_8));
    }

    @GetMapping("/ids")
    public Map<String, Long> ids() {
        // id and next come from two successive calls; dateId comes from the date-based generator.
        return Map.of("id", IdUtils.nextId(), "next", IdUtils.nextId(), "dateId", IdUtils.nextDateId());
    }

    @GetMapping("/bank-card")
    public BankIdentifyInfo bankCard(@RequestParam(required = false) String cardNo) {
        // cardNo is optional and is passed on as is, including null.
        return BankCards.identify(cardNo);
    }

    @PostMapping("/report")
    public void report(@RequestBody Map<String, Object> model) {
        // Sends an email rendered from the report.html template with the request body as its
        // model.
        ReporterUtil.email("report.html", model);
    }
}
