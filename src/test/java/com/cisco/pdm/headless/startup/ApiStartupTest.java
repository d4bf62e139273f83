/*
 * Starts the REST agent once for the class with -fromFile on a copy of the demo folder, extended
 * with a second crypto map and two IPv6 routes. Requests go over plain HTTP, and tests check
 * status codes and JSON bodies. For writes, tests also read output/cli_output.xml under the
 * folder, where the agent puts the commands it would send. Reads are answered from the folder's
 * configuration. All tests share the agent and the folder, so objects one test creates may show in
 * lists another reads. This is why the auto-enroll test deletes its trustpoint, since
 * certificateListsHoldTheConfigsTrustpoint expects a total of one.
 */
package com.cisco.pdm.headless.startup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Authenticator;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Base64;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The REST agent started as ApiStartup starts it, on a copy of the demo folder (-fromFile: the agent
 * writes the commands it sends under the folder), on a free loopback port: its router answers with
 * the folder's configuration. The privilege header stands for the
 * device's HTTP front, which passes the user's privilege on to the agent.
 */
public class ApiStartupTest {
	/**
	 * A class rule, so one folder serves every test and is removed after the class.
	 */
	@ClassRule
	public static TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Set in startAgent and read by call and by the tests that reach the agent directly.
	 */
	static int port;
	/**
	 * Tests read output/cli_output.xml under this folder to see the commands a write produced.
	 */
	static File folder;

	@BeforeClass
	public static void startAgent() throws Exception {
		// The extra lines replace the ": end" marker and end with it again, so they land before
		// the configuration's end marker. If the marker were absent, nothing would be added.
		folder = tmp.newFolder("Single_Routed");
		ConfigDeltaMainTest.copyDemo(folder);
		// a second crypto map whose static entry follows its dynamic-map entry; two IPv6 routes
		Path config = Paths.get(folder.getPath(), "config");
		Files.write(config, new String(Files.readAllBytes(config), StandardCharsets.UTF_8).replace(": end",
				"crypto ipsec ikev1 transform-set site-b-set esp-aes-192 esp-sha-hmac\n"
						+ "crypto dynamic-map dyn-map 10 set ikev1 transform-set ESP-AES-256-SHA\n"
						+ "crypto map dmz_map 10 ipsec-isakmp dynamic dyn-map\n"
						+ "crypto map dmz_map 20 match address outside_cryptomap\n"
						+ "crypto map dmz_map 20 set peer 192.0.2.30\n"
						+ "crypto map dmz_map 20 set ikev1 transform-set site-b-set\n"
						+ "crypto map dmz_map interface dmz\n"
						+ "ipv6 route outside 2001:db8:1::/48 2001:db8::fe\n"
						+ "ipv6 route outside 2001:db8:2::/48 2001:db8::fe\n: end").getBytes(StandardCharsets.UTF_8));
		// The OS picks a free port, and the socket is closed right away so the agent can bind it.
		try (ServerSocket s = new ServerSocket(0)) {
			port = s.getLocalPort();
		}
		ApiStartup.getInstance().startServer(new String[] {"127.0.0.1", "-fromFile", folder.getPath(),
				"-port", String.valueOf(port), "-enableDocs", "false", "-enableDocUrl", "false"});
	}

	/**
	 * This does the same as the other test class's helper, but with the devadmin user. The body is
	 * copied through transferTo into a buffer, so a null error stream gives an empty body rather
	 * than an exception.
	 */
	static String[] call(String method, String path, String body) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + port + path).openConnection();
		c.setRequestMethod(method);
		c.setRequestProperty("Authorization",
				"Basic " + Base64.getEncoder().encodeToString("devadmin:devadmin".getBytes(StandardCharsets.UTF_8)));
		c.setRequestProperty("X-asa-privilege", "devadmin/15");
		if (body != null) {
			c.setDoOutput(true);
			c.setRequestProperty("Content-Type", "application/json");
			try (OutputStream out = c.getOutputStream()) {
				out.write(body.getBytes(StandardCharsets.UTF_8));
			}
		}
		int code = c.getResponseCode();
		InputStream in = code < 400 ? c.getInputStream() : c.getErrorStream();
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		if (in != null) {
			in.transferTo(buf);
		}
		return new String[] {String.valueOf(code), buf.toString("UTF-8")};
	}

	@Test
	public void networkObjectsHoldTheFolderValues() throws Exception {
		String[] r = call("GET", "/api/objects/network", null);
		assertEquals("200", r[0]);
		// The values come straight from the demo configuration; nothing in this class creates
		// web-server or inside-net.
		assertTrue(r[1], r[1].contains("\"name\":\"web-server\"") && r[1].contains("198.51.100.10"));
		assertTrue(r[1], r[1].contains("\"name\":\"inside-net\"") && r[1].contains("10.1.1.0/24"));
	}

	@Test
	public void interfacesHoldTheFolderValues() throws Exception {
		String[] r = call("GET", "/api/failover/failoverinterface", null);
		assertEquals("200", r[0]);
		assertTrue(r[1], r[1].contains("\"interfaceName\":\"GigabitEthernet0/1\"") && r[1].contains("\"name\":\"inside\"")
				&& r[1].contains("10.1.1.1"));
	}

	@Test
	public void physicalInterfacesListTheFolderPortsByNameif() throws Exception {
		String[] r = call("GET", "/api/interfaces/physicalinterface", null);
		assertEquals("200", r[0]);
		// The trailing comma after "GigabitEthernet0/1" makes the match exact, so an id that only
		// starts with those characters would not satisfy it.
		assertTrue(r[1], r[1].contains("\"total\":4") && r[1].contains("\"hardwareID\":\"Management0/0\"")
				&& r[1].contains("\"hardwareID\":\"GigabitEthernet0/1\",") && r[1].contains("\"name\":\"inside\""));
	}

	@Test
	public void accessRulesOfAnInterfaceHoldTheFolderValues() throws Exception {
		// The inside interface's list must hold both demo rules, with references to inside-net and
		// admin-hosts and an ssh service.
		String[] r = call("GET", "/api/access/accessrulein/inside", null);
		assertEquals("200", r[0]);
		assertTrue(r[1], r[1].contains("\"total\":2") && r[1].contains("\"objectId\":\"inside-net\"")
				&& r[1].contains("\"objectId\":\"admin-hosts\"") && r[1].contains("tcp/ssh"));
	}

	@Test
	public void createdNetworkObjectShowsOnTheNextGet() throws Exception {
		String[] r = call("POST", "/api/objects/network",
				"{\"kind\":\"object#NetworkObj\",\"name\":\"db-server\",\"host\":{\"kind\":\"IPv4Address\",\"value\":\"10.1.1.50\"}}");
		assertEquals(r[1], "201", r[0]);
		r = call("GET", "/api/objects/network/db-server", null);
		assertEquals("200", r[0]);
		assertTrue(r[1], r[1].contains("10.1.1.50"));
	}

	@Test
	public void secondPostedAccessRuleIsCreatedToo() throws Exception {
		// PORT is replaced with the service name: domain for the first POST and ntp for the
		// second. Both must return 201, and both must be listed afterwards.
		String rule = "{\"permit\":true,\"sourceAddress\":{\"kind\":\"AnyIPAddress\",\"value\":\"any\"},"
				+ "\"destinationAddress\":{\"kind\":\"AnyIPAddress\",\"value\":\"any\"},"
				+ "\"sourceService\":{\"kind\":\"NetworkProtocol\",\"value\":\"udp\"},"
				+ "\"destinationService\":{\"kind\":\"TcpUdpService\",\"value\":\"udp/PORT\"}}";
		assertEquals("201", call("POST", "/api/access/accessrulein/outside", rule.replace("PORT", "domain"))[0]);
		String[] r = call("POST", "/api/access/accessrulein/outside", rule.replace("PORT", "ntp"));
		assertEquals(r[1], "201", r[0]);
		r = call("GET", "/api/access/accessrulein/outside", null);
		assertTrue(r[1], r[1].contains("udp/domain") && r[1].contains("udp/ntp"));
	}

	@Test
	public void ruleOnAnInterfaceOrGlobalWithoutAListCreatesTheListAndItsGroup() throws Exception {
		String rule = "{\"permit\":true,\"sourceAddress\":{\"kind\":\"IPv4Network\",\"value\":\"172.16.5.0/24\"},"
				+ "\"destinationAddress\":{\"kind\":\"AnyIPAddress\",\"value\":\"any\"},"
				+ "\"sourceService\":{\"kind\":\"NetworkProtocol\",\"value\":\"tcp\"},"
				+ "\"destinationService\":{\"kind\":\"TcpUdpService\",\"value\":\"tcp/https\"},\"active\":true}";
		File out = new File(folder, "output/cli_output.xml");
		String[] r = call("POST", "/api/access/accessrulein/dmz", rule);
		assertEquals(r[1], "201", r[0]);
		// The comparison is exact, so the file holds only this request's commands. trim removes
		// the trailing newline but not the space left after "eq https" inside the text.
		assertEquals("access-list dmz_access_in line 1 extended permit tcp 172.16.5.0 255.255.255.0 any4 eq https \n"
				+ "access-group dmz_access_in in interface dmz", new String(Files.readAllBytes(out.toPath()), StandardCharsets.UTF_8).trim());
		r = call("POST", "/api/access/accessrulesglobal", rule);
		assertEquals(r[1], "201", r[0]);
		// The second exact comparison shows that the global POST replaced the file rather than
		// appending to it.
		assertEquals("access-list global_access line 1 extended permit tcp 172.16.5.0 255.255.255.0 any4 eq https \n"
				+ "access-group global_access global", new String(Files.readAllBytes(out.toPath()), StandardCharsets.UTF_8).trim());
	}

	@Test
	public void natRuleOfTheFolderIsServed() throws Exception {
		String[] r = call("GET", "/api/nat/beforenatrule", null);
		// The folder's NAT rule must come back as dynamic, from inside-net to the interface
		// address of outside.
		assertTrue(r[1], r[1].contains("\"objectId\":\"inside-net\"") && r[1].contains("\"mode\":\"dynamic\"")
				&& r[1].contains("{\"kind\":\"interfaceIP\",\"value\":\"outside\"}"));
	}

	@Test
	public void ikev2PolicyPostedWithoutDhGroupsGetsGroup2() throws Exception {
		// The body sets no dhgroups, yet the stored policy 30 must list group 2.
		String[] r = call("POST", "/api/vpn/ikev2policy",
				"{\"priority\":30,\"encryptions\":[\"aes\"],\"integrityHash\":[\"sha\"],\"prfhash\":[\"sha\"]}");
		assertEquals(r[1], "201", r[0]);
		r = call("GET", "/api/vpn/ikev2policy/30", null);
		assertEquals("200", r[0]);
		assertTrue(r[1], r[1].contains("\"dhgroups\":[2]"));
	}

	@Test
	public void clockIsReadFromTheDeviceCommand() throws Exception {
		// The time and date are fixed values held in the folder, so the check can compare exact
		// strings.
		String[] r = call("GET", "/api/monitoring/clock", null);
		assertEquals(r[1], "200", r[0]);
		assertTrue(r[1], r[1].contains("\"time\":\"12:00:00\"") && r[1].contains("\"date\":\"May 13 2013\""));
	}

	@Test
	public void identityCertificateExportHoldsTheDevicesLines() throws Exception {
		String[] r = call("GET", "/api/certificate/certificateexport/fw1-identity/PEM", null);
		assertEquals(r[1], "200", r[0]);
		// The PEM certificate is served as a JSON array of lines, starting and ending with the
		// BEGIN and END markers.
		assertTrue(r[1], r[1].contains("\"certificate\":[\"-----BEGIN CERTIFICATE-----\",")
				&& r[1].contains(",\"-----END CERTIFICATE-----\"]"));
	}

	@Test
	public void certificateListsHoldTheConfigsTrustpoint() throws Exception {
		// Only the demo trustpoint may be in the identity and CA lists; tests that add trustpoints
		// delete them again.
		String[] r = call("GET", "/api/certificate/identitycertificate", null);
		assertTrue(r[1], r[1].contains("\"total\":1") && r[1].contains("\"name\":\"fw1-identity\""));
		r = call("GET", "/api/certificate/cacertificate", null);
		assertTrue(r[1], r[1].contains("\"total\":1") && r[1].contains("\"trustpointName\":\"fw1-identity\""));
		r = call("GET", "/api/certificate/identitycertificate/fw1-identity", null);
		assertEquals(r[1], "200", r[0]);
	}

	@Test
	public void systemContextInterfacesAreRefusedInSingleMode() throws Exception {
		// This call must be refused with 400 and the NOT_AVAILABLE_IN_SINGLE_CONTEXT code, because
		// the folder is a single-context one.
		String[] r = call("GET", "/api/interfaces2/ethernetinterfaces", null);
		assertEquals(r[1], "400", r[0]);
		assertTrue(r[1], r[1].contains("NOT_AVAILABLE_IN_SINGLE_CONTEXT"));
	}

	@Test
	public void createdGtpClassMapShowsOnTheNextGet() throws Exception {
		// The map is posted with matchAll and an empty match list; the listed map must report its
		// inspect type as gtp.
		String[] r = call("POST", "/api/classmap/gtpclassmap",
				"{\"kind\":\"object#GTPClassMap\",\"name\":\"gtp-cm\",\"matchAll\":true,\"matchObjects\":[]}");
		assertEquals(r[1], "201", r[0]);
		r = call("GET", "/api/classmap/gtpclassmap", null);
		assertTrue(r[1], r[1].contains("\"name\":\"gtp-cm\"") && r[1].contains("\"inspectType\":\"gtp\""));
	}

	/** A transform set used by a crypto map entry after the map's dynamic-map entry is not deleted. */
	@Test
	public void transformSetUsedAfterADynamicMapEntryIsNotDeleted() throws Exception {
		// site-b-set is used by dmz_map entry 20, which startAgent placed after entry 10, the
		// dynamic-map entry. Only the message is checked, not the status code.
		String[] r = call("DELETE", "/api/vpn/ikev1proposal/site-b-set", null);
		assertTrue(r[1], r[1].contains("site-b-set is being used by the IPsec rule applied to interface dmz"));
	}

	@Test
	public void wrongPasswordGets401() throws Exception {
		// This request goes without the call helper and without the privilege header, so only the
		// wrong basic credentials decide the reply.
		HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + port + "/api/objects/network").openConnection();
		c.setRequestProperty("Authorization",
				"Basic " + Base64.getEncoder().encodeToString("devadmin:wrong".getBytes(StandardCharsets.UTF_8)));
		c.setAuthenticator(new Authenticator() {}); // no retry with the agent's own default authenticator
		assertEquals(401, c.getResponseCode());
	}

	@Test
	public void rangeEndingBelowItsStartIsRefusedAndNotCreated() throws Exception {
		String[] r = call("POST", "/api/objects/network",
				"{\"kind\":\"object#NetworkObj\",\"name\":\"bad-range\",\"host\":{\"kind\":\"IPv4Range\",\"value\":\"10.1.1.90-10.1.1.80\"}}");
		assertEquals("400", r[0]);
		assertTrue(r[1], r[1].contains("The Ending IP Address must be greater than the Starting IP Address."));
		assertFalse(call("GET", "/api/objects/network", null)[1].contains("bad-range"));
	}

	@Test
	public void postedPkcs12TrustpointIsListedAndItsDeleteIsSent() throws Exception {
		// The POST must give 201, the GET 200, and the DELETE 204. The DELETE must write "no
		// crypto ca trustpoint tp-p12 noconfirm", and a last GET must then give 404.
		String[] r = call("POST", "/api/certificate/identitycertificate", "{\"name\":\"tp-p12\",\"certPass\":\"secret12\","
				+ "\"certText\":[\"MIIBszCCARygAwIBAgIBATANBgkqhkiG9w0BAQUFADAb\"],\"selfSign\":false,\"enableCACheck\":false,\"enableProxyLDCIssuer\":false}");
		assertEquals(r[1], "201", r[0]);
		assertEquals("200", call("GET", "/api/certificate/identitycertificate/tp-p12", null)[0]);
		assertEquals("204", call("DELETE", "/api/certificate/identitycertificate/tp-p12", null)[0]);
		String sent = new String(Files.readAllBytes(new File(folder, "output/cli_output.xml").toPath()), StandardCharsets.UTF_8);
		assertTrue(sent, sent.contains("no crypto ca trustpoint tp-p12 noconfirm"));
		assertEquals("404", call("GET", "/api/certificate/identitycertificate/tp-p12", null)[0]);
	}

	@Test
	public void interfaceGetBodyGoesBackWithANewDescription() throws Exception {
		String path = "/api/interfaces/physicalinterface/GigabitEthernet0_API_SLASH_2";
		String body = call("GET", path, null)[1];
		// The replace only takes effect while the GET shows an empty description. Otherwise the
		// body would go back unchanged and the final check would fail.
		String[] r = call("PUT", path, body.replace("\"interfaceDesc\":\"\"", "\"interfaceDesc\":\"dmz servers\""));
		assertEquals(r[1], "204", r[0]);
		assertTrue(call("GET", path, null)[1].contains("\"interfaceDesc\":\"dmz servers\""));
	}

	/** A poll timer of 10000 minutes put on the active DNS server group is taken and sent. */
	@Test
	public void pollTimerOf10000OnTheActiveDnsGroupIsSent() throws Exception {
		String[] r = call("PUT", "/api/dns/dnsservergroup/DefaultDNS", "{\"name\":\"DefaultDNS\",\"timeout\":2,\"retries\":2,"
				+ "\"expireEntryTimer\":1,\"pollTimer\":10000,\"domainName\":\"example.test\"}");
		assertEquals(r[1], "204", r[0]);
		String sent = new String(Files.readAllBytes(new File(folder, "output/cli_output.xml").toPath()), StandardCharsets.UTF_8);
		// The group line and its poll-timer line must be written together, separated by a single
		// newline.
		assertTrue(sent, sent.contains("dns server-group DefaultDNS\npoll-timer minutes 10000"));
	}

	/** An IPv6 route edited into the network and gateway of another is refused; the unchanged edit passes. */
	@Test
	public void ipv6RouteEditedIntoADuplicateIsRefused() throws Exception {
		String route = "{\"kind\":\"object#IPv6Route\",\"gateway\":{\"kind\":\"IPv6Address\",\"value\":\"2001:db8::fe\"},"
				+ "\"distanceMetric\":1,\"network\":{\"kind\":\"IPv6Network\",\"value\":\"NET\"},"
				+ "\"interface\":{\"kind\":\"objectRef#Interface\",\"objectId\":\"GigabitEthernet0_API_SLASH_0\"},\"tunneled\":false}";
		// 74079451 is the route to 2001:db8:2::/48
		String[] r = call("PUT", "/api/staticroutes/staticroute/74079451", route.replace("NET", "2001:db8:2::/48"));
		assertEquals(r[1], "204", r[0]);
		r = call("PUT", "/api/staticroutes/staticroute/74079451", route.replace("NET", "2001:db8:1::/48"));
		assertEquals("400", r[0]);
		assertTrue(r[1], r[1].contains("Duplicate route not allowed"));
	}

	/** An identity certificate posted with an https auto-enroll URL is created with that URL. */
	@Test
	public void identityCertificateWithAnHttpsEnrollUrlIsCreated() throws Exception {
		String[] r = call("POST", "/api/certificate/identitycertificate", "{\"name\":\"tp-auto\",\"autoEnroll\":{\"url\":"
				+ "\"https://ca.example.test/certsrv/mscep/mscep.dll\",\"retryPeriod\":1,\"retryCount\":10},\"selfSign\":false}");
		assertEquals(r[1], "201", r[0]);
		// The https URL must reach the enrollment line as it was posted.
		String sent = new String(Files.readAllBytes(new File(folder, "output/cli_output.xml").toPath()), StandardCharsets.UTF_8);
		assertTrue(sent, sent.contains("enrollment url https://ca.example.test/certsrv/mscep/mscep.dll"));
		call("DELETE", "/api/certificate/identitycertificate/tp-auto", null); // the certificate lists hold one
	}

	/** The netflow settings' GET body, put back unchanged, is taken (an unset flow-create delay reads -1). */
	@Test
	public void netflowGetBodyGoesBackUnchanged() throws Exception {
		// The GET body is sent back as the PUT body without any change.
		String[] r = call("PUT", "/api/netflow/netflow", call("GET", "/api/netflow/netflow", null)[1]);
		assertEquals(r[1], "204", r[0]);
	}

	/** An offset past an empty collection gives an empty page, not a server error. */
	@Test
	public void offsetPastAnEmptyCollectionGivesAnEmptyPage() throws Exception {
		// No test in this class posts a time range, so the collection stays empty and an offset of
		// 5 is past its end.
		String[] r = call("GET", "/api/objects/timerange?offset=5", null);
		assertEquals(r[1], "200", r[0]);
		assertTrue(r[1], r[1].contains("\"total\":0") && r[1].contains("\"items\":[]"));
	}

	/** A PKCS12 export whose passphrase is only spaces is refused. */
	@Test
	public void pkcs12ExportWithABlankPassphraseIsRefused() throws Exception {
		// %20%20 is two URL-encoded spaces after PKCS12_, so the passphrase is only blanks.
		String[] r = call("GET", "/api/certificate/certificateexport/fw1-identity/PKCS12_%20%20", null);
		assertEquals(r[1], "400", r[0]);
	}
}
