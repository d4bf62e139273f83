/*
 * Builds the scrollable form for user identity options. The constructor creates every control as a
 * final, package-visible field so that other code can fill and read it, then arranges the controls
 * with ExtendedFormBuilder. Small multi-control rows are built first as sub-panels and placed as
 * single cells in the main layout. The main layout has sections for domains, Active Directory
 * agent, servers, error conditions, users and the NetBIOS logout probe. A collapsible class map
 * section is added only when the current device has feature 231 enabled. The finished panel
 * becomes the viewport view.
 */
package com.cisco.pdm.ui;

import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.forms.FormSpecs;
import com.cisco.swing.field.NumberField;
import com.cisco.pdm.callhome.ui.PersistentCollapsiblePane;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JScrollPane;

/**
 *  Holds and lays out the UI elements that a user can use to specify how
 *  Active Directory user identify service is to be configured on the firewall.
 */
public final class IdentityOptionsPanel extends javax.swing.JScrollPane
{
    //  UI elements for Identity Options
    final NumberField helloRetriesField;
    final NumberField helloTimerField;
    final NumberField pollGroupsHoursField;
    final JComboBox agentGroupCombo;
    final JButton manageGroupsButton;
    final JButton testButton;
    final JComboBox retrieveUserInfoCombo;
    final JComboBox defaultDomainCombo;
    final JCheckBox disableRulesCheck;
    /**
     * Domain list panel built with the applet context; it takes the growing row under the Domains
     * label.
     */
    final IdentityDomainsPanel domainList;
    final JCheckBox enableUserIdentityCheck;
    final JCheckBox inactiveTimerCheck;
    final NumberField inactiveTimerField;
    final JComboBox userNameCombo; 
    final NumberField retryCountField;
    final NumberField retryIntervalField;
    final JCheckBox netbiosProbeCheck;
    final NumberField probeTimerField;
    final JCheckBox removeIpMacCheck;
    final JCheckBox removeIpNetbiosCheck;
    final JCheckBox trackUserNotFoundCheck;
    final JCheckBox eventTimestampCheck;
    /**
     * Always created, but placed in the layout only when the cloud web security feature check
     * passes.
     */
    final UserIdentityMonitorPanel classMapPanel;

    /**
     *  Creates an IdentityOptionsPanel with its components.
     */
    public IdentityOptionsPanel(ManagerApplet context) {
	// Each number field's width comes from the digit count of its largest allowed value, here
	// 65535.
	helloRetriesField = new NumberField(FormValidator.digitCount(65535));
	helloRetriesField.setHorizontalAlignment(JLabel.RIGHT);
	helloTimerField = new NumberField(FormValidator.digitCount(65535));
	helloTimerField.setHorizontalAlignment(JLabel.RIGHT);
	pollGroupsHoursField = new NumberField(FormValidator.digitCount(65535));
	pollGroupsHoursField.setHorizontalAlignment(JLabel.RIGHT);
	// The combos are created empty; nothing in this class adds their items.
	agentGroupCombo = new JComboBox();
	manageGroupsButton = new JButton("Manage...");
        testButton = new JButton("Test");
	retrieveUserInfoCombo = new JComboBox();
	defaultDomainCombo = new JComboBox();
	disableRulesCheck = new JCheckBox("Disable Rules When Active Directory Agent Is Down");
	domainList = new IdentityDomainsPanel(context);
	classMapPanel = new UserIdentityMonitorPanel(context);

	enableUserIdentityCheck = new JCheckBox("Enable User Identity");
	inactiveTimerCheck = new JCheckBox("Inactive Timer");
	eventTimestampCheck = new JCheckBox("Enable Event Timestamp");
	inactiveTimerField = new NumberField(FormValidator.digitCount(65535));
	inactiveTimerField.setHorizontalAlignment(JLabel.RIGHT);
	userNameCombo = new JComboBox();

	// The retry count is sized for values up to 256, not 65535 like the other number fields.
	retryCountField = new NumberField(FormValidator.digitCount(256));
	retryCountField.setHorizontalAlignment(JLabel.RIGHT);
	retryIntervalField = new NumberField(FormValidator.digitCount(65535));
	retryIntervalField.setHorizontalAlignment(JLabel.RIGHT);
	netbiosProbeCheck = new JCheckBox("Enable");
	probeTimerField = new NumberField(FormValidator.digitCount(65535));
	probeTimerField.setHorizontalAlignment(JLabel.RIGHT);

	removeIpMacCheck = new JCheckBox("Remove User IP When User's MAC Address Is Inconsistent");
	removeIpNetbiosCheck = new JCheckBox("Remove User IP When NetBIOS Probe Fails");
	trackUserNotFoundCheck = new JCheckBox("Track User Not Found");

        //  -- Identity Options Panel --
	ExtendedFormBuilder agentGroupPanelBuilder = new ExtendedFormBuilder("default, urgap, default, urgap, default");
	// The agent group row places the combo and both buttons side by side in a sub-panel.
	agentGroupPanelBuilder.appendLineTriple(agentGroupCombo, manageGroupsButton, testButton);
	ExtendedFormBuilder helloTimerPanelBuilder = new ExtendedFormBuilder("default, lgap, default, urgap, default, lgap, default");
	helloTimerPanelBuilder.appendLineAll(helloTimerField, new JLabel("seconds"), helloRetriesField, new JLabel("retries"));
	ExtendedFormBuilder pollTimerBuilder = new ExtendedFormBuilder("default, lgap, default");
        pollTimerBuilder.appendLinePair(pollGroupsHoursField, new JLabel("hours"));

	ExtendedFormBuilder inactiveTimerPanelBuilder = new ExtendedFormBuilder("default, lgap, default");
	inactiveTimerPanelBuilder.appendLinePair(inactiveTimerField, new JLabel("minutes"));
	ExtendedFormBuilder probeTimerPanelBuilder = new ExtendedFormBuilder("default, lgap, default");
	probeTimerPanelBuilder.appendLinePair(probeTimerField, new JLabel("minutes"));
	ExtendedFormBuilder retryIntervalPanelBuilder = new ExtendedFormBuilder("default, lgap, default, urgap, default, lgap, default");
	retryIntervalPanelBuilder.appendLineAll(retryIntervalField, new JLabel("seconds"), retryCountField, new JLabel("retries"));
	// Main layout with five columns: margin, content, gap, content and filler. A span of 5 covers
	// a whole row.
	ExtendedFormBuilder idOptionsBuilder = new ExtendedFormBuilder("margin, default, lgap, default, filler", true);
	idOptionsBuilder.appendLineWithSpan(FormValidator.wrapComponent(enableUserIdentityCheck), 5);
	idOptionsBuilder.appendLabel("Domains", 5);
	idOptionsBuilder.append(domainList, 5);
	// Makes the domain list row grow with the available height instead of keeping its preferred
	// height.
	idOptionsBuilder.setCurrentRowSpec(FormSpecs.growPrefRow);
	idOptionsBuilder.nextLine();
	idOptionsBuilder.createLabel2("Default Domain:", 2);
	idOptionsBuilder.appendLine(FormValidator.wrapComponent(defaultDomainCombo));
	
	// The sections that follow are indented under their separators.
	idOptionsBuilder.indent();
	idOptionsBuilder.appendParagraphGap();
	idOptionsBuilder.appendSeparatorAt("Active Directory Agent", 1, 5);
	idOptionsBuilder.appendLabelledLine("Agent Group:", agentGroupPanelBuilder.getPanel());
	idOptionsBuilder.appendLabelledLine("Hello Timer:", helloTimerPanelBuilder.getPanel());

	idOptionsBuilder.appendLabelledLine("Retrieve User Information:", FormValidator.wrapComponent(retrieveUserInfoCombo));
	idOptionsBuilder.appendLine(eventTimestampCheck);

	idOptionsBuilder.appendParagraphGap();
	idOptionsBuilder.appendSeparatorAt("Active Directory Servers", 1, 5);
	idOptionsBuilder.appendLabelledLine("Poll Groups Timer:", pollTimerBuilder.getPanel());

	idOptionsBuilder.appendParagraphGap();
	idOptionsBuilder.appendSeparatorAt("Error Conditions", 1, 5);
	idOptionsBuilder.appendLineWithSpan(FormValidator.wrapComponent(disableRulesCheck), 4);
	idOptionsBuilder.appendLineWithSpan(FormValidator.wrapComponent(removeIpNetbiosCheck), 4);
	idOptionsBuilder.appendLineWithSpan(FormValidator.wrapComponent(removeIpMacCheck), 4);
	idOptionsBuilder.appendLineWithSpan(FormValidator.wrapComponent(trackUserNotFoundCheck), 4);

	idOptionsBuilder.appendParagraphGap();
	idOptionsBuilder.appendSeparatorAt("Users", 1, 5);
	// The inactive timer check box takes the label column, and its field and minutes label sit
	// beside it.
	idOptionsBuilder.appendLinePair(inactiveTimerCheck, inactiveTimerPanelBuilder.getPanel());

	idOptionsBuilder.appendParagraphGap();
	idOptionsBuilder.appendSeparatorAt("NetBIOS Logout Probe", 1, 5);
	idOptionsBuilder.appendLineWithSpan(FormValidator.wrapComponent(netbiosProbeCheck), 4);
	idOptionsBuilder.appendLabelledLine("Probe Timer:", probeTimerPanelBuilder.getPanel());
        idOptionsBuilder.appendLabelledLine("Retry Interval:", retryIntervalPanelBuilder.getPanel());
	idOptionsBuilder.appendLabelledLine("User Name:", FormValidator.wrapComponent(userNameCombo));
        //  For the cloud web security feature
        if (MainFrameController.currentDevice().isFeatureEnabled(231)) { 
			idOptionsBuilder.unindent();
	    	idOptionsBuilder.appendLineWithSpan(new PersistentCollapsiblePane("Cloud Web Security Configuration ", "IdenityOptionsPanel.ScanSafe Advance Option", buildClassMapPanel()), 5);
       }
       	idOptionsBuilder.appendNarrowLineGap();
	// Setting the built panel as the viewport view makes the whole form scroll as one.
	setViewportView(idOptionsBuilder.getPanel());
    }
    
    /**
     * Builds the inside of the cloud web security pane: one growing column with an explanatory
     * label above classMapPanel. Only called when the feature check passes.
     */
    private JComponent buildClassMapPanel() {
        ExtendedFormBuilder classMapPanelBuilder = new ExtendedFormBuilder("default:grow");
        classMapPanelBuilder.appendLabelLine("Define User or User Group to be associated with the Cloud Web Security Class Map.");
        classMapPanelBuilder.append(classMapPanel);
        // The class map panel's row grows, so it takes any extra height.
        classMapPanelBuilder.setCurrentRowSpec(FormSpecs.growPrefRow);
		classMapPanelBuilder.nextLine();
		classMapPanelBuilder.appendParagraphGap();
        return classMapPanelBuilder.getPanel();
    }
}
