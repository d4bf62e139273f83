/*
 * Shows a description page for the unified communications proxy types and a button that opens the
 * setup wizard. The constructor's two flags decide whether the phone-proxy and media engine
 * sections appear; they are stored before buildLayout, which reads them. The button handler counts
 * the device's interfaces and refuses with a message when fewer than two are defined. Otherwise it
 * opens a modal wizard dialog holding an InspectFormPanel built with the same context.
 */
package com.cisco.pdm.ui;

import com.cisco.gui.swing.Fonts;
import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.pdm.filesystem.Log;
import com.cisco.common.swing.components.WrappedLabel;
import com.cisco.pdm.ui.MainWindow;
import com.cisco.pdm.ui.wizard.InspectFormPanel;
import com.cisco.pdm.ui.wizard.InterfaceCounter;
import com.jidesoft.wizard.WizardDialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class UnifiedCommPanel extends JPanel {

	WrappedLabel introText = new WrappedLabel();
	JLabel remoteAccessLabel = new JLabel("Remote Access:");
	JLabel phoneProxyLabel = new JLabel("Phone Proxy");
	JLabel mobilityAdvantageLabel = new JLabel("Acme Mobility Advantage Proxy");
	JLabel businessToBusinessLabel = new JLabel("Business-to-Business:");
	JLabel presenceFederationLabel = new JLabel("Acme Presense Federation Proxy");
	WrappedLabel imeProxyText = new WrappedLabel("Acme Intercompany Media Engine Proxy");
	
	JButton wizardButton = new JButton("Launch Unified Communication Wizard");
    /**
     * Read only by buildLayout, so changing them after construction has no visible effect.
     */
    boolean phoneProxyEnabled;
    boolean businessToBusinessEnabled;

	public UnifiedCommPanel(ManagerApplet context, boolean phoneProxyEnabled, boolean businessToBusinessEnabled) {
		this.phoneProxyEnabled = phoneProxyEnabled;
		this.businessToBusinessEnabled = businessToBusinessEnabled;
		try {
			buildLayout();
			// The listener is attached only if buildLayout completes; an exception there is
			// printed and leaves the button without an action.
			wizardButton.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					// The check runs on each click against the current device; with one interface
					// defined, for example, the message is shown and no dialog is created.
					if (InterfaceCounter.countInterfaces(AsdmMainWindow.getFirePowerDevice())< 2) {
						Log.showMessage(MainWindow.getMainFrame(), "You must define at least two Interfaces to configure any of the Unified Communications Proxy Types.", 2);
						return;
					}
					 // The dialog is modal, so setVisible blocks until the wizard closes; it is
					 // sized from the panel's current size before the panel is added.
					 WizardDialog uCWizardDialog = new WizardDialog(MainWindow.getMainFrame(), "UC Wizard", true);
					    InspectFormPanel ucWizardPanel = new InspectFormPanel(uCWizardDialog, context);
					    uCWizardDialog.setSize(ucWizardPanel.getSize());
						uCWizardDialog.getContentPane().add(ucWizardPanel);
						uCWizardDialog.setVisible(true);
				}
			});

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void buildLayout() throws Exception {
		
		FormBuilder form = new FormBuilder("indent, indent, filler", this, true);
		form.appendParagraphGap();
		form.appendText("Use this wizard to configure a proxy on the ASA for remote access or business-to-business communication:", 4);
		form.appendRelatedGap();
		form.appendSeparator("Business Function");
		// Empty labels take the first indent column so the following title, spanning two columns,
		// starts one indent in under its heading.
		form.appendLabel("");
		remoteAccessLabel.setFont(Fonts.SECTION_FONT);
		form.appendSpanning(remoteAccessLabel, 3);
		form.appendRelatedGap();
		form.appendLabel("");

		// The phone-proxy section is optional; the mobility advantage section after it is always
		// shown.
		if(phoneProxyEnabled) {
			phoneProxyLabel.setFont(Fonts.SECTION_FONT);
			form.appendSpanning(phoneProxyLabel, 2);
			form.appendRelatedGap();
			form.appendFullWidth(new WrappedLabel("Enables secure communication of remote IP phones with Acme Unified Communications Manager"));
			form.appendParagraphGap();
		}
		mobilityAdvantageLabel.setFont(Fonts.SECTION_FONT);
		form.appendSpanning(mobilityAdvantageLabel, 2);
		form.appendRelatedGap();
		form.appendFullWidth(new WrappedLabel("Enables secure connectivity between Acme Unified Mobile Communicator and Acme Mobility Advantage server"));
		form.appendGapRows(2);
		
		businessToBusinessLabel.setFont(Fonts.SECTION_FONT);
		form.appendSpanning(businessToBusinessLabel, 3);
		form.appendRelatedGap();
		form.appendLabel("");
		presenceFederationLabel.setFont(Fonts.SECTION_FONT);
		form.appendSpanning(presenceFederationLabel, 2);
		form.appendRelatedGap();
		form.appendFullWidth(new WrappedLabel("Enables communication between a Acme Unified Presense server and a Microsoft OCS or LCS, or a Acme Unified Presense server in different enterprise domains"));
		form.appendParagraphGap();
		// The media engine section is shown only with businessToBusinessEnabled; the presence
		// federation entry above it is always shown.
		if(businessToBusinessEnabled) {
		  imeProxyText.setFont(Fonts.SECTION_FONT);
		  form.appendSpanning(imeProxyText, 2);
		  form.appendRelatedGap();
		  form.appendFullWidth(new WrappedLabel("Enables business-to-business calls through the Internet instead of the public switched telephone network"));
		}
		form.appendUnrelatedGap();
		form.appendParagraphGap();
		// Fillers on both sides center the wizard button before it is spanned across the outer
		// form.
		FormBuilder tempForm = new FormBuilder("filler, pref, filler");
		tempForm.appendRelatedGap();
		tempForm.appendFullWidth(wizardButton);
		form.appendSpanning(tempForm.getPanel(), 3);
		
	}
}
