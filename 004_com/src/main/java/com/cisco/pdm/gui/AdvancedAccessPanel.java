/*
 * Provides an editing panel for three kinds of firewall settings: the deny-flow limit, the alert
 * interval for the deny-flow syslog message, and the per-user-override flag on each interface's
 * inbound ACL. The constructor first picks the deny-flow limit and captures the device's current
 * values, then builds the layout, fills the syslog text, wires listeners and fills the interface
 * table. Each table row keeps its override state as an Integer on the interface cell. Button
 * presses flip only that stored state. The device is changed only in pdmValidate, which checks
 * both fields, writes any values that differ and applies the row states to the ACLs, setting the
 * changed flag.
 */
package com.cisco.pdm.gui;

import com.cisco.pdm.gui.widgets.Labelled;
import com.cisco.pdm.gui.widgets.PromptDialog;
import com.cisco.pdm.gui.widgets.SimpleWidget;
import com.cisco.pdm.gui.m.widget.SizedWidget;
import com.cisco.pdm.pdmdata.AccessControlList;
import com.cisco.pdm.pdmdata.FirewallConfig;
import com.cisco.pdm.pdmdata.Interface;

import java.awt.Button;
import java.awt.Dimension;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.MessageFormat;

public class AdvancedAccessPanel extends Panel implements Labelled,
                                                          ActionListener, ItemListener {
    symantec.itools.widgets.AlignedLabel denyFlowDescription = new symantec.itools.widgets.AlignedLabel();
    Label maxDenyFlowsLabel = new Label();
    SizedWidget maxDenyFlowsField = new SizedWidget(4);
    symantec.itools.widgets.AlignedLabel syslogDescription = new symantec.itools.widgets.AlignedLabel();
    Label alertIntervalLabel = new Label();
    SizedWidget alertIntervalField = new SizedWidget(4);
    Label secondsLabel = new Label();
    /**
     * Upper bound for Maximum Deny-flows. It is chosen in the constructor from platform and
     * license, then shown in the description text and enforced by pdmValidate.
     */
    private int maxDenyFlowLimit;
    /**
     * Only ever set to true in this class, by pdmValidate when it writes a value to the device. It
     * is read through isChanged.
     */
    private boolean changed;
    /**
     * Device values captured at construction and used only to prefill the two text fields in
     * initComponents.
     */
    private int savedMaxDenyFlows;
    private int savedAlertInterval;
    symantec.itools.widgets.BorderedPanel advancedLoggingGroup = new symantec.itools.widgets.BorderedPanel();
    symantec.itools.widgets.AlignedLabel loggingNoteLabel = new symantec.itools.widgets.AlignedLabel();
    symantec.itools.widgets.AlignedLabel perUserOverrideNote = new symantec.itools.widgets.AlignedLabel();
    symantec.itools.widgets.BorderedPanel perUserOverrideGroup = new symantec.itools.widgets.BorderedPanel();
    SimpleWidget interfaceTable = new SimpleWidget();
    Button enableButton = new Button();
    Button disableButton = new Button();



    // table column states
    public static final int STATE_ENABLED = 1; // perUserOverride is enabled
    public static final int STATE_DISABLED = 2; // perUserOverride is disabled
    public static final int STATE_NOT_APPLICABLE = 3; // access-list is not configured

    private static final String CONFIGURED = "Configured";
    private static final String NOT_CONFIGURED = "Not Configured";

    // the columns that appear in the table
    static int columnCounter = 0;
    /**
     * Column indexes come from the shared static counter in declaration order, giving interface 0,
     * inbound ACL 1 and per-user override 2. Reordering these lines reorders the columns, which
     * must stay in step with the headings set in initComponents.
     */
    private static final int COLUMN_INTERFACE = columnCounter++;
    private static final int COLUMN_INBOUND_ACL = columnCounter++;
    private static final int COLUMN_PER_USER_OVERRIDE = columnCounter++;


    //Construct the panel
    AdvancedAccessPanel() {
        FirewallConfig device = AppContext.getDevice();

        // determine the maximum deny flow limit
        if (device.isFwsmPlatform()) {
            // The FWSM platform is checked first, so it gets 4096 whatever its license. Otherwise
            // an unlimited license gives 4096, a medium license 1024, and anything else 256.
            maxDenyFlowLimit = 4096;
        } else if (device.isLicenseUnlimited()) {
            maxDenyFlowLimit = 4096;
        } else if (device.isLicenseMedium()) {
            maxDenyFlowLimit = 1024;
        } else {
            maxDenyFlowLimit = 256;
        }
        // These must be read before initComponents, which copies them into the fields.
        savedMaxDenyFlows = device.getConnectionLimit();
        savedAlertInterval = device.getAlertInterval();

        try {
            // initComponents puts maxDenyFlowLimit into the description text, so the limit must
            // already be set at this point.
            initComponents();
            // set alert interval description text
            String text = syslogDescription.getText();
            int min = 1;
            int max = 3600;
            int defVal = 300;
            // Fills {0}, {1} and {2} in the text set by initComponents, giving "between 1 and 3600
            // seconds. The default value is 300." The 1 to 3600 range matches the check in
            // pdmValidate.
            text = MessageFormat.format(text, new String[] { String.valueOf(min),
                                        String.valueOf(max), String.valueOf(defVal)
                                        });
            syslogDescription.setText(text);
        } catch (Exception e) {
            // A failure during layout is only printed. Listeners and table contents are still set
            // up below.
            e.printStackTrace();
        }
        registerListeners();
        populateTable();
       }

       /**
        * Both buttons and table action events go to actionPerformed, which flips the state. Table
        * selection changes go to itemStateChanged, which only refreshes the buttons.
        */
       private void registerListeners() {
           enableButton.addActionListener(this);
           disableButton.addActionListener(this);
           interfaceTable.addActionListener(this);
           interfaceTable.addItemListener(this);
       }

       /**
        * Rebuilds the table from the device's active interfaces, writing each non-null interface
        * at the row equal to its array index. It then selects row 0 and sets the buttons to match
        * that row.
        */
       private void populateTable() {
           interfaceTable.clear();
    FirewallConfig device = AppContext.getDevice();
           Interface[] interfaces = device.getActiveInterfaces();
           int state = STATE_NOT_APPLICABLE;// assume nothing is configured
           Interface interfaceTmp = null;


           // Both buttons start disabled, so they stay off when no row ends up selected, because
           // toggleSelectedRow then returns early.
           enableButton.setEnabled(false);
           disableButton.setEnabled(false);

    for (int i = 0; i < interfaces.length; i++) {
        interfaceTmp = interfaces[i];
                if (interfaceTmp == null) {
                    continue;
                }
                state = getOverrideState(interfaceTmp);
                setRowValues(i, interfaceTmp.getNameIf(), state);
            }
            if (interfaceTable.rowCount() > 0) {
                interfaceTable.selectRow(0);
            }
            // Passing false refreshes the buttons for the selected row without changing its state.
            toggleSelectedRow(false);
       }

       public void actionPerformed(ActionEvent ae) {
            // Any action flips the selected row's state. Only the button leading away from the
            // current state is enabled, so pressing it moves to the other state.
            toggleSelectedRow(true);
       }

       public void itemStateChanged(ItemEvent ie) {
            toggleSelectedRow(false);
       }

       private void setRowValues(int row, String interfaceName, int state) {
           // The state is stored as the value of the interface cell, separate from its text.
           // toggleSelectedRow and pdmValidate read it back through cellValue.
           interfaceTable.setCell(row, COLUMN_INTERFACE, interfaceName, new Integer(state));
           switch (state) {
               case STATE_ENABLED:
                   interfaceTable.setCell(row, COLUMN_INBOUND_ACL, (Object) CONFIGURED);
                   interfaceTable.setCell(row, COLUMN_PER_USER_OVERRIDE, (Object) "Enabled");
                   break;
               case STATE_DISABLED:
                   interfaceTable.setCell(row, COLUMN_INBOUND_ACL, (Object) CONFIGURED);
                   interfaceTable.setCell(row, COLUMN_PER_USER_OVERRIDE, (Object) "Disabled");
                   break;
    // Any unknown state is shown the same way as not applicable.
    case STATE_NOT_APPLICABLE:
    default:
                   interfaceTable.setCell(row, COLUMN_INBOUND_ACL, (Object) NOT_CONFIGURED);
                   interfaceTable.setCell(row, COLUMN_PER_USER_OVERRIDE, (Object) "Not Applicable");
                   break;
           }
       }

       /*
        * pass true as a parameter when user pressed a button.
        * button press is equivalent to a row selection
        */
       private void toggleSelectedRow(boolean switchState) {
           // A result of -1 means no row is selected. In that case the buttons keep whatever
           // enabled state they had.
           int row = interfaceTable.getSelectedRow();
           if (row == -1) {
               return;// no selected row
           }
           Integer stateInt = (Integer)interfaceTable.cellValue(row, COLUMN_INTERFACE);
           if (stateInt == null) {
               return;
           }
           String interfaceName = interfaceTable.getCellText(row, COLUMN_INTERFACE);
           int newState = stateInt.intValue();
           // Enabled and disabled swap with each other, while not applicable stays unchanged. Only
           // the table row is updated; the device is left alone until pdmValidate.
           if (switchState) {
            // the button press switches the state
            if (newState == STATE_ENABLED) {
                newState = STATE_DISABLED;
            } else if (newState == STATE_DISABLED) {
                newState = STATE_ENABLED;
            }
               // update row with new values
               setRowValues(row, interfaceName, newState);
           }
           updateButtons(newState);
       }

       /**
        * Enables only the button that would move away from the given state. Both buttons stay
        * disabled for not applicable or unknown states.
        */
       private void updateButtons(int state) {
           switch (state) {
            case STATE_ENABLED:
                   enableButton.setEnabled(false);
                   disableButton.setEnabled(true);
                   break;
            case STATE_DISABLED:
                   enableButton.setEnabled(true);
                   disableButton.setEnabled(false);
                   break;
            case STATE_NOT_APPLICABLE:
               default:
                   enableButton.setEnabled(false);
                   disableButton.setEnabled(false);
                   break;
           }
       }

       //Component initialization
    void initComponents() throws Exception {
        // A null layout means every component below is placed by the absolute bounds it is given.
        setLayout(null);
        setSize(new Dimension(515, 549));
        // The limit is fixed into this text once, when the panel is built.
        denyFlowDescription.setText(
                "To prevent unlimited consumption of memory and CPU caused by a Denial of Service attack, a limit is placed on the total number of concurrent deny-flows that are created from all the access rules.  When the limit is exceeded, no new deny-flow are created until the existing deny-flows age out.  Specify a value between 1 and "
                + maxDenyFlowLimit + ".");
        advancedLoggingGroup.setTitle("Advanced Logging Setting");
        advancedLoggingGroup.setOption(0);
        advancedLoggingGroup.setBounds(new Rectangle(10, 10, 494, 254));
        advancedLoggingGroup.setLayout(null);
        perUserOverrideGroup.setLayout(null);
        denyFlowDescription.setBounds(new Rectangle(9, 0, 461, 76));
        maxDenyFlowsLabel.setText("Maximum Deny-flows:");
        maxDenyFlowsLabel.setBounds(new Rectangle(50, 65, 139, 28));
        maxDenyFlowsField.setText(String.valueOf(savedMaxDenyFlows));
        maxDenyFlowsField.setBounds(new Rectangle(194, 66, 60, 28));
        // The {0}, {1} and {2} placeholders are replaced in the constructor right after this
        // method returns.
        syslogDescription.setText("Syslog message 106101 is generated to alert the condition of reaching the maximum deny-flow limit.  To limit the rate of the syslog message, configure a time interval between {0} and {1} seconds.  The default value is {2}.");
        syslogDescription.setBounds(new Rectangle(10, 104, 461, 58));
        alertIntervalLabel.setText("Alert Interval:");
        alertIntervalLabel.setBounds(new Rectangle(66, 174, 130, 28));
        alertIntervalField.setText(String.valueOf(savedAlertInterval));
        loggingNoteLabel.setText("Configure the following options only if you have logging enabled on one or more access rules.");
        loggingNoteLabel.setBounds(new Rectangle(20, 20, 450, 50));
        perUserOverrideNote.setBounds(new Rectangle(11, 0, 452, 97));
        perUserOverrideNote.setText("If the per user override feature is enabled on the inbound ACL, the ACL provided by a RADIUS server replaces the access-list configured on that interface.  If the per user override feature is disabled, the ACL provided by a RADIUS server is combined with the access list configured on that interface.  If the inbound ACL not configured for the interface, per user override cannot be configured.");
        perUserOverrideGroup.setTitle("Per User Override Setting");
        perUserOverrideGroup.setOption(0);
        perUserOverrideGroup.setBounds(new Rectangle(9, 260, 497, 280));
        add(advancedLoggingGroup, null);
        advancedLoggingGroup.add(maxDenyFlowsField, null);
        advancedLoggingGroup.add(maxDenyFlowsLabel, null);
        advancedLoggingGroup.add(secondsLabel, null);
        advancedLoggingGroup.add(alertIntervalLabel, null);
        advancedLoggingGroup.add(alertIntervalField, null);
        advancedLoggingGroup.add(syslogDescription, null);
        advancedLoggingGroup.add(denyFlowDescription, null);
        add(perUserOverrideGroup, null);
        alertIntervalField.setBounds(new Rectangle(197, 170, 60, 28));
        secondsLabel.setText("seconds");
        secondsLabel.setBounds(new Rectangle(261, 170, 60, 28));
        interfaceTable.setBounds(new Rectangle(11, 95, 354, 150));
        interfaceTable.setHeadings(new String[] {"Interface", "Inbound ACL", "Per User Override"});
        interfaceTable.setColumnAlignments(new String[] {"Left", "Left", "Left"});
        enableButton.setLabel("Enable");
        enableButton.setBounds(new Rectangle(385, 98, 70, 25));
        disableButton.setLabel("Disable");
        perUserOverrideGroup.add(interfaceTable);
        // The note goes into the group's content panel, while the table and buttons are added to
        // the group directly.
        perUserOverrideGroup.getContentPanel().add(perUserOverrideNote, null);
        perUserOverrideGroup.add(disableButton);
        perUserOverrideGroup.add(enableButton);
        disableButton.setBounds(new Rectangle(386, 130, 70, 25));
    }

    /**
     * Each field is parsed, and unparsable text becomes 0, which fails the range check. For
     * example, "abc" in Maximum Deny-flows gives 0, shows the error and returns false. Both checks
     * run before any device write, so invalid input leaves the device unchanged.
     */
    public boolean pdmValidate() {
        int maxDenyFlows;
        try {
            maxDenyFlows = Integer.parseInt(maxDenyFlowsField.getText());
        } catch (NumberFormatException invalid) {
            maxDenyFlows = 0;
        }
        if (maxDenyFlows < 1 || maxDenyFlows > maxDenyFlowLimit) {
            PromptDialog.displayMessage(this,
                                     "Maximum Deny-flows is invalid.  Please specify a value between 1 and " +
                                     maxDenyFlowLimit + ".",
                                     2);
            return false;
        }

        int alertInterval = 0;
        try {
            alertInterval = Integer.parseInt(alertIntervalField.getText());
        } catch (NumberFormatException invalid) {
            alertInterval = 0;
        }
        if (alertInterval < 1 || alertInterval > 3600) {
            PromptDialog.displayMessage(this, "Alert Interval is invalid.  Please specify a value between 1 and 3600.", 2);
            return false;
        }

        FirewallConfig device = AppContext.getDevice();
        // Compared against the device's current value rather than the value captured at
        // construction, so only real differences set changed.
        if (maxDenyFlows != device.getConnectionLimit()) {
            device.setConnectionLimit(maxDenyFlows);
            changed = true;
        }
        if (alertInterval != device.getAlertInterval()) {
            device.setAlertInterval(alertInterval);
            changed = true;
        }

        int rowCount = interfaceTable.rowCount();
        int state = STATE_NOT_APPLICABLE;
        String interfaceName = null;
        Integer tempInt = null;
        Interface i = null;
        for (int j = 0; j < rowCount; j ++) {
            // get interface name from table
            interfaceName = interfaceTable.getCellText(j, COLUMN_INTERFACE);
            tempInt = (Integer)interfaceTable.cellValue(j, COLUMN_INTERFACE);
            if (interfaceName == null || tempInt == null) {
                continue;
            }
            state = tempInt.intValue();
            // get the interface object from device
            i = device.findInterfaceByNameliteral(interfaceName);
            if (i == null) {
                continue;
            }
            // Acts only when the row's state differs from the ACL's current state. The ACL setter
            // is called only for enabled and disabled states.
            if (getOverrideState(i) != state) {
                changed = true;
                if (state == STATE_ENABLED) {
                    setPerUserOverride(i, true);
                } else if (state == STATE_DISABLED) {
                    setPerUserOverride(i, false);
                }
            }
        }
        return true;
    }

    /**
     * Get perUserOverride state of the passed interface.
     *
     */
    private int getOverrideState(Interface interfaceObj) {
        // Returns not applicable for a null interface, a missing ACL, or an ACL with zero rules.
        // Otherwise it maps the ACL's override flag to enabled or disabled.
        int state = STATE_NOT_APPLICABLE;
        if (interfaceObj != null) {
            AccessControlList acl = interfaceObj.getAccessControlAcl(1);
            if (acl == null || acl.getRuleCount() == 0) {
                state = STATE_NOT_APPLICABLE;
            } else {
                state = acl.isPerUserOverride() ? STATE_ENABLED : STATE_DISABLED;
            }
        }
        return state;
    }

    /**
     * Sets perUserOverride value of the passed interface
     *
     */
    private void setPerUserOverride(Interface interfaceObj, boolean state) {
        // Does nothing for a null interface or a missing ACL. Unlike getOverrideState, it does not
        // check the rule count.
        if (interfaceObj != null) {
            AccessControlList acl = interfaceObj.getAccessControlAcl(1);
            if (acl == null) {
                return;
            }
            acl.setPerUserOverride(state);
        }
    }

    public boolean pdmCancel() {
        // Nothing needs undoing on cancel, because only pdmValidate writes to the device.
        return true;
    }

    /**
     * Implements the PDM Labeled interface.
     */
    public String pdmGetHelpURL() {
        return "advanced_access_rule_config";
    }

    public boolean isChanged() {
        return changed;
    }
}
