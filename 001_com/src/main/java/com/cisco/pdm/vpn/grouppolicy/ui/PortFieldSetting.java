package com.cisco.pdm.vpn.grouppolicy.ui;

import com.cisco.pdm.pdmdata.grouppolicy.GroupPolicy;
import com.cisco.pdm.pdmdata.grouppolicy.Setting;
import com.cisco.pdm.ui.ManagerApplet;

import javax.swing.JCheckBox;
import javax.swing.JTextField;

/**
 * An IpAddressListEditor bound to a setting of the GroupPolicy.
 */
public class PortFieldSetting extends IpAddressListEditor {
    /**
     * Create an instance that uses the specified textField
     * together with the given checkBox.
     *
     * @param inheritBox The checkbox that controls inheritance
     * for this widget
     *
     * @param textField The field that will display the values
     * 
     * @param context The ManagerApplet defining the current
     * group policy
     */
    public PortFieldSetting(JCheckBox inheritBox,
        JTextField textField, ManagerApplet context) {

        super(inheritBox, textField, context);
    }
    
    /**
     * Gets the Setting object from the GroupPoliy element.
     *
     * @param obj An instance of GroupPolicy
     */
    protected Setting selectState(Object obj) {
        // obj must be a GroupPolicy. The WINS server list comes from the DNS attributes, and list
        // editing is handled by IpAddressListEditor.
        return ((GroupPolicy)obj).getRequiredAttributes().getDnsAttributes()
            .getWinsServer();
    }
}
