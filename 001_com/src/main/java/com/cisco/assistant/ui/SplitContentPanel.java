/*
 * Places a HelpPanel and a HelpBrowser in a one-touch-expandable split pane that fills the panel.
 */
package com.cisco.assistant.ui;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JPanel;
import javax.swing.JSplitPane;


public class SplitContentPanel extends JPanel {

	private JSplitPane splitPane = new JSplitPane();

	private HelpPanel topComponent = new HelpPanel();

	private HelpBrowser bottomComponent = new HelpBrowser();

	GridBagLayout layout = new GridBagLayout();

	public SplitContentPanel() {

		try {

			initComponents();
		} catch (Exception ex) {

			ex.printStackTrace();
		}
	}

	private void initComponents() throws Exception {

		this.setLayout(layout);
		// JSplitPane splits horizontally by default, so the top component is the left one and the
		// divider sits 250 pixels from the left edge.
		splitPane.setDividerLocation(250);
		splitPane.setTopComponent(topComponent);
		splitPane.setBackground(Color.white);
		splitPane.setBottomComponent(bottomComponent);
		splitPane.setOneTouchExpandable(true);
		// ipadx -72 and ipady 240 change the split pane's minimum size by -72 in width and +240 in
		// height.
		this.add(splitPane, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(0, 0, 0, 0), -72, 240));
	}
}
