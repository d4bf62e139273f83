/*
 * Provides the NAT Exempt page, which offers a checkbox to exempt local addresses from translation
 * and an interface combo box. createWizardContent hands both controls to a single
 * InsideInterfaceStep binding.
 */
package com.cisco.pdm.b.ab.i.site2site;

import com.cisco.pdm.ui.db.InterfaceComboBox;
import com.cisco.pdm.wizard.page.WizardStep;
import com.cisco.ui.forms.ExtendedFormBuilder;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;

public class NatExemptStep extends WizardPageBase {
	static final String TITLE = "NAT Exempt";
	static final String DESCRIPTION = "This step allows you to exempt the local network addresses from network translation.";

	private NatExemptPanel natPanel;

	NatExemptStep(Site2SiteContext wizard) {
		super(TITLE, DESCRIPTION, wizard);
	}

	public JComponent createWizardContent() {
		natPanel = new NatExemptPanel();

		steps = new WizardStep[] {
			new InsideInterfaceStep(wizard, natPanel.exemptCheckBox, natPanel.exemptNetworkField)
		};
		return natPanel;
	}

	public String helpContent() {
		return "site2site_wiz_nat_exempt";
	}

	private static class NatExemptPanel extends JPanel {
		JCheckBox exemptCheckBox = new JCheckBox("Exempt ASA side host/network from address translation");
		InterfaceComboBox exemptNetworkField = new InterfaceComboBox();

		NatExemptPanel() {
			// The inner pair panel is placed in a single growing column of the page.
			new ExtendedFormBuilder("pref:grow", this).appendLine(buildExemptPanel());
		}

		private JPanel buildExemptPanel() {
			ExtendedFormBuilder builder = new ExtendedFormBuilder("pref, lgap, pref");

			builder.appendLinePair(exemptCheckBox, exemptNetworkField);
			// The combo box starts disabled, and the listener below enables it only while the
			// checkbox is selected. An interface can therefore be picked only once exemption is
			// chosen, and unchecking the box disables the combo box again.
			exemptNetworkField.setEnabled(false);

			exemptCheckBox.addItemListener(new ItemListener() {
				public void itemStateChanged(ItemEvent event) {
					exemptNetworkField.setEnabled(event.getStateChange() == ItemEvent.SELECTED);
				}
			});

			return builder.getPanel();
		}
	}
}
