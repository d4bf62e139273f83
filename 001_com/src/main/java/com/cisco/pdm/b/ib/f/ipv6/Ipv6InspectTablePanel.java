/*
 * Shows an inspect policy map's class match list as a table of IPv6 header match rules, each
 * edited in an Ipv6InspectRulePanel. setData keeps the policy and loads its list into the table.
 * reset lets the base table reset first and then writes the table's rows back into the kept
 * policy, skipping the write-back if setData never ran.
 */
package com.cisco.pdm.b.ib.f.ipv6;

import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.classmap.ui.EditorPage;
import com.cisco.pdm.classmap.ui.HierarchyTableEditor;
import com.cisco.pdm.pdmdata.classmatch.InspectPolicyMap;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.jidesoft.grid.TableColumnChooser;

import javax.swing.JComponent;

class Ipv6InspectTablePanel extends HierarchyTableEditor implements EditorPage {
    private InspectPolicyMap settings;

    Ipv6InspectTablePanel(ManagerApplet managerApplet) {
        super(0, managerApplet);
        TableColumnChooser.hideColumn(getTable(), 0);
        ExtendedFormBuilder.setRowVisible(getTitleLabel(), false);
    }

    @Override
    public Ipv6InspectRulePanel createEntryController() {
        return new Ipv6InspectRulePanel(getOwner());
    }

    @Override
    public String getEntryName() {
        return "IPv6";
    }

    @Override
    public JComponent getComponent() {
        return getPanel3();
    }

    @Override
    protected boolean isEditableMode() {
        return false;
    }

    @Override
    public void setData(InspectPolicyMap policy) {
        this.settings = policy;
        setData(this.settings.getClassMatchList());
    }

    @Override
    public void reset() {
        // The base reset runs before the write-back, so the list copied into the policy reflects
        // the table's state after that reset.
        super.reset();
        if (this.settings != null) {
            this.settings.setClassMatchList(getData());
        }
    }

    @Override
    public boolean hasChanges() {
        // Always true, so callers treat this page as changed on every check.
        return true;
    }

    @Override
    public String getCaption() {
        return "";
    }
}
