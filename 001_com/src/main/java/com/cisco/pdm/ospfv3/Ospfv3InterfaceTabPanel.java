/*
 * Shows the OSPFv3 interface page as a panel controller that wraps two child controllers, one for
 * properties and one for authentication. The content is chosen once in the constructor: under one
 * session condition only the properties content is shown, otherwise both sit in a tabbed pane.
 * onOpen reaches only the properties controller; the authentication controller is opened when its
 * tab is selected.
 */
package com.cisco.pdm.ospfv3;

import com.cisco.pdm.support.AppState;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.panel.PanelController;
import com.cisco.pdm.panel.TabPage;

import java.awt.Container;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public final class Ospfv3InterfaceTabPanel extends PanelController
{
   private final Container contentPane;
   private final Ospfv3InterfacePropPanel propertiesPanel;
   private final InterfaceAuthPage authPanel;

   public Ospfv3InterfaceTabPanel(final TabPage tp, final ManagerApplet applet)
   {
      super(tp, applet);

      authPanel = new InterfaceAuthPage(tp, applet);
      propertiesPanel = new Ospfv3InterfacePropPanel(tp, applet);

      // When the logged-in check or the device session's isK7 test holds, the authentication page
      // is still constructed but never displayed.
      if (AppState.isLoggedIn() || MainFrameController.currentDevice().getCliSession().isK7())
      {
         contentPane = propertiesPanel.createContent();
      }
      else
      {
         final InterfaceSettingsPanel2 tabs = new InterfaceSettingsPanel2();
         tabs.tabbedPane.addTab("Properties", propertiesPanel.createContent());
         tabs.tabbedPane.addTab("Authentication", authPanel.createContent());
         contentPane = tabs;

         tabs.tabbedPane.addChangeListener(new ChangeListener()
         {
            public void stateChanged(ChangeEvent e)
            {
               // The selected tab is matched by identity against authPanel.createContent(), and
               // every switch to that tab calls onOpen again.
               if (tabs.tabbedPane.getSelectedComponent() == authPanel.createContent())
               {
                  authPanel.onOpen();
               }
            }
         });
      }
   }

   @Override
   public Container createContent()
   {
      return contentPane;
   }

   @Override
   public void onOpen()
   {
      propertiesPanel.onOpen();
   }

   @Override
   public void onUpdate()
   {
      // nothing to update
   }

   @Override
   public boolean isValid()
   {
      return true;
   }
}
