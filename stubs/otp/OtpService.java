/*
 * Plain stand-in for the SMS one-time-code service (a sign-in service, not rebuilt here). At
 * /webservice.php it takes the app's form POSTs: action request_otp (mobile_number, name) makes a
 * random 6-digit code for that number and prints it as the SMS would carry it; action verify_otp
 * (mobile_number, otp) answers status "1" only when the code is the last one made for that number.
 * It speaks HTTPS only, with a self-signed certificate for otp-service.example that keytool makes in
 * the keystore file (password changeit) when the file is missing; the tests' JVM trusts that file.
 *
 * Run: java stubs/otp/OtpService.java [address] [port] [keystore]
 *      (defaults 127.0.0.2, 443, target/otp-service.p12)
 * The build starts it before the tests and keeps what it prints in target/sms.log.
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class OtpService {
    static final Map<String, String> codes = new ConcurrentHashMap<>();
    static final SecureRandom random = new SecureRandom();

    public static void main(String[] args) throws Exception {
        String address = args.length > 0 ? args[0] : "127.0.0.2";
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 443;
        File keystore = new File(args.length > 2 ? args[2] : "target/otp-service.p12");
        char[] password = "changeit".toCharArray();
        if (!keystore.exists()) {
            keystore.getAbsoluteFile().getParentFile().mkdirs();
            Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                    "-alias", "otp-service", "-keyalg", "RSA", "-dname", "CN=otp-service.example",
                    "-ext", "SAN=dns:otp-service.example", "-validity", "365", "-storetype", "PKCS12",
                    "-keystore", keystore.getPath(), "-storepass", new String(password)).inheritIO().start();
            if (keytool.waitFor() != 0) {
                throw new IOException("keytool could not make " + keystore);
            }
        }
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keystore)) {
            keys.load(in, password);
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, password);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keyManagers.getKeyManagers(), null, null);
        HttpsServer server = HttpsServer.create(new InetSocketAddress(address, port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.createContext("/webservice.php", OtpService::handle);
        server.start();
        System.out.println("OTP service stand-in listening on " + address + ":" + port);
    }

    static void handle(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2) {
                form.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
            }
        }
        String number = form.getOrDefault("mobile_number", "");
        String action = form.getOrDefault("action", "");
        String reply;
        if (action.equals("request_otp") && !number.isEmpty()) {
            String code = String.format("%06d", random.nextInt(1000000));
            codes.put(number, code);
            System.out.println("SMS to " + number + ": Dear " + form.getOrDefault("name", "") + ", " + code + " is your OTP");
            reply = "{\"status\":\"1\",\"message\":\"OTP sent\"}";
        } else if (action.equals("verify_otp")) {
            boolean match = codes.containsKey(number) && codes.get(number).equals(form.get("otp"));
            reply = match ? "{\"status\":\"1\",\"message\":\"Verified\"}" : "{\"status\":\"0\",\"message\":\"Otp mismatch\"}";
        } else {
            reply = "{\"status\":\"0\",\"message\":\"Unknown request\"}";
        }
        byte[] body = reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
