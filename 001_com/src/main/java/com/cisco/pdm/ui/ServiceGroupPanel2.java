/*
 * Table pane for the current device's WccpService collection. It caps additions at 255 entries,
 * asks for confirmation before a delete or an edit, and offers a static helper that creates a
 * single group through a dialog. The base pane drives add, edit and delete; this class only
 * intercepts them before delegating to super.
 */
package com.cisco.pdm.ui;

import com.cisco.pdm.pdmdata.config.WccpService;
import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.ui.db.FrameDialog;
import com.cisco.pdm.ui.db.StandardDialog2;
import com.cisco.pdm.config.widgets.table.BaseTablePane;
import com.cisco.pdm.config.widgets.table.BoundTableModel;
import com.cisco.pdm.config.widgets.table.EditableItem;
import com.cisco.pdm.panel.TabPage;

import java.awt.Component;

public final class ServiceGroupPanel2
extends BaseTablePane
{
   public ServiceGroupPanel2(TabPage tabPage, ManagerApplet context)
   {
      super(tabPage, context, new WccpGroupsPanel());
      table.setColumnWidths(120, 110, 110);
   }

   @Override
   public boolean isValid()
   {
      return true;
   }

   @Override
   protected KeyedCollection<WccpService> getModelData()
   {
      return MainFrameController.currentDevice().getBookmarkList();
   }

   @Override
   protected BoundTableModel createBoundModel()
   {
      return new ServiceGroupTableModel();
   }

   @Override
   protected EditableItem createEntryController()
   {
      return new ServiceGroupEditor(getModelData(), getContext());
   }

   @Override
   protected void addEntry()
   {
      // Example: with 255 entries, size5() returns 255, so the warning is shown and no add dialog
      // opens; with 254 entries the base add proceeds.
      if (getModelData().size5() >= 255)
      {
         String message = "The maximum number of services allowed is 255";
         StandardDialog2.showMessage(this, message, 2);
      }
      else
      {
         super.addEntry();
      }
   }

   @Override
   protected void deleteEntry()
   {
      // The action code tells MessageDialogs which action is being confirmed. A declined prompt
      // returns before any data is touched.
      if (!confirmRowAction(3))
      {
         return;
      }

      super.deleteEntry();
   }

   @Override
   protected void editSelected()
   {
      if (!confirmRowAction(1))
      {
         return;
      }

      super.editSelected();
   }

   private boolean confirmRowAction(int action)
   {
      // The selected view row is resolved through the sortable model, so the confirmed group is
      // the one displayed even when the table is sorted.
      int viewRow = table.getSelectedRow();
      WccpService group = 
         (WccpService)table.getSortableModel().getValue(viewRow);
      String id = group.getServiceId();
      return MessageDialogs.confirmAction(26, id, "Service Group", action);
   }

    /**
     * Displays a dialog allowing the user to create a service
     * group.  The dialog displays a ServiceGroupEditor.
     * @param context
     * @return  the key of the created group; if the creation
     * failed or the user cancelled, an empty string is returned.
     */
   public static String chooseServiceGroup(ManagerApplet context)
   {
      EditableItem editor = 
              new ServiceGroupEditor(
                      MainFrameController.currentDevice().getBookmarkList(), context);
      // Initializes the editor with mode 0 and no original object before its title and component
      // are read.
      editor.initialize(0, null, null);

      String title = editor.getTitle();
      Component content = editor.getComponent2();
      
      if (FrameDialog.showDialog(title, content, editor)
              == FrameDialog.RESULT_OK)
      {
         // reset runs before getEditedValue, and only after the user confirms. The returned group
         // is then added to the same bookmark list the editor was given, and its object key is
         // returned.
         editor.reset();
         WccpService group = (WccpService)editor.getEditedValue();
         MainFrameController.currentDevice().getBookmarkList().add2(group);
         return group.getObjectKey();
      }
      return "";
   }

}
