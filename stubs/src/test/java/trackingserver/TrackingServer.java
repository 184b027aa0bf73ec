// Stands in for the tracking server that com.talrevan.TalreVanSDK reports to (not the real service):
// a local HTTP server on the port of the "talrevan.trackingUrl" setting that records each request it
// gets and answers 200, or 500 while it is told to refuse.
package trackingserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class TrackingServer {
    /** Path and query (as sent) of each request received, oldest first. */
    public static final List<String> requests = new CopyOnWriteArrayList<String>();
    /** While true every request is answered with HTTP 500. */
    public static volatile boolean refuse;

    private static HttpServer server;

    private TrackingServer() {
    }

    /** Starts the server once per JVM; clears the records and answers 200 again. */
    public static synchronized void start() throws IOException {
        requests.clear();
        refuse = false;
        if (server != null) {
            return;
        }
        int port = URI.create(System.getProperty("talrevan.trackingUrl")).getPort();
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", TrackingServer::answer);
        server.start();
    }

    private static void answer(HttpExchange exchange) throws IOException {
        requests.add(exchange.getRequestURI().toString());
        byte[] body = (refuse ? "refused" : "ok").getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(refuse ? 500 : 200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
