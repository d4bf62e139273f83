/*
 * Starts the REST agent once for the class in HTTPS dispatch mode, aimed at a DeviceStandIn that
 * serves a copy of the demo folder. It then sends requests to the agent over plain HTTP and checks
 * both the JSON replies and the configuration text the DeviceStandIn holds afterwards. startAgent
 * must run first, because it sets the static device and port that call, lastId and every test
 * read. All tests share one agent and one device configuration, so objects a test creates stay for
 * later tests; several tests delete what they made.
 */
package com.cisco.pdm.headless.startup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Properties;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import standin.device.DeviceStandIn;

/**
 * The REST agent started against the device stand-in (-https -httpDispatchPort), on a copy of the demo
 * device.
 */
public class ApiStandInTest {
	/**
	 * A class rule, so the folder lives for the whole class. It holds the demo copy and the
	 * truststore file.
	 */
	@ClassRule
	public static TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * The single device for all tests; assertions read its configuration through
	 * getConfig().text() or getConfig().lines().
	 */
	static DeviceStandIn device;
	/**
	 * The loopback port the agent listens on, picked in startAgent; call builds every URL from it.
	 */
	static int port;

	/**
	 * The truststore path goes to the device settings and then into the JVM-wide javax.net.ssl
	 * properties. These are set before startServer so they are in place when the agent opens its
	 * HTTPS connection to the device. The agent is pointed at device.getPort(), read after start,
	 * since the settings ask for port 0.
	 */
	@BeforeClass
	public static void startAgent() throws Exception {
		File folder = tmp.newFolder("Single_Routed");
		ConfigDeltaMainTest.copyDemo(folder);
		Properties settings = DeviceStandIn.defaults();
		settings.setProperty("port", "0");
		settings.setProperty("folder", folder.getPath());
		settings.setProperty("truststore", new File(tmp.getRoot(), "truststore.p12").getPath());
		device = new DeviceStandIn(settings);
		device.start();
		System.setProperty("javax.net.ssl.trustStore", settings.getProperty("truststore"));
		System.setProperty("javax.net.ssl.trustStorePassword", "standin");
		// Port 0 makes the OS hand out a free port, and the socket is closed at once so the agent
		// can bind that port itself.
		try (ServerSocket s = new ServerSocket(0)) {
			port = s.getLocalPort();
		}
		// Arguments: the host to reach, HTTPS dispatch to the device's port, the admin
		// credentials, the listen port, and the two documentation switches off.
		ApiStartup.getInstance().startServer(new String[] {"127.0.0.1", "-https", "-httpDispatchPort",
				String.valueOf(device.getPort()), "-username", "admin", "-password", "admin",
				"-port", String.valueOf(port), "-enableDocs", "false", "-enableDocUrl", "false"});
	}

	/**
	 * Only the device is stopped here; the temporary folder is removed by the class rule.
	 */
	@AfterClass
	public static void stopDevice() {
		device.stop();
	}

	/**
	 * Sends one request with basic credentials admin:admin and a privilege header of level 15. It
	 * returns a two-element array of the status code as text and the reply body, so tests can
	 * compare strings and print the body on failure.
	 */
	static String[] call(String method, String path, String body) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + port + path).openConnection();
		c.setRequestMethod(method);
		c.setRequestProperty("Authorization",
				"Basic " + Base64.getEncoder().encodeToString("admin:admin".getBytes(StandardCharsets.UTF_8)));
		c.setRequestProperty("X-asa-privilege", "admin/15");
		// setDoOutput must be true before getOutputStream, or HttpURLConnection refuses to hand
		// out the stream. The JSON content type is set only when there is a body.
		if (body != null) {
			c.setDoOutput(true);
			c.setRequestProperty("Content-Type", "application/json");
			try (OutputStream out = c.getOutputStream()) {
				out.write(body.getBytes(StandardCharsets.UTF_8));
			}
		}
		int code = c.getResponseCode();
		// For codes of 400 and above, getInputStream throws, so the error stream is read instead.
		// The error stream can be null, in which case the body is returned as an empty string.
		InputStream in = code < 400 ? c.getInputStream() : c.getErrorStream();
		return new String[] {String.valueOf(code), in == null ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8)};
	}

	@Test
	public void ipAddressRowIsFoundByItsInterface() throws Exception {
		String[] r = call("GET", "/api/monitoring/ipaddress/inside", null);
		// The reply body is passed as the assertion message, so a wrong status shows what the
		// agent answered.
		assertEquals(r[1], "200", r[0]);
		assertTrue(r[1], r[1].contains("\"ipAddress\":\"10.1.1.1\"") && r[1].contains("\"name\":\"inside\""));
	}

	@Test
	public void certificateAlertsAreShownAndChanged() throws Exception {
		// The demo holds alerts of 60 and 7. After the PUT of 30 and 5, the JSON must show 30 and
		// the device must hold the single line "crypto ca alert expiration begin 30 repeat 5".
		String[] r = call("GET", "/api/certificate/certificatealerts", null);
		assertEquals(r[1], "200", r[0]);
		assertTrue(r[1], r[1].contains("\"firstAlertValue\":60") && r[1].contains("\"secondAlertValue\":7"));
		r = call("PUT", "/api/certificate/certificatealerts", "{\"firstAlertValue\":30,\"secondAlertValue\":5}");
		assertEquals(r[1], "204", r[0]);
		assertTrue(call("GET", "/api/certificate/certificatealerts", null)[1].contains("\"firstAlertValue\":30"));
		assertTrue(device.getConfig().lines().contains("crypto ca alert expiration begin 30 repeat 5"));
	}

	/** The key of the last item a GET lists (rules are keyed by number). */
	static String lastId(String path) throws Exception {
		// Only objectId values made of digits match, so named objects in the list are skipped. The
		// loop keeps the last match: a list with keys 12 and 57 gives "57", and a list with none
		// gives null.
		java.util.regex.Matcher m = java.util.regex.Pattern.compile("\"objectId\":\"(\\d+)\"").matcher(call("GET", path, null)[1]);
		String id = null;
		while (m.find()) {
			id = m.group(1);
		}
		return id;
	}

	/**
	 * The expected status comes first, the actual r[0] second, and the body is the failure
	 * message.
	 */
	static void assertStatus(String code, String[] r) {
		assertEquals(r[1], code, r[0]);
	}

	/**
	 * tcp/8181 becomes a two-line "object service" block with "destination eq 8181". The PUT to
	 * udp must rewrite that second line, and the DELETE must leave no text naming app8181.
	 */
	@Test
	public void serviceObjectIsSentWithItsProtocolChangedAndDeleted() throws Exception {
		String path = "/api/objects/networkservice";
		assertStatus("201", call("POST", path, "{\"kind\":\"object#TcpUdpServiceObj\",\"name\":\"app8181\",\"value\":\"tcp/8181\"}"));
		assertTrue(device.getConfig().text(), device.getConfig().text().contains("object service app8181\n service tcp destination eq 8181\n"));
		assertStatus("204", call("PUT", path + "/app8181", "{\"kind\":\"object#TcpUdpServiceObj\",\"name\":\"app8181\",\"value\":\"udp/8181\"}"));
		assertTrue(device.getConfig().text(), device.getConfig().text().contains("object service app8181\n service udp destination eq 8181\n"));
		assertStatus("204", call("DELETE", path + "/app8181", null));
		assertFalse(device.getConfig().text().contains("app8181"));
	}

	@Test
	public void networkGroupIsDeletedAfterAChangeAndMadeAgain() throws Exception {
		String path = "/api/objects/networkobjectgroup";
		// The %d fills the last octet of the inline host: 11 on the first POST, 12 on the PUT, and
		// 13 when the group is made again after its DELETE. The other member refers to the demo's
		// web-server object.
		String group = "{\"kind\":\"object#NetworkObjGroup\",\"name\":\"web-group\",\"members\":[{\"kind\":\"objectRef#NetworkObj\",\"objectId\":\"web-server\"},"
				+ "{\"kind\":\"IPv4Address\",\"value\":\"198.51.100.%d\"}]}";
		assertStatus("201", call("POST", path, String.format(group, 11)));
		assertStatus("204", call("PUT", path + "/web-group", String.format(group, 12)));
		// The member line starts with a space because it sits inside the object-group block.
		assertTrue(device.getConfig().lines().contains(" network-object host 198.51.100.12"));
		assertStatus("204", call("DELETE", path + "/web-group", null));
		assertFalse(device.getConfig().text().contains("web-group"));
		assertStatus("201", call("POST", path, String.format(group, 13)));
		assertTrue(device.getConfig().lines().contains(" network-object host 198.51.100.13"));
	}

	@Test
	public void timeRangeIsSentWithItsPeriodicLine() throws Exception {
		// The start hour is the only placeholder. With 8 the expected line reads "08:00", so hours
		// reach the CLI padded to two digits; the PUT with 9 must give "09:00".
		String range = "{\"kind\":\"object#TimeRange\",\"name\":\"work-hours\",\"value\":{\"start\":\"now\",\"end\":\"never\",\"periodic\":"
				+ "[{\"frequency\":\"weekdays\",\"startHour\":%d,\"startMinute\":0,\"endHour\":18,\"endMinute\":0}]}}";
		assertStatus("201", call("POST", "/api/objects/timerange", String.format(range, 8)));
		assertTrue(device.getConfig().text(), device.getConfig().text().contains("time-range work-hours\n periodic weekdays 08:00 to 18:00\n"));
		assertStatus("204", call("PUT", "/api/objects/timerange/work-hours", String.format(range, 9)));
		assertTrue(device.getConfig().text(), device.getConfig().text().contains("time-range work-hours\n periodic weekdays 09:00 to 18:00\n"));
		assertStatus("204", call("DELETE", "/api/objects/timerange/work-hours", null));
		assertFalse(device.getConfig().text().contains("work-hours"));
	}

	/** A periodic time changed from 01:23 to 12:03 (the same digits in a row) is a change: the PUT sends the new
	 * periodic line. */
	@Test
	public void timeRangeChangedToTheSameDigitsIsSent() throws Exception {
		// Both start fields are placeholders: (1, 23) formats as 01:23 and (12, 3) as 12:03.
		String range = "{\"kind\":\"object#TimeRange\",\"name\":\"late-shift\",\"value\":{\"start\":\"now\",\"end\":\"never\",\"periodic\":"
				+ "[{\"frequency\":\"weekdays\",\"startHour\":%d,\"startMinute\":%d,\"endHour\":18,\"endMinute\":0}]}}";
		assertStatus("201", call("POST", "/api/objects/timerange", String.format(range, 1, 23)));
		assertStatus("204", call("PUT", "/api/objects/timerange/late-shift", String.format(range, 12, 3)));
		assertTrue(device.getConfig().text(), device.getConfig().text().contains("time-range late-shift\n periodic weekdays 12:03 to 18:00\n"));
	}

	@Test
	public void aceWithARemarkIsChangedAndDeleted() throws Exception {
		String path = "/api/objects/extendedace/outside_access_in";
		// The first %s is the destination port and the second the remark. The POST uses 8080 and
		// "web app", and the PUT uses 8443 and "web app tls".
		String ace = "{\"kind\":\"object#ExtendedACE\",\"permit\":true,\"sourceAddress\":{\"kind\":\"AnyIPAddress\",\"value\":\"any\"},"
				+ "\"destinationAddress\":{\"kind\":\"objectRef#NetworkObj\",\"objectId\":\"web-server\"},"
				+ "\"sourceService\":{\"kind\":\"NetworkProtocol\",\"value\":\"tcp\"},"
				+ "\"destinationService\":{\"kind\":\"TcpUdpService\",\"value\":\"tcp/%s\"},\"active\":true,\"remarks\":[\"%s\"]}";
		assertStatus("201", call("POST", path, String.format(ace, "8080", "web app")));
		// Rules are keyed by number, so the key of the last listed rule is looked up for the PUT.
		// It is looked up again before the DELETE instead of being reused.
		assertStatus("204", call("PUT", path + "/" + lastId(path), String.format(ace, "8443", "web app tls")));
		// The remark must be on the line right before its ACE, and the source kind AnyIPAddress is
		// expected to come out as any4.
		assertTrue(device.getConfig().text(), device.getConfig().text().contains("access-list outside_access_in remark web app tls\n"
				+ "access-list outside_access_in extended permit tcp any4 object web-server eq 8443\n"));
		assertFalse(device.getConfig().text().contains("eq 8080"));
		assertStatus("204", call("DELETE", path + "/" + lastId(path), null));
		assertFalse(device.getConfig().text().contains("web app"));
		assertFalse(device.getConfig().text().contains("eq 8443"));
	}

	@Test
	public void objectNatOfANetworkObjectIsSent() throws Exception {
		// Interface ids spell the port name with _API_SLASH_ in place of the slash. The expected
		// line maps port 2 to dmz and port 0 to outside.
		String nat = "{\"kind\":\"object#AutoNAT\",\"originalInterface\":{\"kind\":\"objectRef#Interface\",\"objectId\":\"GigabitEthernet0_API_SLASH_2\"},"
				+ "\"translatedInterface\":{\"kind\":\"objectRef#Interface\",\"objectId\":\"GigabitEthernet0_API_SLASH_0\"},"
				+ "\"originalSource\":{\"kind\":\"objectRef#NetworkObj\",\"objectId\":\"web-server\"},"
				+ "\"translatedSource\":{\"kind\":\"IPv4Address\",\"value\":\"192.0.2.10\"},\"mode\":\"static\",\"isInterfacePAT\":false,"
				+ "\"useInterfaceIPv6\":false,\"isPatPool\":false,\"extended\":false,\"flat\":false,\"includeReserve\":false,\"blockAllocation\":false,"
				+ "\"isRoundRobin\":false,\"active\":true,\"isNetToNet\":false,\"isDNS\":false,\"isNoProxyArp\":false,\"isRouteLookup\":false}";
		assertStatus("201", call("POST", "/api/nat/autonatrule", nat));
		// The leading space places the nat line inside the object network block of web-server.
		assertTrue(device.getConfig().text(), device.getConfig().text().contains(" nat (dmz,outside) static 192.0.2.10\n"));
	}

	@Test
	public void twiceNatIsSentChangedAndDeleted() throws Exception {
		// web-public is created first because the twice-NAT body refers to it as its translated
		// source.
		assertStatus("201", call("POST", "/api/objects/network", "{\"kind\":\"object#NetworkObj\",\"name\":\"web-public\","
				+ "\"host\":{\"kind\":\"IPv4Address\",\"value\":\"192.0.2.10\"}}"));
		String path = "/api/nat/beforenatrule";
		String nat = "{\"kind\":\"object#BeforeNAT\",\"originalInterface\":{\"kind\":\"objectRef#Interface\",\"objectId\":\"GigabitEthernet0_API_SLASH_2\"},"
				+ "\"translatedInterface\":{\"kind\":\"objectRef#Interface\",\"objectId\":\"GigabitEthernet0_API_SLASH_0\"},"
				+ "\"originalSource\":{\"kind\":\"objectRef#NetworkObj\",\"objectId\":\"web-server\"},"
				+ "\"translatedSource\":{\"kind\":\"objectRef#NetworkObj\",\"objectId\":\"web-public\"},\"mode\":\"static\",\"afterAuto\":false,"
				+ "\"isInterfacePAT\":false,\"useSourceInterfaceIPv6\":false,\"isPatPool\":false,\"extended\":false,\"flat\":false,"
				+ "\"includeReserve\":false,\"blockAllocation\":false,\"isRoundRobin\":false,\"useDestinationInterfaceIPv6\":false,"
				+ "\"isNetToNet\":false,\"isDNS\":false,\"isUnidirectional\":false,\"isNoProxyArp\":%s,\"isRouteLookup\":false,\"active\":true}";
		// The %s in the body is isNoProxyArp: false on the POST and true on the PUT. The PUT must
		// add "no-proxy-arp" to the end of the same nat line.
		assertStatus("201", call("POST", path, String.format(nat, false)));
		assertTrue(device.getConfig().lines().contains("nat (dmz,outside) source static web-server web-public"));
		assertStatus("204", call("PUT", path + "/" + lastId(path), String.format(nat, true)));
		assertTrue(device.getConfig().lines().contains("nat (dmz,outside) source static web-server web-public no-proxy-arp"));
		assertStatus("204", call("DELETE", path + "/" + lastId(path), null));
		assertFalse(device.getConfig().text().contains("source static web-server"));
	}

	@Test
	public void twiceNatOfInlineAddressesIsSentWithTheAddresses() throws Exception {
		// Only the interfaces, the two inline addresses and the mode are sent. Port 1 appears as
		// inside in the expected line, with both addresses written into it as they are.
		assertStatus("201", call("POST", "/api/nat/beforenatrule", "{\"kind\":\"object#BeforeNAT\","
				+ "\"originalInterface\":{\"kind\":\"objectRef#Interface\",\"objectId\":\"GigabitEthernet0_API_SLASH_1\"},"
				+ "\"translatedInterface\":{\"kind\":\"objectRef#Interface\",\"objectId\":\"GigabitEthernet0_API_SLASH_0\"},"
				+ "\"originalSource\":{\"kind\":\"IPv4Address\",\"value\":\"10.1.1.50\"},"
				+ "\"translatedSource\":{\"kind\":\"IPv4Address\",\"value\":\"192.0.2.50\"},\"mode\":\"static\"}"));
		assertTrue(device.getConfig().text(), device.getConfig().lines().contains("nat (inside,outside) source static 10.1.1.50 192.0.2.50"));
	}

	@Test
	public void keyPairAndEnrollmentParametersAreTakenFromTheirBodies() throws Exception {
		// The key pair is created first, then a self-signed trustpoint whose subjectDN cn must
		// come out as the subject-name line of the trustpoint block.
		assertStatus("201", call("POST", "/api/certificate/keypair", "{\"name\":\"rt-key\",\"type\":\"rsa\",\"usage\":\"General Purpose\",\"size\":2048}"));
		assertStatus("201", call("POST", "/api/certificate/identitycertificate", "{\"name\":\"tp-enr\",\"selfSign\":true,"
				+ "\"enrollParameters\":{\"subjectDN\":{\"cn\":[\"fw1.example.test\"]},\"fqdn\":\"fw1.example.test\"}}"));
		assertTrue(device.getConfig().text(), device.getConfig().lines().contains(" subject-name CN=fw1.example.test"));
	}
}
