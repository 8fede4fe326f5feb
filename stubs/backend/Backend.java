/*
 * Stand-in for the app's REST backend, which is not part of this code: serves on loopback the
 * three GETs that the staff screens make, Staff/subjects, Staff/chapters/<subject id> and
 * Staff/videos/<chapter id>, from the rows of data.tsv beside this file, and placeholder.png for
 * every image those rows name. It takes any Authorization header: staff sign-in is not rebuilt.
 * Run from the project's root: java stubs/backend/Backend.java [port]  (BASE_URL's port: 8765)
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

public class Backend {
    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 8765);
    }

    /** Serves on 127.0.0.1 at the port until stopped. */
    public static HttpServer start(int port) throws IOException {
        // Each row: what it is (subjects, chapters or videos), its parent's id (none for a
        // subject), then its fields as name=value; a value under images/ is an image's path.
        List<String[]> rows = new ArrayList<>();
        for (String line : Files.readAllLines(Paths.get("stubs/backend/data.tsv"))) {
            if (!line.startsWith("#") && !line.isBlank()) {
                rows.add(line.split("\t"));
            }
        }
        byte[] image = Files.readAllBytes(Paths.get("stubs/backend/placeholder.png"));
        String base = "http://127.0.0.1:" + port + "/";
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/Staff/", exchange -> {
            String[] path = exchange.getRequestURI().getPath().split("/");
            String kind = path.length > 2 ? path[2] : "";
            String parent = path.length > 3 ? path[3] : "";
            StringBuilder items = new StringBuilder();
            for (String[] row : rows) {
                if (row[0].equals(kind) && row[1].equals(parent)) {
                    StringBuilder item = new StringBuilder();
                    for (int i = 2; i < row.length; i++) {
                        String[] field = row[i].split("=", 2);
                        String value = field[1].startsWith("images/") ? base + field[1] : field[1];
                        item.append(item.length() == 0 ? "" : ",").append(quote(field[0])).append(':').append(quote(value));
                    }
                    items.append(items.length() == 0 ? "" : ",").append('{').append(item).append('}');
                }
            }
            String json = "{\"result\":{" + quote(kind) + ":[" + items + "]}}";
            reply(exchange, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
        });
        server.createContext("/images/", exchange -> reply(exchange, "image/png", image));
        server.start();
        return server;
    }

    private static String quote(String text) {
        return '"' + text.replace("\\", "\\\\").replace("\"", "\\\"") + '"';
    }

    private static void reply(HttpExchange exchange, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
