/*
 * Edits which interfaces, inline VLAN pairs and interface pairs belong to one virtual sensor,
 * using a three-column table whose third column holds "Yes" or "No". setConfig stores the
 * configuration lists, clones the sensor being edited into triageObject when the inherited result
 * is 1, and calls populateTable. populateTable builds one row per known interface, VLAN pair and
 * interface pair from the sensor's current lists, then appends rows for names the sensor still
 * references but which no longer exist. On OK, the rows marked "Yes" are written back into
 * triageObject. If it differs from the original, it replaces the original in virtualSensors and
 * the parent tab refreshes its selected row. The assignedInterfaces and unknownPairs vectors carry
 * the unknown names from table building to saving.
 */
package com.cisco.idscommon.gui.engine;

import com.cisco.dmcommon.gui.widgets.ConfirmDialog;
import com.cisco.dmcommon.gui.widgets.MessageDialog;
import com.cisco.idscommon.data.Sensor;
import com.cisco.idscommon.data.interfaces.InlineInterfaceConfig;
import com.cisco.idscommon.data.interfaces.InlineInterfacePair;
import com.cisco.idscommon.data.interfaces.InlineVlanPair;
import com.cisco.idscommon.data.interfaces.InterfaceManager;
import com.cisco.idscommon.data.interfaces.PhysicalInterfaceConfig;
import com.cisco.idscommon.data.interfaces.PhysicalInterfaceConfig2;
import com.cisco.idscommon.data.interfaces.VirtualSensorConfig;
import com.cisco.idscommon.data.interfaces.VirtualSensorConfig2;
import com.cisco.idscommon.gui.IDSHost;
import com.cisco.idscommon.gui.components.StandardDialog;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Dialog for assigning interfaces, inline VLAN pairs and interface pairs
 * to a virtual sensor.
 */
public class VirtualSensorDialog extends StandardDialog implements ActionListener, ItemListener
{
    public static final String TITLE = "setVirtualSensor";

    private InlineInterfaceConfig interfacePairs = null;
    private InterfaceManager inlineVlanPairs = null;
    private PhysicalInterfaceConfig interfaceConfigs = null;
    private VirtualSensorConfig2 virtualSensors = null;
    /**
     * Kept unmodified so isModified can compare it with the edited copy, and so onOk can remove it
     * from virtualSensors when the copy replaces it.
     */
    private VirtualSensorConfig origTriageObject = null;  //The object passed in with setConfig
    /**
     * Working copy that writeConfig clears and rebuilds from the table rows.
     */
    private VirtualSensorConfig triageObject = null;

    private VirtualSensorPanel panel = null;
    private VirtualSensorTab parent = null;

    public static final String PAIR_ASSIGNED_MESSAGE = "*Interface has been assigned into a pair*";
    public static final String UNKNOWN_INTERFACE_MESSAGE = "*Unknown interface*";
    public static final String UNKNOWN_PAIR_MESSAGE = "*Unknown interface pair*";

    /**
     * Subinterface names that belong to an inline pair or match no known interface or VLAN pair.
     * buildRemovalList and writeConfig check these names to find rows without a live object behind
     * them.
     */
    private Vector assignedInterfaces = new Vector();
    /**
     * Logical interface names with no matching interface pair; used the same way as
     * assignedInterfaces.
     */
    private Vector unknownPairs = new Vector();


    /*** CONSTRUCTOR(s) ********************************************************************************/

    public VirtualSensorDialog(Frame owner, VirtualSensorTab parent) {
        super(owner, TITLE);
        this.parent = parent;
        initComponents();
        registerListeners();
    }

    /*** PUBLIC METHODS ********************************************************************************/

    public void setConfig(
        PhysicalInterfaceConfig       interfaceConfigs,
        InlineInterfaceConfig         interfacePairs,
        InterfaceManager              inlineVlanPairs,
        VirtualSensorConfig2             virtualSensors,
        VirtualSensorConfig           origTriageObject)
    {

        // All four lists are required; the sensor being edited is not checked here.
        if (interfaceConfigs == null ||
            interfacePairs   == null ||
            inlineVlanPairs  == null ||
            virtualSensors   == null)
        {
            throw new IllegalArgumentException();
        }
        this.interfaceConfigs = interfaceConfigs;
        this.interfacePairs = interfacePairs;
        this.inlineVlanPairs = inlineVlanPairs;
        this.virtualSensors = virtualSensors;
        // The clone is taken only when the inherited result is 1. Otherwise triageObject keeps
        // whatever value it already had.
        if (result == 1) {
            this.origTriageObject = origTriageObject;
            this.triageObject = (VirtualSensorConfig)origTriageObject.clone();
        }
        populateTable();
    }

    /*** ACTION LISTENER PUBLIC METHODS *****************************************************************/

    public void actionPerformed(ActionEvent ae) {
        // StandardDialog handles the event first; the branches below then react only to the
        // panel's own buttons and to table actions.
        super.actionPerformed(ae);

        Object o = ae.getSource();

        if (o == panel.assignButton) {
            setSelectedToYes(ae);
        } else if (o == panel.removeButton) {
            setSelectedToNo(ae);
        } else if (o == panel.selectAllButton) {
            selectAll(ae);
        } else if (o == panel.interfaceTable) {
            toggleSelected(ae);
        }

    }

    public void onOk(ActionEvent ae) {

        StringBuffer sb = new StringBuffer();
        try {

            boolean removeInvalidInterfaces;

            // An empty string means no row marked "Yes" refers to an unknown interface or pair, so
            // no question is asked.
            String list = buildRemovalList();
            if (list.length() > 0) {

                list =
                    "The following interface(s) or pair(s) cannot be found in the interface configuration.  " +
                    "It could be that the name has been changed/deleted or the physical interface has been removed or assigned into a pair.  " +
                    "Do you want to remove them from the virtual sensor configuration?\n" +
                    list;

                int response = ConfirmDialog.showLevelMessageWithButtons(this.getOwner(),
                        "Remove unknown interfaces or pairs?", list, 0, "Yes", "No", "Cancel", null, null);

                // RESULT_OK drops the unknown entries and RESULT_CANCEL keeps them. Any other
                // response returns at once, leaving the dialog open and the configuration
                // unchanged.
                if (response==ConfirmDialog.RESULT_OK) {
                    removeInvalidInterfaces = true;
                }
                else if (response==ConfirmDialog.RESULT_CANCEL) {
                    removeInvalidInterfaces = false;
                }
                else {
                    return;
                }

            }
            else {
                removeInvalidInterfaces = false;
            }

            // The table is always written into the working copy first; whether it is saved depends
            // on isModified.
            writeConfig(triageObject, removeInvalidInterfaces);
            if (isModified()) {
                if (result == 1) {
                    // The edited copy replaces the original: it is updated in the list, the
                    // original object is removed and the copy is added.
                    virtualSensors.updateVirtualSensor(triageObject);
                    virtualSensors.removeObject(origTriageObject);
                    virtualSensors.addObject(triageObject);
                }
                parent.refreshSelectedRow();
            }
            // Closing also clears every configuration reference, so the dialog cannot be reused
            // without calling setConfig again.
            onWindowClosing();
        } catch (Exception e) {
            // Any exception from writing or saving is shown with level 2 and leaves the dialog
            // open.
            MessageDialog.displayMessage(this.getOwner(), e.getMessage(), 2);
        }
    }

    public void onWindowClosing() {
        clearReferences();
        dispose();
    }

    private void clearReferences() {
        inlineVlanPairs  = null;
        interfacePairs   = null;
        interfaceConfigs = null;
        virtualSensors   = null;
        origTriageObject          = null;
        triageObject     = null;
    }

    /*** PRIVATE METHODS *******************************************************************************/

    private String buildRemovalList() {
        String ret = "";
        // Column 0 holds the name and column 2 the "Yes"/"No" flag. Only rows marked "Yes" whose
        // name was recorded as unknown are listed.
        for (int i = 0; i < panel.interfaceTable.getRowCount(); i++) {
            String key = panel.interfaceTable.getObject(i, 0).toString();
            String assigned = panel.interfaceTable.getObject(i, 2).toString();

            if (assigned.equals("Yes")) {
                if (assignedInterfaces.contains(key) || unknownPairs.contains(key)) {
                    if (ret.length() > 0) {
                        ret += ", ";
                    }
                    ret += key;
                }
            }
        }
        if (ret.length() > 0) {
            // For example, unknown names a and b give "[a, b]"; with no matches the result stays
            // empty.
            ret = "[" + ret + "]";
        }
        return ret;

    }

    public void setSelectedToYes( ActionEvent ae ){

        int   [] selectedRows = panel.interfaceTable.getSelectedRows();

        if ( selectedRows!=null && selectedRows.length > 0 ){

            // Repainting is paused while several rows change and restored afterwards, giving one
            // repaint for the whole batch.
            panel.interfaceTable.setAutoRepaint( false );

            for (int i = 0; i < selectedRows.length; i++ ){
                // Rows that already say "Yes" are skipped, so only changed cells are written.
                if (! panel.interfaceTable.getObject(selectedRows[i], 2).toString().equals("Yes")) {
                    panel.interfaceTable.setObject(selectedRows[i], 2, "Yes");

                }
            }

            panel.interfaceTable.setAutoRepaint( true );
            panel.interfaceTable.repaint();

        }

    }

    public void setSelectedToNo( ActionEvent ae ){

        int   [] selectedRows = panel.interfaceTable.getSelectedRows();

        if ( selectedRows!=null && selectedRows.length > 0 ){

            panel.interfaceTable.setAutoRepaint( false );

            for (int i = 0; i < selectedRows.length; i++ ){
                // Mirror of setSelectedToYes: every selected row not already "No" is set to "No".
                if (! panel.interfaceTable.getObject(selectedRows[i], 2).toString().equals("No")) {
                    panel.interfaceTable.setObject(selectedRows[i], 2, "No");
                }
            }

            panel.interfaceTable.setAutoRepaint( true );
            panel.interfaceTable.repaint();

        }

    }

    public void toggleSelected( ActionEvent ae ){

        int selectedRow = panel.interfaceTable.getSelectedRow();

        // A negative index means no row is selected, so nothing changes.
        if ( selectedRow >= 0){
            // Any value other than "No" becomes "No", so the flag flips between the two values.
            if (panel.interfaceTable.getObject(selectedRow, 2).toString().equals("No")) {
                panel.interfaceTable.setObject(selectedRow, 2, "Yes");
            } else {
                panel.interfaceTable.setObject(selectedRow, 2, "No");
            }
        }
    }

    public void selectAll ( ActionEvent ae ){

        int rowCount = panel.interfaceTable.getRowCount();
        if ( rowCount > 0 ){

            // Selecting rows from code is followed by updateButtons, which enables assign and
            // remove once at least one row is selected.
            for (int i = 0; i < rowCount; i++ ){
                panel.interfaceTable.selectRow(i);
            }
            updateButtons();
        }

    }

    /*** ITEM LISTENER PUBLIC METHODS ******************************************************************/

    public void itemStateChanged(ItemEvent ie){
        Object os = ie.getSource();

        // Only SELECTED events from the table refresh the buttons.
        if( ie.getStateChange() == ItemEvent.SELECTED ) {

            if (ie.getSource()== panel.interfaceTable) {
                updateButtons();
            }
        }
    }

    public VirtualSensorConfig getResultConfig() {
        // After the first call, origTriageObject holds the edited copy and triageObject is null. A
        // second call then returns the same object without swapping again.
        VirtualSensorConfig ret = triageObject;
        if (ret != null) {
            origTriageObject = ret;
            triageObject = null;
        }
        return origTriageObject;
    }
    private void findUnknownInterfaces() {
        // Both vectors are rebuilt from scratch each time the table is filled.
        assignedInterfaces.clear();
        unknownPairs.clear();

        Sensor sensor = IDSHost.getSensor();
        PhysicalInterfaceConfig ifaceConfigs = sensor.getInterfaceConfigList();
        InterfaceManager vlanPairs = sensor.getInlineVlanPairList();
        InlineInterfaceConfig ifacePairs = sensor.getInterfacePairList();

        // This reads the working copy, so setConfig must have set triageObject before
        // populateTable reaches this method.
        Vector subinterfaces = triageObject.getSubinterfaces();

        for (int i = 0; i < subinterfaces.size(); i++) {
            String name = subinterfaces.get(i).toString();
            // A subinterface that now sits inside an inline interface pair gets an extra row
            // marked "Yes", with a null user object.
            if (ifacePairs.containsInlineInterface(name)) {
                assignedInterfaces.addElement(name);
                addRow(name, PAIR_ASSIGNED_MESSAGE, "Yes", null);
            }
            // A name found neither among physical interfaces nor among VLAN pairs is reported as
            // unknown. A name can meet both this test and the one above and then gets two rows.
            if (ifaceConfigs.get2(name) == null && vlanPairs.get2(name) == null) {
                assignedInterfaces.addElement(name);
                addRow(name, UNKNOWN_INTERFACE_MESSAGE, "Yes", null);
            }
        }

        Vector logicalInterfaces = triageObject.getLogicalInterfaces();
        for (int i = 0; i < logicalInterfaces.size(); i++) {
            String name = logicalInterfaces.get(i).toString();
            // Logical interfaces are checked only against the interface pair list.
            if (ifacePairs.get2(name) == null) {
                unknownPairs.addElement(name);
                addRow(name, UNKNOWN_PAIR_MESSAGE, "Yes", null);
            }
        }

    }

    //get all yes columns from the UI and add them to the triage object (subinterfaces and logical interfaces)
    //rows without a user object (unknown interfaces or pairs) are kept unless removeInvalidInterfaces is set
    private void writeConfig(
        VirtualSensorConfig triageObject, boolean removeInvalidInterfaces) {

        // Both lists are emptied first, so rows marked "No" drop out and rows marked "Yes" are
        // added back.
        triageObject.getSubinterfaces().clear();
        triageObject.getLogicalInterfaces().clear();

        for (int i = 0; i < panel.interfaceTable.getRowCount(); i++) {
            String key = panel.interfaceTable.getObject(i, 0).toString();
            String assigned = panel.interfaceTable.getObject(i, 2).toString();

            // The user object is set in addRow and selects how the name is stored. It is null only
            // for the rows added by findUnknownInterfaces.
            Object userObject = panel.interfaceTable.getRowUserObject(i);

            if (assigned.equals("Yes")) {
                if (userObject instanceof PhysicalInterfaceConfig2) {
                    // A plain physical interface is stored with subinterface number "0".
                    triageObject.addSubinterface(key, "0");
                } else if (userObject instanceof InlineVlanPair) {
                    // A VLAN pair row is split at its first "." into interface and subinterface
                    // number; for example, "a.12" becomes ("a", "12"). A key with no "." is not
                    // added.
                    int index = key.indexOf(".");

                    if (index >= 0) {
                        triageObject.addSubinterface(key.substring(0, index), key.substring(index + 1));
                    }
                } else if (userObject instanceof InlineInterfacePair) {
                    triageObject.addLogicalInterface(key);
                } else if (userObject == null) {
                    // With removal chosen, unknown rows marked "Yes" are simply not written back.
                    if (removeInvalidInterfaces) {
                    } else {
                        // Kept unknown subinterfaces follow the same "." split, falling back to
                        // "0" when the name has no dot.
                        if (assignedInterfaces.contains(key)) {
                            int index = key.indexOf(".");
                            if (index >= 0) {
                                triageObject.addSubinterface(key.substring(0, index), key.substring(index + 1));
                            } else {
                                triageObject.addSubinterface(key, "0");
                            }
                        } else {
                            if (unknownPairs.contains(key)) {
                                triageObject.addLogicalInterface(key);
                            }
                        }
                    }

                }

            }
        }

        // The description is trimmed before storing, so whitespace-only text becomes empty.
        triageObject.setDescription(panel.descriptionField.getText().trim());
    }

    private boolean isModified() {
        if (result == 1) {
            // When result is 1 this depends on VirtualSensorConfig.equals. In every other case the
            // method reports a change.
            return !origTriageObject.equals(triageObject);
        }
        return true;
    }

    private void populateTable() {
        panel.nameValueLabel.setText(triageObject.getVirtualSensorName());
        panel.descriptionField.setText(triageObject.getDescription());
        // The table is emptied before refilling, so repeated calls do not duplicate rows.
        panel.interfaceTable.setRowCount(0);
        panel.interfaceTable.setAutoRepaint(false);

        // Order matters: known rows come first, then findUnknownInterfaces appends the unknown
        // rows and records their names for saving.
        addInterfaceRows();
        addInterfacePairRows();

        findUnknownInterfaces();

        if (panel.interfaceTable.getRowCount() > 0) {
            // Selecting row 0 lets updateButtons enable assign and remove whenever the table is
            // not empty.
            panel.interfaceTable.selectRow(0);
        }
        setDefaultColumnLayout();
        panel.interfaceTable.fitAllRowHeights();
        panel.interfaceTable.setAutoRepaint(true);
        panel.interfaceTable.repaint();
        updateButtons();
    }

    private void addInterfacePairRows() {
        String pairName = null;
        String description = null;
        String assignedString = null;

        InlineInterfaceConfig ifacePairs = IDSHost.getSensor().getInterfacePairList();
        for (Enumeration e = ifacePairs.keys(); e.hasMoreElements(); ) {
            String key = e.nextElement().toString();
            // Pair rows carry the InlineInterfacePair as their user object; writeConfig uses this
            // to store them as logical interfaces.
            InlineInterfacePair pair = (InlineInterfacePair) ifacePairs.get2(key);
            pairName = pair.getPairName();
            description = pair.describe();

            if (triageObject.containsLogicalInterface(pairName)) {
                assignedString = "Yes";
            } else {
                assignedString = "No";
            }

            addRow(pairName, description, assignedString, pair);
        }
    }

    private void addInterfaceRows() {
        String keyString = null;
        String filename = null;
        String assignedString = null;
        String interfaceName = null;
        String subInterfaceNumber = null;
        PhysicalInterfaceConfig2 ifaceConfig = null;
        InlineVlanPair vlanPair = null;

        Sensor sensor = IDSHost.getSensor();
        PhysicalInterfaceConfig interfaceConfigs = sensor.getInterfaceConfigList();
        InterfaceManager vlanPairs = sensor.getInlineVlanPairList();
        InlineInterfaceConfig pairs = sensor.getInterfacePairList();


        for (Enumeration ee = interfaceConfigs.keys(); ee.hasMoreElements(); ) {
            String key = ee.nextElement().toString();
            // This list comes from IDSHost's current sensor, not from the interfaceConfigs passed
            // to setConfig.
            ifaceConfig = (PhysicalInterfaceConfig2) interfaceConfigs.get2(key);
            interfaceName = ifaceConfig.getName();

            // Interfaces that are part of an inline interface pair are listed through their pair
            // row, not as separate rows.
            if (pairs.containsInlineInterface(interfaceName)) {
                continue;
            }

            Vector vlanVector = vlanPairs.getPairsForInterface(interfaceName);

            if (vlanVector.size() == 0) {
                keyString = interfaceName;
                // With no VLAN pairs, the interface is one row whose description depends on
                // IDSHost.isPlatformSSM.
                filename = IDSHost.isPlatformSSM ? "Backplane interface" : "Promiscuous";

                if (triageObject.containsSubinterface(keyString)) {
                    assignedString = "Yes";
                } else {
                    assignedString = "No";
                }

                addRow(keyString, filename, assignedString, ifaceConfig);
            } else {
                for (int i = 0; i < vlanVector.size(); i++) {
                    vlanPair = (InlineVlanPair) vlanVector.get(i);
                    keyString = vlanPair.getObjectKey();
                    filename = vlanPair.describe();

                    interfaceName = vlanPair.getInterfaceName();
                    subInterfaceNumber = vlanPair.getSubinterfaceNumber();

                    // Each VLAN pair is marked "Yes" only if the virtual sensor holds that exact
                    // interface and subinterface number.
                    if (triageObject.containsSubinterfaceNumber(interfaceName, subInterfaceNumber)) {
                        assignedString = "Yes";
                    } else {
                        assignedString = "No";
                    }

                    addRow(keyString, filename, assignedString, vlanPair);
                }
            }
        }

    }

    private void addRow(String keyString, String filename, String assignedString, Object stuff) {
        int row = panel.interfaceTable.getRowCount();
        // The new row's index is the old row count, read before the row is added.
        panel.interfaceTable.addRow(1);
        panel.interfaceTable.setObject(row, 0, keyString);
        panel.interfaceTable.setObject(row, 1, filename);
        panel.interfaceTable.setObject(row, 2, assignedString);
        // Stores the backing object (or null) with the row; writeConfig checks its type to decide
        // how to save the row.
        panel.interfaceTable.setRowUserObject(row, stuff);
    }


     private void initComponents() {
        this.setSize( new Dimension( 700, 580 ) );
        panel = new VirtualSensorPanel();
        this.add( panel,
                new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
                        GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                        new Insets(0, 0, 0, 0), 0, 0));
    }


    private void registerListeners() {
        // Every button except selectAllButton starts disabled, and all of them share this dialog
        // as their listener.
        for(int i = 0; i < panel.buttons.length; i++) {
            if (panel.buttons[i] == panel.selectAllButton) {
                panel.buttons[i].setEnabled(true);
            } else {
                 panel.buttons[i].setEnabled(false);
            }
            panel.buttons[i].addActionListener( this );
        }
        // The table sends item events for selection changes and action events that toggle a row's
        // flag.
        panel.interfaceTable.addItemListener( this );
        panel.interfaceTable.addActionListener( this );
    }

    private void updateButtons(){
        int    []    selectedRows  = panel.interfaceTable.getSelectedRows();
        // Assign and remove are enabled together whenever at least one row is selected.
        if ( selectedRows == null || selectedRows.length < 1 ){

            panel.assignButton.setEnabled(false);
            panel.removeButton.setEnabled(false);

        }
        else{

            panel.assignButton.setEnabled(true);
            panel.removeButton.setEnabled(true);

        }

    }


    private void setColumnLayout( int col ){

        panel.interfaceTable.setAlignment( col, 0, 17 );
        panel.interfaceTable.setGap(   col, 0, new Insets(0, 10, 0, 0));
        panel.interfaceTable.setAlignment( col, 1, 17 );
        panel.interfaceTable.setGap(   col, 1, new Insets(0, 10, 0, 0));

    }

    private void setDefaultColumnLayout() {

        // Both calls pass -99 as the row argument and set columns 0 and 1 to the same alignment
        // and a 10-pixel left gap.
        panel.interfaceTable.setAlignment( -99, 0, 17 );
        panel.interfaceTable.setGap(       -99, 0, new Insets(0, 10, 0, 0));
        panel.interfaceTable.setAlignment( -99, 1, 17 );
        panel.interfaceTable.setGap(       -99, 1, new Insets(0, 10, 0, 0));

    }


}
