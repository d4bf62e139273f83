/*
 * Lets the user choose TCP, UDP or, when device feature 381 is on, SCTP. Each radio change
 * restricts the embedded ServiceField to that protocol's number.
 */
package com.cisco.pdm.trafficmatch;

import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.pdm.service.ui.field.ServiceField;
import com.cisco.pdm.ui.AsdmMainWindow;
import com.cisco.pdm.ui.ManagerApplet;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class ProtocolPortPanel extends JPanel implements ItemListener {
	JRadioButton tcpButton = new JRadioButton("TCP");
	JRadioButton udpButton = new JRadioButton("UDP");
	JRadioButton sctpButton = new JRadioButton("SCTP");

	ServiceField servicePanel;

	public ProtocolPortPanel(ManagerApplet cc) {
		servicePanel = new ServiceField(cc);
		servicePanel.setDisplayMode(2);
		servicePanel.getServiceModel().setAllowedTypes(new int[] { 1, 5 });
		// A layout failure is printed and construction continues, so the listeners and default
		// selection below still apply.
		try {
			buildLayout();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Listeners are added before TCP is selected, so that selection fires itemStateChanged and
		// sets protocol 6 from the start.
		tcpButton.addItemListener(this);
		udpButton.addItemListener(this);
		tcpButton.setSelected(true);

	}

	void buildLayout() throws java.lang.Exception {
		ButtonGroup group = new ButtonGroup();
		group.add(tcpButton);
		group.add(udpButton);

		// SCTP joins the group only when the feature is on, and the same check decides whether it
		// is laid out.
		if (AsdmMainWindow.getFirePowerDevice().isFeatureEnabled(381)) {
			group.add(sctpButton);
		}
		FormBuilder fb2 = new FormBuilder("pref, rgap, pref, rgap, pref");
		if (AsdmMainWindow.getFirePowerDevice().isFeatureEnabled(381)) {
		fb2.appendRow(tcpButton, udpButton, sctpButton);
		} else {
			fb2.appendPair(tcpButton, udpButton);
		}

		FormBuilder fb1 = new FormBuilder("pref, lgap, pref, filler", this);
		fb1.appendLabeled("Protocol:", fb2.getPanel());
		fb1.appendLabeled("Service:", servicePanel);
		fb1.append("");
		fb1.appendNote("To specify port range for the service, use nnn-nnn format.", 2);

		fb1.setDefaultDialogBorder();
	}

	@Override
	public void itemStateChanged(ItemEvent e) {
		// The type is read from the buttons rather than the event, so each call follows the
		// current group state. SCTP has no listener of its own: selecting it deselects TCP or UDP,
		// whose listener then finds neither selected and sets 132.
		int type;
		// IP protocol numbers: TCP 6, UDP 17, SCTP 132
		if (tcpButton.isSelected())
			type = 6;
		else if (udpButton.isSelected())
			type = 17;
		else
			type = 132;
		servicePanel.setProtocols(new int[] { type });
		servicePanel.resetPopup();
	}
}
