/*
 * Builds a Swing form for the optional settings of an extended access rule and converts between
 * that form and ExtendedAccessRule objects. The constructor lays out the controls: description,
 * logging (only when mode is 1), rule enablement, traffic direction, source service, interval and
 * time range, most of them inside a collapsible "More Options" section. loadRuleData fills the
 * controls from a given rule or, when the existing-ACL button is selected, from existingRule, and
 * it registers the listeners that drive that choice once per panel. buildRule reads the controls
 * back into a rule. The static selectedServiceName and predefinedServiceSelected fields carry the
 * existing-ACL choice and are shared by every instance.
 */
package com.cisco.pdm.nat;

import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.pdm.address.editor.ServiceComboBox;
import com.cisco.pdm.pdmdata.acl.TrafficRule;
import com.cisco.pdm.pdmdata.config.LoggingConfig;
import com.cisco.pdm.ui.db.InfoOverlayButton;
import com.cisco.ui.widgets.CollapsibleSection2;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.TimeRange3;
import com.cisco.pdm.pdmdata.acl.AbstractNetworkObject;
import com.cisco.pdm.pdmdata.acl.ExtendedAccessList;
import com.cisco.pdm.pdmdata.acl.ExtendedAccessRule;
import com.cisco.pdm.pdmdata.TimeRangeCollection;
import com.cisco.pdm.pdmdata.config.LoggingSettings;
import com.cisco.pdm.pdmdata.acl.NetworkService;
import com.cisco.pdm.pdmdata.policy.ClassDefaultEntry;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.InputValidator;
import com.cisco.pdm.widgets.DialogHelper;

import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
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

/**
 * Panel for editing extended access rule optional settings.
 */
public class AclRuleOptionsPanel extends AccessRulePanel3 {

    RuleDescriptionArea descriptionField = new RuleDescriptionArea();

    /**
     * The logging checkbox, level combo and interval controls are placed on the form only when
     * mode is 1. LoggingControlsListener keeps their enabled states in step with each other.
     */
    JCheckBox loggingCheckBox = new JCheckBox("Enable Logging");
    JLabel loggingLevelLabel = new JLabel("Logging Level:");
    JComboBox loggingLevelCombo = new JComboBox();

    /**
     * Holds everything built by layoutBuilder in the constructor. loadRuleData collapses it when
     * the loaded rule has no non-default advanced settings.
     */
    CollapsibleSection2 moreOptionsPane = new CollapsibleSection2("More Options");
    JCheckBox enableRuleCheckBox = new JCheckBox("Enable Rule");
    /**
     * Created in the constructor rather than here because it needs getContext() from the
     * superclass.
     */
    ServiceComboBox sourceServiceField;
    /**
     * Guards loadRuleData so that the button and combo listeners are registered only once, even
     * when one panel loads several rules; without it each load would add another copy of every
     * listener.
     */
    private boolean aclListenersAdded = false;

    /**
     * Grouping makes In and Out mutually exclusive; loadRuleData picks one from its purpose
     * argument.
     */
    ButtonGroup trafficDirectionGroup = new ButtonGroup();
    /**
     * Assigned only when mode is 1; otherwise it stays null.
     */
    JLabel trafficDirectionLabel;
    JRadioButton inRadioButton = new JRadioButton("In");
    JRadioButton outRadioButton = new JRadioButton("Out");

    JLabel loggingIntervalLabel = new JLabel("Logging Interval:");
    /**
     * Interval in seconds. getLoggingSettings accepts 1 to 600, and 300 is written here whenever
     * no interval applies.
     */
    JTextField loggingIntervalField = new JTextField(5);
    JLabel secondsLabel = new JLabel("seconds");

    JComboBox timeRangeCombo = new JComboBox();
    /**
     * Opens the time range browser through browseTimeRange.
     */
    JButton browseTimeRangeButton = new JButton(new AbstractAction("...") {
        @Override
        public void actionPerformed(ActionEvent e) {
            browseTimeRange();
        }
    });

    /**
     * Static, so one value is shared by all instances; it is read and written only through
     * getSavedTimeRange and setSavedTimeRange.
     */
    public static String savedTimeRange = "";

    /**
     * Static, shared by every instance: the name of the access list chosen in existingAclCombo, or
     * null when the rule is entered by hand.
     */
    public static String selectedServiceName = null;
    /**
     * Static flag cleared by permit, deny or loading a hand-entered rule. The existing-ACL button
     * handler sets it only for a first list whose name contains "mpc", while the combo handler
     * sets it only for lists whose name does not.
     */
    public static boolean predefinedServiceSelected = false;

    /**
     * Shown by the info button next to the source service field.
     */
    private static final String sourceServiceTooltip =
            "<html>Source Service can only be predefined service of type TCP or UDP.<br>" +
            "If Source Service is defined, the Destination Service cannot contain<br>" +
            "service object or object group but it can be predefined service.</html>";

    /**
     * Defaults mode to 1, so this form includes the logging and traffic direction controls.
     */
    public AclRuleOptionsPanel(Firewall firewall, ManagerApplet configContext, boolean readOnly, boolean viewMode) {
        this(1, firewall, configContext, readOnly, viewMode);
    }

    /**
     * Editable panel, not in view mode, for the given mode.
     */
    public AclRuleOptionsPanel(int mode, Firewall firewall, ManagerApplet configContext) {
        this(mode, firewall, configContext, false, false);
    }

    public AclRuleOptionsPanel(int mode, Firewall firewall, ManagerApplet configContext, boolean readOnly, boolean viewMode) {
        // Must run first: mode, mainBuilder, outerBuilder and the rule fields used below are
        // inherited from the superclass.
        super(mode, firewall, configContext, readOnly, viewMode);

        sourceServiceField = new ServiceComboBox(getContext());
        sourceServiceField.setFieldType(114);

        // Only mode 1 fills the level combo and wires the logging listener; in other modes the
        // combo stays empty and is never added to the form.
        if (mode == 1) {
            populateLoggingLevels();
        }

        // New rules start enabled; loadRuleData overwrites this from a loaded rule.
        enableRuleCheckBox.setSelected(true);

        trafficDirectionGroup.add(inRadioButton);
        trafficDirectionGroup.add(outRadioButton);

        browseTimeRangeButton.setMargin(new Insets(2, 2, 2, 2));

        // Description sits on the main form, outside the collapsible section, so it stays visible
        // when More Options is collapsed.
        mainBuilder.appendLabeled("Description:", descriptionField);

        FormBuilder loggingBuilder = null;
        if (mode == 1) {
            loggingBuilder = new FormBuilder("indent, pref, lgap, left:pref:grow");
            // The checkbox spans all 4 columns, and the level row below starts after the indent
            // column.
            loggingBuilder.appendSpanned(loggingCheckBox, 4);
            loggingBuilder.nextLine();
            loggingBuilder.appendRow(loggingLevelLabel, loggingLevelCombo);
        }

        FormBuilder layoutBuilder = new FormBuilder("pref, lgap, left:pref, lgap, pref");
        // The enable checkbox spans label, gap and field columns of this five-column layout.
        layoutBuilder.appendSpanned(enableRuleCheckBox, 3);
        if (mode == 1) {
            FormBuilder b = new FormBuilder("pref, urgap, pref");
            b.append(inRadioButton);
            b.append(outRadioButton);
            trafficDirectionLabel = layoutBuilder.appendLabeled("Traffic Direction:", b.getPanel());
        }
        layoutBuilder.append("Source Service:", sourceServiceField);

        // Horizontal strip with the TCP/UDP note and an info button carrying sourceServiceTooltip.
        JPanel panel = new JPanel();
        JLabel label = new JLabel("(TCP or UDP service only)");
        panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
        panel.add(label);
        panel.add(new InfoOverlayButton(sourceServiceTooltip, 2));
        layoutBuilder.appendFull(panel);

        if (mode == 1) {
            FormBuilder b1 = new FormBuilder("pref, lgap, pref");
            b1.append(loggingIntervalField, secondsLabel);
            layoutBuilder.appendRow(loggingIntervalLabel, b1.getPanel());
            loggingIntervalField.setName("Logging Interval");
        }

        FormBuilder timeRangeBuilder = new FormBuilder("max(40dlu;pref), lgap, pref");
        timeRangeBuilder.appendRow(timeRangeCombo, browseTimeRangeButton);
        layoutBuilder.appendLabeled("Time Range:", timeRangeBuilder.getPanel());
        timeRangeCombo.setName("Time Range");

        // Everything from layoutBuilder goes into the collapsible section, while the logging block
        // is added to outerBuilder ahead of it.
        moreOptionsPane.setContentPane(layoutBuilder.getPanel());

        // loggingBuilder is null unless mode is 1.
        if (loggingBuilder != null) {
            outerBuilder.appendFull(loggingBuilder.getPanel());
        }

        outerBuilder.appendGap();
        outerBuilder.appendFull(moreOptionsPane);
    }

    @Override
    protected boolean isDefaultEditable() {
        return true;
    }

    /**
     * Loads a rule for editing, outside view mode.
     */
    public void loadRule(String name, int purpose, ExtendedAccessRule rule) {
        loadRuleData(name, purpose, rule, false);
    }

    /**
     * Fills the form in a fixed order: superclass fields, time range list, one-time listener
     * wiring, rule values, traffic direction and finally the collapse state. The time range list
     * is rebuilt before setTimeRange so the rule's range is already a combo item when it is
     * selected.
     */
    public void loadRuleData(String name, int purpose, ExtendedAccessRule rule, boolean viewMode) {
        super.loadRule(name, rule, viewMode);

        // Any of the mode bits 0x04, 0x08 or 0x10 triggers refreshAaaGroups.
        if((mode & 0x1c) != 0) {
            refreshAaaGroups();
        }

        // The combo is visible only while the existing-ACL button is selected, and the static flag
        // mirrors that choice.
        if (existingAclButton.isSelected()) {
            existingAclCombo.setVisible(true);
            predefinedServiceSelected = true;
        } else {
            existingAclCombo.setVisible(false);
            predefinedServiceSelected = false;
        }

        // Rebuilt on every load so newly defined ranges appear; the previous selection is
        // reapplied.
        setTimeRanges(policy.getPropertyHandler());

        // This handler rebuilds the combo with the name of every access list. It takes the first
        // entry of the list named by the first combo item as existingRule and seals that entry's
        // ACL. If that list's name contains "mpc", it also sets predefinedServiceSelected.
        if (!aclListenersAdded) {
        aclListenersAdded = true;
        existingAclButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                existingAclCombo.setVisible(true);
                existingAclCombo.removeAllItems();
                ExtendedAccessList[] accessList = policy.getZoneOne().getAccessLists();

                for(ExtendedAccessList acl : accessList) {
                    existingAclCombo.addItem(acl.getName());
                    ExtendedAccessRule[] aceList = acl.getEntries();
                    // Read after each addItem, so it always names the first list added, not the
                    // current acl. Only the loop pass for that first list sets existingRule; e.g.
                    // with lists A and B, selectedServiceName is "A" and B is only added to the
                    // combo.
                    selectedServiceName = existingAclCombo.getItemAt(0).toString();
                    if (acl.getName().equals(selectedServiceName)) {
                        // Looks up the entry whose id is the first entry's hash.
                        existingRule = acl.findEntryById(aceList[0].getMd5Hash2());
                        if (acl.getName().contains("mpc")) {
                            predefinedServiceSelected = true;
                        }
                        // Marks the chosen list sealed; loading a hand-entered rule later clears
                        // this flag on that rule's own list.
                        existingRule.getAccessList().setSealed(true);
                    }
                }
                // Source, destination, service, user and AAA group fields are disabled because the
                // rule comes from the chosen list.
                setRuleFieldsEnabled(false);
            }
        });

        // Choosing permit leaves existing-ACL mode: the button is cleared, the combo emptied and
        // hidden, and the static choice reset so that buildRule builds a new rule from the fields.
        permitButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e)     {
                existingAclButton.setSelected(false);
                existingAclCombo.removeAllItems();
                existingAclCombo.setVisible(false);
                existingRule = null;
                predefinedServiceSelected = false;
                selectedServiceName = null;
                setRuleFieldsEnabled(true);
            }
        });

        // Same reset as the permit handler.
        denyButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e)     {
                existingAclButton.setSelected(false);
                existingAclCombo.removeAllItems();
                existingAclCombo.setVisible(false);
                existingRule = null;
                predefinedServiceSelected = false;
                selectedServiceName = null;

                setRuleFieldsEnabled(true);
            }

        });

        existingAclCombo.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent ie) {
                // Only SELECTED events are handled; DESELECTED events are ignored.
                boolean i = ie.getStateChange() == ItemEvent.SELECTED ? true : false;
                if (i) {
                    ExtendedAccessList[] accessList = policy.getZoneOne().getAccessLists();
                    for(ExtendedAccessList acl : accessList) {
                        ExtendedAccessRule[] aceList= acl.getEntries();
                        selectedServiceName = existingAclCombo.getSelectedItem().toString();
                        // Matches by substring, not equality, and skips names containing "mpc".
                        // Selecting "in" matches both "in" and "inside", and the last match in
                        // array order becomes existingRule.
                        if ((acl.getName().contains(existingAclCombo.getSelectedItem().toString())) && (!(acl.getName().contains("mpc")))) {
                            existingRule = acl.findEntryById(aceList[0].getMd5Hash2());
                            predefinedServiceSelected = true;
                            existingRule.getAccessList().setSealed(true);
                        }
                    }
                }
            }
        });
        }

        // Hand-entered path: values come from rule, or defaults when rule is null.
        if (!(existingAclButton.isSelected())) {
            if (rule != null) {
                if (rule.isPermit()) {
                    permitButton.setSelected(true);
                    } else {
                    denyButton.setSelected(true);
                    }

                userField.setUser(rule.getUser());
                sourceGroupField.setAddresses(rule.getSrcSecurity());
                destGroupField.setAddresses(rule.getDstSecurity());
                sourceServiceField.setService(rule.getSourceService());
                descriptionField.setDescription(rule.getRemarks());

                // Clears the sealed flag that choosing this list as an existing ACL may have set.
                if (rule != null && rule.getAccessList() != null) {
                rule.getAccessList().setSealed(false);
                }
                enableRuleCheckBox.setSelected(rule.isActive());
                if (mode == 1) {
                    setLoggingSettings(rule.getRuleLogging());
                }

                setTimeRange(rule.getTimeRange());
                // A loaded hand-entered rule resets the static existing-ACL choice.
                predefinedServiceSelected = false;
                selectedServiceName = null;
            } else {
                permitButton.setSelected(true);
                predefinedServiceSelected = false;
                selectedServiceName = null;
                // Default interval of 300 seconds, the same value getLoggingSettings passes to the
                // validator.
                loggingIntervalField.setText(String.valueOf(300));
            }
        } else {
            // Existing-ACL path: fields come from existingRule chosen by the listeners, and its
            // list is selected in the combo by exact name match.
            if (existingRule != null) {
                ExtendedAccessList[] accessList = policy.getZoneOne().getAccessLists();
                ExtendedAccessList objAclName = existingRule.getAccessList();
                for(ExtendedAccessList acl : accessList) {
                    ExtendedAccessRule[] objAce = acl.getEntries();
                        if ((acl.getName().equals(objAclName.getName()))) {
                        existingAclCombo.setSelectedItem(acl.getName());
                        existingAclButton.setSelected(true);
                    }
                }
                if(existingRule.isPermit()) {
                    permitButton.setSelected(true);
                } else {
                    denyButton.setSelected(true);
                }

                userField.setUser(existingRule.getUser());
                sourceGroupField.setAddresses(existingRule.getSrcSecurity());
                destGroupField.setAddresses(existingRule.getDstSecurity());
                sourceServiceField.setService(existingRule.getSourceService());
                descriptionField.setDescription(existingRule.getRemarks());
                // Unlike the hand-entered path, the list of an existing rule stays sealed.
                objAclName.setSealed(true);
                enableRuleCheckBox.setSelected(existingRule.isActive());

                if (mode == 1) {
                    setLoggingSettings(existingRule.getRuleLogging());
                }
                setTimeRange(existingRule.getTimeRange());
            } else {
                permitButton.setSelected(true);
                loggingIntervalField.setText(String.valueOf(300));
            }
        }

        // A purpose of 2 selects Out; any other value selects In.
        if (purpose == 2) {
            outRadioButton.setSelected(true);
        } else {
            inRadioButton.setSelected(true);
        }

        // Collapses More Options for purposes other than 2 when there is no rule, or when the rule
        // is active with no time range, empty source service text and the 300-second interval.
        // Since && binds tighter than ||, the rule getters run only for a non-null rule. Otherwise
        // the section keeps its current state; e.g. an interval of 600 leaves it unchanged.
        if (purpose != 2 && (rule == null ||
                rule.isActive() && rule.getTimeRange().length() == 0
                        && sourceServiceField.getTextField().getText().length() == 0
                        && rule.getRuleLogging().getInterval() == 300)) {
            try {
                // A vetoed collapse is ignored and the section stays as it was.
                moreOptionsPane.setCollapsed(true);
            } catch (PropertyVetoException ex) {
                // Ignore
            }
        }
    }

    @Override
    public TrafficRule buildRule() {
        try {
            // The registry is in update mode 1 while super.buildRule runs. It is set back to 0
            // once that call ends.
            MainFrameController.currentDevice().getTdRegistry().setUpdateMode(1);
            TrafficRule baseObj;
            try {
                baseObj = super.buildRule();
            } finally {
                // The finally block restores update mode 0 even when super.buildRule throws.
                MainFrameController.currentDevice().getTdRegistry().setUpdateMode(0);
            }

            if (baseObj == null) {
                return null;
            }
            ExtendedAccessRule rule = null;
            ExtendedAccessList objAccessList = null;
            ExtendedAccessList aclName = null;
            ClassDefaultEntry sourceDefaultRule;

            // In existing-ACL mode the chosen existingRule is returned as is, after a
            // ClassDefaultEntry named after this panel is attached to its list.
            if (existingAclButton.isSelected()) {
                rule = existingRule;
                if (rule == null) {
                    return null;
                }
                aclName = rule.getAccessList();
                sourceDefaultRule = new ClassDefaultEntry(getName());
                sourceDefaultRule.attach(aclName);
            } else {
                int serviceIndex = serviceField.getIndex();
                // The source service index is the service field index plus one when the packet has
                // a service offset; e.g. index 2 with an offset gives 3.
                int offset = baseObj.getPacket().hasServiceOffset() ? 1 : 0;

                NetworkService srcService = sourceServiceField.buildService(baseObj.getPacket(), serviceIndex + offset);
                // The source address uses field type 1. If it is multiple, the destination uses
                // the source entry count plus one, so 3 source entries give type 4.
                int sourceAddrFieldType = 1;
                AbstractNetworkObject sourceAddr = sourceGroupField.getAddressRef(sourceAddrFieldType);
                if (sourceAddr != null && sourceAddr.isMultiple()) {
                    sourceAddrFieldType = sourceGroupField.getEntryCount() + 1;
                }
                AbstractNetworkObject destAddr = destGroupField.getAddressRef(sourceAddrFieldType);

                rule = new ExtendedAccessRule(permitButton.isSelected(),
                        baseObj.getSourceAddress(),
                        baseObj.getDestAddress(),
                        srcService,
                        baseObj.getPacket(),
                        userField.getUser(),
                        sourceAddr,
                        destAddr);
                rule.setTimeRange(getTimeRange());
                rule.setActive(enableRuleCheckBox.isSelected());

                // The rule is hidden when either the source or the destination address is flagged.
                if (baseObj.getSourceAddress().isFlagged() || baseObj.getDestAddress().isFlagged()) {
                    rule.setHidden(true);
                    } else {
                    rule.setHidden(false);
                }

                // Logging is stored only when mode is 1. getLoggingSettings may throw
                // IllegalArgumentException, which the catch below handles.
                if (mode == 1) {
                    rule.setRuleLogging(getLoggingSettings());
                }

                rule.setRemarks(descriptionField.getDescription());
                // For packet kind -6 the object group comes from the current selection in the
                // device's service object table.
                if (rule.getPacket().getKind() == -6) {
                    rule.setObjectGroup(
                        MainFrameController.currentDevice().getServiceObjectTable().getSelection().getObjectGroup());
                }
            }
            return rule;
        }
        catch (IllegalArgumentException e) {
            // Exceptions without a message, such as the interval check, return null here with no
            // dialog.
            if (e.getMessage() != null) {
                JOptionPane.showMessageDialog(this,
                    e.getMessage(), "Error",
                    JOptionPane.ERROR_MESSAGE);
            }
            return null;
        }
    }

    private void populateLoggingLevels() {
        // Index 0 is Default, so combo index i+1 holds LEVEL_NAMES[i]; setLoggingSettings and
        // getLoggingSettings rely on that offset of one.
        loggingLevelCombo.addItem("Default");
        for (int i = 0; i < LoggingConfig.LEVEL_NAMES.length; i++) {
            loggingLevelCombo.addItem(LoggingConfig.LEVEL_NAMES[i]);
        }
        LoggingControlsListener listener = new LoggingControlsListener();
        loggingCheckBox.addItemListener(listener);
        loggingLevelCombo.addItemListener(listener);
        // The listener is added before the checkbox is selected, so this change fires it and sets
        // the initial enabled states.
        loggingCheckBox.setSelected(true);

        loggingLevelCombo.setToolTipText(
            "<html><table border=1><tr><td><b>Value</b></td><td><b>Description</b></td></tr>" +
            "<tr><td valign=top>Default</td><td valign=top>" +
            "Syslog 106023 is generated when an IP packet is denied by the ACL.</td></tr>" +
            "<tr><td valign=top>Emergencies (0)<br>Alerts (1)<br>Critical (2)<br>" +
            "Errors (3)<br>Warnings (4)<br>Notifications (5)<br>Informational (6)<br>" +
            "Debugging (7)</td><td valign=top>" +
            "Syslog 106100 is generated when an IP packet matches the ACL.<br>" +
            "The message level depends on the logging level set.<br>" +
            "Default logging level is " + "Informational." + "</td></tr>" +
            "<tr><td valign=top>Uncheck<br>Enable Logging</td><td valign=top>" +
            "Disable logging by the ACL.</td></tr></table></html>");
    }


    public void setLoggingSettings(LoggingSettings loggingSettings) {
        // Mode 1 unchecks logging and every other mode checks it. Only mode 2 restores level and
        // interval: level L selects combo index L+1, e.g. level 6 selects index 7. Other modes
        // reset the interval text to 300 and leave the level combo unchanged.
        loggingCheckBox.setSelected(loggingSettings.getMode() != 1);
        if (loggingSettings.getMode() == 2) {
            loggingLevelCombo.setSelectedIndex(loggingSettings.getLevel() + 1);
            loggingIntervalField.setText(String.valueOf(loggingSettings.getInterval()));
        } else {
            loggingIntervalField.setText(String.valueOf(300));
        }
    }

    public LoggingSettings getLoggingSettings() {
        LoggingSettings rv = new LoggingSettings();
        // Inverse of setLoggingSettings: unchecked gives mode 1, Default gives mode 0 with no
        // level or interval, and any other entry gives mode 2 with level index-1, e.g. index 7
        // gives level 6.
        if (loggingCheckBox.isSelected()) {
            int level = loggingLevelCombo.getSelectedIndex();
            rv.setMode(level == 0 ? 0 : 2);
            if (level != 0) {
                rv.setLevel(level - 1);
                // The field is checked against 1 to 600 with 300 passed as the default. A false
                // result throws an IllegalArgumentException without a message, which buildRule
                // turns into a null result.
                if (!InputValidator.validateRange(this,
                                                       loggingIntervalField,
                                                       1L,
                                                       600L,
                                                       300L)) {
                    throw new IllegalArgumentException();
                }
                // Parsed only after validation, so the text is a number in range.
                int interval = Integer.parseInt(loggingIntervalField.getText().trim());
                rv.setInterval(interval);
            }
        }
        else {
            rv.setMode(1);
        }
        return rv;
    }

    public void setTimeRanges(TimeRangeCollection timeRanges) {
        Object selectedItem = timeRangeCombo.getSelectedItem();

        // Index 0 is always a blank entry meaning no time range, and getTimeRange maps it back to
        // an empty string. A remembered name that is no longer listed leaves the blank entry
        // selected.
        timeRangeCombo.removeAllItems();
        timeRangeCombo.addItem("");
        for (TimeRange3 tr : timeRanges) {
            timeRangeCombo.addItem(tr.getName());
        }
        if (selectedItem != null) {
            timeRangeCombo.setSelectedItem(selectedItem);
        }
    }

    public void setTimeRange(String timeRange) {
        // A null or empty name leaves the current selection unchanged.
        if (timeRange != null && timeRange.length() > 0) {
            timeRangeCombo.setSelectedItem(timeRange);
        }
    }

    public String getTimeRange() {
        int index = timeRangeCombo.getSelectedIndex();
        // Both the blank entry and no selection give an empty string.
        if (index == 0 || index == -1) {
            return "";
        } else {
            return (String) timeRangeCombo.getItemAt(index);
        }
    }

    /**
     * Opens TimeRangePanel with the current range preselected.
     */
    public void browseTimeRange() {
        TimeRangePanel panel = new TimeRangePanel(false, getContext());

        panel.setPdmData(MainFrameController.currentDevice());
        panel.selectByName(getTimeRange());

        int retval = DialogHelper.showDialog(
            this, "Browse Time Range", panel, panel);

        // Refreshed even when the dialog is not accepted, so ranges created inside it appear in
        // the combo; only a return value of 1 applies the chosen name.
        setTimeRanges(MainFrameController.currentDevice().getPropertyHandler());
        if (retval == 1) {
            String trName = panel.getSelectedName();
            if (trName != null) {
                timeRangeCombo.setSelectedItem(trName);
            }
        }
    }

    /**
     * Enables the level controls only when logging is checked, and the interval controls only when
     * a level other than Default (index 0) is also chosen. getLoggingSettings reads the interval
     * in the same case only.
     */
    class LoggingControlsListener implements ItemListener {
        @Override
        public void itemStateChanged(ItemEvent e) {
            boolean loggingEnabled = loggingCheckBox.isSelected();
            int loggingLevel = loggingLevelCombo.getSelectedIndex();
            loggingLevelLabel.setEnabled(loggingEnabled);
            loggingLevelCombo.setEnabled(loggingEnabled);

            boolean intervalEnable = loggingEnabled && loggingLevel != 0;
            loggingIntervalLabel.setEnabled(intervalEnable);
            loggingIntervalField.setEnabled(intervalEnable);
            secondsLabel.setEnabled(intervalEnable);
        }
    }

    /**
     * Backed by the static field, so every instance sees the same value.
     */
    public String getSavedTimeRange() {
        return savedTimeRange;
    }

    public void setSavedTimeRange(String savedTimeRange) {
        AclRuleOptionsPanel.savedTimeRange = savedTimeRange;
    }

    /**
     * Disabled by the existing-ACL handler and re-enabled by the permit and deny handlers.
     */
    private void setRuleFieldsEnabled(boolean enable) {
        sourceField.setEnabled(enable);
        sourceGroupField.setEnabled(enable);
        destGroupField.setEnabled(enable);
        destField.setEnabled(enable);
        serviceField.setEnabled(enable);
        userField.setEnabled(enable);
        aaaGroupCombo.setEnabled(enable);
    }
}
