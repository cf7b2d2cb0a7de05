/*
 * Answers each request on a loopback HttpServer, bound to a free port, from a map that page fills.
 * A registered path gets its status, its content type when one was given, and its bytes; any other
 * path gets a 404 with no body. Every request URI is appended to requests, and url gives the
 * absolute address of a path.
 */
package app.download;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A static file server on 127.0.0.1 for the tests: each path answers with its status, content type
 * and bytes; any other path is 404. The requests it got are kept in order.
 */
public final class LocalServer implements AutoCloseable {

    private final HttpServer server;
    /**
     * Holds the status, the content type (which may be null) and the body for each exact path. The
     * map is concurrent because the handler reads it on server threads while the test thread fills
     * it.
     */
    private final Map<String, Object[]> pages = new ConcurrentHashMap<>();
    public final List<String> requests = new CopyOnWriteArrayList<>();

    public LocalServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            requests.add(exchange.getRequestURI().toString());
            Object[] page = pages.get(path);
            byte[] body = page == null ? new byte[0] : (byte[]) page[2];
            if (page != null && page[1] != null) {
                exchange.getResponseHeaders().add("Content-Type", (String) page[1]);
            }
            // A length of -1 tells HttpServer that no body follows; it is used for unknown paths
            // and for empty bodies alike.
            exchange.sendResponseHeaders(page == null ? 404 : (Integer) page[0], body.length == 0 ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    /**
     * A second call for the same path replaces the page; the method returns this so calls can be
     * chained.
     */
    public LocalServer page(String path, int status, String contentType, byte[] body) {
        pages.put(path, new Object[]{status, contentType, body});
        return this;
    }

    public String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
