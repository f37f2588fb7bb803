// Stand-in server for the app's servers (reddit listings, imgur albums, gfycat, image hosts): it answers
// on 127.0.0.1 from the files in stubs/data and routes the app's http and https URLs to itself.
package stub.server;

import com.sun.net.httpserver.*;
import java.io.*;
import java.net.*;
import java.nio.file.*;
import java.time.Duration;
import java.time.temporal.ChronoUnit;
import java.util.*;
import java.util.concurrent.*;
import java.util.regex.*;
import java.util.stream.Collectors;

/**
 * Answers the app's HTTP requests on a loopback port from JSON and image files loaded once at
 * construction, and routes the JVM's traffic to itself: the default proxy selector sends each http
 * URI to the server, and, unless the stub.https property is already set, a handler factory turns
 * https URLs into plain http ones that take the same path. Each request is logged, then handle
 * picks the listing, album, gfy or file branch by host and path, and anything unmatched gets a
 * JSON 404.
 */
@SuppressWarnings({"unchecked", "serial"})
public final class StandInServer {
  private static final Path DATA = Path.of("stubs", "data"), IMAGES = DATA.resolve("images");
  private static StandInServer instance;
  private final List<String> log = new CopyOnWriteArrayList<>();
  private final List<Obj> posts = (List<Obj>) load("posts.json");
  private final Obj albums = (Obj) load("albums.json"), gfycat = (Obj) load("gfycat.json");

  private static final class Obj extends LinkedHashMap<String, Object> {
    Obj with(Object... kv) {
      for (int i = 0; i < kv.length; i += 2) put((String) kv[i], kv[i + 1]);
      return this;
    }
  }

  /** Loads stubs/data, starts the server and installs the routing, once per JVM (class loader). */
  public static synchronized StandInServer start() {
    try {
      return instance != null ? instance : (instance = new StandInServer());
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }

  /** Every request received so far, as "host/path?query", in order. */
  public List<String> requests() {
    return List.copyOf(log);
  }

  private StandInServer() throws IOException {
    for (Obj p : posts) p.put("age", Duration.parse((String) p.get("age")).getSeconds()); // "PT2H", "P6D"
    HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    server.createContext("/", this::handle);
    Thread starter = new Thread(server::start); // the server's threads inherit "daemon"
    starter.setDaemon(true);
    starter.start();
    Proxy proxy = new Proxy(Proxy.Type.HTTP, server.getAddress());
    ProxySelector.setDefault(new ProxySelector() {
      public List<Proxy> select(URI u) {
        return List.of("http".equalsIgnoreCase(u.getScheme()) ? proxy : Proxy.NO_PROXY);
      }
      public void connectFailed(URI u, SocketAddress a, IOException e) {}
    });
    if (System.getProperty("stub.https") == null) { // a JVM takes one factory only
      // https URLs are fetched as plain http through the proxy, so no TLS handshake or certificate
      // check takes place, unlike on the real hosts.
      URL.setURLStreamHandlerFactory(protocol -> !"https".equals(protocol) ? null : new URLStreamHandler() {
        protected URLConnection openConnection(URL u) throws IOException {
          return new URL("http://" + u.getHost() + u.getFile()).openConnection();
        }
      });
      System.setProperty("stub.https", "set");
    }
  }

  private void handle(HttpExchange x) throws IOException {
    URI u = x.getRequestURI();
    String host = u.getHost(), path = u.getPath(), q = u.getRawQuery(), type = "application/json";
    log.add(host + u.getRawPath() + (q == null ? "" : "?" + q));
    Map<String, String> params = new HashMap<>();
    for (String kv : String.valueOf(u.getQuery()).split("&")) params.put(kv.replaceFirst("=.*", ""), kv.replaceFirst("^[^=]*=?", ""));
    Object json = null;
    Matcher m = Pattern.compile("(?:/r/([^/]+))?/(\\w*)\\.json").matcher(path);
    Path file = IMAGES.resolve(host).resolve(path.replaceFirst("^/", "")).normalize();
    if (host.endsWith("reddit.com") && m.matches()) {
      json = listing(m.group(1), m.group(2), params);
    } else if (host.equals("api.imgur.com") && path.matches("/2/album/[^/]+\\.json")) {
      List<Object> images = new ArrayList<>();
      for (Object i : (List<Obj>) albums.getOrDefault(path.substring(9, path.length() - 5), List.of())) {
        Obj image = new Obj();
        image.putAll((Obj) i);
        images.add(new Obj().with("image", image, "links", new Obj().with("original", image.remove("url"))));
      }
      json = images.isEmpty() ? null : new Obj().with("album", new Obj().with("images", images));
    } else if (host.equals("gfycat.com") && path.startsWith("/cajax/get/") && gfycat.containsKey(path.substring(11))) {
      String name = path.substring(11);
      Obj item = new Obj().with("gfyName", name, "gifUrl", "http://giant.gfycat.com/" + name + ".gif");
      item.putAll((Obj) gfycat.get(name));
      json = new Obj().with("gfyItem", item);
    } else if (Files.isRegularFile(file) && file.startsWith(IMAGES)) {
      json = Files.readAllBytes(file);
      type = Objects.requireNonNullElse(URLConnection.guessContentTypeFromStream(new ByteArrayInputStream((byte[]) json)),
          path.endsWith(".mp4") ? "video/mp4" : "application/octet-stream");
    }
    byte[] body = json instanceof byte[] ? (byte[]) json : write(json != null ? json : Map.of("error", 404)).getBytes("UTF-8");
    x.getResponseHeaders().set("Content-Type", type);
    x.sendResponseHeaders(json != null ? 200 : 404, body.length);
    x.getResponseBody().write(body);
    x.close();
  }

  /** The posts of a subreddit (of all for none, "all" or "frontpage"), sorted and paged. */
  private Obj listing(String sub, String segment, Map<String, String> params) {
    String sort = params.getOrDefault("sort", segment.isEmpty() ? "hot" : segment).toLowerCase();
    String t = params.getOrDefault("t", "").toUpperCase() + "S";
    long window = sort.matches("top|controversial") && t.matches("(HOUR|DAY|WEEK|MONTH|YEAR)S")
        ? ChronoUnit.valueOf(t).getDuration().getSeconds() : Long.MAX_VALUE;
    List<Obj> list = new ArrayList<>();
    for (Obj p : posts) {
      boolean in = sub == null || sub.matches("(?i)all|frontpage") || sub.equalsIgnoreCase((String) p.get("subreddit"));
      if (in && num(p, "age") <= window) list.add(p);
    }
    list.sort(Comparator.comparingDouble(p -> {
      double up = num(p, "ups"), down = num(p, "downs"), age = num(p, "age"), score = up - down;
      double hot = Math.signum(score) * Math.log10(Math.max(Math.abs(score), 1)) - age / 45000;
      switch (sort) {
        case "new": return age;
        case "top": return -score;
        case "controversial": return up * down == 0 ? 0 : -Math.pow(up + down, Math.min(up, down) / Math.max(up, down));
        case "rising": return (age < 86400 ? 0 : 1e4) - hot;
        default: return -hot;
      }
    }));
    int from = params.containsKey("after") ? list.size() : 0; // an unknown "after" gives an empty page
    for (int i = 0; i < list.size(); i++) {
      if (("t3_" + list.get(i).get("id")).equals(params.get("after"))) from = i + 1;
    }
    String limit = params.getOrDefault("limit", "");
    int to = Math.min(list.size(), from + (limit.matches("[1-9]\\d?|100") ? Integer.parseInt(limit) : 25));
    List<Object> children = new ArrayList<>();
    for (Obj p : list.subList(from, to)) {
      // created_utc is worked out from each post's age at request time, so the same post shows a
      // later timestamp on each later request, unlike the real listings, where it stays fixed.
      Obj d = new Obj().with("created_utc", System.currentTimeMillis() / 1000 - num(p, "age"), "score", num(p, "ups") - num(p, "downs"));
      d.putAll(p);
      d.remove("age");
      children.add(new Obj().with("kind", "t3", "data", d));
    }
    String after = to < list.size() ? "t3_" + list.get(to - 1).get("id") : null;
    return new Obj().with("kind", "Listing", "data", new Obj().with("after", after, "children", children));
  }

  private static long num(Obj m, String key) {
    return ((Number) m.getOrDefault(key, 0)).longValue();
  }

  private static Object load(String name) throws IOException {
    StreamTokenizer in = new StreamTokenizer(new StringReader(Files.readString(DATA.resolve(name))));
    return read(in, in.nextToken());
  }

  /** Reads the JSON value that starts with token t (whole numbers, strings without \\u escapes). */
  private static Object read(StreamTokenizer in, int t) throws IOException {
    if (t == '{' || t == '[') {
      Obj map = new Obj();
      List<Object> list = new ArrayList<>();
      for (int c = in.nextToken(); c != '}' && c != ']'; c = in.nextToken()) {
        if (c == ',') continue;
        Object v = read(in, c);
        if (t == '[') list.add(v);
        else if (in.nextToken() == ':') map.put((String) v, read(in, in.nextToken()));
      }
      return t == '{' ? map : list;
    }
    return t == '"' ? in.sval : t == StreamTokenizer.TT_NUMBER ? (Object) (long) in.nval
        : "null".equals(in.sval) ? null : Boolean.valueOf(in.sval);
  }

  /** Writes JSON in ASCII. */
  private static String write(Object o) {
    if (o instanceof Map) return ((Map<?, ?>) o).entrySet().stream()
        .map(e -> write(e.getKey()) + ":" + write(e.getValue())).collect(Collectors.joining(",", "{", "}"));
    if (o instanceof List) return ((List<?>) o).stream().map(StandInServer::write).collect(Collectors.joining(",", "[", "]"));
    return !(o instanceof String) ? String.valueOf(o) : ((String) o).chars().mapToObj(c -> c < 32 || c > 126 || c == '"' || c == '\\'
        ? String.format("\\u%04x", c) : "" + (char) c).collect(Collectors.joining("", "\"", "\""));
  }
}
