/*
 * Stand-in for the game's score server, which cannot be had: a small HTTP server on the JDK's own
 * com.sun.net.httpserver, on localhost. A POST to /score carries two lines, the score and the
 * name. It keeps the scores while it runs and answers with the rank, or refuses a submission
 * with no name. Start: java -cp target/classes ScoreServer [port], 8765 by default.
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class ScoreServer {

    private static final List<Integer> scores = new ArrayList<>();

    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 8765);
    }

    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/score", ScoreServer::answer);
        server.start();
        return server;
    }

    static void answer(HttpExchange exchange) throws IOException {
        BufferedReader body = new BufferedReader(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8));
        int score = Integer.parseInt(body.readLine().trim());
        String name = body.readLine();
        String reply;
        if (name == null || name.trim().isEmpty()) {
            reply = "Refused: a name is needed";
        } else {
            synchronized (scores) {
                int rank = 1;
                for (int other : scores) {
                    if (other > score) {
                        rank++;
                    }
                }
                scores.add(score);
                reply = name.trim() + ", your rank is " + rank + " of " + scores.size();
            }
        }
        byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
