/*
 * Builds a fixed form with two matching sections, DNS servers and domain names. Each section has
 * an Import checkbox, a labelled input field, Add and Delete buttons, and a scrolling list. Only
 * layout happens here; no listeners are attached and the package-visible fields are not filled.
 */
package com.cisco.pdm.ui;

import com.cisco.gui.swing.forms.FormBuilder;

import java.awt.Dimension;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

public class DnsDomainPanel extends JPanel {

	/**
	 * Seventeen columns set the field's preferred width; each list starts with an empty default
	 * model.
	 */
	JTextField dnsServerInput = new JTextField(17);
	JList dnsServerList = new JList();
	JScrollPane dnsServerScroll = new JScrollPane(dnsServerList);
	JButton dnsDeleteButton = new JButton("<< Delete ");
	JButton dnsAddButton = new JButton(" Add >>");
	JLabel dnsServerLabel = new JLabel("DNS Server:");
	JCheckBox dnsImportCheck = new JCheckBox("Import");

	JTextField domainNameInput = new JTextField(17);
	JList domainNameList = new JList();
	JScrollPane domainNameScroll = new JScrollPane(domainNameList);
	JButton domainDeleteButton = new JButton("<< Delete ");
	JButton domainAddButton = new JButton(" Add >>");
	JLabel domainNameLabel = new JLabel("Domian Name:");
	JCheckBox domainImportCheck = new JCheckBox("Import");

	public DnsDomainPanel() {
		FormBuilder fbInput = new FormBuilder("pref");
		fbInput.append(dnsServerLabel);
		fbInput.append(dnsServerInput);
		FormBuilder fbButton = new FormBuilder("pref");
		fbButton.append(dnsAddButton);
		fbButton.append(dnsDeleteButton);

		// fbDomain and fbLeft use the same column spec, so both sections line up the same way.
		FormBuilder fbDomain = new FormBuilder("pref, urgap, pref, urgap, pref, filler", true);

		FormBuilder fbDInput = new FormBuilder("pref");
		fbDInput.append(domainNameLabel);
		fbDInput.append(domainNameInput);
		FormBuilder fbDButton = new FormBuilder("pref");
		fbDButton.append(domainAddButton);
		fbDButton.append(domainDeleteButton);

		FormBuilder fbLeft = new FormBuilder("pref, urgap, pref, urgap, pref, filler", true);

		fbLeft.appendSeparator("DNS Server");
		fbLeft.addRow(dnsImportCheck);
		fbLeft.append(fbInput.getPanel(), fbButton.getPanel());
		fbLeft.addRow(dnsServerScroll);
		// The fixed preferred size keeps the scroll pane at 190 by 90 pixels regardless of list
		// contents.
		dnsServerScroll.setPreferredSize(new Dimension(190, 90));

		fbDomain.appendSeparator("Domain Name");
		fbDomain.addRow(domainImportCheck);
		fbDomain.append(fbDInput.getPanel(), fbDButton.getPanel());
		fbDomain.addRow(domainNameScroll);
		domainNameScroll.setPreferredSize(new Dimension(190, 90));

		// Each section is wrapped in its own panel and then added as a row of the outer form on
		// this panel.
		FormBuilder fb = new FormBuilder("pref, lgap, pref:grow, lgap, pref:grow", this);
		fb.addRow(InputValidator.wrapInPanel(fbLeft.getPanel()));
		fb.addRow(InputValidator.wrapInPanel(fbDomain.getPanel()));
	}
}
