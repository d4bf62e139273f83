/*
 * Holds the widgets of the auto sign-on form as package-visible fields, so the entry page reads
 * and sets them directly. It lays them out in sections for sign-on condition, authentication type
 * and credentials. The address radio and the URI radio share one button group, and the four
 * auth-type radios share another. The credential section is added only when
 * AutoSignonEntry.isAutoSignonSupported accepts the current device. Its fields stay hidden while
 * the session-credentials box is checked, which it is after construction. Layout exceptions are
 * printed and swallowed, so the panel is still created even if building it failed part way.
 */
package com.cisco.pdm.b.ab.grouppolicy.portal;

import com.cisco.timezone.UiUtil;
import com.cisco.swing.field.MaskedPasswordField;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.pdm.pdmdata.webvpn.AutoSignonEntry;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.vpn.ui.IpAddressPanel;
import com.cisco.pdm.ui.db.InfoOverlayButton;
import com.cisco.pdm.ui.db.SuggestionAutoComplete;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

class AutoSignonFormPanel extends JPanel
{
	JRadioButton uriRadio = new JRadioButton("URI:");
	JTextField uriField = new JTextField(20);
	/**
	 * Assigned in buildLayout; other widgets here are created with the object.
	 */
	IpAddressPanel conditionPanel;
	JRadioButton basicRadio = new JRadioButton("Basic");
	JRadioButton ntlmRadio = new JRadioButton("NTLM");
	JRadioButton ftpRadio = new JRadioButton("FTP");
	JRadioButton basicNtlmFtpRadio = new JRadioButton("Basic, NTLM, and FTP");
	JCheckBox useSslVpnCredentialsCheck = new JCheckBox("Use the username/password of the clientless SSL VPN session");
	JTextField usernameField = new JTextField(55);
	MaskedPasswordField passwordField = new MaskedPasswordField(55);

	/**
	 * Building errors are printed instead of thrown, so constructing the panel never fails.
	 */
	AutoSignonFormPanel()
	{
		try
		{
			buildLayout();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	private void buildLayout() throws Exception
	{
		// Three columns: label, gap and a growing field. A span of 3 covers a whole row.
		ExtendedFormBuilder panelBuilder = new ExtendedFormBuilder("pref, lgap, pref:grow", this, true);
		panelBuilder.appendSeparator("Signon Condition");
		// Must exist before buildAuthTypePanel runs, because that method puts this panel's address
		// radio into a group with uriRadio.
		conditionPanel = new IpAddressPanel(panelBuilder);
		panelBuilder.appendParagraphGap();
		panelBuilder.appendLinePair(uriRadio, uriField);

		panelBuilder.appendSeparator("Authentication Type");
		panelBuilder.appendLineWithSpan(buildAuthTypePanel(), 3);

		// The device check decides whether the credential widgets are placed at all. Without them,
		// the check box still exists and reads as checked.
		if (AutoSignonEntry.isAutoSignonSupported(MainFrameController.currentDevice()))
		{
			final JPanel credentialPanel = buildCredentialPanel();
			panelBuilder.appendSeparator("Authentication Credential");
			panelBuilder.appendLineWithSpan(useSslVpnCredentialsCheck, 3);
			panelBuilder.appendLineWithSpan(credentialPanel, 3);
			useSslVpnCredentialsCheck.addItemListener(new ItemListener()
			{
				@Override
				public void itemStateChanged(ItemEvent e)
				{
					// Credential fields show only while the box is unchecked. The dialog is
					// refitted when they appear so it grows to hold them.
					credentialPanel.setVisible(e.getStateChange() == ItemEvent.DESELECTED);
					if (credentialPanel.isVisible())
					{
						UiUtil.fitDialog(credentialPanel, false);
					}
				}
			});
		}
		// Set last so the listener, where it was added, fires and hides the credential panel. On
		// unsupported devices this leaves isActive storing no credentials.
		useSslVpnCredentialsCheck.setSelected(true);
	}

	private JPanel buildAuthTypePanel()
	{
		ExtendedFormBuilder panelBuilder = new ExtendedFormBuilder("pref, rgap, pref, rgap, pref, rgap, pref");
		panelBuilder.append(basicRadio);
		panelBuilder.append(ntlmRadio);
		panelBuilder.append(ftpRadio);
		panelBuilder.append(basicNtlmFtpRadio);

		// Grouping these two means selecting one condition deselects the other.
		ButtonGroup uriGroup = new ButtonGroup();
		uriGroup.add(conditionPanel.getIpRadio());
		uriGroup.add(uriRadio);

		// One button group for the four authentication types, so at most one is selected.
		ButtonGroup group = new ButtonGroup();
		group.add(basicRadio);
		group.add(ntlmRadio);
		group.add(ftpRadio);
		group.add(basicNtlmFtpRadio);

		return panelBuilder.getPanel();
	}

	private JPanel buildCredentialPanel()
	{
		// The two list-macro rows join the hint table only when feature 298 is enabled; otherwise
		// a blank string is inserted.
		String supportedMacroList = MainFrameController.currentDevice().isFeatureEnabled(298) ? ("<tr>"
				+ "<td><b>CSCO_WEBVPN_MACROLIST1</b></td>"
				+ "<td>Radius-LDAP vendor specific attribute representing a list.</td>"
				+ "</tr>"
				+ "<tr>"
				+ "<td><b>CSCO_WEBVPN_MACROLIST2</b></td>"
				+ "<td>Radius-LDAP vendor specific attribute representing a list.</td>"
				+ "</tr>") : " ";
		String userNoteStr = "<html>The following variable can be used in Username: <br>"
				+ "<table border=\"0\">"
				+ "<tr>"
				+ "<td><b>CSCO_WEBVPN_USERNAME</b></td>"
				+ "<td>username from login page</td>"
				+ "</tr>"
				+ "<tr>"
				+ "<td><b>CSCO_WEBVPN_CONNECTION_PROFILE</b></td>"
				+ "<td>connection profile alias from login page</td>"
				+ "</tr>"
				+ "<tr>"
				+ "<td><b>CSCO_WEBVPN_MACRO1</b></td>"
				+ "<td>Radius-LDAP vendor specific attribute</td>"
				+ "</tr><tr>"
				+ "<td><b>CSCO_WEBVPN_MACRO2</b></td>"
				+ "<td>Radius-LDAP vendor specific attribute</td>"
				+ "</tr>"
				+ supportedMacroList
				+ "</table><br>"
				+ "The following variables can be used if double authentication is enabled in the<br> connection profile:"
				+ "<table border=\"0\">"
				+ "<tr>"
				+ "<td><b>CSCO_WEBVPN_PRIMARY_USERNAME</b></td>"
				+ "<td>primary username</td>"
				+ "</tr>"
				+ "<tr>"
				+ "<td><b>CSCO_WEBVPN_SECONDARY_USERNAME</b></td>"
				+ "<td>secondary username</td>"
				+ "</tr>"
				+ "<tr>"
				+ "</table>"
				+ "Example:<br>&nbsp &nbsp &nbsp mydomain\\CSCO_WEBVPN_USERNAME"
				+ "</html>";
		String passwordNoteStr = "<html>The following variables can be used for Password: <br>"
				+ "<table border=\"0\">"
				+ "<tr>"
				+ "<td><b>CSCO_WEBVPN_PASSWORD</b></td>"
				+ "<td>password from login page</td>"
				+ "</tr>"
				+ "<tr>"
				+ "<td><b>CSCO_WEBVPN_INTERNAL_PASSWORD</b><td>internal password from login page</td>"
				+ "</tr>"
				+ "</table><br>"
				+ "The following variables can be used if double authentication is enabled in the<br> connection profile:"
				+ "<table border=\"0\">" + "<tr>" + "<td><b>CSCO_WEBVPN_PRIMARY_PASSWORD</b></td>" + "<td>primary password</td>" + "</tr>"
				+ "<td><b>CSCO_WEBVPN_SECONDARY_PASSWORD</b></td>" + "<td>secondary password</td>" + "</tr>" + "</table>" + "</html>";

		// Offers the username macros as suggestions, with backslash passed as the delimiter,
		// matching the prefix\macro form in the hint's example.
		new SuggestionAutoComplete(usernameField, new String[]
		{ "CSCO_WEBVPN_USERNAME", "CSCO_WEBVPN_CONNECTION_PROFILE", "CSCO_WEBVPN_MACRO1", "CSCO_WEBVPN_MACRO2", "CSCO_WEBVPN_PRIMARY_USERNAME",
				"CSCO_WEBVPN_SECONDARY_USERNAME" }).setDelimiters("\\");
		// Password suggestions use the four password macros, with no delimiter set.
		new SuggestionAutoComplete(passwordField, new String[]
		{ "CSCO_WEBVPN_PASSWORD", "CSCO_WEBVPN_INTERNAL_PASSWORD", "CSCO_WEBVPN_PRIMARY_PASSWORD", "CSCO_WEBVPN_SECONDARY_PASSWORD" });

		ExtendedFormBuilder panelBuilder = new ExtendedFormBuilder("pref, lgap, pref:grow, 0dlu, pref");

		InfoOverlayButton userNote = new InfoOverlayButton(userNoteStr, 2);
		InfoOverlayButton passwordNote = new InfoOverlayButton(passwordNoteStr, 2);

		panelBuilder.appendLabelledLinePair("Username:", usernameField, userNote);
		panelBuilder.appendLabelledLinePair("Password:", passwordField, passwordNote);
		// Pads the credential panel with eight trailing paragraph gaps.
		for (int i = 0; i < 8; i++)
		{
			panelBuilder.appendParagraphGap();
		}
		return panelBuilder.getPanel();
	}

}
