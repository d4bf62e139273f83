/*
 * Loads the demo folder with the extra regex lines and makes it the override firewall. It then
 * builds a MatchSelectorPanel on the event thread with "example-host" selected and clicks its
 * regex Manage button. The test waits for a dialog, reads the first two columns of every table in
 * it, and disposes it. Finally it checks both the table rows and the combo's refilled items and
 * selection.
 */
package com.cisco.pdm.classmap.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.cisco.pdm.cli2.FirewallLinesTest;
import com.cisco.pdm.icon.ImageResources;
import com.cisco.pdm.ui.MainFrameController;

/**
 * The regex match selector of the inspect map editors on demo/9.1/Single_Routed with the regex lines
 * of src/test/resources/regex-manage-lines.txt: Manage... beside the regular expression combo opens
 * the regular expressions (it was bound to the regex class maps, so the combo's regex was refused and
 * no dialog opened) and refills the combo with their names.
 */
public class MatchSelectorPanelTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void regexManageListsRegularExpressions() throws Exception {
		ImageResources.loadImages();
		MainFrameController.setOverrideFirewall(FirewallLinesTest.loadWith(tmp, "src/test/resources/regex-manage-lines.txt"), false);
		// A one-element array lets the lambda on the event thread hand the panel back to the test
		// thread.
		MatchSelectorPanel[] selector = new MatchSelectorPanel[1];
		SwingUtilities.invokeAndWait(() -> {
			selector[0] = new MatchSelectorPanel(null);
			selector[0].selectRegexByName("example-host");
		});
		// invokeLater returns at once, so the test thread can poll for the dialog even if the
		// click blocks while the dialog is open.
		SwingUtilities.invokeLater(() -> selector[0].getWidgets().regexManageButton.doClick());

		JDialog dialog = null;
		// Polls for up to ten seconds; if several JDialogs are showing, the last one listed by
		// getWindows is taken.
		for (int i = 0; i < 100 && dialog == null; i++) {
			Thread.sleep(100);
			for (Window w : Window.getWindows())
				if (w instanceof JDialog && w.isShowing())
					dialog = (JDialog) w;
		}
		assertNotNull("no dialog opened", dialog);
		List<String> rows = new ArrayList<String>();
		// An effectively final copy that the lambda below can capture.
		JDialog shown = dialog;
		SwingUtilities.invokeAndWait(() -> {
			for (JTable table : tables(shown, new ArrayList<JTable>()))
				for (int r = 0; r < table.getRowCount(); r++)
					rows.add(table.getValueAt(r, 0) + " " + table.getValueAt(r, 1));
			shown.dispose();
		});
		// Each row is a regex name followed by its pattern; the doubled backslashes are Java
		// escapes for the single backslashes in the pattern.
		assertEquals("[bad-agent curl, example-host www\\.example\\.test]", rows.toString());

		List<String> items = new ArrayList<String>();
		SwingUtilities.invokeAndWait(() -> {
			for (int i = 0; i < selector[0].getWidgets().regexCombo.getItemCount(); i++)
				items.add(String.valueOf(selector[0].getWidgets().regexCombo.getItemAt(i)));
			items.add("selected " + selector[0].getWidgets().regexCombo.getSelectedItem());
		});
		// After refilling, the combo lists both regex names and still has example-host selected.
		assertEquals("[bad-agent, example-host, selected example-host]", items.toString());
	}

	/**
	 * Collects every JTable in the component tree depth-first, in container order.
	 */
	private static List<JTable> tables(Component c, List<JTable> all) {
		if (c instanceof JTable)
			all.add((JTable) c);
		if (c instanceof Container)
			for (Component child : ((Container) c).getComponents())
				tables(child, all);
		return all;
	}
}
