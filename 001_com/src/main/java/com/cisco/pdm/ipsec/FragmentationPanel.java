/*
 * Builds a fixed-size panel with absolute positioning: a wrapping description at the top, a policy
 * table in a scroll pane below it, and an Edit button to the table's right that starts disabled.
 * The panel attaches no listeners and puts no data in the table.
 */
package com.cisco.pdm.ipsec;

import com.cisco.ui.widgets.WrappingLabel;
import com.cisco.dnd.EnhancedTable;

import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class FragmentationPanel extends JPanel {

	private static final String POLICY_TEXT =
	    "Set the IPsec pre-fragmentation policy and " +
	    "do-not-fragment (DF) bit policy for any interface.";

	EnhancedTable policyTable = new EnhancedTable();
	JScrollPane tableScrollPane = new JScrollPane(policyTable);

	WrappingLabel descriptionNote = new WrappingLabel();
	JButton editButton = new JButton();

	public FragmentationPanel() {
		// Layout errors are printed and swallowed, so construction succeeds even with a partly
		// built panel.
		try {
			buildLayout();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	private void buildLayout() throws Exception {
		// With a null layout each child needs explicit bounds; the button's top edge (62) lines up
		// with the table's.
		this.setLayout(null);
		this.setSize(new Dimension(580, 380));

		descriptionNote.setText(POLICY_TEXT);
		descriptionNote.setBounds(new Rectangle(10, 10, 561, 40));
		tableScrollPane.setBounds(new Rectangle(10, 62, 470, 306));
		editButton.setText("Edit");
		editButton.setBounds(new Rectangle(488, 62, 74, 28));
		editButton.setEnabled(false);
		this.add(descriptionNote, null);
		this.add(tableScrollPane, null);
		this.add(editButton, null);
	}
}
