package com.cisco.pdm.vpn.grouppolicy.ui;

import com.cisco.pdm.b.ab.grouppolicy.widget.TwoRadioBinding;
import com.cisco.pdm.pdmdata.grouppolicy.GroupPolicy;
import com.cisco.pdm.pdmdata.grouppolicy.Setting;
import com.cisco.pdm.ui.ManagerApplet;

import javax.swing.JCheckBox;
import javax.swing.JRadioButton;

/**
 * Binds an inherit checkbox and two radio buttons to the setting in the required attributes'
 * setting group; this class only chooses that setting.
 */
public class SimpleCheckPolicyPanel extends TwoRadioBinding {
    /**
     *
     * The constructor requires the UI components consiting of the
     * ineherit checkbox and the two radio buttons.
     *
     * @param inheritCheck The inherit checkbox.
     * @param state1 The first radio button.
     * @param state2 The second radio button.
     * @param context The context for this panel.
     */
    public SimpleCheckPolicyPanel(
            JCheckBox inheritCheck,
            JRadioButton state1,
            JRadioButton state2,
            ManagerApplet context)
    {
        super(inheritCheck, state1, state2, context);
    }

    /**
     *
     * Provides the <tt>TwoRadioBinding</tt> with the setting belonging to
     * this panel.
     *
     * @param itemOrForm The group-policy object.
     */
    @Override
    protected Setting selectState(Object itemOrForm) {
        // itemOrForm must be a GroupPolicy; any other object throws ClassCastException.
        return ((GroupPolicy)itemOrForm).getRequiredAttributes().getConnectionAttributes().getLeapBypass();
    }
}
