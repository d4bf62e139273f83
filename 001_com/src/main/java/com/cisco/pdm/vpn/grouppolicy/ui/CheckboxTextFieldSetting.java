package com.cisco.pdm.vpn.grouppolicy.ui;

import com.cisco.pdm.pdmdata.grouppolicy.GroupPolicy;
import com.cisco.pdm.pdmdata.grouppolicy.Setting;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.b.ab.grouppolicy.widget.RangedIntegerBinding;

import javax.swing.JCheckBox;
import javax.swing.JTextField;

/**
 * An extension of RangedIntegerBinding that looks up the value of the text
 * field in the group policy.
 */
public class CheckboxTextFieldSetting extends RangedIntegerBinding {
    /**
     * Constructs a binding for the specified inheritBox and the specified textfield
     * 
     * @param inheritBox a JCheckBox for inheriting the settings of a default policy
     * @param textField The text field that will display the value
     * @param context the context where the setting should be accessed
     */
    public CheckboxTextFieldSetting(JCheckBox inheritBox, JTextField textField, ManagerApplet context) {
        super(inheritBox, textField, context);
    }

    /**
     * Returns the setting for the selected item 
     */
    protected Setting selectState(Object obj) {
        GroupPolicy policy = (GroupPolicy)obj;
        // obj must be a GroupPolicy. This reads the extended-auth idle timeout; range checking
        // comes from RangedIntegerBinding.
        return policy.getRequiredAttributes().getGeneralAttributes().getIdleTimeout();
    }
}
