/*
 * Stand-in for the bank's internal API gateway, which can't be had here: its OAuth2
 * client-credentials token endpoint and, behind it, any API that takes the issued bearer token
 * (answered with an echo of the request). Not part of the library.
 *
 * Run: java stubs/InternalApiServer.java [port] [clientId] [clientSecret]
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Serves an OAuth2 client-credentials token endpoint at POST /oauth/token, which issues a random
 * UUID only when the Basic header matches the configured id and secret and grant_type is
 * client_credentials. It adds that UUID to a shared in-memory set. Every other request must carry
 * a Bearer token from that set, and gets back its method, path and B3 trace headers as JSON.
 * Tokens are never removed, so the advertised expires_in is not enforced.
 */
public class InternalApiServer {
    private static final int EXPIRES_IN = 3600;

    private final String clientId;
    private final String clientSecret;
    private final Set<String> issuedTokens = ConcurrentHashMap.newKeySet();

    InternalApiServer(String clientId, String clientSecret) {
        this.clientId = clientId;
        this.clientSecret = clientSecret;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        InternalApiServer gateway = new InternalApiServer(
                args.length > 1 ? args[1] : "example-client", args.length > 2 ? args[2] : "example-secret");
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", gateway::handle);
        server.start();
        System.out.println("internal API stand-in listening on http://localhost:" + port);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try (exchange) {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String path = exchange.getRequestURI().getPath();
            String authorization = exchange.getRequestHeaders().getFirst("Authorization");
            System.out.println(exchange.getRequestMethod() + " " + path);

            if ("POST".equals(exchange.getRequestMethod()) && "/oauth/token".equals(path)) {
                String expected = "Basic " + Base64.getEncoder()
                        .encodeToString((clientId + ":" + clientSecret).getBytes(StandardCharsets.UTF_8));
                if (!expected.equals(authorization) || !"client_credentials".equals(formValue(body, "grant_type"))) {
                    send(exchange, 401, "{\"error\":\"invalid_client\"}");
                    return;
                }
                String token = UUID.randomUUID().toString();
                issuedTokens.add(token);
                send(exchange, 200, "{\"access_token\":\"" + token + "\",\"token_type\":\"bearer\",\"expires_in\":"
                        + EXPIRES_IN + "}");
                return;
            }

            if (authorization == null || !authorization.startsWith("Bearer ")
                    || !issuedTokens.contains(authorization.substring("Bearer ".length()))) {
                send(exchange, 401, "{\"error\":\"invalid_token\"}");
                return;
            }
            send(exchange, 200, "{\"method\":" + quote(exchange.getRequestMethod())
                    + ",\"path\":" + quote(path)
                    + ",\"x-b3-traceId\":" + quote(exchange.getRequestHeaders().getFirst("x-b3-traceId"))
                    + ",\"x-b3-parentSpanId\":" + quote(exchange.getRequestHeaders().getFirst("x-b3-parentSpanId"))
                    + "}");
        }
    }

    private static String formValue(String form, String name) {
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && name.equals(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8))) {
                return URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            }
        }
        return null;
    }

    private static String quote(String value) {
        if (value == null) {
            return "null";
        }
        return "\"" + value.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private static void send(HttpExchange exchange, int status, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
