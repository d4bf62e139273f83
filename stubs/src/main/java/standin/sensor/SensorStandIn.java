/*
 * Stand-in for the sensor (IPS) module (a host, not rebuilt): a small HTTPS server on loopback that
 * answers what the sensor module's screens (004 com/cisco/idscommon, opened from pdm/gui/IDSWrapper) ask
 * of the sensor's transaction server:
 *   GET  /cgi-bin/transaction-server                       the connection probe: a short non-empty reply
 *   POST /cgi-bin/transaction-server?command=<command>     an id:request body; the reply is
 *                                                          <response><resp<Command>>...</...></response>
 * Commands: getVersion (version, serial number, licence status and expiry, platform, from the settings),
 * getUserInfo (the logged-in user and the setting's role), getPlatformCaps (the setting's capabilities),
 * getUserAccountStatus (the accounts of the userAccount configuration), getTime (this machine's clock and
 * the host configuration's zone offset), getSigCategories (signatureDefinition/categories.xml),
 * and, per component (<component name="..."> [<instance name="..."/>]), getTypedefs, getDefaultConfig,
 * getConfig and getVersions, answered from the component's typedefs.xml, default.xml and current.xml under
 * standin/sensor/<component>/ on the class path; editConfigDelta merges the posted changes into the
 * component's current configuration (held in memory) and gives it a new config token, so a later getConfig
 * returns them. getCertificate answers the stand-in's own HTTPS certificate, getLicenseInfo the licence
 * settings. Any other command gets an error reply naming it.
 * A request without the setting's user and password (HTTP Basic) gets 401. Settings:
 * standin/sensor.properties on the class path, each overridable by a system property standin.sensor.<key>
 * (port, user, password, role, serial, version, platform, license-status, license-expiration,
 * capabilities, truststore). The HTTPS key pair is made with the JDK's keytool at start, and its certificate
 * added to the truststore file (the one the device stand-in writes anew at its start, so start this one after
 * it), which the program's JVM trusts with -Djavax.net.ssl.trustStore=<file>
 * -Djavax.net.ssl.trustStorePassword=standin.
 * Start: java -cp ... standin.sensor.SensorStandIn
 */
package standin.sensor;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringWriter;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * Serves one HTTPS context on loopback. The constructor parses the typedefs, defaults and current
 * XML of each COMPONENTS entry from the class path, and start builds a TLS context from a key pair
 * made by keytool, whose certificate it also writes into the truststore file. Each request goes
 * through handle, which checks Basic credentials, path and method, takes the command from the
 * query and the matching element from the body, then calls answer while holding this object's
 * lock. That lock keeps editConfigDelta, which rewrites a Component's current tree through merge,
 * identity and copy and raises its token, from interleaving with other answers. Exceptions become
 * an errSystemError reply with status 200.
 */
public class SensorStandIn {
	/** The sensor's components, and the instance each one is configured under (null: none). */
	static final String[][] COMPONENTS = {{"host", null}, {"userAccount", null}, {"authentication", null},
			{"sshKnownHosts", null}, {"trustedCertificates", null}, {"webServer", null}, {"interface", null},
			{"analysisEngine", null}, {"signatureDefinition", "sig0"}, {"eventActionRules", "rules0"},
			{"networkAccess", null}, {"notification", null}};

	private final Properties settings;
	private final Map<String, Component> components = new HashMap<String, Component>();
	private final Element categories;
	private HttpsServer server;
	private String certificatePem;

	/** One component: its typedefs and defaults, its current configuration and config token. */
	static class Component {
		String name;
		String instance;
		Element typedefs;
		Element defaults;
		Element current;
		int token = 1;
	}

	public SensorStandIn(Properties settings) throws Exception {
		this.settings = settings;
		for (String[] c : COMPONENTS) {
			Component comp = new Component();
			comp.name = c[0];
			comp.instance = c[1];
			comp.typedefs = read("/standin/sensor/" + c[0] + "/typedefs.xml");
			comp.defaults = read("/standin/sensor/" + c[0] + "/default.xml");
			comp.current = read("/standin/sensor/" + c[0] + "/current.xml");
			components.put(comp.name, comp);
		}
		categories = read("/standin/sensor/signatureDefinition/categories.xml");
	}

	public static Properties defaults() throws IOException {
		Properties p = new Properties();
		try (InputStream in = SensorStandIn.class.getResourceAsStream("/standin/sensor.properties")) {
			p.load(in);
		}
		for (String key : System.getProperties().stringPropertyNames()) {
			if (key.startsWith("standin.sensor.")) {
				p.setProperty(key.substring("standin.sensor.".length()), System.getProperty(key));
			}
		}
		return p;
	}

	public static void main(String[] args) throws Exception {
		Properties p = defaults();
		SensorStandIn sensor = new SensorStandIn(p);
		sensor.start();
		System.out.println("Sensor stand-in on https://127.0.0.1:" + sensor.getPort()
				+ "/cgi-bin/transaction-server (user " + p.getProperty("user") + ", serial " + p.getProperty("serial")
				+ ")");
	}

	public void start() throws Exception {
		server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(),
				Integer.parseInt(settings.getProperty("port", "0"))), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
		server.createContext("/", this::handle);
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	private SSLContext sslContext() throws Exception {
		File dir = Files.createTempDirectory("sensor").toFile();
		File store = new File(dir, "sensor.p12");
		Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
				"-alias", "sensor", "-keyalg", "RSA", "-keysize", "2048", "-validity", "30", "-dname",
				"CN=127.0.0.1, OU=sensor", "-ext", "SAN=ip:127.0.0.1,dns:localhost", "-storetype", "PKCS12",
				"-keystore", store.getPath(), "-storepass", "standin").inheritIO().start();
		if (keytool.waitFor() != 0) {
			throw new IOException("keytool failed");
		}
		char[] pass = "standin".toCharArray();
		KeyStore ks = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(store)) {
			ks.load(in, pass);
		}
		store.delete();
		dir.delete();
		Certificate cert = ks.getCertificate("sensor");
		File trust = new File(settings.getProperty("truststore", "target/standin-truststore.p12"));
		KeyStore ts = KeyStore.getInstance("PKCS12");
		try (InputStream in = trust.exists() ? new FileInputStream(trust) : null) {
			ts.load(in, pass);
		}
		ts.setCertificateEntry("sensor", cert);
		try (OutputStream out = new FileOutputStream(trust)) {
			ts.store(out, pass);
		}
		certificatePem = "-----BEGIN CERTIFICATE-----\n"
				+ Base64.getMimeEncoder(64, "\n".getBytes()).encodeToString(cert.getEncoded())
				+ "\n-----END CERTIFICATE-----\n";
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(ks, pass);
		SSLContext ctx = SSLContext.getInstance("TLS");
		ctx.init(kmf.getKeyManagers(), null, null);
		return ctx;
	}

	private void handle(HttpExchange ex) throws IOException {
		try {
			if (!authorized(ex)) {
				ex.getResponseHeaders().set("WWW-Authenticate", "Basic realm=\"sensor\"");
				reply(ex, 401, "");
				return;
			}
			if (!ex.getRequestURI().getPath().equals("/cgi-bin/transaction-server")) {
				reply(ex, 404, "");
				return;
			}
			if (!ex.getRequestMethod().equals("POST")) {
				reply(ex, 200, "<response/>\n"); // the connection probe
				return;
			}
			String command = null;
			String query = ex.getRequestURI().getRawQuery();
			for (String pair : query == null ? new String[0] : query.split("&")) {
				if (pair.startsWith("command=")) {
					command = URLDecoder.decode(pair.substring(8), "UTF-8");
				}
			}
			byte[] body = readAll(ex.getRequestBody());
			Element request = body.length == 0 ? null : parse(new ByteArrayInputStream(body));
			Element op = request == null ? null : first(request, command);
			String answer;
			synchronized (this) {
				answer = answer(command, op, user(ex));
			}
			ex.getResponseHeaders().set("Content-Type", "text/xml");
			reply(ex, 200, answer);
		} catch (Exception e) {
			e.printStackTrace();
			reply(ex, 200, error("errSystemError", String.valueOf(e)));
		}
	}

	/** The reply document of one command. */
	String answer(String command, Element op, String user) throws Exception {
		if (command == null) {
			return error("errInvalidRequest", "no command");
		}
		StringBuilder sb = new StringBuilder();
		if (command.equals("getVersion")) {
			sb.append(field("version", "version")).append(field("serialNumber", "serial"))
					.append(field("licenseStatus", "license-status"))
					.append(field("licenseExpiration", "license-expiration")).append(field("platform", "platform"));
		} else if (command.equals("getLicenseInfo")) {
			sb.append(field("serialNumber", "serial")).append(field("status", "license-status"))
					.append(field("expiration", "license-expiration"));
		} else if (command.equals("getUserInfo")) {
			sb.append("<name>").append(escape(user)).append("</name>").append(field("role", "role"));
		} else if (command.equals("getPlatformCaps")) {
			for (String cap : settings.getProperty("capabilities", "").split(",")) {
				if (!cap.trim().isEmpty()) {
					sb.append("<capability>").append(escape(cap.trim())).append("</capability>");
				}
			}
		} else if (command.equals("getTime")) {
			// the stand-in's clock (nanoseconds since 1970) and the host's configured zone offset (minutes)
			Element zone = descendantNamed(components.get("host").current, "time-zone-settings", "struct");
			Element offset = zone == null ? null : descendantNamed(zone, "offset", "var");
			sb.append("<time>").append(System.currentTimeMillis() * 1000000L).append("</time><offset>")
					.append(offset == null ? "0" : offset.getTextContent().trim()).append("</offset>");
		} else if (command.equals("getSigCategories")) {
			for (Node n = categories.getFirstChild(); n != null; n = n.getNextSibling()) {
				if (n instanceof Element) {
					sb.append(text((Element) n));
				}
			}
		} else if (command.equals("getUserAccountStatus")) {
			// the accounts of the userAccount component's current configuration, with their role
			Element accounts = firstElement(components.get("userAccount").current);
			for (Node n = accounts == null ? null : accounts.getFirstChild(); n != null; n = n.getNextSibling()) {
				if (n instanceof Element && "user-accounts".equals(((Element) n).getAttribute("name"))) {
					for (Node e = n.getFirstChild(); e != null; e = e.getNextSibling()) {
						if (e instanceof Element) {
							Element role = descendantNamed((Element) e, "role", "var");
							sb.append("<account name=\"").append(escape(first(first((Element) e, "key"), "var")
									.getTextContent().trim())).append("\"><role>")
									.append(role == null ? "viewer" : role.getTextContent().trim())
									.append("</role><status>active</status></account>");
						}
					}
				}
			}
		} else if (command.equals("getCertificate") && (op == null || first(op, "name") == null)) {
			sb.append("<certificate>").append(certificatePem).append("</certificate>");
		} else if (command.equals("getTypedefs") || command.equals("getDefaultConfig")
				|| command.equals("getConfig") || command.equals("getVersions")) {
			Component c = component(op);
			if (c == null) {
				return error("errNotFound", "unknown component");
			}
			String token = " configToken=\"" + c.token + "\"";
			sb.append("<component name=\"").append(c.name).append('"');
			sb.append(c.instance == null && !command.equals("getTypedefs") ? token : "").append('>');
			if (c.instance != null) {
				sb.append("<instance name=\"").append(c.instance).append('"');
				sb.append(command.equals("getTypedefs") ? "" : token).append('>');
			}
			if (!command.equals("getVersions")) {
				sb.append(text(command.equals("getTypedefs") ? c.typedefs
						: command.equals("getDefaultConfig") ? c.defaults : c.current));
			}
			sb.append(c.instance != null ? "</instance>" : "").append("</component>");
		} else if (command.equals("editConfigDelta")) {
			Component c = component(op);
			if (c == null) {
				return error("errNotFound", "unknown component");
			}
			Element config = descendant(first(op, "component"), "config");
			Element root = config == null ? null : firstElement(config);
			if (root != null) {
				Element currentRoot = firstElement(c.current);
				if (currentRoot == null || "delete".equals(root.getAttribute("editOp"))) {
					if (currentRoot != null) {
						c.current.removeChild(currentRoot);
					}
					if (!"delete".equals(root.getAttribute("editOp"))) {
						c.current.appendChild(copy(c.current.getOwnerDocument(), root));
					}
				} else {
					merge(currentRoot, root);
				}
			}
			c.token++;
			sb.append("<component name=\"").append(c.name).append('"');
			String token = " configToken=\"" + c.token + "\"";
			if (c.instance == null) {
				sb.append(token).append("><result/></component>");
			} else {
				sb.append("><instance name=\"").append(c.instance).append('"').append(token)
						.append("><result/></instance></component>");
			}
		} else {
			return error("errNotSupported", "The sensor stand-in does not hold " + command + ".");
		}
		String resp = "resp" + Character.toUpperCase(command.charAt(0)) + command.substring(1);
		return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<response><" + resp + ">" + sb + "</" + resp
				+ "></response>\n";
	}

	/** The first item (var, struct ...) of that name under the element, at any depth. */
	private static Element descendantNamed(Element parent, String name, String item) {
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element) {
				Element e = (Element) n;
				Element found = name.equals(e.getAttribute("name")) && item.equals(e.getLocalName()) ? e
						: descendantNamed(e, name, item);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	private Component component(Element op) {
		Element comp = op == null ? null : first(op, "component");
		return comp == null ? null : components.get(comp.getAttribute("name"));
	}

	// ----------------------------------------------------------------- merging an edit

	/** Merges the changed items of an edit into the held configuration element (same item). */
	static void merge(Element target, Element delta) {
		if (delta.getLocalName().equals("var") || delta.getLocalName().equals("name")) {
			target.setTextContent(delta.getTextContent());
			return;
		}
		if (delta.getLocalName().equals("union")) {
			// a union holds its selected member: another member replaces it
			Element d = firstElement(delta);
			Element t = firstElement(target);
			if (d != null && t != null && !identity(d).equals(identity(t))) {
				target.removeChild(t);
			}
		}
		for (Node n = delta.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (!(n instanceof Element)) {
				continue;
			}
			Element d = (Element) n;
			Element t = null;
			for (Node m = target.getFirstChild(); m != null && t == null; m = m.getNextSibling()) {
				if (m instanceof Element && identity((Element) m).equals(identity(d))) {
					t = (Element) m;
				}
			}
			if ("delete".equals(d.getAttribute("editOp"))) {
				if (t != null) {
					target.removeChild(t);
				}
			} else if (t == null || d.getLocalName().equals("ordering") || d.getLocalName().equals("key")) {
				Element c = copy(target.getOwnerDocument(), d);
				if (t != null) {
					target.replaceChild(c, t);
				} else {
					target.appendChild(c);
				}
			} else {
				merge(t, d);
			}
		}
	}

	/** What names an item among its siblings: a map entry by its key, a set member by itself. */
	static String identity(Element e) {
		String local = e.getLocalName() != null ? e.getLocalName() : e.getNodeName();
		if (local.equals("mapEntry")) {
			Element key = first(e, "key");
			return "mapEntry:" + (key == null ? "" : canonical(key));
		}
		if (local.equals("key") && e.getParentNode() instanceof Element
				&& "set".equals(((Element) e.getParentNode()).getLocalName())) {
			return "key:" + canonical(e);
		}
		return local + ":" + e.getAttribute("name");
	}

	private static String canonical(Element e) {
		StringBuilder sb = new StringBuilder(e.getLocalName()).append('[').append(e.getAttribute("name"));
		boolean children = false;
		for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element) {
				sb.append(canonical((Element) n));
				children = true;
			}
		}
		return (children ? sb : sb.append('=').append(e.getTextContent().trim())).append(']').toString();
	}

	/** A copy into the held document, without namespace and without edit operations. */
	static Element copy(Document doc, Element from) {
		Element to = doc.createElement(from.getLocalName() != null ? from.getLocalName() : from.getNodeName());
		NamedNodeMap attrs = from.getAttributes();
		for (int i = 0; i < attrs.getLength(); i++) {
			Node a = attrs.item(i);
			String name = a.getLocalName() != null ? a.getLocalName() : a.getNodeName();
			if (!name.equals("editOp") && !name.equals("xmlns") && !a.getNodeName().startsWith("xmlns")) {
				to.setAttribute(name, a.getNodeValue());
			}
		}
		for (Node n = from.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element) {
				if (!"delete".equals(((Element) n).getAttribute("editOp"))) {
					to.appendChild(copy(doc, (Element) n));
				}
			} else if (n.getNodeType() == Node.TEXT_NODE || n.getNodeType() == Node.CDATA_SECTION_NODE) {
				to.appendChild(doc.createTextNode(n.getNodeValue()));
			}
		}
		return to;
	}

	// ----------------------------------------------------------------- XML helpers

	private Element read(String resource) throws Exception {
		try (InputStream in = SensorStandIn.class.getResourceAsStream(resource)) {
			if (in == null) {
				throw new IOException("missing " + resource);
			}
			return parse(in);
		}
	}

	static Element parse(InputStream in) throws Exception {
		DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
		f.setNamespaceAware(true);
		f.setExpandEntityReferences(false);
		f.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		return f.newDocumentBuilder().parse(in).getDocumentElement();
	}

	static Element first(Element parent, String localName) {
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element && localName.equals(((Element) n).getLocalName())) {
				return (Element) n;
			}
		}
		return null;
	}

	static Element firstElement(Element parent) {
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element) {
				return (Element) n;
			}
		}
		return null;
	}

	private static Element descendant(Element parent, String localName) {
		if (parent == null) {
			return null;
		}
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element) {
				Element e = (Element) n;
				Element found = localName.equals(e.getLocalName()) ? e : descendant(e, localName);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	static String text(Element e) throws Exception {
		StringWriter w = new StringWriter();
		javax.xml.transform.Transformer t = TransformerFactory.newInstance().newTransformer();
		t.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
		t.transform(new DOMSource(e), new StreamResult(w));
		return w.toString();
	}

	private String field(String element, String setting) {
		return "<" + element + ">" + escape(settings.getProperty(setting, "")) + "</" + element + ">";
	}

	private static String error(String name, String text) {
		return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<error><errorMessage name=\"" + name + "\">"
				+ escape(text) + "</errorMessage></error>\n";
	}

	static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	// ----------------------------------------------------------------- HTTP

	private boolean authorized(HttpExchange ex) {
		return (settings.getProperty("user") + ":" + settings.getProperty("password")).equals(credentials(ex));
	}

	private String user(HttpExchange ex) {
		String pair = credentials(ex);
		return pair == null ? "" : pair.substring(0, pair.indexOf(':'));
	}

	private static String credentials(HttpExchange ex) {
		String auth = ex.getRequestHeaders().getFirst("Authorization");
		if (auth == null || !auth.startsWith("Basic ")) {
			return null;
		}
		String pair = new String(Base64.getMimeDecoder().decode(auth.substring(6).trim()), StandardCharsets.UTF_8);
		return pair.indexOf(':') < 0 ? null : pair;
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
