/*
 * Binds an inherit box, a combo box of policy names and a button to the nac-settings value of a
 * group policy. The list is rebuilt from the current device's NAC policy table, and the button
 * opens a policy picker seeded with the current item's text. After loading, a matching device type
 * disables all three controls.
 */
package com.cisco.pdm.vpn.grouppolicy.ui;

import com.cisco.pdm.nac.policy.NacPolicyDialog;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.grouppolicy.GroupPolicy;
import com.cisco.pdm.pdmdata.grouppolicy.Setting;
import com.cisco.pdm.pdmdata.nac.NacPolicy;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.b.ab.grouppolicy.widget.AbstractComboBinding;

import java.util.Enumeration;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;

public class ProfileSelectionPanel extends AbstractComboBinding
{
    public ProfileSelectionPanel(JCheckBox inherit, JComboBox comboBox, JButton button, ManagerApplet context)
    {
        super(inherit, comboBox, button, context);
    }

    @Override
    protected Setting selectState(Object o)
    {
        GroupPolicy gp = ((GroupPolicy)o);
        return gp.getRequiredAttributes().getNacAttributes().getNacSettings(); // "nac-settings value <policy>"
    }

    @Override
    protected void reloadItems()
    {
        // The list is cleared and rebuilt on every reload. "-- None --" is always entry 0,
        // followed by the policy names in the table's enumeration order.
        comboBox.removeAllItems();
        comboBox.addItem("-- None --");

        Enumeration elements = MainFrameController.currentDevice().getFeatureConfig().getNacPolicyTable().getValueEnumeration();
        while(elements.hasMoreElements())
        {
            NacPolicy ele = (NacPolicy)elements.nextElement();
            comboBox.addItem(ele.getPolicyName());
        }
    }

    @Override
    protected Object pickItem(Object object)
    {
        // The picker starts from the item's text, and its result is returned as the picked item.
        return NacPolicyDialog.selectPolicy(getContext(), object.toString());
    }

    @Override
    protected void loadState(Setting setting)
    {
        super.loadState(setting);

        // Runs after super.loadState, so on a phase-two device whose base value equals
        // Firewall.baseValue all three controls end up disabled whatever was loaded.
        if(MainFrameController.currentDevice().isPhaseTwo() &&
            MainFrameController.currentDevice().getBaseValue() == Firewall.baseValue)
        {
            inheritBox.setEnabled(false);
            comboBox.setEnabled(false);
            actionButton.setEnabled(false);
        }
    }
}
