/*
 * Builds the wizard page for PPPoE on the outside interface: group name, username with password
 * and confirmation, a PAP, CHAP or MSCHAP choice, how the IP address is obtained, and whether the
 * default route comes from PPPoE. The constructor runs buildLayout once and then fills the product
 * name placeholder in the description. Several widget fields are declared after buildLayout. Java
 * runs every field initializer before the constructor body, so those fields already exist when
 * layout uses them. The WizardPage is stored by setPage and returned by getPage.
 */
package com.cisco.pdm.interfaces2;

import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.widgets.SubnetMaskComboBox;
import com.cisco.ui.widgets.TitledPanel;
import com.cisco.ui.widgets.WrappingLabel;
import com.cisco.swing.field.MaskedPasswordField;
import com.jidesoft.utils.SystemInfo;

import java.awt.Color;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

public final class PppoeConfigPanel extends JPanel implements WizardPageHolder {
	JLabel titleLabel = LabelFactory.createTitleLabel("Outside Interface Configuration - PPPoE");
	WrappingLabel descriptionLabel = new WrappingLabel("The {0} will be a PPPoE client on the outside interface.  Specify PPPoE client credentials.");

	TitledPanel pppoePanel = new TitledPanel();
	JLabel userLabel = new JLabel("PPPoE Username:");
	JTextField userField = new JTextField();
	JLabel passwordLabel = new JLabel("PPPoE Password:");
	MaskedPasswordField passwordField = new MaskedPasswordField();
	JLabel confirmLabel = new JLabel("Confirm Password:");
	MaskedPasswordField confirmField = new MaskedPasswordField();

	TitledPanel authMethodPanel = new TitledPanel();
	JLabel authMethodLabel = new JLabel("PPPoE Authentication Method:");
	ButtonGroup authGroup = new ButtonGroup();
	JRadioButton papButton = new JRadioButton("PAP");
	JRadioButton chapButton = new JRadioButton("CHAP");
	JRadioButton mschapButton = new JRadioButton("MSCHAP");

	private WizardPage controller;

	public PppoeConfigPanel() {
	    try {

	        buildLayout();
	        descriptionLabel.setText(MessageDialogs.formatWithProductName(descriptionLabel.getRawText()));
	    } catch (Exception e) {
	        e.printStackTrace();
	    }
	}

	void buildLayout() throws Exception {
		// The title is appended before indent() is called, so it starts to the left of every
		// content row.
		ExtendedFormBuilder builder = new ExtendedFormBuilder("margin, indent, max(54dlu;pref), lgap, pref, lgap, default:grow", this, true);
		builder.unindent();
		builder.appendLineWithSpan(titleLabel, 9);

		if(SystemInfo.isWindows()) builder.appendParagraphGap();
		builder.indent();
		builder.appendLineWithSpan(descriptionLabel, 7);

		// group box
		builder.indent(1);
		// Each label takes 2 columns and each field ends its line, so every entry sits on a row of
		// its own. setLabelFor ties each label to its field.
		groupLabel.setLabelFor(groupField);
		builder.append(groupLabel, 2);
		builder.appendLine(groupField);
		builder.appendLineGap();

		// auth creds
		builder.appendSeparator("User Authentication", 1);
		userLabel.setLabelFor(userField);
		builder.append(userLabel, 2);
		builder.appendLineWithSpan(userField, 3);
		passwordLabel.setLabelFor(passwordField);
		builder.append(passwordLabel, 2);
		builder.appendLineWithSpan(passwordField, 3);
		confirmLabel.setLabelFor(confirmField);
		builder.append(confirmLabel, 2);
		builder.appendLineWithSpan(confirmField, 3);

		// auth method
		builder.appendLineGap();
		builder.appendSeparator("Authentication Method", 1);
		// The method label and the three radio buttons sit in a nested two-column panel. The
		// buttons share a 1 by 3 grid, giving them equal widths, and one ButtonGroup, so at most
		// one can be selected. No button is preselected here.
		ExtendedFormBuilder authBuilder = new ExtendedFormBuilder("pref, lgap, pref");
		authBuilder.appendLinePair(authMethodLabel, authMethodPanel);
		authMethodPanel.setLayout(new GridLayout(1, 3));
		authMethodPanel.add(papButton);
		authGroup.add(papButton);
		authMethodPanel.add(chapButton);
		authGroup.add(chapButton);
		authMethodPanel.add(mschapButton);
		authGroup.add(mschapButton);
		builder.appendLineWithSpan(authBuilder.getPanel(), 6);

		// ip address
		builder.appendLineGap();
		builder.appendSeparator("IP Address", 1);
		// The two IP options share ipGroup, and obtaining the address by PPPoE starts selected.
		// The address and mask rows are indented one step under these options.
		builder.appendLineWithSpan(obtainPppoeButton, 4);
		ipGroup.add(obtainPppoeButton);
		builder.appendLineWithSpan(specifyIpButton, 4);
		ipGroup.add(specifyIpButton);
		obtainPppoeButton.setSelected(true);
		builder.indent(1);
		ipLabel.setLabelFor(ipField);
		builder.appendLinePair(ipLabel, ipField);
		subnetLabel.setLabelFor(ipAddressInput);
		builder.appendLinePair(subnetLabel, ipAddressInput);
		// Removes the limited broadcast and any mask entries from the combo's choices.
		ipAddressInput.removeLimitedBroadcastMask();
		ipAddressInput.removeAnyMask();
		builder.unindent(1);

		// Added after unindent, so the default route checkbox lines up with the radio buttons
		// rather than with the address fields.
		builder.appendLineWithSpan(defaultRouteCheck, 4);
	}

	TitledPanel ipPanel = new TitledPanel();
	Border etchedBorder = BorderFactory.createEtchedBorder(Color.white, new Color(148, 145, 140));
	Border ipBorder = new TitledBorder(etchedBorder, "IP Address");
	JRadioButton obtainPppoeButton = new JRadioButton("Obtain IP Address using PPPoE");
	JRadioButton specifyIpButton = new JRadioButton("Specify an IP Address");
	ButtonGroup ipGroup = new ButtonGroup();
	JCheckBox defaultRouteCheck = new JCheckBox("Obtain default route using PPPoE");
	JLabel ipLabel = new JLabel("IP Address:");
	JLabel subnetLabel = new JLabel("Subnet Mask:");
	SubnetMaskComboBox ipAddressInput = new SubnetMaskComboBox();
	JTextField ipField = new JTextField();
	JLabel groupLabel = new JLabel("Group Name:");
	JTextField groupField = new JTextField();

    /**
     * Whatever is stored here is returned unchanged by getPage. It stays null until setPage is
     * called.
     */
    @Override
    public void setPage(WizardPage c) {
        this.controller = c;
    }

    @Override
    public WizardPage getPage() {
        return controller;
    }
}

