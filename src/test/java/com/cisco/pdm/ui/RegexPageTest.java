/*
 * Copies the demo device folder to a temporary folder, adds the regex and regex class map lines
 * from a test resource to its config, starts the offline window on that copy, and opens
 * Configuration > Firewall > Regular Expressions. It then reads each showing table's rows as the
 * first column plus the last column and compares them with the expected regexes and class map.
 * Each navigation step runs on the event thread and is followed by a fixed sleep, so the next
 * screen is built before it is searched.
 */
package com.cisco.pdm.ui;

import static org.junit.Assert.assertEquals;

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
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.cisco.pdm.PdmStandLauncher;

/**
 * Configuration > Firewall > Objects > Regular Expressions on the offline window, with the regex
 * and regex class map lines of src/test/resources/firewall-lines.txt: the upper table lists the
 * regular expressions, the lower one the class map (the regex lines were not parsed, and each table
 * was bound to the other's collection).
 */
public class RegexPageTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void regexPageListsRegexesAndClassMap() throws Exception {
		File folder = tmp.newFolder("Single_Routed");
		for (File f : new File("demo/9.1/Single_Routed").listFiles())
			if (f.isFile())
				Files.copy(f.toPath(), new File(folder, f.getName()).toPath());
		// The copy is edited, so the demo folder itself is left unchanged.
		Path config = Paths.get(folder.getPath(), "config");
		// Keeps only lines that start a regex or a regex class map, or a match line indented
		// inside a class map. The trailing newline makes ": end" begin a line of its own after the
		// insert.
		String lines = Files.readAllLines(Paths.get("src/test/resources/firewall-lines.txt")).stream()
				.filter(l -> l.startsWith("regex ") || l.startsWith("class-map type regex ") || l.startsWith(" match regex "))
				.collect(Collectors.joining("\n", "", "\n"));
		// Inserts the lines just before ": end"; every occurrence of that text gets them.
		String text = new String(Files.readAllBytes(config), StandardCharsets.UTF_8).replace(": end", lines + ": end");
		Files.write(config, text.getBytes(StandardCharsets.UTF_8));

		PdmStandLauncher.main(new String[] { folder.getPath() });
		for (int i = 0; i < 600 && (MainFrameController.currentDevice() == null || MainFrameController.getInstance().configBusy); i++)
			Thread.sleep(100);
		Thread.sleep(2000);
		SwingUtilities.invokeAndWait(() -> {
			for (Component c : components())
				if (c instanceof AbstractButton && c.isShowing() && "Configuration".equals(((AbstractButton) c).getText()))
					((AbstractButton) c).doClick();
		});
		Thread.sleep(2000);
		SwingUtilities.invokeAndWait(() -> {
			for (Component c : components())
				if (c instanceof JTabbedPane && c.isShowing() && ((JTabbedPane) c).indexOfTab("Firewall") >= 0)
					((JTabbedPane) c).setSelectedIndex(((JTabbedPane) c).indexOfTab("Firewall"));
		});
		Thread.sleep(2000);
		SwingUtilities.invokeAndWait(() -> {
			// A root whose text is Firewall picks out the Firewall tab's navigation tree among the
			// showing trees.
			for (Component c : components())
				if (c instanceof JTree && c.isShowing() && "Firewall".equals(String.valueOf(((JTree) c).getModel().getRoot()))) {
					JTree tree = (JTree) c;
					tree.setSelectionPath(find(tree.getModel(), new TreePath(tree.getModel().getRoot()), "Regular Expressions"));
				}
		});
		Thread.sleep(3000);

		List<String> tables = new ArrayList<String>();
		SwingUtilities.invokeAndWait(() -> {
			for (Component c : components())
				if (c instanceof JTable && c.isShowing()) {
					List<String> names = new ArrayList<String>();
					for (int r = 0; r < ((JTable) c).getRowCount(); r++)
						names.add(String.valueOf(((JTable) c).getValueAt(r, 0)) + " " + ((JTable) c).getValueAt(r, ((JTable) c).getColumnCount() - 1));
					tables.add(names.toString());
				}
		});
		// Tables come in component order, upper table first; each doubled backslash in the Java
		// literal is a single backslash in the regex text.
		assertEquals("[[bad-agent curl, example-host www\\.example\\.test], [blocked-hosts ]]", tables.toString());
	}

	/**
	 * Compares the trimmed node text, so labels padded with spaces still match; returns the first
	 * depth-first match or null.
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
}
