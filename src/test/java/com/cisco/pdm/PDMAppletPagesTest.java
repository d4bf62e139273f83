package com.cisco.pdm;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Label;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.awt.TextArea;
import java.awt.TextField;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JTable;

import org.junit.Test;

import standin.device.DeviceStandIn;

/**
 * Configuration pages of the older window, started through the loader as PDMAppletTest starts it, on
 * the device stand-in serving the 7.1 demo's configuration with the lines of
 * src/test/resources/older-window-lines.txt: each page is opened as its navigation entry opens it and
 * lists the configuration's entries, with no exception.
 */
public class PDMAppletPagesTest {

	static final String[] PAGES = {"Routing!Routing!Static Route", "NAT!Translation Exemption Rules",
			"Properties!AAA Setup!AAA Servers", "Properties!DNS Client", "VPN!General!Group Policy",
			"Properties!Device Administration!User Accounts", "VPN!IKE!Policies",
			"Properties!Device Access!Telnet", "Properties!Device Access!HTTPS/ASDM", "VPN!General!Tunnel Group",
			"VPN!IPSec!Transform Sets"};

	@Test
	public void thePagesListTheConfigurationsEntries() throws Exception {
		Path dir = Files.createTempDirectory("pages");
		DeviceStandIn device = startDeviceWithLines(dir);
		Process child = null;
		List<String> out = new ArrayList<String>();
		try {
			child = PDMAppletTest.startChild(PDMAppletPagesTest.class, dir,
					"https://127.0.0.1:" + device.getPort() + "/admin/", PDMApplet.class.getName());
			BufferedReader r = new BufferedReader(new InputStreamReader(child.getInputStream()));
			for (String line; (line = r.readLine()) != null && !line.equals("DONE");) {
				out.add(line);
			}
			String all = String.join("\n", out);
			// each page's rows, and whether it printed an exception
			Map<String, String> pages = new LinkedHashMap<String, String>();
			String page = null;
			boolean thrown = false;
			for (String line : out) {
				if (line.startsWith("PAGE ")) {
					page = line.substring(5);
					pages.put(page, "");
				} else if (page != null && line.startsWith("ROW ")) {
					pages.put(page, pages.get(page) + line.substring(4) + "\n");
				} else if (page != null && (line.startsWith("java.") || line.startsWith("Caused by"))) {
					thrown = true;
				}
			}
			assertFalse(all, thrown);
			assertRows(all, pages, "Routing!Routing!Static Route", "|outside|0.0.0.0|0.0.0.0|192.0.2.254|1|",
					"|inside|10.2.0.0|255.255.0.0|10.1.1.254|1|", "|dmz|198.51.100.128|255.255.255.128|198.51.100.254|2|");
			assertRows(all, pages, "NAT!Translation Exemption Rules", "|exempt|inside (outbound)|10.1.1.0/24|192.0.2.128/25|");
			assertRows(all, pages, "Properties!AAA Setup!AAA Servers", "|LOCAL|LOCAL|", "|RAD1|RADIUS|", "|TAC1|TACACS+|");
			assertRows(all, pages, "Properties!DNS Client", "|DefaultDNS|10.1.1.53|");
			assertRows(all, pages, "VPN!General!Group Policy", "|remote-users|Internal|");
			assertRows(all, pages, "Properties!Device Administration!User Accounts", "|operator|", "|jdoe|");
			assertRows(all, pages, "VPN!IKE!Policies", "|10|3des|sha|", "|20|aes-128|md5|");
			assertRows(all, pages, "Properties!Device Access!Telnet", "|inside|10.1.1.0|255.255.255.0|");
			assertRows(all, pages, "Properties!Device Access!HTTPS/ASDM", "|inside|10.1.1.0|255.255.255.0|");
			assertRows(all, pages, "VPN!General!Tunnel Group", "|192.0.2.200|ipsec-l2l|", "|remote-users|ipsec-ra|");
			assertRows(all, pages, "VPN!IPSec!Transform Sets", "|ESP-3DES-SHA|Tunnel|3DES|SHA|", "|ESP-AES-MD5|Tunnel|AES-128|MD5|");
		} finally {
			if (child != null) {
				child.destroy();
			}
			device.stop();
		}
	}

	/** The older window's tables show their column headings over their rows, and an interface without
	 * a nameif (the 7.1 demo's Management0/0) shows a blank name, on the 7.1 demo's own configuration. */
	@Test
	public void theTablesShowTheirHeadings() throws Exception {
		DeviceStandIn device = PDMAppletTest.startDevice();
		Process child = null;
		List<String> out = new ArrayList<String>();
		try {
			child = PDMAppletTest.startChild(PDMAppletPagesTest.class, Files.createTempDirectory("headings"),
					"https://127.0.0.1:" + device.getPort() + "/admin/", PDMApplet.class.getName(),
					"VPN!IPSec!Pre-Fragmentation", "Properties!SUNRPC Server", "Properties!Priority Queue",
					"Properties!Logging!Syslog Setup", "Properties!Logging!E-Mail Setup",
					"Properties!DHCP Services!DHCP Relay");
			BufferedReader r = new BufferedReader(new InputStreamReader(child.getInputStream()));
			for (String line; (line = r.readLine()) != null && !line.equals("DONE");) {
				out.add(line);
			}
			String all = String.join("\n", out);
			for (String shown : new String[] {"HEAD |Interface|Pre-Fragmentation Enabled|DF Bit Policy|\nROW |inside|Yes|Copy|",
					"HEAD |Interface|IP Address|Mask|Service ID|Protocol|Port|Timeout|",
					"HEAD |Interface|Queue Limit|Transmission Ring Limit|", "HEAD |Syslog ID|Logging Level|Suppressed|",
					"HEAD |Destination E-Mail Address|Syslog Severity|", "ROW ||No|No|"}) {
				assertTrue(shown + "\n" + all, all.contains(shown));
			}
		} finally {
			if (child != null) {
				child.destroy();
			}
			device.stop();
		}
	}

	/** The multicast and IP audit pages list the built model's entries of each named interface (PIM
	 * Protocol by its nameif, as IGMP Protocol): the
	 * entries are registered under the device the applet registers, which reads its configuration. IP
	 * Audit Policy keeps both default-action rows when it selects its first row, and the trustpoint
	 * page opens with no exception. */
	@Test
	public void theMulticastAndAuditPagesFindTheirInterfaces() throws Exception {
		DeviceStandIn device = PDMAppletTest.startDevice();
		Process child = null;
		List<String> out = new ArrayList<String>();
		try {
			child = PDMAppletTest.startChild(PDMAppletPagesTest.class, Files.createTempDirectory("multicast"),
					"https://127.0.0.1:" + device.getPort() + "/admin/", PDMApplet.class.getName(),
					"Routing!Multicast!IGMP!Protocol", "Routing!Multicast!PIM!Protocol ",
					"Properties!IP Audit!IP Audit Policy", "Properties!Certificate!Trustpoint!Configuration");
			BufferedReader r = new BufferedReader(new InputStreamReader(child.getInputStream()));
			for (String line; (line = r.readLine()) != null && !line.equals("DONE");) {
				out.add(line);
			}
			String all = String.join("\n", out);
			String pages = all.substring(Math.max(0, all.indexOf("PAGE ")));
			assertFalse(all, pages.contains("Exception"));
			for (String shown : new String[] {"ROW |outside|Yes|2|", "ROW |outside|Yes|1|", "ROW |inside|Yes|1|",
					"ROW |dmz|Yes|1|", "ROW |outside|||", "ROW |-- Default Action --|Info|"}) {
				assertTrue(shown + "\n" + all, pages.contains(shown));
			}
			assertFalse(all, pages.contains("ROW |GigabitEthernet") || pages.contains("ROW |Management0/0|"));
		} finally {
			if (child != null) {
				child.destroy();
			}
			device.stop();
		}
	}

	/** A map added on Global Objects > Inspect Maps > SNMP or FTP opens with Edit on its values (its name
	 * is looked up by the row's text), and Apply sends the FTP map's edit. */
	@Test
	public void theInspectMapsEditOpensOnTheMap() throws Exception {
		DeviceStandIn device = PDMAppletTest.startDevice();
		Process child = null;
		List<String> out = new ArrayList<String>();
		try {
			child = PDMAppletTest.startChild(PDMAppletPagesTest.class, Files.createTempDirectory("maps"),
					"https://127.0.0.1:" + device.getPort() + "/admin/", PDMApplet.class.getName(), "MAPS");
			BufferedReader r = new BufferedReader(new InputStreamReader(child.getInputStream()));
			for (String line; (line = r.readLine()) != null && !line.equals("DONE");) {
				out.add(line);
			}
			String all = String.join("\n", out);
			assertTrue(all, all.contains("EDIT Edit FTP Map|") && all.contains("|ftp-strict|x GET|x PUT|"));
			assertTrue(all, all.contains("EDIT Edit SNMP Map|") && all.contains("|snmp-strict|") && all.contains("|x SNMP version 1|"));
			assertTrue(all + "\n" + device.getConfig().lines(),
					device.getConfig().lines().contains("request-command deny get mkd"));
		} finally {
			if (child != null) {
				child.destroy();
			}
			device.stop();
		}
	}

	/** A tunnel policy edited on VPN > IPSec > Tunnel Policy (outside_map 20 of older-window-lines.txt, with PFS
	 * group 2 and RRI on) with only its priority changed, 20 to 30, and Advanced left unopened, keeps its PFS
	 * group and RRI. */
	@Test
	public void aTunnelPolicyEditedWithoutAdvancedKeepsItsSettings() throws Exception {
		Path dir = Files.createTempDirectory("tunnel");
		DeviceStandIn device = startDeviceWithLines(dir);
		Process child = null;
		List<String> out = new ArrayList<String>();
		try {
			child = PDMAppletTest.startChild(PDMAppletPagesTest.class, dir,
					"https://127.0.0.1:" + device.getPort() + "/admin/", PDMApplet.class.getName(), "TUNNEL");
			BufferedReader r = new BufferedReader(new InputStreamReader(child.getInputStream()));
			for (String line; (line = r.readLine()) != null && !line.equals("DONE");) {
				out.add(line);
			}
			String all = String.join("\n", out);
			// the edited row: PFS, NAT-T and RRI follow the SA lifetime
			int at = all.indexOf("ROW |outside|static - 30|");
			String row = at < 0 ? all : (all + "\n").substring(at, (all + "\n").indexOf('\n', at));
			assertTrue(row, at >= 0 && row.contains("|DH Group 2|Yes|Yes|"));
		} finally {
			if (child != null) {
				child.destroy();
			}
			device.stop();
		}
	}

	/** A service group edited in Tools > Service Groups (web-ports of older-window-lines.txt, given a
	 * description) is taken when OK is pressed: the edit dialog closes with no exception. */
	@Test
	public void anEditedServiceGroupIsTakenOnOk() throws Exception {
		Path dir = Files.createTempDirectory("services");
		DeviceStandIn device = startDeviceWithLines(dir);
		Process child = null;
		List<String> out = new ArrayList<String>();
		try {
			child = PDMAppletTest.startChild(PDMAppletPagesTest.class, dir,
					"https://127.0.0.1:" + device.getPort() + "/admin/", PDMApplet.class.getName(), "SERVICES");
			BufferedReader r = new BufferedReader(new InputStreamReader(child.getInputStream()));
			for (String line; (line = r.readLine()) != null && !line.equals("DONE");) {
				out.add(line);
			}
			String all = String.join("\n", out);
			String edit = all.substring(Math.max(0, all.indexOf("EDIT DIALOG")));
			assertTrue(all, all.contains("EDIT DIALOG CLOSED true") && !edit.contains("Exception"));
		} finally {
			if (child != null) {
				child.destroy();
			}
			device.stop();
		}
	}

	/** The device stand-in serving, from a folder under dir, the 7.1 demo's configuration with the lines of
	 * src/test/resources/older-window-lines.txt. */
	private static DeviceStandIn startDeviceWithLines(Path dir) throws Exception {
		Path folder = dir.resolve("Single_Routed");
		Files.createDirectories(folder);
		PDMAppletTest.copyDemo(folder);
		String lines = new String(Files.readAllBytes(Paths.get("src/test/resources/older-window-lines.txt")),
				StandardCharsets.UTF_8);
		Path config = folder.resolve("config");
		Files.write(config, new String(Files.readAllBytes(config), StandardCharsets.UTF_8)
				.replace(": end", lines + ": end").getBytes(StandardCharsets.UTF_8));
		return PDMAppletTest.startDevice(folder.toString());
	}

	private static void assertRows(String all, Map<String, String> pages, String page, String... rows) {
		String shown = pages.get(page);
		for (String row : rows) {
			assertTrue(page + " lacks " + row + "\n" + all, shown != null && shown.contains(row));
		}
	}

	/** The child JVM: opens the window as PDMAppletTest does, then opens each page through the window's
	 * navigation (DMBrowser, reached through the window's classes) and prints the rows of its tables. */
	public static void main(String[] args) throws Exception {
		Frame window = PDMAppletTest.openWindow(args);
		if (window == null) {
			System.exit(1);
		}
		ClassLoader program = null;
		for (Component c : all(window, new ArrayList<Component>())) {
			ClassLoader l = c.getClass().getClassLoader();
			program = program == null && l != null && l != ClassLoader.getSystemClassLoader() ? l : program;
		}
		Class<?> browser = program.loadClass("com.cisco.dmcommon.gui.DMBrowser");
		Class<?> list = program.loadClass("symantec.itools.widgets.Multilist");
		Class<?> grid = program.loadClass("tea.set.SuperGrid");
		if (args.length > 2 && args[2].equals("MAPS")) {
			try {
				// SNMP: Add snmp-strict denying version 1, Apply (Edit turns on as the page is read again), Edit it
				addMap(window, browser, "SNMP", "snmp-strict", "SNMP version 1");
				apply(window);
				edit(window);
				press(PDMAppletTest.shownDialog(), "Cancel");
				// FTP: Add ftp-strict denying GET and PUT, Edit it, deny MKD for PUT, Apply
				addMap(window, browser, "FTP", "ftp-strict", "GET", "PUT");
				edit(window);
				box(PDMAppletTest.shownDialog(), "PUT", false);
				box(PDMAppletTest.shownDialog(), "MKD", true);
				press(PDMAppletTest.shownDialog(), "OK");
				apply(window);
			} finally {
				System.out.println("DONE");
				System.exit(0);
			}
		}
		if (args.length > 2 && args[2].equals("SERVICES")) {
			try {
				// Tools > Service Groups: select web-ports, Edit, type a description and press OK
				MenuBar bar = window.getMenuBar();
				for (int m = 0; m < bar.getMenuCount(); m++) {
					for (int i = 0; i < bar.getMenu(m).getItemCount(); i++) {
						MenuItem item = bar.getMenu(m).getItem(i);
						if (item.getLabel().equals("Service Groups...")) {
							EventQueue.invokeLater(() -> item.dispatchEvent(
									new ActionEvent(item, ActionEvent.ACTION_PERFORMED, item.getActionCommand())));
						}
					}
				}
				Thread.sleep(3000);
				Dialog groups = PDMAppletTest.shownDialog();
				for (Component c : all(groups, new ArrayList<Component>())) {
					for (int i = 0; list.isInstance(c) && i < (Integer) list.getMethod("getRowCount").invoke(c); i++) {
						if ("web-ports".equals(list.getMethod("getCellText", int.class, int.class).invoke(c, i, 0))) {
							int row = i;
							EventQueue.invokeAndWait(() -> {
								try {
									list.getMethod("selectRow", int.class).invoke(c, row);
								} catch (Exception e) {
									e.printStackTrace(System.out);
								}
							});
						}
					}
				}
				press(groups, "Edit");
				Dialog edit = null;
				for (Window w : Window.getWindows()) {
					edit = w.isShowing() && w instanceof Dialog && ((Dialog) w).getTitle().startsWith("Edit Service Group") ? (Dialog) w : edit;
				}
				for (Component c : all(edit, new ArrayList<Component>())) {
					if (c instanceof TextArea) {
						EventQueue.invokeAndWait(() -> ((TextArea) c).setText("web servers"));
					}
				}
				System.out.println("EDIT DIALOG");
				press(edit, "OK");
				System.out.println("EDIT DIALOG CLOSED " + !edit.isShowing());
				Thread.sleep(1000);
			} finally {
				System.out.println("DONE");
				System.exit(0);
			}
		}
		if (args.length > 2 && args[2].equals("TUNNEL")) {
			// Tunnel Policy: Edit the policy, type 30 over its priority 20 and press OK; its row is printed below
			EventQueue.invokeAndWait(() -> {
				try {
					browser.getMethod("autoBrowseTo", String.class).invoke(null, "Configuration!VPN!IPSec!Tunnel Policy");
				} catch (Exception e) {
					e.printStackTrace(System.out);
				}
			});
			Thread.sleep(3000);
			press(window, "Edit");
			TextField priority = PDMAppletTest.find(PDMAppletTest.shownDialog(), TextField.class, "20");
			EventQueue.invokeAndWait(() -> priority.setText("30"));
			press(PDMAppletTest.shownDialog(), "OK");
			args = new String[] {args[0], args[1], "VPN!IPSec!Tunnel Policy"};
		}
		for (String page : args.length > 2 ? Arrays.copyOfRange(args, 2, args.length) : PAGES) {
			System.out.println("PAGE " + page);
			EventQueue.invokeAndWait(() -> {
				try {
					browser.getMethod("autoBrowseTo", String.class).invoke(null, "Configuration!" + page);
				} catch (Exception e) {
					e.printStackTrace(System.out);
				}
			});
			Thread.sleep(3000);
			EventQueue.invokeAndWait(() -> {
				try {
					for (Component c : all(window, new ArrayList<Component>())) {
						if (!c.isShowing()) {
							continue;
						}
						if (c instanceof JTable) {
							JTable t = (JTable) c;
							for (int i = 0; i < t.getRowCount(); i++) {
								StringBuilder b = new StringBuilder("ROW |");
								for (int j = 0; j < t.getColumnCount(); j++) {
									b.append(String.valueOf(t.getValueAt(i, j)).replace('\n', ' ')).append('|');
								}
								System.out.println(b);
							}
						} else if (list.isInstance(c) || grid.isInstance(c)) {
							boolean l = list.isInstance(c);
							int rows = (Integer) c.getClass().getMethod("getRowCount").invoke(c);
							int cols = (Integer) c.getClass().getMethod(l ? "getColumnCount" : "getColCount").invoke(c);
							if (l) {
								System.out.println("HEAD |" + String.join("|", (String[]) c.getClass().getMethod("getHeadings").invoke(c)) + "|");
							}
							for (int i = 0; i < rows; i++) {
								StringBuilder b = new StringBuilder("ROW |");
								for (int j = 0; j < cols; j++) {
									b.append(String.valueOf(c.getClass().getMethod(l ? "getCellText" : "getText",
											int.class, int.class).invoke(c, i, j)).replace('\n', ' ')).append('|');
								}
								System.out.println(b);
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace(System.out);
				}
			});
		}
		System.out.println("DONE");
		System.exit(0);
	}

	/** Opens the map page and adds the named map with the boxes checked. */
	private static void addMap(Frame window, Class<?> browser, String page, String name, String... boxes)
			throws Exception {
		EventQueue.invokeAndWait(() -> {
			try {
				browser.getMethod("autoBrowseTo", String.class).invoke(null, "Configuration!Global Objects!Inspect Maps!" + page);
			} catch (Exception e) {
				e.printStackTrace(System.out);
			}
		});
		Thread.sleep(3000);
		press(window, "Add");
		for (Component c : all(PDMAppletTest.shownDialog(), new ArrayList<Component>())) {
			if (c instanceof TextField && c.isShowing()) {
				EventQueue.invokeAndWait(() -> ((TextField) c).setText(name));
			}
		}
		for (String b : boxes) {
			box(PDMAppletTest.shownDialog(), b, true);
		}
		press(PDMAppletTest.shownDialog(), "OK");
	}

	/** Presses Apply and waits while the configuration is sent and read again. */
	private static void apply(Frame window) throws Exception {
		press(window, "Apply");
		for (int i = 0; i < 200 && (i < 6 || PDMAppletTest.find(window, Button.class, "Apply") != null || PDMAppletTest.find(window, Button.class, "Add") == null); i++) {
			Thread.sleep(300);
		}
	}

	/** Presses Edit and prints the dialog's title, labels and checked boxes. */
	private static void edit(Frame window) throws Exception {
		press(window, "Edit");
		Dialog d = PDMAppletTest.shownDialog();
		StringBuilder b = new StringBuilder("EDIT " + (d != null ? d.getTitle() : null) + "|");
		for (Component c : all(d, new ArrayList<Component>())) {
			if (c instanceof Label && c.isShowing() && !((Label) c).getText().isEmpty()) {
				b.append(((Label) c).getText()).append('|');
			} else if (c instanceof Checkbox && ((Checkbox) c).getState()) {
				b.append("x ").append(((Checkbox) c).getLabel()).append('|');
			}
		}
		System.out.println(b);
	}

	private static void box(Container c, String label, boolean state) throws Exception {
		for (Component k : all(c, new ArrayList<Component>())) {
			if (k instanceof Checkbox && ((Checkbox) k).getLabel().equals(label)) {
				EventQueue.invokeAndWait(() -> ((Checkbox) k).setState(state));
			}
		}
	}

	/** Clicks the shown, enabled button with the label as the user does, and lets the page settle. */
	private static void press(Container c, String label) throws Exception {
		PDMAppletTest.press(PDMAppletTest.find(c, Button.class, label));
		Thread.sleep(1200);
	}

	private static List<Component> all(Component c, List<Component> found) {
		found.add(c);
		for (Component k : c instanceof Container ? ((Container) c).getComponents() : new Component[0]) {
			all(k, found);
		}
		return found;
	}
}
