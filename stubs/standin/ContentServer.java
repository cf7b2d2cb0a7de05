/*
 * Stand-in for the app's own static content server (the hosts that app/config's ServerConfig names,
 * which can't be reached here). A plain static file server on 127.0.0.1 over stubs/standin/content/:
 * a URL path is the file path under that folder. A folder whose name ends in ".zip" is served as a
 * zip made from it when the server starts. In served .json and .html text "$SERVER/" is replaced by
 * the server's base URL. -Dstandin.port names the port (else an ephemeral one). Each request is printed.
 */
package standin;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class ContentServer implements AutoCloseable {

    /** The data root, relative to the project folder that Maven runs in. */
    public static final File ROOT = new File("stubs/standin/content");

    private final HttpServer server;
    /** Paths served from files elsewhere: the zips made at start and what put() names. */
    private final Map<String, File> files = new ConcurrentHashMap<>();

    private ContentServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        zipFolders(ROOT);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath().substring(1);
            File file = files.containsKey(path) ? files.get(path) : new File(ROOT, path);
            byte[] body = null;
            if (file.isFile() && !path.contains("..")) {
                body = Files.readAllBytes(file.toPath());
                if (path.endsWith(".json") || path.endsWith(".html")) {
                    body = new String(body, StandardCharsets.UTF_8).replace("$SERVER/", url(""))
                            .getBytes(StandardCharsets.UTF_8);
                }
                String type = URLConnection.guessContentTypeFromName(path);
                exchange.getResponseHeaders().add("Content-Type", type != null ? type
                        : path.endsWith(".json") ? "application/json" : "application/octet-stream");
            }
            System.out.println("[standin] " + exchange.getRequestMethod() + " /" + path + " "
                    + (body == null ? 404 : 200));
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null || body.length == 0 ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                if (body != null) {
                    out.write(body);
                }
            }
        });
        server.start();
    }

    /** Starts a server on the port -Dstandin.port names, or on a free one. */
    public static ContentServer start() throws IOException {
        return new ContentServer(Integer.getInteger("standin.port", 0));
    }

    /** The URL of a path under the data root ("" gives the base URL, ending in "/"). */
    public String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/" + (path.startsWith("/") ? path.substring(1) : path);
    }

    /** Serves a file made elsewhere under the path. */
    public void put(String path, File file) {
        files.put(path.startsWith("/") ? path.substring(1) : path, file);
    }

    @Override
    public void close() {
        server.stop(0);
    }

    private void zipFolders(File dir) throws IOException {
        File[] children = dir.listFiles();
        for (File child : children == null ? new File[0] : children) {
            if (child.isDirectory() && child.getName().endsWith(".zip")) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
                    addTree(zip, child, "");
                }
                File made = File.createTempFile("standin", ".zip");
                made.deleteOnExit();
                Files.write(made.toPath(), bytes.toByteArray());
                put(ROOT.toPath().relativize(child.toPath()).toString().replace(File.separatorChar, '/'), made);
            } else if (child.isDirectory()) {
                zipFolders(child);
            }
        }
    }

    private static void addTree(ZipOutputStream zip, File dir, String prefix) throws IOException {
        File[] children = dir.listFiles();
        java.util.Arrays.sort(children);
        for (File child : children) {
            if (child.isDirectory()) {
                zip.putNextEntry(new ZipEntry(prefix + child.getName() + "/"));
                zip.closeEntry();
                addTree(zip, child, prefix + child.getName() + "/");
            } else {
                zip.putNextEntry(new ZipEntry(prefix + child.getName()));
                zip.write(Files.readAllBytes(child.toPath()));
                zip.closeEntry();
            }
        }
    }
}
