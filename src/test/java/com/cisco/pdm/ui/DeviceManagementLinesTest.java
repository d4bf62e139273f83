/*
 * Starts the offline window once for all tests on a temporary copy of a demo device folder. Extra
 * config lines are spliced into the copy's config and a saved command answer is added to the
 * folder. Four Device Management pages are then checked by reading the Swing components that are
 * showing. Each test calls open, which clicks Configuration, selects the Device Management tab and
 * picks the named page in that tab's tree, with sleeps between steps. The tests then read tables,
 * check boxes, combo boxes and text fields on the event thread through showing. All tests share
 * the one window started in start, so each test navigates afresh from the Configuration button.
 */
package com.cisco.pdm.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.cisco.pdm.PdmStandLauncher;
import com.jidesoft.swing.TristateCheckBox;

/**
 * Device Management pages on the offline window, for a copy of the demo device whose config also
 * holds the lines these pages show (src/test/resources/device-management-lines.txt, and the
 * folder's answer to "show logging flow-export-syslogs"): telnet access lines are listed
 * with their interfaces, console authentication lines show on AAA Access, the licence's failover
 * shows the Failover page with the LAN link, and NetFlow draws its mixed box.
 */
public class DeviceManagementLinesTest {

	/**
	 * A class rule, so the folder lives from before start until after the last test, for as long
	 * as the shared window may read it.
	 */
	@ClassRule
	public static TemporaryFolder tmp = new TemporaryFolder();

	@BeforeClass
	public static void start() throws Exception {
		// Only plain files are copied, so any subfolders of the demo are left out, and the demo
		// itself is never written to.
		File folder = tmp.newFolder("device");
		for (File f : new File("demo/9.1/Single_Routed").listFiles())
			if (f.isFile())
				Files.copy(f.toPath(), new File(folder, f.getName()).toPath());
		String lines = resource("device-management-lines.txt");
		String config = new String(Files.readAllBytes(Paths.get(folder.getPath(), "config")), StandardCharsets.UTF_8);
		// String.replace puts the lines before every ": end" in the config; if there were no such
		// marker the config would be written back unchanged and the pages would lack the lines.
		Files.write(Paths.get(folder.getPath(), "config"), config.replace(": end", lines + ": end").getBytes(StandardCharsets.UTF_8));
		// The file is named after the command, which is how the folder gives that command's
		// answer.
		Files.write(Paths.get(folder.getPath(), "show logging flow-export-syslogs"),
				resource("show-logging-flow-export-syslogs.txt").getBytes(StandardCharsets.UTF_8));
		PdmStandLauncher.main(new String[] { folder.getPath() });
		// Polls every 100 ms for at most 600 rounds (about a minute) until a device is loaded and
		// the config is no longer busy; a timeout ends the loop quietly, so a slow load shows up
		// as failed assertions later.
		for (int i = 0; i < 600 && (MainFrameController.currentDevice() == null || MainFrameController.getInstance().configBusy); i++)
			Thread.sleep(100);
		Thread.sleep(2000);
	}

	@Test
	public void telnetLinesAreListedWithTheirInterfaces() throws Exception {
		open("ASDM/HTTPS/Telnet/SSH");
		List<String> rows = new ArrayList<String>();
		SwingUtilities.invokeAndWait(() -> {
			JTable table = showing(JTable.class).get(0);
			for (int r = 0; r < table.getRowCount(); r++)
				if ("Telnet".equals(String.valueOf(table.getValueAt(r, 0))))
					rows.add(table.getValueAt(r, 1) + " " + table.getValueAt(r, 2) + "/" + table.getValueAt(r, 3));
		});
		// Sorting makes the check independent of the table's row order.
		java.util.Collections.sort(rows);
		assertEquals("[dmz 198.51.100.64/255.255.255.192, inside 10.1.1.0/255.255.255.0]", rows.toString());
	}

	@Test
	public void consoleAuthenticationShowsOnAaaAccess() throws Exception {
		open("AAA Access");
		List<String> checked = new ArrayList<String>();
		SwingUtilities.invokeAndWait(() -> {
			for (AbstractButton box : showing(AbstractButton.class))
				if (box instanceof javax.swing.JCheckBox && box.isSelected())
					checked.add(box.getText());
			for (JComboBox<?> group : showing(JComboBox.class))
				if (group.isEnabled())
					checked.add(String.valueOf(group.getSelectedItem()));
		});
		// Selected check boxes come first in component order, then the selection of each enabled
		// combo box, so three texts and three LOCAL entries are expected.
		assertEquals("[Enable, HTTP/ASDM, SSH, LOCAL, LOCAL, LOCAL]", checked.toString());
	}

	@Test
	public void failoverPageShowsTheLanLink() throws Exception {
		open("Failover");
		List<String> shown = new ArrayList<String>();
		SwingUtilities.invokeAndWait(() -> {
			// The first showing combo box is read as the LAN interface; fields are matched by
			// component name in the array's order, not screen order.
			shown.add(String.valueOf(showing(JComboBox.class).get(0).getSelectedItem()));
			for (String name : new String[] { "LAN Interface Name", "LAN Active IP Address", "LAN Standby IP Address" })
				for (JTextComponent field : showing(JTextComponent.class))
					if (name.equals(field.getName()))
						shown.add(field.getText());
			for (AbstractButton role : showing(AbstractButton.class))
				if ("Primary".equals(role.getText()))
					shown.add("Primary " + role.isSelected());
		});
		assertEquals("[GigabitEthernet0/3, folink, 198.51.100.253, 198.51.100.254, Primary true]", shown.toString());
	}

	/** The mixed box paints (the build's JVMs get java.desktop's sun.swing, which jide-oss paints through). */
	@Test
	public void netFlowDrawsItsMixedBox() throws Exception {
		open("NetFlow");
		SwingUtilities.invokeAndWait(() -> {
			TristateCheckBox box = showing(TristateCheckBox.class).get(0);
			// Painting into an off-screen image runs the box's paint path; anything it throws
			// reaches the test through invokeAndWait and fails it.
			assertTrue(box.isMixed());
			box.paint(new BufferedImage(box.getWidth(), box.getHeight(), BufferedImage.TYPE_INT_RGB).getGraphics());
		});
	}

	private static String resource(String name) throws Exception {
		// The path is relative to the working directory, so the test must run from the project
		// root.
		return new String(Files.readAllBytes(Paths.get("src/test/resources", name)), StandardCharsets.UTF_8);
	}

	/**
	 * Clicks every showing Configuration button, selects Device Management in any showing tabbed
	 * pane that has it, and selects the page in the tree rooted at Device Management, with 2, 2
	 * and 4 second waits while the window builds each view. If find returns null, the tree's
	 * selection is cleared and the failure shows only in the caller's reads.
	 */
	private static void open(String page) throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			for (AbstractButton b : showing(AbstractButton.class))
				if ("Configuration".equals(b.getText()))
					b.doClick();
		});
		Thread.sleep(2000);
		SwingUtilities.invokeAndWait(() -> {
			for (JTabbedPane tabs : showing(JTabbedPane.class))
				if (tabs.indexOfTab("Device Management") >= 0)
					tabs.setSelectedIndex(tabs.indexOfTab("Device Management"));
		});
		Thread.sleep(2000);
		SwingUtilities.invokeAndWait(() -> {
			for (JTree tree : showing(JTree.class))
				if ("Device Management".equals(String.valueOf(tree.getModel().getRoot())))
					tree.setSelectionPath(find(tree.getModel(), new TreePath(tree.getModel().getRoot()), page));
		});
		Thread.sleep(4000);
	}

	/**
	 * Only the main frame is walked, so dialogs and other windows are never searched; matches come
	 * back in depth-first order, parents before children.
	 */
	private static <T> List<T> showing(Class<T> type) {
		List<Component> all = new ArrayList<Component>();
		collect(MainFrameController.getMainFrame(), all);
		List<T> found = new ArrayList<T>();
		for (Component c : all)
			if (type.isInstance(c) && c.isShowing())
				found.add(type.cast(c));
		return found;
	}

	private static void collect(Component c, List<Component> all) {
		all.add(c);
		if (c instanceof Container)
			for (Component child : ((Container) c).getComponents())
				collect(child, all);
	}

	/**
	 * Depth-first search comparing each node's trimmed text with the wanted text; returns the
	 * first match in child order, or null if none matches.
	 */
	private static TreePath find(TreeModel model, TreePath path, String text) {
		Object node = path.getLastPathComponent();
		if (text.equals(String.valueOf(node).trim()))
			return path;
		for (int i = 0; i < model.getChildCount(node); i++) {
			TreePath found = find(model, path.pathByAddingChild(model.getChild(node, i)), text);
			if (found != null)
				return found;
		}
		return null;
	}
}
