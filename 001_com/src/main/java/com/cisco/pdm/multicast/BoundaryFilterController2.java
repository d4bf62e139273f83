/*
 * Lists one table row per device interface that has a multicast boundary entry, and lets the user
 * edit a row's boundary filter in a dialog. onOpen rebuilds the rows from the current device: it
 * looks up each interface's display name among the multicast named entries, then resolves that
 * entry's boundary name to an access list. actionPerformed sends the Edit button, and table
 * actions while that button is enabled, to editBoundaryFilter. That method reuses one lazily built
 * dialog controller, writes the saved result back to the selected row, and sets the Apply button
 * from the device's modified flag.
 */
package com.cisco.pdm.multicast;

import com.cisco.pdm.panel.PanelController;
import com.cisco.pdm.panel.TabPage;
import com.cisco.pdm.pdmdata.accesslist.AclEntryList;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.multicast.BoundaryFilter;
import com.cisco.pdm.pdmdata.multicast.NamedEntryCollection;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.db.FrameDialog;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class BoundaryFilterController2 extends PanelController implements ActionListener
{
   /**
    * Public, so other code can reach the panel's table and buttons directly; it is built once in
    * the constructor.
    */
   public BoundaryPanel view;
   /**
    * The dialog controller and its panel are created together on the first edit and reused
    * afterwards, so both stay null until then.
    */
   private BoundaryFilterController editDialog = null;
   private AutoRpBoundaryPanel editDialogModel = null;
   private BoundaryFilterTableModel tableModel;

   /**
    * Creates a new BoundaryFilterController2 object.
    *
    * @param tab tab page that contains this controller
    * @param app the manager application
    */
   public BoundaryFilterController2(TabPage tab, ManagerApplet app)
   {
      super(tab, app);

      view = new BoundaryPanel();
      view.table.setColumnWidths(110, 320, 110);
      // With sorting off, view row indexes equal model row indexes, which editBoundaryFilter
      // relies on when it passes getSelectedRow to getRowAt and setRow.
      view.table.setSortingEnabled(false);
      tableModel = new BoundaryFilterTableModel();
      view.table.setModel(tableModel);
      addListeners();

      if (app.isEditable())
      {
         view.editButton.setText("View");
      }
   }

   private void addListeners()
   {
      view.editButton.addActionListener(this);
      view.table.addActionListener(this);
   }

   @Override
   public Container createContent()
   {
      return view;
   }

   /**
    * onOpen reads its data only through these two protected lookups, so overriding them changes
    * where the rows come from.
    */
   protected NamedEntryCollection getBoundaryConfig()
   {
      return MainFrameController.currentDevice().getMulticastRouting().getNamedEntries();
   }

   protected FirewallInterface[] getMulticastInterfaces()
   {
      return MainFrameController.currentDevice().getInterfaces();
   }

   @Override
   public void onOpen()
   {
      // Fill the table
      tableModel.clearRows();

      // The table is cleared just above, so every open rebuilds the rows from the current device
      // instead of adding to the previous ones.
      NamedEntryCollection config = getBoundaryConfig();
      FirewallInterface[] interfaces = getMulticastInterfaces();

      for (int index = 0; index < interfaces.length; index++)
      {
         BoundaryFilter group = null;
         AclEntryList filters = null;
         // An interface whose display name matches no named entry gets no row at all.
         group = config.findByAlias(interfaces[index].getDisplayName());

         if (group != null)
         {
            String name = group.getBoundaryName();

            // An empty boundary name skips the access-list lookup, so filters stays null.
            if (name.compareTo("") != 0)
            {
               filters = MainFrameController.currentDevice().getAccessListManager().findObject(name);
            }

            // Inserting at the current row count appends, which keeps rows in interface order.
            int rowIndex = view.table.getRowCount();

            if (filters != null)
            {
               tableModel.insertRow(rowIndex,
                                    new InterfaceFilterEntry(interfaces[index], group, filters));
            }
            else
            {
               // An entry whose access list cannot be resolved still gets a row, but with null
               // group and filters, so a later edit of that row passes null criteria and filter to
               // loadFilter.
               tableModel.insertRow(rowIndex,
                                    new InterfaceFilterEntry(interfaces[index], null, null));
            }
         }
      }

      if (view.table.getRowCount() > 0)
      {
         view.table.scrollToRow(0);
      }
   }

   @Override
   public boolean isValid()
   {
      return true;
   }

   @Override
   public void onUpdate()
   {
   }

   @Override
   public void actionPerformed(ActionEvent e)
   {
      Object source = e.getSource();

      // A table action opens the dialog only while the edit button is enabled.
      if (((source == view.editButton) ||
             ((source == view.table) && view.editButton.isEnabled())))
      {
         editBoundaryFilter();
      }
   }

   private void editBoundaryFilter()
   {
      if (editDialog == null)
      {
         editDialogModel = new AutoRpBoundaryPanel();
         editDialog = new BoundaryFilterController(editDialogModel);
      }

      AclEntryList filter = null;
      BoundaryFilter criteria = null;

      String interfaceName = "";
      String title = "Edit Boundary Filter";

      // This is -1 when nothing is selected; the dialog is then loaded with an empty interface
      // name and null objects, and a saved result is written to no row.
      int rowIndex = view.table.getSelectedRow();

      if (rowIndex >= 0)
      {
         InterfaceFilterEntry entry = (InterfaceFilterEntry)tableModel.getRowAt(rowIndex);

         interfaceName = entry.interfaceName.toString();

         criteria = entry.groupConfig;
         filter = entry.filters;
      }

      editDialog.loadFilter(interfaceName, criteria, filter);

      int result = FrameDialog.showDialog(title, editDialogModel, editDialog);

      if (result == FrameDialog.RESULT_OK)
      {
         editDialog.saveFilter();

         BoundaryFilter group = editDialog.getFilterEntry();
         AclEntryList filters = editDialog.getFilterConfig();

         // The selected row is replaced with a new entry; its interface comes from the group the
         // dialog returns, not from the old row.
         if (rowIndex >= 0)
         {
            tableModel.setRow(rowIndex,
                              new InterfaceFilterEntry(group.getInterface(), group,
                                                       filters));
         }
      }

      if (rowIndex >= 0)
      {
         view.table.scrollToRow(rowIndex);
      }

      // This runs whatever the dialog result, so Cancel also refreshes Apply from the device's
      // modified flag instead of forcing it on.
      getApplyButton()
         .setEnabled(MainFrameController.currentDevice().isModified());
   }
}
