/*
 * Policy-map editor tab for IM inspections that moves an InspectPolicyMap's class-match list in
 * and out of the hierarchy table. setValue must come first: it stores the map and loads its list
 * into the table. reset later writes the table's data back into that same map. Each row is edited
 * through a new ImInspectMapView.
 */
package com.cisco.pdm.b.ib.f.im;

import com.cisco.pdm.classmap.ui.CriterionEditor;
import com.cisco.pdm.classmap.ui.HierarchyTableEditor;
import com.cisco.pdm.classmap.ui.PanelCtrl;
import com.cisco.pdm.pdmdata.classmatch.InspectPolicyMap;
import com.cisco.pdm.ui.ManagerApplet;
import com.jgoodies.forms.factories.Borders;

import javax.swing.JComponent;

/**
 * Implements a policy map editor tab for IM policy maps.
 */

public class ImInspectionPanel extends HierarchyTableEditor implements PanelCtrl {
  /**
   * Null until setValue is called; while it is null, reset writes nothing back.
   */
  private InspectPolicyMap currentEntry = null;

  public ImInspectionPanel(ManagerApplet context) {
    super(0, context);
    
    super.getPanel3().setName("Inspections");
    super.getPanel3().setBorder(Borders.DIALOG_BORDER);
  }

  @Override
  public String getCaption() {
    return "ae_im_match_criterion";
  }

  @Override
  public CriterionEditor createEntryController() {
   return new ImInspectMapView(getOwner()); 
  }

  @Override
  public String getEntryName() {
    return "Instant Messaging (IM)";
  }

  @Override
  public boolean isRootMode() {
    return true;
  }

  @Override
  public void setValue(InspectPolicyMap entry) {
    currentEntry = entry;
    setData(entry.getClassMatchList());
  }

  @Override
  public void reset() {
    super.reset();
    
    // Runs after super.reset so the data read back reflects the table after the superclass has
    // finished its reset.
    if (currentEntry != null)
      currentEntry.setClassMatchList(getData());
  }

  @Override
  public boolean isValid() {
    return true;
  }

  @Override
  public JComponent getPanel() {
    return super.getPanel3();
  }
}
