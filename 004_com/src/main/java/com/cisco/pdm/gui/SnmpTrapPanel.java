/*
 * Shows SNMP trap checkboxes and moves their state to and from the device's SnmpConfig.
 * loadSettings copies the config's four trap-keyword vectors, ticks each checkbox whose keyword
 * appears, and reads the syslog-traps flag. pdmValidate rebuilds those vectors from the checkboxes
 * and asks confirmTrapLevels whether the syslog flag agrees with the "history" logging
 * destination; only then does it write everything back. loadSettings must run before pdmValidate,
 * because the vectors stay null until it does. Any checkbox toggle sets a dirty flag that
 * isChanged reports.
 */
package com.cisco.pdm.gui;

import com.cisco.pdm.gui.widgets.FrameDialog;
import com.cisco.pdm.gui.widgets.Labelled;
import com.cisco.pdm.pdmdata.config.LoggingTarget;
import com.cisco.pdm.pdmdata.config.SnmpConfig;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

public class SnmpTrapPanel implements Labelled, ItemListener {
    public static final String title = "SNMP Trap Configuration";
    private SnmpTrapsPanel panel = new SnmpTrapsPanel();
    /**
     * Dirty flag: itemStateChanged sets it and only registerListeners clears it, so once a
     * checkbox toggles it stays true for the life of this object.
     */
    private boolean changed;

    /**
     * Working copies of the config's trap lists: levelValues holds general traps, messageValues
     * entity traps, trapValues IPsec traps and eventValues remote-access traps.
     */
    private Vector levelValues;
    private Vector messageValues;
    private Vector trapValues;
    private Vector eventValues;
    private boolean syslogTrapsEnabled;

    public SnmpTrapPanel()
    {
        registerListeners();
    }

    private void registerListeners() {
        // All eleven checkboxes report to itemStateChanged; a checkbox added to SnmpTrapsPanel
        // must also be registered here, or toggling it will not affect isChanged.
        panel.authenticationCheckbox.addItemListener(this);
        panel.coldStartCheckbox.addItemListener(this);
        panel.linkDownCheckbox.addItemListener(this);
        panel.linkUpCheckbox.addItemListener(this);
        panel.syslogTrapsCheckbox.addItemListener(this);

        panel.configChangeCheckbox.addItemListener(this);
        panel.fruInsertCheckbox.addItemListener(this);
        panel.fruRemoveCheckbox.addItemListener(this);
        panel.startCheckbox.addItemListener(this);
        panel.stopCheckbox.addItemListener(this);
        panel.sessionThresholdCheckbox.addItemListener(this);

        changed = false;
    }

    public SnmpTrapsPanel getPanel() {
        return panel;
    }

    public boolean isChanged()  {
        return changed;
    }

    public void loadSettings() {
        SnmpConfig config = AppContext.getDevice().getConfigSet().getSnmpConfig();

        // In single-context mode with a non-firewall current context, the entity MIB group is
        // disabled; in every other case its enabled state is left as it was.
        if (!AppContext.getMainInstance().isMultiContextMode() && !AppContext.getMainInstance().isCurrentContextFirewall())
            FeatureFlags.setContainerEnabled(panel.entityMibGroup, false);

        // The lists are cloned, so pdmValidate empties and refills copies rather than the vectors
        // the config handed out.
        levelValues = (Vector) config.getGeneralTraps().clone();
        messageValues = (Vector) config.getEntityTraps().clone();
        trapValues = (Vector) config.getIpsecTraps().clone();
        eventValues = (Vector) config.getRemoteAccessTraps().clone();

        syslogTrapsEnabled = config.isSyslogEnabled();

        int size = levelValues.size();
        Object temp;

        // Each keyword is compared with the group-1 keyword for each general trap constant, and a
        // match ticks that checkbox. Only true is ever set here, so a checkbox whose keyword is
        // absent keeps whatever state it already had. Keywords that match no checkbox are ignored.
        for (int x=0; x < size; x++) {
            temp = levelValues.elementAt(x);
            if (temp.equals(SnmpConfig.getTrapKeyword(1,
                                                   SnmpConfig.SNMP_AUTHENTICATION))) {
                panel.authenticationCheckbox.setState(true);
            } else if (temp.equals(SnmpConfig.getTrapKeyword(1,
                                                          SnmpConfig.SNMP_LINKUP))) {
                panel.linkUpCheckbox.setState(true);
            } else if (temp.equals(SnmpConfig.getTrapKeyword(1,
                                                          SnmpConfig.SNMP_LINKDOWN))) {
                panel.linkDownCheckbox.setState(true);
            } else if (temp.equals(SnmpConfig.getTrapKeyword(1,
                                                          SnmpConfig.SNMP_COLDSTART))) {
                panel.coldStartCheckbox.setState(true);
            }
        }

        panel.syslogTrapsCheckbox.setState(syslogTrapsEnabled);

        size = trapValues.size();

        // The group number passed to getTrapKeyword (3 here, 4 and 5 below) must match the one
        // pdmValidate uses when rebuilding the same list, or loaded keywords will not match.
        for (int x=0; x < size; x++) {
            temp = trapValues.elementAt(x);

            if (temp.equals(SnmpConfig.getTrapKeyword(3,
                                                   SnmpConfig.IPSEC_START))) {
                panel.startCheckbox.setState(true);
            } else if (temp.equals(SnmpConfig.getTrapKeyword(3,
                                                          SnmpConfig.IPSEC_STOP))) {
                panel.stopCheckbox.setState(true);
            }
        }

        size = messageValues.size();

        for (int x=0; x < size; x++) {
            temp = messageValues.elementAt(x);
            if (temp.equals(SnmpConfig.getTrapKeyword(4,
                                                   SnmpConfig.ENTITY_CONFIG_CHANGE))) {
                panel.configChangeCheckbox.setState(true);
            } else if (temp.equals(SnmpConfig.getTrapKeyword(4,
                                                          SnmpConfig.ENTITY_FRU_INSERT))) {
                panel.fruInsertCheckbox.setState(true);
            } else if (temp.equals(SnmpConfig.getTrapKeyword(4,
                                                          SnmpConfig.ENTITY_FRU_REMOVE))) {
                panel.fruRemoveCheckbox.setState(true);
            }
        }

        size = eventValues.size();

        for (int x=0; x < size; x++) {
            temp = eventValues.elementAt(x);

            if (temp.equals(SnmpConfig.getTrapKeyword(5,
                                                   SnmpConfig.REMOTE_ACCESS_SESSION_THRESHOLD))) {
                panel.sessionThresholdCheckbox.setState(true);
            }
        }
    }

    /**
     * Validates and saves in one step. It returns false, leaving SnmpConfig unwritten, when the
     * user declines the confirmation, and returns true after writing all five settings.
     */
    public boolean pdmValidate() {
        // Emptying first means each list ends up holding exactly the ticked checkboxes' keywords
        // in a fixed order; for general traps that order is authentication, link up, link down,
        // cold start.
        levelValues.removeAllElements();
        messageValues.removeAllElements();
        trapValues.removeAllElements();
        eventValues.removeAllElements();
        syslogTrapsEnabled = false;

        if (panel.authenticationCheckbox.getState() == true) {
            levelValues.addElement(SnmpConfig.getTrapKeyword(1,
                                                          SnmpConfig.SNMP_AUTHENTICATION));
        }

        if (panel.linkUpCheckbox.getState() == true) {
            levelValues.addElement(SnmpConfig.getTrapKeyword(1,
                                                          SnmpConfig.SNMP_LINKUP));
        }

        if (panel.linkDownCheckbox.getState() == true) {
            levelValues.addElement(SnmpConfig.getTrapKeyword(1,
                                                          SnmpConfig.SNMP_LINKDOWN));
        }

        if (panel.coldStartCheckbox.getState() == true) {
            levelValues.addElement(SnmpConfig.getTrapKeyword(1,
                                                          SnmpConfig.SNMP_COLDSTART));
        }

        if (panel.startCheckbox.getState() == true) {
            trapValues.addElement(SnmpConfig.getTrapKeyword(3,
                                                         SnmpConfig.IPSEC_START));
        }

        if (panel.stopCheckbox.getState() == true) {
            trapValues.addElement(SnmpConfig.getTrapKeyword(3,
                                                         SnmpConfig.IPSEC_STOP));
        }

        if (panel.configChangeCheckbox.getState() == true) {
            messageValues.addElement(SnmpConfig.getTrapKeyword(4,
                                                            SnmpConfig.ENTITY_CONFIG_CHANGE));
        }

        if (panel.fruInsertCheckbox.getState() == true) {
            messageValues.addElement(SnmpConfig.getTrapKeyword(4,
                                                            SnmpConfig.ENTITY_FRU_INSERT));
        }

        if (panel.fruRemoveCheckbox.getState() == true) {
            messageValues.addElement(SnmpConfig.getTrapKeyword(4,
                                                           SnmpConfig.ENTITY_FRU_REMOVE));
        }

        if (panel.sessionThresholdCheckbox.getState() == true) {
           eventValues.addElement(SnmpConfig.getTrapKeyword(5,
                                                           SnmpConfig.REMOTE_ACCESS_SESSION_THRESHOLD));
        }

        // The check runs after the lists are rebuilt but before the config is touched. On refusal
        // the working lists already reflect the checkboxes, but nothing reaches SnmpConfig.
        if (confirmTrapLevels() == false) {
            return false;
         }

        // The syslog flag was reset to false above and is taken from the checkbox only after the
        // user has confirmed.
        syslogTrapsEnabled = panel.syslogTrapsCheckbox.getState();

        SnmpConfig config = AppContext.getDevice().getConfigSet().getSnmpConfig();
        config.setGeneralTraps(levelValues);
        config.setSyslogEnabled(syslogTrapsEnabled);
        config.setEntityTraps(messageValues);
        config.setIpsecTraps(trapValues);
        config.setRemoteAccessTraps(eventValues);

        return true;
    }

    /**
     * Compares the syslog-traps checkbox with the kind of the "history" logging destination. A
     * ticked box with kind 0, or an unticked box with any other kind, shows a warning dialog, and
     * a dialog result of 0 makes this return false. When the two agree, no dialog appears and it
     * returns true.
     */
    boolean confirmTrapLevels() {
        LoggingTarget hist = (LoggingTarget) AppContext.getDevice().getConfigSet().getLoggingConfig().getDestinations().get("history");
        int temp;

        if ((panel.syslogTrapsCheckbox.getState() == true) && (hist.getKind() == 0)) {
            // The two warnings differ in their message text and in the level argument passed (0
            // here, 1 in the second branch).
            temp = FrameDialog.showLevelMessageWithButtons(panel,
                                                           "Different trap / level settings",
                                                           "You have \"Enable syslog traps\" enabled, but the level is disabled. No messages will be sent based on this configuration. Do you want to continue?",
                                                           0 , "OK", "Cancel", null, null, null);

            if (temp == 0) {
                return false;
            }

        } else if ((panel.syslogTrapsCheckbox.getState() == false) &&
                   (hist.getKind() != 0)) {
            temp = FrameDialog.showLevelMessageWithButtons(panel,
                                                           "Different trap / level settings",
                                                           " You have \"Enable syslog traps\" disabled, but a level is specified. No messages will be sent based on this configuration. Do you want to continue?",
                                                           1 , "OK", "Cancel", null, null, null);

            if (temp == 0) {
                return false;
            }

        }
        return true;
    }

    /**
     * Any item event marks the panel changed, even toggling a box back to its earlier state. AWT's
     * Checkbox.setState raises no item event, so loadSettings does not set the flag.
     */
    public void itemStateChanged(ItemEvent e) {
        changed = true;
    }

    /**
     * Cancel never blocks. Nothing needs undoing, because checkbox states reach the config only
     * through pdmValidate.
     */
    public boolean pdmCancel() {
        return true;
    }

    /**
     * Returns a fixed help topic identifier for this panel.
     */
    public String pdmGetHelpURL() {
        return "snmp_trap_configuration";
    }

}
