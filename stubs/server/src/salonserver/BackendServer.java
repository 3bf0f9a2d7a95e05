/*
 * Stand-in for the salon's backend server, which cannot be had here: a small HTTP server on
 * loopback that answers the app's requests in the app's envelope
 * {"Message":{"RespCode":..,"RespMessage":..},"data":..}, computing each answer from the data in
 * stubs/server/data.json and keeping what requests change (in memory, until the next start or
 * reset). It routes by the path after "index.php/", whatever the host or prefix, and serves
 * placeholder PNGs for the image addresses in its data ("{base}" there stands for its own address).
 */
package salonserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

public class BackendServer {

    /** One endpoint: the form fields, the path segment after the route (or ""), the server. */
    public interface Endpoint {
        JSONObject answer(Map<String, String> form, String arg, BackendServer server) throws JSONException;
    }

    private static final String DATA_FILE = "stubs/server/data.json";
    private static BackendServer running;

    private final HttpServer http;
    private final Map<String, Endpoint> endpoints = new HashMap<>();
    public JSONObject data;

    private BackendServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        BranchEndpoints.register(this);
        CheckinEndpoints.register(this);
        StaffEndpoints.register(this);
        ServiceEndpoints.register(this);
        CheckoutEndpoints.register(this);
        AppointmentEndpoints.register(this);
        EmployeeEndpoints.register(this);
        OfferEndpoints.register(this);
        MenuServiceEndpoints.register(this);
        reset();
        http.start();
    }

    /** Starts the stand-in on a free port once, points the app at it (salon.backend) and resets its data. */
    public static synchronized BackendServer start() throws IOException {
        if (running == null) {
            running = new BackendServer(0);
        }
        System.setProperty("salon.backend", running.address());
        running.reset();
        return running;
    }

    public static void main(String[] args) throws IOException {
        BackendServer server = new BackendServer(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("Backend stand-in at " + server.address() + " (salon.backend)");
    }

    public String address() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /** Reloads the data file, dropping what requests changed. */
    public synchronized void reset() throws IOException {
        String text = new String(Files.readAllBytes(Paths.get(DATA_FILE)), StandardCharsets.UTF_8);
        try {
            data = new JSONObject(text.replace("{base}", address()));
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    /** Answers the path with the endpoint; returns the one it had before (a test puts it back). */
    public Endpoint route(String path, Endpoint endpoint) {
        return endpoints.put(path, endpoint);
    }

    public static JSONObject reply(String code, String message, Object data) throws JSONException {
        return new JSONObject().put("Message", new JSONObject().put("RespCode", code).put("RespMessage", message))
                .put("data", data == null ? JSONObject.NULL : data);
    }

    public static JSONObject fail(String message) throws JSONException {
        return reply("Fail", message, null);
    }

    /** The first object of the array whose key holds the value, or null. */
    public static JSONObject find(JSONArray array, String key, String value) {
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            if (item != null && item.optString(key).equals(value)) {
                return item;
            }
        }
        return null;
    }

    /** One more than the highest numeric id under the key. */
    public static String nextId(JSONArray array, String key) {
        long max = 0;
        for (int i = 0; i < array.length(); i++) {
            max = Math.max(max, Long.parseLong(array.optJSONObject(i).optString(key, "0")));
        }
        return String.valueOf(max + 1);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body;
        String type = "application/json";
        try {
            if (path.startsWith("/images/")) {
                body = placeholder(path);
                type = "image/png";
            } else {
                body = answer(path, form(exchange.getRequestBody())).toString().getBytes(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            body = ("{\"error\":\"" + e + "\"}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(500, body.length);
            write(exchange, body);
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        write(exchange, body);
    }

    private static void write(HttpExchange exchange, byte[] body) throws IOException {
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** Finds the endpoint by the path after index.php/; a last segment no route names is its argument. */
    private synchronized JSONObject answer(String path, Map<String, String> form) throws JSONException {
        int at = path.indexOf("index.php/");
        String route = (at < 0 ? path : path.substring(at + "index.php/".length())).replaceAll("/+", "/")
                .replaceAll("^/|/$", "");
        Endpoint endpoint = endpoints.get(route);
        String arg = "";
        if (endpoint == null && route.contains("/")) {
            arg = route.substring(route.lastIndexOf('/') + 1);
            endpoint = endpoints.get(route.substring(0, route.lastIndexOf('/')));
        }
        return endpoint == null ? fail("Unknown request " + route) : endpoint.answer(form, arg, this);
    }

    private static Map<String, String> form(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(bytes.toByteArray(), StandardCharsets.UTF_8).split("&")) {
            if (!pair.isEmpty()) {
                String[] parts = pair.split("=", 2);
                form.put(URLDecoder.decode(parts[0], "UTF-8"), parts.length > 1 ? URLDecoder.decode(parts[1], "UTF-8") : "");
            }
        }
        return form;
    }

    /** A small solid PNG whose colour comes from the image's name. */
    private static byte[] placeholder(String path) throws IOException {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((path.hashCode() & 0xff) / 255f, 0.5f, 0.8f);
        for (int x = 0; x < 64; x++) {
            for (int y = 0; y < 64; y++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
