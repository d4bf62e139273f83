/*
 * Places the description above a table-and-buttons panel in one growing column. No listeners are
 * attached; MacLearnPanel reaches the table and buttons through the package-private fields.
 */
package com.cisco.pdm.ui;

import com.cisco.dnd.EnhancedTable;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.forms.ScrollPaneFormBuilder;
import com.cisco.ui.widgets.WrappingLabel;

import java.awt.Dimension;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * View of MacLearnPanel: the per-interface MAC learning table with Enable and Disable buttons.
 */
public class MacLearningPanel extends JPanel
{
	WrappingLabel descriptionText = new WrappingLabel(
		"Enable or disable MAC learning on each interface. If MAC learning is disabled on an interface, "
		+ "only static MAC address entries are used for traffic on that interface.");
	EnhancedTable entryTable = new EnhancedTable();
	JScrollPane entryScroll = new JScrollPane(entryTable);
	JButton enableButton = new JButton("Enable");
	JButton disableButton = new JButton("Disable");

	public MacLearningPanel()
	{
		// Gives the scroll pane a preferred size of 350 by 200 pixels, which the form uses for the
		// table area.
		entryScroll.setPreferredSize(new Dimension(350, 200));
		// This builder gets no target panel; its panel is taken with getPanel and added below the
		// description after a paragraph gap.
		ScrollPaneFormBuilder tableBuilder = new ScrollPaneFormBuilder(entryScroll,
			new JButton[] { enableButton, disableButton }, true);
		ExtendedFormBuilder builder = new ExtendedFormBuilder("pref:grow", this);
		builder.appendLine(descriptionText);
		builder.appendParagraphGap();
		builder.appendLine(tableBuilder.getPanel());
	}
}
