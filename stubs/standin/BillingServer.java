/*
 * Stand-in for the billing server, which can't be had here. Billing asks it over HTTP GET
 * url?fn=F&sid=S and this answers every function code the way the server answers a subscriber who
 * has not paid: status "0" (not subscribed), the details record (22 comma-separated fields)
 * offering subscription and a trial, subscribe "0" (not granted, so Billing shows its error
 * screen), trial "2" (trial over) and unsubscribe "2" (already unsubscribed). Nothing here makes a
 * subscriber paid; only a test may, by overriding isPaid.
 *
 * main() starts it on this machine at the port of the descriptor's Billing_URL, then hands its
 * arguments on to MicroEmulator.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;

public class BillingServer implements HttpHandler {

    private final HttpServer server;

    public BillingServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", this);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    /** Whether the subscriber has paid for the service. */
    protected boolean isPaid(String subscriberId) {
        return false;
    }

    public void handle(HttpExchange exchange) throws IOException {
        String fn = parameter(exchange, "fn");
        String sid = parameter(exchange, "sid");
        boolean paid = isPaid(sid);
        String body;
        if ("12".equals(fn)) {
            body = paid ? "1" : "0";
        } else if ("2".equals(fn)) {
            body = details(sid);
        } else if ("13".equals(fn)) {
            body = paid ? "1" : "0";
        } else if ("10".equals(fn)) {
            body = paid ? "1" : "2";
        } else if ("9".equals(fn)) {
            body = paid ? "1" : "2";
        } else {
            body = "";
        }
        System.out.println("billing stand-in: fn=" + fn + " sid=" + sid + " -> " + body);
        byte[] bytes = body.getBytes("UTF-8");
        exchange.sendResponseHeaders(200, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    /** [4] price, [9] trial offered, [10] trial period, [15] promotion end, [20] service available. */
    private static String details(String sid) {
        String[] fields = new String[22];
        for (int i = 0; i < fields.length; i++) {
            fields[i] = "null";
        }
        fields[0] = sid;
        fields[4] = "30";
        fields[9] = "1";
        fields[10] = "3 days";
        fields[15] = "Thu Dec 31 00:00:00 IST 2026";
        fields[20] = "1";
        return String.join(",", fields);
    }

    private static String parameter(HttpExchange exchange, String name) {
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                if (pair.startsWith(name + "=")) {
                    return pair.substring(name.length() + 1);
                }
            }
        }
        return null;
    }

    /** The port of the Billing_URL property in the descriptor file. */
    public static int portOf(String descriptor) throws IOException {
        try (BufferedReader in = new BufferedReader(new FileReader(descriptor))) {
            for (String line; (line = in.readLine()) != null;) {
                if (line.startsWith("Billing_URL:")) {
                    return new URL(line.substring("Billing_URL:".length()).trim()).getPort();
                }
            }
        }
        throw new IOException("no Billing_URL in " + descriptor);
    }

    public static void main(String[] args) throws Exception {
        for (int i = 0; i + 1 < args.length; i++) {
            if (args[i].equals("--propertiesjad")) {
                new BillingServer(portOf(args[i + 1]));
            }
        }
        org.microemu.app.Main.main(args);
    }
}
