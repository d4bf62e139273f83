/*
 * Provides the view for the OSPFv3 interface table: an EnhancedTable in a scroll pane with a
 * single Edit button and an instruction label above, so rows can be edited but not added or
 * deleted from here.
 */
package com.cisco.pdm.ospfv3;

import com.cisco.dnd.EnhancedTable;
import com.cisco.common.swing.forms.ButtonBar2;
import com.cisco.gui.swing.forms.FormAlignment;
import com.cisco.gui.swing.forms.FormBuilder;
import com.jidesoft.swing.MultilineLabel;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

final class Ospfv3InterfaceListPanel extends JPanel {

	final JButton editButton = new JButton("Edit");
	final EnhancedTable table = new EnhancedTable();

	Ospfv3InterfaceListPanel() {
		// Only Edit goes into the bar, and Ospfv3InterfacePropPanel builds its ActionButtonSet
		// from this same button.
		ButtonBar2 buttonBar = new ButtonBar2(new JScrollPane(this.table),
				this.editButton);
		buttonBar.build();

		FormBuilder contentBuilder = new FormBuilder("default:grow",
				this, true);

		contentBuilder.appendBorderGap();
		contentBuilder
				.appendFullRow(new MultilineLabel(
						"Specify the routing properties for each interface."));

		contentBuilder.appendParagraphGap();
		contentBuilder.append(buttonBar.getPanel());

		contentBuilder.alignLastRow(FormAlignment.GROW);
		contentBuilder.appendBorderGap();
	}
}
