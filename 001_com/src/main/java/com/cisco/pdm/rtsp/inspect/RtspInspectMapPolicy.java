/*
 * Lists RTSP inspect maps under the "rtsp" key with the "RTSP" label. Each map opens in an
 * RtspInspectMapView built with this panel's context.
 */
package com.cisco.pdm.rtsp.inspect;

import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.panel.TabPage;
import com.cisco.pdm.classmap.ui.ClassMapListPanel;
import com.cisco.pdm.classmap.ui.InspectMapEditor;

/**
 * GUI controller object for managing the RTSP Map policy.
 */
public class RtspInspectMapPolicy extends ClassMapListPanel
{
  public RtspInspectMapPolicy( TabPage tabPage, ManagerApplet owner )
  {
    super( tabPage, owner, "rtsp", "RTSP" );
  }


  @Override
  protected InspectMapEditor createInspectMapEditor()
  {
    return new RtspInspectMapView( getContext());
  }
}
