/*
 * A fixed-layout panel that shows a description above a three-column table of interfaces with
 * their pre-fragmentation and DF bit policy, plus an Edit button beside the table. The table is
 * linked to the Edit button through forwardButtonEvents, and the panel itself keeps no state or
 * listeners.
 */
package com.cisco.pdm.gui.ipsec;

import com.cisco.pdm.gui.widgets.MessageBox;
import com.cisco.pdm.gui.widgets.SimpleWidget;

import java.awt.LayoutManager;
import java.awt.Panel;
import java.awt.Rectangle;

import symantec.itools.widgets.AlignedLabel;

public class FragmentationPolicyPanel extends Panel
{
	private static final String DESCRIPTION_TEXT =
			"Set the IPSec pre-fragmentation policy and do-not-fragment (DF) " +
			"bit policy for any interface.";

	SimpleWidget policyTable = new SimpleWidget();
	AlignedLabel description = new AlignedLabel();
	MessageBox editButton = new MessageBox();

	public FragmentationPolicyPanel()
	{
		try {
			// Exceptions from building the widgets are printed and not rethrown, so the
			// constructor always returns.
			initComponents();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public FragmentationPolicyPanel(LayoutManager layout)
	{
		super(layout);
	}

	private void initComponents() throws Exception
	{
		setLayout(null);
		setSize(580, 380);

		description.setText(DESCRIPTION_TEXT);
		description.setBounds(new Rectangle(10, 10, 561, 40));

		policyTable.setHeaders(new String[] { "Interface", "Pre-Fragmentation Enabled", "DF Bit Policy" });
		policyTable.setColumnNames(new String[] { "156", "170", "142" });
		policyTable.setColumnAlignments(new String[] { "Left", "Center", "Center" });
		policyTable.setBounds(new Rectangle(10, 62, 470, 306));
		policyTable.forwardButtonEvents(editButton);

		editButton.setLabel("Edit");
		// The button sits just right of the table: x = 10 + 470 + 8 = 488. Its top, y = 62, is
		// level with the table's top edge.
		editButton.setBounds(new Rectangle(488, 62, 74, 28));


		add(description, null);
		add(policyTable, null);
		add(editButton, null);
	}

}
