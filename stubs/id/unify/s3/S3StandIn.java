/*
 * Stand-in for Amazon S3, where id.unify.sdk.S3Uploader puts its files: an HTTPS server on a free
 * loopback port that stores the body of each path-style PUT /bucket/key (decoding the aws-chunked
 * bodies the AWS SDK sends) and answers the MD5 ETag the SDK checks.
 * Its TLS key pair is the PKCS12 file named by javax.net.ssl.trustStore (the build's
 * target/test-tls.p12), so the client trusts it through that same setting.
 * useForRegion writes a regions file that maps us-west-2's s3 endpoint to this server and sets the
 * AWS SDK's own com.amazonaws.regions.RegionUtils.fileOverride to it.
 */
package id.unify.s3;

import com.amazonaws.regions.RegionUtils;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class S3StandIn {
  private final Map<String, byte[]> objects = new ConcurrentHashMap<>();
  private HttpsServer server;

  public S3StandIn start() throws Exception {
    char[] password = System.getProperty("javax.net.ssl.trustStorePassword", "").toCharArray();
    KeyStore keyStore = KeyStore.getInstance(System.getProperty("javax.net.ssl.trustStoreType", "PKCS12"));
    try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
      keyStore.load(in, password);
    }
    KeyManagerFactory keyManagers = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
    keyManagers.init(keyStore, password);
    SSLContext tls = SSLContext.getInstance("TLS", "SunJSSE");
    tls.init(keyManagers.getKeyManagers(), null, null);

    server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
    server.setHttpsConfigurator(new HttpsConfigurator(tls));
    server.createContext("/", this::handle);
    server.start();
    return this;
  }

  public int port() {
    return server.getAddress().getPort();
  }

  /** What was PUT, keyed "bucket/key". */
  public Map<String, byte[]> objects() {
    return new TreeMap<>(objects);
  }

  public void stop() {
    server.stop(0);
  }

  /**
   * Points the AWS SDK's region us-west-2 at this server for s3; call before the SDK first looks
   * up a region (RegionUtils is reloaded here as well).
   */
  public void useForRegion() throws IOException {
    String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<XML><Regions><Region>"
        + "<Name>us-west-2</Name><Domain>amazonaws.com</Domain>"
        + "<Endpoint><ServiceName>s3</ServiceName><Http>false</Http><Https>true</Https>"
        + "<Hostname>127.0.0.1:" + port() + "</Hostname></Endpoint>"
        + "</Region></Regions></XML>\n";
    File file = File.createTempFile("s3-regions", ".xml");
    file.deleteOnExit();
    Files.write(file.toPath(), xml.getBytes(StandardCharsets.UTF_8));
    System.setProperty("com.amazonaws.regions.RegionUtils.fileOverride", file.getAbsolutePath());
    RegionUtils.init();
  }

  private void handle(HttpExchange exchange) throws IOException {
    try {
      if (!exchange.getRequestMethod().equals("PUT")) {
        // Only PUT is served; S3 also answers GET, HEAD, DELETE and more, where this gives 501.
        exchange.sendResponseHeaders(501, -1);
        return;
      }
      byte[] body = readAll(exchange.getRequestBody());
      String contentSha = exchange.getRequestHeaders().getFirst("x-amz-content-sha256");
      // Chunk signatures are dropped unchecked, while S3 checks each one.
      if (contentSha != null && contentSha.startsWith("STREAMING-")) {
        body = decodeAwsChunked(body);
      }
      // Path style: /bucket/key
      objects.put(exchange.getRequestURI().getPath().substring(1), body);
      exchange.getResponseHeaders().set("ETag", "\"" + md5Hex(body) + "\"");
      exchange.sendResponseHeaders(200, -1);
    } catch (Exception e) {
      // Failures get a bare 400 with no body; S3 sends an XML error document.
      exchange.sendResponseHeaders(400, -1);
    } finally {
      exchange.close();
    }
  }

  /** Chunks of "hex-size;chunk-signature=...\r\n" + data + "\r\n", ending with a chunk of size 0. */
  private static byte[] decodeAwsChunked(byte[] raw) {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    int pos = 0;
    while (true) {
      int lineEnd = indexOfCrLf(raw, pos);
      String header = new String(raw, pos, lineEnd - pos, StandardCharsets.US_ASCII);
      int semicolon = header.indexOf(';');
      int size = Integer.parseInt(semicolon < 0 ? header : header.substring(0, semicolon), 16);
      pos = lineEnd + 2;
      if (size == 0) {
        return out.toByteArray();
      }
      out.write(raw, pos, size);
      pos += size + 2;
    }
  }

  private static int indexOfCrLf(byte[] raw, int from) {
    for (int i = from; i + 1 < raw.length; i++) {
      if (raw[i] == '\r' && raw[i + 1] == '\n') {
        return i;
      }
    }
    throw new IllegalArgumentException("truncated aws-chunked body");
  }

  private static byte[] readAll(InputStream in) throws IOException {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    byte[] buffer = new byte[8192];
    for (int n; (n = in.read(buffer)) > 0; ) {
      out.write(buffer, 0, n);
    }
    return out.toByteArray();
  }

  private static String md5Hex(byte[] data) throws Exception {
    StringBuilder hex = new StringBuilder();
    for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
      hex.append(String.format("%02x", b));
    }
    return hex.toString();
  }
}
