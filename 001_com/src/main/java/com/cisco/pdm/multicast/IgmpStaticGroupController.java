/*
 * Lists static IGMP group memberships per interface from the device's PIM IGMP table, and lets the
 * user add, edit and delete them through one shared dialog. onOpen hands that table to the table
 * model. actionPerformed dispatches Add, Edit (or a table action while Edit is enabled) and
 * Delete, then refreshes the button states, which also follow selection changes. Add and Edit both
 * go through showGroupDialog, which builds the dialog once, loads the selected entry or nulls, and
 * on an OK, changed result calls saveGroup to update or append a row. Any saved change or delete
 * enables Apply, and isValid offers to turn multicast routing on.
 */
package com.cisco.pdm.multicast;

import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.panel.PanelController;
import com.cisco.pdm.panel.TabPage;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.pdmdata.multicast.IgmpInterface;
import com.cisco.pdm.support.DeviceContext;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.db.FrameDialog;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class IgmpStaticGroupController
   extends PanelController
   implements ActionListener, ListSelectionListener
{
   /**
    * The panel is built at field initialization, before the constructor body sets up its table.
    */
   private MemberGroupsPanel view = new MemberGroupsPanel();
   private InterfaceGroupPanel groupDialog;
   private IgmpStaticGroupEditor groupDialogController;
   private InterfaceGroupTableModel groupTableModel;
   /**
    * Mode codes passed to showGroupDialog and compared with the editor's getState in saveGroup.
    */
   public static final int ACTION_ADD = 0;
   public static final int ACTION_EDIT = 1;
   public static final IpAddress MULTICAST_BASE_ADDRESS =
      new IpAddress("224.0.0.0");
   public static final IpAddress RESERVED_CLASS_E_ADDRESS =
      new IpAddress("240.0.0.0");
   public static final IpAddress INTERNETWORK_CONTROL_ADDRESS =
      new IpAddress("224.0.1.0");

   /**
    * Constructs a new IgmpStaticGroupController object.
    *
    * @param tab TabPage that contains this controller.
    * @param app System's manager application.
    */
   public IgmpStaticGroupController(TabPage tab, ManagerApplet app)
   {
      super(tab, app);
      view.groupTable.setColumnWidths(125, 173);
      // With auto-resize off, the columns keep their set widths of 125 and 173 instead of being
      // stretched to the table width.
      view.groupTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
      groupTableModel = new InterfaceGroupTableModel();
      view.groupTable.setModel(groupTableModel);
      addListeners();

      if (app.isEditable())
      {
         //Hide the Add and Delete buttons
         view.addButton.setVisible(false);
         view.editButton.setText("View");
         view.deleteButton.setVisible(false);
      }
   }

   /**
    * Adds all event listeners.
    */
   protected void addListeners()
   {
      view.addButton.addActionListener(this);
      view.editButton.addActionListener(this);
      view.deleteButton.addActionListener(this);
      view.groupTable.addActionListener(this);
      // Selection changes drive updateButtonStates, so Edit and Delete track whether a row is
      // selected.
      view.groupTable.getSelectionModel().addListSelectionListener(this);
   }

   @Override
   public Container createContent()
   {
      return view;
   }

   /**
    * Gets configuration to be displayed.
    *
    * @return igmp static interface groups.
    */
   protected KeyedCollection getInterfaceGroups()
   {
      return MainFrameController.currentDevice().getMulticastRouting().getPim().getIgmpTable();
   }

   /**
    * Fills the table from the configuration.
    */
   @Override
   public void onOpen()
   {
      // The model gets the device's whole collection on each open, so reopening the panel shows
      // the current table.
      groupTableModel.setInterfaces(getInterfaceGroups());

      if (view.groupTable.getRowCount() > 0)
      {
         view.groupTable.scrollToRow(0);
      }

      updateButtonStates();
      // Apply starts disabled on every open; only a saved dialog or a delete turns it back on.
      getApplyButton().setEnabled(false);
   }

   /**
    * Handles any/all actions for this screen.
    *
    * @param e an ActionEvent
    */
   @Override
   public void actionPerformed(ActionEvent e)
   {
      Object source = e.getSource();

      if (source == view.addButton)
      {
         onAdd(e);
      }
      else if ((source == view.editButton)
                  || ((source == view.groupTable) && view.editButton.isEnabled()))
      {
         onEdit(e);
      }
      else if (source == view.deleteButton)
      {
         onDelete(e);
      }

      // Runs after every action, including a cancelled dialog, since an insert or delete can
      // change the row count and selection.
      updateButtonStates();
   }

   private static boolean isMulticastEnabled()
   {
      return MainFrameController.currentDevice().getMulticastRouting().isMulticastEnabled();
   }

   /**
    * Handles the add action.
    *
    * @param e Add button action event.
    */
   private void onAdd(ActionEvent e)
   {
      // The event is unused; the handler only chooses the dialog mode.
      showGroupDialog(ACTION_ADD);
   }

   /**
    * Handles the edit action.
    *
    * @param e Edit button action event.
    */
   private void onEdit(ActionEvent e)
   {
      // Guards against button or table actions when no row is selected.
      if (view.groupTable.getSelectedRow() >= 0)
      {
         showGroupDialog(ACTION_EDIT);
      }
   }

   /**
    * Handles the delete action.
    *
    * @param e Delete button action event.
    */
   private void onDelete(ActionEvent e)
   {
      // Delete needs a selected row too; Apply is enabled only when something was actually
      // removed.
      if (view.groupTable.getSelectedRow() >= 0)
      {
         deleteSelectedGroup();
         getApplyButton().setEnabled(true);
      }
   }

   /**
    * Displays a dialog for the selected interface group.
    *
    * @param action Defines whether to perform an add or edit action.
    */
   private void showGroupDialog(int action)
   {
      // Create an instance of the dialog if it doesn't exist
      if (groupDialogController == null)
      {
         // The panel and its editor are created together once and reused; saveGroup later reads
         // the chosen interface and group text straight from groupDialog.
         groupDialog = new InterfaceGroupPanel();
         groupDialogController = new IgmpStaticGroupEditor(groupDialog);
      }

      // Setup for "Add"
      IgmpInterface model = null;
      // model and group stay null for Add, so loadGroup gets no existing entry to show.
      String group = null;

      String title;

      if (action == ACTION_EDIT)
      {
         title = "Edit IGMP Static Group";

         int row = view.groupTable.getSelectedRow();
         // The row object is fetched from the sortable model using the view's selected row index.
         InterfaceGroupEntry data =
            (InterfaceGroupEntry)view.groupTable.getSortableModel()
                                                .getRowObject(row);
         model = data.interfaceConfig;
         group = data.groupAddress;
      }
      else
      {
         title = "Add IGMP Static Group";
      }

      // Update the contents of the dialog with the user selected entry
      groupDialogController.loadGroup(model, group);

      // Show the dialog
      int result =
         FrameDialog.showDialog(title, groupDialog, groupDialogController);

      // A row is saved only when the dialog returns 1 and the editor reports a change; otherwise
      // the table and Apply stay as they were.
      if (result == 1 &&
             groupDialogController.isChanged())
      {
         saveGroup(); // Save the changes
         getApplyButton().setEnabled(true);
      }
   }

   // Save changes to table
   private void saveGroup()
   {
      // For Edit this is the row that was opened; for Add it is replaced below by the row count,
      // so the new entry is appended.
      int row = view.groupTable.getSelectedRow();
      // The interface config is looked up again on the device by the name selected in the dialog's
      // combo, so an edit can move the group to another interface.
      IgmpInterface model =
         (IgmpInterface) MainFrameController.currentDevice().getMulticastRouting().getPim().getIgmpTable()
                            .findByKey(
            (String)groupDialog.interfaceCombo.getSelectedItem());

      // The editor's own state picks update or insert, not the mode passed to showGroupDialog;
      // with any other state no row changes, but the table still scrolls to the selected row.
      if (groupDialogController.getState() == ACTION_EDIT)
      {
         // Surrounding whitespace is trimmed from the group address before it is stored in the
         // row.
         view.groupTable.getSortableModel()
                        .updateRow(row,
                             new InterfaceGroupEntry(model,
                               groupDialog.groupField.getText().trim()));
      }
      else if (groupDialogController.getState() == ACTION_ADD)
      {
         row = view.groupTable.getRowCount();
         view.groupTable.getSortableModel()
                        .insertRowAt(row,
                             new InterfaceGroupEntry(model,
                               groupDialog.groupField.getText().trim()));
      }

      view.groupTable.scrollToRow(row);
   }

   public void deleteSelectedGroup()
   {
      int lastRow = view.groupTable.getSelectedRow();

      if (lastRow >= 0)
      {
         view.groupTable.getSortableModel().removeRowAt(lastRow);

         if (view.groupTable.getRowCount() > 0)
         {
            // If the removed row was the last one, the new last row is shown instead; for example,
            // with 3 rows and row 2 deleted, 2 rows remain, 2 + 1 > 2, so row 1 is scrolled to.
            if ((lastRow + 1) > view.groupTable.getRowCount())
            {
               view.groupTable.scrollToRow(lastRow - 1);
            }
            else
            {
               view.groupTable.scrollToRow(lastRow);
            }
         }
      }
   }

   @Override
   public void valueChanged(ListSelectionEvent e)
   {
      updateButtonStates();
   }

   public void updateButtonStates()
   {
      // Edit and Delete are enabled only when the table has rows and one is selected; every other
      // case disables both.
      if (view.groupTable.getRowCount() == 0)
      {
         view.deleteButton.setEnabled(false);
         view.editButton.setEnabled(false);
      }
      else
      {
         if (view.groupTable.getSelectedRow() != -1)
         {
            view.deleteButton.setEnabled(true);
            view.editButton.setEnabled(true);
         }
         else
         {
            view.deleteButton.setEnabled(false);
            view.editButton.setEnabled(false);
         }
      }
   }

   /**
    * Offers to enable multicast routing if it is off; the data is always
    * accepted.
    *
    * @return always true.
    */
   @Override
   public boolean isValid()
   {
      // The user is asked only while routing is off; Yes turns it on for the current device, and
      // either answer still lets validation pass.
      if (!isMulticastEnabled())
      {
         String text = "Multicast routing is not enabled on your " +
            AsdmDeviceUtils.getDeviceTypeName() + ". " +
            "Do you want to enable it now?";

         int ret =
            FrameDialog.showOptionDialog(DeviceContext.sessionLabel(),
                           "Warning", text,
                           0,
                           "Yes", "No", null, null, null);

         if (ret == FrameDialog.RESULT_OK)
         {
            MainFrameController.currentDevice().getMulticastRouting().setMulticastEnabled(true);
         }
      }

      return true;
   }

   /**
    * Nothing to update here.
    */
   @Override
   public void onUpdate()
   {
   }
}
