// Stand-in for the app's servers: the "more apps" API (POST json_data/video.php, answered with the
// app list JSON file it is given) and the store listing page (any GET under /store/apps/details,
// answered with a "Current Version" element whose sibling holds the version it is given).
// The app reaches it through the system properties videodownloader.api (http://127.0.0.1:PORT/json_data/)
// and videodownloader.store (http://127.0.0.1:PORT).
package unnamed;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public final class StubServer {

    private final HttpServer server;

    private StubServer(HttpServer server) {
        this.server = server;
    }

    /** Starts on 127.0.0.1:port (0 picks a free port); the JSON file is read on every request. */
    public static StubServer start(int port, final File appsJson, final String version) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/json_data/video.php", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                if (!"POST".equals(exchange.getRequestMethod())) {
                    send(exchange, 405, "text/plain", new byte[0]);
                    return;
                }
                send(exchange, 200, "application/json", Files.readAllBytes(appsJson.toPath()));
            }
        });
        server.createContext("/store/apps/details", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String html = "<html><body><div class=\"details\"><div>Current Version</div><span>"
                        + version + "</span></div></body></html>";
                send(exchange, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
            }
        });
        server.start();
        return new StubServer(server);
    }

    private static void send(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
        InputStream in = exchange.getRequestBody();
        while (in.read() != -1) {
            // the request body is not used
        }
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** Arguments: port, path of the app list JSON file, store version. */
    public static void main(String[] args) throws IOException {
        StubServer stub = start(Integer.parseInt(args[0]), new File(args[1]), args[2]);
        System.out.println("StubServer listening on http://127.0.0.1:" + stub.port());
    }
}
