/*
 * The RTSP class map selection panel. It supplies the "rtsp" type key and the shared RTSP display
 * name, and creates an RtspTrafficClassMap, built with this panel's context, as the editor when a
 * class map is edited.
 */
package com.cisco.pdm.rtsp.inspect;

import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.classmap.ui.ClassMapManagePanel;
import com.cisco.pdm.classmap.ui.MatchCriteriaEditor;

/**
 * This class implements the RTSP classmap selection panel.
 */
public class RtspInspectMapConfig extends ClassMapManagePanel
{
  public RtspInspectMapConfig( ManagerApplet owner )
  {
    super( owner );
  }


  @Override
  protected MatchCriteriaEditor createEditPanel()
  {
    return new RtspTrafficClassMap( getContext());
  }


  @Override
  public String getMapDisplayName()
  {
    return RtspInspectionPolicy.PROTOCOL_NAME;
  }


  @Override
  public String getMapTypeKey()
  {
    return "rtsp";
  }


  @Override
  public String getCaption()
  {
    return null;
  }
}
