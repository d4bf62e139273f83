/*
 * Panel that places one EnhancedTable in a scroll pane filling a single growing column.
 */
package com.cisco.pdm.syslog.ui;

import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.forms.FormSpecs;
import com.cisco.dnd.EnhancedTable;
import com.jgoodies.forms.layout.FormLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class MessageIdTablePanel extends JPanel {

	EnhancedTable table = new EnhancedTable();
	JScrollPane scrollPane = new JScrollPane(table);

	public MessageIdTablePanel() {
		try {
			buildLayout();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	private void buildLayout() throws Exception {
		ExtendedFormBuilder builder = new ExtendedFormBuilder("default:grow", this, false);
		// The line must exist before row 1, the first row in FormLayout's 1-based numbering, is
		// switched to a growing spec. That switch lets the scroll pane stretch vertically as well.
		builder.appendLine(scrollPane);
		((FormLayout) this.getLayout()).setRowSpec(1, FormSpecs.growDefaultRow);
	}

}
