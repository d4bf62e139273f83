package com.cisco.pdm.gui.clientconfig;

import com.cisco.pdm.gui.binding.CheckBoxBinding;
import com.cisco.pdm.gui.binding.ValueBinding;
import com.cisco.pdm.pdmdata.grouppolicy.ClientAccessRule;
import com.cisco.pdm.pdmdata.grouppolicy.ClientAccessRuleTable;
import com.cisco.pdm.pdmdata.grouppolicy.ClientAccessRules;
import com.cisco.pdm.pdmdata.grouppolicy.GroupPolicyAttributeList;

import java.awt.event.ItemEvent;
import java.util.Enumeration;

import javax.swing.JLabel;

/**
 * The inherit checkbox gates the client access rules table, through ClientAccessRulesPanel, and
 * the hint label.
 */
class DependentPolicyAttribute extends CheckBoxBinding
                               implements ValueBinding {
    private JLabel dependent;
    private ClientAccessRules setting = null;
    // The table the rules panel edits: filled from the setting's rules on load, written back on save.
    private ClientAccessRuleTable rules = null;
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
        super.load2(setting);
        // When the box is unchecked the table's rules are saved as the group's own, which also
        // clears an inherited flag.
        if (!checkBox.isSelected() && rules != null) {
            setting.initRuleTable();
            Enumeration e = rules.getRuleTable().valueEnumerator();
            while (e.hasMoreElements()) {
                setting.addRule((ClientAccessRule) e.nextElement());
            }
        }
    }

    public void load(GroupPolicyAttributeList f) {
        setting = f.getSessionAttributes().getTunnelSettings();
        super.load(setting);
        rules = new ClientAccessRuleTable();
        rules.appendRule();
        if (!setting.isInherited() && setting.getRuleTable() != null) {
            for (Object rule : setting.getRuleTable().getObjects()) {
                rules.addRule((ClientAccessRule) rule);
            }
        }
        // The handler receives the table before the early return, so it is configured in both
        // the inherited and non-inherited cases.
        dependentHandler.setConfig(rules);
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
