// Replacement for the online transliteration service the keyboard posts words to (not reachable here): a local
// HTTP server that answers in the service's shape, handing the work on to ICU4J's Latin-to-script transliterators.
package inputtools;

import com.ibm.icu.lang.UScript;
import com.ibm.icu.text.Transliterator;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class TransliterationServer {
    public static final String PATH = "/inputtools/request";
    private static HttpServer server;

    /** Starts the server on 127.0.0.1 (port 0: any free port) and returns the URL the keyboard is to post to. */
    public static synchronized String start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext(PATH, TransliterationServer::answer);
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + PATH;
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    // The form body "text=<word>&ime=transliteration_en_<language code>" is answered with
    // ["SUCCESS",[["<word>",["<word in the language's script>"]]]], or ["FAILED"] when ICU has no
    // transliterator from Latin to the script of that language (e.g. a Latin-script language).
    private static void answer(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) form.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        String word = form.getOrDefault("text", ""), ime = form.getOrDefault("ime", "");
        String body;
        try {
            int[] scripts = UScript.getCode(ime.substring(ime.lastIndexOf('_') + 1));
            Transliterator transliterator = Transliterator.getInstance("Latin-" + UScript.getName(scripts[0]));
            body = "[\"SUCCESS\",[[\"" + word + "\",[\"" + transliterator.transliterate(word) + "\"]]]]";
        } catch (RuntimeException noTransliterator) {
            body = "[\"FAILED\"]";
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
