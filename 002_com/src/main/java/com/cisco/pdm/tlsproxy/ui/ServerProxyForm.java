/*
 * Builds the server proxy panel used by the TLS Proxy and Phone Proxy screens. It lays out an
 * intro, a certificate chooser with a Manage button, an optional cipher-suite picker, and a server
 * authentication section with an install button and a client-authentication check box. No
 * listeners are wired here, and the fields are package-visible, so the screen that owns the panel
 * fills the controls, reacts to them and reads them back.
 */
package com.cisco.pdm.tlsproxy.ui;

import com.cisco.ui.widgets.TitledPanel;
import com.cisco.common.swing.components.WrappedLabel;
import com.cisco.common.swing.components.table.ListTable;
import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.pdm.ui.MainFrameController;
import com.jgoodies.forms.builder.ButtonStackBuilder;
import com.jgoodies.forms.factories.ButtonBarFactory;

import java.awt.Dimension;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * server proxy panel for TLS Proxy and Phone Proxy features.
 */
public class ServerProxyForm extends JPanel {
    WrappedLabel introText =
		new WrappedLabel("Configure the server proxy parameters for original TLS Server (CUCM server, CUMA server, CUP server, Microsoft OCS server, Microsoft LCS server,etc.)");

	WrappedLabel certificateText =
		new WrappedLabel("Specify the proxy certificate for TLS Server. The server proxy certificate could either be self-signed or issued by a third party.This certificate will be used by the security appliance during handshake with the TLS clients.");

	WrappedLabel authText =
		new WrappedLabel("If the server proxy certificate is self-signed, install the TLS server's certificate in the security appliance's trust store so that security appliance can authenticate the TLS server during handshake between the proxy and TLS server. In case of phone-proxy, you may also need to install Cisco Manufacturer CA certificate and other certificates required to authenticate the phones on behalf of CUCM server.");

	JLabel certificateLabel = new JLabel("Server Proxy Certificate:");
	JComboBox certificateCombo = new JComboBox();
	JButton manageButton = new JButton("Manage..");
    JCheckBox clientAuthCheck = new JCheckBox("Enable client authentication during TLS Proxy handshake");
    JButton installButton = new JButton("Install TLS Server's Certificate");

	ListTable activeTable = new ListTable();
	ListTable availableTable = new ListTable();

    JScrollPane activeScroll = new JScrollPane(activeTable);
    JScrollPane availableScroll = new JScrollPane(availableTable);

    JButton addButton = new JButton("Add >>");
    JButton removeButton = new JButton("<< Remove");

    JButton moveUpButton = new JButton("Move Up");
    JButton moveDownButton = new JButton("Move Down");

	TitledPanel cipherSuitePanel = new TitledPanel("Cipher-Suite Algorithms");

	/**
	 * constructor.
	 */
	public ServerProxyForm() {
		// If buildLayout throws, the exception is printed and the panel keeps whatever rows were
		// added before the failure.
		try {
			buildLayout();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * layout the components.
	 */
	void buildLayout() throws Exception {
		// This Add/Remove stack goes between the available and active tables in the cipher-suite
		// panel.
		ButtonStackBuilder bsBuilder1 = new ButtonStackBuilder();
		bsBuilder1.addGridded(addButton);
		bsBuilder1.addRelatedGap();
		bsBuilder1.addGridded(removeButton);

		// Both lists get the same size, 140x100 pixels and six visible rows, so the two tables
		// line up side by side.
		availableScroll.setPreferredSize(new Dimension(140,100));
		activeScroll.setPreferredSize(new Dimension(140,100));

		activeTable.setVisibleRowCount(6);
		availableTable.setVisibleRowCount(6);

		// The Move Up/Down stack goes to the right of the active table; its order is the order of
		// the active list.
		ButtonStackBuilder bsBuilder = new ButtonStackBuilder();
		bsBuilder.addGridded(moveUpButton);
		bsBuilder.addRelatedGap();
		bsBuilder.addGridded(moveDownButton);

		// The outer form has ten columns. Text rows span seven of them, while the cipher-suite
		// panel spans all ten.
		FormBuilder fb = new FormBuilder(
			"indent, max(15;pref),lgap, max(15;pref),urgap, pref,rgap,pref,lgap,pref:grow",
			this, true);

		fb.setDefaultDialogBorder();
        // Rows are added top to bottom in call order, so moving a call here moves its row on
        // screen.
        fb.appendSpan(introText,7);
        fb.appendGapRow();
        fb.appendSeparator("Server Proxy Certificate");
        fb.appendSpan(certificateText,7);
        fb.appendRelatedGap();
        fb.appendRow(certificateLabel,certificateCombo, manageButton);
		// The cipher-suite section is added only when the current device supports feature 392.
		// Otherwise the tables and their buttons are built but never placed on the form.
		if (MainFrameController.currentDevice().supportsFeature(392)) {
            // The inner form has seven columns: available table, gap, Add/Remove stack, gap,
            // active table, gap, Move Up/Down stack. Growth is given to the two table columns.
            FormBuilder fb2 = new FormBuilder("default:grow, rgap, pref,rgap,default:grow,rgap,pref",
                                              cipherSuitePanel, false);
            fb2.append(availableScroll, bsBuilder1.getPanel(), activeScroll);
            fb2.appendComponent(bsBuilder.getPanel());
            fb.appendSpan(fb2.getPanel(), 10);
        }
		fb.appendGapRow();
		fb.appendParagraphGap();
		fb.appendSeparator("Server Authentication");
		fb.appendSpan(authText, 7);
		fb.appendSpan(ButtonBarFactory.buildCenteredBar(installButton), 7);
		fb.appendGapRow();
		fb.appendSpan(clientAuthCheck, 7);
	}
}
