/*
 * Binds a BaseTablePane to the current device's logging message list. The base pane calls the
 * three overrides to get the collection, a RedirectTableModel that renders its rows, and an
 * HttpSettingsEditor that adds or edits entries.
 */
package com.cisco.pdm.ui;

import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.config.widgets.table.BaseTablePane;
import com.cisco.pdm.config.widgets.table.BoundTableModel;
import com.cisco.pdm.config.widgets.table.EditableItem;
import com.cisco.pdm.panel.TabPage;

public class ConfigListPanel extends BaseTablePane
{
    public ConfigListPanel(TabPage tabPage, ManagerApplet context)
    {
        super(tabPage, context, new RedirectionPanel());
        // Widths for the first three columns, in the order the model defines them.
        table.setColumnWidths(122, 117, 100);
    }


   @Override
   protected KeyedCollection getModelData()
   {
      return MainFrameController.currentDevice().getExtraSettings().getLoggingMessageList();
   }

   @Override
   protected BoundTableModel createBoundModel()
   {
      return new RedirectTableModel();
   }

   @Override
   protected EditableItem createEntryController()
   {
      return new HttpSettingsEditor();
   }
}
