/*
 * Edits the customization name in a tunnel group's web VPN attributes through a supplied combo box
 * and edit button. The constructor fills the combo through ComboHelper and wires the button to
 * open the customization page. loadFrom selects the stored name, and saveInto writes back the text
 * of the selection; a null selection is skipped, which keeps the stored value.
 */
package com.cisco.pdm.auth.ui;

import com.cisco.pdm.pdmdata.vpn2.TunnelGroup;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.vpn.bookmark.template.CustomizationPage;
import com.cisco.pdm.ui.vpn.ipsec.ui.ComboHelper;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;

public class CustomizationPanel extends BaseEditor {

	private JComboBox customizationCombo;
	private JButton editButton;

	public CustomizationPanel(JComboBox customizationCombo, JButton editButton, ManagerApplet ctx) {
		super(ctx);
		this.customizationCombo = customizationCombo;
		this.editButton = editButton;
		editButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent arg0) {
				editCustomization();
			}
		});
		refreshCustomizationList();
	}

	@Override
	public void loadFrom(TunnelGroup data) {
		customizationCombo.setSelectedItem(data.getWebvpnAttributes().getCustomization());
	}

	@Override
	public void saveInto(TunnelGroup sslTunnel) {
		Object selectedItem = customizationCombo.getSelectedItem();
		if (selectedItem != null)
			sslTunnel.getWebvpnAttributes().setCustomization(selectedItem.toString());
	}

	@Override
	public String[] getTreeKeyAndTitle() {
		// The tree title comes from the combo's component name, so the combo needs a name set for
		// the title to show.
		return new String[] { "customization", customizationCombo.getName() };
	}

	@Override
	protected JComponent getFocusComponent() {
		return customizationCombo;
	}

	private void refreshCustomizationList() {
		ComboHelper.populateCombo(customizationCombo);
	}

	private void editCustomization() {
		String cust = customizationCombo.getSelectedItem().toString();
		String selectedCustomizationName = CustomizationPage.openCustomizationPage(getContext(), cust);
		// The list is refilled before selecting so that a name returned by the page is among the
		// items; a null return keeps the current selection.
		refreshCustomizationList();
		if (selectedCustomizationName != null)
			customizationCombo.setSelectedItem(selectedCustomizationName);
	}
}
