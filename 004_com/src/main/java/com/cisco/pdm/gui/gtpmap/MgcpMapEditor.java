/*
 * Edits one MGCP map through an MgcpMapPanel: its name, its command queue size, and a table of
 * call agent groups. setMgcpMap picks new or edit mode and fills the view; in edit mode all work
 * happens on a clone, so isChanged can compare it with the map that was passed in. Button and
 * table events reach actionPerformed, which opens an MgcpGroupEditor dialog to add or edit a
 * group, or deletes the selected row; every such change updates both the map and the table so
 * their rows and groups stay in step. pdmValidate checks the two fields and writes them into the
 * map before the caller reads it through getMgcpMap.
 */
package com.cisco.pdm.gui.gtpmap;

import com.cisco.pdm.gui.AppContext;
import com.cisco.pdm.gui.FeatureFlags;
import com.cisco.pdm.gui.MessageStrings;
import com.cisco.pdm.gui.UiConstants;
import com.cisco.pdm.gui.widgets.FrameDialog;
import com.cisco.pdm.gui.widgets.Labelled;
import com.cisco.pdm.pdmdata.gtpmap.CallAgentGroup;
import com.cisco.pdm.pdmdata.gtpmap.CallAgentGroupTable;
import com.cisco.pdm.pdmdata.gtpmap.MgcpMap;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Iterator;

import tea.set.SuperGrid;

/** Editor for MgcpMap */
public class MgcpMapEditor implements Labelled, ActionListener, ItemListener {

    /**
     * Created together with the editor, so the listeners attached in the constructor always refer
     * to this one panel.
     */
    private MgcpMapPanel view = new MgcpMapPanel();

    public static final int MODE_NEW = 0;
    public static final int MODE_EDIT = 1;
    /**
     * Set only by setMgcpMap; isChanged and pdmValidate branch on it, so setMgcpMap has to be
     * called before either of them is used.
     */
    private int mode;

    /** MGCP Map being edited */
    private MgcpMap mgcpMap;
    /** original MGCP map for change detection */
    private MgcpMap originalMap;

    private MgcpGroupPanel dialogState;

    private MgcpGroupEditor groupEditor;
    private static final int GROUP_EDIT = 1;
    private static final int GROUP_ADD = 0;

    /**
     * actionPerformed parses each action command as an integer and matches it against these
     * values, so commands from the buttons must be the decimal strings "1", "2" and "3".
     */
    public static final int ADD_COMMAND = 1;
    public static final int EDIT_COMMAND = 2;
    public static final int DELETE_COMMAND = 3;
    public static final int ROW_FIRST = 0;

    public MgcpMapEditor() {
        initListeners();
    }

    /**
     * The group table is registered twice: its action events are handled as Edit, and its item
     * events, which come from selection changes, refresh the Edit and Delete buttons.
     */
    private void initListeners() {
        view.addButton.addActionListener(this);
        view.editButton.addActionListener(this);
        view.deleteButton.addActionListener(this);

        view.groupTable.addActionListener(this);
        view.groupTable.addItemListener(this);
    }

    public MgcpMapPanel getView() {
        return view;
    }

    public MgcpMap getMgcpMap() {
        return mgcpMap;
    }

    public int getMode() {
        return mode;
    }

    /**
     * New mode always counts as changed; edit mode compares the untouched original with the
     * working clone using MgcpMap.equals.
     */
    public boolean isChanged() {
        return (mode == MgcpMapEditor.MODE_NEW) || !originalMap.equals(mgcpMap);
    }

    /**
     * A null map starts new mode with an empty MgcpMap, an empty table and a default queue size of
     * 200, and the name field is editable. A non-null map starts edit mode on a clone, fills the
     * table from it and disables the name field, because pdmValidate writes the name only in new
     * mode.
     */
    public void setMgcpMap(MgcpMap mMap) {

        if (mMap == null) {
            mode = MODE_NEW;
            mgcpMap = new MgcpMap();

            view.mapNameField.setText("");            
            view.queueSizeField.setText(String.valueOf(200L));

            view.groupTable.setRowCount(0);
            view.mapNameField.setEditable(true);
            view.mapNameField.setEnabled(true);
            view.mapNameField.requestFocus();
        } else {
            mode = MODE_EDIT;
            originalMap = mMap;
            mgcpMap = (MgcpMap)mMap.clone();
            mgcpMap.setParent2(null);
            
            view.mapNameField.setText(mgcpMap.getName());
            view.queueSizeField.setText(String.valueOf(mgcpMap.getCommandQueueSize()));
            
            populateRows(mgcpMap);
            
            view.mapNameField.setEditable(false);
            view.mapNameField.setEnabled(false);
            view.queueSizeField.requestFocus();
        }
        
        // Runs after the table is filled so Edit and Delete reflect whether a row is selected.
        updateButtons();
    }
    
    /**
     * Checks run in order and stop at the first failure, which shows a message, focuses the bad
     * field and returns false without writing to the map. For example, a name of "my map" fails
     * the space check, and a queue size of "0" fails the range check. Only when every check passes
     * are the fields copied into mgcpMap.
     */
    public boolean pdmValidate() {
        
        String mapName = view.mapNameField.getText().trim();
        String queueSize = view.queueSizeField.getText().trim();
        
        final String BLANK_NAME_MSG = "MGCP map name cannot be empty.\n ";
        final String MAX_NAME_MSG = "MGCP map name cannot contain more than 63 characters";
        final String QUEUE_SIZE_MSG = "The MGCP command queue size must be in the range 1 to 2147483647.\n";
        
        //makes sure that text box is not empty
        if (mapName.length() == 0)
        {
            FeatureFlags.showErrorAndFocus(view, view.mapNameField, BLANK_NAME_MSG);
            return false;
        }
        
        if (mapName.length() > 63)
        {
            FeatureFlags.showErrorAndFocus(view, view.mapNameField, MAX_NAME_MSG);
            return false;
        }
        
        if (mapName.indexOf(" ") >= 0)
        {
            FeatureFlags.showErrorAndFocus(view, view.mapNameField, MessageStrings.spacesNotAllowedMessage("MGCP map name"));
            return false;
        }
        
        // The length test comes first and is short-circuited, so empty text is rejected without
        // being parsed; otherwise the value must lie between 1 and 2147483647, the largest int.
        if(!(queueSize.length() != 0 && (Long.parseLong(queueSize) >= 1 && Long.parseLong(queueSize) <= 2147483647)))
        {
            FeatureFlags.showErrorAndFocus(view, view.queueSizeField, QUEUE_SIZE_MSG);           
            return false;       
        }
        
        // only check for redundancy when adding
        
        if (mode == MODE_NEW) {
            // The duplicate-name check runs only in new mode, since in edit mode the name field is
            // disabled and the name is never changed.
            if (AppContext.getDevice().getMgcpConfig().getMgcpMaps().containsMap(mapName)) {
                FeatureFlags.showErrorAndFocus(view, view.mapNameField,
                        MessageFormat.format("MGCP map name {0} already exists.\n", new String[] {mapName}));
                
                return false;
            }
        }
        
        // The name is written only for a new map; an edited map keeps the name it was loaded with.
        if (mode == MODE_NEW) {
            mgcpMap.setName(mapName);
            mgcpMap.setCommandQueueSize(Long.parseLong(queueSize));
        } else {
            mgcpMap.setCommandQueueSize(Long.parseLong(queueSize));
        }
        return true;
    }
    
    /** Deletes a row from the table at the selected row */
    private void deleteSelectedRow() {
        // Column 0 of each row holds the group id as a decimal string, which is parsed to find the
        // group to remove from the map. Afterwards the selection stays at the same index, or moves
        // up one when the last row was deleted: with 3 rows, deleting row 2 leaves 2 rows, so row
        // 1 is selected. When the table becomes empty, updateButtons disables Edit and Delete.
        int selectedRow = view.groupTable.getSelectedRow();
        long groupId = Long.parseLong((String) view.groupTable.getObject(selectedRow, 0));
        mgcpMap.removeGroup(groupId);
        view.groupTable.removeRow(selectedRow, 1);
        
        if (view.groupTable.getRowCount() != 0) {
            if (selectedRow == view.groupTable.getRowCount()) {
                view.groupTable.selectRow(selectedRow - 1);
            } else {
                view.groupTable.selectRow(selectedRow);
            }
        } else {
            updateButtons();
        }
    }
    
    /**
     * Any action event from the group table is treated as Edit whatever its command; for other
     * sources the parsed command selects the branch, and numbers outside 1 to 3 do nothing.
     */
    public void actionPerformed(ActionEvent e) {
        
        String action = e.getActionCommand();
        
        if (e.getSource() == view.groupTable) {
            action = String.valueOf(EDIT_COMMAND);
        }
        
        switch(Integer.parseInt(action)) {
            case ADD_COMMAND: {
                openGroupEditor(GROUP_ADD);
                break;
            }
            case EDIT_COMMAND: {
                openGroupEditor(GROUP_EDIT);
                break;
            }
            case DELETE_COMMAND: {
                deleteSelectedRow();
                break;
            }
        }
    }

    /**
     * Selection changes in the group table enable or disable Edit and Delete.
     */
    public void itemStateChanged(ItemEvent e) {
        if (e.getSource() == view.groupTable) {
            updateButtons();
        }
    }

    /**
     * For an add, the new group gets the lowest free id and selectedRow stays -1; for an edit, the
     * group is looked up by the id text in column 0 of the selected row. saveGroup later uses
     * selectedRow to tell the two cases apart. The map and table change only when the dialog ends
     * with OK and the group editor reports a change; cancelling or saving an unchanged group
     * leaves both untouched.
     */
    private void openGroupEditor(int action) {
        if (dialogState == null) {
            groupEditor = new MgcpGroupEditor();
        }
        CallAgentGroup result;
        CallAgentGroup group;
        String title = "";
        int editMode = -1;
        int selectedRow = -1;
        // Copied into a final local because the anonymous IdMapping below can only capture final
        // locals.
        final MgcpMap currentMap = mgcpMap; // for closure
        
        if (action == GROUP_ADD) {
            title = "Add MGCP Group";
            editMode = 0;
            group = new CallAgentGroup(findFreeIndex(mgcpMap));
        } else {
            title = "Edit MGCP Group";
            editMode = 1;

            selectedRow = view.groupTable.getSelectedRow();
            String groupString = (String) view.groupTable.getObject(selectedRow, 0);
            CallAgentGroupTable table = mgcpMap.getCallAgentTable();
            // The call agent table is keyed by the group id as a string, the same text shown in
            // the first column of the row.
            group = (CallAgentGroup) table.get(groupString);

        }
        
        // lets the group editor look up group ids in the current map
        
        groupEditor.setGroupIndex(new IdMapping() {

            public long toId(String id) {
                return currentMap.findGroupId(id);
            }

            public boolean isKnownId(long id) {
                return currentMap.hasGroupId(id);
            }
            
        });
        
        groupEditor.load(group, editMode);
        
        /* show dialog */
        int result2 = FrameDialog.showDefaultDialog(view, title, groupEditor.getPanel(),
                groupEditor);
        if (result2 == FrameDialog.RESULT_OK) {
            if (groupEditor.isChanged()) {  // only change if actual differences
                MgcpGroupEditor tempMgcpGroupEditor = groupEditor;
                result = tempMgcpGroupEditor.getResultGroup();
                
                MgcpMap tempMgcpMap = mgcpMap;
                saveGroup(selectedRow, result, tempMgcpMap);
            }
        }
    }
    
    /** Finds a free index (i.e. an integer that is not the key for an existing
        CallAgentGroup) in the given MGCP map, using integer sequence beginning
        with zero. */

    private long findFreeIndex(MgcpMap map) {
        CallAgentGroupTable group = map.getCallAgentTable();
        int max = group.size();
        int i = 0;
        
        for (i = 0; i < max; i++) {
            if (!group.containsKey(String.valueOf(i))) {
                return i;
            }
        }
        return i;
    }

    /** Converts a CallAgentGroup object into a table row of group id,
        gateways and call agents.
    */

    private Object[] toRowData(CallAgentGroup group) {
        final int newline = '\n';
        StringBuffer gateways = new StringBuffer("");
        StringBuffer callAgents = new StringBuffer("");

        for (Iterator i = group.getGateways().iterator(); i.hasNext();) {
            String next = (String) i.next();
            gateways.append(next).append((char) newline);
        }
        
        for (Iterator i = group.getCallAgents().iterator(); i.hasNext();) {
            String next = (String) i.next();
            callAgents.append(next).append((char) newline);
        }        
        
        String gw, ca;
        
        if (gateways.length() > 0) {
            gw = gateways.substring(0, gateways.length() - 1);    
        } else {
            gw = gateways.toString();
        }
        
        if (callAgents.length() > 0) {
            ca = callAgents.substring(0, callAgents.length() - 1);    
        } else {
            ca = callAgents.toString();
        }
        
        Object[] retVal = new Object[] {
            String.valueOf(group.getGroupId()), gw, ca
        };
        return retVal;
    }
    
    /**
     * A selectedRow of -1 means a new group: a blank row is inserted at the position that keeps
     * ids in ascending order. An edited group reuses its existing row. Either way the row is
     * rewritten from the group, selected, and the buttons are refreshed.
     */
    private void saveGroup(int selectedRow, CallAgentGroup group, MgcpMap map) {
        int insertPosition = selectedRow;
        boolean isNew = (insertPosition == -1);
        
        if (isNew) {
            insertPosition = findInsertIndex(group.getGroupId()); 
            view.groupTable.insertRow(insertPosition, 1);
        }
        
        map.addGroup(group);
        view.groupTable.setRow(insertPosition, toRowData(group));
        view.groupTable.setAlignment(insertPosition, 0, 4);
        
        view.groupTable.selectRow(insertPosition);
        
        updateButtons();
    }
    

    /** Fills the group table from the groups of the given map. */
    private void populateRows(MgcpMap map) {
        SuperGrid grid = view.groupTable;
        grid.setRowCount(0);
        CallAgentGroupTable serviceTable = map.getCallAgentTable();
        int row = 0;
        
        for (Enumeration e = serviceTable.keyEnumerator(); e.hasMoreElements();) {
            String tableKey = (String) e.nextElement();
            CallAgentGroup table = (CallAgentGroup) serviceTable.get(tableKey);
            grid.insertRow(row, 1);
            grid.setRow(row, toRowData(table));
            grid.setGap(row, -99, com.cisco.pdm.pdmdata.UiConstants.DEFAULT_GAP);
            grid.setAlignment(row++, 0, 4); //this only affects first column
        }
        if (view.groupTable.getRowCount() > 0) {
            grid.selectRow(0);
        } else {
            updateButtons();
        }
    }

    /**
     * getSelectedRow returns -1 when nothing is selected, which disables both buttons.
     */
    private void updateButtons() {
        boolean state = (view.groupTable.getSelectedRow() != -1);
        view.editButton.setEnabled(state);
        view.deleteButton.setEnabled(state);
    }
    
    /** Finds the position for inserting a new row for the given group id
        into the table in the view, keeping the rows ordered by group id.
    */
    private int findInsertIndex(long index) {
        int i = 0;
        for (i = 0; i < view.groupTable.getRowCount(); i++) {
            long nextIndex = Long.parseLong((String) view.groupTable.getObject(i, 0));
            if (index < nextIndex) {
                break;
            }
        }
        return i;
    }
    
    
    // Labelled interface
    
    public boolean pdmCancel() {
        return true;
    }

    public String pdmGetHelpURL() {
            return "ae_mgcp_map";
    }
}
