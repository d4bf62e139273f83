/*
 * A table of SCTP match criteria for an inspect policy map. setValue loads the map's class match
 * list into the table, entries are edited with SctpInspectMapEditor, and reset writes the table
 * data back into the same map.
 */
package com.cisco.pdm.b.ib.f.sctp;

import com.cisco.pdm.pdmdata.classmatch.InspectPolicyMap;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.classmap.ui.CriterionEditor;
import com.cisco.pdm.classmap.ui.HierarchyTableEditor;
import com.cisco.pdm.classmap.ui.PanelCtrl;
import com.jgoodies.forms.factories.Borders;

import javax.swing.JComponent;

public class SctpMatchCriterionPanel
    extends HierarchyTableEditor
    implements PanelCtrl
{
    /**
     * Holds the map last given to setValue. It is null before that, in which case reset only
     * resets the table.
     */
    private InspectPolicyMap criterion = null;

    public SctpMatchCriterionPanel(ManagerApplet controller)
    {
        super(0, controller);
        super.getPanel3().setName("Inspections");
        super.getPanel3().setBorder(Borders.DIALOG_BORDER);
    }
    
    @Override
    public String getCaption() {
        return "ae_sctp_match_criterion";
    }
    
    @Override
    public void setValue(InspectPolicyMap entityData)
    {
        this.criterion = entityData;
        // entityData must not be null, since this call dereferences it.
        setData(entityData.getClassMatchList());
    }
    
    @Override
    public void reset() {
        super.reset();
        if(criterion != null) {
            criterion.setClassMatchList(getData());
        }
    }
    
    @Override
    public boolean isValid() {
        // Performs no checks and always reports valid.
        return true;
    }
    
    @Override
    public JComponent getPanel() {
        return super.getPanel3();
    }

    @Override
    public CriterionEditor createEntryController()
    {
        return new SctpInspectMapEditor(getOwner());
    }

    @Override
    public String getEntryName()
    {
        return "SCTP";
    }
}
