/*
 * Edits the class match list of an InspectPolicyMap as a hierarchy table, with each entry opened
 * in a GtpInspectMapPage. setData keeps the map and loads its list into the table. reset writes
 * the table's list back into that map, so setData has to run first for reset to store anything.
 */
package com.cisco.pdm.inspect.gtp;

import com.cisco.pdm.classmap.ui.CriterionEditor;
import com.cisco.pdm.classmap.ui.EditorPage;
import com.cisco.pdm.classmap.ui.HierarchyTableEditor;
import com.cisco.pdm.pdmdata.classmatch.InspectPolicyMap;
import com.cisco.pdm.ui.ManagerApplet;

import javax.swing.JComponent;

/**
 * The Inspections tab of a GTP inspect map: its class match rules, each edited in a
 * GtpInspectMapPage.
 */
class GtpInspectionsPanel extends HierarchyTableEditor implements EditorPage {
    private InspectPolicyMap parameterMap;

    GtpInspectionsPanel(ManagerApplet ownerApplet) {
        super(0, ownerApplet);
    }

    @Override
    public CriterionEditor createEntryController() {
        return new GtpInspectMapPage(getOwner());
    }

    @Override
    public String getEntryName() {
        return "GTP";
    }

    @Override
    public String getCaption() {
        return "";
    }

    @Override
    public boolean isRootMode() {
        return false;
    }

    @Override
    public JComponent getComponent() {
        return getPanel3();
    }

    @Override
    public boolean hasChanges() {
        // Returns true whatever the table holds, so every edit on this page is reported as a
        // change.
        return true;
    }

    @Override
    public void setData(InspectPolicyMap policyMap) {
        parameterMap = policyMap;
        setData(policyMap.getClassMatchList());
    }

    @Override
    public void reset() {
        // super.reset runs before getData is read back. A reset before any setData finds no map
        // and updates nothing.
        super.reset();
        if (parameterMap != null) {
            parameterMap.setClassMatchList(getData());
        }
    }
}
