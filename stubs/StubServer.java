// Stand-in server: it replaces, on this machine, the news RSS feeds, MeteoGalicia's JSON forecast,
// AEMET's warnings RSS and the radio streams that the app reads, which can't be reached here. It
// serves HTTPS on 127.0.0.1:443 for their host names (stubs/hosts points the names here), from the
// data files in stubs/data, and makes the streams on the fly. JDK only; started by the pom as
// `java stubs/StubServer.java <keystore> <password>`.

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.time.LocalDate;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLServerSocket;

public class StubServer {
    static final Path DATA = Path.of("stubs", "data");

    // The documents the app asks for, by host and path, and the data file that answers each.
    static final Map<String, String> FILES = Map.of(
        "www.laregion.es/rss/category/section/140024/", "news/laregion.xml",
        "www.lavozdegalicia.es/galicia/index.xml", "news/lavozdegalicia.xml",
        "feeds.elpais.com/mrss-s/pages/ep/site/elpais.com/portada", "news/elpais.xml",
        "okdiario.com/espana/feed", "news/okdiario.xml",
        "rss.nytimes.com/services/xml/rss/nyt/World.xml", "news/nytimes.xml",
        "www.aemet.es/documentos_d/eltiempo/prediccion/avisos/rss/CAP_AFAE_wah_RSS.xml", "aemet.xml");

    static final String FORECAST = "servizos.meteogalicia.gal/mgrss/predicion/jsonPredConcellos.action";
    static final int META_INTERVAL = 16000;
    static final int TRACK_SECONDS = 20;
    // One silent MPEG-1 Layer III frame: 128 kbps, 44.1 kHz, 417 bytes.
    static final byte[] FRAME = new byte[417];

    static {
        FRAME[0] = (byte) 0xFF;
        FRAME[1] = (byte) 0xFB;
        FRAME[2] = (byte) 0x90;
        FRAME[3] = (byte) 0x64;
    }

    public static void main(String[] args) throws Exception {
        char[] password = args[1].toCharArray();
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(args[0])) {
            store.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(store, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keys.getKeyManagers(), null, null);
        SSLServerSocket server = (SSLServerSocket) ssl.getServerSocketFactory()
            .createServerSocket(443, 50, InetAddress.getByName("127.0.0.1"));
        System.out.println("stub server on https://127.0.0.1:443");
        while (true) {
            Socket socket = server.accept();
            new Thread(() -> serve(socket)).start();
        }
    }

    static void serve(Socket socket) {
        try (socket) {
            BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.ISO_8859_1));
            String requestLine = in.readLine();
            if (requestLine == null) return;
            Map<String, String> headers = new HashMap<>();
            for (String line = in.readLine(); line != null && !line.isEmpty(); line = in.readLine()) {
                int colon = line.indexOf(':');
                if (colon > 0) headers.put(line.substring(0, colon).trim().toLowerCase(), line.substring(colon + 1).trim());
            }
            String target = requestLine.split(" ")[1];
            String path = target.contains("?") ? target.substring(0, target.indexOf('?')) : target;
            String query = target.contains("?") ? target.substring(target.indexOf('?') + 1) : "";
            String host = headers.getOrDefault("host", "").replaceFirst(":\\d+$", "");
            OutputStream out = socket.getOutputStream();
            String file = FILES.get(host + path);
            if (file != null) {
                respond(out, 200, file.endsWith(".xml") ? "application/rss+xml; charset=UTF-8" : "text/plain",
                    Files.readAllBytes(DATA.resolve(file)));
            } else if ((host + path).equals(FORECAST)) {
                forecast(out, parameter(query, "idConc"));
            } else if (host.equals("stream.zeno.fm")) {
                stream(out, path.substring(1), "1".equals(headers.get("icy-metadata")));
            } else {
                respond(out, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (IOException e) {
            // The client went away: an endless stream ends this way.
        }
    }

    static String parameter(String query, String name) {
        for (String pair : query.split("&")) {
            if (pair.startsWith(name + "=")) return pair.substring(name.length() + 1);
        }
        return "";
    }

    static void respond(OutputStream out, int status, String type, byte[] body) throws IOException {
        String head = "HTTP/1.1 " + status + (status == 200 ? " OK" : " Not Found") + "\r\nContent-Type: " + type
            + "\r\nContent-Length: " + body.length + "\r\nConnection: close\r\n\r\n";
        out.write(head.getBytes(StandardCharsets.ISO_8859_1));
        out.write(body);
        out.flush();
    }

    // meteogalicia.txt holds one council a line: its idConc, then its predConcello, whose dates
    // are written DAY+n and answered as today plus n days.
    static void forecast(OutputStream out, String idConc) throws IOException {
        for (String line : Files.readAllLines(DATA.resolve("meteogalicia.txt"))) {
            if (line.startsWith(idConc + " ") && !idConc.isEmpty()) {
                Matcher day = Pattern.compile("DAY\\+(\\d+)").matcher(line.substring(idConc.length() + 1));
                StringBuilder json = new StringBuilder("{\"predConcello\":");
                while (day.find()) {
                    day.appendReplacement(json, LocalDate.now().plusDays(Integer.parseInt(day.group(1))) + "T00:00:00");
                }
                day.appendTail(json);
                respond(out, 200, "application/json; charset=UTF-8", json.append('}').toString().getBytes(StandardCharsets.UTF_8));
                return;
            }
        }
        respond(out, 404, "text/plain", ("No council " + idConc).getBytes(StandardCharsets.UTF_8));
    }

    // tracks.txt holds one channel a line: its stream id, '=', then its track titles split by '|'.
    // The title on air changes every TRACK_SECONDS.
    static void stream(OutputStream out, String id, boolean icy) throws IOException {
        List<String> tracks = null;
        for (String line : Files.readAllLines(DATA.resolve("tracks.txt"))) {
            if (line.startsWith(id + "=")) tracks = List.of(line.substring(id.length() + 1).split("\\|"));
        }
        if (tracks == null) {
            respond(out, 404, "text/plain", ("No stream " + id).getBytes(StandardCharsets.UTF_8));
            return;
        }
        String head = "HTTP/1.0 200 OK\r\ncontent-type: audio/mpeg\r\nicy-name: " + id + "\r\n"
            + (icy ? "icy-metaint: " + META_INTERVAL + "\r\n" : "") + "\r\n";
        out.write(head.getBytes(StandardCharsets.ISO_8859_1));
        String sent = null;
        int untilMeta = META_INTERVAL;
        int frameOffset = 0;
        while (true) {
            int chunk = Math.min(untilMeta, FRAME.length - frameOffset);
            // Every stream sends FRAME over and over, whatever its id, so unlike a real station
            // its audio never varies; only the ICY title changes, picked from tracks.txt by the
            // wall clock so that each TRACK_SECONDS window gives the next title.
            out.write(FRAME, frameOffset, chunk);
            frameOffset = (frameOffset + chunk) % FRAME.length;
            untilMeta -= chunk;
            if (icy && untilMeta == 0) {
                String title = tracks.get((int) (System.currentTimeMillis() / 1000 / TRACK_SECONDS % tracks.size()));
                if (title.equals(sent)) {
                    out.write(0);
                } else {
                    byte[] text = ("StreamTitle='" + title + "';").getBytes(StandardCharsets.UTF_8);
                    int blocks = (text.length + 15) / 16;
                    byte[] meta = new byte[1 + blocks * 16];
                    meta[0] = (byte) blocks;
                    System.arraycopy(text, 0, meta, 1, text.length);
                    out.write(meta);
                    sent = title;
                }
                untilMeta = META_INTERVAL;
            }
            if (!icy) untilMeta = META_INTERVAL;
        }
    }
}
