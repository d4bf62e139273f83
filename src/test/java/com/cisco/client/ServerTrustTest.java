package com.cisco.client;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.cisco.dmcommon.TrustAllManager;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.file.Files;
import java.security.KeyStore;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The HTTPS clients that set their own trust (TrustConfigurer's trust branch, the sensor clients' static set-up,
 * the older window's HTTPS helper) open a server whose certificate the platform's trust store holds and that names
 * the host, and refuse one whose certificate it doesn't hold, and one whose trusted certificate names another host.
 */
public class ServerTrustTest {
	private static final char[] PASS = "standin".toCharArray();
	private static HttpsServer trusted, untrusted, otherName;
	/**
	 * Slot 0 holds the TrustConfigurer defaults, slot 1 those set while IdiomClient loads, slot 2
	 * those set while SdeeClient loads.
	 */
	private static SSLSocketFactory[] factories = new SSLSocketFactory[3];
	private static HostnameVerifier[] verifiers = new HostnameVerifier[3];

	@BeforeClass
	public static void start() throws Exception {
		File dir = Files.createTempDirectory("servertrust").toFile();
		KeyStore trust = KeyStore.getInstance("PKCS12");
		trust.load(null, PASS);
		trusted = server(dir, "trusted", "ip:127.0.0.1", trust);
		otherName = server(dir, "other", "dns:other.invalid", trust);
		// A null store means this certificate is never trusted.
		untrusted = server(dir, "untrusted", "ip:127.0.0.1", null);
		File store = new File(dir, "truststore.p12");
		try (OutputStream out = new FileOutputStream(store)) {
			trust.store(out, PASS);
		}
		// Set after the store file is written and before any client set-up, since the platform's
		// default trust managers read these properties when they are first built.
		System.setProperty("javax.net.ssl.trustStore", store.getPath());
		System.setProperty("javax.net.ssl.trustStorePassword", "standin");
		// what each client installs as the defaults of HttpsURLConnection
		TrustConfigurer.configure(true);
		// Saved straight after each set-up, because the next one can replace the defaults.
		keepDefaults(0);
		// Class.forName loads and initializes the class, which runs its static set-up.
		Class.forName("com.cisco.pdm.support.idiom.IdiomClient");
		keepDefaults(1);
		Class.forName("com.cisco.idscommon.config2.SdeeClient");
		keepDefaults(2);
	}

	@AfterClass
	public static void stop() {
		trusted.stop(0);
		untrusted.stop(0);
		otherName.stop(0);
	}

	@Test
	public void trustConfigurerChecksTheServer() throws Exception {
		assertChecks(0);
	}

	@Test
	public void idiomClientChecksTheSensor() throws Exception {
		assertChecks(1);
	}

	@Test
	public void sdeeClientChecksTheSensor() throws Exception {
		assertChecks(2);
	}

	@Test
	public void olderWindowHelperChecksTheServer() throws Exception {
		assertNotNull(TrustAllManager.openInputStream(url(trusted)));
		assertNull(TrustAllManager.openInputStream(url(untrusted)));
		assertNull(TrustAllManager.openInputStream(url(otherName)));
	}

	private static void assertChecks(int client) throws Exception {
		assertTrue(opens(url(trusted), client));
		assertFalse(opens(url(untrusted), client));
		assertFalse(opens(url(otherName), client));
	}

	private static boolean opens(URL url, int client) throws IOException {
		HttpsURLConnection c = (HttpsURLConnection) url.openConnection();
		c.setSSLSocketFactory(factories[client]);
		c.setHostnameVerifier(verifiers[client]);
		// Reading the stream needs the handshake, the hostname check and the response to all
		// succeed; any IOException, handshake failures included, counts as a refusal.
		try (InputStream in = c.getInputStream()) {
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	private static void keepDefaults(int client) {
		factories[client] = HttpsURLConnection.getDefaultSSLSocketFactory();
		verifiers[client] = HttpsURLConnection.getDefaultHostnameVerifier();
	}

	private static URL url(HttpsServer server) throws IOException {
		// Always connects by the literal address, so the hostname check compares each certificate
		// against 127.0.0.1.
		return new URL("https://127.0.0.1:" + server.getAddress().getPort() + "/");
	}

	/** An HTTPS server on loopback with a new key whose certificate names san; the trust store, if any, gets it. */
	private static HttpsServer server(File dir, String alias, String san, KeyStore trust) throws Exception {
		File file = new File(dir, alias + ".p12");
		// Runs keytool from the running JDK to make a 2048-bit RSA key pair and a certificate
		// valid for 2 days, with the given subject alternative name; inheritIO shows its output.
		Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-alias",
				alias, "-keyalg", "RSA", "-keysize", "2048", "-validity", "2", "-dname", "CN=" + alias, "-ext",
				"SAN=" + san, "-storetype", "PKCS12", "-keystore", file.getPath(), "-storepass", "standin")
				.inheritIO().start();
		// A non-zero exit from keytool fails the set-up before any server starts.
		assertTrue(keytool.waitFor() == 0);
		KeyStore ks = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(file)) {
			ks.load(in, PASS);
		}
		if (trust != null) {
			trust.setCertificateEntry(alias, ks.getCertificate(alias));
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(ks, PASS);
		SSLContext ctx = SSLContext.getInstance("TLS");
		// Null trust managers and random source take the platform defaults; the server never asks
		// clients for a certificate.
		ctx.init(kmf.getKeyManagers(), null, null);
		// Port 0 takes any free port; url reads the port back from the server's address.
		HttpsServer server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(ctx));
		server.createContext("/", ex -> {
			// The length 2 matches the two bytes of "ok" written next.
			ex.sendResponseHeaders(200, 2);
			ex.getResponseBody().write("ok".getBytes());
			ex.close();
		});
		server.start();
		return server;
	}
}
