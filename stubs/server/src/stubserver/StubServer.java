package stubserver;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.SequenceInputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/**
 * Stand-in for the app's server, on 127.0.0.1 only, one port for everything: a connection that
 * opens with a TLS handshake is served as HTTPS (configuration fetch, dispatch, login_safe, the
 * api.xxxHandler.yyy routes, SAPI under /sapi/v1/), a plain one as the ws:// WebSocket session
 * that WsService opens (pomelo packets {"<id key>":id,"route":..,"body":..}, pushes as
 * {"route":"PushMsg","body":..}). See stubs/server/README.md.
 *
 * In a test: int port = StubServer.start(0); StubServer.useTrustStore(); point the app's
 * configuration setting at StubServer.configUrl(); ... StubServer.stop().
 * From a shell: stubs/server/run.sh [--port 8443] [--dir DIR].
 */
public final class StubServer {

    public static final String HOST = "127.0.0.1";
    public static final String CONFIG_PATH = "/get_bb_config.json";
    public static final String SSL_CERTIFICATE_PATH = "/get_ssl_certificate";
    public static final String SAPI_PATH = "/sapi/v1";
    /** The map's static picture (Baidu's staticimage), answered with a plain placeholder PNG. */
    public static final String STATIC_IMAGE_PATH = "/staticimage";

    private static StubServer running;
    private static Certs certs;

    private final ServerSocket serverSocket;
    private final SSLSocketFactory sslFactory;
    private final ExecutorService pool;
    private final Store store;
    private final Routes routes;
    private final List<WsConn> sessions = new CopyOnWriteArrayList<>();
    private final List<Socket> open = new CopyOnWriteArrayList<>();
    private volatile boolean stopped;

    private StubServer(int port, SSLContext ssl, Store store) throws IOException {
        this.serverSocket = new ServerSocket();
        this.serverSocket.setReuseAddress(true);
        this.serverSocket.bind(new InetSocketAddress(InetAddress.getByName(HOST), port));
        this.sslFactory = ssl.getSocketFactory();
        this.store = store;
        this.routes = new Routes(this, store);
        this.pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        pool.execute(this::acceptLoop);
    }

    // ------------------------------------------------------------ static control (tests, main)

    /** Starts the server (port 0 picks a free port) and returns the bound port. */
    public static synchronized int start(int port) throws IOException {
        return start(port, null);
    }

    /** As start(port); the certificate files go to dir (a new temporary folder when null). */
    public static synchronized int start(int port, File dir) throws IOException {
        if (running != null) {
            return running.port();
        }
        if (certs == null || (dir != null && !dir.getAbsoluteFile().equals(certs.dir.getAbsoluteFile()))) {
            File d = dir != null ? dir : Files.createTempDirectory("stub-server").toFile();
            certs = Certs.generate(d);
        }
        try {
            running = new StubServer(port, certs.serverContext(), new Store());
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException("TLS set-up failed", e);
        }
        log("listening on " + HOST + ":" + running.port() + ", trust store " + trustStorePath());
        return running.port();
    }

    public static synchronized void stop() {
        if (running != null) {
            running.shutdown();
            running = null;
        }
    }

    /** The running server, or null. */
    public static synchronized StubServer get() {
        return running;
    }

    /** Path of the PKCS12 trust store holding the stand-in's certificate (password trustStorePassword()). */
    public static synchronized String trustStorePath() {
        return certs == null ? null : certs.trustStore.getAbsolutePath();
    }

    public static String trustStorePassword() {
        return Certs.PASSWORD;
    }

    /** Path of the certificate in PEM form. */
    public static synchronized String certificatePath() {
        return certs == null ? null : certs.certificate.getAbsolutePath();
    }

    /** Points this JVM's default trust (javax.net.ssl.trustStore) at the stand-in's certificate. */
    public static void useTrustStore() {
        System.setProperty("javax.net.ssl.trustStore", trustStorePath());
        System.setProperty("javax.net.ssl.trustStorePassword", Certs.PASSWORD);
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
    }

    /** The address of the configuration fetch, which the app's configuration setting takes. */
    public static String configUrl() {
        StubServer s = get();
        return s == null ? null : s.baseUrl() + CONFIG_PATH;
    }

    /** The address of the certificate fetch (PomeloClient.fetchSslCertificate). */
    public static String sslCertificateUrl() {
        StubServer s = get();
        return s == null ? null : s.baseUrl() + SSL_CERTIFICATE_PATH;
    }

    public static void main(String[] args) throws Exception {
        int port = 8443;
        File dir = null;
        for (int i = 0; i < args.length; i++) {
            if ("--port".equals(args[i]) && i + 1 < args.length) {
                port = Integer.parseInt(args[++i]);
            } else if ("--dir".equals(args[i]) && i + 1 < args.length) {
                dir = new File(args[++i]);
            } else {
                System.err.println("usage: StubServer [--port N] [--dir DIR]");
                System.exit(2);
            }
        }
        start(port, dir);
        System.out.println("config url:      " + configUrl());
        System.out.println("certificate url: " + sslCertificateUrl());
        System.out.println("sapi base url:   " + get().sapiBaseUrl());
        System.out.println("trust store:     " + trustStorePath() + " (PKCS12, password " + Certs.PASSWORD + ")");
        System.out.println("certificate:     " + certificatePath());
        Thread.currentThread().join();
    }

    static void log(String s) {
        System.out.println("[stub-server] " + s);
    }

    // ------------------------------------------------------------ instance API

    public int port() {
        return serverSocket.getLocalPort();
    }

    public String host() {
        return HOST;
    }

    public String baseUrl() {
        return "https://" + HOST + ":" + port();
    }

    public String sapiBaseUrl() {
        return baseUrl() + SAPI_PATH;
    }

    public Store store() {
        return store;
    }

    public boolean isOnline(String uid) {
        for (WsConn c : sessions) {
            if (uid.equals(c.uid)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Keeps a notification in the user's push box (until pushMsgAck) and sends it on each of the
     * user's WebSocket sessions.
     */
    public void push(String uid, Map<String, Object> body) {
        Store.Push p = store.addPush(uid, body);
        sendPush(uid, p.body);
    }

    /** Sends a notification to the user's open sessions only (chat messages: the push box counts them). */
    public void sendPush(String uid, Map<String, Object> body) {
        String packet = Json.write(Json.obj("route", "PushMsg", "body", body));
        for (WsConn c : sessions) {
            if (uid.equals(c.uid)) {
                c.sendText(packet);
            }
        }
    }

    void bind(WsConn conn, String uid) {
        conn.uid = uid;
    }

    /** Sends the push to the user's sessions other than keep, which then no longer belong to the user. */
    void endOtherSessions(String uid, WsConn keep, Map<String, Object> body) {
        String packet = Json.write(Json.obj("route", "PushMsg", "body", body));
        for (WsConn c : sessions) {
            if (c != keep && uid.equals(c.uid)) {
                c.sendText(packet);
                c.uid = null;
            }
        }
    }

    private void shutdown() {
        stopped = true;
        try {
            serverSocket.close();
        } catch (IOException ignored) {
        }
        for (Socket s : open) {
            try {
                s.close();
            } catch (IOException ignored) {
            }
        }
        pool.shutdownNow();
    }

    private void acceptLoop() {
        while (!stopped) {
            try {
                Socket s = serverSocket.accept();
                open.add(s);
                pool.execute(() -> serve(s));
            } catch (IOException e) {
                if (!stopped) {
                    log("accept failed: " + e);
                }
            }
        }
    }

    // ------------------------------------------------------------ one connection

    private void serve(Socket raw) {
        Socket s = raw;
        try {
            raw.setTcpNoDelay(true);
            raw.setSoTimeout(30000);
            InputStream rin = raw.getInputStream();
            int first = rin.read();
            if (first < 0) {
                return;
            }
            InputStream in;
            OutputStream out;
            boolean tls = first == 0x16;
            if (tls) {
                SSLSocket ssl = (SSLSocket) sslFactory.createSocket(raw,
                        new ByteArrayInputStream(new byte[]{(byte) first}), true);
                ssl.setUseClientMode(false);
                ssl.startHandshake();
                s = ssl;
                in = new BufferedInputStream(ssl.getInputStream());
                out = ssl.getOutputStream();
            } else {
                in = new BufferedInputStream(new SequenceInputStream(
                        new ByteArrayInputStream(new byte[]{(byte) first}), rin));
                out = raw.getOutputStream();
            }
            HttpRequest req = HttpRequest.read(in);
            if (req == null) {
                return;
            }
            if ("websocket".equalsIgnoreCase(req.header("upgrade"))) {
                s.setSoTimeout(0);
                WsConn c = new WsConn(in, out);
                sessions.add(c);
                try {
                    c.run(req);
                } finally {
                    sessions.remove(c);
                }
                return;
            }
            boolean shop = req.path.startsWith("/shop/");
            byte[] data = !"GET".equals(req.method) ? null
                    : STATIC_IMAGE_PATH.equals(req.path) ? RoutesMapsWallet.staticImage(req.query)
                    : shop ? RoutesMapsWallet.shopPage(req.path)
                    : req.path.startsWith("/res/") ? RoutesOrgs.resource(store, req.path)
                    : req.path.startsWith("/upload/qun_avatar_") || req.path.startsWith("/files/map-icons/")
                    ? RoutesMapsWallet.staticImage(Map.of("width", "96", "height", "96")) : null;
            if (data != null) {
                out.write(("HTTP/1.1 200 OK\r\nContent-Type: " + (shop ? "text/html; charset=utf-8" : "image/png")
                        + "\r\nContent-Length: " + data.length
                        + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
                out.write(data);
                out.flush();
                return;
            }
            byte[] body;
            int status = 200;
            Map<String, Object> answer;
            try {
                answer = handleHttp(req);
            } catch (RuntimeException e) {
                log("error on " + req.path + ": " + e);
                answer = Routes.error(500, "stand-in server error: " + e);
            }
            if (answer == null) {
                status = 404;
                answer = Routes.error(404, "not found: " + req.path);
                log("no answer for " + req.method + " " + req.path);
            }
            body = Json.write(answer).getBytes(StandardCharsets.UTF_8);
            String head = "HTTP/1.1 " + status + (status == 200 ? " OK" : " Not Found") + "\r\n"
                    + "Content-Type: application/json; charset=utf-8\r\n"
                    + "Content-Length: " + body.length + "\r\n"
                    + "Connection: close\r\n\r\n";
            out.write(head.getBytes(StandardCharsets.ISO_8859_1));
            out.write(body);
            out.flush();
        } catch (EOFException | SocketException ignored) {
            // client went away
        } catch (IOException e) {
            if (!stopped) {
                log("connection error: " + e);
            }
        } finally {
            try {
                s.close();
            } catch (IOException ignored) {
            }
            open.remove(raw);
        }
    }

    private Map<String, Object> handleHttp(HttpRequest req) throws IOException {
        String path = req.path;
        String text = req.bodyText();
        String me = store.uidOfToken(req.header("x-access-token"));
        if (path.startsWith(SAPI_PATH + "/")) {
            String name = path.substring(path.lastIndexOf('/') + 1);
            Map<String, Object> params = req.isForm() ? formParams(text) : Json.parseObject(text);
            for (Map.Entry<String, String> q : req.query.entrySet()) {
                params.putIfAbsent(q.getKey(), q.getValue());
            }
            log("sapi " + name);
            return routes.sapi(name, params, me);
        }
        if ("GET".equals(req.method)) {
            if (path.endsWith("get_bb_config.json") || path.endsWith("/config")) {
                return routes.config();
            }
            return null;
        }
        if (!"POST".equals(req.method)) {
            return null;
        }
        Map<String, Object> body = text.isEmpty() ? new LinkedHashMap<>() : Json.parseObject(text);
        String route = path.startsWith("/") ? path.substring(1) : path;
        log("POST " + route);
        switch (route) {
            case "dispatchByAndroidMoblie":
                return routes.dispatch(body);
            case "login_safe":
                return routes.loginSafe(body);
            default:
                break;
        }
        if (SSL_CERTIFICATE_PATH.equals(path) || (!route.contains(".") && body.containsKey("syncTag"))) {
            return routes.sslCertificate(body);
        }
        return routes.pomelo(route, body, me, null);
    }

    private static Map<String, Object> formParams(String text) {
        Map<String, Object> m = new LinkedHashMap<>();
        if (text.isEmpty()) {
            return m;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            Object old = m.get(k);
            if (old == null) {
                m.put(k, v);
            } else {
                List<Object> l;
                if (old instanceof List) {
                    @SuppressWarnings("unchecked")
                    List<Object> ol = (List<Object>) old;
                    l = ol;
                } else {
                    l = new ArrayList<>();
                    l.add(old);
                }
                l.add(v);
                m.put(k, l);
            }
        }
        return m;
    }

    // ------------------------------------------------------------ HTTP request

    static final class HttpRequest {
        String method;
        String path;
        final Map<String, String> query = new LinkedHashMap<>();
        final Map<String, String> headers = new LinkedHashMap<>();
        byte[] body = new byte[0];

        String header(String name) {
            return headers.get(name.toLowerCase(Locale.ROOT));
        }

        boolean isForm() {
            String ct = header("content-type");
            return ct != null && ct.toLowerCase(Locale.ROOT).contains("x-www-form-urlencoded");
        }

        String bodyText() throws IOException {
            byte[] b = body;
            String ce = header("content-encoding");
            String ct = header("content-type");
            boolean gz = (ce != null && ce.toLowerCase(Locale.ROOT).contains("gzip"))
                    || (ct != null && ct.toLowerCase(Locale.ROOT).contains("gzip"))
                    || (b.length > 2 && (b[0] & 0xff) == 0x1f && (b[1] & 0xff) == 0x8b);
            if (gz && b.length > 0) {
                try (InputStream g = new GZIPInputStream(new ByteArrayInputStream(b))) {
                    b = g.readAllBytes();
                }
            }
            return new String(b, StandardCharsets.UTF_8).trim();
        }

        static HttpRequest read(InputStream in) throws IOException {
            String line = readLine(in);
            while (line != null && line.isEmpty()) {
                line = readLine(in);
            }
            if (line == null) {
                return null;
            }
            String[] parts = line.split(" ");
            if (parts.length < 2) {
                throw new IOException("bad request line: " + line);
            }
            HttpRequest r = new HttpRequest();
            r.method = parts[0].toUpperCase(Locale.ROOT);
            String target = parts[1];
            int q = target.indexOf('?');
            if (q >= 0) {
                for (String pair : target.substring(q + 1).split("&")) {
                    int eq = pair.indexOf('=');
                    if (eq > 0) {
                        r.query.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                                URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                    }
                }
                target = target.substring(0, q);
            }
            if (target.startsWith("http://") || target.startsWith("https://")) {
                int slash = target.indexOf('/', target.indexOf("//") + 2);
                target = slash < 0 ? "/" : target.substring(slash);
            }
            r.path = URLDecoder.decode(target, StandardCharsets.UTF_8);
            while ((line = readLine(in)) != null && !line.isEmpty()) {
                int c = line.indexOf(':');
                if (c >= 0) {
                    // a header with an empty name (the client sends one) is kept under ""
                    r.headers.put(line.substring(0, c).trim().toLowerCase(Locale.ROOT), line.substring(c + 1).trim());
                }
            }
            String te = r.header("transfer-encoding");
            if (te != null && te.toLowerCase(Locale.ROOT).contains("chunked")) {
                ByteArrayOutputStream b = new ByteArrayOutputStream();
                while (true) {
                    String size = readLine(in);
                    if (size == null) {
                        break;
                    }
                    int n = Integer.parseInt(size.split(";")[0].trim(), 16);
                    if (n == 0) {
                        while ((line = readLine(in)) != null && !line.isEmpty()) {
                            // trailers
                        }
                        break;
                    }
                    b.write(readFully(in, n));
                    readLine(in);
                }
                r.body = b.toByteArray();
            } else {
                String cl = r.header("content-length");
                if (cl != null && !cl.isEmpty()) {
                    r.body = readFully(in, Integer.parseInt(cl.trim()));
                }
            }
            return r;
        }
    }

    static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) >= 0) {
            if (c == '\n') {
                break;
            }
            if (c != '\r') {
                b.write(c);
            }
        }
        if (c < 0 && b.size() == 0) {
            return null;
        }
        return b.toString(StandardCharsets.UTF_8);
    }

    static byte[] readFully(InputStream in, int n) throws IOException {
        byte[] b = new byte[n];
        int off = 0;
        while (off < n) {
            int r = in.read(b, off, n - off);
            if (r < 0) {
                throw new EOFException();
            }
            off += r;
        }
        return b;
    }

    // ------------------------------------------------------------ WebSocket session

    /** One ws:// session: RFC 6455 handshake and frames, pomelo packets inside. */
    public final class WsConn {
        private final InputStream in;
        private final OutputStream out;
        volatile String uid;
        private String idKey = "id";

        WsConn(InputStream in, OutputStream out) {
            this.in = in;
            this.out = out;
        }

        public String uid() {
            return uid;
        }

        void run(HttpRequest req) throws IOException {
            String key = req.header("sec-websocket-key");
            if (key == null) {
                throw new IOException("no Sec-WebSocket-Key");
            }
            String accept;
            try {
                accept = Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-1")
                        .digest((key.trim() + "258EAFA5-E914-47DA-95CA-C5AB0DC85B11").getBytes(StandardCharsets.ISO_8859_1)));
            } catch (Exception e) {
                throw new IOException(e);
            }
            String head = "HTTP/1.1 101 Switching Protocols\r\nUpgrade: websocket\r\nConnection: Upgrade\r\n"
                    + "Sec-WebSocket-Accept: " + accept + "\r\n\r\n";
            synchronized (this) {
                out.write(head.getBytes(StandardCharsets.ISO_8859_1));
                out.flush();
            }
            log("websocket open");
            ByteArrayOutputStream message = new ByteArrayOutputStream();
            int messageOp = 0;
            while (!stopped) {
                int b0 = in.read();
                if (b0 < 0) {
                    break;
                }
                int b1 = in.read();
                if (b1 < 0) {
                    break;
                }
                boolean fin = (b0 & 0x80) != 0;
                int op = b0 & 0x0f;
                long len = b1 & 0x7f;
                if (len == 126) {
                    len = ((in.read() & 0xff) << 8) | (in.read() & 0xff);
                } else if (len == 127) {
                    len = 0;
                    for (int k = 0; k < 8; k++) {
                        len = (len << 8) | (in.read() & 0xff);
                    }
                }
                byte[] mask = (b1 & 0x80) != 0 ? readFully(in, 4) : null;
                byte[] payload = readFully(in, (int) len);
                if (mask != null) {
                    for (int k = 0; k < payload.length; k++) {
                        payload[k] ^= mask[k & 3];
                    }
                }
                switch (op) {
                    case 0x8:
                        sendFrame(0x8, payload);
                        log("websocket closed" + (uid == null ? "" : " (" + uid + ")"));
                        return;
                    case 0x9:
                        sendFrame(0xA, payload);
                        continue;
                    case 0xA:
                        continue;
                    case 0x0:
                        message.write(payload);
                        break;
                    default:
                        messageOp = op;
                        message.reset();
                        message.write(payload);
                        break;
                }
                if (fin) {
                    byte[] data = message.toByteArray();
                    message.reset();
                    String text;
                    if (messageOp == 0x2) {
                        try (InputStream g = new GZIPInputStream(new ByteArrayInputStream(data))) {
                            text = new String(g.readAllBytes(), StandardCharsets.UTF_8);
                        }
                    } else {
                        text = new String(data, StandardCharsets.UTF_8);
                    }
                    onPacket(text);
                }
            }
        }

        private void onPacket(String text) {
            Map<String, Object> packet;
            try {
                packet = Json.parseObject(text);
            } catch (RuntimeException e) {
                log("bad websocket packet: " + text);
                return;
            }
            String route = Json.str(packet, "route");
            Object id = null;
            for (Map.Entry<String, Object> e : packet.entrySet()) {
                if (!"route".equals(e.getKey()) && !"body".equals(e.getKey())) {
                    // the request id, under whatever key the client used
                    idKey = e.getKey();
                    id = e.getValue();
                }
            }
            log("ws " + route + (uid == null ? "" : " (" + uid + ")"));
            Map<String, Object> answer;
            try {
                answer = routes.pomelo(route, Json.objAt(packet, "body"), uid, this);
            } catch (RuntimeException e) {
                log("error on " + route + ": " + e);
                answer = Routes.error(500, "stand-in server error: " + e);
            }
            if (id != null) {
                Map<String, Object> reply = new LinkedHashMap<>();
                reply.put(idKey, id);
                reply.put("body", answer);
                sendText(Json.write(reply));
            }
        }

        /** Sends a text frame; large ones go gzip-compressed in a binary frame, as WsService reads. */
        void sendText(String text) {
            try {
                byte[] data = text.getBytes(StandardCharsets.UTF_8);
                if (data.length >= 64 * 1024) {
                    ByteArrayOutputStream b = new ByteArrayOutputStream();
                    try (GZIPOutputStream g = new GZIPOutputStream(b)) {
                        g.write(data);
                    }
                    sendFrame(0x2, b.toByteArray());
                } else {
                    sendFrame(0x1, data);
                }
            } catch (IOException e) {
                log("websocket send failed: " + e);
            }
        }

        private synchronized void sendFrame(int op, byte[] payload) throws IOException {
            ByteArrayOutputStream f = new ByteArrayOutputStream();
            f.write(0x80 | op);
            int n = payload.length;
            if (n < 126) {
                f.write(n);
            } else if (n < 65536) {
                f.write(126);
                f.write(n >> 8);
                f.write(n & 0xff);
            } else {
                f.write(127);
                for (int k = 7; k >= 0; k--) {
                    f.write((int) (((long) n >> (8 * k)) & 0xff));
                }
            }
            f.write(payload);
            out.write(f.toByteArray());
            out.flush();
        }
    }
}
