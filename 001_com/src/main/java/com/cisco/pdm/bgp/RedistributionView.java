/*
 * Builds the redistribution page as one column that fills its width: a description label, the BGP
 * notice row, then the table with its Add, Edit and Delete buttons in a row that takes the spare
 * height.
 */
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
 * BGP redistribution page (BgpRedistributionPanel), laid out as NetworkView: notice shown while BGP has
 * no AS number, panel (table and buttons) enabled while it has one.
 */
final class RedistributionView extends JPanel {
	final JButton addButton = new JButton("Add");
	final JButton deleteButton = new JButton("Delete");
	final JButton editButton = new JButton("Edit");
	final EnhancedTable table = new EnhancedTable();
	final JPanel notice;
	final JPanel panel;

	RedistributionView() {
		this.notice = new BgpNoticePanel();
		ScrollPaneFormBuilder scrollPaneFormBuilder = new ScrollPaneFormBuilder(
				new JScrollPane(table), addButton, editButton, deleteButton);
		scrollPaneFormBuilder.setGrowRow();
		// `panel` is the table's scroll pane together with its three buttons, so one switch can
		// enable or disable them all.
		this.panel = scrollPaneFormBuilder.getPanel();
		ExtendedFormBuilder formBuilder = new ExtendedFormBuilder(
				"default:grow", this);
		formBuilder.appendLineGap();
		formBuilder.appendLine(new MultilineLabel(
				"Define the conditions for redistributing routes from other routing protocols into BGP."));
		formBuilder.appendParagraphGap();
		formBuilder.appendLine(notice);
		// `append` rather than `appendLine`, so the next call sets the spec of this row, which
		// holds `panel`, and the table stretches.
		formBuilder.append(panel);
		formBuilder.setCurrentRowSpec(FormSpecs.growDefaultRow);
		formBuilder.appendLineGap();
	}
}
