/*
 * Builds the BGP update filter view: a description line, the BGP notice, and a growing table with
 * Add, Edit and Delete buttons beside it. The table and buttons are package-visible. The table
 * section is wrapped in its own panel field, separate from the notice.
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
 * Panel for BGP update filter configuration.
 */
final class FilterView extends JPanel {

	final JButton addButton = new JButton("Add");
	final JPanel notice = new BgpNoticePanel();
	final JPanel panel;
	final JButton deleteButton = new JButton("Delete");
	final JButton editButton = new JButton("Edit");
	final EnhancedTable table;

	FilterView() {
		this.table = new EnhancedTable();
		ScrollPaneFormBuilder scrollPaneFormBuilder = new ScrollPaneFormBuilder(
				new JScrollPane(table), addButton, editButton, deleteButton);
		scrollPaneFormBuilder.setGrowRow();
		// This extra one-column wrapper has a single growing row, so the table keeps its stretch
		// inside panel.
		ExtendedFormBuilder b = new ExtendedFormBuilder("default:grow");
		b.append(scrollPaneFormBuilder.getPanel());
		b.setCurrentRowSpec(FormSpecs.growDefaultRow);
		this.panel = b.getPanel();
		b = new ExtendedFormBuilder("default:grow", this);
		b.appendLineGap();
		b
				.appendLine(new MultilineLabel(
						"Define the filters for BGP updates."));
		b.appendParagraphGap();
		b.appendLine(notice);
		// The wrapped panel gets a growing row that spans the whole line, so it fills the height
		// left below the notice.
		b.append(panel);
		b.setCurrentRowSpec(FormSpecs.growDefaultRow);
		b.appendLineAll();
		b.appendLineGap();
	}
}
