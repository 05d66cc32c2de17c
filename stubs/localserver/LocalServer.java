// Stand-in for the app's servers (records, orders, pay, paipan, fortune, house analysis, almanac,
// lamps, online config): one small HTTP server on 127.0.0.1 in this JVM, started on first use.
package localserver;

import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

import okhttp3.HttpUrl;

public final class LocalServer {
    /**
     * The one setting (system property): unset or "local" starts this server and points every URL
     * holder and every OkGo request at it; any other value is the base URL the holders use instead.
     */
    public static final String SETTING = "fengshui.server";

    /** The areas served: one class an area, each adding its paths in its constructor. */
    private static Area[] areas() {
        return new Area[]{
                new LampArea(),
                new RecordsArea(),
                new PaipanArea(),
                new YunshiArea(),
                new PersonRecordsArea(),
                new DadeArea(),
                new PayArea(),
                new AdBlockArea(),
                new ChoiceArea(),
                new FengShuiZhenArea(),
                new HouseArea(),
                new CompassArea(),
                new GongweiArea(),
                new ConfigArea(),
        };
    }

    private static final List<Area> AREAS = new ArrayList<>();
    private static String baseUrl;

    private LocalServer() {
    }

    /** The base URL (no trailing slash) every URL holder of the app reads. */
    public static synchronized String baseUrl() {
        if (baseUrl == null) {
            String setting = System.getProperty(SETTING, "local");
            baseUrl = "local".equals(setting) ? start() : setting.replaceAll("/+$", "");
        }
        return baseUrl;
    }

    /** True when this server answers for every host. */
    public static boolean isLocal() {
        return "local".equals(System.getProperty(SETTING, "local"));
    }

    /** Points a request URL at this server (keeping path and query) when the setting is local. */
    public static HttpUrl route(HttpUrl url) {
        if (!isLocal()) {
            return url;
        }
        HttpUrl base = HttpUrl.get(baseUrl());
        return url.newBuilder().scheme(base.scheme()).host(base.host()).port(base.port()).build();
    }

    private static String start() {
        try {
            for (Area area : areas()) {
                AREAS.add(area);
            }
            HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            server.createContext("/", exchange -> new Exchange(exchange).answer(AREAS));
            server.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread thread = new Thread(r, "local-server");
                thread.setDaemon(true);
                return thread;
            }));
            server.start();
            return "http://127.0.0.1:" + server.getAddress().getPort();
        } catch (java.io.IOException e) {
            throw new IllegalStateException("local server", e);
        }
    }
}
