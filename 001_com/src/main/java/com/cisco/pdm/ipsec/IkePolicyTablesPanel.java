package com.cisco.pdm.ipsec;

import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.dnd.EnhancedTable;
import com.cisco.pdm.ipsec.TransformSetsPanel.IkeVersion;
import com.cisco.pdm.pdmdata.vpn2.TunnelGroup;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.widgets.ButtonBar;
import com.cisco.pdm.config.widgets.table.ToolbarButtons;
import com.jidesoft.swing.JideButton;

import java.awt.Dimension;

import javax.swing.AbstractButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * The view of IkePolicyTablePane: an IKEv1 policy table and an IKEv2 policy table, each with
 * Add/Edit/Delete buttons, shown as the requested IkeVersion asks (as TransformSetsPanel shows
 * the transform-set tables). The ToolbarButtons methods expose the IKEv1 table, which the pane
 * itself binds; the IKEv2 table (ikev2Table) is bound by the pane's IkeV2PolicyPanel.
 */
class IkePolicyTablesPanel extends JPanel implements ToolbarButtons {
	IkePolicyTablesPanel() {
		this(IkeVersion.BOTH);
	}

	IkePolicyTablesPanel(IkeVersion ikeVersions) {
		FormBuilder builder = new FormBuilder("pref:grow", this, true);
		builder.appendTitle("Specify IKE Policies");
		// Without IKEv2 support on the current device only the IKEv1 table is shown.
		if (TunnelGroup.supportsFeature(MainFrameController.currentDevice(), TunnelGroup.Feature.IKEV2)) {
			switch (ikeVersions) {
			case IKEv1 :
				builder.append(ikev1Table);
				break;
			case IKEv2 :
				builder.append(ikev2Table);
				break;
			case BOTH :
				builder.appendSeparator("IKE v1 Policies");
				builder.append(ikev1Table);
				builder.appendSeparator("IKE v2 Policies");
				builder.append(ikev2Table);
				break;
			}
		} else {
			builder.append(ikev1Table);
		}
	}

	@Override
	public AbstractButton getAddButton() {
		return ikev1Table.addButton;
	}

	@Override
	public AbstractButton getDeleteButton() {
		return ikev1Table.deleteButton;
	}

	@Override
	public AbstractButton getEditButton() {
		return ikev1Table.editButton;
	}

	@Override
	public EnhancedTable getTable() {
		return ikev1Table.table;
	}

	static class PolicyTablePanel extends JPanel {
		PolicyTablePanel() {
			FormBuilder builder = new FormBuilder("default:grow", this, true);
			JScrollPane scroller = new JScrollPane(table);
			// Only the 150 px height is a real preference; the layout sets the width.
			scroller.setPreferredSize(new Dimension(0, 150));
			builder.append(new ButtonBar(addButton, editButton, deleteButton));
			builder.append(scroller);
		}

		EnhancedTable table = new EnhancedTable();
		JideButton addButton = new JideButton("Add");
		JideButton editButton = new JideButton("Edit");
		JideButton deleteButton = new JideButton("Delete");
	}

	PolicyTablePanel ikev1Table = new PolicyTablePanel();
	PolicyTablePanel ikev2Table = new PolicyTablePanel();
}
