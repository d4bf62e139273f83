/*
 * Edits one port forwarding list: its name and its table of PortForward entries. setList loads a
 * list into the panel and clones it into workingList, so edits touch only the copy. The add and
 * edit buttons open a shared PortForwardEntryEditor dialog, and delete removes the selected row.
 * Each change is made both in the table and in workingList. pdmValidate checks the name and the
 * table, then renames the list in the store and rebuilds its entries. takeResult hands the copy
 * back as the new original.
 */
package com.cisco.pdm.gui.webvpn;

import com.cisco.pdm.gui.AppContext;
import com.cisco.pdm.gui.FeatureFlags;
import com.cisco.pdm.gui.widgets.FrameDialog;
import com.cisco.pdm.gui.widgets.Labelled;
import com.cisco.pdm.pdmdata.webvpn.HostEntryList;
import com.cisco.pdm.pdmdata.webvpn.PortForward;
import com.cisco.pdm.pdmdata.webvpn.PortForwardManager;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.MessageFormat;
import java.util.Enumeration;

/**
 * Helper class to manage a port forward list.
 */
public class PortForwardListEditor
     implements Labelled, ActionListener, ItemListener
{
    public static final String ADD_TITLE = "Add Port Forwarding List";
    public static final String EDIT_TITLE = "Edit Port Forwarding List";

    public static final String NAME_TOO_LONG_MESSAGE = "List Name cannot contain more than 64 characters.  Your input exceeded the limit by {0} characters.";
    public static final String NAME_EMPTY_MESSAGE = "List Name cannot be empty.";
    public static final String NAME_SPACES_MESSAGE = "List Name cannot contain spaces.";
    public static final String NAME_EXISTS_MESSAGE = "List Name {0} already exists.";
    public static final String LIST_EMPTY_MESSAGE = "Port Forwarding list cannot be empty.";


    /**
     * Fetched again on every setList call, so setList must run before pdmValidate uses it for name
     * lookups.
     */
    private PortForwardManager listStore;

    /** entry list that existed at load time */
    private HostEntryList originalList;
    /** working view, used until we validate and commit. */
    private HostEntryList workingList;

    private PortForwardListPanel view;
    private PortForwardEntryEditor entryEditor;

    private static int actionCounter = 0;
    /**
     * Static fields initialise in order: ACTION_ADD takes 0 and moves the counter to 1, so
     * ACTION_EDIT is 1.
     */
    private static final int ACTION_ADD = actionCounter++;
    private static final int ACTION_EDIT = actionCounter;

    public PortForwardListEditor() {
        view = new PortForwardListPanel();
        originalList = null;
        workingList = null;
        
        addListeners();
    }

   protected void addListeners() {
      view.portTable.addItemListener(this);
      view.addButton.addActionListener(this);
      view.editButton.addActionListener(this);
      view.deleteButton.addActionListener(this);

      // Link the table to the "Edit" button.
      view.portTable.forwardButtonEvents(view.editButton);
   }

    public PortForwardListPanel getView() {
        return view;
    }

    /**
     * Needs setList to have run, because workingList must be non-null. The first failing check
     * picks the message and the component that gets focus.
     */
    public boolean pdmValidate() {
        Component invalidComponent = null;
        String errorMessage = null;
        String name = view.nameField.getTrimmedText();

        String [] entries = view.portTable.getListItems();


        String oldName = workingList.getName();


        view.portTable.repaint();

        // Name checking
        if (name.length() == 0) {
            errorMessage = NAME_EMPTY_MESSAGE;
            invalidComponent = view.nameField;
        } else if (name.length() > 64) {
            int over = name.length() - 64;
            errorMessage = MessageFormat.format(NAME_TOO_LONG_MESSAGE,
                                 new String [] {"" + over});
            invalidComponent = view.nameField;
        } else if (!oldName.equals(name) && listStore.hasKey(name)) {
            errorMessage = MessageFormat.format(NAME_EXISTS_MESSAGE,
                        new String [] {name});
            invalidComponent = view.nameField;
        } else if (name.indexOf(' ') > 0) {
            errorMessage = NAME_SPACES_MESSAGE;
            invalidComponent = view.nameField;
            // List validation
        } else if (entries.length == 0) {
            // check for empty list
            errorMessage = LIST_EMPTY_MESSAGE;
            invalidComponent = view.addButton;
        }

        if (errorMessage != null) {
            FeatureFlags.showErrorAndFocus(view, invalidComponent, errorMessage);

            return false;
        }

        // After a rename, the old key is dropped from the store so the list is not left under both
        // names.
        if (!oldName.equals(name)) {
            listStore.removeKey(oldName);
            workingList.setName(name);
        }
        
        // The list's entries are rebuilt from the table's text rows, so the table is what gets
        // committed.
        workingList.setEntriesFromStrings( entries );

        return true;
    }

    /**
     * Cancel the editor.  This implementation drops the loaded lists.
     * @return always true.
     */
    public boolean pdmCancel() {
        originalList = null;
        workingList = null;

        return true;
    }

    public String pdmGetHelpURL() {
        return "ae_port_forwarding_list";
    }

    /**
     * Table rows are filled in the list's enumeration order, starting at row 0. A null list starts
     * an empty new list with a blank name.
     */
    public void setList(HostEntryList list) {
        listStore = AppContext.getDevice().getLoggingConfig().getPortForwardManager();
        view.portTable.clear();

        if (list != null) {
            view.nameField.setText(list.getName());
            view.nameField.requestFocus();
            int row = 0;

            Enumeration e = list.valueEnumerator();

            while (e.hasMoreElements()) {
               PortForward s = (PortForward) e.nextElement();

               insertRow(row, s);
               ++row;
            }

         } else {
            view.nameField.setText("");
            view.nameField.requestFocus();
         }

        view.portTable.repaint();


        originalList = list;

        if (originalList != null) {
            // Edits go to a copy, so cancelling leaves the caller's list as it was and hasChanges
            // can compare the two.
            workingList = (HostEntryList) originalList.clone();
        } else {
            workingList = new HostEntryList();
        }

        view.addButton.setEnabled(true);

        // No row counts as selected after a load, so edit and delete stay disabled until a
        // selection event.
        setButtonsEnabled(false);
    }

   protected void setButtonsEnabled(boolean enabled) {
      view.editButton.setEnabled(enabled);
      view.deleteButton.setEnabled(enabled);
   }



    public void actionPerformed(ActionEvent ae) {
        Object source = ae.getSource();

        if (source == view.addButton) {
            showEntryDialog(ACTION_ADD);
        } else if (source == view.editButton) {
            showEntryDialog(ACTION_EDIT);
        } else if (source == view.deleteButton) {
            deleteEntry();
        }
    }

   public void itemStateChanged(ItemEvent event) {
      if (event.getSource() == view.portTable) {
         int selectedRow = view.portTable.getSelectedRow();
         view.portTable.updateSelection();

         // getSelectedRow returns -1 when nothing is selected, which disables edit and delete.
         boolean enabled = selectedRow != -1;
         view.editButton.setEnabled(enabled);
         view.deleteButton.setEnabled(enabled);
      }
   }

    private void showEntryDialog(int action) {
        String title = null;
        int row = -1;
        PortForward listEntry = null;

        // Created on first use and then reused; loadEntry resets its fields for each dialog.
        if (entryEditor == null) {
            entryEditor = new PortForwardEntryEditor();
        }

        if (action == ACTION_ADD) {
            title = PortForwardEntryEditor.ADD_TITLE;

        } else if (action == ACTION_EDIT) {
            title = PortForwardEntryEditor.EDIT_TITLE;

            row = view.portTable.getSelectedRow();

            // The PortForward object itself is stored in the local-port cell by insertRow, so it
            // is read back from that cell.
            listEntry = (PortForward) view.portTable.cellValue(
                                row, PortForwardListPanel.COL_LOCAL_PORT);
                                
        } else {
            throw new IllegalArgumentException();
        }

        // Passing workingList lets the entry editor check for duplicate local ports and remove the
        // old entry when an edit changes the port.
        entryEditor.loadEntry(listEntry, workingList);

        // The table and list are updated only when the dialog ends with OK and the entry differs
        // from the one loaded.
        if (FrameDialog.showDefaultDialog(view, title, entryEditor.getPanel(), entryEditor)
                    == FrameDialog.RESULT_OK && entryEditor.hasChanges()) {

            listEntry = entryEditor.takeEntry();
            
            workingList.addEntryWithName(listEntry);           
            // For add, row is -1, so insertRow uses the row count. For edit, it writes to the
            // selected row.
            insertRow(row, listEntry);
        }
    }

    private void deleteEntry() {
       int selected = view.portTable.getSelectedRow();

       if (selected >= 0) {
          PortForward listEntry = (PortForward)
              view.portTable.cellValue( selected, PortForwardListPanel.COL_LOCAL_PORT);

          // remove from the table and select the next item.
          view.portTable.removeRow(selected);


          // Selection stays at the same index, which now holds the next entry. If the last row was
          // removed, it moves back one: with 3 rows, deleting index 2 selects index 1.
          if (selected >= view.portTable.getRowCount()) {
             --selected;
          }

          if (selected >= 0) {
             view.portTable.selectRow(selected);
          } else {
             // The table is empty, so nothing remains for edit or delete to act on.
             setButtonsEnabled(false);
          }

          workingList.removeObject(listEntry);          
       }
    }



    /**
     * Insert a row into the table.  This method also adds all the columns of
     * data into the row.
     * @param row location to insert at.  -1 => append after last.
     * @param entry the data to insert.
     */
    private void insertRow(int row, PortForward entry) {
        // -1 becomes the current row count, one past the last row, so the entry is appended.
        if (row == -1) {
            row = view.portTable.getRowCount();
        }

        view.portTable.setCell(row, PortForwardListPanel.COL_LOCAL_PORT,
                FeatureFlags.formatAclNumber(entry.getLocalPort()), entry);
        view.portTable.setCell(row, PortForwardListPanel.COL_REMOTE_SERVER,
                entry.getRemoteHost().toString());
        view.portTable.setCell(row, PortForwardListPanel.COL_REMOTE_PORT,
                FeatureFlags.formatAclNumber(entry.getRemotePort()));
        view.portTable.setCell(row, PortForwardListPanel.COL_DESCRIPTION, entry.getDescription());
        // The written row becomes the selection, ready for a later edit or delete.
        view.portTable.selectRow(row);
    }

    /**
     * Take the list that was built up in the editor.  It becomes the
     * original list.
     * @return the edited list.
     */
    public HostEntryList takeResult() {
        // After this call workingList is null, so setList must run again before another
        // validation.
        originalList = workingList;
        workingList = null;

        return originalList;
    }

    public boolean hasChanges() {
        // A new list (no original) always counts as changed. Otherwise the copy is compared with
        // the original using equals.
        return originalList == null || !originalList.equals(workingList);
    }


}
