package com.cisco.pdm.gui.clientconfig;

import com.cisco.pdm.gui.binding.CheckBoxBinding;
import com.cisco.pdm.gui.binding.ValueBinding;
import com.cisco.pdm.pdmdata.vpn.grouppolicy.ClientAccessRulesAttribute;
import com.cisco.pdm.pdmdata.grouppolicy.GroupPolicyAttributeList;

import java.awt.event.ItemEvent;

import javax.swing.JLabel;

/**
 * The inherit checkbox gates the client access rules table, through ClientAccessRulesPanel, and
 * the hint label.
 */
class DependentPolicyAttribute extends CheckBoxBinding
                               implements ValueBinding {
    private JLabel dependent;
    private ClientAccessRulesAttribute setting = null;
    private ClientAccessRulesPanel dependentHandler;

    DependentPolicyAttribute(IpSecPanel rP) {
        super(rP.clientRulesInheritBox);
        dependent = rP.rulesHintLabel;
        dependentHandler = new ClientAccessRulesPanel(rP);
        // Pixel widths for the rules table's four columns.
        rP.rulesTable.setColumnWidths(new int[] {70, 70, 116, 114});  
    }

    /**
     * The event is ignored, so load can call this with null just to refresh the enabled state.
     */
    public void itemStateChanged(ItemEvent e) {
            boolean enabled = !checkBox.isSelected();
            dependent.setEnabled(enabled);
            dependentHandler.setRulesEnabled(enabled);
    }

    public void save(GroupPolicyAttributeList f) {
        setting = f.getSessionAttributes().getTunnelSettings();
        super.saveInheritFlag(setting);
        // When the box is unchecked but the attribute still reports inherited, the flag is cleared
        // so the rules are saved as the group's own.
        if (!checkBox.isSelected() &&
                setting.isInherited()) {
            setting.clearInherited();
        }
    }

    public void load(GroupPolicyAttributeList f) {
        setting = f.getSessionAttributes().getTunnelSettings();
        super.loadInheritFlag(setting);
        // The handler receives the setting before the early return, so it is configured in both
        // the inherited and non-inherited cases.
        dependentHandler.setConfig(setting);
        if (setting.isInherited()) {
            // inherited: the dependent handler has taken the setting as is.
            return;
        }
        itemStateChanged(null);
    }

    public String validate(GroupPolicyAttributeList f) {
        return null;
    }
}
