/*
 * Binds a group policy's re-authentication setting to a check box, two radio buttons and an extra
 * check box holding its enabled flag. The extra box is usable only while the first radio is
 * selected. The radio listener stashes the box's value in savedValue when that radio is deselected
 * and restores it when it is selected again. Loading refreshes both the stash and the box, and
 * saving writes the flag only while the first radio is selected.
 */
package com.cisco.pdm.vpn.grouppolicy.ui;

import com.cisco.pdm.b.ab.grouppolicy.widget.TwoRadioBinding;
import com.cisco.pdm.pdmdata.grouppolicy.GroupPolicy;
import com.cisco.pdm.pdmdata.grouppolicy.GroupPolicyList;
import com.cisco.pdm.pdmdata.grouppolicy.IpsecAttributes;
import com.cisco.pdm.pdmdata.grouppolicy.Setting;
import com.cisco.pdm.ui.ManagerApplet;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;
import javax.swing.JRadioButton;

public class CheckBoxSettingPanel extends TwoRadioBinding {

    private JCheckBox enableCheckBox;

    /**
     * Seeded from the default policy's flag, then overwritten by loads and by each deselection of
     * the first radio.
     */
    private boolean savedValue;
    
    public CheckBoxSettingPanel(JCheckBox checkBox, JRadioButton firstRadio, JRadioButton secondRadio,
                                JCheckBox enableCheckBox, ManagerApplet applet) {
        super(checkBox, firstRadio, secondRadio, applet);
        this.enableCheckBox = enableCheckBox;
        this.enableCheckBox.setEnabled(enableCheckBox.isSelected());
        
        firstRadio.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
            	
                CheckBoxSettingPanel.this.enableCheckBox.setEnabled(e.getStateChange()==ItemEvent.SELECTED);

                if (CheckBoxSettingPanel.this.enableCheckBox.isEnabled()) {
                	CheckBoxSettingPanel.this.enableCheckBox.setSelected(savedValue);
                }
                else {
                	savedValue = CheckBoxSettingPanel.this.enableCheckBox.isSelected();
                	
                	CheckBoxSettingPanel.this.enableCheckBox.setSelected(false);
                }
            }
        });

        this.addComponent(this.enableCheckBox);

        // selectState uses only its argument, so it can be called here on the default policy while
        // the object is still being constructed.
        savedValue = ((IpsecAttributes.ReXauth) selectState(GroupPolicyList.DEFAULT_POLICY)).isEnabled();
    }

    @Override
    protected Setting selectState(Object state) {
        GroupPolicy policy = (GroupPolicy)state;
        return policy.getRequiredAttributes().getSessionAttributes().getReXauth();
    }

    @Override
    protected void saveState(Setting setting) {
        super.saveState(setting);

        IpsecAttributes.ReXauth reXauth = (IpsecAttributes.ReXauth)setting;
        if (firstRadio.isSelected()) {
            reXauth.setEnabled(enableCheckBox.isSelected());
        }
    }

    @Override
    protected void loadState(Setting setting) {
        super.loadState(setting);

        IpsecAttributes.ReXauth reXauth = (IpsecAttributes.ReXauth) setting;
        
        // The flag is loaded only for an own setting whose boolean is true; otherwise the box and
        // the stash keep their current values.
        if (!reXauth.isInherited() && reXauth.getBoolean()) {
        	savedValue = reXauth.isEnabled();
        	
            enableCheckBox.setSelected(reXauth.isEnabled());
        }
    }

}
