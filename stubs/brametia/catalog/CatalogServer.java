package brametia.catalog;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Stand-in for the games catalog server (its catalog API and the image host its catalog points at).
 * Serves, on this machine's loopback address only, GET /catalog (data/catalog.json, with "{base}"
 * replaced by this server's own address) and GET /images/NAME (the files in data/images). The
 * app reaches it when the run sets -Dbrametia.api.url to {@link #baseUrl()}.
 * Run alone: java -cp target/classes brametia.catalog.CatalogServer [port] [data dir].
 */
public final class CatalogServer {
    private final HttpServer server;
    private final File dataDir;

    public CatalogServer(int port, File dataDir) throws IOException {
        this.dataDir = dataDir;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
    }

    /** The data kept beside this file, found from the project's root. */
    public static File defaultDataDir() {
        return new File(System.getProperty("brametia.catalog.data", "stubs/brametia/catalog/data"));
    }

    public CatalogServer start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    public String baseUrl() {
        InetSocketAddress address = server.getAddress();
        return "http://" + address.getAddress().getHostAddress() + ":" + address.getPort() + "/";
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body = null;
        String type = "application/octet-stream";
        if (!"GET".equals(exchange.getRequestMethod())) {
            body = null;
        } else if (path.equals("/catalog")) {
            String catalog = new String(Files.readAllBytes(new File(dataDir, "catalog.json").toPath()),
                    StandardCharsets.UTF_8);
            body = catalog.replace("{base}", baseUrl()).getBytes(StandardCharsets.UTF_8);
            type = "application/json";
        } else if (path.startsWith("/images/")) {
            File image = new File(new File(dataDir, "images"), path.substring("/images/".length()));
            // Only plain names inside images/ are served.
            if (image.getName().equals(path.substring("/images/".length())) && image.isFile()) {
                body = Files.readAllBytes(image.toPath());
                type = "image/jpeg";
            }
        }
        if (body == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        File data = args.length > 1 ? new File(args[1]) : defaultDataDir();
        CatalogServer server = new CatalogServer(port, data).start();
        System.out.println("-Dbrametia.api.url=" + server.baseUrl());
    }
}
