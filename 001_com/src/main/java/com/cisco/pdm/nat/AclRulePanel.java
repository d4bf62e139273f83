/*
 * Edits one extended access rule by adding description, logging, enable, direction, source-service
 * and time-range controls to the base form of AccessRulePanel3. The constructor builds these
 * widgets; logging and traffic direction are built only for rule type 1, and everything except
 * description and logging goes into a collapsible More Options section. populateFields copies a
 * rule, or defaults, into the widgets. buildRule reads them back: the base class makes a
 * TrafficRule, which is then combined with the source service, security groups, time range,
 * logging and remarks into an ExtendedAccessRule. Logging moves between widgets and LogSettings
 * through modes 0, 1 and 2.
 */
package com.cisco.pdm.nat;

import com.cisco.ui.widgets.CollapsibleSection2;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.NamedObjectMap;
import com.cisco.pdm.pdmdata.TimeRange3;
import com.cisco.pdm.pdmdata.acl.AbstractNetworkObject;
import com.cisco.pdm.pdmdata.acl.LogSettings;
import com.cisco.pdm.pdmdata.acl.ExtendedAccessRule;
import com.cisco.pdm.pdmdata.acl.NetworkService;
import com.cisco.pdm.pdmdata.acl.TrafficRule;
import com.cisco.pdm.pdmdata.config.LoggingConfig;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.db.FrameDialog;
import com.cisco.pdm.ui.db.InfoOverlayButton;
import com.cisco.pdm.address.editor.ServiceComboBox;

import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyVetoException;

import javax.swing.AbstractAction;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

public class AclRulePanel extends AccessRulePanel3
{

	RuleDescriptionArea description = new RuleDescriptionArea();
    JCheckBox loggingCheckBox = new JCheckBox("Enable Logging");
	JLabel loggingLevelLabel = new JLabel("Logging Level:");
    JComboBox loggingLevelCombo = new JComboBox();
    CollapsibleSection2 moreOptions = new CollapsibleSection2("More Options");
    JCheckBox enableRuleCheckBox = new JCheckBox("Enable Rule");
    /**
     * Created in the constructor after the super call because it needs getContext().
     */
    ServiceComboBox sourceService;
    ButtonGroup directionGroup = new ButtonGroup();
    /**
     * Assigned only when the rule type is 1 and stays null otherwise.
     */
    JLabel trafficDirectionLabel;
    JRadioButton inRadio = new JRadioButton("In");
    JRadioButton outRadio = new JRadioButton("Out");
    JLabel loggingIntervalLabel = new JLabel("Logging Interval:");
    JTextField loggingIntervalField = new JTextField(5);
    JLabel secondsLabel = new JLabel("seconds");
    JComboBox timeRangeCombo = new JComboBox();
    /**
     * Opens the time-range browser through browseTimeRange.
     */
    JButton timeRangeButton = new JButton(new AbstractAction("...") {
		
        @Override
		public void actionPerformed(ActionEvent e) {
			browseTimeRange();
		}
	});

    /**
     * Shown by the info button next to the short source-service hint label.
     */
    private static final String SOURCE_SERVICE_HINT = "<html>" +
    "Source Service can only be predefined service of type TCP or UDP.<br>" +
    "If Source Service is defined, the Destination Service cannot contain<br>" +
    "service object or object group but it can be predefined service." +
    "</html>";

    /**
     * Uses rule type 1, which turns on the logging and traffic-direction controls.
     */
    public AclRulePanel(Firewall firewallconfig, ManagerApplet managerapplet, boolean flag, boolean flag1) {
		this(1, firewallconfig, managerapplet, flag, flag1);
	}

    /**
     * Both boolean flags default to false and are passed unchanged to the base class.
     */
    public AclRulePanel(int i, Firewall firewallconfig, ManagerApplet managerapplet) {
		this(i, firewallconfig, managerapplet, false, false);
	}

    public AclRulePanel(int i, Firewall firewallconfig, ManagerApplet managerapplet, boolean flag, boolean flag1) {
		super(i, firewallconfig, managerapplet, flag, flag1);
		sourceService = new ServiceComboBox(getContext());
		sourceService.setEditorColumns(114);
		// Logging levels and their listener are set up under the same type-1 condition that adds
		// the logging widgets below.
		if (i == 1)
			populateLoggingLevels();

        enableRuleCheckBox.setSelected(true);
        directionGroup.add(inRadio);
        directionGroup.add(outRadio);
        timeRangeButton.setMargin(new Insets(2, 2, 2, 2));
        
        // mainBuilder and outerBuilder come from the base class; the description goes in the main
        // form and the other controls are appended below it.
        mainBuilder.appendLabelledLine("Description:", description);
        ExtendedFormBuilder loggingGroup = null;
		if (i == 1) {
            loggingGroup = new ExtendedFormBuilder("indent, pref, lgap, left:pref:grow");
			loggingGroup.appendLineWithSpan(loggingCheckBox, 4);
			loggingGroup.indent();
			loggingGroup.appendLinePair(loggingLevelLabel, loggingLevelCombo);
		}
        ExtendedFormBuilder extendedformbuilder1 = new ExtendedFormBuilder("pref, lgap, left:pref, lgap, pref");
        extendedformbuilder1.appendLineWithSpan(enableRuleCheckBox, 3);
		if (i == 1) {
            ExtendedFormBuilder extendedformbuilder2 = new ExtendedFormBuilder("pref, urgap, pref");
			extendedformbuilder2.append(inRadio);
			extendedformbuilder2.append(outRadio);
            // This is the only place trafficDirectionLabel is assigned.
            trafficDirectionLabel = extendedformbuilder1.appendLabelledLine("Traffic Direction:", extendedformbuilder2.getPanel());
		}
		extendedformbuilder1.append("Source Service:", sourceService);
		JPanel panel = new JPanel();
        JLabel sourceSericeHintLabel = new JLabel("(TCP or UDP service only)");
		panel.setLayout(new BoxLayout(panel, 0));
        panel.add(sourceSericeHintLabel);
        panel.add(new InfoOverlayButton(SOURCE_SERVICE_HINT, 2));
        extendedformbuilder1.appendLine(panel);
		if (i == 1) {
            ExtendedFormBuilder f = new ExtendedFormBuilder("pref, lgap, pref");
            f.append(loggingIntervalField, secondsLabel);
            extendedformbuilder1.appendLinePair(loggingIntervalLabel, f.getPanel());
            loggingIntervalField.setName("Logging Interval");
        }
        ExtendedFormBuilder extendedformbuilder3 = new ExtendedFormBuilder("max(40dlu;pref), lgap, pref");
		extendedformbuilder3.appendLinePair(timeRangeCombo, timeRangeButton);
        extendedformbuilder1.appendLabelledLine("Time Range:", extendedformbuilder3.getPanel());
		timeRangeCombo.setName("Time Range");
		// Everything added to extendedformbuilder1 is shown or hidden together with More Options.
		moreOptions.setContentPane(extendedformbuilder1.getPanel());
		// For types other than 1 the logging group is null, so no logging line is added.
		if (loggingGroup != null)
			outerBuilder.appendLine(loggingGroup.getPanel());
		outerBuilder.appendParagraphGap();
		outerBuilder.appendLine(moreOptions);
	}

    @Override
    protected boolean allowsInterfaceSelection() {
        return true;
	}

    /**
     * Loads a rule with the base flag set to false; i picks the direction, and 2 selects Out.
     */
    public void setRule(String objectName, int i, ExtendedAccessRule extendedaccessrule) {
        populateFields(objectName, i, extendedaccessrule, false);
	}

    /**
     * The base class fills the shared fields first, and this method then sets the widgets it adds
     * itself. A null rule gets Permit, an interval of 300 and the blank time range.
     */
    public void populateFields(String s, int i, ExtendedAccessRule extendedaccessrule, boolean flag) {
        super.setRuleValues(s, extendedaccessrule, flag);
        // Rule types with any of the bits in 0x1c set, such as 4, 8 or 16, also reload the AAA
        // groups.
        if ((ruleType & 0x1c) != 0)
            refreshAaaGroups();
        // Time ranges are reloaded from the device and the blank first item is selected before the
        // rule's own range is applied.
        populateTimeRanges(device.getTimeRanges());
        timeRangeCombo.setSelectedIndex(0);
		if (extendedaccessrule != null) {
			if (extendedaccessrule.isPermit())
				permitButton.setSelected(true);
			else
				denyButton.setSelected(true);
            
            userBox.setSelectedAddress(extendedaccessrule.getUserAddress());
            sourceSecurityGroupBox.setValue(extendedaccessrule.getSrcSecurity());
            destSecurityGroupBox.setValue(extendedaccessrule.getDstSecurity());

            sourceService.selectService(extendedaccessrule.getSourcePort());
            description.setLinesList(extendedaccessrule.getRemarks());
            enableRuleCheckBox.setSelected(extendedaccessrule.isActive3());
            // The logging widgets are only built for type 1, so other types skip them.
            if (ruleType == 1) {
                setLoggingOptions(extendedaccessrule.getRuleLogging());
            }
            setSelectedTimeRange(extendedaccessrule.getTimeRange());
		} else {
			permitButton.setSelected(true);
			loggingIntervalField.setText(String.valueOf(300));
		}
		if (i == 2)
			outRadio.setSelected(true);
		else
			inRadio.setSelected(true);
        // Collapse the extra options while they only hold default values
        if (i != 2 && (extendedaccessrule == null || (extendedaccessrule.isActive3() && extendedaccessrule.getTimeRange().length() == 0
                && sourceService.getEditorField().getText().length() == 0 && extendedaccessrule.getRuleLogging().getLogInterval() == 300))) {
			// Example: an enabled rule with no time range, no source service and interval 300
			// collapses, while the same rule with interval 60 stays open; direction 2 never
			// collapses. A vetoed collapse leaves the section as it is.
			try {
				moreOptions.setCollapsed(true);
			} catch (PropertyVetoException propertyvetoexception) {
			}
		}
	}

    @Override
	public TrafficRule buildRule() {
		try {
            // The session table level is set to 1 only while the base rule is built and set back
            // to 0 right after.
            MainFrameController.currentDevice().getSessionTable().setLevel(1);
			TrafficRule trafficrule = super.buildRule();
            MainFrameController.currentDevice().getSessionTable().setLevel(0);
			if (trafficrule == null)
				return null;
			int i = serviceBox.getSelectedCount();
            // The count is the number of selected services plus one when the destination port is
            // inverted; two selected and inverted gives 3.
            NetworkService networkservice = sourceService.replaceService(trafficrule.getDestinationPort(), i + ((trafficrule.getDestinationPort().isInverted()) ? 1 : 0));
            // ii starts at 1 and becomes the source group id plus one when the source is a
            // security name (id 4 gives 5); that value is passed to the destination parse.
            int ii = 1;
            AbstractNetworkObject srcSecurity = sourceSecurityGroupBox.parseAddress(ii);
            if (srcSecurity != null && srcSecurity.isSecurityName()) {
                ii = sourceSecurityGroupBox.getTextField().getGroupId() + 1;
            }
            AbstractNetworkObject dstSecurity = destSecurityGroupBox.parseAddress(ii);
            ExtendedAccessRule extendedaccessrule = new ExtendedAccessRule(permitButton.isSelected(), trafficrule.getSource(), trafficrule.getDestination(), networkservice, trafficrule.getDestinationPort(),
                    userBox.getSelectedAddress(), srcSecurity, dstSecurity);

            extendedaccessrule.setTimeRange(getSelectedTimeRange());
            extendedaccessrule.setActive(enableRuleCheckBox.isSelected());
			// Rules whose source or destination is an object group are marked hidden.
			if (trafficrule.getSource().isObjectGroup() || trafficrule.getDestination().isObjectGroup())
				extendedaccessrule.setHidden(true);
			else
				extendedaccessrule.setHidden(false);
			if (ruleType == 1)
				extendedaccessrule.setRuleLogging(createLoggingOptions());
			extendedaccessrule.setRemarks(description.getLines());
            // A destination port number of -6 links the rule to the name of the name table's
            // TCP/UDP group.
            if (extendedaccessrule.getDestinationPort().getPortNumber() == -6) {
                extendedaccessrule.setObjectGroup(MainFrameController.currentDevice().getNameTable().getTcpUdpGroup().getName2());
            }
			return extendedaccessrule;
		} catch (IllegalArgumentException illegalargumentexception) {
			if (illegalargumentexception.getMessage() != null)
				JOptionPane.showMessageDialog(this, illegalargumentexception.getMessage(), "Error", 0);
			return null;
        }
	}

	/**
	 * Index 0 is Default and index n+1 holds LoggingConfig.LEVEL_NAMES[n], which is why the level
	 * and the combo index differ by one elsewhere. The listener is attached before the checkbox is
	 * selected, so that selection runs the first enable pass.
	 */
	private void populateLoggingLevels() {
        loggingLevelCombo.addItem("Default");
		for (int i = 0; i < LoggingConfig.LEVEL_NAMES.length; i++)
			loggingLevelCombo.addItem(LoggingConfig.LEVEL_NAMES[i]);

        LoggingStateListener listener = new LoggingStateListener();
        loggingCheckBox.addItemListener(listener);
        loggingLevelCombo.addItemListener(listener);
        loggingCheckBox.setSelected(true);
        loggingLevelCombo
                .setToolTipText("<html><table border=1><tr><td><b>Value</b></td><td><b>Description</b></td></tr>"
                        + "<tr><td valign=top>Default</td><td valign=top>Syslog 106023 is generated when an IP packet is denied by the ACL.</td></tr>"
                        + "<tr><td valign=top>Emergencies (0)<br>Alerts (1)<br>Critical (2)<br>Errors (3)<br>Warnings (4)<br>"
                        + "Notifications (5)<br>Informational (6)<br>Debugging (7)</td>"
						+ "<td valign=top>Syslog 106100 is generated when an IP packet matches the ACL.<br>The message level depends on the logging level set."
						+ "<br>Default logging level is Informational.</td></tr>"
						+ "<tr><td valign=top>Uncheck<br>Enable Logging</td><td valign=top>Disable logging by the ACL.</td></tr>"
						+ "</table></html>");
    }

    /**
     * Mode 1 unchecks logging. Mode 2 restores the level and interval. Any other mode selects the
     * Default level. Every mode except 2 resets the interval to 300.
     */
    public void setLoggingOptions(LogSettings settings) {
        loggingCheckBox.setSelected(settings.getLogMode() != 1);
        if (settings.getLogMode() == 2) {
            // Example: level 6 selects combo index 7.
            loggingLevelCombo.setSelectedIndex(settings.getLogLevel() + 1);
            loggingIntervalField.setText(String.valueOf(settings.getLogInterval()));
		} else {
			if (settings.getLogMode() != 1)
				loggingLevelCombo.setSelectedIndex(0);
			loggingIntervalField.setText(String.valueOf(300));
		}
	}

    /**
     * An unchecked box gives mode 1, Default gives mode 0 with no level or interval set, and any
     * named level gives mode 2 with the level at index minus one and an interval checked against 1
     * and 600. Example: index 7 with interval 60 gives mode 2, level 6, interval 60.
     */
    public LogSettings createLoggingOptions() {
        LogSettings ruleSettings = new LogSettings();
		if (loggingCheckBox.isSelected()) {
            int i = loggingLevelCombo.getSelectedIndex();
            ruleSettings.setLogMode(i == 0 ? 0 : 2);
			if (i != 0) {
                ruleSettings.setLogLevel(i - 1);
                if (!MessageDialogs.validateLongField(this, loggingIntervalField, 1L, 600L, 300L))
					throw new IllegalArgumentException();
                // Reached only after the interval field has passed validation.
                ruleSettings.setLogInterval(Integer.parseInt(loggingIntervalField.getText().trim()));
			}
		} else {
            ruleSettings.setLogMode(1);
		}
        return ruleSettings;
	}

    /**
     * Rebuilds the list with a blank first entry that means no time range, then restores the old
     * selection by value; if that name is gone, the blank entry stays selected.
     */
    public void populateTimeRanges(NamedObjectMap namedobjectmap) {
        Object obj = timeRangeCombo.getSelectedItem();
        timeRangeCombo.removeAllItems();
        timeRangeCombo.addItem("");
        for (TimeRange3 timerange : namedobjectmap) {
            timeRangeCombo.addItem(timerange.getName());
		}

		if (obj != null)
            timeRangeCombo.setSelectedItem(obj);
	}

    /**
     * A null or empty name leaves the current selection unchanged.
     */
    public void setSelectedTimeRange(String s) {
		if (s != null && s.length() > 0) {
            timeRangeCombo.setSelectedItem(s);
		}
	}

    /**
     * Index 0 (the blank entry) and -1 (no selection) both give the empty string.
     */
    public String getSelectedTimeRange() {
        int i = timeRangeCombo.getSelectedIndex();
		if (i == 0 || i == -1)
			return "";
		else
            return (String) timeRangeCombo.getItemAt(i);
    }

    /**
     * The combo is refreshed whatever the dialog result, so it matches the device's current time
     * ranges, and the chosen name is applied only on OK.
     */
    public void browseTimeRange() {
        TimeRangePanel timerangepanel = new TimeRangePanel(false, getContext());
        timerangepanel.onRefresh(MainFrameController.currentDevice());
        timerangepanel.selectByName(getSelectedTimeRange());
        int i = FrameDialog.showDialog(this, "Browse Time Range", timerangepanel, timerangepanel);
        populateTimeRanges(MainFrameController.currentDevice().getTimeRanges());
		if (i == FrameDialog.RESULT_OK) {
            String s = timerangepanel.getSelectedName();
			if (s != null) {
                timeRangeCombo.setSelectedItem(s);
			}
		}
	}

	/**
	 * The level label and combo follow the checkbox; the interval widgets are enabled only when
	 * logging is on and a level other than Default is chosen.
	 */
	class LoggingStateListener implements ItemListener {

        @Override
        public void itemStateChanged(ItemEvent itemevent) {
            boolean flag = loggingCheckBox.isSelected();
            int i = loggingLevelCombo.getSelectedIndex();
            loggingLevelLabel.setEnabled(flag);
            loggingLevelCombo.setEnabled(flag);
            loggingIntervalLabel.setEnabled(flag && i != 0);
            loggingIntervalField.setEnabled(flag && i != 0);
            secondsLabel.setEnabled(flag && i != 0);
		}
    }

}
