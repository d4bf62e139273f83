/*
 * Table that installs the sortable header renderer and, whenever an address cell editor is about
 * to start, first hands it the applet given at construction.
 */
package com.cisco.pdm.failover;

import com.cisco.dnd.ToolTipTreeTable;
import com.cisco.pdm.address.editor.AddressCellEditor;
import com.cisco.pdm.ui.ManagerApplet;

import java.awt.Component;

import javax.swing.table.TableCellEditor;
import javax.swing.table.TableModel;

class SortableEditorTable extends ToolTipTreeTable {
   ManagerApplet mode;


   SortableEditorTable(TableModel model, ManagerApplet applet)
   {
      super(model);
      mode = applet;
      setSortTableHeaderRenderer();
   }


   @Override
   public Component prepareEditor(TableCellEditor editor, int row, int column)
   {
      if (editor instanceof AddressCellEditor)
      {
          AddressCellEditor addressEditor = (AddressCellEditor)editor;
          // Done on every edit start, before the base class prepares the editor component.
          addressEditor.setAddress(mode);
      }
      return super.prepareEditor(editor, row, column);
   }
}
