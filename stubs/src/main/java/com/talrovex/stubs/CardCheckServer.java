package com.talrovex.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Stand-in for the outside bank card check service that BankCards.identify queries. It answers
 * GET /validateAndCacheCardInfo.json?cardNo=... with JSON computed from the card number: a card is
 * "validated" when it is all digits, passes the Luhn check and starts with a known prefix, and then
 * "bank" names the bank code of that prefix.
 */
public class CardCheckServer {

    private static final Map<String, String> PREFIX_TO_BANK = Map.of(
            "622202", "ICBC",
            "622848", "ABC",
            "621661", "BOC",
            "621700", "CCB",
            "622588", "CMB");

    private final HttpServer server;

    public CardCheckServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/validateAndCacheCardInfo.json", this::answer);
    }

    public CardCheckServer start() {
        server.start();
        return this;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void answer(HttpExchange exchange) throws IOException {
        String cardNo = "";
        String query = exchange.getRequestURI().getRawQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            if (pair.startsWith("cardNo=")) {
                cardNo = URLDecoder.decode(pair.substring(7), StandardCharsets.UTF_8);
            }
        }
        String bank = bankOf(cardNo);
        String json = bank == null
                ? "{\"validated\":false}"
                : "{\"validated\":true,\"bank\":\"" + bank + "\"}";
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json;charset=UTF-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    static String bankOf(String cardNo) {
        if (!cardNo.matches("\\d{12,19}") || !luhn(cardNo)) {
            return null;
        }
        return PREFIX_TO_BANK.get(cardNo.substring(0, 6));
    }

    static boolean luhn(String digits) {
        int sum = 0;
        for (int i = 0; i < digits.length(); i++) {
            int d = digits.charAt(digits.length() - 1 - i) - '0';
            if (i % 2 == 1) {
                d = d * 2 > 9 ? d * 2 - 9 : d * 2;
            }
            sum += d;
        }
        return sum % 10 == 0;
    }
}
