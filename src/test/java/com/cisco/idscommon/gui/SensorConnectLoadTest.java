/*
 * Starts a SensorStandIn for each test with a trust store and a default Authenticator, then drives
 * IDSHost. IDSHost holds the connected instance and the loaded sensor as static state that the
 * tests share. Each test loads the sensor, sends an edit as editConfigDelta, and builds a fresh
 * sensor from the same address to read the edit back.
 */
package com.cisco.idscommon.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cisco.dmcommon.WrapperInterface;
import com.cisco.idscommon.config2.SdeeClient;
import com.cisco.idscommon.data.Sensor;
import com.cisco.idscommon.data.signature.VariableEntry;
import com.cisco.idscommon.data.signature.VariableList;

import java.lang.reflect.Proxy;
import java.net.Authenticator;
import java.net.PasswordAuthentication;
import java.util.Enumeration;
import java.util.Properties;

import org.jdom.Document;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import standin.sensor.SensorStandIn;

/**
 * The sensor module's connect and load through its own classes against the sensor stand-in: the version
 * check IDSWrapper makes, the load of every component into the sensor's data objects, and an edit
 * delivered as editConfigDelta that a fresh load reads back.
 */
public class SensorConnectLoadTest {
	private SensorStandIn sensor;
	private Properties settings;

	@Before
	public void start() throws Exception {
		settings = SensorStandIn.defaults();
		settings.setProperty("port", "0");
		settings.setProperty("truststore", "target/test-truststore.p12");
		sensor = new SensorStandIn(settings);
		sensor.start();
		System.setProperty("javax.net.ssl.trustStore", "target/test-truststore.p12");
		System.setProperty("javax.net.ssl.trustStorePassword", "standin");
		// Any credential prompt raised by connections inside IDSHost is answered with the user and
		// password from the settings.
		Authenticator.setDefault(new Authenticator() {
			protected PasswordAuthentication getPasswordAuthentication() {
				return new PasswordAuthentication(settings.getProperty("user"),
						settings.getProperty("password").toCharArray());
			}
		});
	}

	@After
	public void stop() {
		// Cleared before the sensor stops, so these credentials are not offered to later tests in
		// the same JVM.
		Authenticator.setDefault(null);
		sensor.stop();
	}

	@Test
	public void connectsLoadsAndAppliesAnEdit() throws Exception {
		Integer port = Integer.valueOf(sensor.getPort());
		StringBuffer version = new StringBuffer(), serial = new StringBuffer(), status = new StringBuffer(),
				expiration = new StringBuffer();
		// getSensorVersion fills the four buffers as output parameters; only version and serial
		// are checked.
		assertTrue(IDSHost.getSensorVersion("127.0.0.1", port, Boolean.TRUE, version, serial, status, expiration));
		assertEquals(settings.getProperty("serial"), serial.toString());
		// The version read back must be one that validateSensorVersion classes as a match.
		assertEquals(IDSHost.VERSION_MATCH, IDSHost.validateSensorVersion(version.toString()).intValue());

		// Every call on this proxy returns null, which is enough for createInstance here; a method
		// with a primitive return type would throw a NullPointerException instead.
		WrapperInterface wrapper = (WrapperInterface) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class[] {WrapperInterface.class}, (p, m, a) -> null);
		IDSHost.createInstance(wrapper, "127.0.0.1", port, Boolean.TRUE, Boolean.FALSE);
		assertEquals("administrator", IDSHost.getUserRole());
		IDSHost.loadSensor();
		Sensor loaded = IDSHost.getSensor();
		assertEquals("sensor", loaded.getNetwork().getHostName());
		// These counts come from the sensor's default configuration, and the reload below checks
		// the allowed-host count again.
		assertEquals(1, loaded.getAllowedHostList().getEntryCount());
		assertEquals(2, loaded.getUserList().getEntryCount());

		loaded.getNetwork().setHostName("ips-lab");
		// Only a non-null delta is checked; the component documents sent below are read after this
		// call.
		assertTrue(loaded.generateDelta() != null);
		for (Enumeration e = loaded.getIdconfHashtable().elements(); e.hasMoreElements();) {
			Sensor.ComponentIdconf component = (Sensor.ComponentIdconf) e.nextElement();
			// Components without a document are skipped. Each other one is sent whole, and its
			// reply must parse into a status that carries an error code.
			if (component.getDocument() != null) {
				UpdateStatus reply = SensorCtLib.parseStatus(IDSHost.getSensorCTLib().sendEditDelta(
						"editConfigDelta", component.getName(), null,
						SdeeClient.documentToString(component.getDocument())));
				assertTrue(reply.getErrorCode() != null);
			}
		}

		// A new sensor object reads the configuration from the device again, so the edited host
		// name proves the edit was stored there.
		Sensor reloaded = IDSHost.createSensor("127.0.0.1", port, Boolean.TRUE);
		reloaded.parse();
		assertEquals("ips-lab", reloaded.getNetwork().getHostName());
		assertEquals(1, reloaded.getAllowedHostList().getEntryCount());
	}

	@Test
	public void editedVariableIsSavedAndReadBack() throws Exception {
		Integer port = Integer.valueOf(sensor.getPort());
		WrapperInterface wrapper = (WrapperInterface) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class[] {WrapperInterface.class}, (p, m, a) -> null);
		IDSHost.createInstance(wrapper, "127.0.0.1", port, Boolean.TRUE, Boolean.FALSE);
		IDSHost.setSensor(null); // a sensor another test loaded would need the tree panel a GUI start makes
		IDSHost.loadSensor();
		Sensor loaded = IDSHost.getSensor();
		VariableList list = loaded.getSigUserVariableList();
		VariableEntry original = (VariableEntry) list.get2("WEBPORTS");
		// The edit is made on a clone, so the original entry is still in the list to be deleted.
		VariableEntry working = (VariableEntry) original.clone();
		working.setText("80,8080");
		// The three calls VariableEditDialog.onOk makes in edit mode (onOk itself shows a modal box on error).
		list.addVariable(working);
		list.deleteVariable(original);
		list.addVariable(working);
		// The edit request generateDelta collects for the component (a variable edit doesn't mark the sensor modified).
		Document delta = loaded.getComponentIdconf(Sensor.VIRTUAL_SENSOR_IDCONF).buildEditRequest();
		assertTrue(delta != null);
		IDSHost.getSensorCTLib().sendEditDelta("editConfigDelta", Sensor.VIRTUAL_SENSOR_IDCONF, null,
				SdeeClient.documentToString(delta));

		Sensor reloaded = IDSHost.createSensor("127.0.0.1", port, Boolean.TRUE);
		reloaded.parse();
		// get2 looks the variable up by name in the reloaded list.
		assertEquals("80,8080", ((VariableEntry) reloaded.getSigUserVariableList().get2("WEBPORTS")).getText());
	}
}
