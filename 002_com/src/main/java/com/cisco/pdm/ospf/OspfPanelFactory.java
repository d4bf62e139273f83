/*
 * Maps a panel kind to its OSPF process settings section: ADVANCED builds an AdvancedPanel from
 * the process and applet, and NSF builds an NsfPanel from the process alone.
 */
package com.cisco.pdm.ospf;

import com.cisco.common.swing.components.ConfigSection;
import com.cisco.pdm.pdmdata.ospf.OspfProcess;
import com.cisco.pdm.ui.ManagerApplet;

import javax.swing.JPanel;
import com.cisco.pdm.ospf.AdvancedPanel;

abstract class OspfPanelFactory implements ConfigSection {
   public static OspfPanelFactory create(OspfProcess process, ManagerApplet context, PanelType type) {
      // Any other kind, including null, yields null.
      return (OspfPanelFactory)(type == OspfPanelFactory.PanelType.ADVANCED ? new AdvancedPanel(process, context) : (type == OspfPanelFactory.PanelType.NSF ? new NsfPanel(process) : null));
   }

   abstract JPanel createPanel();

   static enum PanelType {
      ADVANCED,
      NSF;
   }
}
