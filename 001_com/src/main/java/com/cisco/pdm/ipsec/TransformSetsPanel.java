/*
 * Builds a titled form that holds one or two ButtonTablePanels of transform sets, chosen from the
 * requested IKE versions and from whether the current device supports IKEv2. When the IKEv2 table
 * is shown, the constructor also asks the device whether SA strength enforcement is configured. If
 * it is, the form gets a checkbox with an explanation.
 */
package com.cisco.pdm.ipsec;

import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.dnd.EnhancedTable;
import com.cisco.pdm.pdmdata.vpn2.TunnelGroup;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.widgets.ButtonBar;
import com.cisco.pdm.config.widgets.table.ToolbarButtons;
import com.cisco.pdm.config.widgets.table.TableSearchBar;
import com.jidesoft.swing.JideButton;
import com.jidesoft.swing.MultilineLabel;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Holds an IKEv1 and an IKEv2 table. The ToolbarButtons methods expose only the IKEv1 table and its
 * buttons.
 */
class TransformSetsPanel extends JPanel implements ToolbarButtons {
	TransformSetsPanel() {
		// The default shows both IKE versions.
		this(IkeVersion.BOTH);
	}

	TransformSetsPanel(IkeVersion ikeVersions) {
		FormBuilder builder = new FormBuilder("pref:grow", this, true);
		builder.appendTitle("Specify Transform Sets");
		// A device without IKEv2 support always gets only the IKEv1 table, whatever ikeVersions
		// asks for; for example, IkeVersion.IKEv2 still yields the IKEv1 table.
		if (isIkeV2Mode()) {
			switch (ikeVersions) {
			case IKEv1 :
				builder.append(ikev1Panel);
				break;
			case IKEv2 :
				builder.append(ikev2Panel);
				// This check runs a device command once per construction.
				if (isStrengthEnforcementEnabled())
					builder.append(buildStrengthPanel());
				break;
			case BOTH :
				builder.appendSeparator("IKE v1 IPsec Proposals (Transform Sets)");
				builder.append(ikev1Panel);
				builder.appendSeparator("IKE v2 IPsec Proposals");
				builder.append(ikev2Panel);
				if (isStrengthEnforcementEnabled())
					builder.append(buildStrengthPanel());
				break;
			}
		} else {
			builder.append(ikev1Panel);
		}
	}

	private Component buildStrengthPanel() {
		final String BLURB = "By enable " + enforceStrengthCheckBox.getText() + ", " +
			"the system will only permit connection where the IKEv2 encryption cipher strength " +
			"is at least equal to the strength of any of its child " +
			"IPsec SA\u0092s encryption ciphers. ";
		FormBuilder builder = new FormBuilder("pref:grow");
		builder.append(enforceStrengthCheckBox);
		builder.append(new MultilineLabel(BLURB));
		return builder.getPanel();
	}
	
	/**
	 * Runs the command through the connection settings and returns true only when the output
	 * contains the setting text; any exception or null output gives false.
	 */
	private static boolean isStrengthEnforcementEnabled() {
		try {
			String[] commands = new String[] {
				"show run all crypto ipsec | grep ikev2 sa-strength-enforcement"
			};
			String buffer = MainFrameController.getInstance2()
				.getConnectionSettings()
				.executeCommands(commands);
			return buffer != null && buffer.indexOf("ikev2 sa-strength-enforcement") != -1;
		}
		catch (Exception x) {
			x.printStackTrace();
			return false;
		}
	}

	private boolean isIkeV2Mode() {
		// The result depends on the current device, so the same class lays out differently from
		// one device to another.
		return TunnelGroup.supportsFeature(MainFrameController.currentDevice(), TunnelGroup.Feature.IKEV2);
	}

	@Override
	public AbstractButton getAddButton() {
		return ikev1Panel.addButton;
	}

	@Override
	public AbstractButton getDeleteButton() {
		return ikev1Panel.deleteButton;
	}

	@Override
	public AbstractButton getEditButton() {
		return ikev1Panel.editButton;
	}
	
	@Override
	public EnhancedTable getTable() {
		return ikev1Panel.table;
	}

	static enum IkeVersion {
		IKEv1,
		IKEv2,
		BOTH
	}

	static class ButtonTablePanel extends JPanel {
		ButtonTablePanel() {
			// Column spec: a preferred-width column for the buttons, a gap, and a growing column
			// for the search bar.
			FormBuilder builder = new FormBuilder("pref, lgap, default:grow", this, true);
			// Field initializers run before this constructor body, so the table and the buttons
			// already exist here.
			JScrollPane scroller = new JScrollPane(table);
			// A zero preferred width leaves the width to the growing column; only the 150-pixel
			// height is requested.
			scroller.setPreferredSize(new Dimension(0, 150));
			builder.appendRow(new ButtonBar(addButton, editButton, deleteButton), new TableSearchBar(table));
			// The scroll pane spans 3 columns, the full width of the three-column spec.
			builder.appendSpanning(scroller, 3);
		}

		EnhancedTable table = new EnhancedTable();
		JideButton addButton = new JideButton("Add");
		JideButton editButton = new JideButton("Edit");
		JideButton deleteButton = new JideButton("Delete");
	}

	ButtonTablePanel ikev1Panel = new ButtonTablePanel();
	/**
	 * Both panels are created even when only one of them is added to the form.
	 */
	ButtonTablePanel ikev2Panel = new ButtonTablePanel();
	JCheckBox enforceStrengthCheckBox = new JCheckBox(
		"Security Association (SA) Strength Enforcement");
}
