/*
 * Stand-in for the UnifyID backend that the SDK reaches through id.unify.sdk.BackendHttp: a small
 * HTTP server on a free loopback port for its six endpoints. It holds an X25519 key pair for the
 * sealed uploads, gives each registration a new client id and keeps the client's sign key, checks
 * the registration and token signatures, hands out tokens with an expiry, answers the client
 * config, the score a caller set, and records the file keys it is told of.
 * Point the SDK at it with UnifyID.Builder.setServerUrl(standIn.url()).
 */
package id.unify.backend;

import com.goterl.lazysodium.LazySodiumJava;
import com.goterl.lazysodium.SodiumJava;
import com.goterl.lazysodium.interfaces.Box;
import com.goterl.lazysodium.interfaces.Sign;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class BackendStandIn {
  private static final long TOKEN_LIFETIME_SECONDS = 3600;

  private final LazySodiumJava sodium = new LazySodiumJava(new SodiumJava());
  private final Gson gson = new Gson();
  private final byte[] serverPublicKey = new byte[Box.PUBLICKEYBYTES];
  private final byte[] serverSecretKey = new byte[Box.SECRETKEYBYTES];
  private final Map<String, Client> clients = new ConcurrentHashMap<>();
  private final Map<String, Long> tokenExpiry = new ConcurrentHashMap<>();
  private final Map<String, String> tokenClient = new ConcurrentHashMap<>();
  private final List<String> notifiedFiles = Collections.synchronizedList(new ArrayList<String>());
  private volatile String bucketName;
  private volatile Map<String, Object> score;
  private HttpServer server;

  /** A registered client: its user, customer and Ed25519 sign public key. */
  private static class Client {
    String userId;
    String customerId;
    byte[] signPublicKey;
  }

  public BackendStandIn() {
    sodium.cryptoBoxKeypair(serverPublicKey, serverSecretKey);
  }

  public BackendStandIn start() throws IOException {
    server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
    server.createContext("/", this::handle);
    server.start();
    return this;
  }

  public String url() {
    return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
  }

  public void stop() {
    server.stop(0);
  }

  public byte[] serverPublicKey() {
    return serverPublicKey.clone();
  }

  public byte[] serverSecretKey() {
    return serverSecretKey.clone();
  }

  public List<String> notifiedFiles() {
    synchronized (notifiedFiles) {
      return new ArrayList<>(notifiedFiles);
    }
  }

  public void setBucketName(String bucketName) {
    this.bucketName = bucketName;
  }

  /** The score answered for every registered device from now on; none is set at first. */
  public void setScore(double score, double confidence, boolean decision) {
    Map<String, Object> s = new HashMap<>();
    s.put("score", score);
    s.put("confidence", confidence);
    s.put("decision", decision);
    this.score = s;
  }

  /** The sign public key registered for this client id, or null. */
  public byte[] signPublicKey(String clientId) {
    Client client = clients.get(clientId);
    return client == null ? null : client.signPublicKey.clone();
  }

  private void handle(HttpExchange exchange) throws IOException {
    try {
      String method = exchange.getRequestMethod();
      String path = exchange.getRequestURI().getRawPath();
      if (method.equals("GET") && path.equals("/oracle/publickey")) {
        reply(exchange, 200, Collections.singletonMap("publicKey", encode(serverPublicKey)));
      } else if (method.equals("POST") && path.equals("/v1/clients")) {
        registerClient(exchange, body(exchange));
      } else if (method.equals("POST") && path.equals("/v1/token")) {
        postToken(exchange, body(exchange));
      } else if (method.equals("GET") && path.equals("/v1/config")) {
        getConfig(exchange);
      } else if (method.equals("GET") && path.startsWith("/v2/oracle/score/user/")) {
        getScore(exchange, path.substring("/v2/oracle/score/user/".length()).split("/"));
      } else if (method.equals("POST") && path.equals("/oracle/input")) {
        postInput(exchange, body(exchange));
      } else {
        error(exchange, 404, "no such endpoint: " + method + " " + path);
      }
    } catch (RuntimeException e) {
      error(exchange, 400, "bad request: " + e);
    }
  }

  private void registerClient(HttpExchange exchange, JsonObject request) throws IOException {
    Client client = new Client();
    client.userId = request.get("customer_user_id").getAsString();
    client.customerId = request.get("customer_id").getAsString();
    client.signPublicKey = decode(request.get("sign_pub_key").getAsString());
    String signed = "customerUserId:" + client.userId + "customerId:" + client.customerId
        + "signKeyType:ED25519" + "signPubKey:";
    ByteArrayOutputStream message = new ByteArrayOutputStream();
    message.write(signed.getBytes(StandardCharsets.UTF_8));
    message.write(client.signPublicKey);
    message.write(("timestamp:" + request.get("timestamp").getAsLong())
        .getBytes(StandardCharsets.UTF_8));
    if (request.get("sign_key_type").getAsInt() != 1
        || !verify(decode(request.get("client_signature").getAsString()), message.toByteArray(),
            client.signPublicKey)) {
      error(exchange, 401, "bad client signature");
      return;
    }
    String clientId = UUID.randomUUID().toString();
    clients.put(clientId, client);
    reply(exchange, 200, Collections.singletonMap("clientId", clientId));
  }

  private void postToken(HttpExchange exchange, JsonObject request) throws IOException {
    String clientId = request.get("clientId").getAsString();
    Client client = clients.get(clientId);
    String signed = "clientId:" + clientId
        + "customerUserId:" + request.get("customerUserId").getAsString()
        + "customerId:" + request.get("customerId").getAsString()
        + "timestamp:" + request.get("timestamp").getAsLong();
    if (client == null || !verify(decode(request.get("clientSignature").getAsString()),
        signed.getBytes(StandardCharsets.UTF_8), client.signPublicKey)) {
      error(exchange, 401, "unknown client or bad signature");
      return;
    }
    String token = UUID.randomUUID().toString();
    long expires = System.currentTimeMillis() / 1000 + TOKEN_LIFETIME_SECONDS;
    tokenExpiry.put(token, expires);
    tokenClient.put(token, clientId);
    Map<String, Object> reply = new HashMap<>();
    reply.put("token", token);
    reply.put("expires", expires);
    reply(exchange, 200, reply);
  }

  private void getConfig(HttpExchange exchange) throws IOException {
    if (authorizedClient(exchange) == null) {
      error(exchange, 401, "missing or expired token");
      return;
    }
    Map<String, Object> config = new HashMap<>();
    if (bucketName != null) {
      config.put("s3BucketName", bucketName);
    }
    reply(exchange, 200, Collections.singletonMap("config", config));
  }

  private void getScore(HttpExchange exchange, String[] userAndDevice) throws IOException {
    String clientId = authorizedClient(exchange);
    if (clientId == null) {
      error(exchange, 401, "missing or expired token");
      return;
    }
    String userId = URLDecoder.decode(userAndDevice[0], "UTF-8");
    String deviceId = URLDecoder.decode(userAndDevice[1], "UTF-8");
    Client client = clients.get(deviceId);
    Map<String, Object> current = score;
    if (client == null || !client.userId.equals(userId) || current == null) {
      error(exchange, 404, "no score for this user and device");
      return;
    }
    Map<String, Object> reply = new HashMap<>(current);
    reply.put("timestamp", (double) System.currentTimeMillis() / 1000);
    reply(exchange, 200, reply);
  }

  private void postInput(HttpExchange exchange, JsonObject request) throws IOException {
    String clientId = authorizedClient(exchange);
    if (clientId == null || !clientId.equals(request.get("deviceID").getAsString())) {
      error(exchange, 401, "missing or expired token");
      return;
    }
    for (JsonElement file : request.getAsJsonArray("files")) {
      notifiedFiles.add(file.getAsString());
    }
    reply(exchange, 200, Collections.emptyMap());
  }

  /** The client id that the request's bearer token was issued to, while it is unexpired. */
  private String authorizedClient(HttpExchange exchange) {
    String header = exchange.getRequestHeaders().getFirst("Authorization");
    if (header == null || !header.startsWith("Bearer ")) {
      return null;
    }
    String token = header.substring("Bearer ".length());
    Long expires = tokenExpiry.get(token);
    if (expires == null || expires <= System.currentTimeMillis() / 1000) {
      return null;
    }
    return tokenClient.get(token);
  }

  private boolean verify(byte[] signature, byte[] message, byte[] publicKey) {
    return signature.length == Sign.BYTES && publicKey.length == Sign.PUBLICKEYBYTES
        && sodium.cryptoSignVerifyDetached(signature, message, message.length, publicKey);
  }

  private JsonObject body(HttpExchange exchange) throws IOException {
    return gson.fromJson(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8),
        JsonObject.class);
  }

  private static String encode(byte[] bytes) {
    return Base64.getEncoder().encodeToString(bytes);
  }

  /** The SDK sends Base64.DEFAULT, which wraps lines, so white space is dropped first. */
  private static byte[] decode(String base64) {
    return Base64.getDecoder().decode(base64.replaceAll("\\s", ""));
  }

  private void error(HttpExchange exchange, int status, String message) throws IOException {
    reply(exchange, status, Collections.singletonMap("error",
        Collections.singletonMap("message", message)));
  }

  private void reply(HttpExchange exchange, int status, Object body) throws IOException {
    byte[] bytes = gson.toJson(body).getBytes(StandardCharsets.UTF_8);
    exchange.getResponseHeaders().set("Content-Type", "application/json");
    exchange.sendResponseHeaders(status, bytes.length);
    try (OutputStream out = exchange.getResponseBody()) {
      out.write(bytes);
    }
  }
}
