package com.cisco.pdm;

import static com.cisco.pdm.PDMAppletTest.find;
import static com.cisco.pdm.PDMAppletTest.press;
import static com.cisco.pdm.PDMAppletTest.shownDialog;
import static org.junit.Assert.assertTrue;

import java.awt.Button;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.TextField;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import standin.device.DeviceStandIn;

/**
 * An access rule edited in the older window, started through the loader on the 7.1 device stand-in as
 * PDMAppletTest starts it: on the Security Policy page the rule whose service is ssh is opened with Edit, its
 * service changed to https and OK pressed. Apply is then enabled, and Apply sends the changed rule, which the
 * stand-in holds in place of the old one.
 */
public class PDMAppletRuleEditTest {

	static final String OLD_RULE = "access-list inside_access_in extended permit tcp object-group admin-hosts any eq ssh";
	static final String NEW_RULE = "access-list inside_access_in extended permit tcp object-group admin-hosts any eq https";

	@Test
	public void editingARuleEnablesApplyAndApplySendsTheChangedRule() throws Exception {
		DeviceStandIn device = PDMAppletTest.startDevice();
		Process child = null;
		List<String> out = new ArrayList<String>();
		try {
			child = PDMAppletTest.startChild(PDMAppletRuleEditTest.class, Files.createTempDirectory("ruleedit"),
					"https://127.0.0.1:" + device.getPort() + "/admin/", PDMApplet.class.getName());
			BufferedReader r = new BufferedReader(new InputStreamReader(child.getInputStream()));
			for (String line; (line = r.readLine()) != null && !line.startsWith("APPLIED");) {
				out.add(line);
			}
			String all = String.join("\n", out);
			// the edited row enables Apply
			assertTrue(all, all.contains("APPLY ENABLED true"));
			// Apply sent the changed rule: the device holds it in the old one's place
			List<String> lines = device.getConfig().lines();
			for (int i = 0; i < 120 && !lines.contains(NEW_RULE); i++) {
				Thread.sleep(500);
				lines = device.getConfig().lines();
			}
			assertTrue(all + "\n" + lines, lines.contains(NEW_RULE) && !lines.contains(OLD_RULE));
		} finally {
			if (child != null) {
				child.destroy();
			}
			device.stop();
		}
	}

	/** The child JVM: opens the window as PDMAppletTest does, then, in the Security Policy page's access rules
	 * (reached through the window's classes), selects the ssh rule, presses Edit, types https over ssh and presses
	 * OK as a user would; prints whether Apply is enabled, presses it and answers the dialogs that follow
	 * (Proceed past the NAT check, Close, OK). */
	public static void main(String[] args) throws Exception {
		Frame window = PDMAppletTest.openWindow(args);
		if (window == null) {
			System.exit(1);
		}
		// the window's classes come from the device's archive: reach its security policy page through them
		ClassLoader program = loaderOf(window);
		Object app = program.loadClass("com.cisco.pdm.gui.AppContext").getMethod("getInstance").invoke(null);
		Object actions = get(get(app, "configView"), "securityPolicyController");
		Object page = get(actions, "rulesPanel");
		Object grid = call(get(actions, "accessRules"), "getGrid");
		int rows = (Integer) call(grid, "getRowCount");
		for (int row = 0; row < rows; row++) {
			for (int col = 0; col < (Integer) call(grid, "getColCount"); col++) {
				if (call(grid, "getText", row, col).equals("ssh/tcp")) {
					int selected = row;
					EventQueue.invokeAndWait(() -> call(grid, "selectRow", selected));
				}
			}
		}
		press((Button) get(page, "editButton"));
		Button apply = (Button) get(page, "applyButton");
		boolean edited = false;
		for (int i = 0; i < 300; i++) {
			Thread.sleep(200);
			Dialog dialog = shownDialog();
			if (!edited && dialog != null) {
				TextField service = find(dialog, TextField.class, "ssh");
				if (service != null) {
					EventQueue.invokeAndWait(() -> service.setText("https"));
					press(find(dialog, Button.class, "OK"));
					edited = true;
				}
			} else if (edited && dialog == null) {
				System.out.println("APPLY ENABLED " + apply.isEnabled());
				press(apply);
				break;
			}
		}
		System.out.println("APPLIED");
		for (int i = 0; i < 300; i++) {
			Thread.sleep(200);
			Dialog dialog = shownDialog();
			if (dialog != null) {
				for (String answer : new String[] {"Proceed", "Send", "Close", "OK"}) {
					Button b = find(dialog, Button.class, answer);
					if (b != null) {
						press(b);
						break;
					}
				}
			}
		}
		System.exit(0);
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

	private static Object get(Object o, String name) throws Exception {
		for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f.get(o);
			} catch (NoSuchFieldException e) {
				// a field of the superclass
			}
		}
		throw new NoSuchFieldException(name);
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
