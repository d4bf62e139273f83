/*
 * Starts the offline window on a temporary copy of a demo device folder, walks to the DHCP Relay
 * page and checks what it shows. The copy's config gets every line beginning "dhcprelay " from a
 * shared resource file. Navigation takes three event-thread steps (the Configuration button, the
 * Device Management tab, then the page in the tree), each followed by a sleep while the window
 * builds the next view. The page is read from the main frame's showing tables and text components,
 * and the asserts check membership, not order.
 */
package com.cisco.pdm.ui;

import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.AbstractButton;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.cisco.pdm.PdmStandLauncher;

/**
 * Configuration > Device Management > DHCP > DHCP Relay on the offline window, with the dhcprelay
 * lines of src/test/resources/device-setup-lines.txt: the page shows the relay agent table, the
 * global relay servers and the timeout (it showed only the interface servers' table).
 */
public class DhcpRelayPageTest {
	/**
	 * A plain rule, so each test gets a fresh folder that is deleted after it.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void relayPageShowsAgentsGlobalServerAndTimeout() throws Exception {
		File folder = tmp.newFolder("Single_Routed");
		for (File f : new File("demo/9.1/Single_Routed").listFiles())
			if (f.isFile())
				Files.copy(f.toPath(), new File(folder, f.getName()).toPath());
		Path config = Paths.get(folder.getPath(), "config");
		// The trailing newline keeps the last dhcprelay line apart from the end marker; with no
		// matching lines, joining still yields a single newline.
		String lines = Files.readAllLines(Paths.get("src/test/resources/device-setup-lines.txt")).stream()
				.filter(l -> l.startsWith("dhcprelay ")).collect(Collectors.joining("\n", "", "\n"));
		String text = new String(Files.readAllBytes(config), StandardCharsets.UTF_8).replace(": end", lines + ": end");
		Files.write(config, text.getBytes(StandardCharsets.UTF_8));

		PdmStandLauncher.main(new String[] { folder.getPath() });
		// Polls every 100 ms, for at most about a minute, until a device is loaded and no longer
		// busy; a timeout ends the loop quietly.
		for (int i = 0; i < 600 && (MainFrameController.currentDevice() == null || MainFrameController.getInstance().configBusy); i++)
			Thread.sleep(100);
		Thread.sleep(2000);
		SwingUtilities.invokeAndWait(() -> {
			for (Component c : components(null))
				if (c instanceof AbstractButton && c.isShowing() && "Configuration".equals(((AbstractButton) c).getText()))
					((AbstractButton) c).doClick();
		});
		Thread.sleep(2000);
		SwingUtilities.invokeAndWait(() -> {
			for (Component c : components(null))
				if (c instanceof JTabbedPane && c.isShowing() && ((JTabbedPane) c).indexOfTab("Device Management") >= 0)
					((JTabbedPane) c).setSelectedIndex(((JTabbedPane) c).indexOfTab("Device Management"));
		});
		Thread.sleep(2000);
		SwingUtilities.invokeAndWait(() -> {
			for (Component c : components(null))
				if (c instanceof JTree && c.isShowing() && "Device Management".equals(String.valueOf(((JTree) c).getModel().getRoot()))) {
					JTree tree = (JTree) c;
					// If no node reads DHCP Relay, find returns null and the selection is cleared,
					// so the failure shows only in the asserts below.
					tree.setSelectionPath(find(tree.getModel(), new TreePath(tree.getModel().getRoot()), "DHCP Relay"));
				}
		});
		Thread.sleep(3000);

		List<String> rows = new ArrayList<String>();
		List<String> fields = new ArrayList<String>();
		SwingUtilities.invokeAndWait(() -> {
			// Reading is limited to the main frame, while the navigation above searched every
			// window.
			for (Component c : components(MainFrameController.getMainFrame())) {
				if (c instanceof JTable && c.isShowing())
					for (int r = 0; r < ((JTable) c).getRowCount(); r++)
						rows.add(((JTable) c).getValueAt(r, 0) + " " + ((JTable) c).getValueAt(r, 1));
				if (c instanceof JTextComponent && c.isShowing())
					fields.add(((JTextComponent) c).getText());
			}
		});
		assertTrue(rows.toString(), rows.contains("dmz true"));
		assertTrue(rows.toString(), rows.contains("192.0.2.67 outside"));
		assertTrue(fields.toString(), fields.contains("60"));
	}

	private static TreePath find(TreeModel model, TreePath path, String text) {
		Object node = path.getLastPathComponent();
		// Matches on the node's trimmed text; the search is depth first and returns the first
		// match in child order, or null.
		if (text.equals(String.valueOf(node).trim()))
			return path;
		for (int i = 0; i < model.getChildCount(node); i++) {
			TreePath found = find(model, path.pathByAddingChild(model.getChild(node, i)), text);
			if (found != null)
				return found;
		}
		return null;
	}

	/** The components of every window (root null) or of one. */
	private static List<Component> components(Component root) {
		// Collection is depth first, parents before their children.
		List<Component> all = new ArrayList<Component>();
		if (root == null)
			for (Window w : Window.getWindows())
				collect(w, all);
		else
			collect(root, all);
		return all;
	}

	private static void collect(Component c, List<Component> all) {
		all.add(c);
		if (c instanceof Container)
			for (Component child : ((Container) c).getComponents())
				collect(child, all);
	}
}
