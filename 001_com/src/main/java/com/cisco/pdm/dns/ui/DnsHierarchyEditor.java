/*
 * Wraps the hierarchy table as an editor page over one InspectPolicyMap's class-match list.
 * setData keeps the map and loads its list into the table, and reset writes the table's data back
 * into that same map. setData must run before reset, since policyMap is null until then.
 */
package com.cisco.pdm.dns.ui;

import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.classmap.ui.CriterionEditor;
import com.cisco.pdm.classmap.ui.EditorPage;
import com.cisco.pdm.classmap.ui.HierarchyTableEditor;
import com.cisco.pdm.pdmdata.classmatch.InspectPolicyMap;

import javax.swing.JComponent;

/**
 *<p>DNS Inspection Match Criterion Editor Personalized for Hierarchy Table Editor</p>
 */
public class DnsHierarchyEditor extends HierarchyTableEditor implements EditorPage {

  private InspectPolicyMap policyMap = null;

  public DnsHierarchyEditor(ManagerApplet context) {
    super(0, context);
  }

  @Override
  public JComponent getComponent() {
    return super.getPanel3();
  }

  @Override
  public boolean hasChanges() {
    return true;
  }

  @Override
  public void reset() {
    // Update this classMapList in the policyMap
    super.reset();
    policyMap.setClassMatchList(getData());
  }

  @Override
  public void setData(InspectPolicyMap dat) {
    policyMap = dat;
    setData(policyMap.getClassMatchList());
  }
  
  @Override
  public String getCaption() {
    return "ae_dns_match_criterion";
  }

  @Override
  public CriterionEditor createEntryController() {
    // Each table entry gets a new DnsCriterionEditor bound to the same owner.
    return new DnsCriterionEditor(getOwner());
  }

  @Override
  public String getEntryName() {
    return "DNS";
  }
  
}
