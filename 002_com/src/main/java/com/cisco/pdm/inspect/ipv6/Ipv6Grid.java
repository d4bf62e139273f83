/*
 * Shows the rule list of an inspect policy map in a grid that has no toolbar, with column 0 hidden
 * and the whole content disabled at construction. load keeps the map and fills the grid from its
 * rules. apply runs the base apply and then writes the collected rules back into that same map.
 */
package com.cisco.pdm.inspect.ipv6;

import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.pdm.ui.policy.inspect.common.EditablePanel;
import com.cisco.pdm.ui.policy.inspect.common.GridPanelBase;
import com.cisco.pdm.pdmdata.classmatch.InspectPolicyMap;
import com.cisco.pdm.ui.ManagerApplet;
import com.jidesoft.grid.TableColumnChooser;

import javax.swing.JComponent;

class Ipv6Grid extends GridPanelBase implements EditablePanel {
    private InspectPolicyMap ruleSet;

    Ipv6Grid(ManagerApplet context) {
        super(0, context);
        TableColumnChooser.hideColumn(getTable(), 0);
        FormBuilder.setEnabledRecursive(getContentPanel(), false);
    }

    @Override
    public Ipv6HeaderRules createEditor() {
        return new Ipv6HeaderRules(getConfigContext());
    }

    @Override
    public String getTitle() {
        return "IPv6";
    }

    @Override
    public JComponent getPanel() {
        return getScrollPane();
    }

    @Override
    protected boolean hasToolbar() {
        return false;
    }

    @Override
    public void load(InspectPolicyMap ruleSet) {
        this.ruleSet = ruleSet;
        loadRules(this.ruleSet.getRules());
    }

    @Override
    public void apply() {
        super.apply();
        // The write-back is skipped when load has not yet supplied a map.
        if (ruleSet != null) {
            ruleSet.setRules(collectRules());
        }
    }

    @Override
    public boolean isValid() {
        return true;
    }

    @Override
    public String getHelpKey() {
        return "";
    }
}
