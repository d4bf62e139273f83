/*
 * Copies the demo device folder into a temporary directory and adds VPN lines before the
 * configuration's end marker. It also writes a reply file named after the translation-table
 * command, then launches the offline window on that copy. Each page is read through show, which
 * keeps re-sending the Configuration click, the tab choice and the tree selection as separate
 * queued events. After each round it applies a reader to every showing component until some reader
 * returns rows. A reader returns null for components it does not match, so only the first
 * non-empty result is kept. The single test then compares table rows, text-field values and the
 * order of popup-menu items.
 */
package com.cisco.pdm.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Function;

import javax.swing.AbstractButton;
import javax.swing.JMenuItem;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

import org.junit.Test;

import com.cisco.pdm.PdmStandLauncher;
import com.cisco.pdm.nat.NatRuleTreeTable;

/**
 * VPN pages of the offline window read what the device holds: Client Software the client-update
 * lines of each client type (the IPsec client revisions, not the device-update settings), VDI
 * Access the default group policy's VDI server (the policy's defaults keep its web VPN settings),
 * Language Localization the device's translation tables (its table sizes a column it has, and the
 * command it runs is waited for), and Crypto Maps adds its crypto-map and traffic-selection items
 * to the row menu beside Edit and in place of Paste After.
 */
public class VpnPagesTest {

	@Test
	public void pagesShowTheDevicesVpnSettings() throws Exception {
		// Only regular files are copied, not subfolders, and all edits go to the copy, so the demo
		// folder itself is left unchanged.
		Path folder = Files.createTempDirectory("vpnpages");
		for (File f : new File("demo/9.1/Single_Routed").listFiles())
			if (f.isFile())
				Files.copy(f.toPath(), folder.resolve(f.getName()), StandardCopyOption.REPLACE_EXISTING);
		Path config = folder.resolve("config");
		String text = new String(Files.readAllBytes(config), StandardCharsets.UTF_8);
		String added = "client-update enable\n"
				+ "client-update type Windows url https://192.0.2.5/vpnclient-win.exe rev-nums 4.1\n"
				+ "group-policy DfltGrpPolicy attributes\n"
				+ " webvpn\n"
				+ "  vdi type citrix url http://198.51.100.50 domain example username vdiuser password vdipass\n";
		// Crypto-map lines are added only when the configuration has no crypto map, so Crypto Maps
		// has map rows either way.
		if (!text.contains("crypto map "))
			added += "access-list outside_cryptomap extended permit ip 10.1.1.0 255.255.255.0 172.16.1.0 255.255.255.0\n"
					+ "crypto ipsec ikev1 transform-set ESP-AES-256-SHA esp-aes-256 esp-sha-hmac\n"
					+ "crypto map outside_map 1 match address outside_cryptomap\n"
					+ "crypto map outside_map 1 set peer 192.0.2.20\n"
					+ "crypto map outside_map 1 set ikev1 transform-set ESP-AES-256-SHA\n"
					+ "crypto map outside_map interface outside\n";
		// String.replace puts the added lines before every ": end" in the text; a configuration
		// without that marker is written back unchanged.
		Files.write(config, text.replace(": end", added + ": end").getBytes(StandardCharsets.UTF_8));
		// The reply lists two templates and two tables, fr and ja; the Language Localization check
		// expects exactly those two rows, each joined with its template.
		Files.write(folder.resolve("show import webvpn translation-table"),
				("Translation Tables' Templates:\n  AnyConnect\n  customization\n\nTranslation Tables:\n"
						+ "  fr                    customization\n  ja                    AnyConnect\n").getBytes(StandardCharsets.UTF_8));

		PdmStandLauncher.main(new String[] { folder.toString() });
		// No fixed pause after the wait: show retries its navigation and reading until the page
		// yields data.
		for (int i = 0; i < 600 && (MainFrameController.currentDevice() == null || MainFrameController.getInstance().configBusy); i++)
			Thread.sleep(100);

		// Rows come out as cells joined by " | ", so a client type with no revision or address
		// reads "Linux |  | ". The node label "Client Software " has a trailing space and must
		// match the tree's text exactly.
		assertEquals(Arrays.asList("All Windows Based | 4.1 | https://192.0.2.5/vpnclient-win.exe", "Windows 95/98/ME |  | ",
				"Windows NT/2000/XP |  | ", "Mac OS X |  | ", "Linux |  | ", "VPN3002 Hardware Client |  | "),
				show("Remote Access VPN", "Client Software ", table("Client Type")));
		// The reader keeps each showing, non-empty text field in walk order, so the expected list
		// follows the fields' order on the page.
		assertEquals(Arrays.asList("198.51.100.50", "example", "vdiuser", "vdipass"),
				show("Remote Access VPN", "VDI Access", c -> c instanceof JTextField && ((JTextField) c).isShowing()
						&& !((JTextField) c).getText().isEmpty() ? Collections.singletonList(((JTextField) c).getText()) : null));
		assertEquals(Arrays.asList("fr | customization", "ja | AnyConnect"),
				show("Remote Access VPN", "Language Localization", table("Language")));

		// Crypto Maps: the row menu of the map's traffic selection
		List<String> menu = show("Site-to-Site VPN", "Crypto Maps", c -> {
			// At least two rows are needed, because row 1 is selected before the popup's items are
			// read.
			if (!(c instanceof NatRuleTreeTable) || ((JTable) c).getRowCount() < 2)
				return null;
			((JTable) c).setRowSelectionInterval(1, 1);
			List<String> items = new ArrayList<String>();
			for (Component item : ((NatRuleTreeTable) c).getPopupMenu().getComponents())
				if (item instanceof JMenuItem)
					items.add(((JMenuItem) item).getText());
			return items;
		});
		// indexOf is -1 when Edit... is missing; the assertion then fails with the whole menu as
		// its message before subList is called.
		int edit = menu.indexOf("Edit...");
		assertTrue(menu.toString(), edit >= 0);
		assertEquals(Arrays.asList("Edit...", "Edit Crypto Map...", "Edit Traffic Selection..."), menu.subList(edit, edit + 3));
		int paste = menu.indexOf("Paste...");
		// paste + 3 <= size keeps the subList below in range, so a short menu fails with a message
		// and not an index exception.
		assertTrue(menu.toString(), paste >= 0 && paste + 3 <= menu.size());
		assertEquals(Arrays.asList("Paste...", "Paste Traffic Selection...", "Paste Traffic Selection After..."),
				menu.subList(paste, paste + 3));
		assertTrue(menu.toString(), menu.contains("Insert traffic selection..."));
	}

	/** Reads the rows of a table whose first column is named as given, cells joined by " | ". */
	static Function<Component, List<String>> table(String firstColumn) {
		// Matches only a table with at least two columns whose first header equals firstColumn.
		// For example, cells fr and customization become "fr | customization". An empty table
		// gives null, so show keeps polling.
		return c -> {
			if (!(c instanceof JTable) || ((JTable) c).getColumnCount() < 2 || !firstColumn.equals(((JTable) c).getColumnName(0)))
				return null;
			List<String> rows = new ArrayList<String>();
			for (int r = 0; r < ((JTable) c).getRowCount(); r++) {
				StringBuilder row = new StringBuilder();
				for (int col = 0; col < ((JTable) c).getColumnCount(); col++)
					row.append(col == 0 ? "" : " | ").append(((JTable) c).getValueAt(r, col));
				rows.add(row.toString());
			}
			return rows.isEmpty() ? null : rows;
		};
	}

	/**
	 * Opens Configuration, the navigation tab and the tree node (each as an event of its own, as a
	 * user's clicks), repeated until the reader finds what the page shows.
	 */
	static List<String> show(String tab, String node, Function<Component, List<String>> reader)
			throws InterruptedException {
		// A concurrent list, because it is filled on the event thread and checked for emptiness on
		// the test thread.
		List<String> found = new CopyOnWriteArrayList<String>();
		// Up to 300 rounds of at least 100 ms (about 30 s). Each cycle of 30 rounds clicks
		// Configuration at round 0, picks the tab at 5 and the tree node at 10, then reads at
		// rounds 16 to 29; for example, i = 47 gives 47 % 30 = 17, a read round. At i = 30 the
		// navigation starts again.
		for (int i = 0; i < 300 && found.isEmpty(); i++) {
			if (i % 30 == 0)
				click("Configuration");
			if (i % 30 == 5)
				SwingUtilities.invokeLater(() -> {
					for (Component c : components())
						if (c instanceof JTabbedPane && c.isShowing() && ((JTabbedPane) c).indexOfTab(tab) >= 0)
							((JTabbedPane) c).setSelectedIndex(((JTabbedPane) c).indexOfTab(tab));
				});
			if (i % 30 == 10)
				SwingUtilities.invokeLater(() -> {
					for (Component c : components())
						if (c instanceof JTree && c.isShowing()) {
							// Every showing tree is searched, and any tree that holds the node
							// gets it selected.
							TreePath path = find((JTree) c, new TreePath(((JTree) c).getModel().getRoot()), node);
							if (path != null)
								((JTree) c).setSelectionPath(path);
						}
				});
			Thread.sleep(100);
			// Reads are queued after the sleep. found is filled only while it is still empty, so a
			// later queued read cannot append a second copy of the rows.
			if (i % 30 > 15)
				SwingUtilities.invokeLater(() -> {
					List<String> seen = new ArrayList<String>();
					for (Component c : components()) {
						if (!c.isShowing())
							continue;
						List<String> read = reader.apply(c);
						if (read != null)
							seen.addAll(read);
					}
					if (found.isEmpty() && !seen.isEmpty())
						found.addAll(seen);
				});
		}
		// A plain copy is returned; it is empty if no reader matched within the 300 rounds.
		return new ArrayList<String>(found);
	}

	/**
	 * Clicks every showing button with this text, queued without waiting for it to run.
	 */
	private static void click(String text) {
		SwingUtilities.invokeLater(() -> {
			for (Component c : components())
				if (c instanceof AbstractButton && c.isShowing() && text.equals(((AbstractButton) c).getText()))
					((AbstractButton) c).doClick();
		});
	}

	private static List<Component> components() {
		List<Component> all = new ArrayList<Component>();
		for (Window w : Window.getWindows())
			collect(w, all);
		return all;
	}

	private static void collect(Component c, List<Component> all) {
		all.add(c);
		if (c instanceof Container)
			for (Component child : ((Container) c).getComponents())
				collect(child, all);
	}

	/**
	 * Depth-first pre-order search by each node's string form; it returns the first path that
	 * matches, or null.
	 */
	private static TreePath find(JTree tree, TreePath path, String text) {
		TreeModel model = tree.getModel();
		Object node = path.getLastPathComponent();
		if (text.equals(String.valueOf(node)))
			return path;
		for (int i = 0; i < model.getChildCount(node); i++) {
			TreePath found = find(tree, path.pathByAddingChild(model.getChild(node, i)), text);
			if (found != null)
				return found;
		}
		return null;
	}
}
