/*
 * Lays out a titled wizard page for choosing a group policy: a description, then two radio rows,
 * one with a name field for a new policy and one with a combo of existing policies. Checkboxes for
 * the connection features and their description labels are also created and filled with text. All
 * widgets are package-private fields, so other classes in this package can reach them. The two
 * radio buttons share one button group, so selecting one clears the other.
 */
package com.cisco.pdm.vpnwizard2;

import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.widgets.WrappingLabel;
import com.cisco.pdm.ui.UiConstants;

import java.awt.Color;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * This class lets the user create or pick a group policy and shows the
 * SslVpn features that can be enabled for it.
 */
public class GroupPolicyPanel extends JPanel
{
	private static final String GROUP_POLICY_TEXT =
		"A group policy is a collection of user-oriented attribute/value pairs.  " +
		"Unless assigned to a specific group policy, all users are members of " +
		"the default group policy (DfltGrpPolicy).  Therefore, configuring the " +
		"default group policy lets users inherit attributes that you have not " +
		"configured at the individual group policy or username level.";
	private static final String PORTAL_TEXT =
		"The security appliance enables SSL-enabled web browsers to access HTTP " +
		" or HTTPS web servers on a portal page.";
	private static final String APPLET_TEXT =
		"The security appliance downloads a small Java-based applet for users " +
		"to run client applications on remote PCs and connect securely to " +
		"servers in the corporate network.";
	private static final String ANYCONNECT_TEXT =
		"The security appliance downloads a self-installing AnyConnect VPN Client to " +
		" the remote PC that allows full, secure access to resources of an " +
		"internal corporate network.";
	private static final String DESKTOP_TEXT =
		"The security appliance to downloads Cisco Secure Desktop to the " +
		"remote PC which allows for posture validation and assistance in " +
		"preventing confidential data leakage.";

	/**
	 * Package-private widgets that classes in this package read and set directly.
	 */
	JLabel title = new JLabel();
	WrappingLabel groupPolicyDescription = new WrappingLabel();
	JRadioButton modifyRadio = new JRadioButton("Modify existing group policy");
	JRadioButton createRadio = new JRadioButton("Create new group policy");
	ButtonGroup policyGroup = new ButtonGroup();
	JTextField nameField = new JTextField(15);
	JComboBox policyCombo = new JComboBox();

	JCheckBox clientlessBox = new JCheckBox("Clientless SSL VPN");
	JCheckBox portForwardingBox = new JCheckBox(
			"Port Forwarding \u0096 Clientless SSL VPN with applications");
	JCheckBox anyConnectBox = new JCheckBox("AnyConnect VPN Client");
	JCheckBox desktopBox = new JCheckBox("Cisco Secure Desktop");
	WrappingLabel portalDescription = new WrappingLabel();
	WrappingLabel appletDescription = new WrappingLabel();
	WrappingLabel anyConnectDescription = new WrappingLabel();
	WrappingLabel desktopDescription = new WrappingLabel();

	public GroupPolicyPanel()
    {
		// A failure while building the layout is only printed, so the panel is still created,
		// possibly only partly laid out, and the radio grouping below still runs.
		try
		{
			buildLayout();
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		// Neither radio is set selected here, so both start unselected until one is chosen.
		policyGroup.add(modifyRadio);
		policyGroup.add(createRadio);
    }

    private void buildLayout() throws Exception
	{
		groupPolicyDescription.setText(GROUP_POLICY_TEXT);
		portalDescription.setText(PORTAL_TEXT);
		appletDescription.setText(APPLET_TEXT);
		anyConnectDescription.setText(ANYCONNECT_TEXT);
		desktopDescription.setText(DESKTOP_TEXT);

        // The leading spaces pad the text inside its colored strip; setOpaque(true) is needed for
        // the label to paint its background color.
        title.setText("  Group Policy");
        title.setBackground(new Color(64, 128, 128));
        title.setForeground(Color.white);
        title.setFont(UiConstants.BOLD_FONT);
        title.setOpaque(true);

		// The first column is an indent and the second grows to fill the width; the title spans
		// both columns, and rows added after indent() start in the second column.
		ExtendedFormBuilder mainBuilder = new ExtendedFormBuilder(
				"indent, default:grow", this);
		mainBuilder.appendLineWithSpan(title, 2);
		mainBuilder.indent();
		mainBuilder.appendLine(groupPolicyDescription);
		mainBuilder.appendParagraphGap();

		// Columns are an indent, the radio at its preferred width, a gap, then the field or combo
		// at its preferred width but at least 100, then a filler.
		ExtendedFormBuilder policyBuilder = new ExtendedFormBuilder(
				"indent, pref, lgap, max(100;pref), filler");
		policyBuilder.indent();
		// Create comes first, then modify, with each radio on one row next to its input.
		policyBuilder.appendLinePair(createRadio, nameField);
		policyBuilder.appendLinePair(modifyRadio, policyCombo);

		ExtendedFormBuilder optionsBuilder = new ExtendedFormBuilder(
				"indent, default:grow");
		optionsBuilder.appendLineWithSpan(clientlessBox, 2);
		optionsBuilder.indent();
		optionsBuilder.appendLine(portalDescription);
		optionsBuilder.unindent();
		optionsBuilder.appendLineWithSpan(portForwardingBox, 2);
		optionsBuilder.indent();
		optionsBuilder.appendLine(appletDescription);
		optionsBuilder.unindent();
		optionsBuilder.appendLineWithSpan(anyConnectBox, 2);
		optionsBuilder.indent();
		optionsBuilder.appendLine(anyConnectDescription);
		optionsBuilder.unindent();
		optionsBuilder.appendLineWithSpan(desktopBox, 2);
		optionsBuilder.indent();
		optionsBuilder.appendLine(desktopDescription);

		// The policy rows go into the main form below the description and the paragraph gap.
		mainBuilder.appendLine(policyBuilder.getPanel());
	}
}
