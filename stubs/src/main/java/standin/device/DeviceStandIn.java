/*
 * Stand-in for the managed device (a host, not rebuilt): a small HTTPS server on loopback that answers
 * what the program asks of a device, from a device folder laid out like the offline mode's (one file per
 * command output, named by the command text, and "config" holding the running-config):
 *   GET  /admin/login_banner            the folder's login_banner file, no login needed
 *   GET  /admin/version.prop            the folder's version.prop file
 *   GET  /admin/<name>.sgz              the application archive, packed from the build's classes (SgzPacker)
 *   GET  /admin/exec/<cmd>/<cmd>...     each command answered in turn: show running-config from the config it
 *                                       holds, other commands from the folder's files, an error line otherwise
 *   GET  /admin/config                  the running-config
 *   POST /admin/config                  <cli id="n"> lines applied to the running-config; error-info replies
 *                                       (a posted show or packet-tracer line gets its output, type info, or
 *                                       the error line, type error, when the folder holds no file for it)
 *   GET  /admin/<name>                  the folder's file of that name, if it holds one (asdm_logging: syslog lines)
 *   POST /admin/locator                 the upgrade site's locator reply, naming /admin/updater.jar (not held: 404)
 *   POST other paths                    an upload, kept in memory
 * A folder that holds an sfr/ folder gets its inspection module's web front too (ModuleFront).
 * A wrong user or password gets 401. Settings: standin/device.properties on the class path, overridden by
 * system properties standin.<key> (port, user, password, folder, classes, truststore); the key pair of HTTPS
 * is made with the JDK's keytool when the first stand-in of the JVM starts, and its certificate written to
 * the truststore file, which the program's JVM trusts with -Djavax.net.ssl.trustStore=<file>
 * -Djavax.net.ssl.trustStorePassword=standin.
 * Start: java -cp ... standin.device.DeviceStandIn [folder]
 */
package standin.device;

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
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class DeviceStandIn {
	private static final String ERROR_LINE = "ERROR: % Invalid input detected at '^' marker.";
	private static final Pattern CLI = Pattern.compile("<cli id=\"(\\d+)\">(.*?)</cli>", Pattern.DOTALL);

	private final Properties settings;
	private final File folder;
	private final RunningConfig config;
	private final Map<String, byte[]> uploads = new HashMap<String, byte[]>();
	private HttpsServer server;
	private byte[] archive;

	public DeviceStandIn(Properties settings) throws IOException {
		this.settings = settings;
		this.folder = new File(settings.getProperty("folder"));
		this.config = new RunningConfig(Files.readAllLines(new File(folder, "config").toPath()));
	}

	public static Properties defaults() throws IOException {
		Properties p = new Properties();
		try (InputStream in = DeviceStandIn.class.getResourceAsStream("/standin/device.properties")) {
			p.load(in);
		}
		for (String key : System.getProperties().stringPropertyNames()) {
			if (key.startsWith("standin.")) {
				p.setProperty(key.substring("standin.".length()), System.getProperty(key));
			}
		}
		return p;
	}

	public static void main(String[] args) throws Exception {
		Properties p = defaults();
		if (args.length > 0) {
			p.setProperty("folder", args[0]);
		}
		DeviceStandIn device = new DeviceStandIn(p);
		device.start();
		System.out.println("Device stand-in on https://127.0.0.1:" + device.getPort() + "/admin/ (folder "
				+ device.folder + ", user " + p.getProperty("user") + "); trust it with -Djavax.net.ssl.trustStore="
				+ p.getProperty("truststore") + " -Djavax.net.ssl.trustStorePassword=standin");
	}

	public void start() throws Exception {
		server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(),
				Integer.parseInt(settings.getProperty("port", "0"))), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
		server.createContext("/", this::handle);
		server.start();
		if (new File(folder, "sfr").isDirectory()) {
			System.out.println("Module web front on https://127.0.0.1:" + ModuleFront.start(folder, sslContext()) + "/");
		}
	}

	public void stop() {
		server.stop(0);
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public RunningConfig getConfig() {
		return config;
	}

	/** One key pair per JVM: the JVM reads its truststore once, so later stand-ins in it keep the first key. */
	private static SSLContext context;

	private SSLContext sslContext() throws Exception {
		synchronized (DeviceStandIn.class) {
			if (context == null) {
				context = makeSslContext();
			}
			return context;
		}
	}

	private SSLContext makeSslContext() throws Exception {
		File dir = Files.createTempDirectory("standin").toFile();
		File store = new File(dir, "device.p12");
		char[] pass = "standin".toCharArray();
		Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
				"-alias", "device", "-keyalg", "RSA", "-keysize", "2048", "-validity", "30", "-dname", "CN=localhost",
				"-ext", "SAN=ip:127.0.0.1,dns:localhost", "-storetype", "PKCS12", "-keystore", store.getPath(),
				"-storepass", "standin").inheritIO().start();
		if (keytool.waitFor() != 0) {
			throw new IOException("keytool failed");
		}
		File cert = new File(dir, "device.cer");
		File trust = new File(settings.getProperty("truststore", "target/standin-truststore.p12"));
		trust.delete();
		String tool = System.getProperty("java.home") + "/bin/keytool";
		if (new ProcessBuilder(tool, "-exportcert", "-alias", "device", "-keystore", store.getPath(), "-storepass",
				"standin", "-file", cert.getPath()).inheritIO().start().waitFor() != 0
				|| new ProcessBuilder(tool, "-importcert", "-noprompt", "-alias", "device", "-file", cert.getPath(),
						"-storetype", "PKCS12", "-keystore", trust.getPath(), "-storepass", "standin").inheritIO().start()
						.waitFor() != 0) {
			throw new IOException("keytool failed");
		}
		cert.delete();
		KeyStore ks = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(store)) {
			ks.load(in, pass);
		}
		store.delete();
		dir.delete();
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(ks, pass);
		SSLContext ctx = SSLContext.getInstance("TLS");
		ctx.init(kmf.getKeyManagers(), null, null);
		return ctx;
	}

	private void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getRawPath();
			if (path.startsWith("/admin/")) {
				path = path.substring("/admin".length());
			}
			if (path.equals("/login_banner")) {
				reply(ex, 200, fileText("login_banner"));
				return;
			}
			if (!authorized(ex)) {
				ex.getResponseHeaders().set("WWW-Authenticate", "Basic realm=\"device\"");
				reply(ex, 401, "");
				return;
			}
			if (ex.getRequestMethod().equals("POST")) {
				byte[] body = readAll(ex.getRequestBody());
				if (path.equals("/config")) {
					reply(ex, 200, applyPosted(new String(body, StandardCharsets.ISO_8859_1)));
				} else if (path.equals("/locator")) {
					// the upgrade site's locator: it names the updater, which this device does not hold
					String site = "https://" + ex.getRequestHeaders().getFirst("Host") + "/admin/";
					reply(ex, 200, "<locator><output><mdfConcept><image><property name=\"httpsurl\" value=\"" + site
							+ "updater.jar\"/></image></mdfConcept></output><service><property name=\"url\" value=\"" + site
							+ "locator\"/></service></locator>");
				} else {
					synchronized (uploads) {
						uploads.put(path, body);
					}
					reply(ex, 200, "");
				}
			} else if (path.equals("/version.prop")) {
				reply(ex, 200, fileText("version.prop"));
			} else if (path.endsWith(".sgz")) {
				byte[] data = archive();
				ex.sendResponseHeaders(200, data.length);
				try (OutputStream out = ex.getResponseBody()) {
					out.write(data);
				}
			} else if (path.startsWith("/exec/")) {
				StringBuilder sb = new StringBuilder();
				for (String part : path.substring("/exec/".length()).split("/")) {
					if (!part.isEmpty()) {
						sb.append(exec(URLDecoder.decode(part, "US-ASCII").trim()));
					}
				}
				reply(ex, 200, sb.toString());
			} else if (path.equals("/config")) {
				reply(ex, 200, config.text());
			} else if (path.lastIndexOf('/') == 0 && new File(folder, path.substring(1)).isFile()) {
				reply(ex, 200, fileText(path.substring(1))); // a stream the device serves (asdm_logging ...)
			} else {
				reply(ex, 404, "");
			}
		} catch (Exception e) {
			e.printStackTrace();
			reply(ex, 500, String.valueOf(e));
		}
	}

	private boolean authorized(HttpExchange ex) {
		String auth = ex.getRequestHeaders().getFirst("Authorization");
		if (auth == null || !auth.startsWith("Basic ")) {
			return false;
		}
		String pair = new String(Base64.getDecoder().decode(auth.substring(6).trim()), StandardCharsets.UTF_8);
		return pair.equals(settings.getProperty("user") + ":" + settings.getProperty("password"));
	}

	/** The output of one command, ending with a line break. */
	String exec(String cmd) throws IOException {
		String out;
		if (cmd.startsWith("show running-config") || cmd.startsWith("show run ") || cmd.equals("show run")) {
			String rest = cmd.substring(cmd.startsWith("show run ") || cmd.equals("show run") ? 8 : 19).trim();
			out = config.show(rest);
		} else if (cmd.equals("more system:running-config")) { // the backup's copy of the running-config
			out = config.text();
		} else if (cmd.equals("write memory") || cmd.equals("copy running-config startup-config")) {
			out = "[OK]\n";
		} else {
			File f = commandFile(cmd);
			out = f == null ? ERROR_LINE + "\n" : new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
		}
		return out.isEmpty() || out.endsWith("\n") ? out : out + "\n";
	}

	private File commandFile(String cmd) {
		String lower = cmd.toLowerCase();
		List<String> names = Arrays.asList(lower, lower.replaceAll("\\s+", "+"), lower.replaceAll("\\s+", "%20"),
				lower.replaceAll("\\s+", ""));
		File[] files = folder.listFiles();
		for (String name : names) {
			for (String suffix : new String[] {"", ".txt", ".cfg"}) {
				for (File f : files) {
					if (f.isFile() && f.getName().toLowerCase().equals(name + suffix) && !name.equals("config")) {
						return f;
					}
				}
			}
		}
		return null;
	}

	private String applyPosted(String xml) throws IOException {
		List<String> cmds = new ArrayList<String>();
		List<Integer> ids = new ArrayList<Integer>();
		Matcher m = CLI.matcher(xml);
		while (m.find()) {
			ids.add(Integer.valueOf(m.group(1)));
			cmds.add(m.group(2).replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&"));
		}
		String[] errors = config.apply(cmds);
		StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>\n<config-result>\n");
		for (int i = 0; i < errors.length; i++) {
			String cmd = cmds.get(i).trim();
			String shown = cmd.startsWith("show ") || cmd.startsWith("packet-tracer ") ? exec(cmd) : null;
			if (errors[i] != null || shown != null) { // a show or packet-tracer line posted with the batch answers its output
				sb.append("<error-info id=\"").append(ids.get(i)).append(shown != null && !shown.startsWith("ERROR:") ? "\" type=\"info\">" : "\" type=\"error\">").append(shown != null ? shown : errors[i]) // as the device sends it: the program's parser
						.append("</error-info>\n"); // takes the text between the tags, decoding no entities
			}
		}
		return sb.append("</config-result>\n").toString();
	}

	private synchronized byte[] archive() throws Exception {
		if (archive == null) {
			archive = SgzPacker.pack(new File(settings.getProperty("classes", "target/classes")));
		}
		return archive;
	}

	private String fileText(String name) throws IOException {
		File f = new File(folder, name);
		return f.isFile() ? new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8) : "";
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		in.transferTo(out);
		return out.toByteArray();
	}

	private static void reply(HttpExchange ex, int code, String text) throws IOException {
		byte[] data = text.getBytes(StandardCharsets.UTF_8);
		ex.sendResponseHeaders(code, data.length == 0 ? -1 : data.length);
		if (data.length > 0) {
			try (OutputStream out = ex.getResponseBody()) {
				out.write(data);
			}
		}
		ex.close();
	}
}
