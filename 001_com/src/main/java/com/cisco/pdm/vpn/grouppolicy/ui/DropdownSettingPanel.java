/*
 * Binds a group policy's DHCP interception setting to a check box, two radio buttons and a combo
 * box holding a DHCP server. Checking the box disables the prompt and the combo. Saving passes the
 * first radio's state together with the chosen item, and loading selects the stored server. For
 * one device mode and base value, loading disables every control, which also stops saveState from
 * writing the server because the combo is no longer enabled.
 */
package com.cisco.pdm.vpn.grouppolicy.ui;

import com.cisco.pdm.b.ab.grouppolicy.widget.TwoRadioBinding;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.grouppolicy.ClientConfigAttributes;
import com.cisco.pdm.pdmdata.grouppolicy.GroupPolicy;
import com.cisco.pdm.pdmdata.grouppolicy.Setting;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JRadioButton;

public class DropdownSettingPanel extends TwoRadioBinding {

    private JLabel promptLabel;
    private JComboBox valueCombo;

    public DropdownSettingPanel(JCheckBox checkBox, JRadioButton firstRadio,
                                JRadioButton secondRadio, JLabel promptLabel, JComboBox valueCombo,
                                ManagerApplet applet) {
        super(checkBox, firstRadio, secondRadio, applet);
        this.promptLabel = promptLabel;
        this.valueCombo = valueCombo;

        addComponent(promptLabel); // disabled when checkbox is checked.
        addComponent(valueCombo);

    }

    @Override
    protected Setting selectState(Object state) {
        GroupPolicy policy = (GroupPolicy)state;
        return policy.getRequiredAttributes().getClientAttributes().getInterceptDhcp();
    }

    @Override
    protected void onCheckChanged(boolean checked) {
        super.onCheckChanged(checked);
        promptLabel.setEnabled(!checked);
        valueCombo.setEnabled(!checked);
        // The combo becomes editable along with enabled, so a server missing from its list can be
        // typed while it is usable.
        valueCombo.setEditable(!checked);
    }

    @Override
    protected void saveState(Setting setting) {
        super.saveState(setting);
        
        // The selection is only saved while the combo box is enabled.
        if(valueCombo.isEnabled()) {
            ((ClientConfigAttributes.InterceptDhcp) setting).setInterceptDhcp(firstRadio.isSelected(),
                                                       (String)valueCombo.getSelectedItem());
        }
    }

    @Override
    protected void loadState(Setting state) {
        super.loadState(state);
        
        // Read-only for this device mode and base value.
        if (MainFrameController.currentDevice().isPhaseTwo()
                && MainFrameController.currentDevice().getBaseValue() == Firewall.baseValue) {
            checkBox.setEnabled(false);
            firstRadio.setEnabled(false);
            secondRadio.setEnabled(false);
            valueCombo.setEnabled(false);
        }
        
        if (state.isInherited()) {
            return;
        }
        
        // Inherited settings return above, so only an own setting's server is pushed into the
        // combo; saveState later reads the selection back and casts it to String.
        String server = ((ClientConfigAttributes.InterceptDhcp)state).getDhcpServer();
        
        valueCombo.setSelectedItem(server);

    }    
}
