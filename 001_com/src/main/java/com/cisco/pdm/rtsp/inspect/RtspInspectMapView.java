/*
 * An RTSP inspect map view that hides the security level panel and the details button and supplies
 * no security level controller. Its advanced settings open in an RtspInspectEditor.
 */
package com.cisco.pdm.rtsp.inspect;

import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.classmap.ui.InspectMapEditor;
import com.cisco.pdm.classmap.ui.PanelCtrl;
import com.cisco.pdm.classmap.ui.SecurityLevelEditor;

public class RtspInspectMapView extends InspectMapEditor
{
  public RtspInspectMapView( ManagerApplet owner )
  {
    super( "rtsp", "RTSP", owner );
    form.securityLevelPanel.setVisible( false );
    form.detailsButton.setVisible( false );
  }

  @Override
  public String getPage()
  {
    return "rtsp_inspect_map_view";
  }

  @Override
  public PanelCtrl createAdvancedController()
  {
    return new RtspInspectEditor( getContext() );
  }

  @Override
  protected SecurityLevelEditor createController()
  {
    return null;
  }
}
