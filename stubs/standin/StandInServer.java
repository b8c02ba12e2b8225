/*
 * Stand-in for the theme server and the marketing server, which can't be had here. It listens on
 * this machine only and answers GET and POST alike from the data files beside it:
 * gettheme.php?uid=2 the theme catalogue, ads/big.php, ads/small.php, ads/sliding.php and
 * ads/dialog.php the marketing lists, images/NAME the placeholder images they name. "{base}" in a
 * data file stands for this server's own address.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class StandInServer {
    public static final int PORT = 8765;
    private final HttpServer server;
    private final File data;

    private StandInServer(int port, File data) throws IOException {
        this.data = data;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static StandInServer start(int port, File data) throws IOException {
        return new StandInServer(port, data);
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getQuery();
        byte[] body;
        String type = "application/json";
        int status = 200;
        if (path.equals("/gettheme.php")) {
            body = json(query != null && query.contains("uid=2") ? "themes.json" : null);
        } else if (path.startsWith("/ads/") && path.endsWith(".php")) {
            body = json(path.substring(5, path.length() - 4) + ".json");
        } else if (path.startsWith("/images/") && new File(data, "images/" + new File(path).getName()).isFile()) {
            body = Files.readAllBytes(new File(data, "images/" + new File(path).getName()).toPath());
            type = "image/png";
        } else {
            body = "{\"error\":\"not found\"}".getBytes(StandardCharsets.UTF_8);
            status = 404;
        }
        exchange.getRequestBody().close();
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /**
     * The data file with {base} filled in; an empty list for a file that is not there.
     */
    private byte[] json(String name) throws IOException {
        File file = name == null ? null : new File(data, name);
        if (file == null || !file.isFile()) {
            return "{\"application\":[]}".getBytes(StandardCharsets.UTF_8);
        }
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)
                .replace("{base}", base).getBytes(StandardCharsets.UTF_8);
    }

    public static void main(String[] args) throws Exception {
        File data = new File(args.length > 0 ? args[0] : "stubs/standin/data");
        start(PORT, data);
        System.out.println("Stand-in server on http://127.0.0.1:" + PORT + "/ serving " + data);
        Thread.currentThread().join();
    }
}
