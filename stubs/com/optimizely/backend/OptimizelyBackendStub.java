// Stands in for the A/B-testing SDK's back end (data file CDN, run check, events, logs, time
// series), which cannot be had: a small local HTTP server for runs and tests. Point the SDK at it
// with the system property optimizely.backend (OptimizelyUtils.BACKEND_PROPERTY) set to url().
//   GET  /datafile/{projectId}.json  the data file given (404 without one)
//   GET  /run/{projectId}            {"run": true|false} (setRun)
//   POST any other path              body kept under its path: /events, /logs, /verify, and "/"
//                                    for time series; answered with setPostStatus's status (200)
package com.optimizely.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OptimizelyBackendStub {
    private static final Charset UTF8 = Charset.forName("UTF-8");

    private final HttpServer server;
    private final Map<String, List<String>> received = new HashMap<String, List<String>>();
    private volatile File dataFile;
    private volatile boolean run = true;
    private volatile int postStatus = 200;

    /** Starts on 127.0.0.1 at any free port */
    public OptimizelyBackendStub(File dataFile) throws IOException {
        this(dataFile, 0);
    }

    public OptimizelyBackendStub(File dataFile, int port) throws IOException {
        this.dataFile = dataFile;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                try {
                    answer(exchange);
                } finally {
                    exchange.close();
                }
            }
        });
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void setDataFile(File dataFile) {
        this.dataFile = dataFile;
    }

    public void setRun(boolean run) {
        this.run = run;
    }

    public void setPostStatus(int postStatus) {
        this.postStatus = postStatus;
    }

    /** The bodies posted to the path so far, oldest first */
    public List<String> received(String path) {
        synchronized (received) {
            List<String> bodies = received.get(path);
            return bodies == null ? new ArrayList<String>() : new ArrayList<String>(bodies);
        }
    }

    /** Waits until count bodies were posted to the path or the time is up, then gives them */
    public List<String> awaitReceived(String path, int count, long timeoutMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        synchronized (received) {
            while (received(path).size() < count && System.currentTimeMillis() < end) {
                received.wait(Math.max(1, end - System.currentTimeMillis()));
            }
        }
        return received(path);
    }

    public void stop() {
        server.stop(0);
    }

    private void answer(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if ("POST".equals(exchange.getRequestMethod())) {
            String body = new String(readAll(exchange.getRequestBody()), UTF8);
            synchronized (received) {
                if (!received.containsKey(path)) {
                    received.put(path, new ArrayList<String>());
                }
                received.get(path).add(body);
                received.notifyAll();
            }
            send(exchange, postStatus, "{}".getBytes(UTF8));
        } else if (path.startsWith("/datafile/") && path.endsWith(".json")) {
            File file = dataFile;
            if (file != null && file.isFile()) {
                send(exchange, 200, Files.readAllBytes(file.toPath()));
            } else {
                send(exchange, 404, new byte[0]);
            }
        } else if (path.startsWith("/run/")) {
            send(exchange, 200, ("{\"run\": " + run + "}").getBytes(UTF8));
        } else {
            send(exchange, 404, new byte[0]);
        }
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; ) {
            bytes.write(buffer, 0, n);
        }
        return bytes.toByteArray();
    }

    /** For runs: args are the data file and, optionally, the port; runs until killed */
    public static void main(String[] args) throws IOException {
        OptimizelyBackendStub stub = new OptimizelyBackendStub(new File(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 0);
        System.out.println("-Doptimizely.backend=" + stub.url());
    }
}
