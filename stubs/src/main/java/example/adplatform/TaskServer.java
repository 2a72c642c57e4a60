// Stand-in for the ad platform's task server: the atn and task-report endpoints that the ad
// library's TaskResultHelper calls. It runs on this machine; HttpLite reaches it when the system
// property "advlib.server" is set to url().
package example.adplatform;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Function;

/**
 * GET /app/guidetask/atn?tk=T issues a new atn for the tk: {"code":0,"data":{"atn":"..."}}
 * (code 1 without a tk). GET /app/guidetask/report?atn=A&... records the report and answers
 * {"code":C}: 0 for an atn it issued and that was not reported yet, 2 for an atn it never
 * issued, 3 for one already reported.
 */
public class TaskServer {

    private final HttpServer server;
    private final Map<String, String> tkByAtn = new ConcurrentHashMap<>();
    private final Set<String> reportedAtns = ConcurrentHashMap.newKeySet();
    private final List<Map<String, String>> reports = new CopyOnWriteArrayList<>();

    public TaskServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/app/guidetask/atn", exchange -> answer(exchange, this::atn));
        server.createContext("/app/guidetask/report", exchange -> answer(exchange, this::report));
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** The reports received, each as its query parameters. */
    public List<Map<String, String>> reports() {
        return reports;
    }

    public void stop() {
        server.stop(0);
    }

    private String atn(Map<String, String> query) {
        String tk = query.get("tk");
        if (tk == null || tk.isEmpty()) {
            return "{\"code\":1,\"msg\":\"no tk\"}";
        }
        String atn = UUID.randomUUID().toString();
        tkByAtn.put(atn, tk);
        return "{\"code\":0,\"data\":{\"atn\":\"" + atn + "\"}}";
    }

    private String report(Map<String, String> query) {
        reports.add(query);
        String atn = query.getOrDefault("atn", "");
        int code = !tkByAtn.containsKey(atn) ? 2 : reportedAtns.add(atn) ? 0 : 3;
        return "{\"code\":" + code + "}";
    }

    static void answer(HttpExchange exchange, Function<Map<String, String>, String> handler) throws IOException {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                query.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        byte[] body = handler.apply(query).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
