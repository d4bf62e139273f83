/*
 * Lays out a syslog filter list: a label line above a scrolling table with a single Edit button
 * beside it, built through form builders. Through ToolbarButtons it exposes the table and the Edit
 * button, and returns null for add and delete because the panel creates no such buttons.
 */
package com.cisco.pdm.syslog.ui;

import java.awt.Dimension;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import com.cisco.dnd.EnhancedTable;
import com.cisco.pdm.config.widgets.table.ToolbarButtons;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.forms.FormSpecs;
import com.cisco.ui.forms.ScrollPaneFormBuilder;

/**
 * Syslog filter panel lists syslog filters for logging destinations.
 */
public class SyslogFilterPanel extends JPanel implements ToolbarButtons {
	
	EnhancedTable table = new EnhancedTable();
	JScrollPane scrollPane = new JScrollPane(table);
	
	JButton editButton = new JButton("Edit");
	
	/**
	 * Layout errors are printed rather than rethrown, so construction always returns a panel, even
	 * if it is only partly laid out.
	 */
	public SyslogFilterPanel() {
		try {
			buildLayout();
		}
		catch (Exception x) {
			x.printStackTrace();
		}
	}
	
	void buildLayout() throws Exception {
		// The 150 by 150 preferred size gives the table a base size; the grow row settings let it
		// take extra vertical space.
		scrollPane.setPreferredSize(new Dimension(150,150));
		ScrollPaneFormBuilder scrollBuilder = new ScrollPaneFormBuilder(scrollPane, new JButton[] { editButton });
		scrollBuilder.setGrowRow();
		
		ExtendedFormBuilder builder = new ExtendedFormBuilder("pref:grow", this, true);
		
		builder.appendLabelLine("Configure syslog filters for logging destinations.");
		
		builder.appendParagraphGap();
		builder.append(scrollBuilder.getPanel());
		builder.setCurrentRowSpec(FormSpecs.growDefaultRow);
	}
	
	/* (non-Javadoc)
	 * @see com.cisco.pdm.config.widgets.table.ToolbarButtons#getAddButton()
	 */
	public AbstractButton getAddButton() {
		return null;
	}

	/* (non-Javadoc)
	 * @see com.cisco.pdm.config.widgets.table.ToolbarButtons#getDeleteButton()
	 */
	public AbstractButton getDeleteButton() {
		return null;
	}

	/* (non-Javadoc)
	 * @see com.cisco.pdm.config.widgets.table.ToolbarButtons#getEditButton()
	 */
	public AbstractButton getEditButton() {
		return editButton;
	}

	/* (non-Javadoc)
	 * @see com.cisco.pdm.config.widgets.table.ToolbarButtons#getTable()
	 */
	public EnhancedTable getTable() {
		return table;
	}

}
