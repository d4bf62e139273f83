/*
 * Defines the contract for classes that tie Swing controls to one group policy attribute: copy to
 * the policy, copy from it, and validate. It nests implementations for tunneling protocols, access
 * hours, password storage, idle timeout, maximum connection time, simultaneous logins, group lock
 * and VPN filter. Being declared inside an interface, these classes are implicitly public and
 * static. Each one extends a binding base class that receives the inherit checkbox and the value
 * control. Each seeds remembered state (lastValue, lastText, firstSelected, gateWasChecked or its
 * own protocol set) from DefaultGroupPolicy.DEFAULT_POLICY. Every validate returns null for
 * acceptable input and a message otherwise.
 */
package com.cisco.pdm.gui.clientconfig;

import com.cisco.pdm.gui.AppContext;
import com.cisco.pdm.gui.TimeRangeListPanel;
import com.cisco.pdm.gui.acl.ExtendedAclPanel;
import com.cisco.pdm.gui.widgets.FrameDialog;
import com.cisco.pdm.pdmdata.NamedCache;
import com.cisco.pdm.pdmdata.grouppolicy.DefaultGroupPolicy;
import com.cisco.pdm.pdmdata.grouppolicy.GroupPolicyAttributes;
import com.cisco.pdm.pdmdata.grouppolicy.Setting.IntSetting;
import com.cisco.pdm.pdmdata.grouppolicy.Setting.SetSetting;
import com.cisco.pdm.pdmdata.tunnelgroup.TunnelGroup;
import com.cisco.pdm.gui.binding.CheckBoxBinding;
import com.cisco.pdm.gui.binding.ComboBoxBinding;
import com.cisco.pdm.gui.binding.GatedTextFieldBinding;
import com.cisco.pdm.gui.binding.NamedTextFieldBinding;
import com.cisco.pdm.gui.binding.RadioPairBinding;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Set;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * Group Policy Attribute have classes which integrate a particular
 * GUI element with a corresponding group policy attribute field.
 * Each class handles the control of its own GUI element's state
 * (both enablment and value), so other objects may treat all the
 * GroupPolicyAttributeList uniformly.
 */
public interface GroupPolicyAttribute {
    /** Copies the value of this attribute's GUI element to
     * the group policy object.
     */
    public void saveToPolicy(GroupPolicyAttributes a);

    /** Copies the value of the group policy object attribute to
     * this attribute's GUI element.
     */
    public void loadFromPolicy(GroupPolicyAttributes a);

    /** validate any input, or lack thereof, implied by
     * the GUI state of this attribute.
     */
    public String validate(GroupPolicyAttributes a);


    /**************************************************************
     * classes below implement the GroupPolicyAttribute interface
     **************************************************************/
    
    
/**
 * Controls the "Tunneling Protocols" setting.
 */
class TunnelingProtocolAttribute extends CheckBoxBinding
                                  implements GroupPolicyAttribute {
    /**
     * The three protocol boxes; itemStateChanged enables or disables all of them together from the
     * inherit box, which the base class holds as checkBox.
     */
    private JCheckBox ipsecCheckBox, l2tpIpsecCheckBox, webvpnCheckBox;
    /**
     * Holds the protocol selection while the inherit box is checked, so unchecking can restore it.
     * It starts from getCopy() of the default policy's protocols, so the first uncheck shows the
     * default set.
     */
    Set protocolSet;
    public TunnelingProtocolAttribute(
           JCheckBox inheritCheckBox, JCheckBox ipsecCheckBox,
           JCheckBox l2tpIpsecCheckBox, JCheckBox webvpnCheckBox) {
        super(inheritCheckBox);
        this.ipsecCheckBox = ipsecCheckBox;
        this.l2tpIpsecCheckBox = l2tpIpsecCheckBox;
        this.webvpnCheckBox = webvpnCheckBox;
        this.protocolSet =
            DefaultGroupPolicy.DEFAULT_POLICY
                .getAttributes().getGeneralAttributes().getTunnelProtocols()
                .getCopy();
    }

    /**
     * The base load handles the inherit state. The boxes are set from the policy only when it is
     * not inherited; otherwise they keep what itemStateChanged left.
     */
    public void loadFromPolicy(GroupPolicyAttributes a) {
        SetSetting tunnelProtocolAttribute = a.getTunnelProtocols();
        super.load(tunnelProtocolAttribute);
        SetSetting tp = tunnelProtocolAttribute;
        if (!tp.isInherited()) {
            selectProtocols(tp.getCopy());
        }
    }
    
    /**
     * Each box reflects membership of its exact string, and other strings are ignored. For
     * example, {"IPSec","webvpn"} checks the first and third boxes and unchecks L2TP/IPSec.
     */
    private void selectProtocols(Set pSet) {
        ipsecCheckBox.setSelected(
            pSet.contains("IPSec"));
        l2tpIpsecCheckBox.setSelected(
            pSet.contains("L2TP/IPSec"));
        webvpnCheckBox.setSelected(
            pSet.contains("webvpn"));
    }

    /**
     * After the base load2, the set is replaced only while the IPSec box is enabled. All three
     * boxes share enablement, so this stands for "not inherited".
     */
    public void saveToPolicy(GroupPolicyAttributes a) {
        SetSetting tunnelProtocolAttribute = a.getTunnelProtocols();
        super.load2(tunnelProtocolAttribute);
        SetSetting tp = tunnelProtocolAttribute;
        if (ipsecCheckBox.isEnabled()) {
            Set pSet = new HashSet();
            collectProtocols(pSet);
            tp.setSet(pSet);
        }
    }

    /**
     * Clears first so the set ends up holding exactly the checked boxes. With none checked it ends
     * empty, which validate rejects when the setting is not inherited.
     */
    private void collectProtocols(Set pSet) {
        pSet.clear();
        if (ipsecCheckBox.isSelected()) {
            // selected
            pSet.add("IPSec");
        }
        if (l2tpIpsecCheckBox.isSelected()) {
            // selected
            pSet.add("L2TP/IPSec");
        }
        if (webvpnCheckBox.isSelected()) {
            // selected
            pSet.add("webvpn");
        }
    }

    /**
     * An inherited setting skips the check. Otherwise at least one box must be checked; if none
     * is, focus goes to the IPSec box and a message is returned.
     */
    public String validate(GroupPolicyAttributes a) {
        if (checkBox.isSelected()) {
            // inherited
            return null;
        }
        String msg = null;
        boolean selectProtocol = false;
        JCheckBox checkBoxes[] = {
            ipsecCheckBox, l2tpIpsecCheckBox, webvpnCheckBox
        };
        for (int i = 0; i < checkBoxes.length; i++) {
            JCheckBox check = checkBoxes[i];
            if (check.isSelected()) {
                selectProtocol = true;
                break;
            }
        }
        if (!selectProtocol) {
            msg = "At least one protocol should be selected " +
                  "for the Tunneling Protocols field.";
            ipsecCheckBox.requestFocus();
        }
        return msg;
    }

    /**
     * A non-null event means the inherit box itself toggled. On uncheck, the remembered set is
     * pushed into the boxes. On check, the current boxes are saved into protocolSet before the
     * loop below clears them, so this must run first. A null event only refreshes enablement.
     */
    public void itemStateChanged(ItemEvent e) {
        JCheckBox checkBoxes[] = {
            ipsecCheckBox, l2tpIpsecCheckBox, webvpnCheckBox
        };
        boolean isEnabled = !checkBox.isSelected();

        if (e != null) {
            // gate just changed,
            // preserve contents of current state.
            if (isEnabled) {
                selectProtocols(protocolSet);
            }
            else {
                collectProtocols(protocolSet);
            }
        }
        // Disabled boxes are also unchecked, so an inherited setting never shows a leftover
        // selection.
        for (int i = 0; i < checkBoxes.length; i++) {
            JCheckBox check = checkBoxes[i];
            check.setEnabled(isEnabled);
            if (check.isEnabled()) {
                // done
                continue;
            }
            check.setSelected(false);
        }
    }
};


/**
 * Controls the access hours (time range) setting.
 */
class FilterAttribute extends ComboBoxBinding
               implements GroupPolicyAttribute, ActionListener {
    
    /**
     * Opens the time range dialog; itemStateChanged keeps it enabled only while the combo is.
     */
    private JButton manageButton;

    /**
     * A null button is rejected with IllegalArgumentException before any listener is added. The
     * list is filled before lastValue is set. When the default policy has no access hours string,
     * lastValue becomes "-- Unrestricted --", the first list item.
     */
    public FilterAttribute(
               JCheckBox inheritCheckBox, JComboBox comboBox, JButton button) {
        super(inheritCheckBox, comboBox);
        if (button == null)
            throw new IllegalArgumentException();
        this.manageButton = button;
        manageButton.addActionListener(this);
        populateFilterList();
        lastValue =
            DefaultGroupPolicy.DEFAULT_POLICY
                .getAttributes().getGeneralAttributes()
                    .getAccessHours().getString();
        if (lastValue == null) {
            lastValue = "-- Unrestricted --";
        }
    }

    public void loadFromPolicy(GroupPolicyAttributes a) {
        super.loadValue(a.getAccessHours());
    }

    public void saveToPolicy(GroupPolicyAttributes a) {
        super.saveValue(a.getAccessHours());
    }

    /**
     * Rebuilds the list: the placeholder first, then the name of each entry in the device's object
     * tracker. Every entry is cast to TimeRange, so any other type in that cache throws
     * ClassCastException.
     */
    private void populateFilterList() {
        NamedCache cache = AppContext.getDevice().getObjectTracker();
        comboBox.removeAllItems();
        comboBox.addItem("-- Unrestricted --");
        for (Enumeration e = cache.valueEnumerator();
             e.hasMoreElements(); ) {
            com.cisco.pdm.pdmdata.TimeRange t =
                (com.cisco.pdm.pdmdata.TimeRange)e.nextElement();
            comboBox.addItem(t.getName());
        }
    }

    public String validate(GroupPolicyAttributes a) {
        return null;
    }

    /**
     * Hands the combo to the time range dialog; this class does not rebuild its list afterwards.
     */
    public void actionPerformed(ActionEvent e) {
        TimeRangeListPanel.showTimeRangeDialog(
                null, AppContext.getDevice().getObjectTracker(), null,
                comboBox);
    }
    
    /**
     * The base updates the combo's state first, then the button copies the combo's resulting
     * enablement.
     */
    public void itemStateChanged(ItemEvent e) {
        super.itemStateChanged(e);
        manageButton.setEnabled(comboBox.isEnabled());
    }
};


/**
 * Controls the "Store Password on Client System" setting.
 */
class StorePasswordAttribute extends RadioPairBinding
                             implements GroupPolicyAttribute {
    
    /**
     * firstSelected is seeded from the default policy's password storage boolean. Load and save
     * use the base loadBoolean and saveBoolean on the same setting.
     */
    public StorePasswordAttribute(
               JCheckBox inheritCheckBox, JRadioButton enableRadioButton, 
               JRadioButton disableRadioButton) {
        super("Store Password on Client System", 
                 inheritCheckBox, enableRadioButton, disableRadioButton);
        firstSelected =
            DefaultGroupPolicy.DEFAULT_POLICY
                .getAttributes().getGeneralAttributes()
                    .getPasswordStorage().getBoolean();
    }

    public void loadFromPolicy(GroupPolicyAttributes a) {
        super.loadBoolean(a.getPasswordStorage());
    }

    public void saveToPolicy(GroupPolicyAttributes a) {
        super.saveBoolean(a.getPasswordStorage());
    }

    public String validate(GroupPolicyAttributes a) {
        return null;
    }
};


/**
 * Controls the "Idle Timeout" setting.
 */
class IdleTimeoutAttribute extends GatedTextFieldBinding
                           implements GroupPolicyAttribute {

    /**
     * gateWasChecked is true when the default idle timeout is none. Only otherwise is lastText
     * seeded with its number; for example, a default of 30 gives "30".
     */
    public IdleTimeoutAttribute(
                JCheckBox inheritCheckBox,
                JCheckBox indefiniteCheckBox,
                JTextField timeField,
                JLabel minLabel) {
        super("Idle Timeout", inheritCheckBox,
              indefiniteCheckBox, timeField, minLabel);
        IntSetting idleTimeout =
            DefaultGroupPolicy.DEFAULT_POLICY
                .getAttributes().getGeneralAttributes().getIdleTimeout();
        gateWasChecked = idleTimeout.isNone();
        if (!gateWasChecked) {
            lastText = "" + idleTimeout.getInt();
        }
    }

    public void loadFromPolicy(GroupPolicyAttributes a) {
        loadNumber(a.getIdleTimeout());
    }

    public void saveToPolicy(GroupPolicyAttributes a) {
        saveNumber(a.getIdleTimeout());
    }

    /**
     * Both the message and the null result for valid input come from the base validateNumber.
     */
    public String validate(GroupPolicyAttributes a) {
        return validateNumber(a.getIdleTimeout());
    }
};


/**
 * Controls the "Maximum Connection Time" setting.
 */
class MaxConnectionTimeAttribute extends GatedTextFieldBinding
                                 implements GroupPolicyAttribute {
    
    /**
     * Seeded the same way as IdleTimeoutAttribute, but from the default session timeout.
     */
    public MaxConnectionTimeAttribute(
                JCheckBox inheritCheckBox, JCheckBox indefiniteCheckBox,
                JTextField timeField, JLabel minLabel) {
        super("Maximum Connection Time", inheritCheckBox,
              indefiniteCheckBox, timeField, minLabel);
        IntSetting sessionTimeout =
            DefaultGroupPolicy.DEFAULT_POLICY
                .getAttributes().getGeneralAttributes().getSessionTimeout();
        gateWasChecked = sessionTimeout.isNone();
        if (!gateWasChecked) {
            lastText = "" + sessionTimeout.getInt();
        }
    }

    public void loadFromPolicy(GroupPolicyAttributes a) {
        loadNumber(a.getSessionTimeout());
    }

    public void saveToPolicy(GroupPolicyAttributes a) {
        saveNumber(a.getSessionTimeout());
    }
    
    public String validate(GroupPolicyAttributes a) {
        return validateNumber(a.getSessionTimeout());
    }
};


/**
 * Controls the "Simultaneous Logins" setting.
 */
class SimultaneousLoginsAttribute extends NamedTextFieldBinding
                                  implements GroupPolicyAttribute {

    /**
     * lastText is always seeded from the default's integer, with no none case; for example, 3
     * becomes "3".
     */
    public SimultaneousLoginsAttribute(JCheckBox inheritCheckBox,
                                       JTextField loginsField) {
        super("Simultaneous Logins", inheritCheckBox, loginsField);
        lastText = "" + 
            DefaultGroupPolicy.DEFAULT_POLICY.getAttributes()
                .getGeneralAttributes().getSimultaneousLogins()
                .getInt();
    }

    public void loadFromPolicy(GroupPolicyAttributes a) {
        loadNumber(a.getSimultaneousLogins());
    }

    public void saveToPolicy(GroupPolicyAttributes a) {
        saveNumber(a.getSimultaneousLogins());
    }

    public String validate(GroupPolicyAttributes a) {
        return validateNumber(a.getSimultaneousLogins());
    }
};
    

/**
 * Controls the group lock setting, chosen from the device's tunnel groups.
 */
class ProfileAttribute extends ComboBoxBinding
               implements GroupPolicyAttribute {
    
    /**
     * The list is built once here: "-- None --" first, then each tunnel group name from the
     * device's host config in enumeration order. lastValue falls back to "-- None --" when the
     * default group lock string is null.
     */
    public ProfileAttribute(JCheckBox inheritCheckBox,
                            JComboBox tunnelGroupsCombo) {
        super(inheritCheckBox, tunnelGroupsCombo);
        comboBox.addItem("-- None --");
        for (Enumeration l = 
                AppContext.getDevice().getTunnelGroupConfig()
                    .getHostConfig().valueEnumerator();
             l.hasMoreElements(); ) {
            TunnelGroup t = (TunnelGroup) l.nextElement();
            comboBox.addItem(t.getTunnelGroupName());
        }
        lastValue =
            DefaultGroupPolicy.DEFAULT_POLICY
                .getAttributes().getGeneralAttributes()
                    .getGroupLock().getString();
        if (lastValue == null) {
            lastValue = "-- None --";
        }
    }
    
    public void loadFromPolicy(GroupPolicyAttributes a) {
        super.loadValue(a.getGroupLock());
    }
    
    public void saveToPolicy(GroupPolicyAttributes a) {
        super.saveValue(a.getGroupLock());
    }
    
    public String validate(GroupPolicyAttributes a) {
        return null;
    }
};


/**
 * Controls the VPN filter ACL setting.
 */
class AclAttribute extends ComboBoxBinding
        implements GroupPolicyAttribute, ActionListener {

    private JButton manageButton;
    
    /**
     * A null button is rejected before the listener is added. As in FilterAttribute, the list is
     * filled before lastValue falls back to "-- None --".
     */
    public AclAttribute(
                JCheckBox inheritCheckBox, JComboBox comboBox,
                JButton button) {
        super(inheritCheckBox, comboBox);
        if (button == null)
            throw new IllegalArgumentException();
        manageButton = button;
        manageButton.addActionListener(this);
        populateAclList();
        lastValue =
            DefaultGroupPolicy.DEFAULT_POLICY
                .getAttributes().getGeneralAttributes()
                    .getVpnFilter().getString();
        if (lastValue == null) {
            lastValue = "-- None --";
        }
    }

    /**
     * Only when the ACL manager dialog ends with RESULT_OK does this remember the selected name,
     * rebuild the list and reselect that name by value; any other result changes nothing.
     */
    public void actionPerformed(ActionEvent e) {
        ExtendedAclPanel extendedAclPanel = new ExtendedAclPanel();
        if (FrameDialog.showDefaultDialog(comboBox, "ACL Manager",
                        extendedAclPanel.getComponent(), extendedAclPanel)
            == FrameDialog.RESULT_OK) {
            String s = (String)comboBox.getSelectedItem();
            populateAclList();
            comboBox.setSelectedItem(s);
        }
    }

    /*
     * overridden for the sake of enabling/disabling the button.
     */
    public void itemStateChanged(ItemEvent e) {
        super.itemStateChanged(e);
        manageButton.setEnabled(comboBox.isEnabled());
    }
    
    public void loadFromPolicy(GroupPolicyAttributes a) {
        loadValue(a.getVpnFilter());
    }
    
    public void saveToPolicy(GroupPolicyAttributes a) {
        saveValue(a.getVpnFilter());
    }
    
    public String validate(GroupPolicyAttributes a) {
        return null;
    }
    
    /**
     * Utility that retrieves the list of ACLs from the device
     * and places their names in the combo box.
     */
    private void populateAclList() {
        // Reads the device's globalPools vector, casting each element to AccessControlList, after
        // the "-- None --" placeholder.
        Vector acls = 
            AppContext.getDevice().globalPools;
        comboBox.removeAllItems();
        comboBox.addItem("-- None --");
        for (int i = 0; i < acls.size(); i++) {
            com.cisco.pdm.pdmdata.AccessControlList a =
                ((com.cisco.pdm.pdmdata.AccessControlList)acls.elementAt(i));
            comboBox.addItem(a.getName());
        }
    }
}


} // interface GroupPolicyAttribute
