package com.cisco.pdm.gui.webvpn;

import com.cisco.pdm.gui.AppContext;
import com.cisco.pdm.gui.FeatureFlags;
import com.cisco.pdm.gui.tabs.BasePanel2;
import com.cisco.pdm.gui.tabs.ChangeApplier;
import com.cisco.pdm.gui.widgets.FrameDialog;
import com.cisco.pdm.pdmdata.webvpn.HostEntryList;
import com.cisco.pdm.pdmdata.webvpn.PortForward;
import com.cisco.pdm.pdmdata.webvpn.PortForwardManager;

import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Enumeration;

/**
 * Drives the port forwarding list table. Adds, edits and deletes go straight to the device's
 * PortForwardManager and enable the primary button.
 */
public class PortForwardListController extends ChangeApplier 
                                       implements ActionListener, 
                                                  ItemListener {

    // Alignments for each column.
  
    private int[] columnAlignments = new int[] {
        1,
        1,
        1,
        1, 
        1
    };

    private PortForwardPanel          listPanel = new PortForwardPanel();
    private PortForwardListEditor           editor;
    
    // Actions that must be specified when launching a editor.
    private static int actionCounter = 0;
    /**
     * ACTION_ADD is 0 and ACTION_EDIT is 1; actionCounter must be declared first.
     */
    private static final int ACTION_ADD = actionCounter++;
    private static final int ACTION_EDIT = actionCounter;
    
    // Location for data modifications
    private PortForwardManager     forwardingLists;
    
    public PortForwardListController(BasePanel2 wrapper) {
        super(wrapper);
        
        // Field initializers have run by now, so listPanel already exists.
        addListeners();
    }

    protected void addListeners() {
        listPanel.addButton.addActionListener(this);
        listPanel.editButton.addActionListener(this);
        listPanel.deleteButton.addActionListener(this);

        // Item events keep Edit and Delete in step with the selection. Action events from the grid
        // open the editor for the selected row.
        listPanel.grid.addItemListener(this);
        listPanel.grid.addActionListener(this);

        listPanel.grid.setNoSortCols( 
            new int[]{ PortForwardPanel.LOCAL_PORT_COLUMN,
                       PortForwardPanel.REMOTE_SERVER_COLUMN, 
                       PortForwardPanel.REMOTE_PORT_COLUMN,
                       PortForwardPanel.COLUMN_COUNT});
    }

    public Panel getView() {
        return listPanel;
    }
    
    public void prepare() {
        int i = 0;
        
        // Fetched again on each prepare, so the table reflects the current device configuration.
        forwardingLists = AppContext.getDevice().getWebVpnConfig().getPortForwardManager();
        
        int count = forwardingLists.size();
        // Rows are sized first and then filled by index. Row i holds the i-th key in enumeration
        // order.
        listPanel.grid.setRowCount(count);
        if (count > 0) {
            for (Enumeration e = forwardingLists.keyEnumerator(); e.hasMoreElements(); i++) {
                HostEntryList portList = 
                    (HostEntryList)forwardingLists.get((String)e.nextElement());

                updateRow(i, portList);
            }
            
            // Make the first row selected so that one of the buttons is enabled.
            listPanel.grid.selectRow(0);
        }

        listPanel.addButton.setEnabled(true);
        // Edit and Delete are enabled only when at least one list exists.
        listPanel.editButton.setEnabled(count > 0);
        listPanel.deleteButton.setEnabled(count > 0);
        listPanel.addButton.requestFocus();
    }
    
    public boolean isBusy() {
        // Always true.
        return true;
    }
    
    public void reset() {
    }
    
    public void actionPerformed(ActionEvent ae) {
        Object source = ae.getSource();

        if (source == listPanel.addButton) {
            openEditor(ACTION_ADD);
        } else if ((source == listPanel.editButton) ||
                   (source == listPanel.grid)) {
            openEditor(ACTION_EDIT);
        } else if (source == listPanel.deleteButton) {
            removeSelected();
        }
    }

    public void itemStateChanged(ItemEvent ie) {
        if (ie.getSource() == listPanel.grid) {
            int index = listPanel.grid.getSelectedRow();
            int count = listPanel.grid.getRowCount();
            // -1 means nothing is selected.
            boolean wasSelected = (index != -1);

            listPanel.editButton.setEnabled(wasSelected);
            listPanel.deleteButton.setEnabled(wasSelected);
        }
    }
    
    private void openEditor(int action) {
        // -1 tells updateRow to append a new row, which is what an add needs.
        int entryToEdit = -1;
        String title;
        HostEntryList toEdit = null;

        // Ensure there is an editor to work with.
        if (editor == null) {
            // Created once and reused. setList below loads it for each open, with null for an add.
            editor = new PortForwardListEditor();
        }

        // Edit the list based on the action being taken.
        if (action == ACTION_ADD) {
            // Set the data to initial values.
            title = "Add Port Forwarding List";
        } else if (action == ACTION_EDIT) {
            // Load the data for the selected list.
            title = "Edit Port Forwarding List";
            entryToEdit = listPanel.grid.getSelectedRow();
            String name = 
                (String)listPanel.grid.getObject(entryToEdit, PortForwardPanel.LIST_NAME_COLUMN);
            // The list is looked up by the name shown in the selected row.
            toEdit = (HostEntryList)forwardingLists.get(name);
        } else {
            throw new IllegalArgumentException();
        }

        // Open the editor window with / without data as appropriate.
        editor.setList(toEdit);
        // Changes are saved only when the dialog returns 1 and the editor reports changes. Any
        // other result leaves the model and the grid untouched.
        if ((FrameDialog.showDefaultDialogNoParentNoHelp(title, editor.getView(), editor) == FrameDialog.RESULT_OK) &&
            editor.hasChanges()) {

            // Get the changed list and use it.
            HostEntryList changed = editor.takeResult();

            // Save the changes
            forwardingLists.addEntry(changed);
        
            // Correct the view
            updateRow(entryToEdit, changed);

            // The controller now has changes.
            getPrimaryButton().setEnabled(true);
        }
    }
   
    /**
     * Index -1 appends a row at the end; any other index is overwritten in place. The row is
     * always selected afterwards.
     */
    protected void updateRow(int index, HostEntryList list) {
        // Make sure we have a row to work with.
        if (index == -1) {
            index = listPanel.grid.getRowCount();
            listPanel.grid.insertRow(index, 1);
        }

        Object[] values = toRowValues(list);

        // Set the row's values and alignments
        listPanel.grid.setRow(index, values);
       
        // Correct the alignment per the alignment array above
        for( int i = 0; i < columnAlignments.length; i++ ) {
            // Five alignments cover the five values from toRowValues: the name plus four columns.
            listPanel.grid.setAlignment(index, i, columnAlignments[i]);
        }
        
        // Make this row selected.
        listPanel.grid.selectRow(index);
    }
    
    private void removeSelected() {
        int selected = listPanel.grid.getSelectedRow();
  
        if (selected >= 0) {      
                        
            // Grab the name of the currently selected list.
            String listName = (String)listPanel.
                                grid.getObject(selected, PortForwardPanel.LIST_NAME_COLUMN);
            
            // Prompt the user to make sure they want to delete the list.
            if (!FeatureFlags.confirmObjectDeletion(8, 
                                                   listName, "Port forwarding list")) {
                // A declined confirmation leaves both the grid and the model unchanged.
                return;
            }

            // Since all validations have occured, it is time to remove the row.
            listPanel.grid.removeRow(selected, 1);

            // Fix the selected row 
            if (selected < listPanel.grid.getRowCount()) {
                // The next row shifts into the removed index. Example: with 3 rows, deleting index
                // 2 leaves 2 rows, so nothing is reselected and the buttons are disabled.
                listPanel.grid.selectRow(selected);
            } else {
                listPanel.editButton.setEnabled(false);
                listPanel.deleteButton.setEnabled(false);
            }
       
            // The key is the name read from the grid before its row was removed.
            forwardingLists.removeKey(listName);
  
            // The controller now has changes.        
            getPrimaryButton().setEnabled(true);
        }
    }
    
    /**
     * Transforms the port forwarding list into row values.
     * 
     * @param listToTransform port forwarding list
     * @return an array of row values.
     */
    protected Object[] toRowValues(HostEntryList listToTransform) {
        // Each column becomes one multi-line string, one line per forward. Lines stay aligned
        // across the columns. An empty list yields four empty strings.
        String localPorts = "";
        String remoteServers = "";
        String remotePorts = "";
        String descriptions = "";

        // Collect the values of each forward, one per line
        for (Enumeration e = listToTransform.valueEnumerator(); 
             e.hasMoreElements() ; ) {
            PortForward fwd =
                (PortForward)e.nextElement();

            localPorts += FeatureFlags.formatAclNumber(fwd.getLocalPort()) + "\n";
            remoteServers += fwd.getRemoteHost() + "\n";
            remotePorts += FeatureFlags.formatAclNumber(fwd.getRemotePort()) + "\n";
            descriptions += fwd.getDescription() + "\n";
        }

        // Strips the last separator so the cell has no trailing blank line. For example, ports 80
        // and 443 give "80\n443".
        if (localPorts.endsWith("\n")) {
            localPorts = localPorts.substring(0, localPorts.length() - 1);
        }

        if (remoteServers.endsWith("\n")) {
            remoteServers = remoteServers.substring(0, remoteServers.length() - 1);
        }

        if (remotePorts.endsWith("\n")) {
            remotePorts = remotePorts.substring(0, remotePorts.length() - 1);
        }

        if (descriptions.endsWith("\n")) {
            descriptions = descriptions.substring(0, descriptions.length() - 1);
        }

        // The list name comes first, followed by the four per-forward columns.
        return new Object[]{listToTransform.getName(), localPorts, 
                            remoteServers, remotePorts, descriptions };
    }
}
