/*
 * Mirrors the cluster-scope buttons into the static CaptureWizard.clusterEnabled flag. Through
 * events, only wholeClusterButton changes it: true on select, false on any other state change.
 * Events from thisDeviceButton arrive but are ignored, and resetFlagIfChecked clears the flag on
 * demand when that button is selected.
 */
package com.cisco.pdm.capture;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

public class CaptureOptionsListener implements ItemListener
{
  protected ClusterOptionsPanel view;

  public CaptureOptionsListener( ClusterOptionsPanel panel )
  {
    view = panel;

    // add listeners
    view.thisDeviceButton.addItemListener( this );
    view.wholeClusterButton.addItemListener( this );

  }

  void resetFlagIfChecked()
  {
    if ( view.thisDeviceButton.isSelected() )
      CaptureWizard.clusterEnabled = false;
  }

  //////////////////////////////////////////////////
  public void itemStateChanged(ItemEvent itemEvent)
  {
     if ( itemEvent.getSource() == view.wholeClusterButton )
     {
       if ( itemEvent.getStateChange() == ItemEvent.SELECTED )
       {
         CaptureWizard.clusterEnabled = true;
       }
       else
       {
         CaptureWizard.clusterEnabled = false;
       }
     }
  }




    public boolean isAllowed()
    {
      return true;
    }

    public boolean isReady()
    {
      return true;
    }

    public String getTitle()
    {
      return "";
    }

}
