package com.cisco.pdm;

import static org.junit.Assert.assertTrue;

import java.awt.Button;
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
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTextArea;

import org.junit.BeforeClass;
import org.junit.Test;

import standin.device.DeviceStandIn;

/**
 * Monitoring of the older window, started through the loader on the 7.1 device stand-in as PDMAppletTest starts
 * it: Routing > Routes lists the folder's routes, and Properties > Failover > Status opens on the device's failover
 * licence (show version) and shows its "show failover" answer.
 */
public class PDMAppletMonitoringTest {

	private static final List<String> out = new ArrayList<String>();

	@BeforeClass
	public static void openMonitoring() throws Exception {
		DeviceStandIn device = PDMAppletTest.startDevice();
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

	/** Failover > Status opens on the Active/Active licence of show version and shows the device's answer. */
	@Test
	public void failoverStatusShowsTheDevicesAnswer() {
		String all = String.join("\n", out);
		assertTrue(all, out.contains("FAILOVER Failover Off"));
	}

	/** The child JVM: opens the window as PDMAppletTest does, then Monitoring, its Routing page (Routes) and
	 * Properties > Failover > Status, and prints the routes' cells and the status page's first line. */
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
		// the page's first show runs its command twice at once (its own show and the tree's selection event), and
		// the run the second cancels may leave its row: the rows are read from the page's Refresh
		Object page = get(get(get(monitor, "routingPanel"), "routesPanel"), "routePanel");
		Object table = call(page, "getTable");
		Button refresh = (Button) call(page, "getRefreshButton");
		for (int pass = 0; pass < 2; pass++) {
			Thread.sleep(1000);
			for (int i = 0; i < 100 && (!refresh.isEnabled() || (Integer) call(table, "rowCount") == 0); i++) {
				Thread.sleep(100);
			}
			if (pass == 0) {
				EventQueue.invokeAndWait(() -> refresh.dispatchEvent(new ActionEvent(refresh, ActionEvent.ACTION_PERFORMED, "Refresh")));
			}
		}
		for (int row = 0; row < (Integer) call(table, "rowCount"); row++) {
			StringBuilder cells = new StringBuilder("ROUTE ");
			for (int col = 0; col < 6; col++) {
				cells.append(col == 0 ? "" : "|").append(call(table, "cellText", row, col));
			}
			System.out.println(cells);
		}
		EventQueue.invokeAndWait(() -> call(monitor, "navigateTo", "Properties"));
		Object properties = get(monitor, "propertiesPanel");
		String status = "Failover" + program.loadClass("com.cisco.pdm.graph.AppState").getField("SEPARATOR").get(null) + " Status";
		EventQueue.invokeAndWait(() -> call(get(properties, "tree"), "selectPath", status));
		JTextArea output = get(get(get(properties, "failoverStatusPanel"), "view"), "outputArea");
		for (int i = 0; i < 100 && output.getText().isEmpty(); i++) {
			Thread.sleep(100);
		}
		System.out.println("FAILOVER " + output.getText().split("\n")[0]);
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
