package com.cisco.pdm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Button;
import java.awt.Choice;
import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.stream.Collectors;

import javax.swing.JTextArea;

import org.junit.BeforeClass;
import org.junit.Test;

import standin.device.DeviceStandIn;

/**
 * Monitoring of the older window, started through the loader on the 7.1 device stand-in as PDMAppletTest starts
 * it: Routing > Routes lists the folder's routes, VPN opens on its Sessions page, and Properties > Failover > Status
 * opens on the device's failover licence (show version) and shows its "show failover" answer; CRL lists the
 * device's trustpoint (the answer of src/test/resources/show-crypto-ca-trustpoints.txt, beside the folder's).
 */
public class PDMAppletMonitoringTest {

	private static final List<String> out = new ArrayList<String>();

	@BeforeClass
	public static void openMonitoring() throws Exception {
		DeviceStandIn device = startDevice();
		Process child = null;
		try {
			child = PDMAppletTest.startChild(PDMAppletMonitoringTest.class, Files.createTempDirectory("monitoring"),
					"https://127.0.0.1:" + device.getPort() + "/admin/", PDMApplet.class.getName());
			BufferedReader r = new BufferedReader(new InputStreamReader(child.getInputStream()));
			for (String line; (line = r.readLine()) != null && !line.startsWith("DONE");) {
				out.add(line);
			}
		} finally {
			if (child != null) {
				child.destroy();
			}
			device.stop();
		}
	}

	/** The routes of the folder's "show route" (the parser takes no legend lines). */
	@Test
	public void routesListsTheFoldersRoutes() {
		String all = String.join("\n", out);
		assertTrue(all, out.contains("ROUTE CONNECTED|    -|10.1.1.0|255.255.255.0|    -|inside"));
		assertTrue(all, out.contains("ROUTE STATIC|DEFAULT|0.0.0.0|0.0.0.0|192.0.2.254|outside"));
	}

	/** VPN's first show (VPN Statistics > Sessions) sends its two commands once and fills the summary row and the
	 * session table from the answers (the tree's selection event ran the page a second time beside its own show),
	 * and the session row is drawn (the grid kept the size it had with no rows). */
	@Test
	public void vpnSessionsSendEachCommandOnce() {
		String all = String.join("\n", out);
		assertEquals(all, 1, out.stream().filter(l -> l.endsWith("CLI: exec/show%20vpn-sessiondb%20summary")).count());
		assertEquals(all, 1, out.stream().filter(l -> l.endsWith("CLI: exec/show%20vpn-sessiondb%20full%20remote")).count());
		assertTrue(all, out.contains("VPN SUMMARY 1  |1  |0  |0  |0  |2|5  "));
		assertEquals(all, List.of("VPN SESSION jdoe|10.1.1.200 192.0.2.50"),
				out.stream().filter(l -> l.startsWith("VPN SESSION")).collect(Collectors.toList()));
		assertTrue(all, out.contains("VPN DRAWN true"));
	}

	/** Failover > Status opens on the Active/Active licence of show version and shows the device's answer. */
	@Test
	public void failoverStatusShowsTheDevicesAnswer() {
		String all = String.join("\n", out);
		assertTrue(all, out.contains("FAILOVER Failover Off"));
	}

	/** View CRL on Properties > CRL, with the device's trustpoint selected, asks the device for that trustpoint's
	 * CRL. */
	@Test
	public void viewCrlAsksForTheSelectedTrustpointsCrl() {
		String all = String.join("\n", out);
		assertTrue(all, out.stream().anyMatch(l -> l.endsWith("CLI: exec/show%20crypto%20ca%20crl%20fw1-identity")));
	}

	/** The stand-in on a copy of the 7.1 folder's files with the answer of show-crypto-ca-trustpoints.txt. */
	private static DeviceStandIn startDevice() throws Exception {
		Path folder = Files.createTempDirectory("monitoring-device");
		PDMAppletTest.copyDemo(folder);
		Files.copy(Paths.get("src/test/resources/show-crypto-ca-trustpoints.txt"), folder.resolve("show crypto ca trustpoints"));
		return PDMAppletTest.startDevice(folder.toString());
	}

	/** The child JVM: opens the window as PDMAppletTest does, then Monitoring, its Routing page (Routes), VPN (with
	 * the program's debug lines, which name each command sent), Properties > Failover > Status and Properties > CRL
	 * (View CRL pressed once the trustpoint is listed, with the debug lines), and prints the routes' cells, the VPN
	 * summary row and sessions, and the status page's first line. */
	public static void main(String[] args) throws Exception {
		try {
			open(PDMAppletTest.openWindow(args));
		} finally {
			System.out.println("DONE");
			System.exit(0);
		}
	}

	private static void open(Frame window) throws Exception {
		ClassLoader program = loaderOf(window);
		Object app = program.loadClass("com.cisco.pdm.gui.AppContext").getMethod("getInstance").invoke(null);
		Component monitoring = get(app, "monitorModeTab");
		EventQueue.invokeAndWait(() -> monitoring.dispatchEvent(new MouseEvent(monitoring, MouseEvent.MOUSE_RELEASED,
				System.currentTimeMillis(), 0, 5, 5, 1, false, MouseEvent.BUTTON1)));
		Thread.sleep(3000);
		Object monitor = get(app, "monitorView");
		EventQueue.invokeAndWait(() -> call(monitor, "navigateTo", "Routing"));
		Object page = get(get(get(monitor, "routingPanel"), "routesPanel"), "routePanel");
		Object table = call(page, "getTable");
		waitForRun((Button) call(page, "getRefreshButton"), () -> (Integer) call(table, "rowCount") > 0);
		for (int row = 0; row < (Integer) call(table, "rowCount"); row++) {
			StringBuilder cells = new StringBuilder("ROUTE ");
			for (int col = 0; col < 6; col++) {
				cells.append(col == 0 ? "" : "|").append(call(table, "cellText", row, col));
			}
			System.out.println(cells);
		}
		Class<?> cli = program.loadClass("com.cisco.pdm.cli.CliContext");
		cli.getMethod("setDebugEnabled", boolean.class).invoke(null, true);
		Object vpn = get(monitor, "vpnPanel");
		// tea.set hands the tree's selection event to the page under the tree's lock: held, as a busy event thread
		// holds it, while the page opens (a page that also runs from its own show has sent its commands by then)
		synchronized (get(vpn, "tree")) {
			EventQueue.invokeAndWait(() -> call(monitor, "navigateTo", "VPN"));
			Thread.sleep(1000);
		}
		Object sessions = get(vpn, "sessionsModel");
		Object summary = get(get(sessions, "page"), "summaryGrid");
		Object grid = get(get(sessions, "summaryPanel"), "grid");
		waitForRun((Button) call(get(sessions, "page"), "getRefreshButton"), () -> (Integer) call(grid, "getRowCount") > 0);
		Thread.sleep(2000); // a second run would have sent its commands by now
		cli.getMethod("setDebugEnabled", boolean.class).invoke(null, false);
		StringBuilder counts = new StringBuilder("VPN SUMMARY ");
		for (int col = 0; col < (Integer) call(summary, "getColCount"); col++) {
			counts.append(col == 0 ? "" : "|").append(call(summary, "getText", 0, col));
		}
		System.out.println(counts);
		for (int row = 0; row < (Integer) call(grid, "getRowCount"); row++) {
			System.out.println("VPN SESSION " + call(grid, "getText", row, 0) + "|"
					+ String.valueOf(call(grid, "getText", row, 2)).replace('\n', ' '));
		}
		// the grid is drawn within its bounds, which its scroll pane sets: rows added once shown must lie inside
		Component drawn = (Component) grid;
		System.out.println("VPN DRAWN " + (drawn.getHeight() >= drawn.getPreferredSize().height));
		EventQueue.invokeAndWait(() -> call(monitor, "navigateTo", "Properties"));
		Object properties = get(monitor, "propertiesPanel");
		String status = "Failover" + program.loadClass("com.cisco.pdm.graph.AppState").getField("SEPARATOR").get(null) + " Status";
		EventQueue.invokeAndWait(() -> call(get(properties, "tree"), "selectPath", status));
		JTextArea output = get(get(get(properties, "failoverStatusPanel"), "view"), "outputArea");
		for (int i = 0; i < 100 && output.getText().isEmpty(); i++) {
			Thread.sleep(100);
		}
		System.out.println("FAILOVER " + output.getText().split("\n")[0]);
		EventQueue.invokeAndWait(() -> call(get(properties, "tree"), "selectPath", "CRL"));
		Object crl = get(get(properties, "crlPanel"), "crlPanel");
		Choice trustpoints = get(crl, "trustpointChoice");
		Button view = (Button) call(crl, "getRefreshButton");
		waitForRun(view, () -> "fw1-identity".equals(trustpoints.getSelectedItem()));
		cli.getMethod("setDebugEnabled", boolean.class).invoke(null, true);
		EventQueue.invokeAndWait(() -> view.dispatchEvent(new ActionEvent(view, ActionEvent.ACTION_PERFORMED, view.getLabel())));
		waitForRun(view, () -> true);
		cli.getMethod("setDebugEnabled", boolean.class).invoke(null, false);
	}

	/** Waits until the page's run has ended (its Refresh is enabled again) with the rows it should show. */
	private static void waitForRun(Button refresh, Callable<Boolean> shown) throws Exception {
		Thread.sleep(1000);
		for (int i = 0; i < 100 && (!refresh.isEnabled() || !shown.call()); i++) {
			Thread.sleep(100);
		}
	}

	/** The class loader of the first component the program made (not one of the JDK's). */
	private static ClassLoader loaderOf(Component c) {
		ClassLoader l = c.getClass().getClassLoader();
		if (l != null && l != ClassLoader.getSystemClassLoader()) {
			return l;
		}
		for (Component k : c instanceof Container ? ((Container) c).getComponents() : new Component[0]) {
			if ((l = loaderOf(k)) != null) {
				return l;
			}
		}
		return null;
	}

	@SuppressWarnings("unchecked")
	private static <T> T get(Object o, String name) {
		for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return (T) f.get(o);
			} catch (NoSuchFieldException e) {
				// a field of the superclass
			} catch (IllegalAccessException e) {
				throw new IllegalStateException(e);
			}
		}
		throw new IllegalStateException(name);
	}

	private static Object call(Object o, String name, Object... args) {
		try {
			for (Method m : o.getClass().getMethods()) {
				if (m.getName().equals(name) && m.getParameterCount() == args.length) {
					return m.invoke(o, args);
				}
			}
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		throw new IllegalStateException(name);
	}
}
