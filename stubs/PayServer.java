// Stand-in of the payment server that the recharge screen calls (not the real service). It answers
// amount info from its own settings and, for a pay-address request whose amount is within the
// limits, issues a new deposit address for that order. Answers are {code, message, data}, code 0
// for success. Run: java stubs/PayServer.java [port] [min] [max] [hourly limit] [rate]

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PayServer {
    private static final String BASE58 = "123456789ABCDEFGHJKLMNPQRSTUVWXYZabcdefghijkmnopqrstuvwxyz";
    private static final SecureRandom RANDOM = new SecureRandom();

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        int min = args.length > 1 ? Integer.parseInt(args[1]) : 10;
        int max = args.length > 2 ? Integer.parseInt(args[2]) : 5000;
        int hourLimit = args.length > 3 ? Integer.parseInt(args[3]) : 20000;
        float rate = args.length > 4 ? Float.parseFloat(args[4]) : 7.25f;
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/amountInfo", exchange -> answer(exchange, 0, "ok", String.format(
                "{\"transferLimitMin\":%d,\"transferLimitMax\":%d,\"transferLimitHour\":%d,\"rate\":%s}",
                min, max, hourLimit, rate)));
        server.createContext("/payAddress", exchange -> {
            String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            Matcher field = Pattern.compile("(?:^|&)amount=(\\d{1,18})(?:&|$)").matcher(form);
            long amount = field.find() ? Long.parseLong(field.group(1)) : -1;
            if (amount < min || amount > max) {
                answer(exchange, 1, "The amount must be from " + min + " to " + max + " USDT.", "null");
            } else {
                answer(exchange, 0, "ok", "{\"address\":\"" + newAddress() + "\",\"amount\":\"" + amount + "\"}");
            }
        });
        server.start();
        System.out.println("PayServer listening on http://localhost:" + port + "/");
    }

    /** A new TRON-style deposit address: "T" and 33 random base58 characters. */
    private static String newAddress() {
        StringBuilder address = new StringBuilder("T");
        for (int i = 0; i < 33; i++) {
            address.append(BASE58.charAt(RANDOM.nextInt(BASE58.length())));
        }
        return address.toString();
    }

    private static void answer(HttpExchange exchange, int code, String message, String data) throws IOException {
        byte[] body = String.format("{\"code\":%d,\"message\":\"%s\",\"data\":%s}", code, message, data)
                .getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
