/*
 * Table page that lists the DNS record table from the current device's extra settings. It uses
 * AccessListTableModel for the columns, SunrpcServicesPanel as its panel and a standard
 * TableContextMenu. New or changed entries are edited through a SunrpcServiceDialog.
 */
package com.cisco.pdm.ui;

import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.ui.db.StandardDialog2;
import com.cisco.pdm.config.widgets.table.BaseTablePane;
import com.cisco.pdm.config.widgets.table.BoundTableModel;
import com.cisco.pdm.config.widgets.table.EditableItem;
import com.cisco.pdm.config.widgets.table.TableContextMenu;
import com.cisco.pdm.panel.TabPage;

public class NamedInterfacePanel extends BaseTablePane {
   public NamedInterfacePanel(TabPage tabPage, ManagerApplet context) {
      super(tabPage, context, new SunrpcServicesPanel());
      this.installPopupMenu(new TableContextMenu(this));
   }

   @Override
   protected KeyedCollection getModelData() {
      return MainFrameController.getCurrentDevice().getExtraSettings().getDnsRecordTable();
   }

   @Override
   protected BoundTableModel createBoundModel() {
      return new AccessListTableModel();
   }

   @Override
   protected EditableItem createEntryController() {
      // When the device reports no interfaces, a warning is shown and null is returned instead of
      // an editor.
      if (MainFrameController.getCurrentDevice().getInterfaceCount() == 0) {
         StandardDialog2.showMessage(this.container, "No named interface available in the context.  Please make sure that at least one interface is allocated and named in this context.", 2);
         return null;
      } else {
         return new SunrpcServiceDialog();
      }
   }
}
