/*
 * A table page listing the inspections of an RTSP inspect map. setData loads the map's class match
 * list into the table, and reset writes the table's data back to that same map. Each row is edited
 * through a new RtspInspectConfig.
 */
package com.cisco.pdm.rtsp.inspect;

import com.cisco.pdm.pdmdata.classmatch.InspectPolicyMap;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.classmap.ui.CriterionEditor;
import com.cisco.pdm.classmap.ui.EditorPage;
import com.cisco.pdm.classmap.ui.HierarchyTableEditor;
import com.cisco.pdm.classmap.ui.MatchTableModel;

import javax.swing.JComponent;

/**
 * A panel listing the RTSP inspections of an inspect map.
 */
public class RtspInspectionsPanel extends HierarchyTableEditor implements EditorPage
{
  InspectPolicyMap parameterMap;

  /**
   * Constructor for the RtspInspectionsPanel class
   */
  public RtspInspectionsPanel( ManagerApplet ownerApplet )
  {
    super( 0, ownerApplet );
    // Column 2 of the table shows the type of each criterion.
    tableModel.setColumnClass( 2, MatchTableModel.CRITERION_TYPE );
  }


  @Override
  public CriterionEditor createEntryController()
  {
    return new RtspInspectConfig( getOwner() );
  }


  @Override
  public String getEntryName()
  {
    return "RTSP";
  }


  @Override
  public String getCaption()
  {
    return "";
  }


  @Override
  public boolean isRootMode()
  {
    return false;
  }


  @Override
  public JComponent getComponent()
  {
    return getPanel3();
  }


  @Override
  public boolean hasChanges()
  {
    // Always reports changes; nothing is compared.
    return true;
  }


  @Override
  public void setData( InspectPolicyMap policyMap )
  {
    parameterMap = policyMap;
    // The map is kept so reset can later write the edited list back to it.
    setData( policyMap.getClassMatchList());
  }


  @Override
  public void reset()
  {
    super.reset();

    // Before setData has run there is no map to write back to, so only the base reset happens.
    if( parameterMap != null )
    {
      parameterMap.setClassMatchList( getData());
    }
  }
}
