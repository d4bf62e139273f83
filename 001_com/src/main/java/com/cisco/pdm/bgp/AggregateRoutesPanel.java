package com.cisco.pdm.bgp;

import com.cisco.dnd.EnhancedTable;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.forms.FormSpecs;
import com.cisco.ui.forms.ScrollPaneFormBuilder;
import com.jidesoft.swing.MultilineLabel;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * BGP aggregate addresses page (BgpAggregatePanel).
 * Laid out as NetworkView: description, the "BGP is not enabled" notice (panel; its controller
 * shows that row only while BGP has no AS number) and the table with Add/Edit/Delete (buttonPanel;
 * enabled only while BGP has one).
 */
final class AggregateRoutesPanel extends JPanel {
	final JButton addButton = new JButton("Add");
	final JButton deleteButton = new JButton("Delete");
	final JButton editButton = new JButton("Edit");
	final EnhancedTable table = new EnhancedTable();
	final JPanel panel;
	final JPanel buttonPanel;

	AggregateRoutesPanel() {
		this.panel = new BgpNoticePanel();
		ScrollPaneFormBuilder scrollPaneFormBuilder = new ScrollPaneFormBuilder(
				new JScrollPane(table), addButton, editButton, deleteButton);
		scrollPaneFormBuilder.setGrowRow();
		this.buttonPanel = scrollPaneFormBuilder.getPanel();
		ExtendedFormBuilder formBuilder = new ExtendedFormBuilder(
				"default:grow", this);
		formBuilder.appendLineGap();
		formBuilder.appendLine(new MultilineLabel(
				"Define aggregate addresses that summarize the routes of the BGP routing table."));
		formBuilder.appendParagraphGap();
		formBuilder.appendLine(panel);
		formBuilder.append(buttonPanel);
		formBuilder.setCurrentRowSpec(FormSpecs.growDefaultRow);
		formBuilder.appendLineGap();
	}
}
