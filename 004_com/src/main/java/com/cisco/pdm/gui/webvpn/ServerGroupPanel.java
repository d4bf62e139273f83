/*
 * Lists the device's WebVPN server and URL lists in a grid and lets the user add, edit or delete
 * them. Each row holds a list's name, its newline-joined display names and its newline-joined
 * URLs. prepare fetches the UrlListManager from AppContext into serverGroups and refills the grid.
 * actionPerformed routes button and grid events to editEntry or deleteEntry, which change both
 * serverGroups and the grid and enable the primary button. serverGroups is assigned only in
 * prepare, so prepare must run before any edit or delete.
 */
package com.cisco.pdm.gui.webvpn;

import com.cisco.pdm.gui.AppContext;
import com.cisco.pdm.gui.FeatureFlags;
import com.cisco.pdm.gui.tabs.BasePanel2;
import com.cisco.pdm.gui.tabs.ChangeApplier;
import com.cisco.pdm.gui.widgets.FrameDialog;
import com.cisco.pdm.pdmdata.webvpn.BookmarkList;
import com.cisco.pdm.pdmdata.webvpn.UrlList;
import com.cisco.pdm.pdmdata.webvpn.UrlListManager;

import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Enumeration;

public class ServerGroupPanel extends ChangeApplier
    implements ActionListener, ItemListener
{
    
    private WebVpnUrlListPanel serverPanel = new WebVpnUrlListPanel();
    /**
     * Created on the first add or edit and reused afterwards, with loadList resetting it each
     * time.
     */
    private ServerUrlListDialog editor;
    private UrlListManager serverGroups;
    
    /**
     * Static initializers run in textual order: ADD_ACTION takes 0 and bumps the counter, then
     * EDIT_ACTION reads 1.
     */
    private static int nextActionId = 0;
    private static final int ADD_ACTION = nextActionId++;
    private static final int EDIT_ACTION = nextActionId;
    
    public ServerGroupPanel(BasePanel2 basePanel) {
	super(basePanel);
	initListeners();
    }

    protected void initListeners() {
	serverPanel.addButton.addActionListener(this);
	serverPanel.editButton.addActionListener(this);
	serverPanel.deleteButton.addActionListener(this);
	serverPanel.urlGrid.addItemListener(this);
	serverPanel.urlGrid.addActionListener(this);
	// The URL and display-name columns hold multi-line text, and sorting is turned off for both.
	serverPanel.urlGrid.setNoSortCols(new int [] { WebVpnUrlListPanel.URL_COLUMN,
						       WebVpnUrlListPanel.DISPLAY_NAME_COLUMN } );
    }
    
    public Panel getView() {
	return serverPanel;
    }

    public void prepare() {		
	serverGroups = AppContext.getDevice().getWebVpn().getUrlListManager();
        int size = serverGroups.size();
        serverPanel.urlGrid.setRowCount(size);

        if (size > 0) {			
	    int i = 0;
	    // Rows follow the manager's key enumeration order, and each key fetches its BookmarkList.
	    for (Enumeration e = serverGroups.keyEnumerator(); e.hasMoreElements(); ++i) {
		BookmarkList urlList = (BookmarkList) serverGroups.get((String) e.nextElement());
		Object [] rowValues = buildRowValues(urlList);
		serverPanel.urlGrid.setRow(i, rowValues);
	    }
	
	    // A refill selects the first row; with an empty manager no row is selected, and edit and
	    // delete stay disabled.
	    serverPanel.urlGrid.selectRow(0);
	}
	serverPanel.addButton.setEnabled(true);
        serverPanel.editButton.setEnabled(size > 0);
        serverPanel.deleteButton.setEnabled(size > 0);

        serverPanel.addButton.requestFocus();
    }

    public boolean isBusy() {
        return true;
    }

    public void reset() {
    }

    public void actionPerformed(ActionEvent evt) {
        Object source = evt.getSource();
        if(source == serverPanel.addButton) {
	    editEntry(ADD_ACTION);
	}
        else if(source == serverPanel.editButton ||
                source == serverPanel.urlGrid) {
            // Action events from the grid, registered in initListeners, also open the editor, the
            // same way the edit button does.
            editEntry(EDIT_ACTION);
        }
	else if (source == serverPanel.deleteButton) {
	    deleteEntry();
        }
    }

    public void itemStateChanged(ItemEvent evt) {
        if(evt.getSource() == serverPanel.urlGrid) {
            int selectedRow = serverPanel.urlGrid.getSelectedRow();
            int size = serverPanel.urlGrid.getRowCount();

	    // -1 means no row is selected, and edit and delete follow that state.
	    boolean hasSelection = (selectedRow != -1);
            serverPanel.editButton.setEnabled(hasSelection);
            serverPanel.deleteButton.setEnabled(hasSelection);
        }
    }
    
    private void editEntry(int action) {
        BookmarkList entryToEdit = null;
        // row stays -1 for an add, which tells setServerRow to append a new row.
        int row = -1;
	String title;

	if (editor == null) {
	    editor = new ServerUrlListDialog();
	}
	
	if (action == ADD_ACTION) {
	    title = "Add Server and URL List";
	}
        else if(action == EDIT_ACTION) {
	    title = "Edit Server and URL List";

	    row = serverPanel.urlGrid.getSelectedRow();
            String key = (String) serverPanel.urlGrid.getObject(row, 
								WebVpnUrlListPanel.NAME_COLUMN);

	    // An edit looks the list up in serverGroups by the name shown in the grid's name column.
	    entryToEdit = (BookmarkList) serverGroups.get(key);
	}
	else {
	    throw new IllegalArgumentException();
	}
	editor.loadList(entryToEdit);

        int returnStatus = FrameDialog.showDefaultDialogNoParentNoHelp(title,
                                                  editor.getView(), editor);
	
	// Nothing changes unless the dialog returned OK and the editor reports a modification.
	if (returnStatus == FrameDialog.RESULT_OK && editor.isModified()) {
	    BookmarkList newList = editor.takeList();
	    // The returned list goes to the manager whether it is new or edited. Its grid row is then
	    // rewritten in place for an edit or appended for an add.
	    serverGroups.addList(newList);
	    setServerRow(row, newList);
            getPrimaryButton().setEnabled(true);
	}
    }
    
    /**
     * Row -1 appends one row at the current count; for example, with 3 rows the new list lands at
     * index 3 and becomes selected.
     */
    protected void setServerRow(int row, BookmarkList serverGroup) {
        if (row == -1) {
            row = serverPanel.urlGrid.getRowCount();
            serverPanel.urlGrid.insertRow(row, 1);
        }
        
	Object [] rowValues = buildRowValues(serverGroup);
        serverPanel.urlGrid.setRow(row, rowValues);
        serverPanel.urlGrid.selectRow(row);
    }
    
    private void deleteEntry() {
        int row = serverPanel.urlGrid.getSelectedRow();
	
	if (row >= 0) {
            String listName = (String) serverPanel.urlGrid.getObject(row, 
								     WebVpnUrlListPanel.NAME_COLUMN);

	    // Returns without any change if the user declines the confirmation.
	    if (!FeatureFlags.confirmObjectDeletion(9, listName, "Server and URL list")) {
		return;
	    }
	    
            serverPanel.urlGrid.removeRow(row, 1);
            // After removal the next list moves into this index and is selected. Deleting the last
            // row leaves no selection, so edit and delete are disabled.
            if (row < serverPanel.urlGrid.getRowCount()) {
		serverPanel.urlGrid.selectRow(row);
	    }
	    else {
		serverPanel.editButton.setEnabled(false);
                serverPanel.deleteButton.setEnabled(false);
	    }
	    // The manager entry is removed by name, using the name read before the grid row was
	    // deleted.
	    serverGroups.removeListByName(listName);
            getPrimaryButton().setEnabled(true);
	}
    }
    
    /**
     * Joins each entry's display name and URL with newlines and drops the final newline. For
     * example, two entries A and B give "A\nB", and an empty list gives two empty strings.
     */
    protected Object [] buildRowValues(BookmarkList urlList) {
	String urls = "";
	String servers = "";
	for (Enumeration e = urlList.elements(); e.hasMoreElements(); ) {
	    UrlList entry = (UrlList) e.nextElement();
	    urls += entry.getDisplayName() + "\n";
	    servers += entry.getUrl() + "\n";
	}
	if (urls.endsWith("\n")) {
	    urls = urls.substring(0, urls.length() - 1);
	}
	if (servers.endsWith("\n")) {
	    servers = servers.substring(0, servers.length() - 1);
	}
	return new Object [] { urlList.getGroupName(), urls, servers };
    }
    
} // ServerGroupPanel
