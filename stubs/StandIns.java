/*
 * Starts the two stand-in servers the client talks to and that can't be had here: the siweb
 * server (SiwebStandIn, port 8080) and the report server (ReportStandIn, port 8081, settings
 * lines 2 and 3). Also the form parsing both share. Not part of the program.
 */
package stubs;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

public class StandIns {

    private static boolean started;

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("stand-ins: siweb on :8080, report server on :8081");
    }

    /** Starts both servers once per JVM. */
    public static synchronized void start() throws Exception {
        if (started) return;
        serve(8080, "/siweb/", new SiwebStandIn());
        serve(8081, "/", new ReportStandIn());
        started = true;
    }

    interface Page {
        /** The reply text for one page, null for an unknown page. */
        String answer(String page, Map<String, String> form) throws Exception;
    }

    static void serve(int port, String context, final Page pages) throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext(context, new HttpHandler() {
            public void handle(HttpExchange ex) {
                try {
                    String path = ex.getRequestURI().getPath();
                    String reply = pages.answer(path, form(ex.getRequestBody()));
                    byte[] body = (reply == null ? "" : reply).getBytes("UTF-8");
                    ex.getResponseHeaders().set("Content-Type",
                            reply != null && reply.startsWith("<") ? "text/xml; charset=UTF-8" : "text/plain; charset=UTF-8");
                    ex.sendResponseHeaders(reply == null ? 404 : 200, body.length);
                    OutputStream os = ex.getResponseBody();
                    os.write(body);
                    os.close();
                } catch (Exception e) {
                    e.printStackTrace();
                    try { ex.sendResponseHeaders(500, -1); } catch (Exception ignored) { }
                } finally {
                    ex.close();
                }
            }
        });
        server.start();
    }

    /** A form body split on '&' only, each value URL-decoded. */
    static Map<String, String> form(InputStream in) throws Exception {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        int n;
        while ((n = in.read(b)) > 0) buf.write(b, 0, n);
        Map<String, String> form = new HashMap<String, String>();
        for (String kv : buf.toString("UTF-8").split("&")) {
            int eq = kv.indexOf('=');
            if (eq > 0) form.put(kv.substring(0, eq), URLDecoder.decode(kv.substring(eq + 1), "UTF-8"));
        }
        return form;
    }

    static String get(Map<String, String> form, String key) {
        String v = form.get(key);
        return v == null ? "" : v.trim();
    }
}
