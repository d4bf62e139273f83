package com.cisco.pdm.ospf;

import com.cisco.pdm.config.widgets.table.BaseTablePane;
import com.cisco.pdm.config.widgets.table.BoundTableModel;
import com.cisco.pdm.config.widgets.table.EditableItem;
import com.cisco.pdm.config.widgets.table.ToolbarButtons;
import com.cisco.pdm.panel.TabPage;
import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;

/**
 * Base of the OSPF table pages. The table is bound to the device's OSPF process table; each page
 * supplies its table model and entry editor. The table actions go through onAdd, editSelectedRow,
 * openEntryEditor, deleteSelectedRow and removeEntry, which pages override to check or confirm
 * before calling the same method here.
 */
abstract class AbstractOspfPanel extends BaseTablePane
{
   AbstractOspfPanel(TabPage tabPage, ManagerApplet applet, ToolbarButtons view)
   {
      super(tabPage, applet, view);
   }

   protected abstract BoundTableModel createTableModel();

   protected abstract EditableItem createEditor();

   @Override
   protected BoundTableModel createBoundModel()
   {
      return createTableModel();
   }

   @Override
   protected EditableItem createEntryController()
   {
      return createEditor();
   }

   @Override
   protected KeyedCollection<?> getModelData()
   {
      return getProcessTable();
   }

   /**
    * The OSPF processes of the current device.
    */
   protected KeyedCollection<?> getProcessTable()
   {
      return (KeyedCollection<?>) MainFrameController.getCurrentDevice().getExtraSettings().getOspfProcessTable();
   }

   @Override
   protected void addEntry()
   {
      onAdd();
   }

   protected void onAdd()
   {
      super.addEntry();
   }

   @Override
   protected void editSelected()
   {
      editSelectedRow();
   }

   protected void editSelectedRow()
   {
      super.editSelected();
   }

   protected void openEntryEditor(Object entry, int mode)
   {
      executeEntryAction(entry, mode);
   }

   @Override
   protected void deleteEntry()
   {
      deleteSelectedRow();
   }

   protected void deleteSelectedRow()
   {
      removeEntry();
   }

   protected void removeEntry()
   {
      super.deleteEntry();
   }

   @Override
   public boolean isValid()
   {
      return isPageValid();
   }

   public boolean isPageValid()
   {
      return super.isValid();
   }
}
