/*
 * Edits the match list of one inspect policy map as a hierarchy table. setValue stores the map and
 * loads its class-match list into the table, and reset later writes the table's data back into the
 * same map. Each row is edited by a DiameterCriterionEditor, and the panel is always valid.
 */
package com.cisco.pdm.avp.rule.editor;

import com.cisco.pdm.pdmdata.classmatch.InspectPolicyMap;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.classmap.ui.CriterionEditor;
import com.cisco.pdm.classmap.ui.HierarchyTableEditor;
import com.cisco.pdm.classmap.ui.PanelCtrl;
import com.jgoodies.forms.factories.Borders;

import javax.swing.JComponent;

/**
 * Table of Diameter match criteria for one inspect policy map. Edits are written back on reset.
 */
class DiameterMatchCriterionPanel
    extends HierarchyTableEditor
    implements PanelCtrl
{
    /**
     * Stays null until setValue is called; reset checks this before writing back.
     */
    private InspectPolicyMap criterion = null;

    DiameterMatchCriterionPanel(ManagerApplet controller)
    {
        super(0, controller);
        // Names and borders the table panel that getPanel returns.
        super.getPanel3().setName("Inspections");
        super.getPanel3().setBorder(Borders.DIALOG_BORDER);
    }

    @Override
    public String getCaption() {
        return "diameter_inspect_map";
    }

    @Override
    public void setValue(InspectPolicyMap entityData)
    {
        // The map is kept so that reset can store the edited list back into it.
        this.criterion = entityData;
        setData(entityData.getClassMatchList());
    }

    @Override
    public void reset() {
        super.reset();
        // Skips the write-back when reset runs before any setValue.
        if(criterion != null) {
            criterion.setClassMatchList(getData());
        }
    }

    @Override
    public boolean isValid() {
        // No extra check is made beyond what each criterion editor does.
        return true;
    }

    @Override
    public JComponent getPanel() {
        return super.getPanel3();
    }

    @Override
    public CriterionEditor createEntryController()
    {
        // Each entry gets its own new editor, built with the table's owner as context.
        return new DiameterCriterionEditor(getOwner());
    }

    @Override
    public String getEntryName()
    {
        return "Diameter";
    }
}
