/*
 * Stand-in for the ringtone search server that RingtoneFetcher's URL names, which can't be had
 * here. It answers GET /Default.aspx?search=<words> (also with the absolute URI a client sends
 * through a proxy) by searching a UTF-8 catalogue, one song per line as the reply carries it:
 * name|download SMS|carrier codes|further fields. A song matches when every word of the query is
 * in its name, ignoring case; each match is written as one CRLF-ended line, no match gives an
 * empty reply.
 * Usage: java stubs.RingtoneServer <port> <catalogue file>
 */
package stubs;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public final class RingtoneServer {

    private final List<String> songs = new ArrayList<String>();

    public RingtoneServer(List<String> catalogue) {
        for (String line : catalogue) {
            if (line.trim().length() > 0) {
                songs.add(line);
            }
        }
    }

    /**
     * The reply to a search: each song whose name holds every word of the query.
     */
    public String search(String query) {
        String[] words = query.toLowerCase(Locale.ROOT).trim().split("\\s+");
        StringBuilder reply = new StringBuilder();
        for (String song : songs) {
            String name = song.substring(0, song.indexOf('|')).toLowerCase(Locale.ROOT);
            boolean all = true;
            for (String word : words) {
                all &= name.contains(word);
            }
            if (all) {
                reply.append(song).append("\r\n");
            }
        }
        return reply.toString();
    }

    public HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/Default.aspx", this::answer);
        server.start();
        return server;
    }

    private void answer(HttpExchange exchange) throws IOException {
        String query = "";
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            if (pair.startsWith("search=")) {
                query = URLDecoder.decode(pair.substring("search=".length()), "UTF-8");
            }
        }
        System.out.println("[ringtone server] " + exchange.getRequestMethod() + " search=" + query);
        byte[] body = search(query).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    public static void main(String[] args) throws IOException {
        List<String> catalogue = Files.readAllLines(Paths.get(args[1]), StandardCharsets.UTF_8);
        new RingtoneServer(catalogue).start(Integer.parseInt(args[0]));
        System.out.println("[ringtone server] listening on 127.0.0.1:" + args[0]);
    }
}
