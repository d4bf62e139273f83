/*
 * A tabbed editor for an RTSP inspect map. The Parameters tab holds the policy's own settings and
 * the Inspections tab lists its RTSP inspections. The tabs appear in the order of the addTab
 * calls.
 */
package com.cisco.pdm.rtsp.inspect;

import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.classmap.ui.MatchCriteriaTabs;

public class RtspInspectEditor extends MatchCriteriaTabs
{
  RtspParametersPanel parametersPanel = new RtspParametersPanel();
  RtspInspectionsPanel inspectionsPage;

  /**
   * Constructor for the RtspInspectEditor class
   */
  public RtspInspectEditor( ManagerApplet ownerApplet )
  {
    super( ownerApplet );
    inspectionsPage = new RtspInspectionsPanel( ownerApplet );
    super.addTab( "Parameters", parametersPanel );
    super.addTab( "Inspections", inspectionsPage );
  }
}
