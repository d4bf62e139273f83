package com.cisco.pdm.gui.ospf;

import com.cisco.pdm.gui.AppContext;
import com.cisco.pdm.gui.tabs.BasePanel2;
import com.cisco.pdm.gui.tabs.ChangeApplier;
import com.cisco.pdm.gui.widgets.FrameDialog;
import com.cisco.pdm.pdmdata.Interface;
import com.cisco.pdm.pdmdata.ospf.MessageDigestKey;
import com.cisco.pdm.pdmdata.ospf.MessageDigestKeyList;
import com.cisco.pdm.pdmdata.ospf.OspfProcessTable;
import com.cisco.pdm.pdmdata.ospf.RoutingInterface;

import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyVetoException;
import java.util.Enumeration;

/**
 * Presents the user with a list of OSPF interfaces and their authentication
 * type.
 */
public final class OspfInterfaceAuthPanel extends ChangeApplier
    implements ActionListener {

    /* instance data */
    private InterfaceAuthPanel panel;
    AuthenticationPanel editorPanel = null;
    OspfAuthEditor editor = null;

    /* table column definitions */
    static int columnCounter = 0;
    /**
     * Column indexes come from a shared static counter in declaration order, so COLUMN_INTERFACE
     * is 0 and COLUMN_AUTH_TYPE is 1. Reordering these lines swaps the columns, and
     * COLUMN_HEADERS, COLUMN_WIDTHS and COLUMN_ALIGNMENTS must list their entries in the same
     * order.
     */
    public static final int COLUMN_INTERFACE = columnCounter++;
    public static final int COLUMN_AUTH_TYPE = columnCounter++;
    /**
     * The counter is read after both columns are numbered, so this is 2 for every instance.
     */
    private final int instanceId = columnCounter;
    static final String[] COLUMN_HEADERS = { "Interface",
                                             "Authentication  Type" };
    static final String[] COLUMN_WIDTHS = { "225", "229" };
    static final String[] COLUMN_ALIGNMENTS = { "Left", "Center" };

    /**
     * Constructor.
     *
     * @param applier The parent panel which owns this panel
     */
    public OspfInterfaceAuthPanel(BasePanel2 applier) {
        super(applier);
        panel = new InterfaceAuthPanel();
        setup();
    }

    protected void setup() {
        setupColumns();
        panel.interfaceTable.forwardButtonEvents(panel.editButton);
        panel.editButton.addActionListener(this);
    }

    /**
     * @see ChangeApplier#getView()
     */
    public Panel getView() {
        return this.panel;
    }

    /**
     * Setup table columns for the interface table
     */
    void setupColumns() {
        panel.interfaceTable.setHeaders(COLUMN_HEADERS);
        panel.interfaceTable.setColumnNames(COLUMN_WIDTHS);
        try {
            panel.interfaceTable.setColumnAlignments(COLUMN_ALIGNMENTS);
        }
        catch (PropertyVetoException pve) {
            // Default value is ok...
        }
    }

    /**
     * Prepare this panel to appear by enabling and disabling the appropriate
     * components.
     * 
     * @see ChangeApplier#prepare()
     */
    public void prepare() {
        // Clearing first drops rows left from an earlier call when the device now has fewer
        // interfaces. Row i always shows device interface i, so table rows and the interface array
        // share indexes.
        panel.interfaceTable.setRowCount(0);
        OspfProcessTable ospfio =
            AppContext.getDevice().getReferences().getOspfProcessTable();
        int index = 0;
        RoutingInterface ospfioEntry = null;
        Interface deviceInterfaces[] = AppContext.getDevice().copyInterfaces();
        for (; index < deviceInterfaces.length; index++) {
            String interfaceName = deviceInterfaces[index].getNameIf();
            ospfioEntry = null;
            if (interfaceName != null) {
                ospfioEntry = ospfio.findProcess(interfaceName);
            }
            if (ospfioEntry != null) {
                addRow(ospfioEntry, index);
            }
            else { // Add the interface name with the default auth type
                // No RoutingInterface is attached to this row, unlike addRow. openEditor passes
                // the resulting null to the editor, which then builds a new entry. interfaceName
                // may itself be null here.
                panel.interfaceTable.setCell(index, COLUMN_INTERFACE, (Object) interfaceName);
                // authTypeName(0) yields "Area", the label shown for an interface without a
                // process entry.
                panel.interfaceTable.setCell(index, COLUMN_AUTH_TYPE, 
                                               (Object) authTypeName(0));
            }
        }
        // After the loop, index equals the interface count. With no interfaces, nothing is
        // selected and the edit button keeps its current state.
        if (index > 0) {
            panel.interfaceTable.selectRow(0);
            panel.editButton.setEnabled(true);
        }
    }

    /**
     * Get the selected interface. The selected interface is the currently
     * selected interface on this panel.
     * 
     * @return A string of the interface name.
     */
    public String getSelectedInterface() {
        int i = panel.interfaceTable.getSelectedRow();
        if (-1 == i) {
            return null;
        }
        return panel.interfaceTable.cellText(i, COLUMN_INTERFACE);
    }

    /**
     * Select the specified row in this panel. Row indexes are 0-based.
     */
    public void selectRow(int index) {
        panel.interfaceTable.selectRow(index);
        return;
    }

    /**
     * The entry is stored as the row object, and openEditor reads it back from COLUMN_INTERFACE.
     */
    void addRow(RoutingInterface entry, int pos) {
        panel.interfaceTable.setCell(pos, COLUMN_INTERFACE, entry.getInterfaceName(),
                               entry);
        panel.interfaceTable.setCell(pos, COLUMN_AUTH_TYPE, 
                                        (Object) authTypeName(entry.getAuthType()));
    }

    /**
     * Maps auth type codes to labels: 1 is Password, 2 is MD5, 3 is None, and every other value,
     * including 0, reads "Area". OspfAuthEditor.selectAuthType and pdmValidate use the same codes,
     * so change them together.
     */
    private String authTypeName(int type) {
        String name;
        switch (type) {
          case 1:
            name = "Password";
            break;

          case 2:
            name = "MD5";
            break;

          case 3:
            name = "None";
            break;

          default:
            name = "Area";
            break;
        }
        return name;
    }

    /* interface ActionListener */

    /**
     * Invoked when the edit button has been pressed by the end-user. This will
     * display the OSPF Interface Authentication dialog for the interface
     * currently selected in the table.
     */
    public void actionPerformed(ActionEvent ev) {
        openEditor();
    }

    /**
     * Display the password dialog.
     */
    private void openEditor() {
        // The editor and its panel are built on first use and reused afterwards. loadInterface
        // resets their fields on each opening.
        if (null == editor) {
            editorPanel = new AuthenticationPanel();
            editor = new OspfAuthEditor(this, editorPanel);
        }

        if (OspfTabPanel.isRipActive()) {
            OspfTabPanel.showRipConflict(panel);
            return;
        }

        int index = panel.interfaceTable.getSelectedRow();
        RoutingInterface originalInterface = (RoutingInterface) panel.interfaceTable.cellValue(
            index, COLUMN_INTERFACE);

        // The editor works on a clone, so cancelling or failing validation leaves the row's object
        // untouched. saveInterface later copies the accepted edits into the device entry.
        if (originalInterface != null) {
            originalInterface = (RoutingInterface) originalInterface.clone();
        }
        String title = "Edit OSPF Interface Authentication";
        editor.loadInterface(originalInterface);
        // A dialog result of 1 counts as OK. Data is saved, and the primary button enabled, only
        // when the editor also reports a difference.
        if (FrameDialog.showDefaultDialogNoParentNoHelp(title, editorPanel, editor) == FrameDialog.RESULT_OK &&
            editor.isChanged()) {
            saveInterface();
            getPrimaryButton().setEnabled(true);
        }
    }

    /**
     * Invoked after the editor dialog returned an 'OK' status. Copies the
     * edited interface data from the editor into the device's process table
     * and updates the selected table row.
     */
    private void saveInterface() {
        int selectedRow = panel.interfaceTable.getSelectedRow();
        OspfProcessTable ospfio =
            AppContext.getDevice().getReferences().getOspfProcessTable();
        RoutingInterface iface = null;

        iface = editor.getInterface();

        RoutingInterface deviceIface =
            ospfio.findProcess(iface.getInterfaceName());

        // With no process entry, the editor's own object is added, so the process table and the
        // table row share it.
        if (deviceIface == null) { // Interface did not exist, so add it
            ospfio.addProcess(iface);
        }
        else {
            // the key is set before the auth type
            deviceIface.setAuthKey(iface.getAuthKey());
            deviceIface.setAuthType(iface.getAuthType());
            MessageDigestKeyList keyList = iface.getMessageDigestKeys();
            MessageDigestKeyList deviceKeyList =
                deviceIface.getMessageDigestKeys();
            // The device list is emptied before refilling, so keys deleted in the editor disappear
            // from the device too.
            deviceKeyList.clear();
            for (Enumeration en = keyList.keyEnumerator(); en.hasMoreElements();) {
                MessageDigestKey md5 =
                    (MessageDigestKey) keyList.get((String) en.nextElement());
                deviceIface.getMessageDigestKeys().addKey(md5);
            }
        }
        // update gui
        addRow(iface, selectedRow);
        // The edited row is rewritten in place and reselected, so the selection stays on the same
        // interface.
        selectRow(selectedRow);
    }

    public void reset() {
    }

    public boolean isBusy() {
        return true;
    }
}
