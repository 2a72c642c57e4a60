// Stand-in for the app's desktop API, which the calendar widget's HttpCallManager.fetchDesktopInfo
// calls. It runs on this machine; the app reaches it when the system property "widget.api.host" is
// set to url().
package example.shopapi;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/**
 * POST /activity.desktop.Default/GetDesktopInfo answers the desktop info last given to
 * setDesktopInfo (JSON: the day's calendar, the widget's list and its jump URL); before any is
 * given it answers 503, as a server that has none to give.
 */
public class DesktopServer {

    private final HttpServer server;
    private volatile String desktopInfo;

    public DesktopServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/activity.desktop.Default/GetDesktopInfo", this::getDesktopInfo);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void setDesktopInfo(String json) {
        desktopInfo = json;
    }

    public void stop() {
        server.stop(0);
    }

    private void getDesktopInfo(HttpExchange exchange) throws IOException {
        String info = desktopInfo;
        byte[] body = info == null ? new byte[0] : info.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(info == null ? 503 : 200, info == null ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
