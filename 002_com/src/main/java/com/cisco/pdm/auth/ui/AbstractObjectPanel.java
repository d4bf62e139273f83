/*
 * Base for pages that edit one connection. initialize takes the connection and the list it belongs
 * to, records the connection as the original and installs a working copy. The copy is either a
 * clone detached from its owner or a new connection named by the device configuration and typed
 * with ownerName. Subclasses supply the page helper through createHelper.
 */
package com.cisco.pdm.auth.ui;

import com.cisco.pdm.pdmdata.vpn2.TunnelGroup;
import com.cisco.pdm.pdmdata.vpn2.TunnelGroupList;
import com.cisco.pdm.ui.AsdmMainWindow;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.pages.AbstractConfigPage;
import com.cisco.pdm.ui.widgets.panels.PageHelper;

public abstract class AbstractObjectPanel extends AbstractConfigPage {
   /**
    * Set from the collection argument of initialize; null until initialize has run.
    */
   protected TunnelGroupList currentObject;
   /**
    * Passed to setTunnelType on each connection created by initialize.
    */
   protected String ownerName;

   protected abstract PageHelper createHelper();

   public AbstractObjectPanel(ManagerApplet context, String ownerName) {
      super(context);
      this.ownerName = ownerName;
   }

   public TunnelGroupList getCurrentObject() {
      return this.currentObject;
   }

   // Edits a copy of the given connection, or a new one when none is given.
   @Override
   public void initialize(int mode, Object data, Object collection) {
      TunnelGroup tg = (TunnelGroup)data;
      this.currentObject = (TunnelGroupList)collection;
      // Mode 2 opens the page read-only; any other mode leaves it editable.
      this.setViewOnly(mode == 2);
      this.setOriginal(tg);
      TunnelGroup connection;
      if (tg == null) {
         String connectionName = AsdmMainWindow.getFirePowerDevice().getConfiguration().getTunnelGroupConfig().newTunnelGroupName();
         connection = new TunnelGroup(connectionName);
         connection.setTunnelType(this.ownerName);
      } else {
         connection = (TunnelGroup)tg.clone();
         // Only the clone loses its owner; the original passed to setOriginal keeps it.
         connection.setOwner(null);
      }

      this.setWorkingCopy(connection);
      // Installed last, once the original and the working copy are in place.
      this.installHelper(this.createHelper());
   }
}
