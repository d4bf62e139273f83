/*
 * Editor page that shows the class-match list of an inspect policy map in a hierarchy table, with
 * FtpInspect controllers for adding entries.
 */
package com.cisco.pdm.ftp;

import com.cisco.pdm.classmap.ui.CriterionEditor;
import com.cisco.pdm.classmap.ui.EditorPage;
import com.cisco.pdm.classmap.ui.HierarchyTableEditor;
import com.cisco.pdm.pdmdata.classmatch.InspectPolicyMap;
import com.cisco.pdm.ui.ManagerApplet;

import javax.swing.JComponent;

public class FtpCriterionEditor extends HierarchyTableEditor 
implements EditorPage {
  
  private InspectPolicyMap criterion = null;
  
  public FtpCriterionEditor(ManagerApplet context) {
    super(0, context);
  }
  
  public JComponent getComponent() {
    return super.getPanel3();
  }
  
  public boolean hasChanges() { return true; }
  
  public void reset() {
    // After the base reset, the table's current list is written back to the policy map given to
    // setData; before setData is called, nothing is stored.
    super.reset();    
    if (criterion != null)
      criterion.setClassMatchList(getData());
  }
  
  public void setData(InspectPolicyMap data) {
    criterion = data;
    setData(criterion.getClassMatchList());
  }
  
  public String getCaption() {
    return "ae_ftp_match_Criterion";
  }
  
  public CriterionEditor createEntryController() {
    return new FtpInspect(getOwner());
  }

  public String getEntryName() { return "FTP"; }
}
