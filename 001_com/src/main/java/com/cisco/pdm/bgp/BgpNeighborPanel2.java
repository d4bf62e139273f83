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
 * BGP neighbors page (BgpNeighborPage).
 * Laid out as NetworkView: description, the "BGP is not enabled" notice (panel; its controller
 * shows that row only while BGP has no AS number) and the table with Add/Edit/Delete (buttonPanel;
 * enabled only while BGP has one).
 */
final class BgpNeighborPanel2 extends JPanel {
	final JButton addButton = new JButton("Add");
	final JButton deleteButton = new JButton("Delete");
	final JButton editButton = new JButton("Edit");
	final EnhancedTable table = new EnhancedTable();
	final JPanel panel;
	final JPanel buttonPanel;

	BgpNeighborPanel2() {
		this.panel = new BgpNoticePanel();
		ScrollPaneFormBuilder scrollPaneFormBuilder = new ScrollPaneFormBuilder(
				new JScrollPane(table), addButton, editButton, deleteButton);
		scrollPaneFormBuilder.setGrowRow();
		this.buttonPanel = scrollPaneFormBuilder.getPanel();
		ExtendedFormBuilder formBuilder = new ExtendedFormBuilder(
				"default:grow", this);
		formBuilder.appendLineGap();
		formBuilder.appendLine(new MultilineLabel(
				"Define the BGP neighbors and the policies applied to them."));
		formBuilder.appendParagraphGap();
		formBuilder.appendLine(panel);
		formBuilder.append(buttonPanel);
		formBuilder.setCurrentRowSpec(FormSpecs.growDefaultRow);
		formBuilder.appendLineGap();
	}
}
