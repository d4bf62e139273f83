/*
 * Abstract settings page tied to one interface name: it wires a PageHandler to itself, uses a
 * ManagementAccessTableModel for its table and opens an MgmtAccessRuleEditor as its page.
 */
package com.cisco.pdm.ui;

import com.cisco.pdm.filesystem.Log;
import com.cisco.pdm.ui.config.PageHost;
import com.cisco.pdm.ui.widgets.table.AbstractTableModel;
import com.cisco.pdm.ui.widgets.table.ButtonTablePanel;
import com.cisco.pdm.ui.widgets.table.ConfigPage;
import com.cisco.pdm.ui.widgets.table.PageHandler;
import com.cisco.pdm.ui.widgets.table.SettingsPanelBase;

public abstract class NamedInterfaceDialog extends SettingsPanelBase {
   protected String interfaceName;

   public NamedInterfaceDialog(PageHost host, ManagerApplet ctx, ButtonTablePanel view, String intfName) {
      super(host, ctx, view);
      this.interfaceName = intfName;
      this.setPageHandler(new PageHandler(this));
   }

   @Override
   protected ConfigPage createPage() {
      // When the current device has no named interfaces, the user is told and null is returned
      // instead of a page; otherwise the editor gets the panel's name and the interface name.
      if (MainFrameController.currentDevice().countNamedInterfaces() == 0) {
         Log.showMessage(this.panel, "No named interface available in the context.  Please make sure that at least one interface is allocated and named in this context.", 2);
         return null;
      } else {
         return new MgmtAccessRuleEditor(this.panel.getName(), this.interfaceName, this.getContainer());
      }
   }

   @Override
   protected AbstractTableModel createTableModel() {
      return new ManagementAccessTableModel();
   }
}
